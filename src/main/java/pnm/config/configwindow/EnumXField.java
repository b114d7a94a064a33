/*
 * Manages an enumerated choice field: it creates the control, fills it with the labels and values
 * of one enum list and keeps the selected value on that list. creationImplementation picks the
 * list id and passes it with the current value to setState under the name Build_Enum_Field, in the
 * argument layout that method reads. Build_Enum_Field gathers matching EnumValue entries, chooses
 * the selected value, pushes the items to the UI when displayed and then calls Set_Value. A flag
 * is raised around that Set_Value call so that processInitialValue and
 * processUnchangedInitialValue can tell list-driven updates from values sent from elsewhere.
 */
package pnm.config.configwindow;

import java.util.Enumeration;
import java.util.Vector;

import pnm.config.configmetadata.ConfigurationFields;
import pnm.config.core.AttributeType;
import pnm.config.core.EnumFieldType;
import pnm.config.core.EnumList;
import pnm.config.core.EnumValue;
import pnm.config.dependencies.ComputationDependency;
import pnm.config.dependencies.EnumDependency;
import pnm.config.dependencies.EqualityDependency;
import pnm.config.dependencies.GroupDependency;
import pnm.config.dependencies.MultiValueDependency;
import pnm.config.dependencies.RangeDependency;
import pnm.config.dependencies.StaticTableRowDependency;
import pnm.config.dependencies.TabDependency;
import pnm.config.dependencies.ValueDependency;
import pnm.config.misc.Convert;
import pnm.ui.PnmDialog;
import pnm.ui.PnmField;
import pnm.ui.PnmTable;
import pnm.ui.PnmWindow;
import pnm.util.PnmLogger;

public class EnumXField extends XField{
    private static final PnmLogger LOG = PnmLogger.getPnmLogger(EnumXField.class);

    /**
     * True only while Build_Enum_Field's own Set_Value call runs; processInitialValue and
     * processUnchangedInitialValue read it to tell that call apart from other Set_Value calls.
     */
    private boolean bIsSetValFromBuildEnumField = false;
    /**
     * Set by any call made outside Build_Enum_Field and never cleared in this class, so the
     * list-change check in processInitialValue can only apply after the first such call.
     */
    private boolean bDirectlySetValueReceived = false; //To catch if there was a Set_Value message with actual value msgs. from outside.


    /**
     * Variant taking a row parent, a column and a TableFieldSpec; all setup is done by XField.
     */
    public EnumXField(Object oTableRowParent,
            Object oTableColumn,
            TableFieldSpec oFieldSpecRef,
            String sFieldName,
            Object oGroupId,
            int nIndex,
            XWindow oWindow) {
        super(oTableRowParent,
                oTableColumn,
                oFieldSpecRef,
                sFieldName,
                oGroupId,
                nIndex,
                oWindow);
        LOG.enter("EnumXField");
        LOG.exit("EnumXField");
    }



    /**
     * Variant taking group and field-set parents and the dependency vectors; all setup is done by
     * XField.
     */
    public EnumXField(Object oGroupParent,
            Object oFieldSetParent,
            String sFieldName,
            String sFileId,
            ConfigurationFields oCfgFieldsRef,
            Vector<ValueDependency> oGDependencies,
            Vector<GroupDependency> oGrpDependencies,
            Vector<EnumDependency> oEnumDependencies,
            Vector<RangeDependency> oRangeDependencies,
            Vector<StaticTableRowDependency> oStaticRowDependencies,
            Vector<EqualityDependency> oEqualityDependencies,
            Vector<ComputationDependency> oComputationDependencies,
            Vector<MultiValueDependency> oMultiValueDependencies,
            Vector<TabDependency> oTabDependencies,
            int nPosition,
            String sHelpCode,
            int nIndex,
            XWindow oWindow) {
        super(oGroupParent,
                oFieldSetParent,
                sFieldName,
                sFileId,
                oCfgFieldsRef,
                oGDependencies,
                oGrpDependencies,
                oEnumDependencies,
                oRangeDependencies,
                oStaticRowDependencies,
                oEqualityDependencies,
                oComputationDependencies,
                oMultiValueDependencies,
                oTabDependencies,
                nPosition,
                sHelpCode,
                nIndex,
                oWindow);
        LOG.enter("EnumXField");
        LOG.exit("EnumXField");
    }


    protected void initCorrespondingWindowControl(AttributeType oAttributeType) {
        LOG.enter("initCorrespondingWindowControl",oAttributeType);
        LOG.trace("initCorrespondingWindowControl - adding enum field to window");

        // The returned id becomes field_id, which Build_Enum_Field uses to fill the items when the
        // field is not inside a table.
        field_id = PnmField.createEnumField(group_id, oAttributeType, field_label_code,field_state == 1,true,true,m_helpCode);

        LOG.exit("initCorrespondingWindowControl");
    }


    protected void creationImplementation() {
        LOG.enter("creationImplementation");
        LOG.trace("creationImplementation - I am the enum field");

        EnumFieldType oField = EnumFieldType.getByKeys(field_type);
        if(oField != null) {
            // A dependency spec only overrides the list when its data type is ENUM; otherwise the
            // field type's default list applies.
            if(m_dependencySpec != null && m_dependencySpec.get_data_type() == ENUM) {
                enum_list_id = m_dependencySpec.get_requested_enum_id();
                LOG.trace("creationImplementation - Setting enum id for field: ", field_name, " to ", enum_list_id, " b'cos of a FieldDependency Spec");
            } else {
                enum_list_id = oField.get_default_enum_list();
            }
            // The list must exist for this id and field type; otherwise no Build_Enum_Field state
            // is set and only an error is logged.
            EnumList oEnumList = EnumList.getByKeys(enum_list_id, field_type);
            if(oEnumList != null) {
                // Layout read by Build_Enum_Field: [0] the list id as an Integer, [1] the initial
                // value, [2] a Boolean passed on as the second Set_Value argument.
                Object aArgArray[] = {new Integer(oEnumList.get_enum_id()), current_value, Boolean.TRUE};
                this.setState("Build_Enum_Field", aArgArray);
            } else {
                LOG.error("creationImplementation - Unable to find EnumList with id: ", oField.get_default_enum_list());
            }
        } else {
            LOG.error("creationImplementation - Unable to find EnumFieldType for: ", field_type);
        }

        LOG.exit("creationImplementation");

    }



    /**
     * Accepts any string that parses as an int without checking it against the list, so "12"
     * passes while "abc", "" or null fail. On success it stores current_value, marks the field
     * valid and unlocks the window. On failure it warns, marks the field invalid and sets
     * indicator 4 when bCalledWithParam is true, else 2. bCalledWhileConsistencyCheck is not read.
     */
    protected boolean isChangedValueValid(String sNewFieldValue, boolean bCalledWithParam, boolean bCalledWhileConsistencyCheck) {
        LOG.enter("isChangedValueValid", sNewFieldValue,bCalledWithParam);
        boolean bReturnValue = false;
        try {
            Integer.parseInt(sNewFieldValue);
            current_value = sNewFieldValue;
            bReturnValue = true;
            is_valid = 1;
            PnmWindow.unlock(window_id);
        }
        catch(Exception oEx) {
            PnmDialog.warning(window_id,"Inavlid_enum_value");
            LOG.error("isChangedValueValid - The Field: ", field_label_code, " is in error. ", "The Enumeration value is Invalid.");
            is_valid = 0;

            if(bCalledWithParam) {
                setIndicator(4);
            } else {
                setIndicator(2);
            }
        }

        LOG.exit("isChangedValueValid", bReturnValue);
        return bReturnValue;
    }


    public void Build_Enum_Field(Object[] aParamList) {
        LOG.enter("Build_Enum_Field",new Object[]{aParamList});
        // aParamList[0] must be an Integer and aParamList[2] a Boolean, or the casts throw
        // ClassCastException.
        int nListId = ((Integer) aParamList[0]).intValue();
        Boolean oInitial = (Boolean) aParamList[2];
        String sDefaultValue = null;
        if(nListId != enum_list_id) {
            enum_list_id = nListId;
        }
        Object oInitialValue = aParamList[1];
        if(oInitialValue != null) {
            sDefaultValue = oInitialValue.toString();
        }

        Vector oLabels = new Vector();
        Vector oValues = new Vector();

        LOG.trace("Build_Enum_Field - Getting ENUM values for field ", field_name, " list to use: ", nListId, " default value: ", sDefaultValue);

        Enumeration oIter = EnumValue.getInstances();
        while(oIter.hasMoreElements()) {
            EnumValue oInst = (EnumValue) oIter.nextElement();
            // Only entries of this list id and of this field's attribute type are kept.
            if((oInst.get_enum_id() == nListId) && (oInst.get_attribute_type().equals(field_type))) {
                int nPosition = oInst.get_position();
                // Positions are used as indexes, so both vectors grow to the highest position plus
                // one. For example, entries at positions 0 and 2 give size 3 with null at index 1.
                if(oLabels.size() < nPosition + 1) {
                    oLabels.setSize(nPosition + 1);
                    oValues.setSize(nPosition + 1);
                }

                oLabels.setElementAt(oInst.get_value_label(),nPosition);
                oValues.setElementAt(new Integer(oInst.get_value()),nPosition);
            }
        }

        EnumList oEnumList = EnumList.getByKeys(nListId,field_type);
        String sSelectedValue = null;
        if(null != oEnumList) {
            // The requested value is kept only if it is a non-empty integer string present in
            // oValues. For example, a request of "5" with values {1, 3} falls back to the list's
            // default value.
            if((null == sDefaultValue) || (sDefaultValue.equals("")) || (false == oValues.contains(new Integer(sDefaultValue)))) {
                LOG.info("Build_Enum_Field - defaulting value for " + field_name + " to " + oEnumList.get_default_enum_value() + ". Reason: the requested value: " + sDefaultValue + " is not on the list.");
                sSelectedValue = Integer.toString(oEnumList.get_default_enum_value());
            } else {
                LOG.trace("Build_Enum_Field - Setting enum value for ", field_name, " to ", sDefaultValue);
                sSelectedValue = sDefaultValue;
            }
        } else {
            LOG.error("Build_Enum_Field - Cannot find Enum List for field type: ", field_name, " and list id: ", new Integer(nListId));
        }

        // Items reach the UI only when display is 1: the standalone field when is_in_a_table is 0,
        // otherwise the table cell at column_id and row_id.
        if(display == 1) {
            if(is_in_a_table == 0) {
                PnmField.setEnumFieldItems(field_id, oLabels, oValues, new Integer(sSelectedValue));
            } else {
                PnmTable.setEnumItemsForColumn(table_id, oLabels, oValues, nListId, new Integer(sSelectedValue), column_id, row_id);
            }
        }

        // The lists and the chosen value are stored even when nothing is displayed, and every
        // rebuild resets the disable-last-item flag to false.
        m_listLabels = oLabels;
        m_listValues = oValues;
        m_bDisableLastItem = false;
        m_nInitialValue = new Integer(sSelectedValue);

        Object aArgumentArr[] = new Object[2];
        aArgumentArr[0] = sSelectedValue;
        aArgumentArr[1] = oInitial;
        // The flag is raised only around this call, so processInitialValue treats this Set_Value
        // as list-driven.
        this.bIsSetValFromBuildEnumField = true;
        this.setState("Set_Value", aArgumentArr);
        this.bIsSetValFromBuildEnumField = false;

        LOG.exit("Build_Enum_Field");
    }



    /**
     * These setters replace the stored lists or flag directly, without touching the UI control or
     * the selected value.
     */
    public void setEnumLabels(Vector<String> oLabels) {
        m_listLabels = oLabels;
    }

    public void setEnumValues(Vector<Integer> oValues) {
        m_listValues = oValues;
    }

    public void setDisableLastItem(boolean bDisable) {
        m_bDisableLastItem = bDisable;
    }


    protected void processUnchangedInitialValue() {
        // Counts as a value from outside whenever the call is not Build_Enum_Field's own
        // Set_Value.
        if(!bIsSetValFromBuildEnumField)
            bDirectlySetValueReceived = true;
    }



    /**
     * Returns the value the field should keep. The checks run when the value is not yet defaulted,
     * when it equals the last out-of-list value, or when the call did not come from
     * Build_Enum_Field. A value missing from the list is replaced by current_value, saved as both
     * the out-of-list and the saved value, and the field is flagged defaulted.
     */
    protected String processInitialValue(String sValue) {
        //Enum value has to be on the list always
        String sCurrentValue = sValue;

        // sValue must be non-null here because equals is called on it.
        boolean bIsEqualWithOldOutOfPopulationValue = sValue.equals(getOutOfEnumValFromPopulation());

        boolean bIsSetValueMsgFromEnumListPopulated = !bIsSetValFromBuildEnumField;
        if(false == is_value_defaulted() || bIsEqualWithOldOutOfPopulationValue || bIsSetValueMsgFromEnumListPopulated) {
            set_value_defaulted(false);
            if(false == isEnumValueValid(sValue)) {
                updateDefaultedMessage(sValue);
                setOutOfEnumValFromPopulation(sValue);
                sCurrentValue = this.current_value;
                set_saved_value(sValue);
                set_value_defaulted(true);
                LOG.info("Value of: " + field_name , " defaulted due to non existing item. Values (current, original):",current_value,sValue);
            } else if(false == bIsSetValueMsgFromEnumListPopulated && false == bIsEqualWithOldOutOfPopulationValue && true == bDirectlySetValueReceived && isEnumListChanged() && !current_value.equals(sValue)) {
                //To prevent the enum to keep the value which was previously not on the list
                updateDefaultedMessage(current_value);
                setOutOfEnumValFromPopulation(current_value);
                set_saved_value(current_value);
                set_value_defaulted(true);
                LOG.info("Value of: " + field_name, " defaulted by enum list change. Values (current, original):",sValue,current_value);
            }
        }

        // Only outside calls set this flag; Build_Enum_Field calls leave it unchanged.
        if(bIsSetValueMsgFromEnumListPopulated)
            bDirectlySetValueReceived = true;

        return sCurrentValue;
    }

    /**
     * Compares this field's list id with the field type's default list, so a list chosen by a
     * dependency spec counts as changed.
     */
    private boolean isEnumListChanged() {
        EnumFieldType oEnumFieldType = EnumFieldType.getByKeys(field_type);
        return (oEnumFieldType.get_default_enum_list() != get_enum_list_id());
    }


    private void updateDefaultedMessage(String sNewValue) {
        // sNewValue must be an integer string or parseInt throws NumberFormatException. When
        // Convert has no UI code for it, the raw string is used in the message instead.
        String sCode = Convert.dbValToUIVal(field_type, Integer.parseInt(sNewValue));
        if(null == sCode) {
            sCode = sNewValue;
        }
        m_sFieldDefaultedMessage = getInitialValueErrorMsg(sCode, "A choice list");
    }
}
