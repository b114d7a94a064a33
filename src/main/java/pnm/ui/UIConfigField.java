package pnm.ui;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import pnm.config.configwindow.XField;
import pnm.config.misc.Constants;
import pnm.newgui.common.NewGuiUtilities;
import pnm.ui.contexthelp.ContextHelp;
import pnm.util.OperationHandlerIfc;
import pnm.util.PnmActiveObject;
import pnm.util.PnmApplicationIfc;
import pnm.util.PnmEvent;
import pnm.util.PnmEventDistributor;
import pnm.util.PnmLogger;
import pnm.util.Translator;
import pnm.util.resourcebundle.TranslatorContextHelp;

public class UIConfigField
 implements Constants, UIConfigFieldIfc, FocusListener, UIFocusLostListener
 {
  //-------------------------------------------------Constants--------------------------------------------------------

  private static final String ID_STRING         = "UIConfigField"           ;
  private static       int    c_id              =  0                       ;
  protected static     Toolkit c_toolkit        = Toolkit.getDefaultToolkit();
  private static final PnmLogger LOG            = PnmLogger.getPnmLogger(  UIConfigField.class);
  
  //-------------------------------------------------Fields-----------------------------------------------------------
  private UILabel      m_label                   = null          ;
  private String       m_id                                      ;
  protected Object       m_windowId                                ;
  protected boolean    m_isEditable                                 ;
  protected boolean    m_isEnabled                                                             ;
  protected boolean    m_doValidation                           ;
  protected boolean    m_showIndicator                           ;
  protected PnmActiveObject 
  					   m_callbackObject          = null          ;
  protected Object 
                       m_operationHandler        = null          ;
  protected PnmApplicationIfc 
                       m_applicationInterface    = null          ;
  protected boolean    m_forceValueChanged       = false         ;
  private Vector<UIButton> 
                       m_controlledButtons       = null          ;
  protected Vector<UIFocusGainedListener> 
                       m_focusListeners          = null          ;
  /** text shown in the status bar while the field has the focus */
  protected String     m_statusBarText        = null;
  /* set to true if the field is managed by the new gui */
  protected boolean    m_bIsManagedByNewGui   = false;
  
  protected String     m_sConfirmBoxTextCode  = null;
  
  protected static final String PREV_VAL_IN_CONFIRM_MSG = "[prev_val]"; 
  //-------------------------------------------------Public operations------------------------------------------------

  public UIConfigField(String label, boolean editable, boolean validate, boolean showIndicator)
   {
    LOG.enter("UIConfigField", label, Boolean.valueOf(editable), Boolean.valueOf(validate), Boolean.valueOf(showIndicator));
	//Set enabled to true initially
	m_isEnabled = true;
	m_isEditable = editable;
    m_doValidation   = validate  ;
    m_showIndicator  = showIndicator;
    
    if (label != null)
     {
      String labelText =  Translator.defaultTranslate(3, label);
      if (m_showIndicator)
      {
        m_label = new UILabel(labelText, UIConfigGroup.getIndicator(0),JLabel.CENTER);
      }
      else
      {
        m_label = new UILabel(labelText);
      }
      m_label.setVerticalTextPosition(JLabel.CENTER);
      m_statusBarText =  Translator.defaultTranslate(7, label);
      
      // The translator returns the key itself when no translation exists, so an equal result means
      // there is no status bar text for this field.
      if (m_statusBarText.equals(label))
       { // translation of status bar text failed so status bar text needs to be cleared.
        m_statusBarText = null;
       } // END IF - translation of status bar text failed so status bar text needs to be cleared.
     } // END IF - Label not null.
     
    // Ids come from a synchronized static counter, so every instance gets a distinct suffix, e.g.
    // "UIConfigField0", then "UIConfigField1".
    m_id             =  ID_STRING + Integer.toString(getId());
    
    LOG.exit("UIConfigField");
   } // END CONSTRUCTOR UIConfigField
  
  /**
   * Returns the next unique instance number.
   */

  private static synchronized int getId(){return c_id++;}

  public String toString() { return m_id;}

  public void setHelpText(String toolbarText)
   {
    if (m_label != null)
    {
      String tooltipText = Translator.defaultTranslate(6, toolbarText); 
      m_label.setToolTipText(tooltipText);
      
      //checking if label supports contexthelp
      if (m_label instanceof ContextHelp) 
      {	
    	  String helpText = TranslatorContextHelp.translateContextHelpText(toolbarText);
    	  String headlineText =  Translator.defaultTranslate(3, toolbarText); 
		  m_label.setComponentName(headlineText);
		  m_label.setContextHelpText(helpText);
	  }
      
     }
   } // END SETTER setHelpText

  /**
   * setStatusBarText
   * @param help
   */

  public void setStatusBarText(String help) {m_statusBarText = help;}

  /**
   * getCallbackObject
   * @return callbackObject
   */

  public PnmActiveObject getCallbackObject() {return m_callbackObject;}

  /**
   * setCallbackObject
   */

  public void setCallbackObject(PnmActiveObject callbackObject, Object windowId)
   {
    m_callbackObject = callbackObject;
    m_windowId = windowId;
   } // END SETTER setCallbackObject

  /**
   * getOperationHandler
   * @return Object operationHandler
   */

  public Object getOperationHandler() {return m_operationHandler;}

  /**
   * setOperationHandler
   * @param operationHandler
   */

  public void setOperationHandler(Object operationHandler, Object windowID)
   {
    m_operationHandler = operationHandler;
    m_windowId = windowID;
   } // END SETTER setOperationHandler

  /**
   * getApplicationInterface
   * @return PnmApplicationInterface applicationInterface
   */

  public PnmApplicationIfc getApplicationInterface() {return m_applicationInterface;}

  /**
   * setApplicationInterface
   * @param applicationInterface
   */

  public void setApplicationInterface(PnmApplicationIfc applicationInterface) {m_applicationInterface = applicationInterface;}

  /**
   * attachControlledButton
   * @param button
   */

  public void attachControlledButton(UIButton button)
   {
    if (m_controlledButtons == null) m_controlledButtons = new Vector<UIButton>();
    
    m_controlledButtons.addElement(button);
    button.ignoreFocusEvents();
   } // END PUBLIC METHOD attachControlledButton

  /**
   * getLabel
   * @return Component m_label
   */

  public Component getLabel() {return m_label;}
  
  /**
   * Returns false only when a confirm text code is set, the value differs from the XField's
   * current value and the user answers No; in that case the field is reset to the current value
   * before returning. Two nulls count as unchanged, and a null current value with a non-null new
   * value counts as changed.
   */
  private boolean processValueChangeConfirmation(Object value)
  {
	if (isConfirmBoxRequired())
	{
	   // Assumes the callback object is an XField; any other PnmActiveObject makes this cast throw
	   // once a confirm text is set.
	   String currentValue = ((XField)m_callbackObject).get_current_value();
	   String newValue = value != null ? value.toString() : null; 
	   
	   boolean wasChanged = false;
	   if (currentValue != null)
	   {
		   wasChanged = !currentValue.equals(newValue);
	   }
	   else
	   {
		   if (newValue != null)
		   {
			   wasChanged = true;
		   }
	   }
	   if (wasChanged)
	   {	   
		   if(false == PnmDialog.showYesNoDialog(m_windowId, getConfirmBoxText(), "Confirmation"))
		   {
			   LOG.trace("generateValueChanged - value change aborted by the user.");		   
			   // Restoring the displayed value keeps the field in step with the XField after the
			   // user declines; subclasses that override setValue(String) decide what this does.
			   setValue(currentValue);
			   return false;
		   }	 			   	   
	   }
	  }
    return true;
  }
  

  /**
   * Sends nothing when no callback object is set. For new-GUI fields the event carries three
   * arguments, the value followed by false and true, and the pending forced value change is
   * cleared.
   */
  protected void generateValueChanged(Object value)
  {
	LOG.enter("generateValueChanged", value);	
	PnmEvent pnmEvent = null;
    if (m_callbackObject != null)
    { // A callback object is defined - so we can send an event.
    	changeWindowLockStatus(true);
    	// The window stays locked from here until the event is sent; only a declined confirmation
    	// unlocks it here, so a caller relying on an unlock after a successful change must do it
    	// elsewhere.
    	if (false == processValueChangeConfirmation(value))
    	{
    	  changeWindowLockStatus(false);
    	  return;
    	}
    	LOG.trace("UIConfigField - sending value changed event", value, 
        		(m_callbackObject instanceof XField) ? ((XField)m_callbackObject).get_field_name() : String.valueOf(m_callbackObject));
        Object[] args = null;
        if (false == isManagedByNewGui())
        { // field is not managed by the new gui - send normal event
            args = new Object[1]                      ;
            args[0] = value;
        }
        else
        { // Field is managed by new GUI, send extended event
            args = new Object[3];
            args[0] = value;
            args[1] = new Boolean(false);
            args[2] = new Boolean(true);
            // Reset so that a forced change requested through requestFocus(true) applies to a
            // single event only.
            m_forceValueChanged = false;
        }
        pnmEvent = new PnmEvent("fld2__value_change", args);
        PnmEventDistributor.generateEvent(pnmEvent, m_callbackObject);
    } // END IF - Callback object defined.

    LOG.exit("generateValueChanged");
  }
  
  /**
   * Does nothing unless the window id is a PnmWindowIfc, so ids set through the setters may be of
   * any type.
   */
  private void changeWindowLockStatus(boolean locked)
  {
	  if (m_windowId != null && m_windowId instanceof PnmWindowIfc)
	  {	
		  if (locked)
		  {    	
	        ((PnmWindowIfc)m_windowId).lockWindow();
		  }
		  else
		  {
			 ((PnmWindowIfc)m_windowId).unlockWindow();				  
		  }
	  }
  }
  
  /**
   * setIndicator
   * @param indicatorType
   */
  
  public void setIndicator(int indicatorType)
   {
    LOG.enter("setIndicator", Integer.toString(indicatorType))     ;
    if (m_showIndicator)
    {
       // Only indicator types 0 to 4 are accepted; any other value is logged as an error and the
       // icon is left unchanged.
       switch (indicatorType)
       {
         case 0                :
         case 1             :
         case 2         :
         case 3    :
         case 4         :
         	if (m_label != null)
         	{
         	final ImageIcon icon =  UIConfigGroup.getIndicator(indicatorType) ;
         	// the icon may only be changed on the event dispatch thread
         	if (true == SwingUtilities.isEventDispatchThread())
            {
         		m_label.setIcon(icon) ;
            }
          else
            {
             SwingUtilities.invokeLater(new Runnable(){
     						            public void run(){
     						                               m_label.setIcon(icon) ;
     						                              } //END MTHOD run
     						              }) ;	//END SwingUtilities.invokeLater
            }
         } 
         	else
         	{
         		LOG.trace("setIndicator - setIndicator() called when no label was set.");         
         	}
         break;
         default : 
           LOG.error("setIndicator - Invalid indicator type " + Integer.toString(indicatorType));                
         break;
       } // END SWITCH - required indicator.
    } // END IF - Indicator enabled type.
    LOG.exit("setIndicator");           
   } // END PUBLIC METHOD setIndicator

  /**
   * getValue
   * @return  Object
   */

  public Object getValue() {return null;}

 
  /**
   * getComponent
   * @return Component
   */

  public Component getComponent() {return null;}
   
  /**
   * setValue
   * @param value
   */

  public void setValue(String value) {}
  
  /**
   * setValue
   * @param value
   */

  public void setValue(Object value) {}

  /**
   * clear
   */

  public void clear() {}

  /**
   * setState  -  Set the state of the field to enabled or disabled. This implementation
   *              does nothing.
   * @param state   - value true means enabled state
   */

  public void setState(boolean state) {}
  
  /**
   * setItems
   * @param values
   * @param displayValues
   * @param defaultItemIndex
   */

  public void setItems(Vector values, Vector displayValues, Integer defaultItemIndex) {}
  
  /**
   * setItems
   * @param values
   * @param displayValues
   * @param defaultItemIndex
   */

  public void setItems(Vector values, Vector displayValues, Integer defaultItemIndex, int nItemsInPopup) {}

  /**
   * pushItem
   * @param value
   * @param displayValue
   */

  public void pushItem(String value, Object displayValue) {}
  
  /**
   * popItem
   * @return  Object
   */

  public Object popItem() {return null;}

  /**
   * setValue
   * @param value
   */

  public void setValue(Integer value) {}

  /**
   * clearItems
   */

  public void clearItems() {}

  public void requestFocus(boolean forceValueChanged) 
  {
	  LOG.enter("requestFocus", Boolean.valueOf(forceValueChanged));
	  m_forceValueChanged = forceValueChanged;
	  Component comp = getComponent();
	  if (null != comp)
	  {
		  comp.requestFocus();
	  }
	  else
	  {
	     LOG.error("requestFocus - unexpected situation - null value");
	  }

	  LOG.exit("requestFocus");
  }
  
  /**
   *  Implementation of UIConfigFieldIfc interface - method used to be notified
   *  on focus events issued by UIConfigField
   * @param listener
   */
  public void addUIFocusListener(UIFocusGainedListener listener)
  {
	  LOG.enter("addUIFocusListener", listener);
	  // The field registers itself as focus listener on its components only when the first
	  // listener is added, so later listeners are not registered twice. Additional components are
	  // assumed to return a non-null component.
	  if (m_focusListeners == null)
	  { // if first request - add UIConfigField as listener of focus events


		  Component comp = this.getComponent();
		  if (null != comp)
		  {
		      comp.addFocusListener(this);
		  }
		  else
		  {
		    LOG.error("addUIFocusListener - unexpected situation - null value");
		  }

	      Vector<UIComponentIfc> additionalComps = this.getAdditionalComponents();

	      if (additionalComps != null)
	      {
	        Enumeration<UIComponentIfc> elements = additionalComps.elements();
	        while (elements.hasMoreElements())
	        {
	          UIComponentIfc nextElement = elements.nextElement();
	          comp = nextElement.getComponent();
	          comp.addFocusListener(this);
	        }
	      }
	     m_focusListeners = new Vector<UIFocusGainedListener>();
	  }

	  m_focusListeners.addElement(listener);
	  LOG.exit("addUIFocusListener");
  }
  
  
  /**
   *  Implementaion of UIFocusLostListener interface - takes care of deactivating controlled
   *  buttonss
   */
  public void fieldFocusLost()
  {
       setControlledButtons(false);
  }
  
  /**
   * On enabling, each controlled button is first given the callback object as its event argument
   * and only then enabled. The buttons were told to ignore focus events when attached, so clicking
   * one does not act as focus leaving the field.
   */
  public void setControlledButtons(boolean setButtonEnabled)
  {
      LOG.enter("setControlledButtons", Boolean.valueOf(setButtonEnabled));
      if (m_controlledButtons != null)
      {
        Enumeration<UIButton> buttons = m_controlledButtons.elements();
        while (buttons.hasMoreElements())
          { // iterate over buttons

          UIButton button = (UIButton)buttons.nextElement();
          if (button != null)
          {
        	  System.out.println("get here x");
          }
          else
          {
        	  System.out.println("get here y");  
          }
          if (setButtonEnabled)
          {
             Object[] args = new Object[1];
             args[0] = m_callbackObject;
             button.setButtonEvent(args);
          }

          button.setEnabled(setButtonEnabled);
          } // END WHILE - iterate over buttons
        }
      LOG.exit("setControlledButtons");
  }
    
  /**
   * Implementation of the FocusListener interface
   * 
   * @param event
   */
  public void focusLost(FocusEvent event)
  { LOG.enter("focusLost", event);  
  
    // Throws if the system property "global.managertype" is unset, because equals is called on the
    // result.
    if (System.getProperty("global.managertype").equals("element"))
    { // element manager - reset status message
        UIWindow.getPrimaryWindow().setNonTransientStatusMessage("");    
        UIWindow.getPrimaryWindow().clearStatusBar(); 
    }
  
    // Check if field has callback object
    if (this.getCallbackObject() instanceof XField)
    {
    	XField field = (XField)getCallbackObject();
        if (null != field)
        {
            // Check if the field is managed by the new GUI
            if (field.isNewGuiField())	
            {
                // We are managed by the new gui 
                if (null == m_windowId)// xfield has no windowId
                {
                	// check if value not being keyed
                	if (false == field.isValueChangeInProgress())
                	{
                		// Permanent focus loss disables the controlled buttons; a temporary loss
                		// does so only while the main menu is open. Neither happens while a value
                		// change is in progress or when a window id is set.
                		if (!event.isTemporary())
                		{
                			fieldFocusLost();  
                		}
                        else
                        { // temporary focus change - only handled if the main menu is opened
                            if (NewGuiUtilities.isMainMenuOpened())
                            {
                            	fieldFocusLost();
                            } // END IF - main menu opened
                        } // END ELSE - temporary focus change
                	}
                }
            }
        } // END IF - field not null
         
    }

	LOG.exit("focusLost");
  }

  public void focusGained(FocusEvent event)
   { LOG.enter("focusGained - telling all listeners", event);
     if (m_focusListeners != null)
   	  { // Listeners registered - send focus event to listeners
    	Enumeration<UIFocusGainedListener> listeners = m_focusListeners.elements();
     	while (listeners.hasMoreElements())
     	{ // iterate over all listeners
           UIFocusGainedListener listener = (UIFocusGainedListener)listeners.nextElement(); 
           listener.fieldFocusGained(this, this.getComponent());
     	} // END WHILE - iterate over all listeners
   	  } // END IF - Listeners registered.
     
     // Buttons are enabled on every focus gain, whether or not any focus listeners are registered.
     setControlledButtons(true);

     if (m_operationHandler != null)
      { // Operation ahndler is defined - need to activate it.
        ((OperationHandlerIfc)m_operationHandler).operationSelected("test", m_applicationInterface);
      } // END IF - Operation ahndler is defined
     if (m_statusBarText != null)
     { 
       UIWindow.getPrimaryWindow().setNonTransientStatusMessage(m_statusBarText);
       UIWindow.getPrimaryWindow().updateStatusBar(m_statusBarText);
     }
     LOG.exit("focusGained");
   } // END METHOD focusGained

  public void setEditable(boolean  isEditable) 
  {
	LOG.enter("setEditable", Boolean.valueOf(isEditable));
    m_isEditable = isEditable ;
    Vector<UIComponentIfc> additionalComps = this.getAdditionalComponents();

     if (additionalComps != null)
     { // Field has additional components to take care of
       Enumeration<UIComponentIfc> elements = additionalComps.elements();
       while (elements.hasMoreElements())
       { // iterate over additional components
         UIComponentIfc nextElement = elements.nextElement();
         // Only additional components that are themselves config fields follow the editable flag.
         if (nextElement instanceof UIConfigField)
         {
         (( UIConfigField)nextElement).setEditable(isEditable);
         }
       } // END WHILE - iterate over additional components
      }
     // The widget is enabled only when the field is both enabled and editable; setEnabled applies
     // the same rule, so either flag alone being false disables it.
     setState(m_isEnabled && isEditable);
     LOG.exit("setEditable");          
   } // END PUBLIC METHOD setEditable

   /**
    * 
    * @param enabled
    * second method to enable or disable a field, therefore there is no
    * distinction between the existing routines.
    */
   public void setEnabled(boolean enabled)
   {
	 LOG.enter("setEnabled", Boolean.valueOf(enabled));
	 m_isEnabled = enabled;
 	 setState(m_isEnabled && m_isEditable);
	 LOG.exit("setEnabled");	           
   } // END PUBLIC METHOD

   public Vector<UIComponentIfc> getAdditionalComponents() {return null;}   

   /**
    * defines if the component has a label or not
    * Label is optional, so this is handled here.
    * @return Boolean
    */
   public Boolean hasLabel()
   {
	   return true; 
   }
   
   public boolean isManagedByNewGui()
   {
	   return m_bIsManagedByNewGui;  
   }
   
   /**
    * indicates if field is managed by the new gui
    */
   public void setIsManagedByNewGui(boolean newGuiRights)
   {
	   LOG.enter("setIsManagedByNewGui", Boolean.valueOf(newGuiRights));
       this.m_bIsManagedByNewGui = newGuiRights;
       // This can add the field as a focus listener a second time if addUIFocusListener has
       // already registered it.
       if (m_bIsManagedByNewGui && null != this.getComponent())
       {    	   
    	 this.getComponent().addFocusListener(this);
       }
        LOG.exit("setIsManagedByNewGui");
   }

   public void setConfirmText(String text) {
	m_sConfirmBoxTextCode = text;
   }

   /**
    * The placeholder "[prev_val]" in the translated text is replaced by the XField's current
    * value, or by an empty string when that value is null. For example "Replace [prev_val]?" with
    * current value "5" gives "Replace 5?".
    */
   protected String getConfirmBoxText()
   {
       String messageText = Translator.defaultTranslate(0, m_sConfirmBoxTextCode);
       if ((messageText != null) && messageText.contains(PREV_VAL_IN_CONFIRM_MSG))
       {
           String currentValue = ((XField)m_callbackObject).get_current_value();
           messageText = messageText.replace(PREV_VAL_IN_CONFIRM_MSG, currentValue != null ? currentValue : "");
       }
       return messageText;
   }

   private boolean isConfirmBoxRequired() 
   {
       return m_sConfirmBoxTextCode != null;
   }
 } // END CLASS UIConfigField
