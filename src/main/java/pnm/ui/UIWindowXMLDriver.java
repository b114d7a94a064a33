package pnm.ui;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import pnm.navigation.LeafNode;
import pnm.navigation.TreeNode;
import pnm.util.EngineUtilities;
import pnm.util.PnmDocumentBuilder;
import pnm.util.PnmLogger;

/**
 * Builds the application's main window (the primary UIWindow, type 6) from the main-window
 * definition, an XML resource named by the global.mainwindow setting and found through the CSS
 * class loader (so a bundle may carry its own) or else the class path:
 *
 * <pre>
 * &lt;mainwindow title="..." icon="..."&gt;
 *   &lt;menu name="File" mnemonic="F"&gt;
 *     &lt;item name="Exit" status="..." mnemonic="x" accelerator="" class="handler class" operation="Exit"/&gt;
 *     &lt;checkitem .../&gt;   (same attributes, a check box item)
 *     &lt;separator/&gt;
 *   &lt;/menu&gt;
 *   &lt;toolbar&gt; &lt;item name="..." status="..." icon="..." tooltip="..." class="..." operation="..."/&gt; &lt;separator/&gt; &lt;/toolbar&gt;
 *   &lt;popup&gt; &lt;item .../&gt; &lt;separator/&gt; &lt;/popup&gt;
 *   &lt;statusbar protocols="true"/&gt;
 * &lt;/mainwindow&gt;
 * </pre>
 *
 * Names, status texts and tool tips are translation keys. The window's centre is a UINavigator
 * whose tree holds the navigation metadata's nodes. A TreeNode whose is_parent_node is 1 is a
 * folder at the top of the tree and holds the nodes of its object_category; a node of a category
 * with no folder stands at the top. Among siblings, each node's next_node_name names the node
 * shown after it. A LeafNode of the same name gives a node its leaf icon. In the tree-less mode
 * (EngineUtilities.getConfigMode() other than 0) the tree is hidden.
 */
public class UIWindowXMLDriver implements UIWindowDriverIfc
{
	private static final PnmLogger LOG = PnmLogger.getPnmLogger(UIWindowXMLDriver.class);

	/** Setting naming the main-window definition resource */
	public static final String MAIN_WINDOW_PROPERTY = "global.mainwindow";

	/** Type of the application's primary window */
	private static final int PRIMARY_WINDOW_TYPE = 6;

	/**
	 * Set only by a successful loadData, and buildWindow reads it without a check, so loadData
	 * comes first.
	 */
	private Document m_definition;

	/**
	 * Loads the given properties file into the System properties.
	 *
	 * @return false when there is no such file or it can't be read
	 */
	public static boolean loadPropertiesFile(String in_sPropFileName)
	{
		boolean bLoaded = false;
		// A null name returns false without logging anything.
		if (null != in_sPropFileName)
		{
			try (FileInputStream oInput = new FileInputStream(in_sPropFileName))
			{
				// Keys already in the System properties are overwritten here, unlike
				// PnmMain.loadSettings, which keeps them.
				System.getProperties().load(oInput);
				bLoaded = true;
			}
			catch (IOException e)
			{
				LOG.error("loadPropertiesFile - Cannot load " + in_sPropFileName + ": " + e.getMessage());
			}
		}

		return bLoaded;
	}

	/**
	 * Reads the main-window definition.
	 *
	 * @return false when it can't be found or read
	 */
	public boolean loadData()
	{
		String sDefinition = System.getProperty(MAIN_WINDOW_PROPERTY);
		boolean bLoaded = false;
		// Falls back to this class's own loader until PnmMain.start has set the CSS class loader.
		ClassLoader oLoader = (null == EngineUtilities.getCssClassLoader())
				? UIWindowXMLDriver.class.getClassLoader() : EngineUtilities.getCssClassLoader();
		// ClassLoader resource names take no leading slash; they are already counted from the
		// root.
		try (InputStream oInput = oLoader.getResourceAsStream(sDefinition))
		{
			if (null == oInput)
			{
				LOG.error("loadData - Main window definition not found: " + sDefinition);
			}
			else
			{
				// A parse failure leaves any earlier definition in place and returns false.
				m_definition = PnmDocumentBuilder.getDocumentBuilder().parse(oInput);
				bLoaded = true;
			}
		}
		catch (IOException | SAXException e)
		{
			LOG.error("loadData - Cannot read main window definition " + sDefinition + ": " + e.getMessage());
		}

		return bLoaded;
	}

	/**
	 * Builds the primary window from the definition read by loadData.
	 */
	@Override
	public PnmWindowIfc buildWindow()
	{
		Element oRoot = m_definition.getDocumentElement();
		UIWindow oWindow = new UIWindow(attribute(oRoot, "title"), PRIMARY_WINDOW_TYPE);
		// Without an icon attribute the window keeps its default icon.
		if (null != attribute(oRoot, "icon"))
		{
			oWindow.setWindowIcon(attribute(oRoot, "icon"));
		}

		for (Element oPart : children(oRoot))
		{
			switch (oPart.getTagName())
			{
				case "menu":
					addMenu(oWindow, oPart);
					break;
				case "toolbar":
					addToolBar(oWindow, oPart);
					break;
				case "popup":
					addPopup(oWindow, oPart);
					break;
				case "statusbar":
					// A missing protocols attribute gives null, which parseBoolean reads as false.
					oWindow.addStatusBar(Boolean.parseBoolean(attribute(oPart, "protocols")));
					break;
				default:
					// An unknown part is logged and skipped; the rest of the window is still
					// built.
					LOG.warn("buildWindow - Unknown main window part: " + oPart.getTagName());
			}
		}

		// The navigator takes the window's popup menu, so it comes after the popup items
		UINavigator oNavigator = new UINavigator();
		oWindow.setCenterComponent(oNavigator);
		oNavigator.setContainer(oWindow);
		addTreeNodes(oNavigator);
		// The tree is filled in both modes; in the tree-less mode only its divider goes.
		if (EngineUtilities.getConfigMode() != 0)
		{
			oNavigator.removeDivider();
		}

		return oWindow;
	}

	private static void addMenu(UIWindow in_oWindow, Element in_oMenu)
	{
		String sMenu = attribute(in_oMenu, "name");
		// Entries are added to a menu by its name, so the menu must exist before its entries.
		in_oWindow.addPulldownMenu(sMenu, attribute(in_oMenu, "mnemonic"));
		for (Element oItem : children(in_oMenu))
		{
			switch (oItem.getTagName())
			{
				case "item":
					in_oWindow.addPulldownMenuItem(sMenu, attribute(oItem, "name"), attribute(oItem, "status"),
							attribute(oItem, "mnemonic"), attribute(oItem, "accelerator"),
							attribute(oItem, "class"), attribute(oItem, "operation"));
					break;
				case "checkitem":
					in_oWindow.addPulldownCheckBoxMenuItem(sMenu, attribute(oItem, "name"), attribute(oItem, "status"),
							attribute(oItem, "mnemonic"), attribute(oItem, "accelerator"),
							attribute(oItem, "class"), attribute(oItem, "operation"));
					break;
				case "separator":
					in_oWindow.addMenuItemSeparator(sMenu);
					break;
				default:
					LOG.warn("addMenu - Unknown menu entry: " + oItem.getTagName());
			}
		}
	}

	private static void addToolBar(UIWindow in_oWindow, Element in_oToolBar)
	{
		for (Element oItem : children(in_oToolBar))
		{
			switch (oItem.getTagName())
			{
				case "item":
					in_oWindow.addToolBarItem(attribute(oItem, "name"), attribute(oItem, "status"),
							attribute(oItem, "icon"), attribute(oItem, "tooltip"),
							attribute(oItem, "class"), attribute(oItem, "operation"));
					break;
				case "separator":
					in_oWindow.addToolBarSeparator();
					break;
				default:
					LOG.warn("addToolBar - Unknown tool bar entry: " + oItem.getTagName());
			}
		}
	}

	private static void addPopup(UIWindow in_oWindow, Element in_oPopup)
	{
		for (Element oItem : children(in_oPopup))
		{
			switch (oItem.getTagName())
			{
				case "item":
					// A null menu name addresses the window's popup menu, as the separator below
					// does.
					in_oWindow.addPopupMenuItem(null, attribute(oItem, "name"), attribute(oItem, "status"),
							attribute(oItem, "mnemonic"), attribute(oItem, "accelerator"),
							attribute(oItem, "class"), attribute(oItem, "operation"));
					break;
				case "separator":
					in_oWindow.addMenuItemSeparator(null);
					break;
				default:
					LOG.warn("addPopup - Unknown popup entry: " + oItem.getTagName());
			}
		}
	}

	/**
	 * Puts the navigation metadata's nodes in the tree: the folders and the nodes of no folder at
	 * the top, each folder's nodes under it.
	 */
	private static void addTreeNodes(UINavigator in_oNavigator)
	{
		// Folders are collected in a first pass so that each node finds its folder whatever the
		// enumeration order.
		List<TreeNode> aoTop = new ArrayList<>();
		Map<Integer, List<TreeNode>> oInFolder = new HashMap<>();
		// TreeNode.getInstances() is a raw Enumeration of TreeNodes
		@SuppressWarnings("unchecked")
		List<TreeNode> aoNodes = Collections.list(TreeNode.getInstances());

		for (TreeNode oNode : aoNodes)
		{
			if (oNode.get_is_parent_node() == 1)
			{
				aoTop.add(oNode);
				// With two folders of one category the later list replaces the earlier, and both
				// folders show the same children.
				oInFolder.put(oNode.get_object_category(), new ArrayList<>());
			}
		}
		for (TreeNode oNode : aoNodes)
		{
			if (oNode.get_is_parent_node() != 1)
			{
				List<TreeNode> aoFolder = oInFolder.get(oNode.get_object_category());
				if (null != aoFolder)
				{
					aoFolder.add(oNode);
				}
				else
				{
					// A node of a category with no folder stands at the top, ordered among the
					// folders.
					aoTop.add(oNode);
				}
			}
		}

		for (TreeNode oNode : inNextOrder(aoTop))
		{
			// A null parent puts the node at the root; each folder is added before its children,
			// which name it as their parent.
			in_oNavigator.addNodeToParent(null, oNode.get_node_name(), leafIcon(oNode), null, null);
			if (oNode.get_is_parent_node() == 1)
			{
				for (TreeNode oChild : inNextOrder(oInFolder.get(oNode.get_object_category())))
				{
					in_oNavigator.addNodeToParent(oNode.get_node_name(), oChild.get_node_name(), leafIcon(oChild), null, null);
				}
			}
		}
	}

	/**
	 * Orders siblings by their next_node_name: each run starts at a node no sibling names as its
	 * next (runs by node name), and nodes left over (in a loop) come last.
	 */
	private static List<TreeNode> inNextOrder(List<TreeNode> in_aoSiblings)
	{
		// Example: A names C as next, B and C name none; the firsts are A and B, so the order is
		// A, C, B.
		Map<String, TreeNode> oByName = new HashMap<>();
		Set<String> oNamedAsNext = new HashSet<>();
		for (TreeNode oNode : in_aoSiblings)
		{
			// With duplicate names the later node wins the map; the earlier is still appended by
			// the last pass.
			oByName.put(oNode.get_node_name(), oNode);
			oNamedAsNext.add(oNode.get_next_node_name());
		}

		List<TreeNode> aoFirsts = new ArrayList<>();
		for (TreeNode oNode : in_aoSiblings)
		{
			if (!oNamedAsNext.contains(oNode.get_node_name()))
			{
				aoFirsts.add(oNode);
			}
		}
		// Sorting the run starts by name makes the result independent of the enumeration order.
		aoFirsts.sort(Comparator.comparing(TreeNode::get_node_name));

		List<TreeNode> aoOrdered = new ArrayList<>();
		for (TreeNode oFirst : aoFirsts)
		{
			// The contains check ends a walk at a loop or at a node an earlier run already took.
			for (TreeNode oNode = oFirst; null != oNode && !aoOrdered.contains(oNode); oNode = oByName.get(oNode.get_next_node_name()))
			{
				aoOrdered.add(oNode);
			}
		}
		// Nodes reached only inside a loop, say X and Y naming each other, are appended in input
		// order.
		for (TreeNode oNode : in_aoSiblings)
		{
			if (!aoOrdered.contains(oNode))
			{
				aoOrdered.add(oNode);
			}
		}
		return aoOrdered;
	}

	private static String leafIcon(TreeNode in_oNode)
	{
		// Null when there is no LeafNode of that name; the node then gets no leaf icon.
		LeafNode oLeaf = LeafNode.getByKeys(in_oNode.get_node_name());
		return (null == oLeaf) ? null : oLeaf.get_icon_name();
	}

	private static List<Element> children(Element in_oParent)
	{
		List<Element> aoChildren = new ArrayList<>();
		NodeList oNodes = in_oParent.getChildNodes();
		for (int i = 0; i < oNodes.getLength(); i++)
		{
			// Only elements count; whitespace text and comments between them are left out, in
			// document order.
			if (oNodes.item(i).getNodeType() == Node.ELEMENT_NODE)
			{
				aoChildren.add((Element) oNodes.item(i));
			}
		}
		return aoChildren;
	}

	/**
	 * @return the attribute's value, or null when the element doesn't have it
	 */
	private static String attribute(Element in_oElement, String in_sName)
	{
		// DOM getAttribute gives no null for a missing attribute; hasAttribute makes absence show
		// as null, which the icon check relies on.
		return in_oElement.hasAttribute(in_sName) ? in_oElement.getAttribute(in_sName) : null;
	}
}
