/*
 * Maps MIME types to annotation, parser and player classes and builds a parsed annotation for a
 * stream or a URL. The constructor fills three tables from the MediaAnnotator.mime file, or from
 * the server helper inside the database server, and loads the mime.types extension table into a
 * MimeMap. Both createAnnotation variants run the same steps: resolve class names by type, load
 * both modules, load annotation resources, give the parser its source and task manager, then hand
 * the parser to the annotation and parse. The URL variant first gets the type from the connection
 * header and falls back to the file extension. Each failure is wrapped in a FactoryException.
 */
package oracle.ord.media.annotator.handlers;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import oracle.ord.media.annotator.annotations.Annotation;
import oracle.ord.media.annotator.parsers.Parser;
import oracle.ord.media.annotator.servclt.AnnCltInServerHelper;
import oracle.ord.media.annotator.utils.Preferences;
import oracle.ord.media.annotator.utils.Status;
import oracle.ord.media.annotator.utils.Utils;

public class AnnotationFactory {
	
	/**
	 * Short class names from the config get these prefixes, so "Foo" in the parser column becomes
	 * "oracle.ord.media.annotator.parsers.Foo".
	 */
	public final static String ANNOTATOR_PRFX   = "oracle.ord.media.annotator.";
	public final static String ANNOTATION_PRFX  = ANNOTATOR_PRFX+"annotations.";
	public final static String PARSER_PRFX      = ANNOTATOR_PRFX+"parsers.";
	public final static String PLAYER_PRFX      = ANNOTATOR_PRFX+"players.";
	
	/**
	 * Paths under the annotator home: the .mime file holds the type-to-class table, the .rsrc file
	 * is given to every annotation, and mime.types feeds the extension lookup.
	 */
	private static String SZ_FILE_MIME = Preferences.SZ_ANN_HOME+"/"+"lib/conf/MediaAnnotator.mime";
	private static String SZ_FILE_RSRC = Preferences.SZ_ANN_HOME+"/"+"lib/conf/MediaAnnotator.rsrc";
	private static String SZ_FILE_MMAP = Preferences.SZ_ANN_HOME+"/"+"lib/conf/mime.types";
  
	/**
	 * Keyed by the exact, case-sensitive MIME type string, with short class names as values; these
	 * are filled only during construction and only read afterwards.
	 */
	private Hashtable 	m_htAnnotationMap;
	private Hashtable 	m_htParserMap;
	private Hashtable 	m_htPlayerMap;
	private MimeMap    	m_mimeMap;
	private Status     	m_stCurrent;
	
	
	/**
	 * Any failure in either config source, such as a missing file, is printed and rethrown, so the
	 * constructor never returns a factory that has only one source loaded.
	 */
	public AnnotationFactory() throws FactoryException {
           
		m_htAnnotationMap = new Hashtable();
		m_htParserMap  	  = new Hashtable();
		m_htPlayerMap     = new Hashtable();

		m_stCurrent    = Status.getStatus();
		m_mimeMap      = new MimeMap();

		try {
			readMIMEMappings();
			m_mimeMap.readMimeMapFile(SZ_FILE_MMAP);
		} catch (Exception e) {
			e.printStackTrace();
			throw new FactoryException(e, e.getMessage());
		}
	}

	/**
	 * Returns true, meaning an error, after reporting the line number when the name is null.
	 */
	private boolean checkSyntax(String szName, String szModule, int iLineNumber) {
		if (szName == null) {
			m_stCurrent.Report(Status.MODE_STATUS, "Syntax Error: "+ szModule+" name at line #"+iLineNumber+" is null.");
			return true;
		}
		return false;
	}

	/**
	 * The caller's type is used as the lookup key as given; both names are resolved before
	 * anything is loaded, so an unknown type fails before any class loading.
	 */
	public Annotation createAnnotation(InputStream is, String szMimeType, long lContentLength, AnnTaskManager annTskMgr) throws FactoryException {

		Annotation ann          = null;
		Parser     parser       = null;
		Status     stCurrent    = Status.getStatus();

		String szAnnName = getAnnotationName(szMimeType);
		String szParserName = getParserName(szMimeType);
		
		if (szAnnName == null) {
			Exception e = new UnsupportedMimeTypeException();
			String szMess = "Unsupported annotation: "+szAnnName+" for mime type: "+szMimeType;
			throw new FactoryException(e, szMess);
		}

		if (szParserName == null) {
			Exception e = new UnsupportedMimeTypeException();
			String szMess = "Unsupported parser: "+szParserName+" for mime type: "+szMimeType;
			throw new FactoryException(e,szMess);
		}

		// A null from either load is turned into the FactoryException just below.
		ann 	  = (Annotation)Utils.loadModule(szAnnName);
		parser   = (Parser)    Utils.loadModule(szParserName);

		if (parser == null || ann == null) {
			Exception e = new UnsupportedMimeTypeException();
			throw new FactoryException(e,"Cannot load annotation <"+szAnnName+">"+
							" or parser <"+szParserName+">");				
		}

		try {
			ann.setRsrcFile(SZ_FILE_RSRC);
			ann.loadResources();
		} catch (IOException e) {
			throw new FactoryException(e,"Cannot load annotation resources: "+e+": "+e.getMessage());
		}

		try {
			// The parser must have its source before parse() runs below; the task manager comes
			// from the handler that started this task.
			parser.setSource(is, lContentLength);
			parser.setAnnTaskManager(annTskMgr);
		} catch (Parser.ParserException e) {
			stCurrent.ReportError(Status.ERR_LEVEL_ERROR, e);
			throw new FactoryException(e,"Parser initialization failed: "+e+", "+e.getMessage());
		}

		try {
			// The player name is null for types whose config line had no player column; here the
			// source is the MIME type string, not a URL. Runtime exceptions from parse are caught
			// and wrapped too.
			ann.setAnnFactory(this);
			ann.setPlayerName(getPlayerName(szMimeType));
			ann.setSource(szMimeType);
			ann.setParser(parser);
			ann.parse();
		} catch (Exception e) {
			stCurrent.ReportError(Status.ERR_LEVEL_ERROR, e);
			throw new FactoryException(e,"Parse failed: "+e+", "+e.getMessage());
		}

		return ann;
	} 	



	/**
	 * Same steps as the stream variant, except that the MIME type comes from the URL and the
	 * parser is given the URL to read itself.
	 */
	public Annotation createAnnotation(String szUrl, AnnTaskManager annTskMgr) throws FactoryException {

		URL        obUrl     = null;
		String     szMimeType   = null;
		URLConnection urlConn = null;

		Annotation ann          = null;
		Parser     parser       = null;
		Status     stCurrent    = Status.getStatus();

		try {
			obUrl = new URL(szUrl);
		} catch (MalformedURLException e) {
			stCurrent.ReportError(Status.ERR_LEVEL_ERROR, e);
			throw new FactoryException(e,"Cannot create URL:"+
			e + ", " + e.getMessage());
		}

		try {
			urlConn = obUrl.openConnection();
		} catch (IOException e){
			stCurrent.ReportError(Status.ERR_LEVEL_ERROR, e);
			throw new FactoryException(e,"Cannot open connection:"+
			e + ", " + e.getMessage());
		}

		// The content type is taken from the response headers; the body stream is closed unread
		// just after.
		szMimeType = urlConn.getContentType();
		// the connection was opened for its headers only; the parser reads the URL itself
		try {
			urlConn.getInputStream().close();
		} catch (IOException e) {}

		// Falls back to the MimeMap when there is no header or it is "content/unknown"; for
		// "/media/clip.mov" the key looked up is "mov".
		if (szMimeType == null || szMimeType.equals("content/unknown")) {
			// Kept only so the error message can show the original header value.
			String szContentType = szMimeType;
			szMimeType = m_mimeMap.getContentTypeFor(obUrl.getFile());
			if (szMimeType == null) {
				Exception e = new UnsupportedMimeTypeException();
				throw new FactoryException(e,"Unsupported media type: "+szContentType);
			}
		}

		String szAnnName = getAnnotationName(szMimeType);
		String szParserName = getParserName(szMimeType);
		
		if (szAnnName == null) {
			Exception e = new UnsupportedMimeTypeException();
			String szMess = "Unsupported annotation: "+szAnnName+" for mime type: "+szMimeType;
			throw new FactoryException(e, szMess);
		}

		if (szParserName == null) {
			Exception e = new UnsupportedMimeTypeException();
			String szMess = "Unsupported parser: "+szParserName+" for mime type: "+szMimeType;
			throw new FactoryException(e,szMess);
		}

		ann 	  = (Annotation)Utils.loadModule(szAnnName);
		parser   = (Parser)    Utils.loadModule(szParserName);

		if (parser == null || ann == null) {
			Exception e = new UnsupportedMimeTypeException();
			throw new FactoryException(e,"Cannot load annotation <"+szAnnName+">"+
							" or parser <"+szParserName+">");
		}

		try {
			ann.setRsrcFile(SZ_FILE_RSRC);
			ann.loadResources();
		} catch (IOException e) {
			// Unlike the stream variant, the embedded exception here is an
			// UnsupportedMimeTypeException, and the IOException survives only in the message text.
			Exception e_ill = new UnsupportedMimeTypeException();
			throw new FactoryException(e_ill,"Cannot load annotation resources: "+e+": "+e.getMessage());
		}

		try {
			parser.setSource(obUrl);
			parser.setAnnTaskManager(annTskMgr);
		} catch (Parser.ParserException e) {
			stCurrent.ReportError(Status.ERR_LEVEL_ERROR, e);
			throw new FactoryException(e,"Parser initialization failed: "+e+", "+e.getMessage());
		}

		try {
			ann.setAnnFactory(this);
			ann.setPlayerName(getPlayerName(szMimeType));
			ann.setSource(obUrl);
			ann.setParser(parser);
			ann.parse();
		} catch (Exception e) {
			stCurrent.ReportError(Status.ERR_LEVEL_ERROR, e);
			throw new FactoryException(e,"Parse failed: "+e+", "+e.getMessage());
		}
		return ann;
	}

	/**
	 * Returns null when the type has no entry; otherwise the prefixed class name, for example an
	 * entry "WavAnn" gives ANNOTATION_PRFX + "WavAnn".
	 */
	public String getAnnotationName(String szMimeType) {
		String szClass = (String)m_htAnnotationMap.get(szMimeType);
		if (szClass == null)
			return null;
		else
			return ANNOTATION_PRFX+szClass;
	}

	/**
	 * Elements are short class names without the prefix, and the same name appears once for each
	 * type that maps to it.
	 */
	public Enumeration getAnnotations() {
		return m_htAnnotationMap.elements();
	}

	public MimeMap getMimeMap() {
		return m_mimeMap;
	}

	public String getParserName(String szMimeType) {
		String szClass = (String)m_htParserMap.get(szMimeType);
		if (szClass == null)
			return null;
		else
			return PARSER_PRFX+szClass;
	}

	/**
	 * A player value may hold several words joined by single spaces, and the prefix is added only
	 * at its start.
	 */
	public String getPlayerName(String szMimeType) {
		String szClass = (String)m_htPlayerMap.get(szMimeType);
		if (szClass == null)
			return null;
		else
			return PLAYER_PRFX+szClass;
	}

	/**
	 * True if any one table has the type, so a true result does not prove that createAnnotation
	 * will succeed, because that needs both an annotation entry and a parser entry.
	 */
	public boolean handlesMIME(String szMimeType) {
		return ( m_htAnnotationMap.containsKey(szMimeType) ||
			m_htParserMap.containsKey(szMimeType) ||
			m_htPlayerMap.containsKey(szMimeType));
	}

	/**
	 * The presence of the oracle.server.version property decides whether the server helper or the
	 * file supplies the three tables.
	 */
	private void readMIMEMappings() throws IOException {
	
                /* Inside the database server the mappings are supplied by
                   the server helper instead of being read from a file. */
                if (System.getProperty("oracle.server.version") != null) {
                        // server version
                        AnnCltInServerHelper.setMIMEMappingsInServer(
                                m_htAnnotationMap, m_htParserMap, m_htPlayerMap);
                        Status.Trace("AnnotationFactory.readMIMEMappings","server version called.");        
                } else {                
                        // normal file based version                
                        FileReader     fr = new FileReader(SZ_FILE_MIME);
                        BufferedReader br = new BufferedReader(fr);
                        StringTokenizer st = null;
                        int iLineNumber = 0;

                        // Each line is "type annotationClass parserClass [player words...]", split
                        // on whitespace. For "audio/x-wav WavAnn WavParser My Player" the player
                        // is "My Player". A later line for the same type overwrites the earlier
                        // one.
                        while (br.ready()) { 
                                // Blank and comment lines are counted too, so the reported numbers
                                // match the file.
                                String szStr = br.readLine();iLineNumber++;
                                if (szStr.trim().length() == 0)
                                        continue;
                                // Only a '#' in the very first column marks a comment; an indented
                                // '#' line is tokenized as data.
                                if (szStr.charAt(0) == '#')
                                        continue;
                                st = new StringTokenizer(szStr);
                                // Lines with fewer than three tokens are reported and skipped, so
                                // they leave no partial entry.
                                if (st.countTokens() < 3) {
                                        m_stCurrent.Report(Status.MODE_STATUS,
                                                "Systax error at line #"+iLineNumber+								 " of MediaAnnotator.mime file: Missing token.");
                                        continue;
                                }

                                String szMimeType  = st.nextToken();
                                String szAnnClass  = st.nextToken();
                                String szParserClass  = st.nextToken();

                                m_htAnnotationMap.put(szMimeType,szAnnClass);
                                m_htParserMap.put(szMimeType, szParserClass);

                                // The player table gets an entry only when there is a fourth
                                // token, so types without one have no player.
                                if (st.hasMoreElements()) {
                                        String szPlayerName = st.nextToken();
                                        while (st.hasMoreElements()) {
                                                szPlayerName += " "+st.nextToken();
                                        }
                                        m_htPlayerMap.put(szMimeType, szPlayerName);
                                }
                        }
                        br.close();
                        fr.close();
                }
        }
	/**
	 * The message gets the prefix "Factory Exception: "; the cause is kept in its own field, not
	 * passed to the Throwable constructor.
	 */
	static public class FactoryException  extends Exception {
		private Exception m_embedException = null;
		public FactoryException() {
			super();
		}
		public FactoryException(Exception ex, String message) {
			super("Factory Exception: "+message);
			m_embedException = ex;
		}
		public Exception getEmbException() {
			return m_embedException;
		}
		/**
		 * Needs the two-argument constructor with a non-null exception, since it dereferences the
		 * embedded exception.
		 */
		public String getEmbExceptionName() {
			return (m_embedException.getClass()).getName();
		}
	}

	/**
	 * Carries no data; it only marks, as the embedded exception, failures tied to the type or to
	 * module loading.
	 */
	static public class UnsupportedMimeTypeException extends Exception {}
}
