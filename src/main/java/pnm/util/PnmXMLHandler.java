package pnm.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.EmptyStackException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Stack;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This is class used to deal with an XML file.  The application
 * provides the name of the code that knows how to deal with
 * each of the XML elements that it expects such that it can
 * automatically read in and use the file.
 *
 */
public class PnmXMLHandler extends DefaultHandler {
	
	// The logger for this class:
	private static final PnmLogger LOG = PnmLogger.getPnmLogger(PnmXMLHandler.class);

    // Set up any "instance" variables that this class needs to
    // manage the state of the XML reading.
    private Stack<String> c_currentObjects  = new Stack<String>();
    private Stack<String> c_currentTagNames = new Stack<String>();
    private Hashtable<String, Hashtable<String, StringBuffer>> c_suppAttributesHashes =
        new Hashtable<String, Hashtable<String, StringBuffer>>();

    /* Constant used for sucess return values. */
    public static final int SUCCESS = 0;

    /* Constant used for failure return values. */
    public static final int FAIL = 1;


    /**
     *  This is a static method which will read an XML file and set up
     *  system objects for the tags that it sees.  The details of which
     *  system objects depends on the contents of the XML file and the
     *  product registery file.
     *
     * @param pPropertyFile The name of the product registery file.
     * @param pXMLDataFile The name of the XML file to read.
     *
     * @return <code>true</code> if everything went okay, <code>false</code>
     *    otherwise.
     */
    public static boolean readMetaData ( String pPropertyFile,
                                         String pXMLDataFile ) {
		
		LOG.enter("readMetaData", pPropertyFile, pXMLDataFile);
        // result starts true and is set false on any failure. Registry failures and parse failures
        // both end up here.
        boolean result = true;
        LOG.enter("readMetaData", pPropertyFile, pXMLDataFile);

        // First we fill the Property File:

        if ( PnmXMLHandler.readProperty(pPropertyFile) != PnmXMLHandler.SUCCESS ) {
            LOG.error("readMetaData - Failed to read property file");
            result = false;
        } else {

            // OK.  Now its time to get an SAX parser.  Note that we'll
            // assume that anything on the system paths can be loaded and
            // used to provide the utility we are looking for.

            XMLReader xr  = null;

            try {

                // Get an instance of the factory that can be used to create
                // SAX parsers:
                SAXParserFactory spf = SAXParserFactory.newInstance();

                // Keep the parser from resolving external entities
                // where the implementation supports it:
                try {
                    // These are the standard SAX feature names for turning off external entity
                    // resolution. They must be set on the factory before newSAXParser is called.
                    spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (Exception fe) {
                    // A parser that rejects these features is still used; the refusal is logged at
                    // debug level and parsing continues.
                    LOG.debug("readMetaData - Cannot disable external entities: " + fe.getMessage());
                }

                PnmXMLHandler my_handler = null;
                try {

                    // create new parser object
                    xr  = spf.newSAXParser().getXMLReader();

                    // The handler is created only once a reader exists. If xr were null, nothing
                    // would be parsed and the result would stay true.
                    if (xr != null) {

                        // Now we create our DefaultHandler subclass object:

                        my_handler = new PnmXMLHandler();

                        // If we find our parser object, we set our
                        // content handler object to the parser for
                        // interface to it:

                        xr.setContentHandler(my_handler);

                        // Finally, we parse the input file. If all
                        // has gone well, the parse should complete
                        // normally without any exceptions.

                        File in_file = new File(pXMLDataFile);
                        // The path is turned into a file URI because XMLReader.parse(String)
                        // expects a system identifier, not a plain path.
                        xr.parse(in_file.toURI().toString());
                    }

                } catch (SAXException se) {
                    LOG.error(new StringBuilder("readMetaData - Exception while reading XML file ").append(pXMLDataFile)
                            .append(".  SAXException was: ").append(se.getMessage()));
                    result = false;
                } catch (IOException ie) {
                    LOG.error(new StringBuilder("readMetaData - Exception while reading XML file ").append(pXMLDataFile)
                            .append(".  IOException was: ").append(ie.getMessage()));
                    result = false;
                } catch (Exception e) {
                    LOG.error(new StringBuilder("readMetaData - Exception while reading XML file ").append(pXMLDataFile)
                            .append(".  Exception was: ").append(e.getMessage()));
                    result = false;
                } finally {
                    // take the parser content handler off the parser
                    // so we no longer have a circular reference
                    // preventing garbage collection.
                    if (xr != null) {
                        // The handler is detached and its state cleared in finally, so even a
                        // failed parse leaves nothing behind. Objects already built during the
                        // parse are untouched.
                        xr.setContentHandler(null);
                    }
                    // Clear out the objects we used to manage state
                    // so all associated memory can be cleaned up:
                    if (my_handler != null) {
                        // After the clear, a handler that failed mid-document holds no partial
                        // stacks or captured text.
                        my_handler.c_currentObjects.clear();
                        my_handler.c_currentTagNames.clear();
                        my_handler.c_suppAttributesHashes.clear();
                    }
                }

            } catch (FactoryConfigurationError e) {
                // FactoryConfigurationError is an Error, not an Exception, so only this outer
                // catch handles a missing or broken parser implementation.
                LOG.error("readMetaData - FactoryConfigurationError exception: " + e.getMessage());
                result = false;
            }
        }
        LOG.exit("readMetaData", result);
        return result;
    }


    /**
     * Support method for the readMetaData call above.  It reads in
     * a registery file which tells us how to resolve XML tags into
     * SOM pieces and, in some cases, other objects that we want
     * dynamically built before we've build the objects for the XML
     * file in question.
     *
     *
     * @param propertyFile The registery file from which to read.
     *
     * @return <code>SUCCESS</code> if the operation was successful
     *          otherwise <code>FAIL</code>
     */
    public static int readProperty(final String propertyFile ) {
		LOG.enter("readProperty", propertyFile);
        FileInputStream  input_stream   = null;
        Properties newProperties        = null;
        int result = SUCCESS;
        File prop_file = new File(propertyFile);
        // A missing registry file gives FAIL, and readMetaData then skips the parse entirely.
        if (prop_file.exists()) {
	    	LOG.trace(new StringBuilder("readProperty - Using property file settings from: ").append(propertyFile));
	    	try {
		    	input_stream = new FileInputStream(prop_file);
		    	// The registry entries are loaded straight into the JVM-wide system properties,
		    	// not a private table. This is how startElement later finds a tag's class with
		    	// System.getProperty. A key already present, including a standard JVM property, is
		    	// overwritten, and the entries stay visible to the whole process after the parse.
		    	newProperties = System.getProperties();
		    	newProperties.load(input_stream);
	    	} catch ( Exception e ) {
	    		LOG.error(new StringBuilder("readProperty -Cannot load properties file: ").append(propertyFile)
	    				.append(". Reason: ").append(e.getMessage()));
	    		// A load that throws partway may already have added some keys to the system
	    		// properties; those keys are not removed.
	    		result = FAIL;
	    	}
        } else {
            LOG.error(new StringBuilder("readProperty - Cannot find properties file: ").append(propertyFile));
            result = FAIL;
        }
        LOG.exit("readProperty", result);
        return result;
    }


    /**
     * Support method that knows how to clean out the object
     * instance data as specified in the file.
     *
     * @param pObjectListFile  The name of a file holding
     *    property objects that we use just for the purpose
     *    of providing a list of Objects that we want to
     *    remove all instance data when we are ready
     *    to read in a new piece of XML.
     */
    public static void deleteObjectInstanceData ( final  String pObjectListFile ) {

    	LOG.enter("deleteObjectInstanceData", pObjectListFile);
        Properties     object_list_properties  = null;
        File           object_list_file        = null;
        FileInputStream input_stream           = null;

        // Load in the property file we use just to know which objects we
        // want to delete instance data for.
        object_list_file = new File(pObjectListFile);

        // If we can find the file we use to figure out what objects
        // to delete instance data for, go ahead and delete that data.
        // If we can't find the file, then we'll just do nothing,
        // which is an acceptable result:

        if (object_list_file.exists() ) {

            // First we load the object list file so we know
            // which objects to delete instance data for:

            try {
                // If loading fails partway, the loop below still runs over whatever keys were
                // read. A missing list file skips the whole clean-up and is not treated as an
                // error.
                object_list_properties  = new Properties();
                input_stream           = new FileInputStream(object_list_file);
                object_list_properties.load(input_stream);
            } catch (java.io.IOException e) {
            	LOG.error("deleteObjectInstanceData - Trouble loading object list: "+e.getMessage());
            } finally {
                // Make sure we close the file we're reading.  But no worries
                // if it was never open.
                if (input_stream != null ) {
                    try {
                        input_stream.close();
                    } catch ( IOException e) {
                		LOG.error(new StringBuilder("deleteObjectInstanceData - Cannot close file input stream: ")
                				.append(pObjectListFile).append(". Reason: ").append(e.getMessage()));
                    }
                }
            }

            // We get this far and now we go ahead and delete as
            // much object instance data as we can.


            Enumeration object_enumerator = object_list_properties.propertyNames();
            // Each property key is only a label used in log messages. The value is the fully
            // qualified class name whose instances are cleared.
            while (object_enumerator.hasMoreElements()) {

                // Pick up the name of the object:

                String object_name = (String) object_enumerator.nextElement();

                try {

                    // Now we ask the Object for the object name to
                    // give us back a list of all the instance.  If
                    // it can't give us that list we'll have to do
                    // something different.

                    Class om_class = Class.forName(object_list_properties.getProperty(object_name));
                    // Every listed class needs a public static no-argument getInstances, even one
                    // that takes the removeAllInstances path. Without it the lookup throws, and
                    // the catch below skips that class.
                    Method get_all_method = om_class.getMethod("getInstances", null);

                    // There's two potential flavors of object we might be looking
                    // at.  The first is an PnmObject.  The second is a non-PnmObject
                    // object.  In the case of a PnmObject we can ask the Object
                    // class for a key enumeration which we can then go to work on.
                    // In the case of a non-PnmObject we can't be sure we can get
                    // such an enumeration.  But we look to see if we have a method
                    // called "removeAllInstances" and if we do we just call that
                    // method.

                    Method om_methods[] = om_class.getMethods();

                    Method remove_all = null;
                    // When removeAllInstances is overloaded, the last match in getMethods() order
                    // wins, and it is invoked with no arguments.
                    for (int i=0; i < om_methods.length; i++) {
                        if ( "removeAllInstances".equals(om_methods[i].getName()) ) {
                            remove_all = om_methods[i];
                        }
                    }


                    // Classes without removeAllInstances are cleared one instance at a time. Each
                    // element of getInstances is passed to a static delete(Object).
                    if (null == remove_all) {
                        // If we have no removeAllInstances to call we assume that we
                        // are dealing with a PnmObject Object.

                        // In this case we need to find the "delete" method
                        // for this class and then ask it to delete each and every one
                        // of its instance, walking the enumeration returned by
                        // getInstances.
                        Class obj_delete_method[] = new Class[1];
                        // The parameter type must be exactly Object; a delete declared with a
                        // narrower type is not found by getMethod.
                        obj_delete_method[0] = Class.forName("java.lang.Object");
                        Method delete_method = om_class.getMethod("delete", obj_delete_method);
                        // The null receiver means getInstances and delete must be static. The
                        // returned Enumeration is walked while delete runs, so deleting must not
                        // break that enumeration.
                        Enumeration object_list = (Enumeration) get_all_method.invoke(null, null);

                        // Now we'll delete all the instances of this object for us:
                        Object  delete_method_args[] = new Object[1];
                        while (object_list.hasMoreElements()) {

                            // Get the next object
                            delete_method_args[0] = object_list.nextElement();

                            // Delete it from the list:
                            delete_method.invoke(null,delete_method_args);
                        }

                    } else {

                        // Now we know we can just call remove all instances.
                        // so that's what we do:
                        remove_all.invoke(null, null);
                    }
                } catch (Exception e) {
                	// The catch is per entry, so one failing class does not stop the others from
                	// being cleared.
                	LOG.error(new StringBuilder("deleteObjectInstanceData - Trouble while deleting object ")
                			.append(object_name).append(": ").append(e));
                    // Log it and go on with the next object.
                }
            }
        }
        LOG.exit("deleteObjectInstanceData");
    }


    /**
     * This is the implementation of the DefaultHandler interface
     * which allows this class to perform the role of handler
     * class for the SAX parsing.
     *
     * This method handles elements that look like this:
     *
     *  <son><Foo A1="v1", A2="v2"...></Foo></son>
     *
     *  by finding the registered class name for a Foo object and having  that
     *  class sets it's attributes based on the list supplied in
     *  the XML stream.
     *
     */
    @Override
    public void startElement (String uri,
                              String xmlObjectName, // local name
                              String sName, // qualified name
                              Attributes attrs) throws SAXException {
		LOG.enter("startElement", uri, xmlObjectName, sName, attrs);
		// Get the corresponding class name from the registration file:
		// Don't waste time if the class name isn't there:

		String objectItWillBecome = null;
		// The lookup key is the qualified element name, the same name pushed on the tag stack and
		// compared against qName in endElement. A tag with no registry entry, or with an empty
		// value, gets no object, but it is still pushed below.
		String staticClassName = System.getProperty(sName);
		if (staticClassName == null || staticClassName.equals("")) {
			LOG.debug(new StringBuilder("startElement - Ignoring tag: ").append(sName));
		} else {

			// Now we create an instance of the corresponding object
			// so we can initialize it to the correct state based
			// on the values in the attribute "attrs":

			try {
				// Get class instance:
				Class clazz = null;
				clazz = Class.forName(staticClassName);
				if (clazz != null) {
					// Create a new instance
					Object newObject = clazz.newInstance();

					// Check that newObject is an instance of
					// class PnmTagAttributes
                    // which, if it is of that type, tell's me that it
					// will have a setAttributes method
					if (newObject instanceof PnmTagAttributes) {
					    // Ask the class to set up it's own attributes:
					    ((PnmTagAttributes) newObject).setAttributes(attrs);
					}
                    // The object's toString() is the only handle kept for it. It becomes the key
                    // into c_suppAttributesHashes for any child character data. Two objects whose
                    // toString() values are equal therefore share one supplemental attribute
                    // table.
                    objectItWillBecome = newObject.toString();
				}
			} catch (java.lang.ClassNotFoundException ce) {
				// An unknown class is logged only at debug level. The tag is still tracked on the
				// stacks, with a null object.
				LOG.debug(new StringBuilder("startElement - Class not Found: ").append(staticClassName));
			} catch (java.lang.InstantiationException ce) {
				LOG.error(new StringBuilder("startElement - Cannot Instantiate: ").append(staticClassName)
						.append(". Reason: ").append(ce.getMessage()));
			} catch (Exception ee) {
				LOG.error(new StringBuilder("startElement - Exception occured while processing tag ").append(sName)
						.append(" when calling: setAttributes. Details: ").append(ee.getMessage()));
			}
		}
		// Push the name of the object I'll become:

		c_currentObjects.push(objectItWillBecome);
		c_currentTagNames.push(sName);
		LOG.exit("startElement");
	}


	/**
	 * This is the implementation of the DefaultHandler interface
     * which allows this class to perform the role of handler
     * class for the SAX parsing.
     *
     * This method handles characters that look like this:
     *
     *   <son> Character Stream </son>
     *
     * by finding some way to stash away the character stream for what
     * the son isw related to.
     * Since there might be multiple character streams, we really
     * have to allow this character data to accumulate until we get
     * some real useful work done with the character data.
     *
     * Note also that the above "point" is missed entirely.
     * If the XML input is:
     *
     *   <son>
     *       <\n \r\t>
     *   </son>
     *
     *   we don't expect to SEE anything happen about the "son"
     *   element as the parser skips over whole white spaces, not individual
     *   characters.
	 *
	 */
	@Override
	public void characters(char[] buffer, int start, int length) {
		LOG.enter("characters", buffer, start, length);
		// Find out what I am and where to attach myself:
        String myTag     = null;
        String myObject  = null;
        String parentTag = null;
        String parentObject = null;

        // The stacks can be empty here, e.g. for white space that
        // follows the close of the last ending tag, so an empty
        // stack is only traced.
        try {
        	// Pop the current entries so that peek reaches the parent one level down. Both entries
        	// are pushed back afterwards, leaving the stack depth unchanged by this method. If the
        	// pop succeeds but the stack is then empty, the peek fails, parentTag stays null and
        	// nothing is stored.
        	myTag     = c_currentTagNames.pop();
        	myObject  = c_currentObjects.pop();
        	parentTag = c_currentTagNames.peek();
        	parentObject  = c_currentObjects.peek();
        } catch (EmptyStackException e) {
	    	LOG.trace("characters - empty stack");
        }
        // If we have a parent we'll stash away this character stream
        // so we don't lose it.  Note that if we don't have a parent,
        // the main reason would be that we're looking at an XML file
        // which does not start with a root tag.  We're not saving
        // anything for that tag so we just ignore it:

        if (parentTag != null) {
            // If I'm not registered then my parent doesn't know about me.
            // That being the case I'll refer him to himself.
            if (null == parentObject) {
                // An unregistered parent has no object string, so its tag name stands in as the
                // key. Text under unregistered parents that share a tag name is merged into one
                // table.
                parentObject = parentTag;
            }
            Hashtable parentAttributesHash = null;
            if (c_suppAttributesHashes.containsKey(parentObject)) {
                parentAttributesHash = (Hashtable) c_suppAttributesHashes.get(parentObject);
            } else {
                parentAttributesHash = new Hashtable();
                c_suppAttributesHashes.put(parentObject,parentAttributesHash);
            }
            StringBuffer myValue = null;
            // Pick up the character data as a supplemental attribute.
            // That means that there might be more than one chunk of
            // character data.  If that is the case, our going and getting
            // a StringBuffer will allow that character data to accumulate
            // until a read is done on the associated attribute.
            if ( parentAttributesHash.containsKey(myTag) ) {
                myValue = (StringBuffer)parentAttributesHash.get(myTag) ;
            } else {
                myValue = new StringBuffer();
                parentAttributesHash.put(myTag, myValue);
            }
            // SAX may deliver one text node in several calls, so chunks are appended rather than
            // replaced. For example, <Foo><Bar>ab</Bar></Foo> arriving as "a" then "b" leaves
            // table[FooObject]["Bar"] holding "ab". Text after a child's end tag is appended under
            // the enclosing element's own tag within its parent's table.
            myValue.append(buffer, start, length);
        }
        // Restore the entries popped above, so the next characters or endElement call sees the
        // same stack.
        c_currentTagNames.push(myTag);
        c_currentObjects.push(myObject);
		LOG.exit("characters");
	}



	/**
	 * This is the implementation of the DefaultHandler interface
     * which allows this class to perform the role of handler
     * class for the SAX parsing.
     *
     * This method handles end tags that look like this:
     *
     *  </son>
     *
     *   by popping the current tag and object and checking that the
     *   end tag matches the open tag.
	 *
	 */
	@Override
	public void endElement (java.lang.String uri, java.lang.String sName, java.lang.String qName) {

		LOG.enter("endElement", uri, sName, qName);
        // Find out what I am and tie off the most recent things we
        // worked on for me:

        String myTag = c_currentTagNames.pop();
        c_currentObjects.pop();

        // Probably nobody wants to do anything silly to themselves
        // with respect to having mis-matched start and end tags.
        if (!myTag.equals(qName)) {
            // Log it, we have problems...
        	LOG.error("endElement - Found a mis-matched end tag.  Expected: " + myTag + " but got: " + qName);
        }
		LOG.exit("endElement");
    }



}
