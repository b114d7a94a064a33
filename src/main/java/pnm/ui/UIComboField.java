/*
 * A drop-down field that maps translated labels to integer values held in two parallel vectors,
 * where the item at index i of each belongs together. setItems rebuilds both vectors and the box,
 * then selects the initial value through setValue. When the user picks an item, actionPerformed
 * looks up the value at the selected index, tells any operation handler and reports the change.
 * Selections made by code detach the listener first, so they report nothing.
 */
package pnm.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComboBox;

import pnm.config.configwindow.XField;
import pnm.util.Audit;
import pnm.util.OperationHandlerIfc;
import pnm.util.Translator;

public class UIComboField
    extends UIEnumField
    implements ActionListener
{
    private static final String FILE = "UIComboField";

    private JComboBox m_comboField;

    public UIComboField(String name, boolean fieldEnabled, 
			boolean isNullable, boolean isSearchable) 
    {
        super(name, fieldEnabled, isNullable, isSearchable);
        m_currentValue = null;
        m_comboField = new JComboBox();
        m_comboField.setEnabled(fieldEnabled);
        m_comboField.addActionListener(this);
    }

    /**
     * Uses the caller's combo box instead of a new one, so its existing items stay until setItems
     * clears them.
     */
    public UIComboField(String name, boolean fieldEnabled, 
    		boolean isNullable, boolean isSearchable, JComboBox<Object> comboBox) 
    {
		super(name, fieldEnabled, isNullable, isSearchable);
		m_currentValue = null;
		m_comboField = comboBox;
		m_comboField.setEnabled(fieldEnabled);
		m_comboField.addActionListener(this);
    }
    
    public Component getComponent() 
    {
        return m_comboField;
    }

    public void setState(boolean fieldEnabled) 
    {
       m_comboField.setEnabled(fieldEnabled);
    }

    public void setItems(Vector labels, Vector values, Integer initialValue,
                         int enumListId) 
    {
        this.m_enumListId = enumListId; /* Cache the enum list id */
        setItems(labels,values,initialValue);
    }

    public void setItems(Vector labels, Vector values, Integer initialValue) 
    {    
        // Detached while the box is cleared and refilled so these item changes do not reach
        // actionPerformed; it is attached again before setValue, which detaches it once more for
        // its own selection.
        m_comboField.removeActionListener(this);

        clearItems();

        if (m_itemLabels != null) {
            m_itemLabels.removeAllElements();
        } else {
            m_itemLabels = new Vector();
        }
        // Values are held in a copy of the caller's vector, so later changes to that vector do not
        // alter this mapping.
        m_itemValues = (Vector)(values.clone());

        Enumeration theLabels = labels.elements();
        while (theLabels.hasMoreElements()) {
            // The box shows the translated label, and the same translated text is kept in
            // m_itemLabels, so getValueFor must be given translated text.
            String label = Translator.defaultTranslate(3, 
                                                       (String)
                                                       theLabels.nextElement());
            m_itemLabels.addElement(label);
            m_comboField.addItem(label);
        }

        m_comboField.addActionListener(this);        
        setValue(initialValue);
        this.m_initialValue = initialValue;
    }

    public void clearItems()
    {
        if (m_comboField.getItemCount() > 0) {
            m_comboField.removeAllItems();
        }
    }
    
    public void setValue(Integer newValue) 
    {
        boolean foundit = false;
        Audit.audit(102, FILE, "Setting combo box to " + newValue);
        Enumeration possValues = m_itemValues.elements();
        Integer currValue;
        int index = 0;
        while (possValues.hasMoreElements()) {
            currValue = (Integer)possValues.nextElement();
            // A null value matches a null entry; otherwise equals is used. With values 10, 20, 30,
            // setValue(20) selects index 1 and stores 20.
            if (((newValue == null) && (currValue == null)) ||
                ((newValue != null) && (newValue.equals(currValue)))) {
                m_comboField.removeActionListener(this);
                m_comboField.setSelectedIndex(index);
                m_comboField.addActionListener(this);
                m_currentValue = currValue;
                foundit = true;
                break;
            }
            index++;
        }
        // If nothing matches, the selection and m_currentValue keep their earlier state and only
        // an error is logged, with the field name when the callback object is an XField.
        if (!foundit) {
            if (getCallbackObject() != null && 
                getCallbackObject() instanceof XField) {
                String field_name = 
                    ((XField)(getCallbackObject())).get_field_name();
                Audit.error(FILE, "Couldn't find value being set for combo " +
                            "field; Name: " +
                            field_name + ", value: " + newValue);
            }
            else {
                Audit.error(FILE, "Couldn't find value being set for combo " +
                            "field; value: " + newValue);
            }
        }
    }

    public String getLabelFor(Integer key) 
    {
        String result = null;
        if (m_itemValues != null) {
            // indexOf uses equals and returns the first match, so with duplicate values the
            // earliest label wins.
            int index = m_itemValues.indexOf(key);
            if (index != -1) {
                result = (String)(m_itemLabels.elementAt(index));
            }
        }
        return result;
    }

    public Integer getValueFor(String key) 
    {
        Integer result = null;
        if (m_itemLabels != null) {
            int index = m_itemLabels.indexOf(key);
            if (index != -1) {
                result = (Integer)(m_itemValues.elementAt(index));
            }
        }
        return result;
    }

    public void actionPerformed(ActionEvent e)
    {
        String command = e.getActionCommand();
        Audit.audit(103, FILE, e.toString());

        //If it's a combo-box change
        if(command.equals("comboBoxChanged")) {
            int index = m_comboField.getSelectedIndex();
            // The value comes from the same index in the parallel values vector.
            m_currentValue = (Integer)(m_itemValues.elementAt(index));
                       
                 // The handler is told before listeners get the value-changed notice.
                 if ( m_operationHandler != null )
                 {
                     ((OperationHandlerIfc)m_operationHandler).operationSelected(
                             "test", m_applicationInterface );
                 }

                 generateValueChanged(m_currentValue);
        }
    }
}
