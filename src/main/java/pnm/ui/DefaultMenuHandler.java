/*
 * Routes menu operations, named by a key string, to window actions: tiling, toggling the status
 * bar, tool bar and Swing tooltips, the About dialog, and help. Toggle state lives in static
 * flags, so every handler instance shares it. Help keys build a file path from system properties
 * and Translator lookups. The path then goes either to launchHelp, which opens it through
 * rundll32, or to launchBrowser, which runs the configured browser on a CommandLauncher thread so
 * the caller does not wait for the process.
 */
package pnm.ui;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collections;

import javax.swing.ToolTipManager;

import pnm.navigation.ConfigView;
import pnm.util.Audit;
import pnm.util.OperationHandlerIfc;
import pnm.util.PnmApplicationIfc;
import pnm.util.ReleaseVersion;
import pnm.util.Translator;

public class DefaultMenuHandler implements OperationHandlerIfc
    {
    /**
     * Each flag records whether its item is currently shown or enabled. Each starts true, matching
     * the visible default, and is flipped after every toggle so the next selection does the
     * opposite.
     */
    static boolean showStatusBarCheckedFlag = true;
    static boolean showToolBarCheckedFlag = true;
    static boolean fieldHelpCheckedFlag = true; // Default is on.

    private static final String FILE = "DefaultMenuHandler";
	public DefaultMenuHandler()
	{
	  super();
	}  

	/**
	 * Tests the key against each operation in turn; the keys are distinct, so at most one branch
	 * runs. operationKey must be non-null because equals is called on it, and eventItem must have
	 * the type each branch casts it to, or a ClassCastException follows.
	 */
	@Override
	public void operationSelected(String operationKey, Object eventItem)
	{
		
		if(operationKey.equals("Tile_Windows"))
			{((UINavigator)((UIWindow) eventItem).getCenterComponent()).tileWindows();}
	    
		// The first selection hides the status bar and sets the flag false; the second shows it
		// again and sets the flag back to true.
		if(operationKey.equals("Show_Status_Bar"))
			{if(showStatusBarCheckedFlag) ((UIWindow) eventItem).hideStatusBar();
	    	 else ((UIWindow) eventItem).showStatusBar();
	    	 showStatusBarCheckedFlag = !showStatusBarCheckedFlag;
			}


		if(operationKey.equals("Show_Tool_Bar"))
	    	{if(showToolBarCheckedFlag) ((UIWindow) eventItem).hideToolBar();
	    	 else ((UIWindow) eventItem).showToolBar();
	    	 showToolBarCheckedFlag = !showToolBarCheckedFlag;
	    	}
		
		// The dialog appears only when pnm.viewname is set and names a ConfigView; otherwise the
		// selection does nothing.
		if(operationKey.equals("About"))
	    	{String view = System.getProperty("pnm.viewname"); 
	         if (view != null)
	             {ConfigView v = ConfigView.getByKeys(view);
	              if (v != null)
	                 {String version = ReleaseVersion.getVersionNumber();
	                  if (version.equalsIgnoreCase("unknown"))
	                     {   // No release version available; use the view's version info instead.
	                         version = v.get_version_info();
	                     }
	                  String tran  = Translator.defaultTranslate(2,v.get_copyright_info());
	                  PnmDialog.about(eventItem, Collections.singletonList(version), tran);
	                 }
	             }
	         }
			
		if(operationKey.equals("Help_Topics"))
        {
            System.out.println ("HELP TOPICS");
            // Help is launched only for sources implementing PnmApplicationIfc; any other source
            // is only logged.
            if(eventItem instanceof PnmApplicationIfc)
            {
                String topics_dir = System.getProperty ("pnm.help.dir",".");
                String topics_file = System.getProperty("pnm.help.topics");
					 try
						{
						// With dir docs and topics index.html this gives the canonical path of
						// docs/index.html; if canonicalization fails, the raw topics value is kept
						// without the directory.
						topics_file = new File (topics_dir,topics_file).getCanonicalPath();
						}
                
					 catch (IOException e) { }
					 
                launchHelp(topics_file);
            }
            else Audit.error(FILE,"Launch Browser selected with incorrect source application type.");
        }
        // Resolved the same way as Help_Topics, but the file name comes from css.help.device.
        if(operationKey.equals("Device_Help"))
        {
            if(eventItem instanceof PnmApplicationIfc)
            {
                String topics_dir = System.getProperty ("pnm.help.dir",".");
                String topics = System.getProperty("css.help.device");
					 try
						{
						topics = new File (topics_dir,topics).getCanonicalPath();
						}
                
					 catch (IOException e) { }
                System.out.println ("DEVICE HELP: " + topics);
                launchHelp(topics);
            }
            else Audit.error(FILE,"Launch Browser selected with incorrect source application type.");
        }
        // The shared ToolTipManager is switched, so field help turns on or off in every window at
        // once.
        if (operationKey.equals("Enable_Field_Help"))
        {
            if (fieldHelpCheckedFlag) 
            {
                ToolTipManager.sharedInstance().setEnabled(false);
                fieldHelpCheckedFlag = false;
            } else {
                ToolTipManager.sharedInstance().setEnabled(true);
                fieldHelpCheckedFlag = true;
            }
        }
        
        // filepath starts as the working directory plus the help directory (default ./help); with
        // user.dir /opt/pnm and no property it is /opt/pnm/./help. A name is appended by window
        // kind, and UIFindWindow is tested first, so it wins if both types apply.
        if(operationKey.equals("Help_on_Window"))
        {
            String filepath;
            boolean browserFlag = true;
            filepath = System.getProperty("user.dir") + "/" + System.getProperty("pnm.help.dir","./help");
            if (eventItem instanceof UIFindWindow)
            {
                Audit.audit (101,FILE,"Creating help for Find window");
                String htmlFile = Translator.defaultTranslate(8,"pnm.help.find");
                filepath = filepath + "/" + htmlFile;
            }
            else if (eventItem instanceof UIWindow) 
            {
                // Type 6 uses key pnm.help.window, type 5 uses pnm.help.report, and type 3 builds
                // a key from the selected node's class name.
                if (((UIWindow)eventItem).getWindowType() == 6)
                {
                    Audit.audit (101,FILE,"Creating help for Main window");
                    String htmlFile = Translator.defaultTranslate(8,"pnm.help.window");
                    filepath = filepath + "/" + htmlFile;
                }
                else if (((UIWindow)eventItem).getWindowType() == 5)
                {
                    Audit.audit (101,FILE,"Creating help for Report window");
                    String htmlFile = Translator.defaultTranslate(8,"pnm.help.report");

                    filepath = filepath + "/" + htmlFile;
                }
                else if(((UIWindow)eventItem).getWindowType() == 3)
                {
                    // Type 3 windows must also implement PnmApplicationIfc to supply the node;
                    // node Router gives key pnm.help.Router.
                    String selectedNodeClassName = ((PnmApplicationIfc) eventItem).getSelectedNode();
                    Audit.audit (101,FILE,"Creating help for: " + selectedNodeClassName);
                    if (selectedNodeClassName != null)
                    {
                        String htmlFile = Translator.defaultTranslate(8,"pnm.help."+ selectedNodeClassName);
                        if (htmlFile != null)
                        {
                            filepath = filepath + "/" + htmlFile;
                        }
                        else
                        {
                            // A missing translation blocks the launch. A null node does not, and
                            // when no name is appended, filepath stays the help directory and is
                            // passed on as is.
                            browserFlag = false;
                            Audit.error (FILE,"Html help file for " + selectedNodeClassName + " not found");
                        }
                    }
                    else
                    {
                        Audit.error(FILE,"Creating help failed. Selected object is null.");
                    }
                }
            }
            if (browserFlag)
                launchBrowser(filepath);
            else
                Audit.error(FILE,"Launch Browser selected with incorrect source application type.");
        }
        // Mirrors Help_on_Window, but every key ends in _detail, e.g. pnm.help.Router_detail for
        // node Router.
        if(operationKey.equals("Detailed_Help"))
        {
            String filepath;
            boolean browserFlag = true;
            filepath = System.getProperty("user.dir") + "/" + System.getProperty("pnm.help.dir","./help");
            if (eventItem instanceof UIFindWindow)
            {
                Audit.audit (101,FILE,"Creating help for Find window detailed help");
                String htmlFile = Translator.defaultTranslate(8,"pnm.help.find_detail");
            
                filepath = filepath + "/" + htmlFile;
            }
            else if (eventItem instanceof UIWindow) 
            {
                if (((UIWindow)eventItem).getWindowType() == 6)
                {
                    Audit.audit (101,FILE,"Creating help for Main Window detailed help");
                    String htmlFile = Translator.defaultTranslate(8,"pnm.help.window_detail");
                    filepath = filepath + "/" + htmlFile;
                }
                else if (((UIWindow)eventItem).getWindowType() == 5)
                {
                    Audit.audit (101,FILE,"Creating help for Report window");
                    String htmlFile = Translator.defaultTranslate(8,"pnm.help.report_detail");
                    filepath = filepath + "/" + htmlFile;
                }
                else if(((UIWindow)eventItem).getWindowType() == 3)
                {
                    String selectedNodeClassName = ((PnmApplicationIfc) eventItem).getSelectedNode();
                    Audit.audit (101,FILE,"Creating help for: " + selectedNodeClassName);
                    if (selectedNodeClassName != null)
                    {
                        String htmlFile = Translator.defaultTranslate(8,"pnm.help."+ selectedNodeClassName + "_detail");
                        if (htmlFile != null)
                        {
                                filepath = filepath + "/" + htmlFile;
                        }
                        else
                        {
                            browserFlag = false;
                            Audit.error(FILE,"Html help file for " + selectedNodeClassName + " not found");
                        }
                    }
                    else
                    {
                        Audit.error(FILE,"Creating help failed. Selected object is null.");
                    }
                }
            }
            if (browserFlag)
            {
                launchBrowser(filepath);
            }
            else
            {

                Audit.error(FILE,"Launch Browser selected with incorrect source application type.");
            }
        }
	}
	 
	/**
	 * Runs an external command and waits for it on its own thread, so the thread that starts it is
	 * not held while the command runs. Optional info dialogs can bracket the run.
	 */
	class CommandLauncher extends Thread
	{
	  private final String [] commandString;
	  private final boolean dialogBefore, dialogAfter;
	
	  CommandLauncher(String [] commandString,boolean dialogBefore,boolean dialogAfter)
	  {
	    this.commandString = commandString;
		 this.dialogBefore = dialogBefore;
		 this.dialogAfter = dialogAfter;
	  }
	
	  @Override
	  public void run ()
	  {
		  try
	    {
		 if (dialogBefore) PnmDialog.info(null, "command executing");
		 // The command is passed as an array, so element 0 is the program and later elements are
		 // its arguments, with no shell splitting.
		 Process p = Runtime.getRuntime().exec(commandString);
		 BufferedReader stdinReader = new BufferedReader (new InputStreamReader(p.getInputStream()));
		 // Drain the process output so it cannot block.
		 while (null != stdinReader.readLine ())
			{
			}
			
		 p.waitFor();
		 if (dialogAfter) PnmDialog.info(null, "command_completed");
	    }
		 catch (IOException e)
	    {
	      // An exec or read failure shows an error dialog and logs the program name; an
	      // interruption is only logged.
	      PnmDialog.error(null, "command_execution_failed");
	      Audit.error(FILE,"Trouble executing command: " + commandString[0] + ": " + e);
	    }
		 catch (InterruptedException e)
	    {
	      Audit.error(FILE,commandString[0] + " command interrupted: " + e);
	    }
	  }
	}

	/**
	 * Opens a help file with its associated program via rundll32. The existence check uses the
	 * File built from the path as given, while the canonical form, if obtainable, is what gets
	 * logged and launched. A missing file shows an error dialog and returns.
	 */
	private static void launchHelp(String topics)
   {
	File topics_file=new File(topics);
	try
		{
		topics =  topics_file.getCanonicalPath();
		}
	catch (Exception e) { }
	
  	if (!topics_file.exists() )
		{
        Audit.error(FILE,topics + " Does not exist");
        PnmDialog.error(null, "help_file_not_found");
        return;
      }
		try
			{
			// The path is passed as a separate argument, so a path containing spaces stays whole.
			Runtime.getRuntime().exec(new String[] {"rundll32", "url.dll,FileProtocolHandler", topics});
			}
		catch(Exception E)
			{ }
	}
	
	
	/**
	 * Runs the browser named by global.browser, falling back to the BROWSER property, on the given
	 * file; browser mybrowser and /opt/pnm/./help/find.html give the command [mybrowser,
	 * /opt/pnm/./help/find.html]. An undefined browser or a missing file shows an error dialog and
	 * is logged, and nothing is started.
	 */
	private void launchBrowser(String filepath)
    {
        String [] command = new String [2];
        String browser = System.getProperty("global.browser", System.getProperty("BROWSER"));
        if (browser != null)
        {
            File myFile=new File(filepath);
            if (myFile.exists())
            {
                command[0] = browser;		
                command[1] = filepath;
                Audit.audit(101, FILE, "Launching browser: " + command[0] + " " + command[1]);
                // The thread is started and not joined, so this method returns at once.
                new CommandLauncher (command, false, false).start();
            }
            else
            {
                PnmDialog.error(null, "help_file_not_found");
                Audit.error(FILE, "Help file not found: " + filepath);
            }
        }
        else
        {
            PnmDialog.error(null, "browser_undefined");
            Audit.error(FILE, "Browser property not defined.");
        }
    }
    
}
