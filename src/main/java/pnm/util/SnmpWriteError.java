/*
 * Turns one failed SNMP write, given as an error code and an OID, into a readable message. The
 * constructor resolves the field name once. It first matches the OID against SnmpMap entries to
 * get an attribute name, then swaps that name for the translated label of the first XField with
 * the same name. toString names the field when a name was found and otherwise quotes the raw OID.
 */
package pnm.util;

import java.util.Enumeration;

import pnm.config.configmetadata.ConfigurationFields;
import pnm.config.configwindow.Field;
import pnm.config.configwindow.XField;
import pnm.config.core.SnmpMap;

/**
 * Class descibes individual error that has happened during
 * SNMP write to attributes.
 * */
public class SnmpWriteError {
    int _errorCode;
    Object _oid;
    String _fieldName;

    public String getOid() {
        return _oid.toString();
    }

    /**
     * A null oid throws NullPointerException here, because getFieldName calls toString on it.
     */
    public SnmpWriteError(int errorCode, Object oid) {
        _errorCode = errorCode;
        _oid = oid;
        _fieldName = getFieldName();
    }

    public String getFieldName() {
        String oidString = _oid.toString();
        String fieldName = null;

        Enumeration enumeration = SnmpMap.getInstances();
        // The first map whose OID is a prefix of the error OID on a whole-segment boundary wins.
        // With no match, fieldName stays null, the second loop never matches, and null is
        // returned.
        while (enumeration.hasMoreElements()) {
            SnmpMap map = (SnmpMap) enumeration.nextElement();
            // we need the trailing dot again in oidString for correct comparison
            if ((oidString + ".").startsWith(map.get_snmp_field_oid() + ".")) {
                fieldName = map.get_attribute_name();
                break;
            }
        }

        // Replace the attribute name by the translated label
        // of the first field with that name, if one exists.
        enumeration = XField.getInstances();
        while (enumeration.hasMoreElements()) {
            Field field = (Field) enumeration.nextElement();
            if (null != fieldName && fieldName.equals(field.get_field_name())) {
            	// Table fields take their label from ConfigurationFields; if none is found the
            	// attribute name is kept, and the loop still stops at this first match.
            	if (1 == field.get_is_in_a_table()) {
            		ConfigurationFields cf = ConfigurationFields.getByKeys(field.get_field_name());
            		if (null != cf) {
            			fieldName = Translator.defaultTranslate(3, cf.get_field_label_code());
            		}
            	} else {
                    String labelCode = field.get_field_label_code();
                    if (labelCode == null || "".equals(labelCode)) {
                        fieldName = field.get_field_name();
                    } else {
                        fieldName = Translator.defaultTranslate(3, labelCode);
                    }
            	}
                break;
            }
        }

        return fieldName;
    }

    @Override
    public String toString() {
        String msg = "";
        // A null or empty name falls back to the messages that quote the OID. Both branches turn
        // codes 2, 3 and 4 into fixed texts and any other code into a generic message that carries
        // the code.
        if (null != _fieldName && !"".equals(_fieldName)) {
            switch (_errorCode) {
                case 2:
                    msg = String.format("The field '%s' does not exist on the target device.", this._fieldName);
                    break;
                case 3:
                    msg = String.format("The value set for field '%s' is out of range accepted by the target device.", this._fieldName);
                    break;
                case 4:
                    msg = String.format("The field '%s' is defined as read-only on the target device.", this._fieldName);
                    break;
                default:
                    msg = String.format("An unknown SNMP error (code: %d) has occurred while writing field '%s'.", this._errorCode, this._fieldName);
                    break;
            }
        } else {
            switch (_errorCode) {
                case 2:
                    msg = String.format("A field with OID '%s' does not exist on the target device.", this._oid.toString());
                    break;
                case 3:
                    msg = String.format("The value set for field with OID '%s' is out of range accepted by the target device.", this._oid.toString());
                    break;
                case 4:
                    msg = String.format("The field with OID '%s' is defined as read-only on the target device.", this._oid.toString());
                    break;
                default:
                    msg = String.format("An unknown SNMP error (code: %d) has occurred while writing field with OID '%s'.", this._errorCode, this._oid.toString());
                    break;
            }
        }
        return msg;
    }
}
