package pnm.ui;

import java.awt.Component;
import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import pnm.util.PnmLogger;
import pnm.util.Translator;

/**
 * A field for a search criterion: a comparison operator and a value. An enum field (type 2) picks
 * the value from its items (set through setItems) and compares by = or &lt;&gt;; the other types
 * take typed text and compare by any operator. Its value is a SearchCriteria, or null while no
 * value is given. The number limits are not applied: a search may compare with any value.
 */
public class UISearchField extends UIConfigField
{
	private static final PnmLogger LOG = PnmLogger.getPnmLogger(UISearchField.class);

	/** Field type whose values are enum items */
	private static final int ENUM_TYPE = 2;
	private static final String[] ENUM_OPERATORS = { "=", "<>" };
	private static final String[] OPERATORS = { "=", "<>", "<", "<=", ">", ">=" };

	private JPanel m_panel;
	private JComboBox<String> m_operatorBox;
	/** The value component for an enum field, else null */
	private JComboBox<String> m_itemBox;
	/** The value component for the other types, else null */
	private JTextField m_textField;
	/**
	 * Index-aligned with the entries of m_itemBox, which show the translated labels; the value is
	 * taken from here by index.
	 */
	private Vector m_itemValues = new Vector();

	/**
	 * @param fieldType		the data type; 2 (enum) gives a choice of items, any other typed text
	 * @param label			the label code (bundle 3), or null for no label
	 * @param changeable	whether the user can change the criterion
	 * @param editable		passed on to UIConfigField
	 * @param maxLength		the longest text accepted, 0 for no limit
	 * @param min			not used (see the class comment)
	 * @param max			not used
	 * @param precision		not used
	 * @param layoutHint	not used
	 * @param sizeHint		not used
	 */
	public UISearchField(int fieldType, String label, boolean changeable, boolean editable, final int maxLength,
			double min, double max, int precision, int layoutHint, int sizeHint)
	{
		super(label, changeable, editable, false);
		LOG.enter("UISearchField", Integer.valueOf(fieldType), label, Boolean.valueOf(changeable));
		m_panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
		if (fieldType == ENUM_TYPE)
		{
			m_operatorBox = new JComboBox<String>(ENUM_OPERATORS);
			m_itemBox = new JComboBox<String>();
			m_panel.add(m_operatorBox);
			m_panel.add(m_itemBox);
		}
		else
		{
			m_operatorBox = new JComboBox<String>(OPERATORS);
			// An insert that would pass maxLength is dropped whole, not cut. With maxLength 5 and
			// "abc" typed, pasting "def" inserts nothing. setText inserts through this too.
			m_textField = new JTextField(new PlainDocument()
			{
				private static final long serialVersionUID = 1L;

				public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException
				{
					// Null text is ignored.
					if (text != null && (maxLength <= 0 || getLength() + text.length() <= maxLength))
					{
						super.insertString(offset, text, attributes);
					}
				}
			}, null, 12);
			m_panel.add(m_operatorBox);
			m_panel.add(m_textField);
		}
		setState(changeable);
		LOG.exit("UISearchField");
	}

	public Component getComponent()
	{
		return m_panel;
	}

	/**
	 * Sets the items of an enum field.
	 *
	 * @param labels		the item label codes (bundle 3); null entries are left out
	 * @param values		the item values, in step with the labels
	 * @param selected		the value selected, or null for none
	 */
	public void setItems(Vector labels, Vector values, Integer selected)
	{
		// A non-enum field has no item box, so the call is only logged.
		if (m_itemBox == null)
		{
			LOG.error("setItems - the search field has no items");
			return;
		}
		m_itemBox.removeAllItems();
		m_itemValues = new Vector();
		for (int i = 0; i < labels.size(); i++)
		{
			if (labels.get(i) != null && values.get(i) != null)
			{
				m_itemBox.addItem(Translator.defaultTranslate(3, (String) labels.get(i)));
				m_itemValues.addElement(values.get(i));
			}
		}
		// A selected value not among the items gives index -1, which clears the selection.
		m_itemBox.setSelectedIndex(selected == null ? -1 : m_itemValues.indexOf(selected));
	}

	/**
	 * @return the SearchCriteria of the chosen operator and value, or null when no value is given
	 */
	public Object getValue()
	{
		String value = null;
		if (m_itemBox != null)
		{
			int index = m_itemBox.getSelectedIndex();
			if (index >= 0)
			{
				// The value is sent as text, so an Integer 3 becomes "3".
				value = m_itemValues.get(index).toString();
			}
		}
		else if (m_textField.getText().trim().length() > 0)
		{
			value = m_textField.getText().trim();
		}
		// For example, "<=" with "10" gives a criterion comparing by <= with 10.
		return (value == null) ? null : new SearchCriteria((String) m_operatorBox.getSelectedItem(), value);
	}

	public void setState(boolean changeable)
	{
		m_operatorBox.setEnabled(changeable);
		if (m_itemBox != null)
		{
			m_itemBox.setEnabled(changeable);
		}
		else
		{
			m_textField.setEnabled(changeable);
		}
	}

	/**
	 * Back to the first operator and no value.
	 */
	public void clear()
	{
		// Index 0 is "=" in both operator lists.
		m_operatorBox.setSelectedIndex(0);
		if (m_itemBox != null)
		{
			// With no item selected, getValue returns null.
			m_itemBox.setSelectedIndex(-1);
		}
		else
		{
			m_textField.setText("");
		}
	}
}
