package pnm.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JCheckBox;

import pnm.config.misc.Constants;
import pnm.util.PnmActiveObject;
import pnm.util.PnmEvent;
import pnm.util.PnmEventDistributor;
import pnm.util.PnmLogger;

/**
 * A report field shown as one main component (a search field, or a blank label when the field
 * cannot be searched) plus additional components: an include checkbox and, except for field type
 * 2, an order-by checkbox. Callers lay out getComponent() and getAdditionalComponents()
 * separately.
 */
public class UIReportField extends UIConfigField implements Constants,
        ActionListener {
    
    private static final PnmLogger LOG = PnmLogger
            .getPnmLogger(UIReportField.class);

    // UI Fields
    private UIConfigField m_searchField = null;                 // The search field UI field
    /**
     * Always created in the constructor, so the methods below use it without a null check.
     */
    private UIConfigField m_includeField = null;                // The include field UI field
    /**
     * Stays null for field type 2, and every use below checks for null first.
     */
    private UIConfigField m_orderByField = null;                // The order-by field UI field
    /**
     * Non-null only when m_orderByField exists and its component was a JCheckBox. clear() relies
     * on both being set together.
     */
    private JCheckBox m_orderByComponent = null;                // The internal order-by JCheckBox UI field
    /**
     * Created lazily. After construction it holds at least the include field, with the include
     * field first and the order-by field second.
     */
    private Vector<UIComponentIfc> m_additionalComponents = null;   // The additional components Vector

    // Scalar data
    private boolean m_isKey = false;                            // Is this a key field
    
    // Callback data
    private Object m_orderByCallback = null;                    // The order by callback
    

    /**
     * UIReportField contructor.  Passes in the type of field (searchable or
     * not), and passes the other arguments though to the UIConfigField class.
     */
    public UIReportField(
            final int fieldType,        // Actual report field type
            final String userLabelKey,  // User Label Key
            final boolean isChangeable, // Is this field changeable
            final boolean isEditable,   // Is this field editable
            final int maxLength,        // Max. length for strings
            final double minDouble,     // Min. value for floating point numbers
            final double maxDouble,     // Max. value for floating point numbers
            final int minNumDigits,     // Min. value for integer numbers
            final int maxNumDigits,     // Max. value for integer numbers
            final int numPlaces,        // Number of places to display after decimal point for floats
            final boolean isKey,        // Is this a Key Field
            final boolean canSearch,    // Can report be a search criteria for the field
            final boolean includedByDefault // Is the field included by default
    ) {
        // The last argument passed here is false. The search field, not this wrapper, handles the
        // editable flag.
        super(userLabelKey, isChangeable, isEditable, false);
        LOG.enter("UIReportField",
                Integer.toString(fieldType),
                userLabelKey,
                Boolean.valueOf(isChangeable),
                Boolean.valueOf(isEditable),
                Integer.toString(maxLength),
                Double.toString(minDouble),
                Double.toString(maxDouble),
                Integer.toString(minNumDigits),
                Integer.toString(maxNumDigits),
                Integer.toString(numPlaces),
                Boolean.valueOf(isKey),
                Boolean.valueOf(canSearch),
                Boolean.valueOf(includedByDefault)
        );

        // If the field is "searchable", create a search UI field
        // Otherwise, create a simple Label to display the field
        if (canSearch) {

            // ------------------------------------------
            // Create the search field UI component
            // ------------------------------------------
            m_searchField = new UISearchField(
                    fieldType, 
                    null, 
                    isChangeable, 
                    isEditable, 
                    maxLength, 
                    minDouble, 
                    maxDouble, 
                    minNumDigits, 
                    maxNumDigits, 
                    numPlaces);

        } else {

            // ------------------------------------------
            // Create a simple, fixed Label
            // in the place of the search field
            // ------------------------------------------
            m_searchField = new UILabelField(null, false, "");

        }

        // Save a local copy of isKey for later
        m_isKey = isKey;

        // ----------------------------------------
        // Create the include field UI component
        // ----------------------------------------
        m_includeField = new UICheckField(
                null,                   // No User Label Key
                !isKey,                 // Changeable unless this is the key field
                false,
                false);

        // Set checkbox values
        m_includeField.setItems(null,                // No checkbox labels
                new Vector<Integer>(java.util.Arrays.asList(INT_FALSE, INT_TRUE)), // Unchecked and checked values
                includedByDefault ? new Integer(1) : new Integer(0));  // Checked if included by default

        // Add it to the Vector of additional components
        addAdditionalComponents((UIComponentIfc) m_includeField);

        // ----------------------------------------
        // Create the order-by field UI component
        // (field type 2 has no order-by)
        // ----------------------------------------
        if (fieldType != 2) {

            // Create the order-by field
            m_orderByField = new UICheckField(
                    null,               // No User Label Key
                    isChangeable,       // Set changeable
                    false,
                    false);

            // Get the internal JCheckBox field
            m_orderByComponent = (JCheckBox) m_orderByField.getComponent();
            // A null component means no listener, no initial state and no entry in the additional
            // components. The order-by field then exists but is never shown.
            if (null != m_orderByComponent) {

                // ActionListener isn't applied by UICheckField API, so apply it here
                m_orderByComponent.addActionListener(this);

                // Set some label values
                m_orderByField.setItems(null,           // No labels
                        new Vector<Integer>(java.util.Arrays.asList(INT_FALSE, INT_TRUE)), // Unchecked and checked values
                        new Integer(0));                // Unchecked

                // Set the text for the JCheckBox label
                m_orderByComponent.setText("");

                // Add it to the Vector of additional components
                addAdditionalComponents((UIComponentIfc) m_orderByField);
                
            } else {
                // Construction continues without an order-by checkbox. m_orderByComponent stays
                // null, so setOrderLabel will log an error.
                LOG.error("UIReportField - unexpected situation - null value");
            }
        }
        LOG.exit("UIReportField");
        
    }
    
    /**
     * Return the component of the search field (or of the label shown in
     * its place).
     */
    public Component getComponent() {
        LOG.enter("getComponent");
        LOG.exit("getComponent");
        // The search field is never null once construction finishes, so this always returns the
        // search or label component.
        return (m_searchField.getComponent());
    }

    /**
     * Adds a component to the Vector of additional components.
     */
    protected void addAdditionalComponents(final UIComponentIfc c) {
        LOG.enter("addAdditionalComponents", c);
        // Lazy creation means this returns null until the first add. The constructor always adds
        // the include field, so a constructed instance never returns null.
        if (m_additionalComponents == null) {
            m_additionalComponents = new Vector<UIComponentIfc>();
        }
        m_additionalComponents.addElement(c);
        LOG.exit("addAdditionalComponents");
    }

    /**
     * Returns the Vector of additional components.
     */
    public Vector<UIComponentIfc> getAdditionalComponents() {
        LOG.enter("getAdditionalComponents");
        LOG.exit("getAdditionalComponents");
        // Returns the live Vector rather than a copy, so changes the caller makes affect this
        // field.
        return (m_additionalComponents);
    }

    /**
     * Does not add the focus listener.
     * @param l UIFocusGainedListener
     */
    public void addUIFocusListener(final UIFocusGainedListener l) {
    }

    /**
     * Implements UIConfigField abstract public method.
     * Returns the value of the search field.
     */
    public Object getValue() {
        // Only the search criterion is returned. The include and order-by states are read through
        // isIncluded() and the callback event.
        LOG.enter("getValue");
        LOG.exit("getValue");
        return (m_searchField.getValue());
    }

    /**
     * Implements UIConfigField abstract public method.
     * @param changeable boolean
     */
    public void setState(final boolean changeable) {
        LOG.enter("setState", Boolean.valueOf(changeable));
        m_searchField.setState(changeable);
        // A key field's include box stays locked, whatever the requested state, matching its
        // unchangeable creation in the constructor.
        m_includeField.setEditable((m_isKey) ? false : changeable);
        if (m_orderByField != null) {
            m_orderByField.setEditable(changeable);
        }
        LOG.exit("setState");
    }

    /**
     * Implements UIConfigField abstract public method.
     */
    public void setItems(final Vector displayStrings,   // the strings to display
            final Vector values,                        // the corresponding values
            final Integer selectedIndex) {              // the index selected
        // If selectedIndex is null, this throws a NullPointerException before anything else runs.
        LOG.enter("setItems", displayStrings, values, Integer.toString(selectedIndex.intValue()));
        // A non-searchable field shows a label with no item list, so the items are dropped and an
        // error is logged.
        if (m_searchField instanceof UISearchField) {
            m_searchField.setItems(displayStrings, values, selectedIndex);
        } else {
            LOG.error("setItems - called for non-searchable reports field!");
        }
        LOG.exit("setItems");
    }

    /**
     * Implements UIConfigField abstract public method.
     */
    public void clear() {
        LOG.enter("clear");
        m_searchField.clear();
        m_includeField.clear();
        if (m_orderByField != null) {
            m_orderByField.clear();
            // Clearing the checkbox may not reset its label text, so the order label is blanked
            // here as well.
            m_orderByComponent.setText("");
        }
        LOG.exit("clear");
    }

    /**
     * Returns the current value of the Include Field UI UICheckBox.
     * @return TRUE if the value is included, otherwise FALSE
     */
    public boolean isIncluded() {
        // The include checkbox value is taken as an Integer 0 or 1, as set in the constructor. Any
        // other type causes a ClassCastException.
        LOG.enter("isIncluded");
        
        // Determine the Include checkbox value
        Object includeValueObject = m_includeField.getValue();      // NOTE: This is a temporary value to store the returned value, so we can check for null.
        // Starts as false, so a null value counts as not included.
        Boolean is_included = false;                                // NOTE: Final value if !null to return
        if (null != includeValueObject) {
            // The value is not null -- it must be an Integer (either 0 or 1)
            is_included = (((Integer) includeValueObject).intValue() == 1);
            
        } else {
            // The value was null, so log an error and just return false from here.
            LOG.error("isIncluded - unexpected situation - null value");
        }
        LOG.exit("isIncluded", is_included);
        return (is_included);
    }

    /**
     * Sets the text shown beside the order-by checkbox. A null label shows as empty.
     */
    public void setOrderLabel(final String label) {
        LOG.enter("setOrderLabel", label);
        if (m_orderByComponent != null) {
            m_orderByComponent.setText((label == null) ? "" : label);
        } else {
            LOG.error("setOrderLabel - setOrderLabel called when no order-by!");
        }
        LOG.exit("setOrderLabel");
    }

    /**
     * Stores the receiver of order-by click events and the window to lock. Either may be null:
     * with no callback, clicks are ignored, and with no window ID, nothing is locked.
     */
    public void setOrderByCallback(final Object callback,
                                   final Object windowId) {
        LOG.enter("setOrderByCallback", callback, windowId);
        m_orderByCallback = callback;
        m_windowId = windowId;
        LOG.exit("setOrderByCallback");
    }

    /**
     * Implementation of interface ActionListener.
     * Notifies the order-by callback when the order-by checkbox is clicked.
     * @param e ActionEvent
     */
    public void actionPerformed(final ActionEvent e) {
        // Runs only for the order-by checkbox, because the listener is attached only there.
        LOG.enter("actionPerformed", e.toString());

        // Check if the m_orderByCallback has been set
        if (m_orderByCallback != null) {
            
            // Was there a window ID defined ?
            if (m_windowId != null) {
                // The window is locked before the event is sent. This code never unlocks it, so
                // whatever handles the event must do so.
                PnmWindow.lock(m_windowId);
            }
            LOG.trace("actionPerformed - Report Order By Field Value Changed");

            // The event payload is [window ID, this field, 0 or 1 for the checkbox state].
            // Receivers index into it by position.
            Object objVector[] = new Object[3];     // the Object array
            objVector[0] = m_windowId;              // the window ID
            objVector[1] = this;                    // this object
            objVector[2] = new Integer(             // 0 == unchecked, 1 == checked
                    (m_orderByComponent.isSelected()) ? 1 : 0);

            // Generate the event
            PnmEventDistributor.generateEvent(new PnmEvent("reps10__user_order_click", objVector),
                                             (PnmActiveObject) m_orderByCallback);
        }
        LOG.exit("actionPerformed");
    }

}
