/*
 * A push button whose click sends a configured event through the event distributor, and which
 * passes focus-gained notices on to its own listeners. The setButtonEvent overloads fill the
 * event, its name, attributes and destination, which actionPerformed later reads. Focus handling
 * starts only when the first listener is added through addUIFocusListener.
 */
package pnm.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;

import pnm.util.Audit;
import pnm.util.PnmActiveObject;
import pnm.util.PnmEvent;
import pnm.util.PnmEventDistributor;
import pnm.util.Translator;

public class UIButton
    extends JButton
    implements ActionListener, FocusListener,
               UIFocusLostListener, UIComponentIfc
{
    private static final long serialVersionUID = 1069033464439659985L;
    private static final String FILE = "UIButton";

    /**
     * Class-wide counter shared by every button; getId hands out its values in order, starting at
     * 0.
     */
    static private int c_id = 0;
    private int m_id = 0;

    private Vector m_focusListeners = null;

    private PnmEvent m_event;
    private String m_eventName;
    private Object[] m_eventAttrs;
    private PnmActiveObject m_eventDestination;

    public UIButton(String name) 
    {
        // The label shown is the translated name, while the size below is taken from the
        // untranslated name's length.
        super(Translator.defaultTranslate(1, name));
        m_id = getId();
        // The button listens to its own clicks, so actionPerformed runs on each press.
        addActionListener(this);
        setSize(new Dimension(name.length(), 1));
    }

    /**
     * Synchronized so two buttons built at once cannot read the same counter value; the value is
     * returned before the increment.
     */
    static public synchronized int getId()
    {
        return c_id++;
    }

    public String toString() 
    {
        return (Integer.toString(m_id));
    }

    /**
     * Keeps any earlier name and destination; the event is rebuilt only when a name is already
     * set, otherwise only the attributes are stored.
     */
    public void setButtonEvent(Object[] eventAttrs) 
    {
        m_eventAttrs = eventAttrs;
        if (m_eventName != null) {
            m_event = new PnmEvent(m_eventName, m_eventAttrs);
        }
    }

    /**
     * Leaves the destination unchanged, so one set earlier is still used.
     */
    public void setButtonEvent(PnmEvent event)
    {
        m_event = event;
        m_eventName = m_event.getEventName();
        m_eventAttrs = m_event.getAttributeValues();
    }

    public void setButtonEvent(PnmActiveObject destination,
                               String event, Object[] eventAttrs) 
    {
        m_eventName = event;
        m_eventAttrs = eventAttrs;
        m_eventDestination = destination;

        m_event = new PnmEvent(m_eventName, m_eventAttrs);
    }

    public void setButtonEvent(PnmActiveObject destination, PnmEvent event) 
    {
        m_eventDestination = destination;

        m_event = event;
        m_eventName = m_event.getEventName();
        m_eventAttrs = m_event.getAttributeValues();
    }

    public void actionPerformed(ActionEvent e) 
    {
        // A click only sends an event once a name is set, which every overload except the
        // attributes-only one does.
        if (m_eventName != null) {
            PnmEventDistributor.generateEvent(m_event, m_eventDestination);
        } else {
            Audit.audit(102, FILE, "No event defined for button - " + 
                        this);
        }
    }

    public void addUIFocusListener(UIFocusGainedListener focusListener)
    {
        // The first listener registers the button as its own focus listener, exactly once; later
        // calls only append.
        if (m_focusListeners == null) {
            addFocusListener(this);
            m_focusListeners = new Vector();
        }
        m_focusListeners.addElement(focusListener);
    }

    public void ignoreFocusEvents()
    {
        if (m_focusListeners != null) {
            // The list is kept, so a later addUIFocusListener adds to it but does not register the
            // button again.
            removeFocusListener(this);
        }
    }

    public void focusGained(FocusEvent event)
    {
        Enumeration focusers = m_focusListeners.elements();
        while (focusers.hasMoreElements()) {
            UIFocusGainedListener l =
                (UIFocusGainedListener)focusers.nextElement();
            // The button is passed as both arguments.
            l.fieldFocusGained(this, this);
        }
    }

    public void focusLost(FocusEvent event)
    {
    }

    public void fieldFocusLost()
    {
    }

    public Component getComponent() 
    {
        return this;
    }

}
