package pnm.ObjectEditor;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.URI;
import java.util.Properties;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

import pnm.util.PnmLogger;

/**
 * Pre-processes object xml files.
 * The properties file is loaded into the system properties; then every
 * listed file in the input folder is dereferenced and trimmed (tags without
 * a matching property are removed) and written to the output folder.
 */
public class ObjectEditorUtils2
{
  private static final PnmLogger LOG = PnmLogger.
      getPnmLogger(ObjectEditorUtils2.class);
  public static void main(String[] args)
  {
    LOG.enter("main", new Object[]{args});

    // Arguments are input folder, output folder and properties file; file names to process follow
    // from the fourth argument on. With exactly three arguments nothing is processed and the exit
    // code is 0.
    if (args.length < 3)
    {
      System.err.println("Usage: ObjectEditorUtils2 " +
                              "inputXmlFile " +
                              "propertiesfile");
      System.err.println("where:\ninputXmlFile - is the XML file to use and");
      System.err.println("propertiesfile - is the file used by the EFR generator " +
                             "to translate internal object names to meaningful English names");
      LOG.error("main - invalid usage");
      LOG.exit("main");
      System.exit(1);
    }
    else
    {

      String inputXml = args[0];
      String outputXml = args[1];
      String attribFile = args[2];
      int nNextArg = 3;

      // Properties are merged into the system properties, which is how the handler decides which
      // tags to keep. A load failure stops the run with exit code 1.
      setProperties(attribFile);

      for (int i = nNextArg; i < args.length; i++) {
        // Each file keeps its name and is written under the output folder; the first file with any
        // error text stops the run with exit code 1, so later files are not processed.
        String sOperationsResults = dereferenceAndTrim(inputXml + "/" + args[i],
                                                       outputXml + "/" + args[i]);
        // Null means the parser could not be created; empty means no errors were collected.
        if (sOperationsResults != null && !sOperationsResults.equals("")) {
          System.err.println(sOperationsResults);
          LOG.error("main - dereference and trim operation results failed");
          LOG.exit("main");
          System.exit(1);
        }
      }
      LOG.exit("main");
      System.exit(0);
    }
  }

  private static void setProperties(String sPropertiesXml)
  {
    LOG.enter("setProperties", sPropertiesXml);
    Properties configProps = System.getProperties();
    try
    {
      // The stream is never closed here.
      configProps.load
          (new BufferedInputStream
           (new FileInputStream
            (sPropertiesXml)));
    }
    catch(Exception e)
    {
      LOG.error("setProperties - exception was thrown", e);
      System.err.println("Could not load properties file " + sPropertiesXml + ": " + e);
      LOG.exit("setProperties");
      System.exit(1);
    }
    LOG.exit("setProperties");
  }

  //API method: dereferences and trims one xml file, returns the collected errors
  public static String dereferenceAndTrim(String sXmlFileInput,
                                   String sXmlFileOutput)
  {
    LOG.enter("dereferenceAndTrim", sXmlFileInput);
    String sErrorString = null;

    System.out.println("dereferenceAndTrim:");
    System.out.println("                   " + sXmlFileInput + " -> ");
    System.out.println("                   " + sXmlFileOutput);

    try {
      SAXParserFactory spf = SAXParserFactory.newInstance();//Create a JAXP SAXParserFactory
      SAXParser saxParser = spf.newSAXParser();//Create a JAXP SAXParser
      XMLReader parser = saxParser.getXMLReader();
      
      //dereference and trim
      if (parser != null) {
        DereferenceAndTrimHandler contentHandler = 
          new DereferenceAndTrimHandler(sXmlFileInput, sXmlFileOutput);
        
        parser.setContentHandler(contentHandler);
        File file = new File(sXmlFileInput);
        URI inputFileURI_URI = file.toURI();
        String inputFileURI_String = inputFileURI_URI.toString();
        
        // The handler reads the file itself in startDocument, so this parse only triggers the
        // callbacks; a malformed file still fails here with a SAXParseException.
        parser.parse(inputFileURI_String);
        // Error text from the handler includes non-fatal problems such as missing referenced
        // files, and the caller treats any non-empty text as failure.
        sErrorString = contentHandler.getErrors();
      }
    }
    catch (SAXParseException err)
    {
      LOG.error("dereferenceAndTrim - SAXParseException", err);
      sErrorString = err.getMessage();
    }
    catch (javax.xml.parsers.FactoryConfigurationError ex)
    {
      LOG.error("dereferenceAndTrim - FactoryConfigurationError", ex);
      sErrorString = ex.getMessage();
    }
    catch (org.xml.sax.SAXException ex)
    {
      LOG.error("dereferenceAndTrim - SAXException", ex);
      sErrorString = ex.getMessage();
    }
    catch (Exception e)
    {
      LOG.error("dereferenceAndTrim - Exception", e);
      sErrorString = e.getMessage();
    }

    LOG.exit("dereferenceAndTrim", sErrorString);
    return sErrorString;
  }

}
