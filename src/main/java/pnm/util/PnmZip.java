/*
 * Provides static helpers that read entries from ZIP archives, build archives from files and
 * extract archives, and reports zipping progress through a Swing progress dialog. The reading
 * helpers find an entry by exact name and, if that fails, fall back to a regular-expression search
 * on the last path element. zip writes the sorted source files one by one, each after a directory
 * entry for its parent. It sends PUSH_SUBSTEP for each buffer and PUSH_STEP for each file through
 * the shared ZIPPER_OBSERVABLE to a ZipProgressIndicator that is registered only for that call.
 * unzip recreates every accepted entry, and any missing parent directories, under a target
 * directory.
 */
package pnm.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.ImageIcon;

import pnm.ui.PnmDialog;
import pnm.ui.progressindicator.ProgressIndicator;
import pnm.ui.progressindicator.ProgressIndicatorStep;

public class PnmZip
{
    private static final PnmLogger LOG = PnmLogger.getPnmLogger(PnmZip.class);
    /**
     * Buffer size unzipEntry uses when an entry's size is unknown; in zip it is only the starting
     * value of currentBufferSize, which calculateMaxBufferSize replaces for each file.
     */
    private static final int BUFFER_SIZE = 2048;
    /**
     * Shared by every zip call: each message goes to every observer registered at that moment, and
     * each call adds and removes its own ZipProgressIndicator.
     */
    private static final PnmZipperObservable ZIPPER_OBSERVABLE = new PnmZipperObservable();
    /**
     * Notified with CLOSE_ZIP_PROGRESS_INDICATOR when a zip progress dialog is disposed, so
     * outside code can react through getZipProgressIndicatorObservable.
     */
    private static final ZipProgressIndicatorObservable ZIP_PROG_IND_OBSERVABLE = new ZipProgressIndicatorObservable();

    public static PnmZipperObservable getPnmZipperObservable()
    {
        return ZIPPER_OBSERVABLE;
    }

    public static ZipProgressIndicatorObservable getZipProgressIndicatorObservable()
    {
        return ZIP_PROG_IND_OBSERVABLE;
    }
    
    /**
     * Fills the caller's Properties in place from one archive entry. Any IOException, including an
     * entry that cannot be found, is logged and gives false.
     */
    public static boolean loadProperties(String zipfile, String  resouceName, Properties p_propertiesarate)
    {        
        LOG.enter("loadProperties", zipfile, resouceName, p_propertiesarate);
        boolean b_success = true;
        
        try
        {
            // Throws IOException when the archive cannot be opened or getEntryByName finds no
            // matching file entry.
            InputStream oResourceStream = getInputStreamForEntry(zipfile, resouceName);
            p_propertiesarate.load(oResourceStream);
            oResourceStream.close();
        }
        catch (IOException err)
        {
            LOG.error("loadProperties - Couldn't load " + resouceName + " from " + zipfile,err);
            b_success = false;
        }
        
        LOG.exit("loadProperties", b_success);
        return b_success;
    }
    
    
    /**
     * Sizes a byte array from the entry's uncompressed size, fills it with one read call and
     * builds the icon from those bytes. Returns null when the size is unknown, the entry is
     * missing or reading fails.
     */
    public static ImageIcon loadImageIcon(String zipfile, String resourceName)
    {        
        LOG.enter("loadImageIcon", zipfile, resourceName);
        ImageIcon resourceImage = null;   
        
        try
        {
            // getEntryByName throws rather than returning null, so a missing entry reaches the
            // catch below; the long size is cast to int for the array length.
            int iResourceLength = (int) getEntryByName(new ZipFile(zipfile),resourceName,false).getSize();
            
            if (iResourceLength == -1)
            {
                LOG.error("loadImageIcon - Couldn't determine size of: " + resourceName);
            }
            else
            {
                byte[] image_data = new byte[iResourceLength];
                InputStream oResourceStream = getInputStreamForEntry(zipfile, resourceName);   
                
                if (oResourceStream != null)
                {
                    int iRet = oResourceStream.read(image_data);
                    
                    // read returns -1 only at end of stream; any other count is accepted and the
                    // icon is built from the whole array.
                    if (iRet >= 0)
                    {
                        resourceImage = new ImageIcon(image_data);
                    }
                    
                    oResourceStream.close();
                }
            }
        }
        catch (IOException err)
        {
            LOG.error("loadImageIcon - Couldn't load " + resourceName + " from " + zipfile,err);
        }
        
        LOG.exit("loadImageIcon", resourceImage);  
        return resourceImage;        
    }

    /**
     * Convenience overload: no dialog, no detailed message, and the source files are kept.
     */
    public static boolean zip(String destFile, String[] srcFiles)
    {
        LOG.enter("zip", destFile, srcFiles);
        boolean success = zip(destFile, srcFiles, false, false, false);
        LOG.exit("zip", success);
        return success;
    }

    /**
     * Writes every source file into destFile and returns true only when all files were written and
     * the archive stream closed. Source files are deleted, and the finishing message sent, only
     * when the input streams also closed without error. The caller's srcFiles array is reordered
     * in place.
     */
    public static boolean zip(String destFile, String[] srcFiles, boolean showZipProgressIndicator, boolean showDetailedInformation, boolean deleteFilesAfterZip)
    {
        LOG.enter("zip", destFile, srcFiles, showZipProgressIndicator, showDetailedInformation, deleteFilesAfterZip);
        boolean success = false;
        ZipOutputStream outputStream = null;
        boolean successful = false;
        FileInputStream fileInputStream = null;
        BufferedInputStream bufferedInputStream = null;
        int currentBufferSize = BUFFER_SIZE;

        // The indicator is built after sorting, so its steps follow the same order in which the
        // files are written and PUSH_STEP is sent.
        Arrays.sort(srcFiles);
        ZipProgressIndicator progressIndicator = new ZipProgressIndicator(srcFiles, showDetailedInformation);
        ZIPPER_OBSERVABLE.addObserver(progressIndicator);

        if (showZipProgressIndicator)
        {
            // Without SHOW the indicator still receives progress messages, but
            // closeZipProgressIndicator does nothing because the dialog was never shown.
            ZIPPER_OBSERVABLE.sendMessage(PnmZipperObservable.SHOW);
        }

        // Parent directories already written as entries, so each directory entry is added only
        // once even when the same directory appears for several files.
        Vector directoryNames = new Vector();

        try
        {
            outputStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(destFile)));

            for (int fileIndx = 0; fileIndx < srcFiles.length; ++fileIndx)
            {
                // File.length gives 0 for a missing file; the FileInputStream on the next line
                // then throws FileNotFoundException, which ends the whole loop.
                long fileSize = new File(srcFiles[fileIndx]).length();
                fileInputStream = new FileInputStream(srcFiles[fileIndx]);
                bufferedInputStream = new BufferedInputStream(fileInputStream);
                // null for a bare file name with no parent, in which case no directory entry is
                // written.
                String dirName = new File(srcFiles[fileIndx]).getParent();

                // first check, whether the directory of the file was already
                // added to the zip file
                if (null != dirName && !directoryNames.contains(dirName))
                {
                    ZipEntry ozipEntry = new ZipEntry(dirName + File.separator);
                    outputStream.putNextEntry(ozipEntry);
                    outputStream.closeEntry();
                    directoryNames.addElement(dirName);
                }

                // The entry name is the source path exactly as given, so unzip recreates that same
                // path below its destination directory.
                ZipEntry zipEntry = new ZipEntry(srcFiles[fileIndx]);
                outputStream.putNextEntry(zipEntry);

                // Sets both the read size and the current step's sub-step count, so the number of
                // PUSH_SUBSTEP messages matches the indicator's maximum for this file.
                currentBufferSize = progressIndicator.calculateMaxBufferSize(fileSize);
                byte[] data = new byte[currentBufferSize];

                // write the content of the file to the output stream of the zip
                // file
                int bytesRead = 0;

                // With a non-empty buffer, read returns at least one byte or -1, so the loop ends
                // only at end of file.
                while (0 < (bytesRead = bufferedInputStream.read(data)))
                {
                    outputStream.write(data, 0, bytesRead);
                    ZIPPER_OBSERVABLE.sendMessage(PnmZipperObservable.PUSH_SUBSTEP);
                }

                outputStream.closeEntry();

                // These variables still hold the last file's closed streams, so the finally block
                // closes them again; a repeated close has no effect for these stream classes.
                bufferedInputStream.close();
                fileInputStream.close();
                
                // Moves the indicator on to the next file's step.
                ZIPPER_OBSERVABLE.sendMessage(PnmZipperObservable.PUSH_STEP);
            }

            // successful can later be cleared by a failing close in finally; success is cleared
            // only when closing the zip output stream fails.
            successful = true;
            success = true;
        }
        catch (FileNotFoundException ex)
        {
            // After a failure no finishing message is sent, so the indicator is left showing its
            // failed state instead of being closed here.
            if (progressIndicator != null)
            {
                ZIPPER_OBSERVABLE.sendMessage(PnmZipperObservable.FAILURE);
            }
            LOG.error("zip - Exception was thrown!", ex);
        }
        catch (IOException ex)
        {
            if (progressIndicator != null)
            {
                ZIPPER_OBSERVABLE.sendMessage(PnmZipperObservable.FAILURE);
            }
            LOG.error("zip - Exception was thrown!", ex);
        }
        finally
        {
            // Close the output stream.
            // If the ZipOutputStream can't close the zip file the operation is
            // also failed.
            if (null != outputStream)
            {
                try
                {
                    // Closing the ZipOutputStream writes the archive's central directory. If that
                    // fails the archive is incomplete, so both flags are cleared.
                    outputStream.close();
                }
                catch (IOException ex)
                {
                    successful = false;
                    success = false;
                    if (progressIndicator != null)
                    {
                        ZIPPER_OBSERVABLE.sendMessage(PnmZipperObservable.FAILURE);
                    }
                    LOG.error("zip - Exception was thrown for oZipOutStream!",ex);
                }
            }

            // A failing input close clears only successful: no files are deleted and no finishing
            // message is sent, but the method still returns true.
            if (null != bufferedInputStream)
            {
                try
                {
                    bufferedInputStream.close();
                }
                catch (IOException ex)
                {
                    successful = false;
                    if (progressIndicator != null)
                    {
                        ZIPPER_OBSERVABLE.sendMessage(PnmZipperObservable.FAILURE);
                    }
                    LOG.error("zip - Exception was thrown for oBufferedFileInStream!",ex);
                }
            }

            if (null != fileInputStream)
            {
                try
                {
                    fileInputStream.close();
                }
                catch (IOException ex)
                {
                    successful = false;
                    if (progressIndicator != null)
                    {
                        ZIPPER_OBSERVABLE.sendMessage(PnmZipperObservable.FAILURE);
                    }
                    LOG.error("zip - Exception was thrown for oFileInStream!",ex);
                }
            }
        }

        if (successful)
        {
            // delete compressed log files after successful zipping
            if (true == deleteFilesAfterZip)
            {
                for (String file : srcFiles)
                {
                    // File.delete reports failure by returning false instead of throwing, so each
                    // file is tried and logged separately.
                    if (!new File(file).delete())
                    {
                        LOG.warn("Unable delete log file " + file);
                    }
                    else
                    {
                        LOG.trace("Log file was deleted " + file);
                    }
                }
            }

            if (true == showDetailedInformation)
            {
                // Any text that is not one of the command constants makes
                // ZipProgressIndicator.update show it as the done message and close the dialog.
                ZIPPER_OBSERVABLE.sendMessage("Zipping has been finished successfully at: " + destFile + "\nSelect OK button to close application.");
            }
            else
            {
                ZIPPER_OBSERVABLE.sendMessage("Zipping has been finished successfully.");
            }
        }

        // Unregisters this call's indicator so that messages from later zip calls do not reach it.
        ZIPPER_OBSERVABLE.deleteObserver(progressIndicator);
        LOG.exit("zip", success);
        return success;
    }

    /**
     * Extracts without marking files for deletion at exit. Only this overload takes the class
     * lock; the three-argument unzip it delegates to takes no lock of its own.
     */
    public synchronized static boolean unzip(String pzipFile, String destDir)
    {
        LOG.enter("unzip", pzipFile, destDir);
        LOG.exit("unzip");
        return unzip(pzipFile, destDir, false);
    }

    /**
     * Writes one entry to pNewPath, creating missing parent directories first; a directory entry
     * only creates the directory. Null arguments are logged and the call returns without throwing,
     * which the pattern variant of unzipFile relies on.
     */
    private static void unzipEntry(ZipFile pzipFile,ZipEntry pzipEntry, String pNewPath, boolean deleteOnExit) throws IOException
    {
        if (null == pzipFile || null == pzipEntry || null == pNewPath)
        {
            LOG.error("unzipEntry - Entry parameters are empty!");
        }
        else
        {
            LOG.trace("unzipEntry - Extracting: " + pzipEntry.getName() + " from archive: " + pzipFile.getName());

            File oNewFile = createDestinationFile(pNewPath, deleteOnExit, pzipEntry.isDirectory());

            if (!pzipEntry.isDirectory())
            {
                //Unzip the non-directory files
                BufferedOutputStream dest = null;
                FileOutputStream fos = new FileOutputStream(oNewFile);
                dest = new BufferedOutputStream(fos);

                int count;
                // getSize is -1 when the archive does not record the size; otherwise the buffer
                // holds the whole entry, so a 10,000-byte entry is copied through a 10,000-byte
                // array.
                int size = (int) pzipEntry.getSize();
                if (size == -1)
                {
                    size = BUFFER_SIZE; //Use a default buffer size.
                }
                InputStream is = pzipFile.getInputStream(pzipEntry);
                BufferedInputStream bis = new BufferedInputStream(is);
                byte[] data = new byte[size];
                // Copying stops only when read returns -1 at the end of the entry.
                while ((count = bis.read(data)) >= 0)
                {
                    dest.write(data, 0, count);
                }
                bis.close();
                is.close();
                dest.flush();
                dest.close();
                fos.close();
            }
        }
    }

    /**
     * Recurses up to the nearest existing ancestor and creates the missing directories from the
     * top down. For example, with /a existing, the path /a/b/c.txt leads to a call for /a/b, which
     * finds /a present and makes /a/b; c.txt itself is not created because it is not a directory.
     * When deleteOnExit is set, every path passed through here, including newly created parents,
     * is registered for deletion at VM exit.
     */
    private static File createDestinationFile(String pNewPath, boolean deleteOnExit, boolean isDirectory)
    {
        File oNewFile = new File(pNewPath);
        if (deleteOnExit)
        {
            // deleteOnExit works on the path, so it can be registered before the file or directory
            // exists.
            oNewFile.deleteOnExit();
        }
        File oNewParentDir = oNewFile.getParentFile();
        if (null != oNewParentDir && !oNewParentDir.exists())
        {
            //Create parent directory structure;
            createDestinationFile(oNewParentDir.getAbsolutePath(), deleteOnExit, true);
        }
        if (isDirectory)
        {
            oNewFile.mkdir(); //Make directory if required
        }
        return oNewFile;
    }

    /**
     * Extracts one file entry found by getEntryByName, using the exact name or the regex fallback
     * on its last path element. Returns true once the entry is written; null parameters, a missing
     * entry or an I/O failure give false.
     */
    public static boolean unzipFile(String pzipFile, String zipEntry, String pNewPath, boolean deleteOnExit)
    {
        LOG.enter("unzipFile", pzipFile, zipEntry, pNewPath, deleteOnExit);
        boolean result = false;
        if (null != pzipFile && null != zipEntry && null != pNewPath)
        {
            ZipFile oZipFile = null;
            try
            {
                oZipFile = new ZipFile(pzipFile);
                ZipEntry oZipEntry = getEntryByName(oZipFile, zipEntry, false);
                unzipEntry(oZipFile, oZipEntry, pNewPath, deleteOnExit);
                result = true;
            }
            catch (ZipException ze)
            {
                LOG.error("Error occurred during accessing to the zip file", ze);
            }
            catch (IOException ioEx)
            {
                LOG.error("Error occurred during decompressing the zip entry", ioEx);
            }
            finally
            {
                if (null != oZipFile)
                {
                    try
                    {
                        oZipFile.close();
                    }
                    catch (IOException ex)
                    {
                        LOG.warn("Error occurred during closing the zip file", ex);
                    }
                }
            }
        }
        else
        {
            LOG.error("Entry parameters were not provided!");
        }
        LOG.exit("unzipFile", result);
        return result;
    }

    /**
     * Extracts the first file entry whose full name, including directories, matches
     * zipEntryPattern as a whole.
     */
    public static boolean unzipFile(String pzipFile, String zipEntryPattern, String pNewPath)
    {
        if (pzipFile == null || zipEntryPattern == null || pNewPath == null)
        {
            LOG.error("Entry parameters were not provided!");
            return false;
        }
        ZipFile oZipFile = null;
        try
        {
            oZipFile = new ZipFile(pzipFile);
            // Returns null instead of throwing when nothing matches; an invalid pattern raises
            // PatternSyntaxException, which this method does not catch.
            ZipEntry oZipEntry = getEntryByPattern(oZipFile, zipEntryPattern, false);
            unzipEntry(oZipFile, oZipEntry, pNewPath, false);
            // Returns false when no entry matched the pattern, because unzipEntry only logs a
            // null entry.
            return oZipEntry != null;
        }
        catch (ZipException ze)
        {
            LOG.error("Error occurred during accessing to the zip file", ze);
        }
        catch (IOException ioEx)
        {
            LOG.error("Error occurred during decompressing the zip entry", ioEx);
        }
        finally
        {
            if (null != oZipFile)
            {
                try
                {
                    oZipFile.close();
                }
                catch (IOException ex)
                {
                    LOG.warn("Error occurred during closing zip file.", ex);
                }
            }
        }
        return false;
    }

    /**
     * Extracts every entry to destDir plus the entry name. Entries rejected by ValidatePath are
     * logged and skipped, and the result is still true. The first IOException stops the loop and
     * gives false, and entries already written are left in place.
     */
    public static boolean unzip(String pzipFile, String destDir, boolean deleteOnExit)
    {
        LOG.enter("unzip", pzipFile, destDir, deleteOnExit);
        boolean result = false;

        if (null == pzipFile || null == destDir)
        {
            LOG.error("unzip - Input parameters are empty!");
        }
        else
        {
            ZipFile oZipFile = null;
            try
            {
                oZipFile = new ZipFile(pzipFile);

                // Entries come in archive order; a file met before its directory entry still works
                // because createDestinationFile makes missing parents.
                Enumeration enumerationZipEntries = oZipFile.entries();

                while (enumerationZipEntries.hasMoreElements())
                {
                    ZipEntry oZipEntry = (ZipEntry) enumerationZipEntries.nextElement();
                    String newPath = destDir + File.separator + oZipEntry.getName();
                    // The check runs on the joined path, so the entry name is judged together with
                    // destDir.
                    if(ValidatePath.isValid(newPath))
                    {
                       unzipEntry(oZipFile,oZipEntry, newPath, deleteOnExit);
                    }
                    else
                    {
                       LOG.error("unzip - file name is not validated.");
                    }

                }
                result = true;
            }
            catch (ZipException ze)
            {
                LOG.error("Error occurred during accessing to the zip file", ze);
            }
            catch (IOException ioEx)
            {
                LOG.error("unzip - Exception was thrown",ioEx);
            }
            finally
            {
                if (null != oZipFile)
                {
                    try
                    {
                        oZipFile.close();
                    }
                    catch (IOException ex)
                    {
                        LOG.error("unzip - Exception was thrown!",ex);
                    }
                }
            }
        }
        LOG.exit("unzip", result);
        return result;
    }

    /**
     * Looks up the exact name first; that lookup ignores bDir. Otherwise it compiles the last path
     * element of the requested name as a regex and returns the first entry whose last element
     * contains a match and whose directory flag equals bDir. It never returns null, because a miss
     * throws IOException. For example, "icon.png" also matches an entry named "myicon.png.bak",
     * because '.' matches any character and find accepts a partial match.
     */
    private static ZipEntry getEntryByName(ZipFile p_oZipFile, String p_strResourceName, boolean bDir) throws IOException
    {
        LOG.enter("getEntryByName", p_oZipFile, p_strResourceName, bDir);
        ZipEntry to_return = null;

        if (null == p_oZipFile)
        {
            String message = "getEntryByName - p_oZipFile is null!";
            LOG.error(message);
            throw new IOException(message);
        }
        else
        {
            to_return = p_oZipFile.getEntry(p_strResourceName);

            // the background for this implementation is that we can zip the
            // resources
            // with different archivers, but the name of each resource file is
            // maintained.
            // (like /blup/blap/blop/dataLoader.resources and
            // dataLoader.resources)
            // in this cases we can't use Java built-in method to get ZIP entry
            // from ZIP file and
            // we should use RegExp.
            if (null == to_return)
            {
                // extract file name from p_strResourceName
                File oResourceAsFile = new File(p_strResourceName);

                // create pattern
                Pattern oResourceNamePattern = null;
                // The requested file name is used unescaped, so characters such as '.', '+' or '('
                // keep their regex meaning, and a name that is not a valid regex throws
                // PatternSyntaxException.
                oResourceNamePattern = Pattern.compile(oResourceAsFile.getName());

                // iterate through all entries in the ZIP file and test
                // everyone,
                // whether it is following searched entry by RegExp pattern or
                // not
                Enumeration oEnum = p_oZipFile.entries();
                while (oEnum.hasMoreElements())
                {
                    // test, whether we found a ZIP entry, which follows the
                    // constraint
                    ZipEntry oZipEntry = (ZipEntry) oEnum.nextElement();
                    if (null != oZipEntry && oZipEntry.isDirectory() == bDir)
                    {
                        // test, whether found zip entry follows criteria
                        File oZipEntryAsFile = new File(oZipEntry.getName());
                        Matcher aMatcher = oResourceNamePattern.matcher(oZipEntryAsFile.getName());

                        // find matches anywhere within the entry's last path element rather than
                        // requiring the whole of it.
                        if (aMatcher.find())
                        {
                            to_return = oZipEntry;
                            break;
                        }
                    }
                }

                // test if a ZIP entry was find by comparing with searched name
                // and RegExp compare
                if (null == to_return)
                {
                    String message = "getEntryByName - " + p_strResourceName + " not found in " + p_oZipFile.getName();
                    LOG.error(message);
                    throw new IOException(message);
                }
            }
        }

        LOG.exit("getEntryByName");
        return to_return;
    }

    /**
     * Returns the first entry, in enumeration order, whose directory flag equals bDir and whose
     * full name matches entryPattern completely, or null when none does. For example, ".*\\.xml"
     * matches "conf/app.xml", but "app\\.xml" does not, because matches requires the directory
     * part too.
     */
    private static ZipEntry getEntryByPattern(ZipFile p_oZipFile, String entryPattern, boolean bDir)
    {
        ZipEntry result = null;
        if (p_oZipFile == null)
        {
            String message = "Zip file is null";
            LOG.error(message);
            throw new IllegalArgumentException(message);
        }
        Pattern oResourceNamePattern = Pattern.compile(entryPattern);
        Enumeration oEnum = p_oZipFile.entries();
        while (oEnum.hasMoreElements())
        {
            ZipEntry oZipEntry = (ZipEntry) oEnum.nextElement();
            if (oZipEntry != null && oZipEntry.isDirectory() == bDir)
            {
                Matcher aMatcher = oResourceNamePattern.matcher(oZipEntry.getName());
                if (aMatcher.matches())
                {
                    result = oZipEntry;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * True when getEntryByName finds the entry. Because the exact-name lookup ignores the
     * directory flag, pIsDirectory only affects the regex fallback. A missing entry or an
     * unreadable archive is logged as a warning and gives false.
     */
    public static boolean containsEntry(String pzipFile, String pzipEntry, boolean pIsDirectory)
    {
        LOG.enter("containsEntry", pzipFile, pzipEntry, pIsDirectory);
        boolean result = false;
        if (null != pzipFile && null != pzipEntry)
        {
            ZipFile oZipFile = null;
            try
            {
                oZipFile = new ZipFile(pzipFile);
                ZipEntry oZipEntry = getEntryByName(oZipFile, pzipEntry, pIsDirectory);
                if (null != oZipEntry)
                {
                    result = true;
                }
            }
            catch (IOException ioEx)
            {
                LOG.warn("containsEntry - following entry: " + pzipEntry + " was not found!", ioEx);
            }
            finally
            {
                if (null != oZipFile)
                {
                    try
                    {
                        oZipFile.close();
                    }
                    catch (IOException ex)
                    {
                        LOG.error("containsEntry - Closing ZipFile caused an error!", ex);
                    }
                }
            }
        }
        else
        {
            LOG.error("containsEntry - Either ZIP file name or ZIP entry name are empty!");
        }
        LOG.exit("containsEntry", result);
        return result;
    }

    /**
     * Returns a buffered stream over the entry; the caller must close it. Throws IOException when
     * the archive cannot be opened or no matching file entry exists.
     */
    public static InputStream getInputStreamForEntry(String zipfile, String entry) throws IOException
    {
        LOG.enter("getInputStreamForEntry", zipfile, entry);
        InputStream result = null;
                
        java.util.zip.ZipFile oZipFile = new java.util.zip.ZipFile(zipfile);
        ZipEntry oZipEntry = getEntryByName(oZipFile, entry, false);
        LOG.exit("getInputStreamForEntry");
        InputStream is = oZipFile.getInputStream(oZipEntry);
        result = new BufferedInputStream(is);
        return result;
    }

    /**
     * setChanged must come before notifyObservers, because Observable notifies only when its
     * changed flag is set. Observers run synchronously on the sender's thread, so zip's own thread
     * performs each indicator update, including the two-second pause in closeZipProgressIndicator.
     */
    public static class PnmZipperObservable extends Observable
    {
        private final PnmLogger LOG = PnmLogger.getPnmLogger(PnmZipperObservable.class);

        /**
         * ZipProgressIndicator compares these constants without regard to case. SUCCESS has no
         * branch of its own there, so it is handled like any other free text and closes the
         * dialog.
         */
        public static final String SHOW = "Show";
        public static final String PUSH_SUBSTEP = "Push SubStep";
        public static final String PUSH_STEP = "Push Step";
        public static final String SUCCESS = "Success";
        public static final String FAILURE = "Failure";

        public void sendMessage(String argument)
        {
            LOG.enter("sendMessage", argument);
            setChanged();
            notifyObservers(argument);
            LOG.exit("sendMessage");
        }
    }

    /**
     * Tells outside listeners that a zip progress dialog has been disposed; it is notified from
     * disposeProgressIndicator.
     */
    public static final class ZipProgressIndicatorObservable extends Observable
    {
        private final PnmLogger LOG = PnmLogger.getPnmLogger(ZipProgressIndicatorObservable.class);

        public static final String CLOSE_ZIP_PROGRESS_INDICATOR = "ZipProgressIndicatorClosed";

        public void sendMessage(String argument)
        {
            LOG.enter("sendMessage", argument);
            setChanged();
            notifyObservers(argument);
            LOG.exit("sendMessage");
        }
    }

    /**
     * One step per source file, named after the file. subStepCount can be changed so
     * calculateMaxBufferSize can replace the initial count once the file's size is known;
     * preAction and postAction do nothing.
     */
    private static class ZipProgressIndicatorStep implements ProgressIndicatorStep
    {
        private String description;
        private int subStepCount;

        public ZipProgressIndicatorStep(String p_strDescription, int p_iSubStepCount)
        {
            description = p_strDescription;
            subStepCount = p_iSubStepCount;
        }

        /**
         * Called only from changeSubStepMaxCount, while the step has not yet advanced past
         * sub-step 0.
         */
        void setSubStepCount(int p_iSubStepCount)
        {
            subStepCount = p_iSubStepCount;
        }

        public String getDescription()
        {
            return description;
        }

        public int getSubStepsCount()
        {
            return subStepCount;
        }

        public void preAction(int p_iStepIndx)
        {
        }

        public void postAction(int p_iStepIndx)
        {
        }
    }

    /**
     * Listens to ZIPPER_OBSERVABLE and turns its text messages into ProgressIndicator calls: show,
     * next step, next sub-step, failure, or a done message that closes the dialog.
     */
    private static class ZipProgressIndicator extends ProgressIndicator implements Observer
    {
        public static final String PROGRESS_INDICATOR_FAIL_MESSAGE = "Operation failed";
        /**
         * Starting sub-step count for each step until calculateMaxBufferSize sets the real one for
         * the file being zipped.
         */
        private static final int NUMBER_OF_SUBSTEPS = 100;
        public boolean c_bShowDetailedInformation;
        private final Lock lock = new ReentrantLock();
        private final PnmLogger LOG = PnmLogger.getPnmLogger(ZipProgressIndicator.class);
        /**
         * 32 MiB (33,554,432 bytes), used for files larger than 64 MiB; BASE_BUFFER_SIZE is 2 MiB
         * (2,097,152 bytes).
         */
        private static final int MAX_BUFFER_SIZE = 2048 * 16 * 1024;
        private static final int BASE_BUFFER_SIZE = 2048 * 1024;

        public ZipProgressIndicator(String[] srcFiles, boolean showDetailedInformation)
        {
            LOG.enter("ZipProgressIndicator", srcFiles, showDetailedInformation);

            setOperationName("Create zip file");

            for (int fileIndx = 0; fileIndx < srcFiles.length; ++fileIndx)
            {
                String shortFileName = new File(srcFiles[fileIndx]).getName();
                addOperationStep(new ZipProgressIndicatorStep(shortFileName, NUMBER_OF_SUBSTEPS));
                setOperationStatusInProgress("Zipping " + shortFileName);
            }

            c_bShowDetailedInformation = showDetailedInformation;
            // Calls pushProgressStep once, before any PUSH_STEP message arrives from zip.
            postInit();
            LOG.exit("ZipProgressIndicator");
        }

        /**
         * Besides disposing the dialog, this clears PnmDialog's dispatcher and notifies
         * ZIP_PROG_IND_OBSERVABLE, but only when a dialog exists.
         */
        @Override
        protected void disposeProgressIndicator()
        {
            LOG.enter("disposeProgressIndicator");
            if (null != m_dlgProgressIndicator)
            {
                m_dlgProgressIndicator.dispose();
                PnmDialog.setDispatcher(null);
                ZIP_PROG_IND_OBSERVABLE.sendMessage(ZipProgressIndicatorObservable.CLOSE_ZIP_PROGRESS_INDICATOR);
            }
            LOG.exit("disposeProgressIndicator");
        }

        @Override
        public void postInit()
        {
            LOG.enter("postInit");
            pushProgressStep();
            LOG.exit("postInit");
        }

        /**
         * Matches each known command without regard to case; any other String argument is treated
         * as the finishing text.
         */
        public void update(Observable obs/* Zipper */, Object arg)
        {
            LOG.enter("update", obs, arg);

            if (obs instanceof PnmZipperObservable)
            {
                if (arg.toString().equalsIgnoreCase(PnmZipperObservable.SHOW))
                {
                    showZipProgressIndicator();
                }
                else if (arg.toString().equalsIgnoreCase(PnmZipperObservable.PUSH_STEP))
                {
                    pushProgressStep();
                }
                else if (arg.toString().equalsIgnoreCase(PnmZipperObservable.PUSH_SUBSTEP))
                {
                    pushProgressSubStep();
                }
                else if (arg.toString().equalsIgnoreCase(PnmZipperObservable.FAILURE))
                {
                    setOperationStatusFailed(PROGRESS_INDICATOR_FAIL_MESSAGE);
                }
                else if (arg instanceof String)
                {
                    closeZipProgressIndicator(arg.toString());
                }
            }
            LOG.exit("update");
        }

        /**
         * Changes the step's maximum only while it is still at sub-step 0, that is, before any
         * buffer of the current file has been pushed, and then copies the step's values into the
         * panel.
         */
        private void changeSubStepMaxCount(int subStepCount)
        {
            lock.lock();
            if (getCurrentSubStepIndx() == 0)
            {
                ProgressIndicatorStep currentStep = getCurrentStep();
                if (currentStep instanceof ZipProgressIndicatorStep)
                {
                    ((ZipProgressIndicatorStep) currentStep).setSubStepCount(subStepCount);
                }
            }

            lock.unlock();

            refreshCurrentStepData();
        }

        /**
         * Copies the current step's maximum and description into the panel only at sub-step 0; in
         * any other state it only logs a warning.
         */
        private void refreshCurrentStepData()
        {
            ProgressIndicatorStep currentStep = getCurrentStep();
            if (currentStep != null && getCurrentSubStepIndx() == 0)
            {
                m_panProgressIndicator.setMaxSubStep(currentStep.getSubStepsCount());
                m_panProgressIndicator.setStepDesc(currentStep.getDescription());
            }
            else
            {
                LOG.warn("refreshData - step is null or current sub step is not equal 0");
            }
        }

        /**
         * Chooses the read size and sets the step's sub-step count to the number of reads needed,
         * rounded up. A 5 MiB file (5,242,880 bytes) is not over 64 MiB, so it gets the 2 MiB
         * buffer and 2 reads plus a remainder, giving 3 sub-steps. A 100 MiB file (104,857,600
         * bytes) gets the 32 MiB buffer: 3 full reads plus 4,194,304 bytes, giving 4. An empty
         * file gives 0.
         */
        public int calculateMaxBufferSize(long fileSize)
        {
            int bufferSize = BASE_BUFFER_SIZE;
            // BASE_BUFFER_SIZE * 32 is the int 67,108,864 (64 MiB), widened to long for the
            // comparison.
            if (fileSize > BASE_BUFFER_SIZE * 32)
            {
                bufferSize = MAX_BUFFER_SIZE;
            }
            int maxSubSteps = (int) (fileSize / bufferSize);
            if (fileSize % bufferSize != 0)
            {
                ++maxSubSteps;
            }

            changeSubStepMaxCount(maxSubSteps);
            return bufferSize;
        }

        /**
         * Does nothing unless the dialog is shown. Without detailed information it shows the done
         * icon and text, hides the OK button and pauses for two seconds on the calling thread
         * before closing. With detailed information, setOperationStatusDone shows the text so the
         * user can read it before the dialog closes.
         */
        private void closeZipProgressIndicator(final String argument)
        {
            LOG.enter("closeZipProgressIndicator", argument);
            if (isShown())
            {
                if (false == c_bShowDetailedInformation)
                {
                    // Just close the progressIndicator.
                    m_panProgressIndicator.setIconDone();
                    m_panProgressIndicator.setOperationStatus(argument.toString());
                    m_panProgressIndicator.setOkVisible(false);
                    m_panProgressIndicator.setOkEnabled(false);
                    try
                    {
                        Thread.sleep(2000);
                    }
                    catch (java.lang.InterruptedException iex)
                    {
                        m_panProgressIndicator.setOkEnabled(false);
                        m_panProgressIndicator.setOkVisible(true);
                    }
                }
                else
                {
                    // Let the user have the possibility to read the human
                    // readable message.
                    setOperationStatusDone(argument.toString());
                }
                closeProgressIndicator();
            }
            LOG.exit("closeZipProgressIndicator");
        }

        /**
         * Opens the dialog over the window returned by EngineUtilities.getMainApplicationWindow.
         */
        private void showZipProgressIndicator()
        {
            LOG.enter("showZipProgressIndicator");
            showProgressIndicator(EngineUtilities.getMainApplicationWindow());
            LOG.exit("showZipProgressIndicator");
        }

    }
}
