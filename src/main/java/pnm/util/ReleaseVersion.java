/*
 * Returns the release version string and records it through Audit. If os.name is exactly "Windows
 * NT", it loads a native library and asks a native method; otherwise it reads the first line of a
 * fixed file. "UNKNOWN" is returned when the library cannot be loaded or the file cannot be read
 * or is empty.
 */
package pnm.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * The <tt>ReleaseVersion</tt> class is helper class, to hold code regarding to
 * extraction of release version information.
 */
public class ReleaseVersion
{
    /**
     * Read on every platform except "Windows NT"; only its first line is used.
     */
    private static final String FILE_NAME = "/etc/sz/custom/version";
    /**
     * Source tag passed to every Audit call in this class.
     */
    public static final java.lang.String FILE = "ReleaseVersion";  

    public static String getVersionNumber()
    {
        String result;

        String OSName = System.getProperty("os.name");

	String versionNumber = "UNKNOWN";

        // Any other os.name value, including null, takes the file route.
        if ( (null != OSName) &&
             (OSName.equals("Windows NT")))
        {
            try
            {
                // The library must be loaded before getVersionNumberNT is called, or that native
                // call cannot be resolved.
                System.loadLibrary("ReleaseVersionNT");
            }
           catch (UnsatisfiedLinkError err)
            {
                System.err.println("Error!!! Unable to load Audit library");
                Audit.error(FILE, "Can not load ReleaseVersionNT DLL (" + err + ")");

                Audit.audit(102, FILE, "Release version is: " + versionNumber);

                // Returns early after its own audit message, so the audit at the end of the method
                // is skipped.
                return versionNumber;
            }

            result = getVersionNumberNT();
        }
        else
        {
            result = getVersionNumberUnix();
        }

        Audit.audit(102, FILE, "Release version is: " + result);

        return result;
    }

    /**
     * Returns the file's first line unchanged, or "UNKNOWN" when the file is empty or cannot be
     * read. A missing file leaves reader null, so the finally block also logs the null-reader
     * error.
     */
    private static String getVersionNumberUnix()
    {
        BufferedReader reader = null;
        String versionNumber = "UNKNOWN";

        try
        {
            reader = new BufferedReader(new FileReader(FILE_NAME));
            String line = reader.readLine();

            if (null != line)
            {
               versionNumber = line;
            }
        }
        catch (IOException EEx)
        {
            Audit.error(FILE, "getVersionNumberUnix() - problem occures:  (" + EEx + ")");
        }
        finally
        {
            try
            {
                if (null != reader)
                {
                    reader.close();
                }
                else
                {
                    Audit.error(FILE, "getVersionNumberUnix() - Null pointer occures: in");
                }
            }
            catch(IOException EEx)
            {
                Audit.error(FILE, "getVersionNumberUnix() - problem occures:  (" + EEx + ")");
            }
        }

        return versionNumber;
    }

    /**
     * Implemented in the ReleaseVersionNT native library loaded by getVersionNumber.
     */
    private static native String getVersionNumberNT();

    /**
     * Prints the detected version, which also records it through Audit.
     */
    public static void main(String[] args)
    {
        String version = ReleaseVersion.getVersionNumber();
        System.out.println("The version is: " + version);
    }
}
