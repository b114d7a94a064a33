package pnm.ui;

import java.util.Vector;

import pnm.config.configwindow.XField;
import pnm.config.misc.Constants;
import pnm.config.misc.Convert;
import pnm.util.Audit;
import pnm.util.PnmLogger;
import pnm.util.Translator;

/**
 * Config field backed by integer enum values. The Integer overload of setValue is empty here, so
 * only subclasses actually select a value.
 */
public class UIEnumField extends UIConfigField implements Constants {
    private static final String FILE = "UIEnumField";
    private static final PnmLogger LOG = PnmLogger.getPnmLogger(UIEnumField.class);

   /**************************************************************************************
   * Constructor
   **************************************************************************************/
   public UIEnumField(String label, boolean detach_window, boolean browse_button,
       boolean clear_button) {
      super(label, detach_window, browse_button, clear_button);
   }

   @Override
  public Object getValue() {
      return m_currentValue;
   }

   @Override
  public void clear() {
      // Clearing restores the initial value rather than emptying the field.
      this.setValue(m_initialValue);
   }

   public int getEnumListId() {
      return m_enumListId;
   }

   @Override
  public void setValue(Integer value) {
   }

   @Override
   public void setValue(Object value) {
      // An Integer goes to the Integer overload; any other Object is cast to String, so a
      // non-String argument throws ClassCastException before the try in the String overload is reached.
      if (value instanceof Integer) {
         setValue((Integer)value);
         return;
      }
      setValue((String)value);
   }

   @Override
   public void setValue(String value) {
      try {
         // A null or non-numeric string makes Integer.valueOf throw; the error is logged to the
         // audit and the value stays unchanged.
         setValue(Integer.valueOf(value));
      } catch (Exception e) {
         Audit.error(FILE, "setValue - "+e.getMessage());
      }
   }

   @Override
   public void fieldFocusLost() {
      super.fieldFocusLost();

      // The flag is reset before generateValueChanged runs, so a forced change fires once per
      // focus loss, with the current value.
      if (m_forceValueChanged) {
         m_forceValueChanged = false;
         generateValueChanged(m_currentValue);
      }
   }

   //** returns the text to be displayed on the confirm box
   @Override
  protected String getConfirmBoxText() {
     // The [prev_val] placeholder is replaced with the previous value converted for display, for
     // example a stored "2" becomes Convert.dbValToUIVal(type, 2). If the stored value is not an
     // integer, the raw stored string is inserted instead. This path assumes m_callbackObject is
     // an XField.
     String confirm_text = Translator.defaultTranslate(0, m_sConfirmBoxTextCode);
     if (confirm_text != null && confirm_text.contains("[prev_val]")) {
       XField callback_object = (XField) m_callbackObject;
       String oldvalue_str = callback_object.get_current_value(); //** get current value (internal)
       try {
          int oldvalue_int = Integer.parseInt(callback_object.get_current_value()); //** convert to int value
          oldvalue_str = Convert.dbValToUIVal(callback_object.get_field_type(), oldvalue_int); //** convert int value to UI value
       } catch (NumberFormatException e) {
         LOG.warn("UIEnumField.getConfirmBoxText - cannot convert old value to integer", callback_object.get_current_value());
       }
       confirm_text = confirm_text.replace("[prev_val]", oldvalue_str);  //** insert the previous value
     }
     return confirm_text;
   }

   protected Vector m_itemValues;
   protected Vector m_itemLabels;
   protected Integer m_currentValue;
   protected Integer m_initialValue;
   /**
    * -1 until it is set elsewhere; nothing in this class assigns it.
    */
   protected int     m_enumListId = -1;
}
