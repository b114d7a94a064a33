/*
 * Small replacement for the help extension's DeviceType, which comes from outside this project
 * and can't be had: written from its one caller (TranslatorContextHelp).
 */
package css.help.ext.util;

/**
 * A device type known to context help, named by a view's presentation name, and the device group
 * whose help texts it falls back to. The group of a device is set by the property
 * "css.help.devicegroup.&lt;presentation name&gt;"; a name without that property is not a known
 * device type.
 */
public class DeviceType
{
	private static final String GROUP_PROPERTY_PREFIX = "css.help.devicegroup.";

	private final String m_name;
	private final String m_group;

	private DeviceType(String name, String group)
	{
		m_name = name;
		m_group = group;
	}

	/**
	 * The device type of the given presentation name, or null if it is not known.
	 */
	public static DeviceType fromString(String name)
	{
		if (name == null)
		{
			return null;
		}
		String group = System.getProperty(GROUP_PROPERTY_PREFIX + name);
		return (group == null) ? null : new DeviceType(name, group);
	}

	/**
	 * The name of the device group.
	 */
	public String getGroup()
	{
		return m_group;
	}

	@Override
	public String toString()
	{
		return m_name;
	}
}
