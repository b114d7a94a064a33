package pnm.config.deviceIfc;

/**
 * A device's validator, named by the ValidateOnRead, ValidateOnWrite or ValidateOnConnect
 * metadata and loaded by name.
 */
public interface ObjectValidatorIfc
{
	/**
	 * @param data	the data read or to be written (null on connect)
	 * @return true if the data is valid
	 */
	public boolean validate(Object[] data);
}
