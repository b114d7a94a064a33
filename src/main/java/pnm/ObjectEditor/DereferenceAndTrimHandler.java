/*
 * Rewrites an XML file so that only elements whose tag names exist as system properties survive,
 * and a kept element whose fileName attribute names an existing file is replaced by that file's
 * root element. The SAX parse only sets the timing: startDocument loads the same input into a DOM,
 * and endDocument walks that DOM recursively, trimming and dereferencing in place. It then copies
 * the root into a new document and writes it to the output name. Trimming an element moves its
 * element children up into its parent instead of dropping them. Problems found along the way are
 * appended to one shared error buffer, which is read through getErrors once parsing ends.
 */
package pnm.ObjectEditor;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import pnm.config.misc.ParamFileHandler;
import pnm.util.PnmDocumentBuilder;
import pnm.util.PnmLogger;

/**
 * SAX content handler that overrides only the start and end document callbacks, so element events
 * from the parser are ignored. One instance serves one input/output pair, since its error buffer
 * is never cleared.
 */
public class DereferenceAndTrimHandler extends DefaultHandler{

    /**
     * DOM of the input file, built in startDocument and edited in place by endDocument.
     * Dereferenced nodes are imported into it so they can be appended.
     */
    private Document m_newDocDOM;
    private String m_newFileName;
    private String m_inputFile;
    /**
     * Error messages from every stage collect here. The caller's main treats a non-empty result
     * from getErrors as failure.
     */
    private StringBuilder m_sErrorString = new StringBuilder();
    private static final PnmLogger LOG = PnmLogger.getPnmLogger(DereferenceAndTrimHandler.class);

    /**
     * Get errors return from this handler
     * @return string describing the error
     */
    public String getErrors() {
        LOG.enter("getErrors");
        LOG.exit("getErrors", m_sErrorString);
        // Returns everything appended so far, or an empty string when nothing was recorded.
        return m_sErrorString.toString();
    }
    
    public DereferenceAndTrimHandler(String inputFile, String newFileName){
        LOG.enter("DereferenceAndTrimHandler", inputFile, newFileName);
        m_newFileName = newFileName;
        m_inputFile = inputFile;
        LOG.exit("DereferenceAndTrimHandler");
    }
    
    @Override
    public void endDocument(){
        LOG.enter("endDocument");
        
        Node myElement = null;
        // A fresh document receives a deep copy of the processed root, so the written output holds
        // only that element tree.
        Document doc = PnmDocumentBuilder.getDocumentBuilder().newDocument();
        myElement = m_newDocDOM.getDocumentElement();
        if(myElement != null){
            // Trimming runs on m_newDocDOM's own root, so the import below copies the already
            // edited tree.
            trimAndDereference(myElement);
            doc.appendChild(doc.importNode(myElement, true));
            
            ParamFileHandler.writeToFile(m_newFileName, doc);   
        }
        LOG.exit("endDocument");
    }
    
    /**
     * Filters and dereferences the children of a node, recursing into each element that is kept.
     */
    private void trimAndDereference(Node myElementNode) {

        LOG.enter("trimAndDereference", myElementNode);
        // Works on a reversed snapshot because the live NodeList changes as children are removed
        // or appended during the loop.
        LinkedList<Node> childrenVector = getChildren(myElementNode.getChildNodes());
        Node child;

        // A childless element is judged by its own tag: it is removed from its parent when no
        // system property matches it.
        if(childrenVector == null){
            if(myElementNode instanceof Element){
                Element myElement = (Element)myElementNode;
                if(!weCareAboutThisTag(myElement.getTagName())){
                    Node parent = myElement.getParentNode();
                    parent.removeChild(myElement);
                }
            }
            LOG.exit("trimAndDereference");
            return;
        }
        
        for(Node nodeI : childrenVector){
            child = nodeI;
            // Text, comment and other non-element children are left as they are.
            if(child instanceof Element){
                Element myChild = (Element)child;
                if(weCareAboutThisTag(myChild.getTagName())){
                    
                    // getAttribute returns an empty string when the attribute is absent, so only a
                    // present xml:base is stripped.
                    String forRemoval = myChild.getAttribute("xml:base");

                    if(!forRemoval.isEmpty()){
                    	System.out.println("Private path removed from metadata!");
                    	myChild.removeAttribute("xml:base");
                    }
                    
                    // True only when fileName resolves to an existing file. A missing reference
                    // leaves the element in place and only records an error.
                    if(needsToBeDereferenced(myChild)){
                        Document referencedDoc;
                        boolean dereferencingFailed = false;
                        try {
                            // The referenced name is resolved again here, so the path mapping and
                            // existence check run a second time.
                            referencedDoc = createXmlDocument(getNameOfReferencedFile(myChild));
                        } catch (ReferencedFileDoesNotExistException e){
                            myChild.setAttribute("DebugComments","The file referenced does not exist");

                            StringBuilder comment = new StringBuilder();
                            comment.append("trimAndDereference")
                                    .append(" - The file referenced : ")
                                    .append(getNameOfReferencedFile(myChild))
                                    .append(", does not exist. ");
                            LOG.error(comment.toString(), e);
                            comment.append('\n');
                            
                            m_sErrorString.append(comment);
                            referencedDoc = null;
                            dereferencingFailed = true;
                        }
                        catch (Exception e) {
                            String currentClass = e.getClass().getName();
                            
                            StringBuilder comment = new StringBuilder();
                            comment.append("trimAndDereference")
                                    .append(" - Exception of class : ")
                                    .append(currentClass).append(" occurred during handling of file: ")
                                    .append(getNameOfReferencedFile(myChild))
                                    .append(". Working dir: ")
                                    .append(System.getProperty("user.dir") + "\n");
                            LOG.error(comment.toString(), e);
                            m_sErrorString.append(comment);
                            referencedDoc = null;
                            dereferencingFailed = true;
                        }
                        
                        if(!dereferencingFailed){
                            // The referencing element is dropped, but its element children are
                            // moved up into myElementNode, and the referenced file's root is
                            // appended after them in its place.
                            removeElement(myChild);//trimmed out
                            Element referencedRoot = referencedDoc.getDocumentElement();
                            // Nodes from another document must be imported into m_newDocDOM first,
                            // because appendChild rejects nodes owned by a different document.
                            Node dereferencedNodeChild = m_newDocDOM.importNode(referencedRoot, true);
                            myElementNode.appendChild(dereferencedNodeChild);//Dereferenced Element
                            child = dereferencedNodeChild;
                        }
                    }
                    
                    // Recursion continues into the kept element or, after dereferencing, into the
                    // imported root, so references nested inside referenced files are also
                    // resolved and trimmed.
                    trimAndDereference(child);
                }
                else{
                    // An unwanted element disappears, but its element children are reconsidered in
                    // the parent.
                    removeElement(myChild);//trimmed out
                }
            }
        }
        
        LOG.exit("trimAndDereference");
    }
    
    /**
     * Returns null rather than an empty list when there are no children, which callers use to
     * detect leaf nodes.
     */
    private LinkedList<Node> getChildren(NodeList nodes) {

        LOG.enter("getVector", nodes);
        LinkedList<Node> result = null;
        
        if(null != nodes){
            if(0 < nodes.getLength()){
                result = new LinkedList<Node>();

                //push adds at the head, so the children end up in reverse order
                for(int i = 0 ; i < nodes.getLength() ; i++){
                    result.push(nodes.item(i));
                }
            }
        }
        LOG.exit("getVector", result);
        return result;
    }
    
    private boolean needsToBeDereferenced(Element node) {
        LOG.enter("needsToBeDereferenced", node);
        boolean result = true;
        String nameOfFileToDerference = getNameOfReferencedFile(node); 
        if(null == nameOfFileToDerference){
            result = false;
        }
        LOG.exit("needsToBeDereferenced", result);
        return result;
    }
    
    /**
     * This method return the path of the file referenced in the 'node'. 
     * The file path depends on the current working dir, and will return
     * the proper relative path depending on the current dir.
     * @param node element holding the 'fileName' attribute
     * @return the path of an existing referenced file, or null
     */
    private String getNameOfReferencedFile(Element node) {

        LOG.enter("getNameOfReferencedFile", node);
        String result = null;

        // Absent attributes come back as an empty string, so an element without fileName yields
        // null.
        String refFile = node.getAttribute("fileName");
        if(null != refFile){
            if(0 < refFile.length()){
                if(null != refFile){
                    String refFile_orig = null;
                    String currentDir = System.getProperty("user.dir");
                    //Map metadata paths into the css_devices source tree relative to the working dir
                    if (refFile.startsWith("\\css\\metadata\\"))
                    {
                        refFile_orig = refFile;
                        if (currentDir.endsWith("css_core"))
                        {
                            // Replacing the start anchor ^ prefixes the path, and each
                            // four-backslash run in source becomes one literal backslash. For
                            // example, \css\metadata\a.xml becomes
                            // ..\..\source\css_devices\css\metadata\a.xml, and outside css_core
                            // one more ..\ is added.
                            refFile = refFile.replaceFirst("^", "..\\\\..\\\\source\\\\css_devices");
                        }
                        else
                        {
                            refFile = refFile.replaceFirst("^", "..\\\\..\\\\..\\\\source\\\\css_devices");
                        }
                        
                    }
                    else
                    {
                        System.out.println ("getNameOfReferencedFile" +
                                            ": No need to update referenced file name path");
                    }
                    // The mapped path is tried first. If it is missing, the original path is
                    // tried, and a name is returned only for an existing file.
                    File file = new File(refFile);
                    boolean bExists = file.exists();
                    if (!bExists && refFile_orig != null)
                    {
                        System.out.println ("\nRelative file path updated, but the file does not exist. " +
                                            "updated file path: " + refFile);
                        System.out.println ("Going back to original path: " + refFile_orig);
                        System.out.println ("Current dir: " + currentDir);
                        refFile = refFile_orig;
                        file = new File (refFile);
                        bExists = file.exists();
                    }
                    if(bExists){
                        result = refFile;
                    }
                    else{
                        System.out.println ("getNameOfReferencedFile: " +
                                            "FILE NOT FOUND: " + refFile);
                        String sMsg = "ERROR: couldn't load file: " + refFile + 
                                      ". Invalid path.\n";
                        System.out.println ("getNameOfReferencedFile: " +
                                            "Working Directory = " +
                                            System.getProperty("user.dir"));
                        // A missing file is not fatal here, but the recorded message makes the
                        // caller report the run as failed.
                        m_sErrorString.append (sMsg);
                    }
                }
            }
        }
        LOG.exit("getNameOfReferencedFile", result);
        return result;
    }
    
    /**
     * Tag filtering is driven by the system properties loaded from the properties file. A tag is
     * kept when a property of that exact name exists, whatever its value.
     */
    private boolean weCareAboutThisTag(String s) {
        LOG.enter("weCareAboutThisTag", s);
        boolean result = false;
        
        if(null != System.getProperty(s)){
            result = true;
        }

        LOG.exit("weCareAboutThisTag", result);
        return result;
    }

    
    /**
     * Removes an element but keeps its element children: they are detached, pruned and
     * dereferenced inside a fragment, then appended at the end of the former parent.
     */
    private void removeElement(Element myChild){
        LOG.enter("removeElement", myChild);
        LinkedList<Node> myChildsChildren = getChildren(myChild.getChildNodes());
        Node childsChild;
        Element elementChildsChild;
        
        // A leaf element is simply detached.
        if(myChildsChildren == null){
            Node parent = myChild.getParentNode();
            parent.removeChild(myChild);
            LOG.exit("removeElement");
            return;
        }
        
        for(Node node : myChildsChildren){
            childsChild = node;
            myChild.removeChild(childsChild);
        }
        
        Node parent = myChild.getParentNode();
        parent.removeChild(myChild);
        
        // Appending a DocumentFragment moves all its children into the parent in one step and
        // leaves the fragment empty.
        DocumentFragment liftedChildren = myChild.getOwnerDocument().createDocumentFragment();
        for(Node node : myChildsChildren){
            childsChild = node;
            // Only Element children are moved up. Text and comments between them are discarded
            // along with the removed element.
            if(childsChild instanceof Element){
                elementChildsChild = (Element)childsChild;
                liftedChildren.appendChild(elementChildsChild);
            }
        }
        // The fragment is not an Element, so it is never removed itself even if it ends up empty.
        // Its children are filtered before they reach the parent.
        trimAndDereference(liftedChildren);
        parent.appendChild(liftedChildren);
        LOG.exit("removeElement");
    }
    
    @Override
    public void startDocument(){
        
        LOG.enter("startDocument");
        try{
            // The whole input is parsed again into a DOM here. The SAX stream itself contributes
            // nothing beyond triggering this callback and endDocument.
            m_newDocDOM = 
                createXmlDocument(m_inputFile);
        }
        catch(ReferencedFileDoesNotExistException e){

            StringBuilder comment = new StringBuilder("startDocument - File: ");
            comment.append(m_inputFile)
                    .append(". Does not exist.");
            LOG.error(comment.toString(), e);
            
            m_sErrorString.append(comment).append('\n');
            
            LOG.exit("startDocument");
            // Throwing stops the SAX parse, and dereferenceAndTrim returns this message as its
            // error result.
            throw new RuntimeException(comment.toString());
        }
        catch (Exception e){
            
            StringBuilder comment = new StringBuilder("startDocument")
                    .append(" - exception was thrown");
            LOG.error(comment.toString(), e);
            
            m_sErrorString.append(comment).append('\n');
        }

        LOG.exit("createXmlDocument");
    }
    
    private Document createXmlDocument(final String fileName) 
            throws IOException, SAXException, ReferencedFileDoesNotExistException{

        LOG.enter("createXmlDocument", fileName);
        File file = new File(fileName);
        
        // The missing-file message is recorded here and again by callers, so it can appear twice
        // in getErrors.
        if(!file.exists()){
            
            StringBuilder comment = new StringBuilder("createXmlDocument")
                    .append(" - File: ").append(fileName)
                    .append(". Does not exist.\n");
            
            System.out.println(comment.toString());
            m_sErrorString.append(comment).append('\n');

            LOG.exit("createXmlDocument");
            throw new ReferencedFileDoesNotExistException(comment.toString());
            
        }
        
        Document doc = null;
        try { 
            DocumentBuilder thisDocumentBuilder 
                = PnmDocumentBuilder.getDocumentBuilder();
                doc = thisDocumentBuilder.parse(file);
        }
        catch (Exception e) { //Catch everything

            StringBuilder comment = new StringBuilder("createXmlDocument")
                    .append(" - Exception: ").append(e);
            
            comment.append(", File: ").append(fileName).append('\n');
            
            System.out.println(comment.toString());

                // Java allows rethrowing this catch-all because the try body can only throw
                // exceptions that the throws clause or unchecked types already cover.
                throw e;
        }
        
        LOG.exit("createXmlDocument", doc);
        
        return doc;
    }

    /**
     * Thrown by createXmlDocument when the file referenced by some attribute
     * does not exist.
     */
    private class ReferencedFileDoesNotExistException extends Exception {

        private final PnmLogger LOG = PnmLogger.getPnmLogger(ReferencedFileDoesNotExistException.class);
        
        /**
         * Generated SerialVersionUid 
         */
        private static final long serialVersionUID = 3171208936741711448L;

        public ReferencedFileDoesNotExistException(String msg) {
            super(msg);
            LOG.enter("ReferencedFileDoesNotExistException", msg);
            LOG.exit("ReferencedFileDoesNotExistException");
        }
    }
}
