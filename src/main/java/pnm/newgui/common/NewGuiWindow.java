package pnm.newgui.common;

import java.io.FileWriter;

import javax.swing.JInternalFrame;

/**
 * A configuration window built by createNewGuiWindow; it must expose its internal frame so the
 * factory can set its title and listener.
 */
public interface NewGuiWindow {
	public void showWindow ();
	public void closeWindow ();
	public String getWindowName ();

	public PnmFieldsListener getPnmFieldsListener ();
	public PnmTablesListener getPnmTablesListener ();
	public JInternalFrame getJInternalFrame ();

	public void applyChanges ();
	/**
	 * Returns false to stop the write.
	 */
	public boolean validateOnWrite (Object[] args);
	public boolean runPreWriteProcessing (boolean isForWrite);

	public void setWindowId (Object windId);
	public Object getWindowId ();

	// custom reports
	public boolean hasCustomReport ();
	/**
	 * Called only when hasCustomReport returns true.
	 */
	public void printCustomReport (FileWriter fout);

    /**
     * Called once all other GUI components are ready, so the
     * window can perform any setup it still needs.
     */
	public void handleScreensReady();
}
