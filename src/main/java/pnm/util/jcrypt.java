package pnm.util;

import org.apache.commons.codec.digest.UnixCrypt;

/**
 * The traditional Unix crypt of a password with a two character salt.
 */
public class jcrypt
{
	public static String crypt(String salt, String original)
	{
		// UnixCrypt takes the password first and the salt second, the reverse of this method's
		// order.
		return UnixCrypt.crypt(original, salt);
	}
}
