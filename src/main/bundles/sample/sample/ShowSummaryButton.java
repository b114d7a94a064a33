package sample;

import java.util.Enumeration;

import pnm.config.configwindow.Window;
import pnm.config.configwindow.XField;
import pnm.config.configwindow.XWindow;
import pnm.config.core.AttributeType;
import pnm.config.misc.AbstractConfigButtonAppln;
import pnm.config.misc.Constants;
import pnm.ui.PnmDialog;
import pnm.util.Translator;

/**
 * Action of the sample device's Show summary button: shows the values of its window's fields,
 * buttons left out (label = value, one a line; a password as stars). It comes with the bundle and
 * is loaded through the CSS class loader.
 */
public class ShowSummaryButton extends AbstractConfigButtonAppln
{
	@Override
	public void configButtonPressed(Object windowId)
	{
		StringBuilder oSummary = new StringBuilder();
		Enumeration<Window> oWindows = Window.getInstances();
		while (oWindows.hasMoreElements())
		{
			Window oWindow = oWindows.nextElement();
			// Windows are matched by the identity of their id object, not by equals.
			if (oWindow.get_window_id() == windowId)
			{
				// The matching window is taken to be an XWindow; any other kind throws here.
				Enumeration<XField> oFields = ((XWindow) oWindow).getNonTableFieldsInWindow();
				while (oFields.hasMoreElements())
				{
					XField oField = oFields.nextElement();
					AttributeType oType = AttributeType.getByKeys(oField.get_field_type());
					// Fields with no current value, and buttons, are left out.
					if (null != oField.get_current_value() && oType.get_data_type() != Constants.BUTTON)
					{
						boolean bHidden = oType.get_ui_presentation() == Constants.TO_STAR;
						oSummary.append(Translator.defaultTranslate(3, oField.get_field_label_code()))
								.append(" = ").append(bHidden ? "****" : oField.get_current_value()).append('\n');
					}
				}
			}
		}
		// With no matching window the dialog shows an empty text.
		PnmDialog.info(windowId, oSummary.toString());
	}
}
