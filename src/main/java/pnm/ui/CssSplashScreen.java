package pnm.ui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JPanel;

import pnm.util.PnmLogger;

public class CssSplashScreen extends JPanel {
    private static final long serialVersionUID = 7342547829593310275L;
    private static final PnmLogger LOG = PnmLogger.getPnmLogger(CssSplashScreen.class);
    private static final int PB_H = 29;
    private static final int PB_W = 189;
    private static final int PB_Y = 350;
    private static final int PB_X = 388;

    private JFrame _frame;
    private BufferedImage _image;
    private String _cssVersion;
    private String _copyrightYear;
    private Graphics2D _g2;

    private String _message = null;
    private Integer _percentage = null;

    /**
     * Static, so one lock guards the message and percentage of every instance.
     */
    private static final Object OBJ_LOCK = new Object();

    public CssSplashScreen(String cssVersion, String copyrightYear, String imagePath) {
        _cssVersion = cssVersion;
        _copyrightYear = copyrightYear;

        // If reading fails only a warning is logged; _image stays null and no preferred size is
        // set.
        try {
            _image = ImageIO.read(new File(imagePath));
        }
        catch (IOException e) {
            LOG.warn(getClass().getSimpleName(), "Cannot read splash screen file");
        }

        if (_image != null) {
            this.setPreferredSize(new Dimension(_image.getWidth(), _image.getHeight()));
        }
        _frame = new JFrame();
        _frame.setUndecorated(true);
        _frame.getContentPane().add(this);
        _frame.pack();
        _frame.setResizable(false);
        // Centres the window using the panel's size after pack.
        _frame.setLocation(UIConstants.SCREEN_WIDTH / 2 - getSize().width / 2, UIConstants.SCREEN_HEIGHT / 2 - getSize().height / 2);
        _frame.setVisible(true);
        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));

    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        _g2 = (Graphics2D) g;
        _g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        _g2.drawImage(_image, 0, 0, null);

        int fontStyle = Font.PLAIN;
        Font fontVersion = new Font("Arial", fontStyle, 18);
        _g2.setFont(fontVersion);
        _g2.setColor(Color.BLACK);
        _g2.drawString(_cssVersion, 30, 175);        

        Font font6 = new Font("Arial", fontStyle, 12);
        _g2.setFont(font6);
        _g2.setColor(Color.WHITE);
        _g2.drawString("Copyright " + _copyrightYear + " Example Systems, Inc. All Rights Reserved.", 30, PB_Y + 20);

        if (hasProgressData()) {
            // Reads the fields under the same lock that updateProgressBar writes them under.
            synchronized (OBJ_LOCK) {
                _g2.setColor(new Color(170, 180, 55));
                _g2.drawRect(PB_X, PB_Y, PB_W, PB_H);
                // Multiplying before dividing keeps the width: at 50 percent it is 189*50/100 = 94
                // pixels, where 50/100 first would give 0.
                _g2.fillRect(PB_X, PB_Y, (PB_W*_percentage.intValue())/100, PB_H);

                Font font7 = new Font("Arial", Font.PLAIN, 12);
                _g2.setFont(font7);
                _g2.setColor(Color.WHITE);
                _g2.drawString(_message, PB_X + 12, PB_Y + 20);
            }
        }
        else{
            // Before any progress is reported only the empty outline is drawn.
            _g2.setColor(new Color(170, 180, 55));
            _g2.drawRect(PB_X, PB_Y, PB_W, PB_H);
        }
    }

    private boolean hasProgressData(){
        synchronized (OBJ_LOCK) {
            return (null != _message && null != _percentage);
        }
    }

    public void disposeFrame() {
        _frame.dispose();
    }

    /**
     * A null message leaves hasProgressData false, so the bar stays empty. repaint only schedules
     * painting, so it is called outside the lock and may come from any thread.
     */
    public synchronized void updateProgressBar(String message, int percentage){
        synchronized (OBJ_LOCK) {
            _message = message;
            _percentage = percentage;
        }
        repaint();
    }  

}
