package pnm.util;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Properties;

import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;

import pnm.config.configmetadata.ApplyRequired;
import pnm.config.configmetadata.ConfigurationFields;
import pnm.config.configmetadata.ConfigurationGroups;
import pnm.config.configmetadata.ResetRequired;
import pnm.config.configmetadata.SiteResetRequired;
import pnm.config.configmetadata.ValidateOnConnect;
import pnm.config.configmetadata.ValidateOnRead;
import pnm.config.configmetadata.ValidateOnWrite;
import pnm.config.configwindow.Field;
import pnm.config.configwindow.Window;
import pnm.config.configwindow.XField;
import pnm.config.configwindow.XWindow;
import pnm.config.deviceIfc.ObjectValidatorIfc;
import pnm.config.misc.Constants;
import pnm.config.misc.ParamData;
import pnm.config.misc.ParamFileHandler;
import pnm.navigation.ConfigView;
import pnm.navigation.TreeNode;
import pnm.navigation.XNavigator;
import pnm.newgui.common.NewGuiUtilities;
import pnm.ui.PnmDialog;
import pnm.ui.PnmSplash;
import pnm.ui.PnmWindowIfc;
import pnm.ui.UIButtonField;
import pnm.ui.UIConstants;
import pnm.ui.UIInternalFrame;
import pnm.ui.UINavigator;
import pnm.ui.UIUncommittedChangesWindow;
import pnm.ui.UIWindow;
import pnm.util.path.PathConstants;

/**
 * File: EngineUtilities.java
 * 
 *  This class is a collection of static utilities used by the configuration engine.
 * 
 * These utilities are left public for easier use.
 **/
public class EngineUtilities implements Constants {
    
    private static final PnmLogger LOG = PnmLogger.getPnmLogger(EngineUtilities.class);
    
    /**
     * OID of the reset provisioning flag
     */
    private static final String RESET_PROVISIONING_FLAG_OID = ".1.3.6.1.4.1.161.3.5.32.1";
    
    /**
     * Value of the reset provisioning flag when a reset is required
     */
    private static final int RESET_PROVISIONING_RESET_REQUIRED = 2;
    
    /** To maintain messages about uncommitted changes in windows */
    private static UIUncommittedChangesWindow c_uncommittedChangesWindow;

    /** Is the current operation a 'Save' operation */
    private static boolean c_bSaveOperation = false;

	/** Is the current operation a 'Read' operation */
	private static boolean readOperation = false;

    /** Navigator of the application */
    private static XNavigator c_navigator;

    /** Temporary directory where the metadata bundle is exploded. */
    private static String TEMPORARY_DIR = PathConstants.CSS_TEMPDIR_CHAIN.toString();
    
    /** Handler to call when the application is closed */
    private static String c_exitHandler = null;
    
    /** Name of the command bound to the 'Exit' menu in the File menu bar */
    private static String c_exitCommandName = null;
    
    /** Represents the param file handler */
    private static Document m_paramFile = null;   
    
    /**
     * ClassLoader of the application
     */
    private static ClassLoader classLoader = null;

    /**
     * Default Mode Of the config window
     */
    private static final int DEFAULT_CONFIG_TREE_MODE = 0;
    private static int configMode = DEFAULT_CONFIG_TREE_MODE;
    
    private static boolean m_bDisplaySplashOnce = false;

    /** Whether the initial value validation is enabled, depending on the major
     * version of the loaded metadata. */
    private static boolean _bIsInitialValueValidationEnabled = true;
    
    private static boolean contextHelp = false;

    /**
     * Loads the given properties file into the system properties.
     **/
    public static void loadPropertiesFile(String in_sPropFileName) throws EngineUtilitiesException {
    	
    	EngineUtilities.loadPropertiesFile(in_sPropFileName, System.getProperties());
    }

    /**
     * Loads the given properties file into the given properties.
     **/
    public static void loadPropertiesFile(String in_sPropFileName,
    		Properties in_oLoadProps) throws EngineUtilitiesException {
    	LOG.enter("loadPropertiesFile", in_sPropFileName, in_oLoadProps);

    	try {
    		File oPropFile = new File( in_sPropFileName );

    		if (oPropFile.exists()) {
    			LOG.trace("loadPropertiesFile - Loading property file: " + in_sPropFileName);
    			// The stream is closed by try-with-resources. A missing file is only logged and
    			// does not throw.
    			try (FileInputStream oInput = new FileInputStream(oPropFile)) {
    				in_oLoadProps.load(oInput);
    			}
    		} else {
    			LOG.error("loadPropertiesFile - Property file " + in_sPropFileName + " doesn't exist!");
    		}
    	} catch (Exception e) {
    		LOG.error("loadPropertiesFile - Problem loading property file: "
    				+ in_sPropFileName, e);
    		LOG.exit("loadPropertiesFile");
    		// Any read error is rethrown as EngineUtilitiesException with the message key
    		// failed_to_load_property_file.
    		throw new EngineUtilitiesException(false, "failed_to_load_property_file");
    	}

    	LOG.exit("loadPropertiesFile");
    }
    
    /**
     * Creates the parameter file through the ParamFileHandler.
     * 
     * @param in_sFileName The path and filename of the parameter file to
     *                     write
     * @param in_oParamData The ParamData object, only logged.
     * 
     **/
    public static void createParamFile(String in_sFileName, ParamData in_oParamData, boolean in_resetFile, boolean in_isError) {
        LOG.enter("createParamFile", in_sFileName, in_oParamData, in_resetFile, in_isError);
        LOG.exit("createParamFile");
        ParamFileHandler.createParamFile(in_sFileName, in_resetFile, in_isError);
    }
    
    /**
     * Creates the default global parameter file.
     * 
     * @param in_sFileName The path and filename of the parameter file to
     *                     write
     */
    public static void createDefaultParamFile(String in_sFileName) {
        LOG.enter("createDefaultParamFile", in_sFileName);
        LOG.exit("createDefaultParamFile");
        ParamFileHandler.createDefaultParamFile(in_sFileName);
    }
    
    /**
     * Sets CSS Class Loader for dynamic CSS class loading.
     * 
     * @param in_objLoader             Class Loader
     */	
    public static void setCssClassLoader(ClassLoader in_objLoader) {
    	
        UIWindow.setCssClassLoader(in_objLoader);
        XField.setCssClassLoader(in_objLoader);
        XWindow.setCssClassLoader(in_objLoader);
        UIButtonField.setCssClassLoader(in_objLoader);
        UIInternalFrame.setCssClassLoader(in_objLoader);
        
        EngineUtilities.classLoader = in_objLoader;
        // The translator is reloaded only when a non-null loader is given. Passing null still
        // clears the loader on every UI class.
        if(in_objLoader !=null)
            Translator.reload();
    }
    
    /**
     * Get CSS Class Loader
     * 
     * @return Class Loader
     */
    public static ClassLoader getCssClassLoader() {
    	return classLoader;
    }
   
    /**
     * Takes the bundle name, explodes the bundle and loads the config window
     * metadata if requested, then rebuilds the GUI from scratch.
     * The previous main window is disposed of.
     * @param bundleName is the bundle file name
     * @param paramFileName is the param file name
     * @param isFromImport true if the bundle must be exploded and its metadata loaded
     **/
    public static void buildGUI(String bundleName, String paramFileName, boolean isFromImport) throws EngineUtilitiesException
    {
    	LOG.enter("buildGUI", bundleName, paramFileName, Boolean.valueOf(isFromImport));
    	
    	// If the CSS 'explode' content bundle.
    	if (true == isFromImport) {
    		explodeMetadataBundle(bundleName);
    	}
    	
    	//Read the property to get the tree building mode.
    	readConfigModeProp();
    	
    	//Old Main Window of the application, if there is one
    	UIWindow oldMainWindow = getMainApplicationWindow();
    	
    	//Position of the Old Main Window, if there is one
    	Point oOldMainWindowPosition = null;
    	
    	//Size of the Old Main Window, if there is one
    	Dimension oOldMainWindowSize = null;
    		
    	if (oldMainWindow != null) {
    		oldMainWindow.lockWindow();
    		oOldMainWindowPosition = oldMainWindow.getLocation();
    		oOldMainWindowSize = oldMainWindow.getSize();
    	}
    	else {
    		oOldMainWindowPosition = new Point(UIConstants.DEFAULT_X_LOCATION, UIConstants.DEFAULT_Y_LOCATION);
    		oOldMainWindowSize = new Dimension(800, 600);
    	}
    	
    	XNavigator oNavigator = new XNavigator();
    	// The new navigator is published before the main window is fetched.
    	// getMainApplicationWindow returns the primary window, which may now be a different window
    	// from oldMainWindow.
    	c_navigator = oNavigator;
    	
    	UIWindow mainWindow = getMainApplicationWindow();
    	// The new window takes over the old window's position and size. When there was no old
    	// window, the default location and an 800x600 size are used.
    	mainWindow.setLocation(oOldMainWindowPosition);
    	mainWindow.setSize(oOldMainWindowSize);
    	// The window is locked while the config windows are built, and it is made visible only
    	// after they are loaded.
    	mainWindow.lockWindow();
        
    	// The help map properties are loaded only after the bundle is exploded, because the path
    	// is TEMPORARY_DIR plus the pnm.help.map property, which the bundle's properties file may
    	// set.
    	loadPropertiesFile(TEMPORARY_DIR
                + System.getProperty("pnm.help.map"));    	
    	
    	// If the CSS 'explode' content bundle.
    	if (true == isFromImport) {
    		// Load metadata to create the GUI from file.
    		loadConfigWindowMetadata();
    	}
    	
    	File oParamFile = new File(paramFileName);    	
    	// A missing param file is created with defaults before the config windows are loaded, so
    	// the windows always have a file to read from.
    	if( !oParamFile.exists() ) {
    		EngineUtilities.createDefaultParamFile(paramFileName);
    	}    	
    	
    	// Create the config windows.
    	EngineUtilities.loadConfigWindows(oNavigator);
    	// The exit handler stored by an earlier setExitHandler call is bound again to the new main
    	// window. If either name is still null, nothing is bound.
    	EngineUtilities.setExitHandler(c_exitCommandName, c_exitHandler);
    	
    	//Main Window should be made visible ONLY AFTER all the data is loaded
    	mainWindow.unlockWindow();
		mainWindow.validate();
		mainWindow.setVisible(true);   	
		
		// The old window is disposed only after the new one is visible, so the application never
		// has no visible main window in between.
		if (oldMainWindow != null) {
			oldMainWindow.dispose();
		}
		
		LOG.exit("buildGUI");   	
    }
    
    /**
     * Takes the bundle name, explodes the bundle using the given properties
     * file base name and loads the config window metadata if requested, then
     * rebuilds the GUI from scratch. The new main window is left locked.
     * The previous main window is disposed of.
     * @param bundleName is the bundle file name
     * @param paramFileName is the param file name
     * @param isFromImport true if the bundle must be exploded and its metadata loaded
     * @param tempPath base name of the properties file of the bundle
     **/        
    public static void buildGUI(String bundleName, String paramFileName,boolean isFromImport,String tempPath) throws EngineUtilitiesException
    {
    	LOG.enter("buildGUI", bundleName, paramFileName, Boolean.valueOf(isFromImport), tempPath);
    	
    	// If the CSS 'explode' content bundle.
    	if (true == isFromImport) {
    		explodeMetadataBundle(bundleName,tempPath);
    	}
    	
    	//Read the property to get the tree building mode.
    	readConfigModeProp();
    	
    	//Old Main Window of the application, if there is one
    	UIWindow oldMainWindow = getMainApplicationWindow();
    	
    	//Position of the Old Main Window, if there is one
    	Point oOldMainWindowPosition = null;
    	
    	//Size of the Old Main Window, if there is one
    	Dimension oOldMainWindowSize = null;
    		
    	if (oldMainWindow != null) {
    		oldMainWindow.lockWindow();
    		oOldMainWindowPosition = oldMainWindow.getLocation();
    		oOldMainWindowSize = oldMainWindow.getSize();
    	}
    	else {
    		oOldMainWindowPosition = new Point(UIConstants.DEFAULT_X_LOCATION, UIConstants.DEFAULT_Y_LOCATION);
    		oOldMainWindowSize = new Dimension(800, 600);
    	}
    	
    	XNavigator oNavigator = new XNavigator();
    	c_navigator = oNavigator;
    	
    	UIWindow mainWindow = getMainApplicationWindow();
    	mainWindow.setLocation(oOldMainWindowPosition);
    	mainWindow.setSize(oOldMainWindowSize);
    	// In this variant the new main window stays locked after it is shown, as the method
    	// description says.
    	mainWindow.lockWindow();
        
    	loadPropertiesFile(TEMPORARY_DIR
                + System.getProperty("pnm.help.map"));    	
    	
    	// If the CSS 'explode' content bundle.
    	if (true == isFromImport) {
    		// Load metadata to create the GUI from file.
    		loadConfigWindowMetadata();
    	}
    	
    	File oParamFile = new File(paramFileName);    	
    	if( !oParamFile.exists() ) {
    		EngineUtilities.createDefaultParamFile(paramFileName);
    	}    	
    	
    	// Create the config windows.
    	EngineUtilities.loadConfigWindows(oNavigator);
    	EngineUtilities.setExitHandler(c_exitCommandName, c_exitHandler);
    	
    	//Main Window should be made visible ONLY AFTER all the data is loaded
		mainWindow.validate();
		mainWindow.setVisible(true);
		
		if (oldMainWindow != null) {
			oldMainWindow.dispose();
		}
		LOG.exit("buildGUI");   	
    }
    
    /**
     * Builds the same metadata and config windows as buildGUI, but without reading the config mode
     * and without creating, positioning or showing a main window. The bundle is exploded using
     * tempPath as the properties base name.
     */
    public static void buildForBatch( String bundleName, 
                                      String paramFileName,
                                      boolean isFromExport,
                                      String tempPath ) throws EngineUtilitiesException
    {
    	LOG.enter("buildForBatch", bundleName, paramFileName, Boolean.valueOf(isFromExport), tempPath);
    	
    	// If the CSS 'explode' content bundle.
		if (true == isFromExport) {
    		explodeMetadataBundle(bundleName,tempPath);
    	}
    	
    	XNavigator oNavigator = new XNavigator();
    	c_navigator = oNavigator;
    	
		// In batch mode the help map path is used as given, without the TEMPORARY_DIR prefix that
		// buildGUI adds.
		loadPropertiesFile(System.getProperty("pnm.help.map"));    	
    	
    	// If the CSS 'explode' content bundle.
    	if (true == isFromExport) {
    		// Load metadata to create the GUI from file.
    		loadConfigWindowMetadata();
    	}
    	
    	File oParamFile = new File(paramFileName);    	
    	if( !oParamFile.exists() ) {
    		EngineUtilities.createDefaultParamFile(paramFileName);
    	}    	
    	
    	// Create the config windows.
    	EngineUtilities.loadConfigWindows(oNavigator);
    	
		LOG.exit("buildForBatch");   	
    }

    /**
     * Batch build that uses the bundle's own base name for its properties file.
     */
    public static void buildForBatch( String bundleName, 
                          String paramFileName,
                          boolean isFromExport ) throws EngineUtilitiesException
    {
    	LOG.enter("buildForBatch", bundleName, paramFileName, Boolean.valueOf(isFromExport));
    	
    	// If the CSS 'explode' content bundle.
		if (true == isFromExport) {
    		explodeMetadataBundle(bundleName);
    	}
    	
    	XNavigator oNavigator = new XNavigator();
    	c_navigator = oNavigator;
    	
		loadPropertiesFile(System.getProperty("pnm.help.map"));
    	
    	
    	// If the CSS 'explode' content bundle.
    	if (true == isFromExport) {
    		// Load metadata to create the GUI from file.
    		loadConfigWindowMetadata();
    	}
    	
    	File oParamFile = new File(paramFileName);    	
    	if( !oParamFile.exists() ) {
    		EngineUtilities.createDefaultParamFile(paramFileName);
    	}    	
    	
    	// Create the config windows.
    	EngineUtilities.loadConfigWindows(oNavigator);
    	
		LOG.exit("buildForBatch");   	
    }
    
    /**
     * Applies the data in each ParamData instance to the corresponding field 
     * given the following condition:
     * <p>field_name = param_data_key
     * 
     **/
    public static void applyParamDataObjects() {
        
    	LOG.enter("applyParamDataObjects");
    	
        ParamData oData = null;
        Object oEvents[] = null;
        String sParamValue = "";

        Enumeration oEnum = XField.getInstances();
        XField oField;

        while (oEnum.hasMoreElements()) {
            oField = (XField) oEnum.nextElement();

            // A field inside a table is matched by its row id. Any other field is always looked up
            // with row 1.
            if (oField.get_is_in_a_table() == 1){
                oData = ParamData.getByKeys(oField.get_field_name(),
                                            ((Integer)oField.get_row_id()).intValue());
            }
            else {
                oData = ParamData.getByKeys(oField.get_field_name(), 
                                            1);
            }
            
            if (oData != null) {
            	sParamValue = oData.getFieldValue();
                // The Boolean true goes along with the value in the fld2__value_change event.
                oEvents = new Object[] {
                    new String(sParamValue), 
                    new Boolean(true)
                };

                //Update field
                if (oField.get_field_state() != 0){
                    PnmEventDistributor.generateEvent(new PnmEvent("fld2__value_change", oEvents), oField);
                }
            }
        }

        LOG.exit("applyParamDataObjects");
    }

    /**
     * Applies the new values of the given hashtable to the corresponding field
     * 
     * @param in_oParamValuesHashtable Hashtable with the values used to update the corresponding fields
     *                  where field_name = hashtable value
     * 
     **/
    public static void applyParamDataObjects(Hashtable<?, ?> in_oParamValuesHashtable) {
        
    	LOG.enter("applyParamDataObjects", in_oParamValuesHashtable);
    	
        ParamData oData = null;
        Object oEvents[] = null;
        String sParamValue = "";

        Enumeration oEnum;
        XField oField;

        if (in_oParamValuesHashtable != null && !in_oParamValuesHashtable.isEmpty()){
			Enumeration oEnumHashtable = in_oParamValuesHashtable.keys();
			//Extract the hashtable key
			String sFieldName;
			String sFieldLabel;

			while(oEnumHashtable.hasMoreElements()){
				// The value stored under each key, not the key itself, is used as the field name
				// to match. A null or non-String value fails at equals or at the cast.
				sFieldName = (String)in_oParamValuesHashtable.get((String) oEnumHashtable.nextElement());

				//Apply each value to corresponding field
				oEnum = XField.getInstances();

				while (oEnum.hasMoreElements()) {
					oField = (XField) oEnum.nextElement();

					if (sFieldName.equals(oField.get_field_name())){
						if (oField.get_is_in_a_table() == 1){
							oData = ParamData.getByKeys(oField.get_field_name(),
														((Integer)oField.get_row_id()).intValue());
						}
						else {
							oData = ParamData.getByKeys(oField.get_field_name(), 
														1);
						}

						if (oData != null) {
							sParamValue = oData.getFieldValue();
							oEvents = new Object[] {
								new String(sParamValue), 
								new Boolean(true)
							};

							//Update field
							if (oField.get_field_state() != 0){
								PnmEventDistributor.generateEvent(new PnmEvent("fld2__value_change", oEvents), oField);
							}
							//If the current field is disabled then field can't be updated
							else{
								//If the current field belong to a viewtable
								if (oField.get_is_in_a_table() == 1){
									// A disabled table field is reported under the label of its
									// group's first UI field, together with its row id.
									String sFieldCode = ConfigurationGroups.getByKeys(oField.get_group_name()).get_first_UI_field();

									sFieldLabel = Translator.defaultTranslate(3, 
										ConfigurationFields.getByKeys(sFieldCode).get_field_label_code());

									LOG.error("applyParamDataObjects - The Value " + sParamValue
											+ "cannot be applied to the Field: " + sFieldLabel + " at row "
											+ oField.get_row_id() + "since it is disabled.\nPlease check the dependancies on the field and modify the import files if needed.");
								}
								else{
									sFieldLabel = Translator.defaultTranslate(3,oField.get_field_label_code()); 

									LOG.error("applyParamDataObjects - The Value cannot be applied to Field " + sFieldLabel
											+ " since it is disabled.\nPlease check the dependancies on the field and modify the import files if needed.");
								}
							}
						}
					}
				}
			}
		}
		
		// After the named fields are handled, every field is applied again through the no-argument
		// variant. Named fields therefore receive their value event twice.
		EngineUtilities.applyParamDataObjects();

        LOG.exit("applyParamDataObjects");
    }

    /**
     * Checks for invalid Fields
     * 
     * @exception EngineUtilitiesException Thrown if one or more of the
     *                                     fields have invalid values.
     */
    public static void checkValidFields() throws EngineUtilitiesException {
    	
    	LOG.enter("checkValidFields");
    	
        boolean bError = false;
        XField oField = null;
        String sFieldName = null;

        Enumeration oEnum = XField.getInstances();

        while (oEnum.hasMoreElements()) {
        	
            oField = (XField) oEnum.nextElement();
            
            // Every invalid field is logged before the single exception is thrown, so the log
            // lists all of them rather than only the first.
            if (oField.get_is_valid() == 0) {                
            	
                bError = true;
                
                if (oField.get_is_in_a_table() == 1){
                    //Use the label of the first UI field of the group

                    String sFieldCode = ConfigurationGroups.getByKeys(oField.get_group_name()).get_first_UI_field();

                    sFieldName = Translator.defaultTranslate(3, 
                    											ConfigurationFields.getByKeys(sFieldCode).get_field_label_code());

                    LOG.error("checkValidFields - ERROR: The Field " + sFieldName + " Has An Invalid Value At Row "
                            + oField.get_row_id() + ".");
                }
                else{
                    sFieldName = Translator.defaultTranslate(3,oField.get_field_label_code()); 

                    LOG.error("checkValidFields - ERROR: The Field " + sFieldName + " Has An Invalid Value.");
                }
                
            }
        }

        if (bError) {
        	LOG.error("checkValidFields - Write Failed! Listed Fields Are In Error!");
        	LOG.exit("checkValidFields");
            throw new EngineUtilitiesException("Write Failed! Listed Fields Are In Error!");
        }

        LOG.exit("checkValidFields");
    }

    public static String getDefaultedFieldsDisplayInfo() {
        String fieldDefaultedDisplayTable = "";
        XField oField = null;
        Enumeration oEnum = XField.getInstances();

        while (oEnum.hasMoreElements()) {
            oField = (XField) oEnum.nextElement();
            
            if (oField.is_value_defaulted())
                fieldDefaultedDisplayTable += oField.getFieldDefaultedMessage();
        }
        
        return fieldDefaultedDisplayTable;
    }
    
    /**
     * Checks for invalid Fields
     * @throws EngineUtilitiesException 
     */
    public static void checkFieldsOnWindows() throws EngineUtilitiesException {
        LOG.enter("checkFieldsOnWindows");
        XField oField = null;
        Enumeration oEnum = XField.getInstances();

        while (oEnum.hasMoreElements()) {
            oField = (XField) oEnum.nextElement();
            
            // Unlike checkValidFields, this stops at the first invalid field and shows a dialog
            // before throwing.
            if (oField.get_is_valid() == 0) {                
                PnmDialog.error(getMainApplicationWindow(), "Some_field_have_invalid_value");
                
                LOG.error("checkFieldsOnWindows - The Save Operation Failed");
                LOG.exit("checkFieldsOnWindows");
                throw new EngineUtilitiesException("The Save Operation Failed");
            }
        }

        LOG.exit("checkFieldsOnWindows");
    }

    
    /**
     * Unzips the metadata bundle into the temporary directory and loads the
     * properties file having the base name of the bundle.
     * 
     * This also sets the global.propertyfile property to that properties file.
     * 
     * @param in_sBundleFileName
     *            full bundle file pathname
     */
    private static void explodeMetadataBundle(String in_sBundleFileName) throws EngineUtilitiesException {
    	
    	LOG.enter("explodeMetadataBundle", in_sBundleFileName);
    	
        // If there's no bundle name then do nothing
        if( null == in_sBundleFileName) {           
        	
        	LOG.error("explodeMetadataBundle - Bundle name is empty!");
            throw new EngineUtilitiesException(true, "bundle_name_was_null"); 
        }

        File oBundleFile = new File(in_sBundleFileName);
        if (oBundleFile.exists() == false) {
            
        	LOG.error("explodeMetadataBundle - Couldn't find bundle file: " + in_sBundleFileName);
            throw new EngineUtilitiesException(true, "could_not_find_bundle");
        } 
        
        String zipFileBase = oBundleFile.getName();
        // The base name is the file name up to its last dot, so "cfg.v2.zip" gives "cfg.v2" and
        // the properties file looked for is "cfg.v2.properties". A name with no dot makes
        // lastIndexOf return -1, and substring then throws.
        zipFileBase = zipFileBase.substring(0, zipFileBase.lastIndexOf("."));
        LOG.trace("explodeMetadataBundle - Zip file base is: " + zipFileBase);

        // unzip this metadata bundle file to the temp directory
        PnmZip.unzip(oBundleFile.getPath(), TEMPORARY_DIR,false);

        // TEMPORARY_DIR is joined by plain concatenation with no separator added, so it must
        // already end with one.
        String sPropertyFile = TEMPORARY_DIR + zipFileBase + ".properties";
        // check if the metadata bundle has the properties file
        if (new File(sPropertyFile).exists()) {

            LOG.trace("explodeMetadataBundle - Using property file: " + sPropertyFile);
            
            // set the property global.propertyfile to the property file name
            System.getProperties().put("global.propertyfile", sPropertyFile);

            // Read the property file to get the entries
            // Which are set to the System.getProperties() object
            EngineUtilities.loadPropertiesFile(System.getProperty("global.propertyfile"));
        } else {
            LOG.error("explodeMetadataBundle - Could not find properties file for bundle: " + oBundleFile);
            throw new EngineUtilitiesException(true, "could_not_find_properties_file_for_bundle");
        }
    }
    
    /**
     * Unzips the metadata bundle into the temporary directory and loads the
     * properties file having the given base name, with '-' replaced by '_'.
     * 
     * This also sets the global.propertyfile property to that properties file.
     * 
     * @param in_sBundleFileName
     *            full bundle file pathname
     * @param in_sTempPath
     *            base name of the properties file
     */
    private static void explodeMetadataBundle(String in_sBundleFileName, String in_sTempPath) throws EngineUtilitiesException {
    	
    	in_sTempPath = in_sTempPath.replace('-', '_');
    	
        // If there's no bundle name then do nothing
        if( null == in_sBundleFileName) {           
        	
        	LOG.error("explodeMetadataBundle - Bundle name is empty!");
            throw new EngineUtilitiesException(true, "bundle_name_was_null"); 
        }

        File oBundleFile = new File(in_sBundleFileName);
        if (oBundleFile.exists() == false) {
            
        	LOG.error("explodeMetadataBundle - Couldn't find bundle file: " + in_sBundleFileName);
            throw new EngineUtilitiesException(true, "could_not_find_bundle");
        } 
        
        // unzip this metadata bundle file to the temp directory
        PnmZip.unzip(oBundleFile.getPath(), TEMPORARY_DIR,false);

        String sPropertyFile = "";
        
        // check if the metadata bundle has the properties file
        if (new File(TEMPORARY_DIR + in_sTempPath + ".properties").exists()) {
            sPropertyFile = TEMPORARY_DIR + in_sTempPath +".properties";
        	LOG.trace("explodeMetadataBundle - Using property file: " + sPropertyFile);
            
            // set the property global.propertyfile to the property file name
            System.getProperties().put("global.propertyfile", sPropertyFile);

            // Read the property file to get the entries
            // Which are set to the System.getProperties() object
            EngineUtilities.loadPropertiesFile(System.getProperty("global.propertyfile"));
        } else {
            LOG.error("explodeMetadataBundle - Could not find properties file: " + TEMPORARY_DIR + in_sTempPath+".properties");
            
            throw new EngineUtilitiesException(true, "could_not_find_properties_file_for_bundle");
        }
        
       
    }

    /**
     * Applies the metadata bundle file passed in to the framework, and loads
     * the properties
     * 
     * @param in_sBundleFileName
     *            Bundle file name
     */
    public static void loadMetadata(String in_sBundleFileName) throws EngineUtilitiesException {

    	LOG.enter("loadMetadata", in_sBundleFileName);
    	
        explodeMetadataBundle(in_sBundleFileName);

        // Load metadata to create the GUI from file.
        loadNavigationMetadata();
        loadConfigWindowMetadata();

        LOG.exit("loadMetadata");
    }
    
       
    public static void loadMetadata( String in_sBundleFileName, String in_sTempPath) throws EngineUtilitiesException {

    	LOG.enter("loadMetadata", in_sBundleFileName, in_sTempPath);
    	
    	// Garbage collection is requested before the new bundle is exploded.
    	System.gc();
    	System.gc();
    	
        explodeMetadataBundle(in_sBundleFileName, in_sTempPath);

        // Load metadata to create the GUI from file.
        loadNavigationMetadata();
        loadConfigWindowMetadata();

        LOG.exit("loadMetadata");
    }
    
    /**
     * Applies the Views metadata to the framework.
     * 
     * 
     */
    public static void loadViewMetadata() throws EngineUtilitiesException {
    	
    	LOG.enter("loadViewMetadata");
    	
        loadComponentMetadata(System.getProperty("pnm.navigation.metadata"), System.getProperty("pnm.navigation.viewobj"));

        LOG.exit("loadViewMetadata");
    }

   
    /**
     * Applies the navigation metadata to the framework.
     * 
     * 
     */
    private static void loadNavigationMetadata() throws EngineUtilitiesException {
    	
    	LOG.enter("loadNavigationMetadata");
    	
        loadComponentMetadata(System.getProperty("pnm.navigation.metadata"), System.getProperty("pnm.navigation.metaobjs"));

        LOG.exit("loadNavigationMetadata");
    }

    /**
     * Applies the given metadata objects file and metadata file to the
     * framework.
     * 
     * @param in_sMetadataFileName
     *            name of metadata file to apply to the framework
     * @param in_sOjectFileName
     *            name of object xml metadata file
     * @throws EngineUtilitiesException
     *             thrown if all the metadata couldn't be loaded
     */
    public static void loadComponentMetadata(String in_sMetadataFileName, String in_sOjectFileName)
            throws EngineUtilitiesException {
        
        LOG.enter("loadComponentMetadata", in_sMetadataFileName, in_sOjectFileName);
        
        int l_ret = 1;
        LOG.trace("loading navigation metadata file: " + in_sMetadataFileName);
        boolean bReturn = PnmXMLHandler.readMetaData(TEMPORARY_DIR + in_sOjectFileName,
                TEMPORARY_DIR + in_sMetadataFileName);
        if (!bReturn) {
            LOG.error("loadComponentMetadata - Failed to load navigation metadata.");
            LOG.exit("loadComponentMetadata", Boolean.valueOf(bReturn));
            throw new EngineUtilitiesException(true, "Failed to load navigation metadata.");
        }
        
        LOG.exit("loadComponentMetadata");
    }

    /**
     * Resets the metadata objects and instances.
     * 
     * @param in_sObjectsFilename
     *            path and filename of the
     *            file containing metadata in instance format
     */
    public static void resetNavigationMetadata(String in_sObjectsFilename) {
    	
    	LOG.enter("resetNavigationMetadata");
    	
        PnmXMLHandler.deleteObjectInstanceData(in_sObjectsFilename);

        LOG.exit("resetNavigationMetadata");
    }

    /**
     * Applies the config metadata bundle to the framework.
     * 
     * @throws EngineUtilitiesException
     *             thrown if all the metadata couldn't be loaded
     */
    public static void loadConfigWindowMetadata() throws EngineUtilitiesException {

    	LOG.enter("loadConfigWindowMetadata");
    	
        loadConfigWindowMetadata(TEMPORARY_DIR + System.getProperty("pnm.objectbundlesdir"), System.getProperty("pnm.objectbundlesuffix"),
                TEMPORARY_DIR + System.getProperty("pnm.config.metaobjs"));

        LOG.exit("loadConfigWindowMetadata");
    }

    /**
     * Applies the metadata bundle file passed in to the framework.
     * 
     * @param in_sMetadataDir
     *            directory where metadata files located
     * @param in_sMetadataSuffix
     *            metadata files suffix
     * @param in_sOjectFileName
     *            name of metadata objects file
     * @throws EngineUtilitiesException
     *             thrown if all the metadata couldn't be loaded
     */
    public static void loadConfigWindowMetadata(String in_sMetadataDir, String in_sMetadataSuffix,
            String in_sOjectFileName) throws EngineUtilitiesException {
    	
    	LOG.enter("loadConfigWindowMetadata", in_sMetadataDir, in_sMetadataSuffix, in_sOjectFileName);
    	
    	TreeNode oTreeNode;
        String sMetadataFile;
        int l_ret = 1;
        boolean bReturn = true;
        boolean bRead;
        String sErrorMessage = new String("Problems loading following objects: ");

        // The result is not used. The call is kept only for whatever effect the lookup itself has.
        ConfigView.getByKeys(System.getProperty("pnm.viewname"));

        Enumeration oEnum = TreeNode.getInstances();

        // Each tree node expects a file named node name plus suffix in the metadata directory.
        // Every node is tried, and the failures are collected into a single exception.
        while (oEnum.hasMoreElements()) {
            oTreeNode = (TreeNode)oEnum.nextElement();
            sMetadataFile = in_sMetadataDir + File.separator + oTreeNode.get_node_name()
                    + in_sMetadataSuffix;
            LOG.trace("loadConfigWindowMetadata - loading config metadata file: " + sMetadataFile);
            bRead = PnmXMLHandler.readMetaData(in_sOjectFileName, sMetadataFile);
            if (!bRead) {
                bReturn = bRead;
                sErrorMessage += oTreeNode.get_node_name() + " ";
            }
        }

        if (!bReturn) {
            LOG.error("loadConfigWindowMetadata - " + sErrorMessage);
            LOG.exit("loadConfigWindowMetadata");
            throw new EngineUtilitiesException(false, sErrorMessage);
        }

        LOG.exit("loadConfigWindowMetadata");
    }

    /**
     * Resets the metadata objects and instances.
     * 
     * @param in_sObjectsFilename
     *            path and filename of the
     *            file containing metadata in instance format
     */
    public static void resetConfigWindowMetadata(String in_sObjectsFilename) {
        
    	LOG.enter("resetConfigWindowMetadata", in_sObjectsFilename);
        
        PnmXMLHandler.deleteObjectInstanceData(in_sObjectsFilename);
        
        LOG.exit("enclosing_method");
    }

    /**
     * Creates the config windows.
     * 
     * @param in_oNavigator
     *            the navigator for the particular view
     */
    public static void loadConfigWindows(XNavigator in_oNavigator) {
        LOG.enter("loadConfigWindows", in_oNavigator);
        
        TreeNode oTreeNode;

        ConfigView.getByKeys(System.getProperty("pnm.viewname"));

        Enumeration oEnum = TreeNode.getInstances();

        while (oEnum.hasMoreElements()) {
            oTreeNode = (TreeNode)oEnum.nextElement();
            LOG.trace("loadConfigWindows - Creating window for node " + oTreeNode.get_node_name());
            
            // Nodes with a new GUI class get an XWindow that wraps the custom window. Other nodes
            // get a plain XWindow.
            if (oTreeNode.hasNewGuiClass()) {
                LOG.trace("loadConfigWindows - custom class node: " + oTreeNode.get_node_name());
                new XWindow(3, 1, oTreeNode
                        .get_node_name(), in_oNavigator, null, null, null, null, null, null, null,
                        NewGuiUtilities.createNewGuiWindow(oTreeNode.get_node_name()));
            } else {
                new XWindow(3, 1, oTreeNode
                        .get_node_name(), in_oNavigator, null, null, null, null, null, null);
            }
        }
    	LOG.exit("loadConfigWindows");
    }

    /**
     * Create the param file handler.
     * 
     * @param in_sFilename
     *            path and name of the parameter file
     * @return true if able to set it, false otherwise
     **/
    private static boolean setParamFileHandler(String in_sFilename) {
        LOG.enter("setParamFileHandler", in_sFilename);
        
        boolean bRes = true;

        try {
            DocumentBuilder oDocBuilder = PnmDocumentBuilder.getDocumentBuilder();
            if (null != oDocBuilder) {
                File oParamFile = new File(in_sFilename);

                // An existing param file is parsed, so new data is written into its current
                // content. A missing file starts an empty document.
                if (oParamFile.exists()) {
                    m_paramFile = oDocBuilder.parse(oParamFile);
                }
                // The file doesn't exist - create it
                else {
                    m_paramFile = oDocBuilder.newDocument();
                }

            } else {
                LOG.error("setParamFileHandler - Got a null pointer: oDocBuilder");
                bRes = false;
            }
        } catch (Exception e) {
            // Let the user know what happened
            PnmDialog.error(null, "problem_creating_param_file");
            LOG.error("setParamFileHandler - Problem creating param file: " + in_sFilename, e);
            bRes = false;
        }

        LOG.exit("setParamFileHandler", Boolean.valueOf(bRes));
        return bRes;
    }

    /**
     * Reset the param file handler object.
     */
    private static void resetParamFileHandler() {
        LOG.enter("resetParamFileHandler");
        
        m_paramFile = null;

        LOG.exit("enclosing_method");
    }

    /**
     * Applies the changes of every modified window.
     * 
     * @param in_bDoSaveDataOperation True for save data operation
     *                                False for uncommitted changes
     * @exception EngineUtilitiesException Thrown if there are
     *                                         any invalid fields
     */
    public static synchronized void applyChangeToWindow(boolean in_bDoSaveDataOperation)
            throws EngineUtilitiesException {
        
    	LOG.enter("applyChangeToWindow", Boolean.valueOf(in_bDoSaveDataOperation));
    	
        XWindow oTemp;

        Enumeration oEnum = XWindow.getInstances();
        while (oEnum.hasMoreElements()) {
            oTemp = (XWindow)oEnum.nextElement();
            // Apply the changes to the fields on that window
            if (oTemp.get_modified() == 1) {
                
            	LOG.trace("applyChangeToWindow - Applying changes for window " 
            			+ ((PnmWindowIfc)oTemp.get_window_id()).getWindowTitle());
            	
                oTemp.setPerformSaveDataOperation(in_bDoSaveDataOperation);
                oTemp.setState("Apply_Changes", null);
                
                // Checked right after Apply_Changes on the same window. The first window in error
                // stops the loop, so the windows after it are not applied.
                if (oTemp.get_window_has_error() == 1) {
                    LOG.error("applyChangeToWindow - Window: " + ((PnmWindowIfc)oTemp.get_window_id()).getWindowTitle() + " is in error");
                    throw new EngineUtilitiesException(true, "Unable To Save! Fields Are In Error");
                }
            }
        }

        LOG.exit("applyChangeToWindow");
    }
    
    /**
     * Applies the changes of every modified window.
     * 
     * @throws EngineUtilitiesException 
     */
    public static synchronized void applyChangeToWindow() throws EngineUtilitiesException {
        LOG.enter("applyChangeToWindow");
        XWindow oTemp;
        Enumeration oEnum = XWindow.getInstances();

        while (oEnum.hasMoreElements()) {
            oTemp = (XWindow)oEnum.nextElement();

            // Apply the changes to the fields on that window
            if (oTemp.get_modified() == 1) {
                LOG.trace("applyChangeToWindow - Saving window data for window " + ((PnmWindowIfc)oTemp.get_window_id()).getWindowTitle());
                oTemp.setState("Apply_Changes", null);
                
                if (oTemp.get_window_has_error() == 1) {
                    LOG.error("applyChangeToWindow - Window: " + ((PnmWindowIfc)oTemp.get_window_id()).getWindowTitle() + " is in error");
                    LOG.exit("applyChangeToWindow");
                    throw new EngineUtilitiesException(true, "Unable To Save! Fields Are In Error");
                }
            }
        }

        LOG.exit("applyChangeToWindow");
    }

    /**
     * return the boolean value
     * 
     * @return boolean value
     **/
    public static synchronized boolean isSaveOperation(){
    	LOG.enter("isSaveOperation");
    	LOG.exit("isSaveOperation", Boolean.valueOf(c_bSaveOperation));
        return c_bSaveOperation;
    }

    /**
     * set the value for success data operation
     * 
     * @param in_bSaveOperation true if success operation, else false
     **/
    public static synchronized void setSaveOperation(boolean in_bSaveOperation){
    	LOG.enter("setStaveOperation", Boolean.valueOf(in_bSaveOperation));
        c_bSaveOperation = in_bSaveOperation;
        LOG.exit("setStaveOperation");
    }

    /**
     * Writes the data from the xml windows out into the param file.
     * 
     * @param in_sFileName Parameter file name
     * @return true if the data was written
     * @throws EngineUtilitiesException 
     **/
    public static synchronized boolean saveConfigWindowData(String in_sFileName) throws EngineUtilitiesException {
    	
    	LOG.enter("saveConfigWindowData", in_sFileName);
    	
        long l_dt1 = 0;
        long l_dt2 = 0;
        long l_dt = 0;
        
        long lDate = new Date().getTime();

        XWindow oXWindow;
        int iBufferSize = 1;

        // Invoke the save operation on all windows that have been changed
        applyChangeToWindow(true);

        // Save state info for active configuration view
        Enumeration oEnum = XWindow.getInstances();
        boolean bReturn = setParamFileHandler(in_sFileName);
        // Writing stops at the first window whose write fails, and the later windows are skipped.
        // bReturn also starts as the result of setParamFileHandler, so no window is written if the
        // document could not be created.
        while (oEnum.hasMoreElements() && bReturn) {
            oXWindow = (XWindow)oEnum.nextElement();

            // only the windows doing xml write their data
            if (oXWindow.get_do_XML() == 1) {
                LOG.trace("saveConfigWindowData - Writing data for window " + ((PnmWindowIfc)oXWindow.get_window_id()).getWindowTitle()
                        + " into " + in_sFileName);

                bReturn = oXWindow.writeXMLDataToFile(in_sFileName, m_paramFile);
            } else {
                LOG.trace("saveConfigWindowData - " + oXWindow.get_window_name() + " is not doing XML!");
            }
        }
        
        // The shared document is cleared on both the success and the failure path. This must
        // happen before the exception below is thrown, so no later save sees a stale document.
        resetParamFileHandler();
        
        if (!bReturn) {
            // On failure the param file is cleared rather than left partly written.
            ParamFileHandler.clearParamFile(in_sFileName);
            LOG.error("saveConfigWindowData - Unable To Save! Fields Are In Error");
            LOG.exit("saveConfigWindowData");
            throw new EngineUtilitiesException(true, "Unable To Save! Fields Are In Error");
        }
        LOG.trace("saveConfigWindowData - Finish Method saveConfigWindowData()");  

        long l_dt5 = new Date().getTime();
        LOG.trace("saveConfigWindowData - ###### Start: " + lDate + ", ###### End:   " + l_dt5 + ",  ###### Total: "
                + (l_dt5 - lDate) + "#####");

        LOG.exit("saveConfigWindowData", Boolean.valueOf(bReturn));
        return bReturn;
    }

    /**
     * This method loads the metadata bundle
     * 
     * @param in_sNewMetadataBundleFileFullName
     *            new metadata bundle file full name
     * @param in_sTmpDir
     *            temporary directory where the bundle is exploded
     */
    public static void loadShell(String in_sNewMetadataBundleFileFullName, String in_sTmpDir)
            throws EngineUtilitiesException
    {
    	LOG.enter("loadShell", in_sNewMetadataBundleFileFullName, in_sTmpDir);
    	
    	// Every later path join uses this directory, so it must be set before any metadata is
    	// loaded.
    	TEMPORARY_DIR = in_sTmpDir;
    	
        System.getProperties().put("global.metadatabundle", in_sNewMetadataBundleFileFullName);
                
        // The bundle is exploded and its navigation and config metadata are loaded here. buildGUI
        // below is then called with isFromImport true, so the bundle is exploded and the config
        // metadata loaded a second time.
        EngineUtilities.loadMetadata(in_sNewMetadataBundleFileFullName);
        
        // Load view metadata
        EngineUtilities.loadViewMetadata();
                       
        // The splash is created only on the first load. Later loads reuse nothing from it, but the
        // removeSplash call below still runs each time.
        if(false == m_bDisplaySplashOnce)
        	EngineUtilities.displaySplash();            
        
        EngineUtilities.buildGUI(in_sNewMetadataBundleFileFullName,
                PathConstants.CSS_GLOBALPARAMFILE_CHAIN.toString(),
                true);
        
        PnmSplash.destroy();
        PnmSplash.removeSplash();
        
        LOG.exit("loadShell");
    }

    public static void displaySplash() throws EngineUtilitiesException
    {
    	LOG.enter("displaySplash");
    	
    	getCssReleaseName();
    	
    	String sVersion = PathConstants.CSS_VERSION_VARIABLE.toString();
        
        // Build splash screen
        ConfigView oConfigView = ConfigView.getByKeys(System.getProperty("pnm.viewname"));
        
        //If there is no config view object then something must be wrong
        if (oConfigView == null) {
        	LOG.error("displaySplash - Unable to get view object!");
        	LOG.exit("displaySplash");
        	throw new EngineUtilitiesException(false, "unable_to_get_view_object");
        }
        
        String sCopyRightInfo = oConfigView.get_copyright_info();
        
        // On systems other than Windows, the version comes from the view's metadata instead of the
        // path constant.
        if(!System.getProperty("os.name").contains("Windows"))
			sVersion = oConfigView.get_version_info();
        
        PnmSplash.create("VERSION: " + sVersion, sCopyRightInfo,
                UIConstants.IMAGES_DIR + "splash_screen.png");
        
        m_bDisplaySplashOnce = true;
        
        LOG.exit("displaySplash");
    }
    
    /**
     * Returns the release name, the last element of the CSS data directory path.
     *
     * @return          Release Name
     */
    private static String getCssReleaseName(){
    	// Split CSS data folder path
    	String[] sCssSplittedDataDir = System.getProperty("css.datadir").split("/");  
    	// The release name is the last "/"-separated part of css.datadir, so "/opt/css/r5" gives
    	// "r5". A missing property throws a NullPointerException. displaySplash calls this only
    	// for that effect and discards the name.
    	return sCssSplittedDataDir[sCssSplittedDataDir.length - 1];
    }

    /**
     * Processes the uncommitted changes confirmation dialog if there are
     * uncommitted changes else it processes the standard confirmation dialog.
     * 
     * @return boolean If there are uncommitted changes then it returns true if
     *         the user chooses 'Yes' otherwise false. If there are no
     *         uncommitted changes then it returns true if the user clicks the
     *         'OK' button otherwise false.
     * 
     **/
    public static boolean closeSelected(String in_sConfirmMessage) {
    	
    	LOG.enter("closeSelected", in_sConfirmMessage);
    	
        boolean bUncommittedChanges = true;

        //Clear the uncommitted changes list
        getUncommittedChangesWindow().clearUncommittedChangesList();
        boolean bChanges = false;
        UIWindow oMainWindow = UIWindow.getPrimaryWindow();

        //Place the modified windows on the uncommitted changes list
        XWindow oTemp;
        Enumeration oEnum = XWindow.getInstances();
        while (oEnum.hasMoreElements()) {
            oTemp = (XWindow)oEnum.nextElement();
            if (oTemp.get_modified() == 1) {
                bChanges = true;
                getUncommittedChangesWindow().addToUncommittedChangesList(oTemp.get_window_id(),
                        ((PnmWindowIfc)oTemp.get_window_id()).getWindowTitle());
            }
        }

        //If there are uncommitted changes then
        //pop up uncommitted changes dialog
        if (bChanges) {
            // Launch the confirm dialog for uncommitted changes and
            // find whether operation confirmed (yes) or not confirmed (no or cancel).
            int iResult = UIUncommittedChangesWindow.showUncommittedChangesDialog(oMainWindow);
            switch (iResult) {
                case JOptionPane.YES_OPTION:
                    LOG.trace("processUncommittedChanges - choice Yes");
                    
                    //Clear the uncommitted changes list
                    getUncommittedChangesWindow().clearUncommittedChangesList();
                    bUncommittedChanges = true;
                    break;
                case JOptionPane.NO_OPTION:
                    LOG.trace("processUncommittedChanges - choice No");
                    // On No, the uncommitted list is kept and shown modally, and the close is
                    // refused.
                    getUncommittedChangesWindow().setModal(true);
                    getUncommittedChangesWindow().setVisible(true);
                    bUncommittedChanges = false;
                    break;
                case JOptionPane.CANCEL_OPTION:
                    LOG.trace("processUncommittedChanges - choice cancel");
                    
                    //Clear the uncommitted changes list
                    getUncommittedChangesWindow().clearUncommittedChangesList();
                    bUncommittedChanges = false;
                    break;
                default:
                    LOG.trace("processUncommittedChanges - none of the choice");
                    
                    //Clear the uncommitted changes list
                    getUncommittedChangesWindow().clearUncommittedChangesList();
                    bUncommittedChanges = false;
                    break;
            }
        }
        //Else there are no uncommitted changes then
        //pop up the standard confirmation dialog
        else {
        	bUncommittedChanges = PnmDialog.confirm(oMainWindow, in_sConfirmMessage);
        }
        
        // Reset the config tree mode
        if(bUncommittedChanges == true)
            EngineUtilities.resetConfigMode();
        
        LOG.exit("closeSelected", Boolean.valueOf(bUncommittedChanges));
        return bUncommittedChanges;
    }
    
    /**
     * Returns single instance of UIUncommittedChangesWindow dialog
     * 
     * @return UIuncommittedChangesWindow The single instance of
     *                                             uncommitted changes window
     **/
    public static UIUncommittedChangesWindow getUncommittedChangesWindow() {
        
    	LOG.enter("getUncommittedChangesWindow");
    	
        // Created lazily. Once disposed, the window stays referenced and is reused by later calls.
        if (null == c_uncommittedChangesWindow) {
            c_uncommittedChangesWindow = new UIUncommittedChangesWindow();
        }
        LOG.exit("getUncommittedChangesWindow");
        return c_uncommittedChangesWindow;
    }
    
    /**
     * Disposes the uncommitted changes window
     **/
    public static void destroyUncommittedChangesWindow() {
        
    	LOG.enter("destroyUncommittedChangesWindow");
    	
        if (c_uncommittedChangesWindow != null) {
            c_uncommittedChangesWindow.dispose();
        }
        
        LOG.exit("destroyUncommittedChangesWindow");
    }

    /**
     * Locks the application desktop resources pane
     **/
    public static void lockMainApplicationWindow() {
    	
    	LOG.enter("lockMainApplicationWindow");
    	
		getMainApplicationWindow().lockWindow();
		
		LOG.exit("lockMainApplicationWindow");
    }

    /**
     * Unlocks the application desktop resources pane
     **/
    public static void unlockMainApplicationWindow() {
    	
    	LOG.enter("unlockMainApplicationWindow");
    	
    	getMainApplicationWindow().unlockWindow();
        
        LOG.exit("unlockMainApplicationWindow");
    }
    
    /**
     * Get the main application window
     * 
     * @return the main application window 
     **/
    public static UIWindow getMainApplicationWindow() {
    	
    	LOG.enter("getMainApplicationWindow");
    	
    	LOG.exit("getMainApplicationWindow");
    	return UIWindow.getPrimaryWindow();
    }
    
    /**
     * Get the main application navigator
     * 
     * @return the main application navigator 
     **/
    public static UINavigator getMainApplicationNavigator() {
    	
    	LOG.enter("getMainApplicationNavigator");
    	
    	LOG.exit("getMainApplicationNavigator");
    	// The cast assumes the main window's centre component is a UINavigator.
    	return ((UINavigator)EngineUtilities.getMainApplicationWindow().getCenterComponent());
    }
    
    /**
     * Return the boolean indicating if reset needed for the Device.
     *
     * <p>For the ResetRequired.get_field_name():
     * <ul>
     * <li>compare to any instances of Field.get_field_name()
     * <li>if for any of the Field.get_field_name() instances there is Field.get_modified() then result is true
     * <li>otherwise result is false
     * </ul>
     *
     * @return boolean
     **/
    public static boolean isResetRequired() {
        
    	LOG.enter("isResetRequired");
    	
        boolean resetRequired = false;
        ResetRequired rr = null;
        Enumeration rrenum = null;
        Field f = null;
        Enumeration fenum = null;
        String rrfieldName = null;

        // For given ResetRequired::field_name
        rrenum = ResetRequired.getInstances();
        // Both loops stop as soon as one match is found. Field names are compared
        // case-insensitively, and any nonzero modified value counts.
        while (rrenum.hasMoreElements() && !resetRequired) {
            // The field enumeration is restarted for each ResetRequired entry, because an
            // Enumeration cannot be rewound.
            fenum = Field.getInstances();
            rr = (ResetRequired)rrenum.nextElement();
            rrfieldName = rr.get_field_name();
            while (fenum.hasMoreElements() && !resetRequired) {
                f = (Field)fenum.nextElement();
                // For any Field::field_name that is same as specified above
                if (f.get_field_name().equalsIgnoreCase(rrfieldName)) {
                    // If Field::modified then reset required is true
                    if (f.get_modified() != 0) {
                        resetRequired = true;
                        String msg = "Reset needed for field: " + f.get_field_name() + ". values (current, saved): "
                                + f.get_current_value() + ", " + f.get_saved_value();
                        System.out.println(msg);
                        LOG.info(msg);
                    }
                }
            }
        }

        LOG.exit("isResetRequired", Boolean.valueOf(resetRequired));
        return resetRequired;
    }

    
    /**
     * Return the boolean indicating if site reset needed for the Device.
     *
     * <p>For the SiteResetRequired.get_field_name():
     * <ul>
     * <li>compare to any instances of Field.get_field_name()
     * <li>if for any of the Field.get_field_name() instances there is Field.get_modified() then result is true
     * <li>otherwise result is false
     * </ul>
     *
     * @return boolean
     **/
    public static boolean isSiteResetRequired() {
        
    	LOG.enter("isSiteResetRequired");
    	
        boolean resetRequired = false;
        SiteResetRequired rr = null;
        Enumeration rrenum = null;
        Field f = null;
        Enumeration fenum = null;
        String rrfieldName = null;

        // For given SiteResetRequired::field_name
        rrenum = SiteResetRequired.getInstances();
        while (rrenum.hasMoreElements() && !resetRequired) {
            fenum = Field.getInstances();
            rr = (SiteResetRequired)rrenum.nextElement();
            rrfieldName = rr.get_field_name();
            while (fenum.hasMoreElements() && !resetRequired) {
                f = (Field)fenum.nextElement();
                // For any Field::field_name that is same as specified above
                if (f.get_field_name().equalsIgnoreCase(rrfieldName)) {
                    // If Field::modified then reset required is true
                    if (f.get_modified() != 0) {
                        resetRequired = true;
                        String msg = "Site Reset needed for field: " + f.get_field_name() + ". values (current, saved): "
                                + f.get_current_value() + ", " + f.get_saved_value();
                        System.out.println(msg);
                        LOG.info(msg);
                    }
                }
            }
        }

        LOG.exit("isSiteResetRequired", Boolean.valueOf(resetRequired));
        return resetRequired;
    }
    
    
    /**
     * Return the boolean indicating if apply changes required for the Device.
     *
     * <p>For the ApplyRequired.get_field_name():
     * <ul>
     * <li>compare to any instances of Field.get_field_name()
     * <li>if for any of the Field.get_field_name() instances there is Field.get_modified() then result is true
     * <li>otherwise result is false
     * </ul>
     *
     * @return boolean
     **/
    public static boolean isApplyRequired() {
        
    	LOG.enter("isApplyRequired");
    	
        boolean applyRequired = false;
        ApplyRequired ar = null;
        Enumeration arenum = null;
        Field f = null;
        Enumeration fenum = null;
        String arfieldName = null;

        // For given ApplyRequired::field_name
        arenum = ApplyRequired.getInstances();
        while (arenum.hasMoreElements() && !applyRequired) {
            fenum = Field.getInstances();
            ar = (ApplyRequired)arenum.nextElement();
            arfieldName = ar.get_field_name();
            while (fenum.hasMoreElements() && !applyRequired) {
                f = (Field)fenum.nextElement();
                // For any Field::field_name that is same as specified above
                if (f.get_field_name().equalsIgnoreCase(arfieldName)) {
                    // If Field::modified then apply required is true
                    if (f.get_modified() != 0) {
                        applyRequired = true;
                    }
                }
            }
        }

        LOG.exit("isApplyRequired", Boolean.valueOf(applyRequired));
        return applyRequired;
    }
	
    /**
     * Returns true if the metadata has anything in it.
     * 
     * @return true if the metadata has anything in it
     */
    public static boolean isApplyFieldInMetadata()
    {
    	LOG.enter("isApplyFieldInMetadata");
    	
        boolean applyRequested = false;
        Enumeration arenum = ApplyRequired.getInstances();
        if (null != arenum){
        	applyRequested = arenum.hasMoreElements();
        }
        
        LOG.exit("isApplyFieldInMetadata", Boolean.valueOf(applyRequested));
        return applyRequested;
    }

	
    /**
     * Reads the reset provisioning flag of the device
     * (.1.3.6.1.4.1.161.3.5.32.1) to check if it is necessary to reset it.
     *
     * @return true if the device requires a reset
     **/
    public static boolean getResetProvisioningFlag(String in_Host, Object in_oMsg, Object in_oError) {
    	
    	LOG.enter("getResetProvisioningFlag", in_Host, in_oMsg, in_oError);
        
        boolean bResetProvisioningFlag = false;

        String aSnmpOid[] = { RESET_PROVISIONING_FLAG_OID };
        Object[][] aoRetval = null;

        // The OID array is never null here, so only a null host skips the query and returns false.
        if ((null != in_Host) && (null != aSnmpOid)) {
            // Send the SNMP get next command and receive the results.
            aoRetval = EngineUtilities.snmpGetNextWrapper(in_Host, aSnmpOid, System.getProperty("css.snmp.communitystring"), in_oMsg, in_oError);
            if (null != aoRetval) {
                // Extract the return data.
                Integer nRetval = (Integer)aoRetval[0][0];
                Object[] aoaNames = aoRetval[1];
                Object[] aoaValues = aoRetval[2];
                // If the snmpGet failed then set the return value back to false.
                if (nRetval.intValue() != 0) {
                	LOG.error("resetDevice - Resseting the device failed!");
                    
                    //Display dialog
                    PnmDialog.error(null, "reset_provisioning_flag_error");
                    
                    bResetProvisioningFlag = false;
                } else {
                    // Compare values.
                    int nCompareValue = ((Integer)aoaValues[0]).intValue();
                    // The flag counts as set only when the value equals
                    // RESET_PROVISIONING_RESET_REQUIRED and the returned name still starts with
                    // the requested OID. A get-next can return the next object in the tree, so a
                    // name outside the flag's subtree does not count even if its value happens to
                    // be 2.
                    if (RESET_PROVISIONING_RESET_REQUIRED == nCompareValue && ((String)aoaNames[0]).startsWith(RESET_PROVISIONING_FLAG_OID)) {
                        bResetProvisioningFlag = true;
                    } else {
                        bResetProvisioningFlag = false;
                    }
                }
            }
        }

        LOG.exit("getResetProvisioningFlag", Boolean.valueOf(bResetProvisioningFlag));
        return bResetProvisioningFlag;
    }

    /**
     * Wraps the calling of PnmSnmp.snmpGetNext(). It reduces the number of
     * lines of code per command.
     * 
     * @param in_Host Ip Address as a string
     * @param in_aoaOid Array of snmp names as Strings.
     * @param in_sCommunityString Community string, must not be null; the
     *        community string of the css.snmp.communitystring property is used.
     * @return Object[][] Array of return data. The data will need to be cast
     *         into the appropriate types. The format is:
     *           <br>[0][0] - The snmp error code as an Integer.
     *           <br>[1][] - List of returned resource names/numbers as a
     *                       Strings.
     *           <br>[2][] - List of returned data by the corresponding names,
     *                       will need to be cast to types for integers and
     *                       booleans, and as Strings for the rest of the
     *                       types.
     **/
    public static Object[][] snmpGetNextWrapper(String in_Host, Object[] in_aoaOid, String in_sCommunityString, Object in_oMsg, Object in_oError) {
    	
    	LOG.enter("snmpGetNextWrapper", in_Host, in_aoaOid, in_sCommunityString, in_oMsg, in_oError);
        
    	Object[][] aoRetValues = null;

        if ((null != in_Host) && (null != in_aoaOid) && (null != in_sCommunityString))
        {
            Object[] oObj1 = new Object[in_aoaOid.length];
            Object[] oObj2 = new Object[in_aoaOid.length];

            // The call passes the css.snmp.communitystring property, not in_sCommunityString. The
            // parameter only gates the null check.
            Integer oSnmpStatus = PnmSnmp.snmpGetNext(in_Host, in_aoaOid, oObj1, oObj2, System.getProperty("css.snmp.communitystring"), in_oMsg, in_oError);

            // The result layout is [0][0] status, [1] names and [2] values, each aligned with
            // in_aoaOid.
            aoRetValues = new Object[][]{{oSnmpStatus}, oObj1, oObj2};
        }
        
        LOG.exit("snmpGetNextWrapper", aoRetValues);
        return aoRetValues;
    }

    /**
     * Reset the device. 
     * - Firstly, get the OIDs and values from the reset required metadata tag.
     * - Next, using "snmpGetNext" with the OID from the metadata get the full OID.
     * - Finally, using "snmpSet" with the full "getNext" OID , reset the device using the value from the metadata tag.
     */
    public static boolean resetDevice(String in_Host, Object in_oMsg, Object in_oError) {
        
    	LOG.enter("resetDevice", in_Host, in_oMsg, in_oError);
    	
        boolean bReturn = true;
        ResetRequired meta = null;

        // Get instances of the application's reset required metadata objects
        Enumeration oEnum = ResetRequired.getInstances();

        // Only the first ResetRequired instance is used. Any further instances are ignored, and
        // having none returns false without showing a dialog.
        if (oEnum.hasMoreElements()) {

            meta = (ResetRequired)oEnum.nextElement();

            // Setup retrieved OID, value, and syntax
            String snmpOid = meta.get_oid();
            String snmpValue = Integer.toString(meta.get_value());
            byte snmpSyntax = (byte)meta.get_syntax();

            // Build input array for snmpGetNext
            String[] snmpOid1 = new String[] {
                snmpOid
            };
            Object[] snmpOid2 = new Object[snmpOid1.length];

            // Build input for snmpGetNext input nulls
            Object[] snmpObj1 = new Object[snmpOid1.length];

            // Call snmpGetNext with all fields except the first 2
            Integer retVal = PnmSnmp.snmpGetNext(in_Host, snmpOid1, snmpOid2, snmpObj1, System
                    .getProperty("css.snmp.communitystring"), in_oMsg, in_oError);

            if (retVal != 0) {
                LOG.error("resetDevice - Resseting the device failed!");
                
                // Display dialog
                PnmDialog.error(null, "resetting_device_failed");

                bReturn = false;
            } else {
                // Update the snmpOid1 with the getNext value to be used for setting
                // the value
                snmpOid1[0] = (String)snmpOid2[0];
                // Build snmpSyntax array
                byte[] snmpSyntax1 = new byte[] {
                    snmpSyntax
                };

                // Build snmpValue array
                Object[] snmpValue1 = new Object[] {
                    snmpValue
                };

                // Call snmpSet with all needed field only.
                retVal = PnmSnmp.snmpSet(in_Host, snmpOid1, snmpSyntax1, snmpValue1, System
                        .getProperty("css.snmp.communitystring"), in_oMsg, in_oError);

                if (retVal != 0) {
                    LOG.error("resetDevice - Resseting the device failed!");
                    
                    // Display dialog
                    PnmDialog.error(null, "resetting_device_failed");

                    bReturn = false;
                }
            }

        } else {
            LOG.error("resetDevice - No instances to reset!");
            
            bReturn = false;
        }

        LOG.exit("resetDevice", Boolean.valueOf(bReturn));
        return bReturn;
    }
    
    
    /**
     * Send all the apply changes values to the Device.
     *
     * Run through the unique ApplyRequired OIDs:
     * <ul>
     * <li>using OID found from the ApplyRequired metadata use the "snmpGetNext"
     * <li>using full "getNext" OID found from the "snmpGetNext" with the "snmpSet"
     * </ul>
     **/
    public static boolean sendApplyChangesToDevice(String in_sHost, Object in_oMsg, Object in_oError) {
        
    	LOG.enter("sendApplyChangesToDevice", in_sHost, in_oMsg, in_oError);
    	
        boolean bOk = true;
        ApplyRequired ar;
        LinkedList oOids = new LinkedList();
        LinkedList oUniqueRequiredList = new LinkedList();

        // Get instances of the application's apply required metadata objects
        Enumeration oEnum = ApplyRequired.getInstances();

        String snmpOid;
        String snmpValue;
        byte snmpSyntax;
        // Build list of metadata objects with unique OIDs
        while (oEnum.hasMoreElements()) {
            ar = (ApplyRequired)oEnum.nextElement();
            snmpOid = ar.get_oid();
            // Entries are deduplicated by OID, and the first entry wins. If two entries share an
            // OID but have different values, only the first value is sent.
            if (false == oOids.contains(snmpOid)) {
                oOids.add(snmpOid);
                oUniqueRequiredList.add(ar);
            }
        }

        for (Object oItem : oUniqueRequiredList) {
            ar = (ApplyRequired)oItem;
            // Setup retrieved OID, value, and syntax
            snmpOid = ar.get_oid();
            snmpValue = Integer.toString(ar.get_value());
            snmpSyntax = (byte)ar.get_syntax();

            // Build input array for snmpGetNext
            String[] snmpOid1 = new String[] {
                snmpOid
            };
            Object[] snmpOid2 = new Object[snmpOid1.length];

            // Build input for snmpGetNext input nulls
            Object[] snmpObj1 = new Object[snmpOid1.length];

            // Call snmpGetNext with all fields except the first 2
            Integer retVal = PnmSnmp.snmpGetNext(in_sHost, snmpOid1, snmpOid2, snmpObj1, System
                    .getProperty("css.snmp.communitystring"), in_oMsg, in_oError);
            if (retVal != 0) {
                LOG.error("sendApplyChangesToDevice - snmpGetNext failed:" + in_sHost + " oids: " + Arrays.toString(snmpOid1));
                bOk = false;
                // A failed get-next skips only that OID. The remaining OIDs are still sent, and
                // false is returned at the end.
                continue;
            }

            // Update the snmpOid1 with the getNext value to be used for setting
            // the value
            snmpOid1[0] = (String)snmpOid2[0];
            // Build snmpSyntax array
            byte[] snmpSyntax1 = new byte[] {
                snmpSyntax
            };

            // Build snmpValue array
            Object[] snmpValue1 = new Object[] {
                snmpValue
            };

            // Call snmpSet with all needed field only.
            retVal = PnmSnmp.snmpSet(in_sHost, snmpOid1, snmpSyntax1, snmpValue1, System
                    .getProperty("css.snmp.communitystring"), in_oMsg, in_oError);

            if (retVal != 0) {
                LOG.error("sendApplyChangesToDevice - snmpSet failed:" + in_sHost + " oids: " + Arrays.toString(snmpOid1) + " value: " + snmpValue);
                bOk = false;
            }
        }

        LOG.exit("sendApplyChangesToDevice", Boolean.valueOf(bOk));
        return bOk;
    }
    
    public static void setExitHandler(String in_sExitCmdName, String in_sExitHandlerName)
    {
    	LOG.enter("setExitHandler", in_sExitCmdName, in_sExitHandlerName);
    	
    	// Both names must be non-null. Otherwise the stored values and the window's handler stay
    	// unchanged.
    	if ((null != in_sExitCmdName) && (null != in_sExitHandlerName))
    	{
    		getMainApplicationWindow().setExitHandler(in_sExitCmdName, in_sExitHandlerName);
    		c_exitCommandName = in_sExitCmdName;
    		c_exitHandler = in_sExitHandlerName;
    	}
    	
    	LOG.exit("setExitHandler");
    }
    
    public static void resetMetadata()
    {
    	LOG.enter("resetMetadata");
    	
        // reset configuration objects if the file is defined from the properties
        if (System.getProperty("pnm.config.metaobjs") != null) {
            LOG.trace("resetMetadata - ConfigMetadataWindow are going to be reset!");
            resetConfigWindowMetadata(TEMPORARY_DIR + System.getProperty("pnm.config.metaobjs"));
        }

        // reset the navigation metadata
        resetNavigationMetadata(TEMPORARY_DIR + System.getProperty("pnm.navigation.metaobjs"));

        // Collection and finalization are requested repeatedly after the metadata instances are
        // deleted.
        System.gc();
        Runtime.getRuntime().runFinalization();
        System.gc();
        System.gc();
        Runtime.getRuntime().runFinalization();
        System.gc();
        
        LOG.exit("resetMetadata");
    }  
    
    /**
     * Runs the validators named by the ValidateOnWrite metadata, which
     * implement pnm.config.deviceIfc.ObjectValidatorIfc, then the write
     * validation of every custom GUI window. If no validator is defined this
     * method will always succeed.
     * 
     * @param in_oWindow        Data To Be Written
     */
    public static boolean validateOnWrite(Object[] in_oWindow){
    	
    	LOG.enter("validateOnWrite", new Object[]{in_oWindow});
    	
        boolean bReturn=true;
        ObjectValidatorIfc oValidVal=null;
        Enumeration oEnum = pnm.config.configmetadata.ValidateOnWrite.getInstances();
        if(oEnum!=null)
        {
            LOG.trace("validateOnWrite - tags exist");
            
        	// Validators run in metadata order, and the first false, or any load failure, stops
        	// the rest. A null class name is skipped and counts as passing.
        	while(oEnum.hasMoreElements()&&bReturn==true)
            {
                pnm.config.configmetadata.ValidateOnWrite oMetaTag=(pnm.config.configmetadata.ValidateOnWrite)oEnum.nextElement();
                
                String sClassName = oMetaTag.get_validator_class();
                //Valid, return the class information
                try
                {
                    if (sClassName != null)
                    {
                		// Validator classes come from the CSS class loader when one is set,
                		// otherwise from this class's loader through Class.forName.
                		if(classLoader==null)
                			oValidVal = (ObjectValidatorIfc)Class.forName(sClassName).newInstance();
                        else
                        	oValidVal = (ObjectValidatorIfc)classLoader.loadClass(sClassName).newInstance();
                        
                        //Call the Validate on Write responsible
                        //This will return true if OK else false                           
                        bReturn = oValidVal.validate(in_oWindow);
                        LOG.trace("validateOnWrite - Validate on write returned: "+bReturn);
                    }
                } catch (java.lang.ClassNotFoundException e)
                {
                    LOG.error("validateOnWrite - Couldn't load validator: "+sClassName);
                    bReturn = false;
                } catch (java.lang.InstantiationException e)
                {
                    LOG.error("validateOnWrite - Couldn't instantiate validator: "+sClassName);
                    bReturn = false;
                } catch (java.lang.IllegalAccessException e)
                {
                    LOG.error("validateOnWrite - Couldn't access validator: "+sClassName);
                    bReturn = false;
                }
             }
         }     

        // The custom GUI windows are validated only after every metadata validator has passed. The
        // cast assumes every Window instance is an XWindow.
        if (true == bReturn) {
        	Enumeration oWindowEnum = Window.getInstances();
        	while(oWindowEnum.hasMoreElements() && true == bReturn) {
        		XWindow oWindow = (XWindow)oWindowEnum.nextElement();
        		if (null != oWindow.getNewGui()) {
        			bReturn = oWindow.getNewGui().validateOnWrite(in_oWindow);
        		}
        	}
        }
        
        LOG.exit("validateOnWrite", Boolean.valueOf(bReturn));
        return bReturn;
    }  
    
    /**
     * This method runs the PreWriteProcessing built for each custom java
     * panel, until one of them fails.
     * @param in_bSaveOperation
     * @return true if the processing of every panel succeeded
     */
    public static boolean runPreWriteProcessing(boolean in_bSaveOperation) {
    	boolean bReturn = true;
    	
    	Enumeration oWindowEnum = Window.getInstances();
    	// Windows without a custom GUI are skipped. The first panel that returns false stops
    	// processing.
    	while(oWindowEnum.hasMoreElements() && true == bReturn) {
    		XWindow oWindow = (XWindow)oWindowEnum.nextElement();
    		if (null != oWindow.getNewGui()) {
    			bReturn = oWindow.getNewGui().runPreWriteProcessing(in_bSaveOperation);
    		}
    	}
    	
    	return bReturn;
    }
    
    /**
     * Runs the validators named by the ValidateOnRead metadata, which
     * implement pnm.config.deviceIfc.ObjectValidatorIfc. If no validator is
     * defined this method will always succeed.
     * 
     * @param in_oWindow        Data To Be Read
     */
    public static boolean validateOnRead(Object[] in_oWindow)
    {
    	LOG.enter("validateOnRead", new Object[]{in_oWindow});
    	
       	boolean bReturn = true;
        ObjectValidatorIfc oValidVal=null;
        
        Enumeration oEnum = pnm.config.configmetadata.ValidateOnRead.getInstances();
        if(oEnum!=null)
        {
        	LOG.trace("ValidateOnRead tags exist");
        	while(oEnum.hasMoreElements()&&bReturn==true)
            {
           		pnm.config.configmetadata.ValidateOnRead oMetaTag=(pnm.config.configmetadata.ValidateOnRead)oEnum.nextElement();
                String sClassName = oMetaTag.get_validator_class();
                
                //Valid, return the class information
                try
                {
                    if (sClassName != null)
                    {
                    	if(classLoader==null)
                    		oValidVal = (ObjectValidatorIfc)Class.forName(sClassName).newInstance();
                    	else
                    		oValidVal = (ObjectValidatorIfc)classLoader.loadClass(sClassName).newInstance();
                    	
                    	//Call the Validate on Read responsible
                    	//This will return true if OK else false                           
                    	bReturn = oValidVal.validate(in_oWindow);
                    	LOG.trace("validateOnRead - Validate on read returned: "+bReturn);
                    }
                } catch (java.lang.ClassNotFoundException e)
                {
                    LOG.error("validateOnRead - Couldn't load validator: "+sClassName);
                    bReturn = false;
                } catch (java.lang.InstantiationException e)
                {
                    LOG.error("validateOnRead - Couldn't instantiate validator: "+sClassName);
                    bReturn = false;
                } catch (java.lang.IllegalAccessException e)
                {
                    LOG.error("validateOnRead - Couldn't access validator: "+sClassName);
                    bReturn = false;
                }
             }
         }
        
        LOG.exit("validateOnRead", Boolean.valueOf(bReturn));
        return bReturn;
    }   
    
    /** Validates On Connect for the CSS view
     * <br>
     * Runs the validators named by the ValidateOnConnect metadata, which
     * implement pnm.config.deviceIfc.ObjectValidatorIfc. If no validator is
     * defined this method will always succeed.
     *   
     */
    public static boolean validateOnConnect()
    {
    	LOG.enter("validateOnConnect");
    	
       	boolean bReturn = true;
        ObjectValidatorIfc oValidVal=null;
        
        Enumeration oEnum = pnm.config.configmetadata.ValidateOnConnect.getInstances();
        if(oEnum!=null)
        {
        	LOG.trace("validateOnConnect tags exist");
        	while(oEnum.hasMoreElements()&&bReturn==true)
            {
           		pnm.config.configmetadata.ValidateOnConnect oMetaTag=(pnm.config.configmetadata.ValidateOnConnect)oEnum.nextElement();
                String sClassName = oMetaTag.get_validator_class();
                
                //Valid, return the class information
                try
                {
                    if (sClassName != null)
                    {
                    	if(classLoader==null)
                    		oValidVal = (ObjectValidatorIfc)Class.forName(sClassName).newInstance();
                    	else
                    		oValidVal = (ObjectValidatorIfc)classLoader.loadClass(sClassName).newInstance();
                    	
                    	//Call the Validate on Connect responsible
                    	//This will return true if OK else false                           
                    	bReturn = oValidVal.validate(null);
                    	LOG.trace("validateOnConnect - Validate on read returned: "+bReturn);
                    }
                } catch (java.lang.ClassNotFoundException e)
                {
                    LOG.error("validateOnConnect - Couldn't load validator: "+sClassName);
                    bReturn = false;
                } catch (java.lang.InstantiationException e)
                {
                    LOG.error("validateOnConnect - Couldn't instantiate validator: "+sClassName);
                    bReturn = false;
                } catch (java.lang.IllegalAccessException e)
                {
                    LOG.error("validateOnConnect - Couldn't access validator: "+sClassName);
                    bReturn = false;
                }
             }
         }
        
        LOG.exit("validateOnConnect", Boolean.valueOf(bReturn));
        return bReturn;
    } 
    
    public static int getConfigMode() {
    	LOG.enter("getConfigMode");
    	
    	LOG.exit("getConfigMode");
        return configMode;
    }
    
    public static void readConfigModeProp() {
    	LOG.enter("readConfigModeProp");
    	
        String mode = System.getProperty("pnm.treeless.mode");
        if(mode != null) {
            // A non-numeric pnm.treeless.mode value throws NumberFormatException. An absent value
            // gives DEFAULT_CONFIG_TREE_MODE.
            configMode = Integer.parseInt(mode);
        }else {
            configMode = DEFAULT_CONFIG_TREE_MODE;
        }
        
        LOG.exit("readConfigModeProp", Integer.toString(configMode));
    }
    
    public static void resetConfigMode() {
    	LOG.enter("resetConfigMode");
    	
        // Both the system property and the cached mode are reset, so a later readConfigModeProp
        // also reads the default.
        System.setProperty("pnm.treeless.mode", new Integer(DEFAULT_CONFIG_TREE_MODE).toString());
        configMode = DEFAULT_CONFIG_TREE_MODE;
        LOG.trace("resetConfigMode - reset config tree mode to default value");
        
        LOG.exit("resetConfigMode");
    }           
    
    public static void centerWindow( java.awt.Window in_oWindow) {
        LOG.enter("centerWindow", in_oWindow);
        
        int nOriginX = 0;
        int nOriginY = 0;
        if(in_oWindow != null) {
	    	int nScreenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
	        int nScreenHeight = Toolkit.getDefaultToolkit().getScreenSize().height;
	        int nWindowXCenter = nScreenWidth / 2;
	        int nWindowYCenter = nScreenHeight / 2;
	
	        java.awt.Window oMainWindow = EngineUtilities.getMainApplicationWindow();
	        // The dialog is centred on the main window when that window has a nonzero size,
	        // otherwise on the screen.
	        if(null != oMainWindow && oMainWindow.getWidth() > 0 && oMainWindow.getHeight() > 0){
	        	nWindowXCenter = (int)oMainWindow.getBounds().getCenterX();
	        	nWindowYCenter = (int)oMainWindow.getBounds().getCenterY();
	        }
	        // For example, a main window centred at (600, 400) and a 200x100 dialog give an origin
	        // of (500, 350).
	        nOriginX = ((int)(nWindowXCenter - (in_oWindow.getWidth()/2)));
	        nOriginY = ((int)(nWindowYCenter - (in_oWindow.getHeight()/2)));
	        
	        //Make sure window fits on screen
	        if(nOriginX < 0){
	        	nOriginX = 0;
	        }
	        // The clamps keep the window on screen. X is clamped at 0 before the right-edge check,
	        // and Y after the bottom-edge check. For a window wider than the screen, X can
	        // therefore end up negative, while Y always ends at 0 or more.
	        if((nOriginX + in_oWindow.getWidth()) > nScreenWidth){
	        	nOriginX = nScreenWidth - in_oWindow.getWidth();
	        }
	        if((nOriginY + in_oWindow.getHeight()) > nScreenHeight){
	        	nOriginY = nScreenHeight - in_oWindow.getHeight();
	        }
	        if (nOriginY < 0){
	        	nOriginY = 0;
	        }
	        
	        in_oWindow.setLocation(nOriginX, nOriginY);
        }
        LOG.exit("centerWindow");
    }
    
    /**
     * Set the major version of the loaded metadata.
     * @param in_iMajorVer The major version of the metadata. 
     */
    public static void setLoadedMetadataMajorVer (int in_iMajorVer) {
    	// Major versions of 22 and below disable initial value validation, and 23 and above enable
    	// it.
    	if (in_iMajorVer <= 22) {
    		_bIsInitialValueValidationEnabled = false;
    	} else {
    		_bIsInitialValueValidationEnabled = true;
    	}
    }
    
    /**
     * @return Return if the initial value validation is enabled. 
     */
    public static boolean isValidateInitValuesEnabled() {
    	return _bIsInitialValueValidationEnabled;
    }
    
    public static synchronized void enableContextHelp(boolean flag){
    	// Synchronized, like the save and read flags, so these shared static flags are read and
    	// written under the class lock.
    	contextHelp = flag;
    }

    public static synchronized  boolean isContextHelpEnable(){
    		return contextHelp;
    }
	/**
	 * Sets the "readOperation" flag based on the parameters passed
	 * @param in_bReadOperation
	 */
	public static synchronized void setReadOperation(boolean in_bReadOperation){
		EngineUtilities.readOperation = in_bReadOperation;
	}
	/**
	 * Returns the "readOperation" flag
	 * @return the "readOperation" flag
	 */
	public static synchronized boolean isReadOperation(){
		return EngineUtilities.readOperation;
	}
	
}
