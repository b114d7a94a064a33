package pnm.ui;

import javax.swing.JToolTip;

/**
 * Tool tip that draws its text over several lines through UIToolTipUI.
 */
public class UIToolTip extends JToolTip
{
	private static final long serialVersionUID = 1L;

	/**
	 * Called by the JToolTip constructor and on look-and-feel changes, so the multi-line UI stays
	 * installed.
	 */
	@Override
	public void updateUI()
	{
		// Not calling super keeps the look-and-feel's own tool tip UI from being installed.
		setUI(new UIToolTipUI());
	}
}
