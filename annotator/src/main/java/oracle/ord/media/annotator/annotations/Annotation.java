package oracle.ord.media.annotator.annotations;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.ord.media.annotator.attributes.Attribute;
import oracle.ord.media.annotator.attributes.AttributeMap;
import oracle.ord.media.annotator.handlers.AnnTaskManager;
import oracle.ord.media.annotator.handlers.AnnotationFactory;
import oracle.ord.media.annotator.parsers.Parser;
import oracle.ord.media.annotator.samples.AnnSample;
import oracle.ord.media.annotator.samples.DiskStoredSample;
import oracle.ord.media.annotator.samples.MediaSample;
import oracle.ord.media.annotator.utils.Status;
import oracle.ord.media.annotator.utils.URLHelper;
import oracle.ord.media.annotator.utils.Utils;

/**
 *  The Annotation class represents the basic abstract data type of
 *  the media annotations.
 *  <p> The class lists the set of valid annotation attributes
 *  (tag ids) each derived annotation class can have and implements methods
 *  for editing these attributes.
 *  <p> The class also implements methods for storing and retrieving
 *  the annotation to/from file.
 *
 *  An Annotation object holds its information in two places.
 *  First it keeps an internal hash table. Then there is also a vector field.
 *  The hash table, m_htIndex, is used to store attribute information.
 *  The vector field, m_vctSamples, is used to keep track of sample
 *  data.

 *  @see Attribute, AnnSample.
 */
public class Annotation implements Serializable {

    /**
     *  A basic exception class thrown by any control flow related events in this class
     */
    public static class AnnotationException extends Exception {
        /**
         * storage for the exception.
         */
        private Exception m_embedException = null;

        /**
         * constructor 1.
         */
        public AnnotationException() {
        }

        /**
         * constructor 2.
         *
         * @param embed passed from a lower level.
         * @param str an additional error message string.
         */
        public AnnotationException (Exception embed, String str) {
            super ("Annotation Exception: " + str);
            m_embedException = embed;
        }// end constructor

        /**
         * method for retrieving the contents of the exception.
         */
        public Exception getEmbException () {
            return m_embedException;
        }// end getEmbException

        /**
         * get exception string.
         */
        public String getEmbExceptionName () {
            return m_embedException == null ? null : m_embedException.getClass().getName();
        }// end getEmbExceptionName
    }// end class AnnotationException

    /**
     *  A basic exception class thrown when an attribute id is not valid
     */
    public static class InvalidAnnAttributeException extends Exception {
        public InvalidAnnAttributeException () {
        }
    }// end class InvalidAnnAttributeException

    /******** General media-annotation tags *****/

    /**
     *  Title of the media file/stream
     */
    public static final Integer MEDIA_TITLE = new Integer(0);

    /**
     *  Producer of the media file/stream
     */
    public static final Integer MEDIA_PRODUCER = new Integer(1);

    /**
     *  Copyright of the media file/stream
     */
    public static final Integer MEDIA_COPYRIGHT = new Integer(2);

    /**
     *  User Defined data in the media file/stream
     */
    public static final Integer MEDIA_USER_DATA = new Integer(3);

    /**
     *  Name of the actors/producers
     */
    public static final Integer MEDIA_CREDITS = new Integer(4);

    /**
     *  Date of creation of the movie or music
     */
    public static final Integer MEDIA_CONTENT_DATE = new Integer(5);

    /**
     *  Category of the music/movie
     */
    public static final Integer MEDIA_CATEGORY = new Integer(6);

    /**
     *  Size of the media file
     */
    public static final Integer MEDIA_SIZE = new Integer(16);

    /**
     *  Bitrate of the media file
     */
    public static final Integer MEDIA_BITRATE = new Integer(17);

    /**
     *  Duration of the media file
     */
    public static final Integer MEDIA_DURATION = new Integer(18);

    /**
     *  Language of the media file
     */
    public static final Integer MEDIA_LANGUAGE = new Integer(19);

    /**
     *  Creation time of the media file
     */
    public static final Integer MEDIA_CREATION_TIME = new Integer(20);

    /**
     *  Intrepretation code of an encoded data chunk of the media file
     */
    public static final Integer MEDIA_FORMAT_ENCODING = new Integer(21);

    /**
     *  Modification time of the media file
     */
    public static final Integer MEDIA_MODIFICATION_TIME = new Integer(22);
    // Information about the source containing the media matadata
    /**
     *  Source URL
     */
    public static final Integer MEDIA_SOURCE_URL = new Integer(32);

    /**
     *  Source protocol
     */
    public static final Integer MEDIA_SOURCE_PROTOCOL = new Integer(33);

    /**
     *  Source directory
     */
    public static final Integer MEDIA_SOURCE_DIRECTORY = new Integer(34);

    /**
     *  Source filename
     */
    public static final Integer MEDIA_SOURCE_FILENAME = new Integer(35);

    /**
     *  Source MIME type
     */
    public static final Integer MEDIA_SOURCE_MIME_TYPE = new Integer(36);

    /**
     * Source file format (textual representation).
     */
    public static final Integer MEDIA_SOURCE_FILE_FORMAT = new Integer(37);

    /**
     * Source file format (Symbolic constant).
     */
    public static final Integer MEDIA_SOURCE_FILE_FORMAT_CODE = new Integer(38);

    /**
     *  Encoded data interpretation scheme
     */
    public static final Integer MEDIA_FORMAT_ENCODING_CODE = new Integer(39);

    /**
     * Information about the authoring tool that created the input file
     */
    public static final Integer MEDIA_AUTHORING_TOOL = new Integer(64);

    /******** End general media-annotation tags *****/

    protected URL m_url;
    protected String m_szPlayerName;
    protected String m_szRsrcFileName;

    // A hashtable that maps attribute ids with their Attribute entries
    private Hashtable m_htIndex = new Hashtable();

    // A vector containing all the annotation samples held by this annotation
    private Vector m_vctSamples;

    private AttributeMap m_amAttrMap;
    protected Vector m_vctSubAnnotation;
    protected AnnotationFactory m_annFactory;

    protected Annotation m_annParent;

    protected Parser m_prsrInst;
    protected Status m_statCurr;

    /**
     *  Default constructor for Annotation.
     */
    public Annotation() {
        m_vctSamples = new Vector();
        m_vctSubAnnotation= new Vector();
        m_statCurr = Status.getStatus();
        // Initialize the AttributeMap
        m_amAttrMap = new AttributeMap();

        m_szRsrcFileName=null;
        m_szPlayerName  =null;
        m_annFactory    =null;
        m_annParent = null;
    }// end constructor

    /**
     *  Sets the annotation attributes from a media sample.
     */
    public void AddMediaSample(MediaSample mSmp) {

        try {
            // Add the annotation attributes
            mSmp.SetAttributes(this);

        } catch (InvalidAnnAttributeException iae) {
            m_statCurr.ReportError(Status.ERR_LEVEL_ERROR, iae);
        } catch (IOException ioe) {
            m_statCurr.ReportError(Status.ERR_LEVEL_ERROR, ioe);
        }

    }// end AddMediaSample

    /**
     * Add AnnSample to annotation.
     *
     * @param samp An instance of AnnSample
     * @see AnnSample
     */
    public void addSample (AnnSample samp) {
        m_vctSamples.addElement(samp);
    }// end addSample


    public void addSubAnnotation(Annotation subAnn) throws IOException {
        subAnn.setAnnFactory(this.m_annFactory);
        subAnn.setRsrcFile(this.m_szRsrcFileName);
        subAnn.setPlayerName(this.m_szPlayerName);
        subAnn.loadResources();
        subAnn.setParent(this);

        m_vctSubAnnotation.addElement(subAnn);
    }// end

    public void close() {
        // an annotation loaded from file has no parser
        if (m_prsrInst != null)
            m_prsrInst.close();
    }// end close

    /**
     *  Creates an XML represantation of all the metadata
     *  stored in the annotation.
     */
    public String exportToXML() {
        XMLExporter exp = new XMLExporter(this, m_statCurr);
        return exp.exportToXML();
    }// end exportToXML()

    /**
     *  Extracts AnnSamples from the decoded input stream
     */
    public void extractSamples(AnnTaskManager anntm) throws AnnotationException {

        if (m_prsrInst == null) {
            m_statCurr.ReportError(Status.ERR_LEVEL_ERROR,
                new Exception("Annotation has no parser defined. Probably loaded"
                + " from file."));
            throw new AnnotationException(null,"Sample extraction failed.");
        }

        // Save mother annotation
        Annotation motherAnn = m_prsrInst.getAnnotation();

        m_prsrInst.setAnnotation(this);
    m_prsrInst.setAnnTaskManager(anntm);

        try {
            m_prsrInst.extractSamples();
        } catch (Parser.ParserException pe) {
            m_statCurr.ReportError(Status.ERR_LEVEL_ERROR,pe);
            m_prsrInst.setAnnotation(motherAnn);
            throw new AnnotationException(pe,"Sample extraction failed.");
        }

        // Restore mother annotation
        m_prsrInst.setAnnotation(motherAnn);
        m_statCurr.Report(Status.MODE_STATUS,"Sample extraction completed.");

    }// end extractSamples

    /**
     * Returns the AnnotationFactory instance which was used to create this Annotation object.
     *
     * @return the AnnotationFactory instance which was used to create this Annotation object.
     */
    public AnnotationFactory getAnnFactory () {
        return m_annFactory;
    }// end getAnnFactory

    /**
     *  GetAttribute method. Returns object stored in
     *  Attribute corresponding to the attribute id.
     *
     *  @param  attrCode        Id of attribute.
     *  @return                 Object value of attribute.
     */
    public Object getAttribute(Integer attrCode) {
        Attribute   attr;
        if (!m_htIndex.containsKey(attrCode)) {
	        return null;
	    }// end if
        attr = (Attribute) m_htIndex.get(attrCode);
        return attr.getValue();
    }// end getAttribute

    /**
     * Returns the AttributeMap instance associated with the Annotation class.
     *
     * @return The AttributeMap instance.
     * @see AttributeMap
     */
    public AttributeMap getAttributeMap() {
        return m_amAttrMap;
    }// end getAttributeMap

    public Enumeration getAttributes() {
        return m_htIndex.keys();
    }

    /**
     * Function for getting the number of sub-annotations that the current object holds.
     * @return The number of sub-annotations
     */
    public int getNumSubAnnotations() {
        return m_vctSubAnnotation.size();
    }// end getNumSubAnnotations

    /**
     * Returns the Annotation parent of this Annotation
     *
     * @return The Annotation parent of this Annotation
     */
    public Annotation getParent() {
        return m_annParent;
    }// end getParent

    /**
     * Returns the Player name associated with the current media type
     *
     * @return The Player name associated with the current media type
     */
    public String getPlayerName () {
        return m_szPlayerName;
    }// end getPlayerName

    /**
     * Returns an enumeration of the AnnSamples stored in the the current annotation object
     *
     * @return An enumeration of the AnnSamples stored in the the current annotation object
     * @see AnnSample
     */
    public Enumeration getSamples() {
        return m_vctSamples.elements();
    }// end getSamples

    /**
     * Function for getting all the living annotations.
     *
     * @return An enumeration of the sub-annotations.
     */
    public Enumeration getSubAnnotations() {
        return m_vctSubAnnotation.elements();
    }// end getSubAnnotations

    /**
     *  Imports annotation metadata from XML. (Unimplemented).
     */
    public void importFromXML(String xmlStr) {
    }// end importXML

    /**
     *  Loads annotation from storage device.
     *
     *  <p> It reads the input stream and reconstructs the referenced
     *  object. It restores also references to other objects losing none
     *  of the information that it originally held.
     *
     *  @param  szFileName  File from which to load the annotation.
     *  @return             Annotation reconstructed from file.
     */
    public static Annotation loadAnnotation(String szFileName)
    throws IOException,
    ClassNotFoundException, InvalidClassException, StreamCorruptedException,
    OptionalDataException {

	    FileInputStream fiInFile;
	    ObjectInputStream oisInput;

        Annotation annotationObj;

        fiInFile = new FileInputStream(szFileName);
        try {
            oisInput = new ObjectInputStream(fiInFile);

            annotationObj = (Annotation) oisInput.readObject();

            oisInput.close();
        } finally {
            fiInFile.close();
        }

        return annotationObj;

    }// end loadAnnotation

    public void loadResources() throws IOException {
        m_amAttrMap.loadResources(this,m_szRsrcFileName);
    }// end

    /**
     *  Initiates annotation-creation process.
     *
     *  <p> It hands this annotation to the parser and runs the parser on it.
     */
    public void parse() throws AnnotationException {

        Status.Trace("Starting " + Utils.GetShortName(getClass().toString()) + ".Parse... ");

        try {
            m_prsrInst.setAnnotation(this);
            // Parse media sample
            m_prsrInst.parse();
        }
        catch (Parser.ParserException pErr) {
            m_statCurr.ReportError(Status.ERR_LEVEL_ERROR,pErr);
            throw new AnnotationException(pErr,"Parse failed.");
        }
        catch (Parser.AnnSaveException saveErr) {
            m_statCurr.ReportError(Status.ERR_LEVEL_ERROR,saveErr);
            throw new AnnotationException(saveErr,"Saving annotation failed.");
        }
    }// end parse

    /**
     * This function goes through every AnnSample existing in the current annotation and
     * performs the Play operation on them. Without samples the source itself is played.
     */
    public void playSamples() throws AnnotationException {

	    Enumeration samps;

        if (m_vctSamples.size() > 0) {
            samps = m_vctSamples.elements();
            while(samps.hasMoreElements()){
                AnnSample smp = (AnnSample)samps.nextElement();
	            smp.Play();
	        }// end while
	    } else {
	        try {
        		new DiskStoredSample(this, m_url).Play();
	        } catch (Exception e) {
	            throw new AnnotationException(e,"Unable to identify source to be played. "+e);
	        }
	    }// end if
    }// end playSamples

    private void readObject (ObjectInputStream ois)
    throws IOException, ClassNotFoundException {
        m_url           = (URL     ) ois.readObject();
        m_htIndex       = (Hashtable  ) ois.readObject();
        m_vctSamples    = (Vector     ) ois.readObject();
        m_vctSubAnnotation = (Vector  ) ois.readObject();
        m_amAttrMap     = (AttributeMap) ois.readObject();

        AnnSample aSmp;
        for(Enumeration smpEnum=m_vctSamples.elements();smpEnum.hasMoreElements(); ){
            aSmp = (AnnSample) smpEnum.nextElement();
            aSmp.setAnnotation(this);
        }// end for
        m_statCurr = Status.getStatus();
        // Nullify the m_prsrInst just in case we have
        // problems in loading the application
        m_prsrInst = null;

    }// end readObject

    /**
     *   removeAttribute method.
     *   Method removes the attribute id and the associated Object value from the objects hashtable
     *
     *  @param  attrCode    Id of attribute.
     *
     */
    public void removeAttribute(Integer attrCode) {
        if (!m_htIndex.containsKey(attrCode)) {
	        return;
        }// end if

        m_htIndex.remove(attrCode);

    }// end removeAttribute


    /**
     *  Stores annotation to storage device.
     *
     *  <p> It writes the whole object along with any
     *  initialized member object to file. This includes
     *  all the AnnSample objects.
     *
     *  @param  szFileName  File to which    to store the annotation.
     */
    public void saveAnnotation(String szFileName) throws IOException {

        FileOutputStream       foOutFile;
        ObjectOutputStream     oosOutput;

        try {

            foOutFile = new FileOutputStream(szFileName);
            try {
                oosOutput = new ObjectOutputStream(foOutFile);

                //  save the object to file
                oosOutput.writeObject(this);

                oosOutput.flush();
                oosOutput.close();
            } finally {
                foOutFile.close();
            }

        } catch (IOException e) {
            m_statCurr.ReportError(Status.ERR_LEVEL_ERROR,e);
            System.err.println("FileName was :<"+szFileName+">");
            throw e;
        }//  end catch writeObjects exception
    }// end saveAnnotation

    public void setAnnFactory(AnnotationFactory annFactory) {
        m_annFactory = annFactory;
    }// end setAnnFactory


    /**
     *  Initializes & Puts an Object value into Attribute entry of the corresponding
     * attribute id index.
     * <p> The attribute is initialized and its modification flag is
     * set to false, or to true when it replaces an existing entry.
     * If attribute id represents invalid index an exception is thrown.
     *
     *  @param  attrCode    Id of attribute.
     *  @param  attrVal     Actual value of attribute.
     */
    public void setAttribute (Integer attrCode, Object attrVal)
    throws InvalidAnnAttributeException {
        if (!validateAttrCode(attrCode)) {
            throw new InvalidAnnAttributeException();
        }// end if

        Attribute   attr = new Attribute (attrVal);
        attr.setModified(false);

        if (m_htIndex.containsKey(attrCode)) {
            attr.setModified(true);
	        m_htIndex.remove(attrCode);
	    }// end if
        m_htIndex.put(attrCode,attr);

    }// end setAttribute

    public void setParent(Annotation annParent) {
        m_annParent = annParent;
    }// end

    public void setParser(Parser p) {
        m_prsrInst = p;
    }// end setParser

    public void setPlayerName(String szPlayerName) {
        m_szPlayerName = szPlayerName;
    }// end setPlayerName

    /**
     *  Sets the name of the file to use as a resource for
     *  the AttributeMap.
     */
    public void setRsrcFile(String szFileName) {
        m_szRsrcFileName = szFileName;
    }// end setRsrcFile

    public void setSource(String szSrcFile) throws InvalidAnnAttributeException {
        m_url = null;
        m_szPlayerName = m_annFactory.getPlayerName(szSrcFile);

        setAttribute(Annotation.MEDIA_SOURCE_MIME_TYPE, szSrcFile);
    }// end setSource

    /**
     *  Sets the member m_url to the given URL, determines its MIME type
     *  and the matching player name, and stores the source attributes.
     *  Without a URL the stored MIME type is used instead.
     */
    public void setSource(URL url) throws IOException,InvalidAnnAttributeException {

        if (url == null){
            setSource((String) getAttribute(Annotation.MEDIA_SOURCE_MIME_TYPE));
        }// end if
        else {
            m_url = url;

            URLHelper urlHelper = new URLHelper(m_url, m_annFactory.getMimeMap());

            m_szPlayerName = m_annFactory.getPlayerName(urlHelper.getMimeType());

            setAttribute(Annotation.MEDIA_SOURCE_URL        , urlHelper.getURLString());
            setAttribute(Annotation.MEDIA_SOURCE_PROTOCOL   , urlHelper.getProtocol ());
            setAttribute(Annotation.MEDIA_SOURCE_DIRECTORY  , urlHelper.getDirectory());
            setAttribute(Annotation.MEDIA_SOURCE_FILENAME   , urlHelper.getFileName ());
            setAttribute(Annotation.MEDIA_SOURCE_MIME_TYPE  , urlHelper.getMimeType ());
	    }// end if
    }// end setSource

    /**
     *  Validate if attribute id belong to the valid set of
     *  attributes (attribute ids) defined.
     *  Attribute ids are validated from the attribute map
     *  (m_amAttrMap) reading the respective value.
     *
     *  @param  attrCode        Id of attribute.
     *  @return                 Boolean value of validation.
     */
    private boolean validateAttrCode(Integer attrCode) {
        return m_amAttrMap.validateAttrCode(attrCode);
    }// end validateAttrCode

    private void writeObject (ObjectOutputStream oos) throws IOException {
        oos.writeObject(m_url        );
        oos.writeObject(m_htIndex    );
        oos.writeObject(m_vctSamples );
        oos.writeObject(m_vctSubAnnotation );
        oos.writeObject(m_amAttrMap  );
    }// end writeObject

}// end class Annotation
