package pnm.ui;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.plaf.metal.MetalToolTipUI;

/**
 * Tooltip UI that draws the tip text over multiple lines.
 */
class UIToolTipUI extends MetalToolTipUI
{	
	/* Array of strings for creating a multiline tooltip. */
	private String strs[];
	
	/* ToolTipInfo object that contains information relating to a tooltip */
	ToolTipInfo m_tipInfo = new ToolTipInfo();
	
	/**
	 * Paint the tooltip UI.
	 * @param g Graphics context
	 * @param comp Swing JComponent
	 */
	public void paint(Graphics g, JComponent comp) 
    {
    	Toolkit theToolkit = Toolkit.getDefaultToolkit();
    	FontMetrics fm = theToolkit.getFontMetrics(g.getFont());
        Dimension dim = comp.getSize();

        //Draw the background of the tooltip
        g.setColor(comp.getBackground());
        // Fills the whole area first, since the lines below draw only text.
        g.fillRect(0, 0, dim.width, dim.height);
	  
        g.setColor(comp.getForeground());
        
        if (strs != null) 
        {
			for (int i = 0; i < strs.length; i++) 
			{
            	// Baseline of line i is one font height per line, so with a height of 15 the lines
            	// sit at y = 15, 30, 45; x = 3 matches the padding in getPreferredSize.
            	g.drawString(strs[i], 3, (fm.getHeight() * (i+1)) );
            }
        }
    }
       
	/**
	 * Get the preferred size for the tooltip.
	 * @param comp Swing JComponent
	 */
    public Dimension getPreferredSize(JComponent comp)
    {
    	//Initialize the tooltip information class
    	String tipText = ((JToolTip)comp).getTipText();

        if (tipText == null) 
        {
			tipText = "";
        }

		Toolkit theToolkit = Toolkit.getDefaultToolkit();
		FontMetrics fm = theToolkit.getFontMetrics(comp.getFont());
        
		// Wraps the text here and keeps the lines for paint, so paint shows nothing until a
		// preferred size has been asked for.
		strs = m_tipInfo.wrapToolTipText(tipText, fm);
		
		int height = (int)(fm.getHeight() * m_tipInfo.getTipSize());
		int width = (int)m_tipInfo.getMaxWidth();
		
		// make sure that the tip text lines will not be cropped or cropped very little
		return (new Dimension(width + 6, height + 4));
    }

}
