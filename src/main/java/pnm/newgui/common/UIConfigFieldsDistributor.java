/*
 * Supplies each field's UI control; group layout passes the row index as fieldType.
 */
package pnm.newgui.common;

import pnm.ui.UIConfigField;

public interface UIConfigFieldsDistributor {

	public final static int NOT_APPL = -1;

	public UIConfigField getControlForField (String fieldName, int fieldType);
}
