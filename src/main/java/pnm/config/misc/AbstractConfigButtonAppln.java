package pnm.config.misc;

/**
 * The action of a config button field. The class is named by the field's ButtonFieldType, made
 * through its public no-argument constructor, and run when the button is pressed.
 */
public abstract class AbstractConfigButtonAppln
{
	/**
	 * @param windowId	the window the button is on
	 */
	public abstract void configButtonPressed(Object windowId);
}
