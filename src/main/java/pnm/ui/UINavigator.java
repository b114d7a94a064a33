package pnm.ui;

import com.sun.java.swing.plaf.windows.WindowsIconFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.SystemColor;
import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Objects;
import java.util.Vector;

import javax.swing.DefaultDesktopManager;
import javax.swing.DesktopManager;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.basic.BasicInternalFrameTitlePane;
import javax.swing.plaf.basic.BasicInternalFrameUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import pnm.config.misc.Constants;
import pnm.gui.GuiDefaults;
import pnm.newgui.common.NewGuiWindow;
import pnm.util.Audit;
import pnm.util.PnmApplicationIfc;
import pnm.util.Translator;

/**
 * This helper class provides the user navigation support for all UI.
 */
public class UINavigator extends JSplitPane implements TreeSelectionListener, Constants {
    private static final long serialVersionUID = 1L;
	
	private JTree jTree;
	private JDesktopPane jDesktopPane;
	private JPopupMenu jPopupMenu;
	private Object container;
	private Vector vectorListeners;
	private Hashtable treeNodeByName;
	private static Hashtable nodeToComponentMap;
	
	private DefaultMutableTreeNode selectedNode; //the one that was selected in the tree
		
	private final static String ROOT = "";
	private final static double DEFAULT_DIVIDER_PERCENTAGE = 0.5;
	private final static int DEFAULT_DIVIDER_SIZE = 4;
	
	public final static String FILE = "UINavigator";

	private JPanel jPanel;
	
	private final static int MINIMUM_TREE_ROW_HEIGHT = 18;
	
	/** The desktop manager is needed for elements - not used by logs **/
	private DesktopManager desktopManager;
	

		/**
	 * Default constructor with the Tree
	 */
	public UINavigator()
	{
		this(false);
	}

	/**
	 * Creates an instance of UINavigator without the Tree menu if compact is true
	 * @param compact	specifies wether the tree menu is present or not
	 */
	public UINavigator(boolean compact) {
		super();
		setOneTouchExpandable(false);
		setContinuousLayout(true);
		vectorListeners = new Vector();


		// Create the hashtable to hold the components tracked by the UI navigator
		nodeToComponentMap = new Hashtable();
		
		if(compact) {
			setDividerSize(0);
			// No tree in compact mode
			setLeftComponent(null);
		} else {
			setDividerSize(this.DEFAULT_DIVIDER_SIZE);
			// Create the tree and add it to the left part of the navigator
			setLeftComponent(prepareLeftComponentAsJScrollPaneWithTree());
		}

		// Create the desktop container and add it to the right part of the navigator
		setRightComponent(prepareRightComponent());
	}

	private JComponent prepareRightComponent() {
		JComponent jComponent = null;

		// The right side depends on the global.managertype system property. "element" gives a
		// desktop pane for internal frames, any other value gives a logs panel, and an unset
		// property gives an empty panel. Only the element branch sets jDesktopPane, so the frame
		// methods need that mode.
		if(System.getProperty("global.managertype") != null ) {
			//elements
			if(System.getProperty("global.managertype").equals("element")) {
				jDesktopPane = new JDesktopPane();
				desktopManager = new ElementDesktopManager();
				jDesktopPane.setDesktopManager(desktopManager);
				jComponent = jDesktopPane;
			} else { //logs
				jPanel = new JPanel(new BorderLayout());
				jPanel.setBackground(SystemColor.desktop);
				jComponent = jPanel;
			}
		} else { //compact mode
			jComponent = new JPanel();
		}

		return(jComponent);
	}

	private JScrollPane prepareLeftComponentAsJScrollPaneWithTree() {
		DefaultMutableTreeNode rootTreeNode;

		// Create the tree as far as the navigator is concerned.
		treeNodeByName = new Hashtable();
		// The root node is keyed by the empty name, so a null parent name in addNodeToParent
		// resolves to the root.
		rootTreeNode = new DefaultMutableTreeNode(new NavigationTreeNode(UINavigator.ROOT, null, null, null));
		treeNodeByName.put(UINavigator.ROOT, rootTreeNode);
		
		// Create the tree as far as the JVM is concerned
		jTree = new JTree(rootTreeNode);
		jTree.setRootVisible(false);
		//Allow one tree node at a time to be selected
		jTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION); 
		jTree.setRowHeight(MINIMUM_TREE_ROW_HEIGHT);
		jTree.addTreeSelectionListener(this);
		jTree.setCellRenderer(new NavigationTreeRenderer());

		// Register the tree for tool tip
		if(Boolean.getBoolean("global.enableToolTip") == true)
		{
			ToolTipManager.sharedInstance().registerComponent(jTree);
		}

		// Create a scroller for the tree and add it to the navigator
		return(new JScrollPane(jTree));
	}

	/**
	 *  Method invoked to specify the element or the log the navigator belongs to.
	 *@param  container  Specifies the element or the log the navigator belongs to.
	 */
	public void setContainer(Object container) {
		this.container = container;
		// jTree exists only when the navigator was built without compact mode, so a UIWindow
		// container requires that.
		if(this.container instanceof UIWindow) {
			// Add the popup menu creation handler to the tree
			jPopupMenu = ((PnmWindowIfc)this.container).getPopupMenu();
			jTree.addMouseListener(new UIPopupMenuHandler(jPopupMenu));
			if(jPanel != null)//the popup menu is also added to the right panel
			{
				jPanel.addMouseListener(new UIPopupMenuHandler(jPopupMenu));
			}
		}
	}

	public Object getContainer() {
		return(container);
	}
	
	/**
	 * Returns the node translated name of the currently selected node inside the tree
	 * @return	the string representing the node translated name in the current language
	 */
	public String getSelectedNodeName(){
		String selectedNodeName = null;
		if (selectedNode!=null) {
			NavigationTreeNode selectedTreeNode;
			selectedTreeNode = (NavigationTreeNode)selectedNode.getUserObject();
			// Get selected node name
			selectedNodeName = selectedTreeNode.getTranslatedName();
		}
		return(selectedNodeName);
	}

	/**
	 * Returns the node untranslated name of the currently selected node inside the tree
	 * @return	the string representing the node untranslated name
	 */
	public String getSelectedUntranslatedNodeName(){
		String selectedUntranslatedNodeName = null;
		if (selectedNode!=null) {
			NavigationTreeNode selectedTreeNode;
			selectedTreeNode = (NavigationTreeNode)selectedNode.getUserObject();
			// Get selected node name
			selectedUntranslatedNodeName = selectedTreeNode.getUntranslatedName();
		}
		return(selectedUntranslatedNodeName);
	}
	
	/**
	 * Clears the currently selected tree item
	 */
	public void clearTreeSelection(){
		jTree.clearSelection();
	}
	
	/**
	 * Method to programmatically add nodes within the tree
	 *@param  parentNodeName    The name of the node to which the new node will be added.
	 *@param  nodeName  The name of the node that will be added. The name is used to determine which GUI element gets displayed when the node is selected.
	 *@param  leafIconName      Relative path to a gif icon file.
	 *@param  openedIconName    Relative path to a gif icon file.
	 *@param  closedIconName    Relative path to a gif icon file.
	 */
	public void addNodeToParent(String parentNodeName, String nodeName, String leafIconName, String openedIconName, String closedIconName){

		// If no parent defined add to root
	 	if (parentNodeName==null) parentNodeName = UINavigator.ROOT;

		// Add a node to the current tree
		Audit.audit(102, UINavigator.FILE, "Adding " + nodeName + " to " + parentNodeName);
		NavigationTreeNode newNode = new NavigationTreeNode( nodeName, leafIconName, openedIconName, closedIconName);
		DefaultMutableTreeNode parentTreeNode = (DefaultMutableTreeNode)treeNodeByName.get(parentNodeName);
		if (parentTreeNode!=null){
			DefaultMutableTreeNode newTreeNode = new DefaultMutableTreeNode(newNode);
			// A duplicate nodeName replaces the map entry, while the older tree node stays in the
			// tree.
			treeNodeByName.put(nodeName, newTreeNode);
			parentTreeNode.add(newTreeNode);
			((DefaultTreeModel)jTree.getModel()).reload();
			expandTree();
		}else{
			Audit.error(FILE, "Parent "+ parentNodeName +" not found for "+ nodeName);
		}
	}
	
	/**
	 * Method to programmatically remove nodes (and their children) from the tree
	 *@param untransNodeParentName The untranslated name of the parent node to remove from
	 *@param untransChildNodeName  The untranslated name of the node to remove
	 */
	public void removeNodeFromParent(String untransNodeParentName, String untransChildNodeName) {
		DefaultMutableTreeNode currentParent;
    	DefaultMutableTreeNode nodeToDelete;
		// Both names must be present in treeNodeByName. An unknown name yields null and the
		// dereference below throws.
		currentParent = (DefaultMutableTreeNode)treeNodeByName.get(untransNodeParentName);
		nodeToDelete = (DefaultMutableTreeNode)treeNodeByName.get(untransChildNodeName);
		
		// Children are removed first, depth first, so every descendant's entry also leaves
		// treeNodeByName. Each child is looked up by its untranslated name, which is the key
		// of the map.
		if(nodeToDelete.isLeaf() == false) {
			// iterate backwards since each recursive call removes the child
			for(int i = nodeToDelete.getChildCount() - 1; i >= 0; i--) {
				removeNodeFromParent(untransChildNodeName, 
										((NavigationTreeNode)((DefaultMutableTreeNode)nodeToDelete.getChildAt(i)).getUserObject()).getUntranslatedName());
			}	
		}
		
		// The node structure changes here and the tree model is reloaded so the JTree shows
		// the removal.
		currentParent.remove(nodeToDelete);
		((DefaultTreeModel)jTree.getModel()).reload();
		expandTree();
		
		treeNodeByName.remove(untransChildNodeName);
	}

	/**
	 * Method to programatically select nodes from the tree
	 * @param nodeName Name of node to be selected
	 */
	public void setTreeSelection(String nodeName){
		try{
			
			// Select the corresponding node in the tree
			selectedNode = (DefaultMutableTreeNode)treeNodeByName.get(nodeName);
			// An unknown name gives a null node, the path lookup then throws, and the selection is
			// cleared and logged.
			jTree.setSelectionPath(new TreePath( ((DefaultTreeModel)jTree.getModel()).getPathToRoot(selectedNode)));	
			
		}catch(Exception e){
			Audit.error(FILE, "setTreeSelection() vetoed.  nodeName="+ nodeName+"  Exception: "+ e );
			clearTreeSelection();
		}
	}

	/**
	 *  Method invoked when the tree selection changes, it fires an event that all the interested listeners catch
	 *@param  se  the tree selection event
	 */
	public void valueChanged(TreeSelectionEvent se){
		try{			
			Object selectedComponent = null;
			Object component = null;
			// A deselect event clears selectedNode. The workspace methods that read it then throw
			// a NullPointerException until some node is selected again.
			if (se.isAddedPath()) {
				DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)se.getPath().getLastPathComponent();
				NavigationTreeNode selectedTreeNode = (NavigationTreeNode)treeNode.getUserObject();
				selectedNode = treeNode;
				Audit.audit( 102, UINavigator.FILE, treeNode.toString() + " was selected.");

				// Restore the selected component if it is iconified
				try{	
					// The map is static, so the lookup also sees components registered by any
					// other UINavigator instance.
					component = getComponentByNode(selectedTreeNode.untranslatedName);
					if ( component instanceof JInternalFrame){
						// A frame that is iconified is restored before the listeners are told, so
						// the node's window becomes visible. A veto from the frame is only logged.
						if (((JInternalFrame)component).isIcon())
							((JInternalFrame)component).setIcon(false);
					}
				}catch(Exception e){
					Audit.audit(102, UINavigator.FILE, "Restoring iconified frame has been vetoed.");
				}

				//Notify the listeners that a node has been selected				
				Enumeration e = vectorListeners.elements();
				while (e.hasMoreElements()){
					PnmApplicationIfc currentApplication = (PnmApplicationIfc)e.nextElement();
					currentApplication.nodeSelected(selectedTreeNode.untranslatedName);
				}
			}else{
				selectedNode = null;
				Audit.audit( 102, UINavigator.FILE, "selected node was deselected.");
			}
		}catch(java.lang.OutOfMemoryError ex){
			PnmDialog.error(getContainer(), "java_virtual_machine_has_run_out_of_allocated_memory_the_application_will_be_closed");
			System.exit(1);
		}
	}

	/**
	 * Method invoked to expand all the nodes in the tree
	 */
	private void expandTree() {
		int row = 0;
		// getRowCount() is read on every pass because expanding a row adds the rows of its
		// children. This way nested nodes get expanded too.
		while (row < jTree.getRowCount()) {
			jTree.expandRow(row++);
		}
	}

	/**
	 *  Method invoked to get the container that will display the content of the selected node.
	 *@return    The workspace value
	 */
	public Object getWorkspace(){
		return(getRightComponent());
	}

	/**
	*  Method invoked to return the corresponding component for a given node.
	*@param  nodeName  the name of the node
	*@return    The componentByNode value
	*/
	public static Object getComponentByNode(String nodeName){
		return(nodeToComponentMap.get(nodeName));
	}

	/**
	 *  Method invoked to add a new JInternalFrame to the workspace
	 *@param  jInternalFrame  The jInternalFrame to add
	 */
	public void updateWorkspace(JInternalFrame jInternalFrame){
		// These overloads act on the node currently selected and need one; otherwise selectedNode
		// is null and a NullPointerException is thrown.
		updateWorkspace(jInternalFrame, ((NavigationTreeNode)selectedNode.getUserObject()).getUntranslatedName());
	}

	/**
	 *  Method invoked to add a new JTable to the workspace
	 *@param  jTable  The jTable to add
	 */
	public void updateWorkspace(JTable jTable){
		//add JTable to currently selected node
		updateWorkspace(jTable, ((NavigationTreeNode)selectedNode.getUserObject()).getUntranslatedName());
	}

	public void resetWorkspace(){
		//delete any existing components in the workspace
		if ( jPanel != null ){
			jPanel.removeAll();

			// In the element layout jPanel is null, so no panel is mapped to the node there.
			nodeToComponentMap.put(((NavigationTreeNode)selectedNode.getUserObject()).getUntranslatedName(), jPanel);
		}
	}

	/**
	 *  Method invoked to add a new JInternalFrame to the workspace
	 *  The jInternalFrame to add, The name of its corresponding tree node
	 */
	public void updateWorkspace(JInternalFrame jInternalFrame, String nodeName){
		updateWorkspace(jInternalFrame, nodeName, true);
	}

	/**
	 *  Method invoked to add a new JTable to the workspace
	 * The jTable to add, The name of its corresponding tree node
	 */
	public void updateWorkspace(JTable jTable, String nodeName){
		Objects.requireNonNull(jTable, "JTable as element occurs null.");
		
			//add JTable to panel
			jPanel.removeAll();
			jPanel.add(new JScrollPane(jTable), BorderLayout.CENTER);
			jPanel.validate();

			//add JTable to ContainerMap 
			nodeToComponentMap.put(nodeName, jTable);	
	}

	/**
	 *  Method invoked to add a new JInternalFrame to the workspace
	 *  @param  jInternalFrame  The jInternalFrame to add
	 *  @param nodeName corresponding tree node
	 *  @param setSelected whether the frame is made visible and selected
	 */
	public void updateWorkspace(JInternalFrame jInternalFrame, String nodeName, boolean setSelected){
		
		Objects.requireNonNull(jInternalFrame, "JInternalFrame as element occurs null.");
			
			JInternalFrame jI = jInternalFrame;
			// For element frames that carry a new GUI window, that window's frame is the one
			// placed on the desktop. The node map below still stores the original frame, because
			// the restore logic in valueChanged looks it up by node.
			if(jInternalFrame instanceof UIInternalFrame) { //elements
				//check if jInternalFrame has an associated new GUI window
				NewGuiWindow newGuiWnd = ((UIInternalFrame)jInternalFrame).getAssociatedNewGuiWnd();
				if(newGuiWnd != null) {
					jI = newGuiWnd.getJInternalFrame();
				}
			}

			//add the frame to the current desktop pane
			unselectAllFrames();
			// The identity check keeps the same frame from being added twice. Only a newly added
			// frame is resized to fit.
			if(checkForWindowInDesktop(jI) == false){
				fitInDesktop(jI);
				jDesktopPane.add(jI);
			}

			if(setSelected == true) {
				try{
					jI.setVisible(true);
					jI.setSelected(true);
				} catch(Exception ex) {
					Audit.error(UINavigator.FILE, "internal frame set selected to true was vetoed?");
				}
			}

			//add JInternalFrame to ContainerMap
			nodeToComponentMap.put(nodeName, jInternalFrame);	
	}
	
	/**
	 *  Method invoked to add a new JDialog to the workspace
	 *  The jDialog to add
	 *  the name of its corresponding tree node
	 */
	public void updateWorkspace(JDialog jDialog, String nodeName){
		//drop down Dialog window cannot be put into a Workspace as TAB or InternalFrame
		Audit.audit(101, UINavigator.FILE, "Update workspace called with: " + jDialog);

		if(jPanel != null) {
			jPanel.removeAll();

			//add the panel to ContainerMap
			nodeToComponentMap.put(nodeName, jPanel);
		}else { //should never happen
			Audit.error(FILE, "element was null - not adding to node to component map");
		}
	}
	
	/**
	 * Method invoked when the container closes a JInternalFrame
	 * @param  jInternalFrame     A JInternalFrame to remove
	 * @param  nodeName           The name of the node to which jInternalFrame was associated
	 */
	public void removeFromWorkspace(JInternalFrame jInternalFrame, String nodeName){
		jDesktopPane.remove(jInternalFrame);
		// The entry is removed only when it still maps to this frame, so a newer component
		// registered under the same node stays.
		nodeToComponentMap.remove(nodeName, jInternalFrame);
	}
	
	/**
	 * Method invoked when the container closes a JTable
	 * @param  jTable     A JTable to remove
	 * @param  nodeName           The name of the node to which jTable was associated
	 */
	public void removeFromWorkspace(JTable jTable, String nodeName){
		jPanel.remove(jTable);
		nodeToComponentMap.remove(nodeName, jTable);
	}

	/**
	 * Method to unselect any previously selected JinternalFrame
	 */
	public void unselectAllFrames(){
		if (jDesktopPane!=null){
			JInternalFrame jInternalFrames[] = jDesktopPane.getAllFrames();
			for (int i=0;i<jInternalFrames.length;i++){
				try{
					jInternalFrames[i].setSelected(false);
				}catch(Exception ex){
					Audit.error(FILE, "unselectAllFrames: JInternalFrame.setSelected(false) vetoed");
				}
			}
		}
	}
	
	/**
	 * Method to make sure the JinternalFrame is in the workspace already
	 *@param  jInternalFrame  The JInternalFrame for which to check
	 *@return  returns true if window is present in desktop, false otherwise
	 */
	public boolean checkForWindowInDesktop(JInternalFrame jInternalFrame){
		boolean isPresent = false;
		if (jDesktopPane!=null){
			JInternalFrame jInternalFrames[] = jDesktopPane.getAllFrames();
			for (int i=0;i<jInternalFrames.length && isPresent==false;i++){
				if (jInternalFrames[i]==jInternalFrame) isPresent = true;
			}
		}
		return(isPresent);
	}

	/**
	 * Method to resize a JInternal Frame (if necessary) 
	 * for it to fit within the dimensions of its containing JDesktopPane
	 */
	private void fitInDesktop(Object frame) {
		Dimension desiredSize = ((JComponent)frame).getPreferredSize();
	
		double findDesiredWidth = desiredSize.width;
		double findDesiredHeight = desiredSize.height;
		double findDesktopWidth = jDesktopPane.getSize().width;
		double findDesktopHeight = jDesktopPane.getSize().height;
		boolean setBounds = false;
		boolean verticalScrollBar = false;
		
		// check to see if window fits in desktop pane
		if(findDesiredWidth > findDesktopWidth) {
			// find new sizes and if necessary a vertical scroll bar
			findDesiredWidth = findDesktopWidth;
			findDesiredHeight += 20;
			verticalScrollBar = true;
			setBounds = true;
		}
		if(findDesiredHeight > findDesktopHeight) {
			// find new sizes and if necessary a horizontal scroll bar
			findDesiredHeight = findDesktopHeight;
			// The 20 pixel widening only happens when the width was not already clamped and still
			// fits. This keeps the frame no wider than the desktop.
			if(verticalScrollBar == false && (findDesiredWidth + 20) < findDesktopWidth)
				findDesiredWidth += 20;
			setBounds = true;
		}
		
		if(setBounds == true) {
			((JComponent)frame).setPreferredSize( new Dimension((int)findDesiredWidth, (int)findDesiredHeight) );
		} else {
			((JComponent)frame).setPreferredSize((((JComponent)frame).getSize()));
		}
		((JInternalFrame)frame).pack();
	}
	
	/**
	 * Method which will be invoked when the divider needs to be reset
	 */
	public void resetDivider() {
		this.setDividerLocation(UINavigator.DEFAULT_DIVIDER_PERCENTAGE);	
	}

	/**
	 * Method which will set divider location and divider size to zero
	 */
	public void removeDivider() {
		setDividerLocation(0);
		setDividerSize(0);
	}
	
	/**
	 * Method which tells the container to tile all the JInternalFrame within the desktop pane
	 */
	public void tileWindows() {
		if(jDesktopPane != null) {
			Tiler tiler = new Tiler();
			
			// Tiling changes Swing components, so it runs on the event dispatch thread.
			// invokeAndWait cannot be called from that thread, which is why it runs directly
			// there.
			if ( SwingUtilities.isEventDispatchThread() ) {
				tiler.tile();
			} else {
				try {
					SwingUtilities.invokeAndWait( tiler );
				} catch (InterruptedException e) {
					Audit.error(FILE, "InterruptedExpetion caught while tile()");
				} catch (InvocationTargetException e) {
					Audit.error(FILE, "InvocationTargetException caught while tile()");
				}
			} 
		}
	}
	
	public void cascadeWindows() {
		if(jDesktopPane != null)
		{
		int numberOfFramesThatMustBeCascaded;
		numberOfFramesThatMustBeCascaded = jDesktopPane.getAllFrames().length;
		if(numberOfFramesThatMustBeCascaded != 0)
		{
			// to be implemented
		}
		// The error is shown whenever a desktop pane exists, whatever the frame count.
		PnmDialog.error(this, "functionality_not_available");
		}
	}
	
	/**
	 * Adds the specified selection listener to receive notification of an event
	 * @param pnmApplication	the listener that will receive the notification
	 */
	public synchronized void addSelectionListener(PnmApplicationIfc pnmApplication) {
		vectorListeners.addElement(pnmApplication);
	}

	/**
	 * The following override is to prevent frames from closing when they disappear
	 */
	class ElementDesktopManager extends DefaultDesktopManager {
	    private static final long serialVersionUID = 1L;
		
		public void activateFrame(JInternalFrame frame) {
			super.activateFrame(frame);
			try {
				// Reopens the frame on every activation, so a frame closed earlier can be shown
				// again from the tree.
				frame.setClosed(false);
			} catch (Exception pve) {
				Audit.error(FILE, "JInternalFrame.setClosed(false) vetoed");
			}
		}
	
		public void closeFrame(JInternalFrame frame) {
			if( frame.isIcon() == true) {
				try {
					frame.setIcon(false);
				} catch (Exception pve) {
					Audit.error(FILE, "JInternalFrame.setIcon(false) vetoed");
				}
			}
			if( frame.isMaximum() == true) {
				try {
					frame.setMaximum(false);
				} catch (Exception pve) {
					Audit.error(FILE, "JInternalFrame.setMaximum(false) vetoed");
				}
			}

			super.closeFrame(frame);
	
			// Icon and maximum states are cleared before the close so the frame leaves no stale
			// state. dispose() then runs after the desktop manager has removed it.
			frame.dispose();
		}
		
		public void maximizeFrame(JInternalFrame frame) {
			super.maximizeFrame(frame);
	
			setButtonIcons(frame, WindowsIconFactory.createFrameIconifyIcon(),
								  WindowsIconFactory.createFrameMinimizeIcon());
		}

		public void minimizeFrame(JInternalFrame frame) {
			super.minimizeFrame(frame);
	
			setButtonIcons(frame, WindowsIconFactory.createFrameIconifyIcon(),
								  WindowsIconFactory.createFrameMaximizeIcon());
		}

		public void iconifyFrame(JInternalFrame frame) {
			super.iconifyFrame(frame);
	
			setButtonIcons(frame, WindowsIconFactory.createFrameMinimizeIcon(),
								  WindowsIconFactory.createFrameMaximizeIcon());
		}

		public void deiconifyFrame(JInternalFrame frame) {
			super.deiconifyFrame(frame);
	
			if( frame.isMaximum() == true )	{
				setButtonIcons(frame, WindowsIconFactory.createFrameIconifyIcon(),
									  WindowsIconFactory.createFrameMinimizeIcon());
			} else {
				setButtonIcons(frame, WindowsIconFactory.createFrameIconifyIcon(),
									  WindowsIconFactory.createFrameMaximizeIcon());
			}
		}

		/**
		 * These icon swaps rely on the title pane holding exactly 4 components, with the two
		 * buttons to swap at positions 1 and 2. Any other layout is left untouched.
		 */
		private void setButtonIcons(JInternalFrame frame, Icon in, Icon out) {
			if(frame.isIcon() == true) {

				JInternalFrame.JDesktopIcon desktopIcon = frame.getDesktopIcon();
				if(desktopIcon != null && desktopIcon.getComponentCount() == 1) {

					// A desktop icon with exactly one child is taken to hold the title pane. That
					// child is cast without a type check.
					BasicInternalFrameTitlePane titlePane = (BasicInternalFrameTitlePane)desktopIcon.getComponent(0);

					if(titlePane != null && titlePane.getComponentCount() == 4) {
						JButton inButton, outButton;

						inButton = (JButton)titlePane.getComponent(1);
						outButton = (JButton)titlePane.getComponent(2);
						inButton.setIcon(in);
						outButton.setIcon(out);
					}
				}
			} else {
				if ( frame.getUI() instanceof BasicInternalFrameUI) {

					BasicInternalFrameUI biff = (BasicInternalFrameUI)frame.getUI();

					if ( biff.getNorthPane() instanceof BasicInternalFrameTitlePane) {

						BasicInternalFrameTitlePane titlePane = (BasicInternalFrameTitlePane)biff.getNorthPane();
						if(titlePane != null && titlePane.getComponentCount() == 4) {

							JButton inButton, outButton;

							inButton = (JButton)titlePane.getComponent(1);
							outButton = (JButton)titlePane.getComponent(2);
							inButton.setIcon(in);
							outButton.setIcon(out);
						}
					}
				}
			}
		}
	}
	
	// This class holds all the information displayed in the tree
	class NavigationTreeNode
	{
		private String translatedName;
		private String untranslatedName;
		private Icon leafIcon;
		private Icon openedIcon;
		private Icon closedIcon;

		// Construct from a string and set node to default icon if paths are not provided
		public NavigationTreeNode(String newName, String leafIconName, String openedIconName, String closedIconName){
			untranslatedName = newName;
			// The untranslated name is the key used for lookups and listener notification, and the
			// translated one is only shown. Each icon falls back to the renderer default when no
			// path is given or the load returns null.
			translatedName = Translator.defaultTranslate( 4, untranslatedName);

			DefaultTreeCellRenderer defaultCellRenderer = new DefaultTreeCellRenderer();
			if (leafIconName!=null) leafIcon = loadIcon(leafIconName);
		 	if (leafIcon==null) leafIcon = defaultCellRenderer.getDefaultLeafIcon();
			if (openedIconName!=null) openedIcon = loadIcon(openedIconName);
			if (openedIcon==null) openedIcon = defaultCellRenderer.getDefaultOpenIcon();
			if (closedIconName!=null) closedIcon = loadIcon(closedIconName);
			if (closedIcon==null) closedIcon = defaultCellRenderer.getDefaultClosedIcon();
		}

		// Attention: This string is used for display purpose only
		public String toString(){
			return(translatedName);
		}

		// Get the name
		String getTranslatedName(){
			return(translatedName);
		}

		String getUntranslatedName(){
			return(untranslatedName);
		}

		// Get the leaf icon
		Icon getLeafIcon(){
			return(leafIcon);
		}
	
		// Get the opened icon
		Icon getOpenedIcon(){
			return(openedIcon);
		}
	
		// Get the closed icon
		Icon getClosedIcon(){
			return(closedIcon);
		}

		// Load an icon through the image factory and return its handle.
		ImageIcon loadIcon(String imageIconPath) {
			return(ImageFactory.getImage(imageIconPath, null));
		}
		public DesktopManager getDesktopManager()
		{
			return(desktopManager);
		}
	}

	class NavigationTreeRenderer extends JLabel implements TreeCellRenderer {
	    private static final long serialVersionUID = 1L;

		// This is the only method defined by TreeCellRenderer.  We just reconfigure the Jlabel each time we're called
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus){
			Object treeNodeObject = ((DefaultMutableTreeNode)value).getUserObject();
			NavigationTreeNode navigationTreeNode = (NavigationTreeNode)treeNodeObject;
			
			// Set the proper text
			setToolTipText(navigationTreeNode.getTranslatedName());
			setText(navigationTreeNode.getTranslatedName());

			// Set the proper icon
			if (leaf){
				setIcon(navigationTreeNode.getLeafIcon());
			}else if (expanded){
				setIcon(navigationTreeNode.getOpenedIcon());
			}else{
				setIcon(navigationTreeNode.getClosedIcon());
			}

			// Set opaque to true for display
			setOpaque(true);

			// Set the proper colors
			if (selected){
				setForeground(GuiDefaults.FOREGROUND_SELECTION_COLOR);
				setBackground(GuiDefaults.BACKGROUND_SELECTION_COLOR);
			} else{
				setForeground(SystemColor.textText);
				setBackground(SystemColor.window);
			}
			return(this);
		}
	}
	
	private class Tiler implements Runnable {
		public Tiler() {}
		
		public void run() {tile();}
		
		public void tile() {
			JInternalFrame jInternalFrames[] = jDesktopPane.getAllFrames();
			if(jInternalFrames.length != 0) {
				Dimension desktopBounds = jDesktopPane.getSize();
				
				// Calculate the size using the dimension of the desktop and the number of frames
				int frameBoundsDimension = (int)Math.ceil(Math.sqrt((double)jInternalFrames.length));
				int frameWidth = desktopBounds.width / frameBoundsDimension;
				int frameHeight;

				// Use one row less if the last row would stay empty
				if((frameBoundsDimension * frameBoundsDimension - jInternalFrames.length) >= frameBoundsDimension 
					&& frameBoundsDimension > 1) {
					frameHeight = desktopBounds.height / (frameBoundsDimension-1);
				} else {
					frameHeight = desktopBounds.height / frameBoundsDimension;
				}

				int frameNumber = 0;

				for(int rowIndex = 0; rowIndex < frameBoundsDimension; rowIndex++) {
					for(int columnIndex = 0; columnIndex < frameBoundsDimension; columnIndex++) {
						// Cells past the last frame stay empty; the loop still walks the whole
						// square grid.
						if(frameNumber < jInternalFrames.length) {
							jInternalFrames[frameNumber].setLocation(frameWidth * columnIndex, frameHeight * rowIndex);
							jInternalFrames[frameNumber].setSize(frameWidth, frameHeight);
							frameNumber++;
						}
					}
				}
			}
			jDesktopPane.repaint();
		}
	}
}
