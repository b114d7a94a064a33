package pnm.ui;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import pnm.config.configwindow.XField;
import pnm.util.OperationHandlerIfc;
import pnm.util.PnmLogger;
import pnm.util.Translator;

/**
 * Enum field shown as a row of radio buttons, one per item. Like UIComboField it holds the Integer
 * value of the chosen item, and a choice by the user sends the value change.
 */
public class UIRadioField extends UIEnumField implements ActionListener
{
	private static final PnmLogger LOG = PnmLogger.getPnmLogger(UIRadioField.class);

	private JPanel m_panel;
	private ButtonGroup m_group = new ButtonGroup();
	private Vector<JRadioButton> m_buttons = new Vector<JRadioButton>();
	/**
	 * Kept so buttons made later by setItems take the current enabled state.
	 */
	private boolean m_buttonsEnabled;

	/**
	 * The arguments are those of UIComboField: the second one also enables the buttons.
	 */
	public UIRadioField(String name, boolean fieldEnabled, boolean isNullable, boolean isSearchable)
	{
		super(name, fieldEnabled, isNullable, isSearchable);
		// No value until setItems selects one.
		m_currentValue = null;
		m_buttonsEnabled = fieldEnabled;
		m_panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
	}

	public Component getComponent()
	{
		return m_panel;
	}

	public void setState(boolean fieldEnabled)
	{
		m_buttonsEnabled = fieldEnabled;
		for (JRadioButton button : m_buttons)
		{
			button.setEnabled(fieldEnabled);
		}
	}

	public void setItems(Vector labels, Vector values, Integer initialValue, int enumListId)
	{
		this.m_enumListId = enumListId;
		setItems(labels, values, initialValue);
	}

	/**
	 * One button per item, labelled with the translated label code (bundle 3); null items are
	 * left out.
	 */
	public void setItems(Vector labels, Vector values, Integer initialValue)
	{
		// Old buttons leave the group and the panel, so calling setItems again replaces them
		// instead of adding more.
		for (JRadioButton button : m_buttons)
		{
			m_group.remove(button);
			m_panel.remove(button);
		}
		m_buttons.removeAllElements();
		m_itemLabels = new Vector();
		m_itemValues = new Vector();
		for (int i = 0; i < labels.size(); i++)
		{
			// An item is skipped when its label or its value is null. m_buttons, m_itemLabels and
			// m_itemValues therefore stay index-aligned with each other, but not with the
			// arguments.
			if (labels.get(i) != null && values.get(i) != null)
			{
				String label = Translator.defaultTranslate(3, (String) labels.get(i));
				JRadioButton button = new JRadioButton(label);
				button.setEnabled(m_buttonsEnabled);
				button.addActionListener(this);
				m_group.add(button);
				m_panel.add(button);
				m_buttons.addElement(button);
				m_itemLabels.addElement(label);
				m_itemValues.addElement(values.get(i));
			}
		}
		m_panel.revalidate();
		// A value not among the items only logs an error, and no new button is selected.
		setValue(initialValue);
		m_initialValue = initialValue;
	}

	/**
	 * Selects the button of the value without sending a value change. An unknown value is only
	 * logged.
	 */
	public void setValue(Integer value)
	{
		// indexOf compares with equals, so an Integer matches by value; null is never found.
		int index = (m_itemValues == null) ? -1 : m_itemValues.indexOf(value);
		if (index >= 0)
		{
			m_buttons.get(index).setSelected(true);
			m_currentValue = value;
		}
		else
		{
			String fieldName = (getCallbackObject() instanceof XField) ? ((XField) getCallbackObject()).get_field_name() : "";
			LOG.error("setValue - Couldn't find value being set for radio field ", fieldName, ", value: ", value);
		}
	}

	public void actionPerformed(ActionEvent e)
	{
		// The same index works in m_itemValues because both lists are filled together.
		int index = m_buttons.indexOf(e.getSource());
		if (index >= 0)
		{
			m_currentValue = (Integer) m_itemValues.get(index);
			if (m_operationHandler != null)
			{
				((OperationHandlerIfc) m_operationHandler).operationSelected("test", m_applicationInterface);
			}
			generateValueChanged(m_currentValue);
		}
	}
}
