package pnm.util;

import java.io.File;

/**
 * This class validates a path.
 * It returns a bool value which tells if the path is correct.
 * */
public class ValidatePath {

	/* all forbidden characters */
	private final static char[] m_oForbiddenCharacters = new char[]{ '<', '>',
			'"', '|', '?', '*' };

	private static final PnmLogger LOG = PnmLogger
			.getPnmLogger(ValidatePath.class);

	/**
	 * This method return bool value. If the path is correct it return true else
	 * false
	 */
	public static boolean isValid(String sPath) {
		// A null path counts as valid because both checks are skipped.
		LOG.enter("isValid", sPath);
		boolean bValid = true;
		if (null != sPath) {
			/* check path to forbidden chracter */
			if (isForbiddenCharacter(sPath)) {
				bValid = false; // incorrect path - detection forbidden
								// character in coming path
			} else if (!isValidPath(sPath)) { // incorrect path - cannot
												// be resolved
				bValid = false;
			}
		}
		LOG.exit("isValid", bValid);
		return bValid;
	}

	/**
	 * Scans the received path for forbidden characters.
	 *
	 * @param sPath path to be checked
	 * @return true if at least one forbidden character stands in the path,
	 *         otherwise false
	 */
	static public boolean isForbiddenCharacter(String sPath) {
		LOG.enter("isForbiddenCharacter", sPath);
		// The null check inside the loop makes a null path return false.
		for (int i = 0; i < m_oForbiddenCharacters.length; i++) {
			if (null != sPath) {
				if (-1 != sPath.indexOf((int) m_oForbiddenCharacters[i])) {
					// This early return skips the exit log call.
					return true; // Return true, if find one forbidden character
									// in path
				}
			}
		}
		// else return false
		LOG.exit("isForbiddenCharacter", false);
		return false;
	}

	/**
	 * Checks if the path can be resolved to a non-empty canonical path.
	 *
	 * @param sPath path to be checked
	 * @return true if the canonical path could be resolved and is not empty,
	 *         otherwise false
	 */
	static public boolean isValidPath(String sPath) {
		LOG.enter("isValidPath", sPath);
		boolean bIsValid = true;
		try {
			File oFile = new File(sPath);
			// getCanonicalPath resolves against the working directory and can throw IOException on
			// malformed paths; any exception marks the path invalid.
			String sCanonicalPath = oFile.getCanonicalPath();
			if (sCanonicalPath.isEmpty()) {
				bIsValid = false;
			}
		} catch (Exception ex) {
			bIsValid = false;
		}
		LOG.exit("isValidPath", bIsValid);
		return bIsValid;
	}

}
