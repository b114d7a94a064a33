package pnm.ui;

import java.util.Vector;

import pnm.config.configwindow.XField;
import pnm.util.PnmLogger;
import pnm.util.Translator;

/** Combo box field whose items can be shown as disabled */
public class UIDisabledComboField extends UIComboField {
  /** logger for this class */
  private static final PnmLogger LOG = PnmLogger.getPnmLogger(UIDisabledComboField.class);

  /**************************************************************************************
   * Constructor
   **************************************************************************************/
  public UIDisabledComboField(String label, boolean detach_window, boolean browse_button, boolean clear_button) {
    // The combo box must be a DisabledItemsComboBox, because setValue and setItems cast
    // getComponent() to that type.
    super(label, detach_window, browse_button, clear_button, new DisabledItemsComboBox());
  }

  @Override
  public void setValue(Integer value) {
    boolean value_set = false;
    DisabledItemsComboBox combo_box = (DisabledItemsComboBox) this.getComponent();

    // m_itemValues must not be null here; setItems assigns it before it calls setValue.
    for (int i = 0; i < m_itemValues.size(); ++i) {
      if (m_itemValues.get(i).equals(value)) {
        //** turn off listening to new selection while setting the selection
        combo_box.removeActionListener(this);
        //** select by index, ignoring the disabled state of the item
        combo_box.setSelectedIdxIgnoreDisabled(i);
        //** re-enable listening to new selection of combo box
        combo_box.addActionListener(this);

        m_currentValue = value;
        value_set = true;
        break;
      }
    }

    //** display an error message, if we were unable to find the enum value being set
    if (!value_set) {
      // The field name goes in the log only when the callback is an XField; otherwise only the
      // value is logged.
      if (this.getCallbackObject() != null && this.getCallbackObject() instanceof XField) {
        String field_name = ((XField) this.getCallbackObject()).get_field_name();
        LOG.error("UIDisabledComboField: Couldn't find value being set for combo field; Name: "
            + field_name + ", value: " + value);
      } else {
        LOG.error("UIDisabledComboField: Couldn't find value being set for combo field; value: "
            + value);
      }
    }
  }

  //** Sets the items into the list
  public void setItems(Vector<String> items, Vector<Integer> values, Integer value, boolean disable_last) {
    DisabledItemsComboBox combo_box = (DisabledItemsComboBox) this.getComponent();
    //** turn off listening to new selection, when setting combobox items
    combo_box.removeActionListener(this);

    this.clearItems();

    if (m_itemLabels != null) {
      m_itemLabels.removeAllElements();
    } else {
      m_itemLabels = new Vector<String>();
    }
    // The caller's vector is stored as given and is not copied, so later changes by the caller
    // also change the lookups.
    m_itemValues = values;

    for (int i = 0; i < items.size(); ++i) {
      // Labels are translated before they are stored, so m_itemLabels holds the displayed text
      // rather than the keys.
      String item = Translator.defaultTranslate(3, items.get(i));
      m_itemLabels.addElement(item);
      if (i == (items.size()-1) && disable_last) {
        combo_box.addItem(item, true); //** add last as disabled item
      } else {
        combo_box.addItem(item, false); //** not disabled
      }
    }

    //** re-enable listening to new selection of combo box
    combo_box.addActionListener(this);

    // setValue is called after the listener is attached again, but setValue itself detaches the
    // listener around the selection. The initial value is recorded even when no item matches it.
    this.setValue(value);
    m_initialValue = value;

  }
}
