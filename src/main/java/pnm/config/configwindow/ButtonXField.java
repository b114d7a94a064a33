/*
 * Builds a button control for a configuration field. The two constructors only hand their
 * arguments to XField and log entry and exit. initCorrespondingWindowControl looks up a
 * ButtonFieldType by field_type. When one is found, it creates the button through
 * PnmField.createButtonField with that type's function name, and the returned id becomes field_id.
 * When none is found, it logs an error and creates no button.
 */
package pnm.config.configwindow;

import java.util.Vector;

import pnm.config.configmetadata.ConfigurationFields;
import pnm.config.core.AttributeType;
import pnm.config.core.ButtonFieldType;
import pnm.config.dependencies.ComputationDependency;
import pnm.config.dependencies.EnumDependency;
import pnm.config.dependencies.EqualityDependency;
import pnm.config.dependencies.GroupDependency;
import pnm.config.dependencies.MultiValueDependency;
import pnm.config.dependencies.RangeDependency;
import pnm.config.dependencies.StaticTableRowDependency;
import pnm.config.dependencies.TabDependency;
import pnm.config.dependencies.ValueDependency;
import pnm.ui.PnmField;
import pnm.util.PnmLogger;

public class ButtonXField extends XField{
    private static final PnmLogger LOG = PnmLogger.getPnmLogger(ButtonXField.class);


    /**
     * Variant taking a row parent, a column and a TableFieldSpec; all setup happens in the XField
     * constructor, and the logger calls only mark entry and exit.
     */
    public ButtonXField(Object oTableRowParent,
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
        LOG.enter("ButtonXField");
        LOG.exit("ButtonXField");
    }




    /**
     * Variant taking group and field-set parents plus one dependency vector per dependency kind,
     * passed to XField in the same order.
     */
    public ButtonXField(Object oGroupParent,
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
        LOG.enter("ButtonXField");
        LOG.exit("ButtonXField");
    }




    /**
     * The oAttributeType argument is not read here; the button type comes only from field_type. If
     * the lookup fails, field_id keeps whatever value it held before.
     */
    protected void initCorrespondingWindowControl(AttributeType oAttributeType) {
        LOG.enter("initCorrespondingWindowControl");
        LOG.trace("initCorrespondingWindowControl - adding button to window");

        ButtonFieldType oButtonAttrType = ButtonFieldType.getByKeys(field_type);
        if( null != oButtonAttrType) {
            // field_state == 1 turns the int state into the boolean flag createButtonField takes,
            // and the function name comes from the ButtonFieldType rather than from this field.
            field_id = PnmField.createButtonField(group_id,field_label_code,field_type,oButtonAttrType.get_function_name(), field_state == 1, m_helpCode);
        } else {
            LOG.error("initCorrespondingWindowControl - oButtonAttrType is null");
        }
        LOG.exit("initCorrespondingWindowControl");
    }
}
