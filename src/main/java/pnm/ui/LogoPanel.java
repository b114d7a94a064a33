/*
 * Draws a shared logo image over the panel's children, placed relative to the bottom-right corner;
 * an 800x600 panel puts the image's top-left at (530, 370).
 */
package pnm.ui;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class LogoPanel extends JPanel {
	private static final long serialVersionUID = -748896230677068865L;
	private static final ImageIcon logoIcon = new
        ImageIcon(UIConstants.IMAGES_DIR + "moto_trans.png");

	@Override
	protected void paintChildren(Graphics g) {
		super.paintChildren(g);
		Graphics2D g2D = (Graphics2D)g;
		int h = getHeight();
		int w = getWidth();
	    g2D.drawImage(logoIcon.getImage(), w - 270,
	    		h - 230, this);
	}
}
