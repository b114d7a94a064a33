/*
 * Main application controller. On construction it loads the properties file named by
 * "global.propertyfile", builds the main window from XML data and registers that window and itself
 * as selection listeners on the central navigator component, exiting the JVM if any load step
 * fails. It tracks the selection state in the inherited current_context. nodeSelected locks the
 * window, loads the selected node's object bundle once, and calls UpdateWorkspace, which reopens
 * or creates that node's XWindow, shows it and unlocks the window. The lock is therefore taken in
 * one method and released in another.
 */
package pnm.navigation;

import java.awt.Component;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import pnm.config.configwindow.XWindow;
import pnm.config.misc.Constants;
import pnm.newgui.common.NewGuiUtilities;
import pnm.ui.ContextManager;
import pnm.ui.PnmDialog;
import pnm.ui.PnmWindow;
import pnm.ui.PnmWindowIfc;
import pnm.ui.UIInternalFrame;
import pnm.ui.UINavigator;
import pnm.ui.UIWindowXMLDriver;
import pnm.util.PnmApplicationIfc;
import pnm.util.PnmLogger;
import pnm.util.PnmXMLHandler;
import pnm.util.path.PathConstants;

/**
 * XNavigator
 *
 */
public class XNavigator extends Navigator implements Constants, PnmApplicationIfc {

	private static final PnmLogger LOG = PnmLogger.getPnmLogger(XNavigator.class);
	
	// ---- DATA ELEMENTS ---- A
	// class data
	public static final String PROPERTY_FILE = "global.propertyfile";
	public static final String FILE = "XNavigator";

	// instance variables
	private UINavigator m_UINavigator;
	/**
	 * Last selected node name, used both as the bundle file stem and as the window name to match.
	 */
	private String m_selectedNode;
	private Object m_selectedItem;
	private Object[] m_selectedItems;
	/**
	 * Holds only nodes whose bundle loaded successfully, so a failed load is retried on the next
	 * selection.
	 */
	private Hashtable<String, Boolean> m_bundlesLoaded = new Hashtable<String, Boolean>();

	// ---- CONSTRUCTOR(S) ---- B

	// initialized constructor
	public XNavigator() {
		super();
		// The constructor runs the whole startup sequence.
		Creation();
	}

	/**
	 * Creates the application window.
	 */
	public void Creation() {
		UIWindowXMLDriver driver = new UIWindowXMLDriver();
		// Starts true, so each load step below runs only if every earlier step succeeded.
		boolean load_ok = true;
		String save_error;
		Component window_component;

		if (load_ok)
			load_ok = UIWindowXMLDriver.loadPropertiesFile(System.getProperty(PROPERTY_FILE));
		if (load_ok)
			load_ok = driver.loadData();
		if (load_ok) {
			// Stores the built window in the inherited navigator_id, which every later method
			// casts to PnmWindowIfc.
			navigator_id = driver.buildWindow();
			((PnmWindowIfc) navigator_id).setApplicationNameInTitle(System.getProperty("APPNAME"));
			((PnmWindowIfc) navigator_id).setDomainInTitle(System.getProperty("ZONEALIAS"));
			LOG.trace("Creation - app name: ", System.getProperty("APPNAME")
					, ", zone alias: ", System.getProperty("ZONEALIAS"));
			window_component = ((PnmWindowIfc) navigator_id).getCenterComponent();
			// Listeners are attached only when the center component is a UINavigator; otherwise
			// the reference is set to null.
			if (window_component instanceof UINavigator) {
				m_UINavigator = (UINavigator) window_component;
				m_UINavigator.addSelectionListener((PnmApplicationIfc) navigator_id);
				m_UINavigator.addSelectionListener(this);
			} else {
				m_UINavigator = null;
			}
		} else {
			save_error = "fatal_main_appln_cannot_load_properties_file";
			PnmDialog.error(null, save_error);
			// Exits with status -1 after the error dialog, so the rest of construction never runs.
			System.exit(-1);
		}
		// context 0: no node selected yet
		current_context = 0;
		// Applies the initial context 0 to the window.
		InitializeOperations();
	}

	public void InitializeOperations() {
		((PnmWindowIfc) navigator_id).lockWindow();
		// The context is applied while the window is locked, and the lock is released right after.
		ContextManager.evaluateContext((PnmWindowIfc) navigator_id, current_context);
		((PnmWindowIfc) navigator_id).unlockWindow();
	}

	public void Idle() {
	}

	public void UpdateWorkspace() {
		XWindow temp_xwindow = null;
		boolean window_found = false;

		// Scans every XWindow instance and stops at the first whose window name equals the
		// selected node.
		Enumeration e = XWindow.getInstances();
		while (e.hasMoreElements() && !window_found) {
			temp_xwindow = (XWindow) e.nextElement();
			if (temp_xwindow.get_window_name().equals(m_selectedNode)) {

				LOG.trace("UpdateWorkspace - Found an XWindow instance for ", m_selectedNode);
				
				window_found = true;
				// An existing window is reopened rather than created again.
				temp_xwindow.reopen();
			}
		}
		if (!window_found) {

			// The lookup adds the "treenode_" prefix to the node name.
			TreeNode treeNode = TreeNode.getByKeys(m_selectedNode);
			// window type 3 and shown flag 1
			if (null != treeNode && true == treeNode.hasNewGuiClass()) {
				
				// Nodes with a custom class get a window whose content comes from NewGuiUtilities;
				// other nodes get a window with this navigator passed in.
				temp_xwindow = new XWindow(3, 1, m_selectedNode, null, null, null, null,
						null, null, null, null, NewGuiUtilities.createNewGuiWindow(m_selectedNode));
				
				LOG.trace("UpdateWorkspace - Created new GUI XWindow for ", m_selectedNode);

			} else {
				temp_xwindow = new XWindow(3, 1, m_selectedNode, this, null, null, null,
						null, null, null);
				
				LOG.trace("UpdateWorkspace - Created window for ", m_selectedNode);
			}

			// Only a window with a non-null id counts as found; that window is then registered as
			// a selection listener.
			if (temp_xwindow != null && temp_xwindow.get_window_id() != null) {
				window_found = true;
				m_UINavigator.addSelectionListener((PnmApplicationIfc) temp_xwindow.get_window_id());
			}

		}
		// The window lock taken in nodeSelected is released at the end of this method, whether or
		// not a window was found.
		if (window_found) {
			
			LOG.trace("UpdateWorkspace - Updating workspace - node selected: ", m_selectedNode
					, ", window: ", ((UIInternalFrame) temp_xwindow.get_window_id()).getTitle());
			
			// Shows the window in the navigator's workspace.
			m_UINavigator.updateWorkspace((UIInternalFrame) temp_xwindow.get_window_id());
		}
		
		((PnmWindowIfc) navigator_id).unlockWindow();
	}

	/**
	 * Synchronized with itemSelected and itemsSelected, so context changes do not interleave.
	 */
	public synchronized void nodeSelected(String nodeSelected) {
		String save_error;
		
		// context 0 (nothing selected) becomes 1 (node selected)
		if (current_context == 0) {
			current_context = 1;
		}
		
		((PnmWindowIfc) navigator_id).lockWindow();
		m_selectedNode = nodeSelected;

		// An already loaded bundle skips the file read and goes straight to the window update.
		if (m_bundlesLoaded.get(m_selectedNode) != null) {
			// Bundle is already loaded
			UpdateWorkspace();
		} else {
			boolean loadedOk = false;
			String filename = null;
			// Metadata file path: the temp-directory prefix followed by the property value, or
			// "./config.prop" by default.
			String filebase = PathConstants.CSS_TEMPDIR_CHAIN.toString() 
					+ System.getProperty("pnm.config.metaobjs", "./config.prop");
					
			String filepath = PathConstants.CSS_TEMPDIR_CHAIN.toString() 
					+ System.getProperty("pnm.objectbundlesdir",  ".");
			
			String filetail = System.getProperty("pnm.objectbundlesuffix", ".xml");

			// With the defaults and node "Alarms", this is the prefix plus ".", then the
			// separator, then "Alarms.xml".
			filename = filepath + File.separator + m_selectedNode + filetail;

			// Reads the metadata file and the node's bundle file together; only a true result
			// counts as loaded.
			loadedOk = PnmXMLHandler.readMetaData(filebase, filename);
			if (loadedOk) {
				// Add bundle to stored hashtable
				m_bundlesLoaded.put(m_selectedNode, Boolean.TRUE);
				UpdateWorkspace();
			} else {
				// On failure the workspace is reset and the item count is zeroed, and the window
				// is unlocked here because UpdateWorkspace is not reached.
				save_error = "Cannot_Load_Object_Information";
				PnmDialog.error(navigator_id, save_error);
				m_UINavigator.resetWorkspace();
				PnmWindow.updateItemCount(navigator_id, 0, 0);
				((PnmWindowIfc) navigator_id).unlockWindow();
			}
		}
	}

	public synchronized void itemSelected(Object itemSelected) {
		// The item is stored even in context 0; only the context change is refused and logged.
		m_selectedItem = itemSelected;
		// context 3: single item selected
		if (current_context != 0) {
			current_context = 3;
		} else {
			LOG.error("itemSelected - Invalid context transition when calling itemSelected - no node selected!");
		}
	}

	public synchronized void itemsSelected(Object[] itemsSelected) {
		// The array is stored even in context 0; only the context change is refused and logged.
		m_selectedItems = itemsSelected;
		// context 2: several items selected
		if (current_context != 0) {
			current_context = 2;
		} else {
			LOG.error("itemsSelected - Invalid context transition when calling itemsSelected - no node selected!");
		}

	}

	public int getContext() {
		return current_context;
	}

	public String getSelectedNode() {
		return m_selectedNode;
	}

	public Object getSelectedItem() {
		return m_selectedItem;
	}

	public Object[] getSelectedItems() {
		return m_selectedItems;
	}

} // class XNavigator
