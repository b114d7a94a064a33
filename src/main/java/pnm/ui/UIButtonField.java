package pnm.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

import pnm.config.misc.AbstractConfigButtonAppln;
import pnm.ui.contexthelp.ContextHelp;
import pnm.ui.contexthelp.ContextHelpMouseAdapter;
import pnm.util.EngineUtilities;
import pnm.util.PnmLogger;
import pnm.util.Translator;
import pnm.util.resourcebundle.TranslatorContextHelp;

public class UIButtonField extends UIConfigField implements ActionListener
{
    private static final PnmLogger LOG = PnmLogger.getPnmLogger(UIButtonField.class);
    
    private JButton m_button;
    private AbstractConfigButtonAppln m_buttonAppln;
    private String buttonLabel;
    /**
     * Shared by all button fields; when set, the application classes are loaded through it instead
     * of Class.forName.
     */
    private static ClassLoader m_cssclassloader = null; /* Optional user class loader */

    public UIButtonField(String name, boolean enabled,String theButtonName,
                         String buttonApplnName) 
    {
        super(null, enabled, false, true);
        buttonLabel = theButtonName;        	
        // The label is translated here, while buttonLabel keeps the untranslated name for use in
        // setHelpText.
        m_button = new ContextHelpButton(Translator.defaultTranslate(1, theButtonName));
        try {
            Class classObject;
            Object theApplnObject = null;

	    if(m_cssclassloader == null){
                classObject = Class.forName(buttonApplnName);
            }else{
                classObject = m_cssclassloader.loadClass(buttonApplnName);
            }
            // Needs a public no-argument constructor; any failure is only logged and leaves the
            // button with no action listener.
            theApplnObject = classObject.newInstance();
            if (theApplnObject instanceof AbstractConfigButtonAppln) {
                m_buttonAppln = (AbstractConfigButtonAppln)theApplnObject;
                // The listener is added only for a valid application object, so a wrong class
                // gives a button that does nothing when pressed.
                m_button.addActionListener(this);
            }
            else {
                LOG.error("UIButtonField - " + buttonApplnName + " must be an " + 
                            "instance of AbstractConfigButtonAppln");
            }
        }
        catch (Exception e) {
            LOG.error("UIButtonField - message", e);
        }
        // The width is the number of characters of the translated label, and the height is one
        // row.
        m_button.setSize(new Dimension(m_button.getText().length(), 1));
    }

    public static void setCssClassLoader(ClassLoader cssclassloader)
    {
	m_cssclassloader = cssclassloader;
    }

    public Component getComponent() 
    {
        return m_button;
    }
    
    public void setParentWindow (Object parentWindow) 
    {
        m_windowId = parentWindow;
    }
        
    public Object getParentWindow () 
    {
        return m_windowId;
    }
        
    public void setState(boolean fieldEnabled) 
    {
        m_button.setEnabled(fieldEnabled);
    }

    public void actionPerformed(ActionEvent e) 
    {
        LOG.enter("actionPerformed", e);
        if(turnOnAction())
        {
        	m_buttonAppln.configButtonPressed(m_windowId);
        }
    }

    /**
     * Sets the tooltip text for this field and the context help of the
     * button.
     * @param helpText
     */
    public void setHelpText(String helpText)
    {
        LOG.enter("setHelpText", helpText);
        //Translate the help text for this button
        String translatedHelpText = Translator.defaultTranslate(6, helpText);
        LOG.trace( "setHelpText - set tooltip for this button: " + 
                translatedHelpText );
        //Set this help text to provide tool tips if the button exists
        if(m_button != null)
        {
            m_button.setToolTipText(translatedHelpText);
            if (m_button instanceof ContextHelp){
              //set component name and contextHelp text
              String buttonName =  Translator.defaultTranslate(1, buttonLabel); // Translate the button label
              String contextHelpText = TranslatorContextHelp.translateContextHelpText(buttonName);
              if (contextHelpText == null){
              	  contextHelpText = TranslatorContextHelp.translateContextHelpText(buttonName + "button");
              }
              ((ContextHelp)m_button).setComponentName(buttonName);
              ((ContextHelp)m_button).setContextHelpText(contextHelpText);
            }
        }
        //Button didn't exist
        else
        {
            LOG.warn("button does not exist");
        }

        LOG.exit("setHelpText");
    }

    /**
     * This method determines if the components has a <C> label or not.
     * @return true if the tag exists for this component, false otherwise
     */
    public Boolean hasLabel()
    {
        LOG.enter("hasLabel");
        LOG.exit("hasLabel false");
        return false;
    }
    
    
    /**
     * 
     * @return true if button branches to an action
     */
    private boolean turnOnAction()
    {
    	// while context help is enabled, a button with context help text shows the help instead of acting
		if (EngineUtilities.isContextHelpEnable()
				&& m_button instanceof ContextHelp
				&& ((ContextHelp) m_button).getContextHelpText(null) != null
				&& !((ContextHelp) m_button).getContextHelpText(null).equals("")){
			// With context help on, a click shows the help through the mouse adapter, so the
			// configured action is not run.
			return false;
		}
    	// the action needs a button application and a parent window
	    if(m_buttonAppln != null && m_windowId != null) 
	    {
	    	// The parent window must be set through setParentWindow, since it is passed to
	    	// configButtonPressed.
	    	return true;
	    }
	    return false;
    }
    
	/**
	 * Wrapper implementation for JButton, to support Context help.
	 * 
	 */
	private class ContextHelpButton extends JButton implements ContextHelp {
		private static final long serialVersionUID = 1L;
		private String contextHelpText;
		private String componentName; // Name of the component,button label
		public ContextHelpButton(String name) {
			super(name, null);
			initContextHelp();
		}

		private void initContextHelp() {
			addMouseListener(new ContextHelpMouseAdapter(this));
		}

		public void setComponentName(String compName) {
			componentName = compName;
		}

		public String getComponentName(MouseEvent e) {
			return componentName;
		}

		public String getContextHelpText(MouseEvent e) {
			return contextHelpText;
		}

		public void setContextHelpText(String helpText) {
			contextHelpText = helpText;
		}
	}
}
