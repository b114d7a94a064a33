/*
 * Callback contract that tells a window about field events, each naming the window concerned: a
 * value set, a field added, and indicator, editable or focus changes.
 */
package pnm.newgui.common;

import pnm.config.configwindow.XField;

public interface PnmFieldsListener {

	public void pnmFieldValueSet (String fromWindow, String forFieldName, boolean updateSaved, boolean updateImmediate, boolean fireFinish, String forceToEnumLabel);
	public void pnmFieldAdded (String toWindow, String fieldName, XField fieldAdded);
	public void pnmFieldIndicatorSet(String forWindow, int forFieldId);
	public void pnmFieldEditableSet (String forWindow, boolean forEditable);
	public void pnmFieldFocusRequested (String forWindow, boolean forEditable);
}
