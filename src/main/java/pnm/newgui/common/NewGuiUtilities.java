package pnm.newgui.common;

import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyVetoException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;

import pnm.config.configmetadata.ConfigurationFields;
import pnm.config.configwindow.IntegerXField;
import pnm.config.configwindow.Window;
import pnm.config.configwindow.XField;
import pnm.config.configwindow.XWindow;
import pnm.config.core.EnumList;
import pnm.config.core.EnumValue;
import pnm.config.misc.Constants;
import pnm.config.misc.Convert;
import pnm.config.misc.Operator;
import pnm.navigation.TreeNode;
import pnm.ui.PnmDialog;
import pnm.ui.PnmField;
import pnm.ui.UIConfigField;
import pnm.ui.UIConfigGroup;
import pnm.ui.UIFloatField;
import pnm.ui.UIIntField;
import pnm.ui.UINavigator;
import pnm.ui.UIWindow;
import pnm.util.EngineUtilities;
import pnm.util.PnmEvent;
import pnm.util.PnmEventDistributor;
import pnm.util.PnmLogger;
import pnm.util.Translator;

/**
 * Static helpers shared by the configuration windows: window creation, field lookup by name, value
 * and enabled-state updates, message boxes and group layout.
 */
public class NewGuiUtilities {

	private static final PnmLogger LOG = PnmLogger.getPnmLogger(NewGuiUtilities.class);

	/**
	 * Factory method for instantiating a new GUI class object by TreeNode keys.
	 * A TreeNode provides the name of the NewGuiXXX class object that should be
	 * instantiated.  Additionally, the creation of the new GUI class object also
	 * sets the "title" of the GUI window to the translated TreeNode label.
	 * @param treeNodeKeyStr (String) Main and Secondary TreeNode ID keys in string format for designated TreeNode
	 * @return (NewGuiWindow) Reference to NewGuiWindow object for specified treeNodeKeyStr
	 */
	public static NewGuiWindow createNewGuiWindow (String treeNodeKeyStr) {
		// The enter and exit log tags say getGuiClassForTreeNode although the method is
		// createNewGuiWindow.
		LOG.enter("getGuiClassForTreeNode", treeNodeKeyStr);
		NewGuiWindow ngw = null;
		// An unknown key, a class that fails to load or a class that is not a NewGuiWindow all end
		// in a null return; failures are logged, never thrown.
		TreeNode treeNode = TreeNode.getByKeys(treeNodeKeyStr);
		if (null != treeNode) {
			String className = treeNode.getNewGuiClassName();
			try {
				// The class name comes from the TreeNode record and is loaded through the engine's
				// class loader, so the class needs a public no-argument constructor.
				Class tnNgwClass = EngineUtilities.getCssClassLoader().loadClass(className);
				if (null != tnNgwClass) {
					Object ngwObject = tnNgwClass.newInstance();
					// An object of any other type is dropped, and null is returned.
					if (ngwObject instanceof NewGuiWindow) {
						ngw = (NewGuiWindow) ngwObject;
					}
				}
			} catch (ClassNotFoundException cnfx) {
				LOG.error(new StringBuilder("getGuiClassForTreeNode - Class not Found: ").append(className));
			} catch (InstantiationException iex) {
				LOG.error(new StringBuilder("getGuiClassForTreeNode - Cannot Instantiate: ").append(className).append(". Reason: ").append(iex.getMessage()));
			} catch (Exception ex) {
				LOG.error(new StringBuilder("getGuiClassForTreeNode - Exception (" + ex + ") occured while loading: ").append(className));
			}
		}
		// A window with no internal frame is still returned, just without the listener, title and
		// frame settings.
		if (null != ngw && null != ngw.getJInternalFrame()) {
			JInternalFrame ngwFrame = ngw.getJInternalFrame();
			// always add a FrameEventsHandler
			FrameEventsHandler frameEventsHandler = new FrameEventsHandler(treeNodeKeyStr, ngw.getJInternalFrame()); 
            ngwFrame.addInternalFrameListener(frameEventsHandler);
			// set the title text
			ngwFrame.setTitle(Translator.defaultTranslate(4, treeNodeKeyStr));
			// set other frame attributes
			ngwFrame.setClosable(true);
			ngwFrame.setMaximizable(true);
			ngwFrame.setIconifiable(true);
			ngwFrame.setResizable(true);
			// A null frame icon removes the icon from the title bar.
			ngwFrame.setFrameIcon(null);
		}
		LOG.exit("getGuiClassForTreeNode", ngw);
		return ngw;
	}

	/**
	 * Updates the range (min/max values) of the UI control from the limits of the
	 * corresponding integer configuration field.
	 * @param xfield (XField) Reference to the configuration field object that corresponds to this UI control
	 * @param uiField (UIConfigField) Reference to the UI control that corresponds to this configuration field
	 */
	public static void updateControlMinAndMaxValues (XField xfield, UIConfigField uiField) {
		// Only integer configuration fields carry a min and max that can be converted for display.
		if ((null == xfield) || (null == uiField) || (false == (xfield instanceof IntegerXField))) {
			// don't do anything
			return;
		}
		boolean validField = false;
		if (uiField instanceof UIFloatField) {
			validField = true;
		} else if (uiField instanceof UIIntField) {
			validField = true;
		}
		if (false == validField) {
			// don't do anything
			return;
		}

		// The stored limits are in database units; the operator and operand map them to UI units
		// the same way as the value itself.
		IntegerXField intXField = (IntegerXField) xfield;
		Operator operator = Operator.fromInt(intXField.get_integer_operator());
		// setBoundaryValues takes the maximum first and the minimum second.
		double maxValue = Convert.convertToUi(intXField.get_max_value(), operator, intXField.get_integer_operand());
		double minValue = Convert.convertToUi(intXField.get_min_value(), operator, intXField.get_integer_operand());
		if (uiField instanceof UIFloatField) {
			((UIFloatField) uiField).setBoundaryValues(maxValue, minValue);
		} else {
			((UIIntField) uiField).setBoundaryValues((int) Math.round(maxValue), (int) Math.round(minValue));
		}
	}

	/**
	 * Set the integer field range from the given UI values.
	 * @param newMax (String) The new maximum value
	 * @param newMin (String) The new minimum value
	 * @param xfield (XField) Reference to the configuration field object that corresponds to this UI control
	 * @param uiField (UIConfigField) Reference to the UI control that corresponds to this configuration field
	 */
	public static void setFieldRange (String newMax, String newMin, XField xfield, UIConfigField uiField) {
		// need to convert the integer values from UI operand to DB operand
		int integerOperator = xfield.get_integer_operator();

		// A non-numeric input throws NumberFormatException before the field is changed.
		double rangeMax = Double.parseDouble(newMax);
		double rangeMin = Double.parseDouble(newMin);
		Operator operator = Operator.fromInt(integerOperator);
		// This is the inverse of updateControlMinAndMaxValues: UI limits are converted back to
		// database units and rounded before they are stored.
		double max = Convert.convertToDb(rangeMax, operator, xfield.get_integer_operand());
		double min = Convert.convertToDb(rangeMin, operator, xfield.get_integer_operand());
		xfield.set_max_value((int) Math.round(max));
		xfield.set_min_value((int) Math.round(min));

		// An integer control parses the raw strings again with Integer.parseInt, so a UI value
		// such as "2.5" throws here, after the field limits have already been stored.
		if (uiField instanceof UIIntField) {
			((UIIntField) uiField).setBoundaryValues(Integer.parseInt(newMax), Integer.parseInt(newMin));
		} else if (uiField instanceof UIFloatField) {
			((UIFloatField) uiField).setBoundaryValues(Double.parseDouble(newMax), Double.parseDouble(newMin));
		}
	}

	/**
	 * For integer fields that represent frequencies, the UI control should display the frequencies
	 * in megahertz.  If a frequency has a fractional value, like .5, the value will be displayed using the
	 * double value, otherwise the decimal places will be removed.
	 * @param frequencyInIntForm (int) Input frequency expressed as an integer
	 * @return (String) String equivalent of the input integer frequency
	 */
	public static String intFreqToDisplayStr (int frequencyInIntForm) {
		// The integer is in hertz. For example, 2400000 gives "2.4", and 3000000 gives "3.0",
		// which is shortened to "3".
		String frequencyStr = String.valueOf(frequencyInIntForm / 1E6);
		if (frequencyStr.endsWith(".0")) {
			frequencyStr = frequencyStr.substring(0, frequencyStr.length() - 2);
		}
		return frequencyStr;
	}

	/**
	 * The UINavigator supplies a method to set the tree selection.
	 * The untranslated name of the node needs to be supplied.
	 * @param nodeName - untranslated node name
	 */
	public static void setTreeSelection (String nodeName) {
		LOG.trace("NewGuiUtilities.setTreeSelection: " + nodeName);
		// Assumes the main window's center component is the navigator; any other type throws
		// ClassCastException.
		UINavigator nav = (UINavigator) EngineUtilities.getMainApplicationWindow().getCenterComponent();
		if (null != nav) {
			nav.setTreeSelection(nodeName);
		} else {
			LOG.warn("NewGuiUtilities.setTreeSelection: nav is null");
		}
	}

	/**
	 * Clears the tree selection if the given node is currently selected.
	 * The untranslated name of the node needs to be supplied.
	 * @param nodeName - untranslated node name
	 */
	public static void clearTreeSelection (String nodeName) {
		UINavigator nav = (UINavigator) EngineUtilities.getMainApplicationWindow().getCenterComponent();
		// Unlike setTreeSelection, this has no null check on the navigator.
		String selectedNode = nav.getSelectedUntranslatedNodeName();
		if (null != selectedNode) {
			if (selectedNode.equals(nodeName)) {
				nav.clearTreeSelection();
			}
		}
	}

	/**
	 * This is public method to get field value using only field name and window name.
	 * @param inWindowName
	 * @param forFieldName
	 * @return
	 */
	public static String getFieldValue (String inWindowName, String forFieldName) {
		String fieldValueFromDb = null;
		XField fieldInWindow = getField(inWindowName, forFieldName);
		if (null != fieldInWindow) {
			fieldValueFromDb = fieldInWindow.get_current_value();
		}
		return fieldValueFromDb;
	}

	/**
	 * This is public method to get XField object using only field name and window name.
	 * @param fromWindowName
	 * @param forFieldName
	 * @return
	 */
	public static XField getField (String fromWindowName, String forFieldName) {
		LOG.enter("getField", fromWindowName, forFieldName);
		XField retFieldWrapper = null;
		XField tempFieldWrapper = null;
		XWindow windowWrapper = NewGuiUtilities.getWindow(fromWindowName);
		if (null != windowWrapper) {
			// first get its field wrapper from config window
			Enumeration fields = windowWrapper.getFieldsInWindow();
			// The first case-insensitive name match wins, so duplicate names resolve to whichever
			// the enumeration returns first.
			while (fields.hasMoreElements() && null == retFieldWrapper) {
				tempFieldWrapper = (XField) fields.nextElement();
				// A null field name throws NullPointerException.
				if (forFieldName.equalsIgnoreCase(tempFieldWrapper.get_field_name())) {
					retFieldWrapper = tempFieldWrapper;
				}
			}
			if (null == retFieldWrapper) {
				LOG.error("getField" + " - Couldn't find field: " + forFieldName + " return null for getField().");
			}
		} else {
			LOG.error("getField" + " - Couldn't find window: " + fromWindowName + " return null for getField().");
		}
		LOG.exit("getField", retFieldWrapper);
		return retFieldWrapper;
	}

	/**
	 * This is public method to get window using only window name.
	 * @param forWindowName
	 * @return
	 */
	public static XWindow getWindow (String forWindowName) {
		LOG.enter("getWindow", forWindowName);
		XWindow retWindowWrapper = null;
		XWindow tempWindow = null;

		Enumeration windows = Window.getInstances();
		while (windows.hasMoreElements() && null == retWindowWrapper) {
			tempWindow = (XWindow) windows.nextElement();
			// Window names are compared case-insensitively, and a null name throws
			// NullPointerException.
			if (forWindowName.equalsIgnoreCase(tempWindow.get_window_name())) {
				retWindowWrapper = tempWindow;
			}
		}
		if (null == retWindowWrapper) {
			LOG.error("getWindow" + " - Couldn't find window: " + forWindowName + " returning null for getWindow()");
		}
		LOG.exit("getWindow", retWindowWrapper);
		return retWindowWrapper;
	}

	/**
	 * Method to set display value for the specified field, this method is for programmer convenience.
	 * It internally gets the XField object and generates a value change event for it.
	 * @param inWindowName (String) Window Name attribute
	 * @param forFieldName (String) Field Name attribute
	 * @param setValue (String) Field value expressed as a String
	 * @param forceUpdate (boolean) Flag passed on as the dependency update flag
	 */
	public static void updatePnmFieldValue (String inWindowName, String forFieldName, String setValue, boolean forceUpdate) {
		// Looks the field up by name and routes through the event distributor, not a direct state
		// change.
		XField field = NewGuiUtilities.getField(inWindowName, forFieldName);
		if (null != field) {
			updatePnmFieldValue(field, setValue, forceUpdate);
		} else {
			LOG.error("updatePnmFieldValue - cannot find field object for field" + forFieldName + " on screen " + inWindowName);
		}
	}

	/**
	 * Method to set display value for the specified field, this method is for programmer convenience.
	 * It internally gets the XField object and uses that to update the UI for the user.
	 * The update is done on the calling thread.
	 * @param inWindowName (String) Window Name attribute
	 * @param forFieldName (String) Field Name attribute
	 * @param setValue (String) Field value expressed as a String
	 */
	public static void updatePnmFieldValueCurrentThread (String inWindowName, String forFieldName, String setValue) {
		XField field = NewGuiUtilities.getField (inWindowName, forFieldName);
		if (null != field) {
			updatePnmFieldValueCurrentThread(field, setValue);
		} else {
			LOG.error("updatePnmFieldValueCurrentThread - cannot find field object for field" + forFieldName + " on screen " + inWindowName);
		}
	}


	/**
	 * This method will update field object state - change of value gets propagated to UI.
	 * Note that calling thread will do this update action.
	 * @param field
	 * @param value
	 */
	public static void updatePnmFieldValueCurrentThread (XField field, Object value) {
		// Three arguments: the value, notify listeners, force update. With no fourth flag,
		// dependencies follow setState's default handling.
		if (null != field) {
			Object[] args = new Object[3];
			args[0] = value;
			args[1] = Boolean.TRUE;							// notify listeners
			args[2] = Boolean.TRUE;							// force value update
			field.setState("Value_Change", args);
		} else {
			LOG.error("updatePnmFieldValueCurrentThread - field object is null");
		}
	}


	/**
	 * Sets the current value of the specified field directly, without generating events.
	 * @param inWindowName (String) Window Name attribute
	 * @param forFieldName (String) Field Name attribute
	 * @param setValue (String) Field value expressed as a String
	 */
	public static void updatePnmFieldValueSilent (String inWindowName, String forFieldName, String setValue) {
		// Only the current value changes, so the field can show as dirty against its saved value.
		XField field = NewGuiUtilities.getField(inWindowName, forFieldName);
		if (null != field) {
			field.set_current_value(setValue);
		} else {
			// The log tag names updatePnmFieldValue, not this method.
			LOG.error("updatePnmFieldValue - cannot find field object for field" + forFieldName + " on screen " + inWindowName);
		}
	}


	/**
	 * Sets the current, saved and commit values of the specified field directly, without generating events.
	 * By updating all three values to the new value, the field does not show as dirty.
	 * @param inWindowName (String) Window Name attribute
	 * @param forFieldName (String) Field Name attribute
	 * @param setValue (String) Field value expressed as a String
	 */
	public static void updatePnmAllValuesForFieldSilent (String inWindowName, String forFieldName, String setValue) {
		XField field = NewGuiUtilities.getField(inWindowName, forFieldName);
		if (null != field) {
			field.set_current_value(setValue);
			field.set_saved_value(setValue);
			field.set_commit_value(setValue);
		} else {
			LOG.error("updatePnmFieldValue - cannot find field object for field" + forFieldName + " on screen " + inWindowName);
		}
	}


	/**
	 * This method will update field object state - change of value gets propagated to UI.
	 * The change is sent as an event through the event distributor.
	 * @param field
	 * @param value
	 * @param updateDependencies
	 */
	public static void updatePnmFieldValue (XField field, Object value, boolean updateDependencies) {
		if (null != field) {
			Object[] args = null;
			// The four-argument form adds an explicit false flag that turns off dependency
			// updates; the three-argument form leaves it out.
			if (updateDependencies == true) {
				args = new Object[3];
				args[0] = value;
				args[1] = Boolean.TRUE;							// notify listeners
				args[2] = Boolean.TRUE;							// force value update
			} else {
				args = new Object[4];
				args[0] = value;
				args[1] = Boolean.TRUE;							// notify listeners
				args[2] = Boolean.TRUE;							// force value update
				args[3] = Boolean.FALSE;						// do not update dependencies
			}
			// The event is handed to the distributor, not applied here, so the update can happen
			// after this call returns.
			PnmEvent event = new PnmEvent("fld2__value_change", args);
			PnmEventDistributor.generateEvent(event, field);
		} else {
			LOG.error("updatePnmFieldValue - field object is null");
		}
	}



	/**
	 * Disables the field and its UI control.
	 * @param field
	 * @param uiField
	 * @param byDependency
	 */
	public static void disableField(XField field, UIConfigField uiField, boolean byDependency) {
		// With no field given, the field is taken from the control's callback object.
		if (null == field && null != uiField) {
			field = (XField) uiField.getCallbackObject();
		}
		if (null != field) {
			// Field state 0 is disabled and 1 is enabled, matching setFieldEnabledStatus.
			field.set_field_state(0);
			// The dependency flag is set only, never cleared, here, so enableField can later tell
			// a dependency lock from a plain disable.
			if (byDependency) {
				field.setDisabledByDependency(true);
			}
		}
		if (null != uiField) {
			uiField.setEditable(false);
		}
	}


	/**
	 * Enables the field and its UI control, unless the field was disabled by a dependency
	 * and this call does not come from a dependency.
	 * @param field
	 * @param uiField
	 * @param byDependency
	 */
	public static void enableField (XField field, UIConfigField uiField, boolean byDependency) {
		if (null == field && null != uiField) {
			field = (XField) uiField.getCallbackObject();
		}

		// A field disabled by a dependency can be re-enabled only by a dependency call; a plain
		// call leaves both the field and its control disabled.
		if (null != field
				&& (true == byDependency || false == field.getDisabledByDependency())) {
			field.set_field_state(1);
			field.setDisabledByDependency(false);
		}
		if (null != uiField) {
			if (null == field
					|| (true == byDependency || false == field.getDisabledByDependency())) {
				uiField.setEditable(true);
			}
		}
	}

	/**
	 * Change the enabled status of the provided field and control.
	 * @param field
	 * @param uiField
	 * @param enabled
	 */
	public static void changeFieldEnabledStatusFromDependency(XField field, UIConfigField uiField, boolean enabled) {
		if (enabled) {
			enableField(field, uiField, true);
		} else {
			disableField(field, uiField, true);
		}
	}


	/**
	 * Selects an alternate enum list for the specified field.
	 *
	 * @param forFieldName
	 * @param enumListId
	 * @param fromWindowName
	 * @param fromPopulation - if called from population, the field value is kept
	 * as opposed to changing the current value to default.
	 * @param keepValue
	 */
	public static void setFieldEnumId (String forFieldName, int enumListId, String fromWindowName, boolean fromPopulation, boolean keepValue) {
		LOG.enter("NewGuiUtilities.setFieldEnumId", forFieldName, enumListId, fromWindowName, fromPopulation, keepValue);
		XField field = getField (fromWindowName, forFieldName);
		if (null != field) {
			changeEnumListInCallback(field, enumListId, fromPopulation, keepValue);

		} else {
			LOG.error("NewGuiUtilities.setFieldEnumId - the field does not exist", forFieldName, fromWindowName);
		}

	}

	/**
	 * Rebuilds the field's choices with another enum list and returns true only when the list id
	 * actually changed; the same id or a null field does nothing and returns false.
	 */
	public static boolean changeEnumListInCallback (XField field, int enumListId, boolean fromPopulation, boolean keepValue) {
		boolean ret = false;
		if (null != field && field.get_enum_list_id() != enumListId) {
			// Without population or keepValue, an empty value is passed, so the rebuilt field
			// falls back to its default.
			String currentValue = "";
			if (fromPopulation) {
				// During population, a value that is not in the enum list is kept in preference to
				// the current value.
				if (field.hasOutOfEnumValueFromPopulation()) {
					currentValue = field.getOutOfEnumValFromPopulation();
				} else {
					currentValue = field.get_current_value();
				}
			} else if (keepValue) {
				currentValue = field.get_current_value();
			}
			// The order is list id, value, population flag, as the Build_Enum_Field state expects.
			Object[] args2 = new Object[3];
			args2[0] = new Integer(enumListId);
			args2[1] = currentValue;
			args2[2] = new Boolean(fromPopulation);
			field.setState("Build_Enum_Field", args2);
			ret = true;
		}
		return ret;
	}

	//	------------- MESSAGE BOX METHODS ---------------
	/**
	 * Method to show Simple Warning Message Box, this code is separated in order
	 * to contain in one place the message box code specifics.
	 * @param msg (String) Warning message to be shown
	 * @param parentWindow (Object) UIObject to serve as parent of the message box
	 */
	public static void showWarningMsgBox (String msg, Object parentWindow) {
		PnmDialog.warning(parentWindow, msg);
	}


	/**
	 * Method to show Simple Error Message Box, this code is separated in order
	 * to contain in one place the message box code specifics.
	 * @param msg (String) Error message to be shown
	 * @param parentWindow (Object) UIObject to serve as parent of the message box
	 */
	public static void showErrorMsgBox(String msg, Object parentWindow) {
		PnmDialog.error(parentWindow, msg);
	}

	
	/**
	 * Method to show Simple Confirm Message Box, this code is separated in order
	 * to contain in one place the message box code specifics.
	 * @param msg (String) Message to be shown
	 * @param parentObject (Object) UIObject to serve as parent of confirm window
	 * @return (boolean) True iff Ok selected
	 */
	public static boolean showConfirmBox (String msg, Object parentObject) {
		return PnmDialog.confirm(parentObject, msg);
	}

	
	/**
	 * Method to show Simple Info Message Box, this code is separated in order
	 * to contain in one place the message box code specifics.
	 * @param msg (String) Informational message to be shown
	 * @param parentWindow (Object) UIObject to serve as parent of the message box
	 */
	public static void showInfoMsgBox (String msg, Object parentWindow) {
		PnmDialog.info(parentWindow, msg);
	}
	
	
	/**
	 * Method for showing a YES OR NO dialog; returns true if answer is "YES" or false if answer is "NO".
	 * @param msg (String) Confirmation message to be shown
	 * @param monitor (String) Monitor name
	 * @param parent (Object) UIWindow serving as parent for dialog
	 * @return (boolean) True iff Yes selected
	 */
	public static boolean showYesNoBox (String msg, String monitor, Object parent) {
		return PnmDialog.showYesNoDialog(parent, msg, monitor);
	}

	
	/**
	 * Method for showing a YES OR NO dialog that additionally offers a BREAK option.
	 * @param msg (String) Confirmation message to be shown
	 * @param monitor (String) Monitor name
	 * @param parent (Object) UIWindow serving as parent for dialog
	 * @return (PnmDialog.DialogOption) The option selected by the user
	 */
	public static PnmDialog.DialogOption showYesNoBoxWithBreakOps (String msg, String monitor, Object parent) {
		return PnmDialog.showYesNoDialogWithBreakOps(parent, msg, monitor);
	}

	
	/**
	 * Determines if main menu is opened
	 * @return (boolean) True iff main menu open
	 */
	public static boolean isMainMenuOpened() {
		// True if any top-level menu of the main window's menu bar has its popup showing.
		boolean ret = false;
		UIWindow parent = EngineUtilities.getMainApplicationWindow();
		if (null != parent) {
			JMenuBar mainMenu = parent.getJMenuBar();
			if (null != mainMenu) {
				// JMenuBar.getMenu can return null for a component that is not a menu, so those
				// entries are skipped.
				for (int i = 0; i < mainMenu.getMenuCount(); i++) {
					if (null == mainMenu.getMenu(i)) {
						continue;
					}
					if (mainMenu.getMenu(i).isPopupMenuVisible()) {
						ret = true;
						break;
					}
				}
			}
		}
		return ret;
	}


	/**
	 * Restores an iconified frame before showing it, then selects it; a veto of the selection is
	 * only logged.
	 */
	public static void handleShowWindow (JInternalFrame frame) {
		if (null != frame) {
			try {
				if (frame.isIcon()) {
					frame.setIcon(false);
				}
				frame.show();
				frame.setSelected(true);
			} catch (PropertyVetoException pex) {
				LOG.error("handleShowWindow - UIInternalFrame.setSelected(true) vetoed");
			}
		}
	}

	/**
	 * Names the component after its label text plus the suffix, for lookup by name; nothing
	 * happens without a label or component.
	 */
	public static void setNameParameter (UIConfigField beanField, String appendValue) {
		if (null == beanField || null == beanField.getLabel() || null == beanField.getComponent()) {
			// don't do anything
			return;
		}
		Component comp = beanField.getComponent();
		JLabel label = (JLabel) beanField.getLabel();
		if (null != comp && null != label) {
			comp.setName(label.getText() + appendValue);
		}
	}

	/**
	 * Create a Container that represents a group of UIFields that meaningly belong to one container.
	 * Here we will also know how to arrange they UIFields. We should always provide a title for the
	 * container.
	 * This method internally calls createUIGroup(String,String,int,UIConfigFieldsDistributor,Map,List)
	 * @param defaultWindowName
	 * @param tabIndex
	 * @param fieldsDistributor
	 * @param fieldsMap
	 * @return
	 */
	public static Container createUIGroup (String defaultWindowName,
			int tabIndex,
			UIConfigFieldsDistributor fieldsDistributor,
			Map<LocationInfo, String> fieldsMap) {

		// No title and no label row are given.
		return createUIGroup(defaultWindowName, null, tabIndex, fieldsDistributor, fieldsMap, null);
	}

	/**
	 * Create a Container that represents a group of UIFields that meaningly belong to one container.
	 * Here we will also know how to arrange they UIFields. We should always provide a title for the
	 * container.
	 * @param windowName
	 * @param groupTitle
	 * @param tabIndex
	 * @param fieldsDistributor
	 * @param fieldsMap
	 * @param labelNames - optional names of labels, these labels become first row of a group
	 * @param labelKeys
	 * @return
	 */
	public static Container createUIGroup (
			String windowName,
			String groupTitle,
			int tabIndex,
			UIConfigFieldsDistributor fieldsDistributor,
			Map<LocationInfo, String> fieldsMap,
			List<String> labelNames,
			List<String> labelKeys) {

		// Rows are added from row 0 upward until the first row with no controls; a later row after
		// that gap is never reached.
		UIConfigGroup uiGroup = new UIConfigGroup(groupTitle);
		int rowIdx = 0;
		List rowUIFields = null;
		// Both lists must be present for the label row to be added.
		if (null != labelNames && null != labelKeys) {
			uiGroup.addLabelsRow(labelNames, labelKeys);
		}

		do {
			rowUIFields = getFieldsForGroupRow(windowName, tabIndex, rowIdx, fieldsDistributor, fieldsMap);
			if (null != rowUIFields) {
				uiGroup.addFieldsInOneRow(rowUIFields);
			}
			rowIdx++;
		} while (null != rowUIFields);

		// A closing row is always added after the field rows.
		uiGroup.addTwoColumnnFormatRow();
		return uiGroup.getContainer();
	}


	/**
	 * Create a Container that represents a group of UIFields that meaningly belong to one container.
	 * Here we will also know how to arrange they UIFields. We should always provide a title for the
	 * container.
	 * @param defaultWindowName the name of the config window to which the columns belong
	 * @param groupTitle
	 * @param tabIndex
	 * @param fieldsDistributor
	 * @param fieldsMap
	 * @param labels - optional labels, these labels become first row of a group (multiple columnn format)
	 * @return
	 */
	public static Container createUIGroup (String defaultWindowName,
			String groupTitle,
			int tabIndex,
			UIConfigFieldsDistributor fieldsDistributor,
			Map<LocationInfo, String> fieldsMap,
			List<UIConfigGroup.LabelTextsPackage> labels) {

		// Same layout as the other overload, but the label row comes from prebuilt label packages.
		UIConfigGroup uiGroup = new UIConfigGroup(groupTitle);
		int rowIdx = 0;
		List rowUIFields = null;
		if (null != labels) {
			uiGroup.addLabelsRow(labels);
		}

		do {
			rowUIFields = getFieldsForGroupRow(defaultWindowName, tabIndex, rowIdx, fieldsDistributor, fieldsMap);
			if (null != rowUIFields) {
				uiGroup.addFieldsInOneRow(rowUIFields);
			}
			rowIdx++;
		} while (null != rowUIFields);

		uiGroup.addTwoColumnnFormatRow();
		return uiGroup.getContainer();
	}


	/**
	 * Internal util method that reads the specific group row from the supplied fieldsMap Map.
	 * @param defaultWindowName
	 * @param tabIndex
	 * @param rowIdx
	 * @param fieldsDistributor
	 * @param fieldsMap
	 * @return
	 */
	private static List<UIConfigField> getFieldsForGroupRow (String defaultWindowName,
			int tabIndex,
			int rowIdx,
			UIConfigFieldsDistributor fieldsDistributor,
			Map<LocationInfo, String> fieldsMap) {

		List<UIConfigField> rowUIFields = new Vector<UIConfigField>();
		LocationInfo location = null;
		int columnIdx = 0;
		// A non-empty window name makes the window part of the map key; otherwise keys hold only
		// tab, row and column, so map keys must be built the same way.
		if (null != defaultWindowName && false == "".equals(defaultWindowName)) {
			location = new LocationInfo(defaultWindowName, tabIndex, rowIdx, columnIdx);
		} else {
			location = new LocationInfo(tabIndex, rowIdx, columnIdx);
		}
		String fieldName = fieldsMap.get(location);
		// Columns are read from 0 until the first gap, so the map must hold consecutive column
		// numbers.
		while (null != fieldName) {
			// The row index is passed in the second argument, which the interface names fieldType.
			UIConfigField uiField = fieldsDistributor.getControlForField(fieldName, rowIdx);
			// A field with no control is skipped, but the scan still goes on to the next column.
			if (null != uiField) {
				rowUIFields.add(uiField);
			}
			columnIdx++;
			if (null != defaultWindowName && false == "".equals(defaultWindowName)) {
				location = new LocationInfo(defaultWindowName, tabIndex, rowIdx, columnIdx);
			} else {
				location = new LocationInfo(tabIndex, rowIdx, columnIdx);
			}
			fieldName = fieldsMap.get(location);
		}

		// An empty row is returned as null, which ends the row loop in createUIGroup.
		if (rowUIFields.size() == 0) {
			rowUIFields = null;
		}
		return rowUIFields;
	}


	/**
	 * Util method to print name value pair using field data type. If field is of ENUM TYPE then label value gets printed.
	 * Only report fields are printed.
	 * @param field
	 * @param fout
	 * @throws IOException
	 */
	public static void printFieldNameValuePair(XField field, FileWriter fout) throws IOException {
		String value = field.get_current_value();
		// An enum's stored number is printed as its value label.
		if (field.get_data_type() == Constants.ENUM) {
			EnumList enumLister = EnumList.getByKeys(field.get_enum_list_id(), field.get_field_type());
			if (null != enumLister) {
				EnumValue enumValue = null;
				if (field.get_field_state() == 1) {
					// An enabled field with an empty value shows its default label; a disabled one
					// prints the empty value.
					if (field.get_current_value().equals("")) {
						enumValue = EnumValue.getByKeys(enumLister.get_enum_id(), field.get_field_type(), (new Integer(field.get_default_value())).intValue());
					} else {
						enumValue = EnumValue.getByKeys(enumLister.get_enum_id(), field.get_field_type(), (new Integer(field.get_current_value())).intValue());
					}
				} else if (false == field.get_current_value().equals("")) {
					enumValue = EnumValue.getByKeys(enumLister.get_enum_id(), field.get_field_type(), (new Integer(field.get_current_value())).intValue());
				}
				// If no enum entry matches, the raw stored value is printed.
				if (null != enumValue) {
					value = enumValue.get_value_label();
				}
			}
		}

		ConfigurationFields fieldInfo = ConfigurationFields.getByKeys(field.get_field_name());
		// Only fields flagged as report fields are written.
		if (null != fieldInfo && fieldInfo.get_is_a_report_field() == 1) {
			String printLabel = null;
			// Table fields take their label from the field metadata, not from the field itself.
			if (field.get_is_in_a_table() == 1) {
				ConfigurationFields fd = ConfigurationFields.getByKeys(field.get_field_name());
				if (null != fd) {
					printLabel = Translator.defaultTranslate(3, fd.get_field_label_code());
				}
			} else {
				String labelCode = field.get_field_label_code();
				// A missing or empty label code falls back to the field name.
				if (labelCode == null || false != "".equals(labelCode)) {
					printLabel = field.get_field_name();
				} else {
					printLabel = Translator.defaultTranslate(3, labelCode);
				}
			}
			// A label of a single space marks a field that should not be printed.
			if (printLabel != null && !printLabel.equals(" ")) {
				// Written as an HTML paragraph line, for example "<p>Mode = Auto</p>".
				StringBuilder data = new StringBuilder("<p>");
				data.append(printLabel).append(" = ").append(value).append("</p>\n");
				fout.write(data.toString());
			}
		}
	}

	/**
	 * Utility method to programmatically call: setEditable(true/false) in UIContainer and
	 * setState on XField object
	 * @param fieldName (String) The name of the field to have editable status set
	 * @param forEditStatus (boolean) New value for field's edit status
	 * @param fromWindowName (String) The name of the window holding the field
	 */
	public static void setFieldEnabledStatus (String fieldName, boolean forEditStatus, String fromWindowName) {
		LOG.enter("NewGuiUtilities.setFieldEnabledStatus", fieldName, forEditStatus, fromWindowName);
		XField field = getField(fromWindowName, fieldName);
		if (null != field) {
			// This sets the dependency flag on every disable, so a later plain enableField cannot
			// re-enable the field; only this method or a dependency call can.
			field.set_field_state(forEditStatus ? 1 : 0);
			PnmField.setEditable(field.get_field_id(), forEditStatus);
			field.setDisabledByDependency(!forEditStatus);
		} else {
			LOG.error("NewGuiUtilities.setFieldEnabledStatus - the field does not exist", fieldName, fromWindowName);
		}
	}


	public static void runEqualityDependencies (List<String> windowNamesList) {
		try{
			// Any exception stops the remaining windows and is only logged.
			for (String aWindowName : windowNamesList) {
				XWindow xWin = NewGuiUtilities.getWindow(aWindowName);
				if (null != xWin) {
					Enumeration fields = xWin.getFieldsInWindow();
					while (fields.hasMoreElements()) {
						XField fField = (XField) fields.nextElement();
						if (null != fField && fField.get_has_equality_dependency() == 1) {
							fField.enforceEqualityDependency();
						}
					}
				} else {
					LOG.warn("runAllEqualityDependencies: cannot get window." + aWindowName);
				}
			}
		} catch (Exception ex) {
			LOG.warn("runAllEqualityDependencies: Exception while running dependencies.", ex);
		}
	}

	public static void runAllDependencies (List<String> windowNamesList) {

		// first allow dependencies from values set on population for all windows
		for (String aWindowName : windowNamesList) {
			XWindow xWin = NewGuiUtilities.getWindow(aWindowName);
			if (null != xWin) {
				xWin.setAllowDepsFromValueSetOnPopulation();
			}
		}

		// then run dependencies
		try{
			for (String aWindowName : windowNamesList) {
				XWindow xWin = NewGuiUtilities.getWindow(aWindowName);
				if (null != xWin) {
					Enumeration fields = xWin.getFieldsInWindow();
					while (fields.hasMoreElements()) {
						XField fField = (XField) fields.nextElement();
						// fields that belong to these groups are not run automatically
						if (isSkipAutoStartupDependenciesGroup(fField.get_group_name())) {
							continue;
						}
						// An exception in one field stops the rest of the run and is only logged.
						fField.runFieldDependencies(true);
					}
				} else {
					LOG.error("runAllDependencies: couldn't find window object for: " + aWindowName);
				}
			}
		} catch (Exception e) {
			LOG.error("runAllDependencies: Exception while running dependencies.", e);
		}
	}


	/*
	 * Returns true if group of fields should be skipped from automatic startup dependencies
	 */
	private static boolean isSkipAutoStartupDependenciesGroup(String groupName) {
		// Group names are matched exactly and case-sensitively; a null group is never skipped.
		String[] skipAutoStartupDependencyGroups = { "rmc_first_group", "rmc_second_group",	"rmc_third_group" };
		boolean isSkipAutoStartupDependenciesGroup = false;
		if (null != groupName) {
			for (int i = 0; i < skipAutoStartupDependencyGroups.length; i++) {
				if (groupName.equals(skipAutoStartupDependencyGroups[i])) {
					isSkipAutoStartupDependenciesGroup = true;
					break;
				}
			}
		}
		return isSkipAutoStartupDependenciesGroup;
	}
}
