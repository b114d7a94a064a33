package pnm.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JCheckBox;

import pnm.config.misc.Constants;
import pnm.util.OperationHandlerIfc;
import pnm.util.PnmLogger;

public class UICheckField
    extends UIEnumField
    implements ActionListener, UIComponentIfc
{
   private static final PnmLogger LOG = PnmLogger.getPnmLogger( UICheckField.class );

    private JCheckBox m_checkBox;
    private HashMap m_mapValues;
    
    public UICheckField(String name, boolean fieldEnabled,
                        boolean isNullable, boolean isSearchable) 
    {
        super(name, fieldEnabled, isNullable, isSearchable);
        LOG.enter( "UICheckField" , name, Boolean.toString( fieldEnabled )
        		, Boolean.toString( isNullable ), Boolean.toString(isSearchable ) );
        // Holds exactly two entries, the false and true values, once setItems is given a
        // two-element values vector.
        m_mapValues = new HashMap();
        m_currentValue = null;
        
        //Create the check box and listen to it
        m_checkBox = new JCheckBox();
        m_checkBox.setEnabled(fieldEnabled);
        m_checkBox.addActionListener(this);
        m_checkBox.setName(name);
        
        LOG.exit( "UICheckField" );
    }

    public Component getComponent() 
    {
       LOG.enter( "getComponent" );
       LOG.exit( "getComponent", m_checkBox );
       return m_checkBox;
    }

    public void setState(boolean fieldEnabled) 
    {
       LOG.enter( "setState", Boolean.toString( fieldEnabled ) );
       m_checkBox.setEnabled(fieldEnabled);
       LOG.exit( "setState" );
    }

    public void setItems(Vector labels, Vector values, 
            Integer initialValue, int enumListId)
    {
       LOG.enter( "setItems", labels, values, initialValue, Integer.toString( enumListId ) );
        this.m_enumListId = enumListId; /* Cache the enum list id */
        setItems(labels,values,initialValue);   
        LOG.exit( "setItems" );
    }
    
    public void setItems(Vector labels, Vector values, Integer initialValue) 
    {
        LOG.enter( "setItems", labels, values, initialValue );
        // Map the false and true states to the first and second value
        if (2 == values.size())
        {
        	// The first value stands for unchecked and the second for checked; any other size
        	// leaves the map empty, so the box then shows checked for every non-null value.
        	m_mapValues.put(Constants.INT_FALSE, values.get(0));
        	m_mapValues.put(Constants.INT_TRUE, values.get(1));
        }else{
        	LOG.error( "setItems - wrong values vector size" );
        }	
        
        //Set check-box to match the initial value and setup item values
        setValue(initialValue);        
        // The initial value is stored after setValue, which has already made it the current value.
        this.m_initialValue = initialValue;
        LOG.exit( "setItems" );
    }

    public void setValue(Integer newValue) 
    {
       LOG.enter( "setValue", newValue );
        //Make sure value isn't null (checkboxes can never be null)
        if (newValue != null) {
			//Get the value of the flag indicating the 'false' state of the GUI
			//flag.  
        	Integer falseVal = (Integer)m_mapValues.get(Constants.INT_FALSE);
                        
            //If the value passed in matches the flag above, then the check
            //box should be made empty. Otherwise, the value is 'true' and the
            //check box should be checked.
        	m_checkBox.setSelected(!newValue.equals(falseVal));
			
			//Now remember the value
            m_currentValue = newValue;
        }
        else
        {
            // A null value leaves both the box and the current value as they were.
            LOG.error( "Setting non-search enum to null"  );
        }
    }    

    /** 
     * Returns the value for the state of the given check box.
     * @param key The check box whose state is mapped to a value.
     */
    public Object getValueFor(JCheckBox key)
    {
        LOG.enter( "getValueFor", key );
        Object result;
        //If the check box is checked...
        if(true == key.isSelected())
        {
        	//The result is the true value
        	result = (Object)m_mapValues.get(Constants.INT_TRUE);
        }
        else
        //The check box is not checked
        {
        	//So the result is the false value
        	result = (Object)m_mapValues.get(Constants.INT_FALSE);
        }
        LOG.exit( "getValueFor", result );
    	return result;
    }

    public Integer getValue(Integer key)
    {
        LOG.enter( "getValue", key );
        // The key is one of Constants.INT_FALSE or INT_TRUE; any other key gives null.
        Integer result = (Integer)m_mapValues.get(key);
        LOG.exit( "getValue", result );
    	return result;
    }
    
    /** 
     * Called when the check box is toggled.
     * @param e the action event.
     */
    public void actionPerformed(ActionEvent e) 
    {
        LOG.enter( "actionPerformed", e );
    	// Retrieve the value associated to the flags
        Integer falseVal = (Integer)m_mapValues.get(Constants.INT_FALSE);
        Integer trueVal = (Integer)m_mapValues.get(Constants.INT_TRUE);
    	//Map the state of the check box to its value
    	m_currentValue = m_checkBox.isSelected() ? trueVal : falseVal;
        // The handler is told before value listeners are notified.
        if (m_operationHandler != null) {
            ((OperationHandlerIfc)m_operationHandler).
                operationSelected("checkBoxSelect", m_applicationInterface);

        }
        generateValueChanged(m_currentValue);
        LOG.exit( "actionPerformed" );
    }
    
}
