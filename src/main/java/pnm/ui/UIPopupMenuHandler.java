package pnm.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * Mouse handler that shows a popup menu where the popup trigger (the right button) is used on the
 * component it listens to.
 */
public class UIPopupMenuHandler extends MouseAdapter
{
	private final JPopupMenu m_popupMenu;

	/**
	 * The menu may be null (a window with no popup items yet); then nothing is shown.
	 */
	public UIPopupMenuHandler(JPopupMenu popupMenu)
	{
		m_popupMenu = popupMenu;
	}

	// The trigger comes with the press on some platforms and with the release on others.
	@Override
	public void mousePressed(MouseEvent e)
	{
		showPopup(e);
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
		showPopup(e);
	}

	private void showPopup(MouseEvent e)
	{
		// Only one of press and release reports the trigger on a given platform, so a click opens
		// the menu once. The coordinates are relative to the clicked component, as show expects.
		if (e.isPopupTrigger() && m_popupMenu != null)
		{
			m_popupMenu.show(e.getComponent(), e.getX(), e.getY());
		}
	}
}
