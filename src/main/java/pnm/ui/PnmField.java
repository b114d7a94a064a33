/*
 * Builds configuration UI widgets inside a group and forwards setter and getter calls to them
 * through static methods that take untyped handles. Each method checks the handle's runtime class
 * and casts it to the matching UI type; a handle of any other type is logged through Audit.error
 * instead of throwing. Several operations also accept an Integer id, which Field.getByKeys
 * resolves to a Field record so the call can reach the owning UIConfigTable at that row and
 * column. The create methods add the new widget to a UIConfigGroup; a group argument of another
 * type builds nothing and returns Field.getInternalID() as the handle. Numeric factories convert
 * raw bounds to UI units with Convert.convertToUi and take display precision from the converted
 * maximum and the step.
 */
package pnm.ui;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import pnm.config.configmetadata.ConfigurationGroups;
import pnm.config.configwindow.Field;
import pnm.config.core.AttributeType;
import pnm.config.misc.Constants;
import pnm.config.misc.Convert;
import pnm.config.misc.Operator;
import pnm.util.Audit;
import pnm.util.PnmActiveObject;

public class PnmField implements Constants{
	/**
	 * Source tag passed as the first argument of every Audit.error call in this class.
	 */
	private static final String FILE = "PnmField";

    public static void setHelpText(Object field, String helpText) {
        // A null or empty help text is skipped without logging, so only a non-empty text on a
        // non-UIConfigField handle reports an error.
        if ((helpText != null) && (!helpText.equals(""))) {
            if (field instanceof UIConfigField) {
                ((UIConfigField)field).setHelpText(helpText);
            } else {
                Audit.error(FILE, "setHelpText - Bad object type!");
            }
        }
    }

    /**
     * The same values, labels and selected index are passed unchanged to whichever of the three
     * list-bearing field types the handle is.
     */
    public static void setEnumFieldItems(Object field, Vector values, Vector labels, Integer selected) {
        if (field instanceof UIEnumField) {
            ((UIEnumField)field).setItems(values, labels, selected);
        } else if (field instanceof UISearchField) {
            ((UISearchField)field).setItems(values, labels, selected);
        } else if (field instanceof UIReportField) {
            ((UIReportField)field).setItems(values, labels, selected);
        } else {
            Audit.error(FILE, "setEnumFieldItems - Bad object type!");
        }
    }

    public static void requestFocus(Object fieldId, boolean select) {
        // The Field record supplies the window, group, table and cell coordinates used below;
        // without it nothing is focused and the id is logged.
        Field field = Field.getByKeys(fieldId);
        if (field != null) {
            ((PnmWindowIfc)field.get_window_id()).bringToFront();
            Component centerComponent = ((PnmWindowIfc)field.get_window_id()).getCenterComponent();
            if (centerComponent instanceof JTabbedPane) {
            	// The tab is found by the name configured for the field's group, then matched
            	// against the pane's tabs by identity.
            	String tabName = ConfigurationGroups.getByKeys(field.get_group_name()).get_tab_name();
                JTabbedPane tabbedPane = (JTabbedPane) centerComponent;
                JPanel tab = ((PnmWindowIfc)field.get_window_id()).getTabByName(tabName);
                // select the tab that shows the field's group
                for (int i = 0; i < tabbedPane.getTabCount(); ++i) {
                    // Each tab is expected to be a JScrollPane whose viewport view is the group
                    // panel; the loop does not stop at a match, so it compares every tab.
                    if (((JScrollPane)tabbedPane.getComponentAt(i)).getViewport().getView() == tab) {
                        tabbedPane.setSelectedIndex(i);
                    }
                }
            }
            // A widget handle receives focus directly, while an Integer id starts cell editing in
            // its table; an Integer id whose field is not in a table gets no focus.
            if (fieldId instanceof UIConfigField) {
                ((UIConfigField)fieldId).requestFocus(select);
            } else if (fieldId instanceof Integer) {
                // A value of 1 marks a field that lives in a table cell rather than as a
                // standalone widget.
                if (field.get_is_in_a_table() == 1) {
                    ((JTable)field.get_table_id()).clearSelection();
                    ((UIConfigTable)field.get_table_id()).editCellAt(field.get_row_id(), field.get_column_id(), select);
                }
            } else {
                Audit.error(FILE, "requestFocus - Bad object type!");
            }
        } else {
            Audit.error(FILE, "cannot find Field with id: " + fieldId);
        }
    }

    /**
     * For a text field the title and args go to its button; for an Integer id in a table the
     * source and title apply to the whole column, and args are not passed on.
     */
    public static void setValuesInfo(Object fieldId, Object valuesSource, String title, Object[] args) {
        if (fieldId instanceof UITextField) {
            ((UITextField)fieldId).setButtonInfo(valuesSource, title, args);
        } else if (fieldId instanceof Integer) {
            Field field = Field.getByKeys(fieldId);
            if (field != null) {
                if (field.get_is_in_a_table() == 1) {
                    ((UIConfigTable)field.get_table_id())
                    .setColumnValuesInfo(valuesSource, title, field.get_column_id());
                }
            } else {
                Audit.error(FILE, "setValuesInfo: cannot find Field with id: " + fieldId);
            }
        } else {
            Audit.error(FILE, "setValuesInfo - Bad object type!");
        }
    }

    public static void setCallbackObject(Object field, PnmActiveObject callback, Object callbackArg) {
        if (field instanceof UIConfigField) {
            ((UIConfigField)field).setCallbackObject(callback, callbackArg);
        } else {
            Audit.error(FILE, "setCallbackObject - Bad object type!");
        }
    }

    /**
     * The callback is bound to a column of the table, so it applies to every row of that column.
     */
    public static void setTableCellCallbackObject(Object table, PnmActiveObject callback, Object callbackArg, int column) {
        if (table instanceof UIConfigTable) {
            ((UIConfigTable)table).setCallbackObject(callback, callbackArg, column);
        } else {
            Audit.error(FILE, "setTableCellCallbackObject - Bad object type!");
        }
    }

    public static void setOrderByCallback(Object field, PnmActiveObject callback, Object callbackArg) {
        if (field instanceof UIReportField) {
            ((UIReportField)field).setOrderByCallback(callback, callbackArg);
        } else {
            Audit.error(FILE, "setOrderByCallback - Bad object type!");
        }
    }

    public static void setValue(Object field, Object value) {
        if (field instanceof UIConfigField) {
            ((UIConfigField)field).setValue(value);
        } else {
            Audit.error(FILE, "setValue - Bad object type!");
        }
    }

    /**
     * The repaint follows setValueAt so the new cell value is drawn.
     */
    public static void setTableCellValue(Object table, Object row, int column, Object value) {
        if (table instanceof UIConfigTable) {
            ((UIConfigTable)table).setValueAt(value, row, column);
            ((UIConfigTable)table).repaint();
        } else {
            Audit.error(FILE, "setTableCellValue - Bad object type!");
        }
    }

    public static void setOrderLabel(Object field, String label) {
        if (field instanceof UIReportField) {
            ((UIReportField)field).setOrderLabel(label);
        } else {
            Audit.error(FILE, "setOrderLabel - Bad object type!");
        }
    }

    /**
     * Returns null for a handle of the wrong type, which callers cannot tell apart from a field
     * whose value is null.
     */
    public static Object getValue(Object field) {
        Object value;
        if (field instanceof UIConfigField) {
            value = ((UIConfigField)field).getValue();
        } else {
            value = null;
            Audit.error(FILE, "getValue - Bad object type!");
        }
        return value;
    }

    /**
     * Any handle that is not a UIReportField reports false after logging.
     */
    public static boolean isIncludedInReport(Object field) {
        boolean included;
        if (field instanceof UIReportField) {
            included = ((UIReportField)field).isIncluded();
        } else {
            included = false;
            Audit.error(FILE, "isIncludedInReport - Bad object type!");
        }
        return included;
    }

    public static void setIndicator(Object field, int indicator) {
        if (field instanceof UIConfigField) {
            ((UIConfigField)field).setIndicator(indicator);
        } else {
            Audit.error(FILE, "setIndicator - Bad object type!");
        }
    }

    /**
     * Both field kinds that support clearing are handled; other handles are only logged.
     */
    public static void clear(Object field) {
        if (field instanceof UIConfigField) {
            ((UIConfigField)field).clear();
        } else if (field instanceof UISearchField) {
            ((UISearchField)field).clear();
        } else {
            Audit.error(FILE, "clearField - Bad object type!");
        }
    }

    /**
     * Unlike setValuesInfo, an Integer id here changes one cell, addressed by the field's row and
     * column.
     */
    public static void setEditable(Object fieldId, boolean editable) {
        if (fieldId instanceof UIConfigField) {
            ((UIConfigField)fieldId).setEditable(editable);
        } else if (fieldId instanceof Integer) {
            Field field = Field.getByKeys(fieldId);
            if (field != null) {
                if (field.get_is_in_a_table() == 1) {
                    ((UIConfigTable)field.get_table_id())
                    .setEditable(editable, field.get_row_id(), field.get_column_id());
                }
            } else {
                Audit.error(FILE, "cannot find Field with id: " + fieldId);
            }
        } else {
            Audit.error(FILE, "setEditable - Bad object type!");
        }
    }

    /**
     * The group must be a UIConfigGroup, since it is cast without the instanceof check the other
     * factories use. The raw bounds are converted with the operator and factor, and the widget
     * receives only the converted UI bounds and a precision derived from uiMax and step.
     */
    public static synchronized Object createSearchField(Object group, int id, String label, boolean mandatory, boolean editable, int length, int rawMin, int rawMax, int layoutHint, int sizeHint, int operatorId, int factor, double step) {
        Object result = null;
        double min = (double)rawMin;
        double max = (double)rawMax;
        int unused = 0;
        Operator operator = Operator.fromInt(operatorId);
        double uiMax = Convert.convertToUi(rawMax, operator, factor);
        double uiMin = Convert.convertToUi(rawMin, operator, factor);
        int precision = PnmMisc.get_precision(uiMax, step);
        UISearchField field = new UISearchField(id, label, mandatory, editable, length, uiMin,
				uiMax, precision, layoutHint, sizeHint);
		((UIConfigGroup) group).addField((UIConfigField) field);
		return field;
	}

	/**
	 * Same conversion as createSearchField. Precision comes from uiMax, as in createIntField.
	 */
	public static synchronized Object createReportField(Object group,
			int id, String label, boolean mandatory, boolean editable,
			int length, int rawMin, int rawMax, int layoutHint, int sizeHint,
			boolean included, boolean orderable, boolean groupable, int operatorId,
			int factor, double step) {
		double min = (double) rawMin;
		double max = (double) rawMax;
		int unused = 0;
		Operator operator = Operator.fromInt(operatorId);
		// As in the search factory, the widget is built from converted bounds; the included,
		// orderable and groupable flags are handed to the report field constructor.
		double uiMax = Convert.convertToUi(rawMax, operator, factor);
		double uiMin = Convert.convertToUi(rawMin, operator, factor);
		int precision = PnmMisc.get_precision(uiMax, step);
		UIReportField field = new UIReportField(id, label, mandatory,
				editable, length, uiMin, uiMax, precision, layoutHint, sizeHint,
				included, orderable, groupable);
		((UIConfigGroup) group).addField((UIConfigField) field);
		return field;
	}

	/**
	 * Picks the widget class from the attribute type's UI style, adds it to the group, then
	 * applies help text and, when the type requires confirmation, its confirm text.
	 */
	public static synchronized Object createEnumField(Object group, AttributeType type,
			String label, boolean mandatory, boolean editable, boolean enabled, String helpText) {
        Object field;
		if (group instanceof UIConfigGroup) {
			switch (type.get_ui_style()) {
			case COMBO_BOX:
				field = new UIComboField(label, mandatory, editable, enabled);
				break;
			case RADIO_BUTTON:
				field = new UIRadioField(label, mandatory, editable, enabled);
				break;
			case CHECK_BOX:
				field = new UICheckField(label, mandatory, editable, enabled);
				break;
			case DISABLED_COMBO_BOX:
				field = new UIDisabledComboField(label, mandatory, editable,
						enabled);
				break;
			// An unrecognised style is logged and no widget is built.
			default:
				field = null;
				Audit.error(FILE, "Unsupported uistyle: " + type.get_ui_style() + " in createEnumField");
				break;
			}
			((UIConfigGroup) group).addField((UIConfigField) field);
			if ((helpText != null) && (!helpText.equals(""))) {
				((UIConfigField) field).setHelpText(helpText);
			}
			// The confirm text is taken from the attribute type only when it marks confirmation as
			// required.
			if (type.isConfirmRequired()) {
				((UIConfigField) field).setConfirmText(type
						.getConfirmBoxText());
			}
		} else {
			// Without a UIConfigGroup no widget exists, and the internal id from Field is returned
			// as the handle callers pass back later.
			field = Field.getInternalID();
		}
		return field;
	}

	public static synchronized Object createStringField(Object group,
			String label, boolean mandatory, boolean editable, boolean enabled,
			AttributeType type, Object defaultValue, int maxLength, String format,
			boolean withButton, String helpText) {
        Object field;
		if (group instanceof UIConfigGroup) {
			// A TEXT_AREA style is delegated to createTextArea, which applies the help text
			// itself; the confirm text is not applied on that path.
			if (type.get_ui_style() != TEXT_AREA) {
				field = new UIStringField(label, mandatory, editable, enabled,
						type.get_ui_presentation(), (String) defaultValue, maxLength,
						format);
				if (withButton) {
					// The "..." button is attached to the text field as an additional component.
					UIButton button = new UIButton("...");
					((UITextField) field).addAdditionalComponents(button);
				}
				((UIConfigGroup) group).addField((UIConfigField) field);
				if ((helpText != null) && (!helpText.equals(""))) {
					((UIConfigField) field).setHelpText(helpText);
				}
				if (type.isConfirmRequired()) {
					((UIConfigField) field).setConfirmText(type
							.getConfirmBoxText());
				}
			} else {
				field = createTextArea(group, label, mandatory, editable, enabled,
						(String) defaultValue, maxLength, helpText);
			}
		} else {
			field = Field.getInternalID();
		}
		return field;
	}

	public static synchronized Object createTextArea(Object group, String label,
			boolean mandatory, boolean editable, boolean enabled, String defaultValue,
			int maxLength, String helpText) {
        Object field;
		if (group instanceof UIConfigGroup) {
			field = new UITextArea(label, mandatory, editable, enabled, defaultValue,
					maxLength);
			((UIConfigGroup) group).addField((UIConfigField) field);
			if ((helpText != null) && (!helpText.equals(""))) {
				((UIConfigField) field).setHelpText(helpText);
			}
		} else {
			field = Field.getInternalID();
		}
		return field;
	}

	public static synchronized Object createLabelField(Object group, String label,
			boolean enabled, Object text, String helpText) {
        Object field;
		if (group instanceof UIConfigGroup) {
			field = new UILabelField(label, enabled, (String) text);
			((UIConfigGroup) group).addField((UIConfigField) field);
			if ((helpText != null) && (!helpText.equals(""))) {
				((UIConfigField) field).setHelpText(helpText);
			}
		} else {
			field = Field.getInternalID();
		}
		return field;
	}

    /**
     * Converts the always-allowed raw value with the same operator and factor as the bounds so it
     * is compared in UI units; a null raw value yields null, meaning none is set.
     */
    private static Double getAlwaysAllowedDblVal(Integer rawValue, int operatorId, int factor) {
    	Double value = null;
    	if (rawValue != null) {
			Operator operator = Operator.fromInt(operatorId);
			value = Convert.convertToUi(rawValue.intValue(), operator, factor);
        }
        return value;
    }

	/**
	 * Builds a numeric widget from converted bounds, choosing a frequency spinner, a
	 * transmit-frequency float field, or a text field that is integer or float depending on the
	 * converted maximum and step.
	 */
	public static synchronized Object createIntField(Object group, String label,
			boolean mandatory, boolean editable, boolean enabled,
			AttributeType type, Object defaultValue, Object unit, int rawMax,
			int rawMin, boolean withButton, String helpText, int factor,
			int operatorId, double step, Integer alwaysAllowed, boolean alwaysAllowedFlag) {
        Object field = null;
		if (group instanceof UIConfigGroup) {
            Operator operator = Operator.fromInt(operatorId);
            double uiMax = Convert.convertToUi(rawMax, operator, factor);
			double uiMin = Convert.convertToUi(rawMin, operator, factor);
			// Precision comes from uiMax, as in the search and report factories.
			int precision = PnmMisc.get_precision(uiMax, step);
			Double alwaysAllowedValue = getAlwaysAllowedDblVal(alwaysAllowed, operatorId, factor);
			switch (type.get_ui_style()) {
			// The spinner takes only label, mandatory flag, precision, bounds and step; the
			// always-allowed value is set only when one exists.
			case FREQUENCY_SPINNER:
				field = new UIFrequencySpinner(label, mandatory, precision,
						uiMax, uiMin, step);
				if (alwaysAllowedValue != null) {
					((UIFrequencySpinner) field).setAlwaysAllowedVal(alwaysAllowedValue);
				}
				break;
			// This field receives the always-allowed value and flag in its constructor, even when
			// the value is null.
			case TX_FREQ_FLOAT_FIELD:
				field = new UITxFreqFloatField(label, mandatory, precision,
						(String) defaultValue, uiMax, uiMin, alwaysAllowedValue, alwaysAllowedFlag);
				break;
			default:
				// isFloat records which widget is built below, for initSlider. A uiMax of 255.0
				// with step 1.0 survives the int casts unchanged and gives a UIIntField; a uiMax
				// of 25.5 (cast to 25) or a step of 0.5 (cast to 0) fails the test and gives a
				// UIFloatField.
				boolean isFloat = false;
				// whole-number maximum and step allow a plain integer field
				if (((int) uiMax) == uiMax && ((int) step) == step) {
					int radix = 10;
					// A hex presentation shows and parses the value as hexadecimal.
					if (type.get_ui_presentation() == TO_HEX) {
						radix = 16;
					}
					field = new UIIntField(label, mandatory, editable, enabled,
							radix, (String) defaultValue,
							(String) unit, (int) uiMax,
							(int) uiMin);
					// The Double is truncated by intValue, so the integer field stores a
					// whole-number always-allowed value.
					if (alwaysAllowedValue != null) {
						((UIIntField) field).setAlwaysAllowedVal(
								alwaysAllowedValue.intValue(), alwaysAllowedFlag);
					}
				} else {
					field = new UIFloatField(label, mandatory, editable, enabled,
							precision, (String) defaultValue, (String) unit, uiMax, uiMin);
					isFloat = true;
					if (alwaysAllowedValue != null) {
						((UIFloatField) field).setAlwaysAllowedVal(alwaysAllowedValue, alwaysAllowedFlag);
					}
				}
				// a slider ui style adds a slider next to the text field
				if (type.get_ui_style() == SLIDER) {
					// Only the text-field branch can get a slider, which is attached to the text
					// field as extra components using the already converted bounds.
					initSlider(label, mandatory, defaultValue, factor, operatorId,
							step, field, isFloat, uiMax, uiMin);
				}
				// The button is added after any slider components.
				if (withButton) {
					UIButton button = new UIButton("...");
					((UITextField) field).addAdditionalComponents(button);
				}
				break;
			}
			((UIConfigGroup) group).addField((UIConfigField) field);
			if ((helpText != null) && (!helpText.equals(""))) {
				((UIConfigField) field).setHelpText(helpText);
			}
			if (type.isConfirmRequired()) {
				((UIConfigField) field).setConfirmText(type
						.getConfirmBoxText());
			}
		} else {
			field = Field.getInternalID();
		}
		return field;
	}

	/**
	 * A float slider parses the default as a Double and also receives factor and operator; an
	 * integer slider parses it as an Integer and gets the step truncated to int. Any parse failure
	 * is logged and the text field keeps no slider components.
	 */
	private static void initSlider(String label, boolean mandatory, Object defaultValue,
			int factor, int operatorId, double step, Object textField, boolean isFloat,
			double uiMax, double uiMin) {
        try {
            UISliderField slider;
        	if (isFloat) {
				// Double parsing of null throws NullPointerException rather than
				// NumberFormatException, so this explicit throw sends a missing default into the
				// catch below; the Integer parse already throws NumberFormatException on null.
				if (defaultValue == null) {
					throw new NumberFormatException("null");
				}
				slider = new UISliderField(label, mandatory, uiMin, uiMax, new Double(
                        (String)defaultValue).doubleValue(), (UITextField)textField, factor, operatorId, step);
            } else {
				slider = new UISliderField(label, mandatory, (int)uiMin, (int)uiMax, new Integer(
                        (String)defaultValue).intValue(), (UITextField)textField, (int)step);
            }
            // Min label, slider and max label are added in that order so the slider sits between
            // its bound labels.
            UILabelField minLabel = new UILabelField(null, false, slider.getMinLabel());
            ((UITextField)textField).addAdditionalComponents(minLabel);
            ((UITextField)textField).addAdditionalComponents(slider);
            UILabelField maxLabel = new UILabelField(null, false, slider.getMaxLabel());
            ((UITextField)textField).addAdditionalComponents(maxLabel);
        } catch (NumberFormatException e) {
            Audit.error(FILE, "cannot build slider field!! Reason: " + e.getMessage());
        }
    }

    /**
     * The action string is handed to the button field unchanged.
     */
    public static synchronized Object createButtonField(Object group, String label, String buttonText, String action,
			boolean enabled, String helpText) {
        Object field;
		if (group instanceof UIConfigGroup) {
			field = new UIButtonField(label, enabled, buttonText, action);
			((UIConfigGroup) group).addField((UIConfigField) field);
			if ((helpText != null) && (!helpText.equals(""))) {
				((UIConfigField) field).setHelpText(helpText);
			}
		} else {
			field = Field.getInternalID();
		}
		return field;
	}
}
