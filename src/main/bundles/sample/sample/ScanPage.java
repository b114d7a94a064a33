package sample;

import java.awt.BorderLayout;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import pnm.newgui.common.DepResult;
import pnm.newgui.common.DepTrigger;
import pnm.newgui.common.LocationInfo;
import pnm.newgui.common.NewGuiDataEventsListener;
import pnm.newgui.common.NewGuiDependencyMgr;
import pnm.newgui.common.NewGuiFieldsManager;
import pnm.newgui.common.NewGuiTablesManager;
import pnm.newgui.common.NewGuiUtilities;
import pnm.newgui.common.NewGuiWindow;
import pnm.newgui.common.PnmFieldsListener;
import pnm.newgui.common.PnmTablesListener;
import pnm.newgui.common.UIConfigFieldsDistributor;
import pnm.ui.UIConfigField;
import pnm.ui.UIConfigTable;
import pnm.util.PnmEvent;
import pnm.util.PnmEventDistributor;

/**
 * The custom page of the sample device's Scan node (its tree node names this class): the Scan
 * window's fields and its scan list table, shown in a frame of its own in place of the window
 * built from the metadata. The window (XWindow) keeps the values and tells the page of them
 * through the two managers; the page lays the fields out, adds channels to the list and makes the
 * hold and resume times read only while scanning is off. It comes with the bundle and is loaded
 * through the CSS class loader.
 */
public class ScanPage implements NewGuiWindow, NewGuiDataEventsListener, NewGuiDependencyMgr, UIConfigFieldsDistributor
{
	/**
	 * The window is found by this name when events are sent to it, and getWindowName reports the
	 * same name, so both refer to one window.
	 */
	private static final String WINDOW_NAME = "Scan";
	/**
	 * The table the page draws in its own scroll pane and adds channel rows to.
	 */
	private static final String SCAN_TABLE = "Scan_List";

	private final JInternalFrame m_frame = new JInternalFrame();
	private final NewGuiFieldsManager m_fields = new NewGuiFieldsManager(this);
	private final NewGuiTablesManager m_tables = new NewGuiTablesManager(this);
	// The dependency, one result per value of its trigger
	private final Map<DepTrigger, DepResult> m_dependency = new LinkedHashMap<DepTrigger, DepResult>();
	/**
	 * Set by the window and only handed back through getWindowId.
	 */
	private Object m_windowId;
	// Set once the page is laid out: value changes are then checked against the dependency
	private boolean m_bBuilt = false;

	public ScanPage()
	{
		// There is one entry for each value of Scan_Enabled. With only the first, turning scanning
		// back on would leave the two times read only.
		addDependency("Scan_Enabled:0", new DepResult("Scan_Hold_Time,Scan_Resume_Delay", DepResult.NOVALCHANGE, DepResult.NONEDITABLE));
		addDependency("Scan_Enabled:1", new DepResult("Scan_Hold_Time,Scan_Resume_Delay", DepResult.NOVALCHANGE, DepResult.EDITABLE));

		// Closing goes through the window, which asks first when it is modified, then calls closeWindow
		m_frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		m_frame.addInternalFrameListener(new InternalFrameAdapter()
		{
			@Override
			public void internalFrameClosing(InternalFrameEvent e)
			{
				// The event carries no arguments; the window decides whether the frame closes.
				sendToWindow("win13__user_exit", null);
			}
		});
	}

	private void addDependency(String trigger, DepResult result)
	{
		// Both halves point back at this page. A matching trigger then reaches triggerDependency,
		// and the result's changes come back through setFieldValue and setFieldEnabledState.
		DepTrigger oTrigger = new DepTrigger(trigger);
		oTrigger.setNewGuiDependencyMgr(this);
		result.setNewGuiDependencyMgr(this);
		// The trigger object made here is the one triggerDependency is later handed, so the lookup
		// there finds this result.
		m_dependency.put(oTrigger, result);
	}

	private static void sendToWindow(String event, Object[] args)
	{
		// The window is looked up by name on every call rather than kept by the page.
		PnmEventDistributor.generateEvent(new PnmEvent(event, args), NewGuiUtilities.getWindow(WINDOW_NAME));
	}

	/**
	 * Adds a channel to the scan list, numbered after the rows there.
	 */
	private void addScanChannel()
	{
		NewGuiTablesManager.TableInfo oTable = m_tables.getTableInfo(SCAN_TABLE);
		// Numbered from the current row count: with 3 rows the new channel is 4.
		Integer oChannel = Integer.valueOf(oTable.getNumberOfRows() + 1);
		if (oTable.getNumberOfRows() > 0)
		{
			m_tables.addDynamicTableRow(SCAN_TABLE, oChannel.intValue());
		}
		else
		{
			// The manager reaches the window through a field of a row, so the first row is asked
			// of the window directly, the way the manager asks it
			sendToWindow("win47__add_table_row", new Object[] { oTable.getTableObject(), SCAN_TABLE, oChannel });
		}
	}

	//
	//	NewGuiWindow
	//

	/**
	 * Called each time the window shows itself; the first time, once its fields and rows are
	 * there, the page is laid out.
	 */
	@Override
	public void showWindow()
	{
		// The page is built only on the first show. Closing hides the frame rather than disposing
		// of it, so later shows just bring it up again.
		if (!m_bBuilt)
		{
			Map<LocationInfo, String> oFieldsMap = new HashMap<LocationInfo, String>();
			oFieldsMap.put(new LocationInfo(0, 0, 0), "Scan_Enabled");
			oFieldsMap.put(new LocationInfo(0, 1, 0), "Scan_Hold_Time");
			oFieldsMap.put(new LocationInfo(0, 2, 0), "Scan_Resume_Delay");

			// The window leaves its table to the page, undrawn
			UIConfigTable oTable = m_tables.getTableInfo(SCAN_TABLE).getTableObject();
			oTable.setPaintComponent(true);
			JScrollPane oList = new JScrollPane(oTable);
			oList.setBorder(BorderFactory.createTitledBorder("Scan list"));
			oTable.setScrollPaneHandle(oList);
			JButton oAdd = new JButton("Add channel");
			oAdd.addActionListener(e -> addScanChannel());

			JPanel oPage = new JPanel(new BorderLayout());
			// Passing the page as distributor makes the group ask getControlForField for the
			// control of each of the three fields.
			oPage.add(NewGuiUtilities.createUIGroup(null, "Scan", 0, this, oFieldsMap, null), BorderLayout.NORTH);
			oPage.add(oList, BorderLayout.CENTER);
			oPage.add(oAdd, BorderLayout.SOUTH);
			m_frame.setContentPane(oPage);
			m_frame.pack();

			// Set only after the controls exist and before the startup check. From here on, value
			// changes are passed on to the dependency.
			m_bBuilt = true;
			runStartupDependencies_AfterGUI();
		}
		NewGuiUtilities.handleShowWindow(m_frame);
	}

	@Override
	public void closeWindow()
	{
		// Queued to the event thread, since the window may call this from another thread. The
		// frame is only hidden, so the built page is kept for the next show.
		SwingUtilities.invokeLater(() -> m_frame.setVisible(false));
	}

	@Override
	public String getWindowName()
	{
		return WINDOW_NAME;
	}

	@Override
	public PnmFieldsListener getPnmFieldsListener()
	{
		return m_fields.getPnmFieldsListener();
	}

	@Override
	public PnmTablesListener getPnmTablesListener()
	{
		return m_tables.getPnmTablesListener();
	}

	@Override
	public JInternalFrame getJInternalFrame()
	{
		return m_frame;
	}

	/**
	 * The values are the window's fields, which the window writes; the page keeps none of its own.
	 */
	@Override
	public void applyChanges()
	{
	}

	/**
	 * The fields check their own values; the page adds no rule of its own.
	 */
	@Override
	public boolean validateOnWrite(Object[] args)
	{
		return true;
	}

	@Override
	public boolean runPreWriteProcessing(boolean isForWrite)
	{
		return true;
	}

	@Override
	public void setWindowId(Object windId)
	{
		m_windowId = windId;
	}

	@Override
	public Object getWindowId()
	{
		return m_windowId;
	}

	@Override
	public boolean hasCustomReport()
	{
		return false;
	}

	@Override
	public void printCustomReport(FileWriter fout)
	{
	}

	@Override
	public void handleScreensReady()
	{
	}

	//
	//	UIConfigFieldsDistributor: a control of its own for each field laid out, bound to the field
	//

	@Override
	public UIConfigField getControlForField(String fieldName, int fieldType)
	{
		return m_fields.createNewGuiManagedDefaultControl(fieldName);
	}

	//
	//	NewGuiDataEventsListener: the page is laid out when first shown, so only value changes count
	//

	@Override
	public void tableAdded(String tableName)
	{
	}

	@Override
	public void dynamicTableRowAdded(String tableName, String fieldName)
	{
	}

	@Override
	public void dynamicTableRowRemoved(String tableName, String fieldName)
	{
	}

	@Override
	public void fieldAdded(String fieldName)
	{
	}

	/**
	 * The dependency has no trigger in the table.
	 */
	@Override
	public void tableFieldValueSet(String tableName, String fieldName, int rowNumber, String value, boolean canBeEdited,
			boolean isEnabled, boolean isVisible, String customParameters)
	{
	}

	@Override
	public void nontableFieldValueSet(String fieldName, String value, boolean canBeEdited, boolean isEnabled,
			boolean isVisible, String customParameters)
	{
		for (DepTrigger oTrigger : m_dependency.keySet())
		{
			// Each trigger is offered the change and itself decides whether the field and value
			// match it.
			oTrigger.checkDependencyTriggered(fieldName, value);
		}
	}

	@Override
	public boolean isFieldChangeNotificationOn()
	{
		// Off until the page is built, so no dependency runs against controls not made yet.
		return m_bBuilt;
	}

	//
	//	NewGuiDependencyMgr: the dependency's fields are outside the table, one instance each
	//

	@Override
	public String getFieldValueForCurrentDependency(String fieldName, int rowNumber)
	{
		// The row is ignored: every field of the dependency sits outside the table.
		return m_fields.getFieldValue(fieldName);
	}

	@Override
	public int getFieldInstancesCount(String fieldName)
	{
		return 1;
	}

	@Override
	public void triggerDependency(DepTrigger dependencyTrigger, int curRow)
	{
		// Only triggers made in addDependency hold this page as manager, so the lookup finds a
		// result.
		m_dependency.get(dependencyTrigger).triggerDependencyResult();
	}

	/**
	 * The dependency has no custom action.
	 */
	@Override
	public void customActionPerform(int customId, String sFieldName, String sResultValue)
	{
	}

	@Override
	public void setFieldValue(String fieldName, String sValue, String customParameters)
	{
		m_fields.setFieldValue(fieldName, sValue, true);
	}

	/**
	 * The dependency changes no enum list.
	 */
	@Override
	public void setEnumListId(String sFieldName, int nListId, String sEnablingFields)
	{
	}

	@Override
	public void setFieldEnabledState(String sFieldName, boolean isEnabled, String customParameters)
	{
		m_fields.setFieldEnabledState(sFieldName, isEnabled);
	}

	/**
	 * Nothing: the dependency sets the state of the page's controls, so it runs after them.
	 */
	@Override
	public void runStartupDependencies_BeforeGUI()
	{
	}

	/**
	 * Gives the fields the state the dependency gives their current values.
	 */
	@Override
	public void runStartupDependencies_AfterGUI()
	{
		for (DepTrigger oTrigger : m_dependency.keySet())
		{
			// Runs once the controls exist, so the hold and resume times start in the state the
			// current Scan_Enabled value gives them.
			oTrigger.checkInitialDependencyTriggered();
		}
	}

	/**
	 * The page adds no condition of its own to writing.
	 */
	@Override
	public boolean isWriteOk(boolean bNotifyUser)
	{
		return true;
	}
}
