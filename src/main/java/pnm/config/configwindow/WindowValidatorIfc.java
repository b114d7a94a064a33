package pnm.config.configwindow;

/**
 * Checks a whole configuration window before its changes are applied. The class is named by the
 * window's SpecialWindowValidationSpec and loaded by name.
 */
public interface WindowValidatorIfc
{
	/**
	 * @return [Boolean valid, String message code shown when not valid]
	 */
	public Object[] validateWindow(XWindow window);
}
