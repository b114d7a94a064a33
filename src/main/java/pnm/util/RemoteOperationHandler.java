/*
 * Extends OperationHandlerIfc with security properties, a read-from-device flag, open, and
 * boolean-result read, write, save and discard.
 */
package pnm.util;

import java.util.Properties;

public interface RemoteOperationHandler extends OperationHandlerIfc
{
	Properties getSecurityProperties();
	void setReadFromDeviceFlag(boolean flag);
	void open();
	boolean read();
	boolean write();
	boolean save();
	boolean discardChanges();
}
