package pnm.ui;

import pnm.util.Audit;
import pnm.util.PnmActiveObject;

/**
 * Static helpers on field group handles (the UIConfigGroup objects PnmWindow.addFieldGroup hands
 * out). As in PnmField, a handle of another type is logged through Audit and otherwise ignored.
 */
public class PnmFieldGroup
{
	private static final String FILE = "PnmFieldGroup";

	/**
	 * Enables or disables every field, button and the table of the group.
	 */
	public static void setEnabled(Object group, boolean enabled)
	{
		// A null handle fails instanceof and is logged like a handle of the wrong type.
		if (group instanceof UIConfigGroup)
		{
			((UIConfigGroup) group).setEditable(enabled);
		}
		else
		{
			Audit.error(FILE, "setEnabled - Bad object type!");
		}
	}

	/**
	 * Adds a button to the group's button row. Pressing it sends the event with the given
	 * attributes to the callback; the attribute array is kept by reference, so the caller may fill
	 * it in later.
	 *
	 * @return the button, or null for a bad group handle
	 */
	public static UIButton addButton(Object group, String labelCode, String eventName, Object[] eventAttrs,
			PnmActiveObject callback)
	{
		// A bad handle returns null, so the caller must check before using the button.
		UIButton button = null;
		if (group instanceof UIConfigGroup)
		{
			button = new UIButton(labelCode);
			button.setButtonEvent(callback, eventName, eventAttrs);
			((UIConfigGroup) group).addButton(button);
		}
		else
		{
			Audit.error(FILE, "addButton - Bad object type!");
		}
		return button;
	}

	/**
	 * Puts the table (a handle from PnmTable) at the end of the group.
	 */
	public static void addTable(Object group, Object table)
	{
		// Both handles are checked; either one wrong gives the same log entry, which does not say
		// which.
		if (group instanceof UIConfigGroup && table instanceof UIConfigTable)
		{
			((UIConfigGroup) group).addTable((UIConfigTable) table);
		}
		else
		{
			Audit.error(FILE, "addTable - Bad object type!");
		}
	}

	/**
	 * @return the group's table, or null when it has none or the handle is not a group
	 */
	public static Object getTable(Object group)
	{
		Object table = null;
		if (group instanceof UIConfigGroup)
		{
			// A group without a table gives null with no log; only a wrong handle type is logged.
			table = ((UIConfigGroup) group).getTable();
		}
		else
		{
			Audit.error(FILE, "getTable - Bad object type!");
		}
		return table;
	}
}
