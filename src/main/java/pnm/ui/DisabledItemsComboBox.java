package pnm.ui;

import java.awt.Component;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Combo box whose items can be disabled: a disabled item is shown greyed and the user cannot
 * select it, while the program still can through setSelectedIdxIgnoreDisabled.
 */
public class DisabledItemsComboBox extends JComboBox<Object>
{
	private static final long serialVersionUID = 1L;

	/** One flag per item, in step with the items */
	private Vector<Boolean> m_disabled = new Vector<Boolean>();
	private boolean m_ignoreDisabled = false;

	public DisabledItemsComboBox()
	{
		super();
		setRenderer(new DefaultListCellRenderer()
		{
			private static final long serialVersionUID = 1L;

			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
					boolean cellHasFocus)
			{
				Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				// Index is -1 when the closed box draws its current item; isItemDisabled reads -1
				// as enabled, so the shown selection is never greyed.
				component.setEnabled(!isItemDisabled(index));
				return component;
			}
		});
	}

	public void addItem(String item, boolean disabled)
	{
		// the flag goes in first, so the item is never drawn without it
		m_disabled.addElement(Boolean.valueOf(disabled));
		super.addItem(item);
	}

	public void removeAllItems()
	{
		// The flags are cleared after the items, so no remaining item is drawn without its flag.
		super.removeAllItems();
		m_disabled.removeAllElements();
	}

	/**
	 * Selects the item at the index even when it is disabled.
	 */
	public void setSelectedIdxIgnoreDisabled(int index)
	{
		// The flag is reset in finally, so a listener that throws cannot leave disabled items
		// selectable by the user.
		m_ignoreDisabled = true;
		try
		{
			// setSelectedIndex goes through setSelectedItem, which reads the flag.
			setSelectedIndex(index);
		}
		finally
		{
			m_ignoreDisabled = false;
		}
	}

	/**
	 * A disabled item is not selected (the selection stays as it was) unless through
	 * setSelectedIdxIgnoreDisabled.
	 */
	public void setSelectedItem(Object item)
	{
		if (m_ignoreDisabled || !isItemDisabled(indexOf(item)))
		{
			super.setSelectedItem(item);
		}
	}

	private boolean isItemDisabled(int index)
	{
		return index >= 0 && index < m_disabled.size() && m_disabled.get(index).booleanValue();
	}

	private int indexOf(Object item)
	{
		for (int i = 0; i < getItemCount(); i++)
		{
			// Items are matched by identity, not equals. An equal but different object gives -1,
			// which counts as enabled.
			if (getItemAt(i) == item)
			{
				return i;
			}
		}
		return -1;
	}
}
