/*
 * Holds the annotator's settings: it loads a key/value preferences file into a Properties table,
 * caches typed copies of known keys in fields, and writes them back on save. The constructor first
 * collects media bookmarks, then reads the file. Reading the file ends in InitMembers, which fills
 * every cached field from the table or from its default string. Callers read and change the cached
 * fields through the int ids, using the getter and setProperty overload matching the id's type.
 * Fields reach the table and file only when SaveToFile copies them back. One shared instance is
 * kept in ms_prefs after initPreferences runs.
 */
package oracle.ord.media.annotator.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * Each cached setting has an int id; isBooleanCode, isStringCode and isIntegerCode tell from the
 * id's low bits which getter and setProperty overload handle it.
 */
public class Preferences
{
  // Preferences persistent constants
  public static final int CONN_USERNAME             = 0x22;  // 34
  public static final int CONN_PASSWORD             = 0x32;  // 50
  public static final int CONN_JDBCPROT             = 0x42;  // 66
  public static final int CONN_SERVER               = 0x52;  // 82
  public static final int CONN_PORT                 = 0x62;  // 98
  public static final int CONN_SID                  = 0x72;  // 114
  public static final int CONN_DRIVER               = 0x82;  // 130
  /**
   * Boolean ids end in hex digit 1, string ids in 2 and integer ids in 4, so exactly one of the
   * three code tests is true for every id in this list.
   */
  public static final int EXTR_MOVIE_PREVIEW        = 0x91;  // 145
  public static final int EXTR_MOVIE_CLIP           = 0xA1;  // 161
  public static final int EXTR_MOVIE_FRAME          = 0xB1;  // 177
  public static final int EXTR_MOVIE_AUDIO          = 0xC1;  // 193
  public static final int EXTR_MOVIE_TEXT           = 0xD1;  // 209
  public static final int EXTR_MOVIE_TEXT_FILE      = 0xE2;  // 226
  public static final int EXTR_AUDCD_TRACK          = 0xF1;  // 241
  /**
   * From here on the ids pass 0xFF but keep the same rule, e.g. 0x104 & 4 is 4, so isIntegerCode
   * is true and the other two tests are false.
   */
  public static final int EXTR_AUDCD_TRACK_START    = 0x104; // 260
  public static final int EXTR_AUDCD_TRACK_LENGTH   = 0x114; // 276
  public static final int EXTR_AUDCD_TRACK_FILE     = 0x122; // 290
  public static final int EXTR_AUDCD_SECTORS_OVERLAP= 0x134; // 308
  public static final int EXTR_AUDCD_SECTORS_TO_COMPARE= 0x144; // 324
  public static final int EXTR_AUDCD_BUFF_COMP_FACTOR= 0x154; // 340
  public static final int CDDB_SERVER               = 0x162; // 354
  public static final int LYRICS_SERVER             = 0x172; // 370
  public static final int QUERY_AUDCD_LYRICS        = 0x181; // 385
  public static final int QUERY_AUDCD_CDDB          = 0x191; // 401
  public static final int TMP_DIRECTORY             = 0x1A2; // 418

  // Property keys, defaults and file names
  public static String SZ_ANN_HOME =
      System.getProperty("IMA_HOME", ".");

  /**
   * Set in the static block to SZ_ANN_HOME + "/lib/conf/MediaAnnotator.prefs"; SZ_ANN_HOME is
   * declared above the block, so it is already set when the block runs, e.g. with IMA_HOME unset
   * the path is "./lib/conf/MediaAnnotator.prefs".
   */
  public static String SZ_FILE_PREF = null;    // see static initializer below
  public static String SZ_FILE_MIME = null;
  public static String SZ_FILE_RSRC = null;

  /**
   * Fields without the _DEF suffix hold the key written to the preferences file; the matching _DEF
   * field holds the string used when that key is absent. The trailing comments show the values the
   * static block assigns.
   */
  private static String SZ_CONN_USERNAME = null;        // connectUserName
  private static String SZ_CONN_PASSWORD = null;        // connectPassword
  private static String SZ_CONN_JDBCPROT = null;        // connectJDBCProt
  private static String SZ_CONN_HOST = null;            // connectHost
  private static String SZ_CONN_PORT = null;            // connectPort
  private static String SZ_CONN_SID = null;             // connectSid
  private static String SZ_CONN_DRIVER = null;          // connectDriver

  private static String SZ_CONN_USERNAME_DEF = null;    // scott
  private static String SZ_CONN_PASSWORD_DEF = null;    // tiger
  private static String SZ_CONN_JDBCPROT_DEF = null;    // jdbc:oracle:oci8:@
  private static String SZ_CONN_HOST_DEF = null;        // dbhost.example
  private static String SZ_CONN_PORT_DEF = null;        // 1521
  private static String SZ_CONN_SID_DEF = null;         // AnnDB
  private static String SZ_CONN_DRIVER_DEF = null;      // oracle.jdbc.driver.OracleDriver


  private static String SZ_MOVIE_EXTRACT_TEXT = null;           // movieExtractText
  private static String SZ_AUDIO_CD_EXTRACT_TRACK = null;       // audCDExtractTracks
  private static String SZ_AUDIO_CD_TRACK_FILE_PREF=null;       // audCDExtractTrackFilePrefix
  private static String SZ_AUDIO_CD_TRACK_START = null;         // audCDExtractTrackStart
  private static String SZ_AUDIO_CD_TRACK_LENGTH = null;        // audCDExtractTrackLength
  private static String SZ_AUDCD_SECTORS_OVERLAP = null;        // audCDExtractSectorsOverlap
  private static String SZ_AUDCD_SECTORS_TO_COMPARE = null;     // audCDExtractSectorsToCompare
  private static String SZ_AUDCD_BUFF_COMP_FACTOR = null;       // audCDExtractBufferCompFactor


  private static String SZ_AUDIO_CD_QUERY_CDDB = null;          // audCDQueryCDDB
  private static String SZ_AUDIO_CD_QUERY_LYRICS = null;        // audCDQueryLyrics
  private static String SZ_AUDIO_CD_CDDB_SERVER = null;         // cddbServer
  private static String SZ_AUDIO_CD_LYRICS_SERVER = null;       // lyricsServer
  private static String SZ_TMP_DIRECTORY = null;                // tmpDirectory

  private static String SZ_MOVIE_EXTRACT_TEXT_DEF = null;       // true
  private static String SZ_AUDIO_CD_EXTRACT_TRACK_DEF = null;   // true

  private static String SZ_DATA_PATH_DEF = null;
  private static String SZ_AUDIO_CD_TRACK_FILE_PREF_DEF = null;      // samples/audio/CDTrack_

  private static String SZ_AUDIO_CD_TRACK_START_DEF = null;     // 0
  private static String SZ_AUDIO_CD_TRACK_LENGTH_DEF = null;    // 10
  private static String SZ_AUDCD_SECTORS_OVERLAP_DEF = null;    // 7
  private static String SZ_AUDCD_SECTORS_TO_COMPARE_DEF = null; // 2
  private static String SZ_AUDCD_BUFF_COMP_FACTOR_DEF = null;   // 1



  private static String SZ_AUDIO_CD_QUERY_CDDB_DEF = null;      // true
  private static String SZ_AUDIO_CD_QUERY_LYRICS_DEF = null;    // true
  private static String SZ_AUDIO_CD_CDDB_SERVER_DEF = null;     // cddb.moonsoft.com
  private static String SZ_AUDIO_CD_LYRICS_SERVER_DEF = null;   // www.lyrics.ch

  private static String SZ_TMP_DIRECTORY_DEF = null;                       // /tmp

  // Initialize the static private constants
  static {
    // Initialize default file names
    SZ_FILE_PREF = SZ_ANN_HOME + "/" +
                   new String("lib/conf/MediaAnnotator.prefs");


    // Initialize persistable Connection properties
    SZ_CONN_USERNAME = new String("connectUserName");
    SZ_CONN_PASSWORD = new String("connectPassword");
    SZ_CONN_JDBCPROT = new String("connectJDBCProt");
    SZ_CONN_HOST = new String("connectHost");
    SZ_CONN_PORT = new String("connectPort");
    SZ_CONN_SID = new String("connectSid");
    SZ_CONN_DRIVER = new String("connectDriver");

    // Initialize default Connection properties
    SZ_CONN_USERNAME_DEF = new String("scott");
    SZ_CONN_PASSWORD_DEF = new String("tiger");
    SZ_CONN_JDBCPROT_DEF = new String("jdbc:oracle:oci8:@");
    SZ_CONN_HOST_DEF = new String("dbhost.example");
    SZ_CONN_PORT_DEF = new String("1521");
    SZ_CONN_SID_DEF = new String("AnnDB");
    SZ_CONN_DRIVER_DEF = new String("oracle.jdbc.driver.OracleDriver");

    // Initialize default Extraction properties
    SZ_MOVIE_EXTRACT_TEXT = new String("movieExtractText");
    // Boolean defaults are strings too; boolProp parses them, and they are true only because they
    // read "true".
    SZ_MOVIE_EXTRACT_TEXT_DEF = new String("true");
    SZ_AUDIO_CD_EXTRACT_TRACK = new String("audCDExtractTracks");
    SZ_AUDIO_CD_EXTRACT_TRACK_DEF = new String("true");
    SZ_AUDIO_CD_TRACK_FILE_PREF = new String("audCDExtractTrackFilePrefix");
    SZ_AUDIO_CD_TRACK_FILE_PREF_DEF = new String("samples/audio/CDTrack_");
    SZ_AUDIO_CD_TRACK_START = new String("audCDExtractTrackStart");
    // Integer defaults are strings parsed by intProp, which also falls back to them when the file
    // holds a value that is not a number.
    SZ_AUDIO_CD_TRACK_START_DEF = new String("0");
    SZ_AUDIO_CD_TRACK_LENGTH = new String("audCDExtractTrackLength");
    SZ_AUDIO_CD_TRACK_LENGTH_DEF = new String("10");
    SZ_AUDCD_SECTORS_OVERLAP = new String("audCDExtractSectorsOverlap");
    SZ_AUDCD_SECTORS_OVERLAP_DEF = new String("7");
    SZ_AUDCD_SECTORS_TO_COMPARE = new String("audCDExtractSectorsToCompare");
    SZ_AUDCD_SECTORS_TO_COMPARE_DEF = new String("2");
    SZ_AUDCD_BUFF_COMP_FACTOR = new String("audCDExtractBufferCompFactor");
    SZ_AUDCD_BUFF_COMP_FACTOR_DEF = new String("1");

    // Initialize Audio CD "query web" properties
    SZ_AUDIO_CD_QUERY_CDDB = new String("audCDQueryCDDB");
    SZ_AUDIO_CD_QUERY_CDDB_DEF = new String("true");
    SZ_AUDIO_CD_CDDB_SERVER = new String("cddbServer");
    SZ_AUDIO_CD_CDDB_SERVER_DEF = new String("cddb.moonsoft.com");
    SZ_AUDIO_CD_QUERY_LYRICS = new String("audCDQueryLyrics");
    SZ_AUDIO_CD_QUERY_LYRICS_DEF = new String("true");
    SZ_AUDIO_CD_LYRICS_SERVER = new String("lyricsServer");
    SZ_AUDIO_CD_LYRICS_SERVER_DEF= new String("www.lyrics.ch");

    // Initialize Tmp Directory
    SZ_TMP_DIRECTORY = new String("tmpDirectory");
    SZ_TMP_DIRECTORY_DEF = new String("/tmp");

  }

  // Directory under the current working directory scanned for media bookmarks
  public static String SZ_MEDIA_DATA = new String("media_data");

  // Members
  private Properties m_props;
  /**
   * Bookmark strings: "file:" plus an absolute media file path, or "cd:" device entries, filled by
   * readBookmarks.
   */
  private Vector m_vctBookmarks;
  private Hashtable m_htPlayerMap;
  private Hashtable m_htAnnotationMap;
  private Hashtable m_htParserMap;
  private String m_szAnnHome;

  // Movie Preferences:
  boolean m_bMovieExtractPreview;
  boolean m_bMovieExtractClip;
  boolean m_bMovieExtractFrame;
  boolean m_bMovieExtractAudio;
  boolean m_bMovieExtractText;

  // Audio CD\web Preferences
  boolean m_bAudCDExtractTrack;
  boolean m_bAudCDQueryCDDB;
  boolean m_bAudCDQueryLyrics;
  /**
   * Integer settings filled by InitIntMembers, read through getIntegerProperty and changed by
   * setProperty(int, int); SaveToFile writes them back as decimal strings.
   */
  int m_iExtrAudCDTrackStart;
  int m_iExtrAudCDTrackLength;
  int m_iExtrAudCDSectorsOverlap;
  int m_iExtrAudCDSectorsToCompare;
  int m_iExtrAudCDBuffCompFactor;


  // Connection Preferences
  String m_szUserName;
  /**
   * Holds the password in its decoded form; only the table and the file hold the encoded form made
   * by encrypt.
   */
  String m_szPassword;
  String m_szJDBCProt;
  String m_szServer;
  String m_szPort;
  String m_szSid;
  String m_szDriver;

  // Movie Preferences (Strings)
  String m_szExtrMovieTextFile;
  // Audio CD\web Preferences (Strings)
  String m_szExtrAudCDTrackFile;
  String m_szCDDBServer;
  String m_szLyricsServer;
  // Tmp directory
  String m_szTmpDirectory;

  // Shared instance, created by initPreferences()
  public static Preferences ms_prefs = null;

  /**
   * Loads the preferences file and the bookmarks.
   */
  public Preferences()
  {
    // Bookmarks are read before the preferences, so an IOException from readBookmarks skips
    // readPreferences.
    super();

    // A missing or unreadable file makes readPreferences throw, but its finally block has already
    // run InitMembers with an empty table, so every field holds its default by the time this catch
    // prints.
    try
    {
      m_szAnnHome = null;
      // Read app-provided bookmarks
      readBookmarks();
      // Read main preference file; what it does not give takes its default
      readPreferences (SZ_FILE_PREF);
    }
    catch (Exception ex) {
      // Only reported on stderr; the object is still built and usable with default values.
      System.err.println ("### Error: Preferences file not read, defaults used");
      System.err.println (String.valueOf (ex) + " " + ex.getMessage());
    }
  }


  /**
   * Reads m_props, so it must run after the file is loaded. The four movie keys are written as
   * literals here and again in SaveToFile; both lists must use the same strings or saved values
   * will not be read back.
   */
  private void InitBoolMembers()
  {
    m_bMovieExtractPreview = boolProp ("movieExtractPreview", "true");
    m_bMovieExtractClip = boolProp ("movieExtractClip", "false");
    m_bMovieExtractFrame = boolProp ("movieExtractFrame", "false");
    m_bMovieExtractAudio = boolProp ("movieExtractAudio", "false");
    m_bMovieExtractText = boolProp (SZ_MOVIE_EXTRACT_TEXT,SZ_MOVIE_EXTRACT_TEXT_DEF);

    m_bAudCDQueryCDDB = boolProp (SZ_AUDIO_CD_QUERY_CDDB,SZ_AUDIO_CD_QUERY_CDDB_DEF);
    m_bAudCDExtractTrack = boolProp (SZ_AUDIO_CD_EXTRACT_TRACK,SZ_AUDIO_CD_EXTRACT_TRACK_DEF);
    m_bAudCDQueryLyrics = boolProp (SZ_AUDIO_CD_QUERY_LYRICS,SZ_AUDIO_CD_QUERY_LYRICS_DEF);
  }


  /**
   * Each value goes through intProp, e.g. "audCDExtractTrackLength=abc" in the file gives 10, the
   * default, instead of an exception.
   */
  private void InitIntMembers()
  {
    m_iExtrAudCDTrackStart =  intProp (SZ_AUDIO_CD_TRACK_START,SZ_AUDIO_CD_TRACK_START_DEF);
    m_iExtrAudCDTrackLength = intProp (SZ_AUDIO_CD_TRACK_LENGTH,SZ_AUDIO_CD_TRACK_LENGTH_DEF);
    m_iExtrAudCDSectorsOverlap = intProp (SZ_AUDCD_SECTORS_OVERLAP,SZ_AUDCD_SECTORS_OVERLAP_DEF);
    m_iExtrAudCDSectorsToCompare = intProp (SZ_AUDCD_SECTORS_TO_COMPARE,SZ_AUDCD_SECTORS_TO_COMPARE_DEF);
    m_iExtrAudCDBuffCompFactor = intProp (SZ_AUDCD_BUFF_COMP_FACTOR,SZ_AUDCD_BUFF_COMP_FACTOR_DEF);

  }

  /**
   * Called only from the finally block in readPreferences; it overwrites every cached field,
   * discarding any earlier setProperty changes.
   */
  private void InitMembers()
  {
    InitBoolMembers();
    InitIntMembers();
    InitStringMembers();
  }

  /**
   * The password read from the table passes through decrypt, which reverses the byte mapping
   * applied by encrypt in SaveToFile. The other values are taken as stored.
   */
  private void InitStringMembers()
  {
    m_szPassword = decrypt (getProperty(SZ_CONN_PASSWORD, SZ_CONN_PASSWORD_DEF));
    m_szUserName = getProperty(SZ_CONN_USERNAME, SZ_CONN_USERNAME_DEF);
    m_szJDBCProt = getProperty(SZ_CONN_JDBCPROT, SZ_CONN_JDBCPROT_DEF);
    m_szServer = getProperty(SZ_CONN_HOST, SZ_CONN_HOST_DEF);
    m_szPort = getProperty(SZ_CONN_PORT, SZ_CONN_PORT_DEF);
    m_szSid = getProperty(SZ_CONN_SID, SZ_CONN_SID_DEF);
    m_szDriver = getProperty(SZ_CONN_DRIVER, SZ_CONN_DRIVER_DEF);
    m_szCDDBServer = getProperty(SZ_AUDIO_CD_CDDB_SERVER, SZ_AUDIO_CD_CDDB_SERVER_DEF);
    m_szLyricsServer = getProperty(SZ_AUDIO_CD_LYRICS_SERVER, SZ_AUDIO_CD_LYRICS_SERVER_DEF);
    m_szExtrAudCDTrackFile = getProperty(SZ_AUDIO_CD_TRACK_FILE_PREF, SZ_AUDIO_CD_TRACK_FILE_PREF_DEF );
    m_szTmpDirectory = getProperty(SZ_TMP_DIRECTORY, SZ_TMP_DIRECTORY_DEF);
  }

  /**
   * Save the current settings to the preferences file.
   */
  public void SaveToFile() {
    // Saves to the same path the constructor read from.
    SaveToFile (SZ_FILE_PREF);
  }

  /**
   * Copies every cached field into m_props under its key, then writes the whole table, so keys
   * loaded from the file or added by setProperty(String, Object) are written too. Values given to
   * put directly must not be null, since the table rejects null values; the lyrics and CDDB
   * servers go through String.valueOf, so a null there is stored as the text "null".
   */
  public void SaveToFile(String szFilename) {
    String szPass;

    put(SZ_CONN_USERNAME, m_szUserName);
    // Encoded here so that decrypt in InitStringMembers restores it on the next load: each byte b
    // becomes 127 - b, and 127 - (127 - b) is b again.
    szPass = encrypt (m_szPassword);
    put(SZ_CONN_PASSWORD, szPass);
    put (SZ_CONN_JDBCPROT, m_szJDBCProt);
    put (SZ_CONN_HOST, m_szServer);
    put (SZ_CONN_PORT, m_szPort);
    put (SZ_CONN_SID, m_szSid);
    put (SZ_CONN_DRIVER, m_szDriver);
    put (SZ_AUDIO_CD_TRACK_FILE_PREF, m_szExtrAudCDTrackFile);
    put (SZ_AUDIO_CD_LYRICS_SERVER, String.valueOf(m_szLyricsServer));
    put (SZ_AUDIO_CD_CDDB_SERVER, String.valueOf(m_szCDDBServer) );
    put ("movieExtractPreview", String.valueOf(m_bMovieExtractPreview) );
    put ("movieExtractClip", String.valueOf(m_bMovieExtractClip) );
    put ("movieExtractFrame", String.valueOf(m_bMovieExtractFrame) );
    put ("movieExtractAudio", String.valueOf(m_bMovieExtractAudio) );
    put (SZ_MOVIE_EXTRACT_TEXT, String.valueOf(m_bMovieExtractText) );
    put (SZ_AUDIO_CD_EXTRACT_TRACK, String.valueOf(m_bAudCDExtractTrack) );
    put (SZ_AUDIO_CD_QUERY_LYRICS, String.valueOf( m_bAudCDQueryLyrics) );
    put (SZ_AUDIO_CD_QUERY_CDDB, String.valueOf( m_bAudCDQueryCDDB) );
    put (SZ_AUDIO_CD_TRACK_START, String.valueOf(m_iExtrAudCDTrackStart) );
    put (SZ_AUDIO_CD_TRACK_LENGTH, String.valueOf( m_iExtrAudCDTrackLength) );
    put (SZ_AUDCD_SECTORS_OVERLAP, String.valueOf( m_iExtrAudCDSectorsOverlap) );
    put (SZ_AUDCD_SECTORS_TO_COMPARE, String.valueOf( m_iExtrAudCDSectorsToCompare) );
    put (SZ_AUDCD_BUFF_COMP_FACTOR, String.valueOf( m_iExtrAudCDBuffCompFactor) );
    put (SZ_TMP_DIRECTORY, m_szTmpDirectory);

    // The stream is closed by try-with-resources. A write failure is reported through Status and
    // not thrown, and m_props keeps the values copied above.
    try (FileOutputStream os = new FileOutputStream(szFilename)) {
      m_props.save(os, new String("Media Annotator Preferences:") );
    }
    catch(IOException e) {
      Status.getStatus().
             ReportError(Status.ERR_LEVEL_ERROR, e);
    }
  }

  /**
   * Walks a directory tree depth first, adding one "file:" bookmark for each accepted file and
   * recursing into each subdirectory.
   */
  private void addFileBookmarks(File file) {
    FilenameFilter filter = new FilenameFilter() {
	/**
	 * Accepts directories and files with a known media extension.
	 * @param file The file object to test the name against.
	 * @param name the name of the file to test.
	 */
      public boolean accept(File file, String name) {
	// The filter gets only the bare name, so the full child path is rebuilt to test whether it is
	// a directory; directories are always accepted so the loop below can recurse into them.
	String sep = System.getProperty("file.separator");
	File f = new File(file.getAbsolutePath() + sep + name);
	if (f.isDirectory())
	  return true;

	// Matches on the end of the name and is case-sensitive, e.g. "clip.mov" passes but "clip.MOV"
	// is left out.
	return (name.endsWith("mov") ||
	        name.endsWith("qt") ||
	        name.endsWith("avi")||
	        name.endsWith("wav")||
	        name.endsWith("mpg")||
	        name.endsWith("mp3")||
	        name.endsWith("mpeg")||
	        name.endsWith("mpa")||
	        name.endsWith("ra") ||
	        name.endsWith("rm") ||
	        name.endsWith("aif")||
	        name.endsWith("aifc")||
	        name.endsWith("aiff")||
	        name.endsWith("au"));
      }
    };

    // Each bookmark is "file:" plus the absolute path, e.g. "file:/home/u/media_data/a.wav".
    String szPrefix = new String("file:");
    String szFileNameBase = file.getAbsolutePath() + System.getProperty("file.separator") ;
    String[] szFiles = file.list(filter);
    File n=null;

    // Adds file bookmarks
    for(int i=0; i < szFiles.length; i++)
    {
      // A directory entry recurses before the next sibling is handled; file entries are appended
      // in the order File.list returned them.
      n = new File( szFileNameBase + szFiles[i]);
      if (n.isDirectory())
        addFileBookmarks(n);
      else
        m_vctBookmarks.addElement(szPrefix + szFileNameBase + szFiles[i]);
    }
  }

  /**
   * Boolean.valueOf gives true only for "true", ignoring case; "yes", "1" or any other text gives
   * false.
   */
  private boolean boolProp(String szKey, String szDefault) {
    return Boolean.valueOf(getProperty(szKey, szDefault)).booleanValue();
  }

  /**
   * Maps each byte b to 127 - b, e.g. the stored byte 62 (">") becomes 65 ("A"). Returns null as
   * soon as any byte is negative.
   */
  private String decrypt(String szSource)
  {
    int iSize = szSource.length();
    byte bContent[] = szSource.getBytes();
    byte bResult[] = new byte[iSize];
    int i = 0;
    int j = 0;
    byte bValue;

    for (i = 0; i < iSize; i++)
    {
      bValue = bContent [i];
      if (bValue < 0 || bValue > 128)
        return null;
      bResult[i] = (byte)(127 - bValue);
    }

    return new String(bResult);
  }

  /**
   * Uses the same mapping as decrypt, which is its own inverse, so decrypt(encrypt(s)) gives s
   * back for strings whose bytes are all non-negative.
   */
  private String encrypt(String szSource)
  {
    String szResult = new String("");
    int iSize = szSource.length();
    byte bContent[] = szSource.getBytes();
    byte bResult[] = new byte[iSize];
    int i = 0;
    int j = 0;
    byte bValue;

    for (i = 0; i < iSize; i++)
    {
      bValue = bContent [i];
      if (bValue < 0 || bValue > 128)
        return null;
      bResult[i] = (byte)(127 - bValue);
    }

    return new String(bResult);
  }

  /**
   * Get the bookmarks collected when the preferences were read.
   * @return an Enumeration of bookmark Strings.
   */
  public Enumeration getBookmarks() {
    // Enumerates the bookmark vector directly, not a copy.
    return m_vctBookmarks.elements();
  }

  /**
   * Return the boolean value of the specified property.
   * If the property does not exist, false is returned.
   */
  public boolean getBooleanProperty (int iPrefId)
  {
    // Ids without a case here, including string and integer ids, give false.
    boolean bResult = false;

    switch (iPrefId)
    {
      case   EXTR_MOVIE_PREVIEW : bResult = m_bMovieExtractPreview; break;
      case   EXTR_MOVIE_CLIP    : bResult = m_bMovieExtractClip; break;
      case   EXTR_MOVIE_FRAME   : bResult = m_bMovieExtractFrame; break;
      case   EXTR_MOVIE_AUDIO   : bResult = m_bMovieExtractAudio; break;
      case   EXTR_MOVIE_TEXT    : bResult = m_bMovieExtractText; break;
      case   EXTR_AUDCD_TRACK   : bResult = m_bAudCDExtractTrack; break;
      case   QUERY_AUDCD_LYRICS : bResult = m_bAudCDQueryLyrics; break;
      case   QUERY_AUDCD_CDDB   : bResult = m_bAudCDQueryCDDB; break;
    }

    return bResult;
  }


  /**
   * Return the integer value of the specified properties.
   * If the property does not exists, -1 is returned.
   */
  public int getIntegerProperty (int iPrefId)
  {
    // Ids without a case give -1, which a caller cannot tell apart from a stored -1 set through
    // setProperty.
    int iResult = -1;

    switch (iPrefId)
    {
      case EXTR_AUDCD_TRACK_START   : iResult = m_iExtrAudCDTrackStart; break;
      case EXTR_AUDCD_TRACK_LENGTH  : iResult = m_iExtrAudCDTrackLength; break;
      case EXTR_AUDCD_SECTORS_OVERLAP : iResult = m_iExtrAudCDSectorsOverlap; break;
      case EXTR_AUDCD_SECTORS_TO_COMPARE : iResult = m_iExtrAudCDSectorsToCompare; break;
      case EXTR_AUDCD_BUFF_COMP_FACTOR : iResult = m_iExtrAudCDBuffCompFactor; break;
    }
    return iResult;
  }

  /**
   * Get the shared object of the preferences.
   * @return the preferences object created by initPreferences().
   */
  public static Preferences getPrefs() {
    // Returns null until initPreferences has run.
    return ms_prefs;
  }

  /**
   * Reads the raw table, so it also sees keys no field caches; cached fields changed since loading
   * show their old values here until SaveToFile copies them back.
   */
  public String getProperty(String key) {
    return m_props.getProperty(key);
  }

  /**
   * Properties returns the default both when the key is absent and when its value is not a String.
   */
  public String getProperty(String key, String defaultValue) {
    return  m_props.getProperty(key, defaultValue);
  }

  public String getStringProperty (int iPrefId)
  {
    // Ids without a case return this marker text; a matched case can still return null if
    // setProperty stored null.
    String szValue = new String ("Unknown value");
    switch (iPrefId)
    {
      case   CONN_USERNAME              : szValue = m_szUserName; break;
      case   CONN_PASSWORD              : szValue = m_szPassword; break;
      case   CONN_JDBCPROT              : szValue = m_szJDBCProt; break;
      case   CONN_SERVER                : szValue = m_szServer; break;
      case   CONN_PORT                  : szValue = m_szPort; break;
      case   CONN_SID                   : szValue = m_szSid; break;
      case   CONN_DRIVER                : szValue = m_szDriver; break;
      case   EXTR_AUDCD_TRACK_FILE      : szValue = m_szExtrAudCDTrackFile; break;
      case   LYRICS_SERVER              : szValue = m_szLyricsServer; break;
      case   CDDB_SERVER                : szValue = m_szCDDBServer; break;
      case   TMP_DIRECTORY              : szValue = m_szTmpDirectory; break;
    }

    return szValue;
  }

  /**
   * Each call builds a new instance, reading the bookmarks and file again, and replaces the shared
   * one.
   */
  public static void initPreferences() {
    ms_prefs = new Preferences();
  }

  /**
   * Parses the stored value as a decimal int, e.g. "7" gives 7; a value that does not parse gives
   * the parsed default instead, e.g. "7x" with default "7" gives 7.
   */
  private int intProp(String szKey, String szDefault) {
    try {
      return Integer.valueOf(getProperty(szKey, szDefault)).intValue();
    } catch (NumberFormatException e) {
      return Integer.valueOf(szDefault).intValue();
    }
  }

  /**
   * Tests the lowest bit, e.g. EXTR_MOVIE_PREVIEW 0x91 & 1 is 1, true, while CONN_USERNAME 0x22 &
   * 1 is 0, false.
   */
  public static boolean isBooleanCode (int i)
  {
    return ( (i & 0x00000001) != 0 );
  }

  /**
   * Tests bit 2, e.g. EXTR_AUDCD_TRACK_START 0x104 & 4 is 4, true, while CONN_SID 0x72 & 4 is 0,
   * false.
   */
  public static boolean isIntegerCode (int i)
  {
    return ( (i & 0x00000004) != 0 );
  }

  /**
   * Tests bit 1, e.g. TMP_DIRECTORY 0x1A2 & 2 is 2, true, while EXTR_MOVIE_CLIP 0xA1 & 2 is 0,
   * false.
   */
  public static boolean isStringCode (int i)
  {
    return ( (i & 0x00000002) != 0 );
  }

  /**
   * Writes straight into the table; the table throws NullPointerException for a null value.
   */
  private void put(String szKey, String szValue) {
    m_props.put(szKey, szValue);
  }

  /**
   * Read the hardcoded bookmarks and the user's media-holding
   * folder bookmarks.
   */
  private void readBookmarks() throws IOException
  {
    // The presence of the server-version system property decides the mode; in that mode
    // readBookmarksInServer runs and no vector is created here.
    if (System.getProperty("oracle.server.version") != null)
    {
      // running inside the server
      readBookmarksInServer();
      Status.Trace("Preferences.readBookmarks", "server version called.");
    }
    else
    {
      // A fresh vector on each call, so bookmarks from an earlier read are dropped.
      m_vctBookmarks = new Vector();

      // Build media file bookmarks with the contents of "media_data"
      String sep = System.getProperty("file.separator");
      // The media folder is resolved against the working directory, not IMA_HOME, e.g. "/home/u" +
      // "/" + "media_data".
      String szCurrentDir = System.getProperty("user.dir");
      String szMDataPath = szCurrentDir + sep + SZ_MEDIA_DATA;
      File f = new File(szMDataPath);

      if (f==null)  // something's wrong
      {
        System.err.println("Cannot make directory with path: " + szMDataPath);
        return;
      }

      // Add recursively all files contained in media_data
      if(f.isDirectory())
        addFileBookmarks(f);

      //Build CD bookmarks for the current platform
      String os = System.getProperty("os.name");
      // The os.name value must equal "Solaris" exactly. Names starting with "Windows" get one
      // entry per drive letter, and other systems get no CD bookmarks.
      if(os.equals("Solaris"))
        m_vctBookmarks.addElement("cd:/vol/dev/aliases/cdrom0"+"#"+"cdda");
      else if(os.startsWith("Windows")) {
        // Runs for 'd', 'e', 'f' and 'g', adding the four entries "cd:d#cdda" through "cd:g#cdda".
        for(char i='d';i<='g';i++)
          m_vctBookmarks.addElement("cd:"+String.valueOf(i)+"#cdda");
      }

    } // IMA executed from file
  }

  /**
   * Reading bookmarks inside the server is not implemented.
   */
  private void readBookmarksInServer() {}

  /**
   * Read the preferences from the preferences file.
   * @param szFilename Name of the filename. Defaults to SZ_FILE_PREF.
   */
  private void readPreferences(String szFilename) throws IOException
  {
    // Uses the same server-version test as readBookmarks; in server mode m_props is not created
    // here.
    if (System.getProperty("oracle.server.version") != null)
    {
      // running inside the server
      readPreferencesInServer();
      Status.Trace("Preferences.readPreferences", "server version called.");
    }
    else
    {
      // A new table on each read, so keys from an earlier load or setProperty(String, Object) do
      // not survive.
      m_props = new Properties();
      // The finally block runs InitMembers whether or not loading succeeds; keys missing from the
      // table take their defaults, and a load exception still propagates after the fields are set.
      try (FileInputStream in = new FileInputStream(szFilename)) {
        m_props.load(in);
      } finally {
        // Initialize members, with the defaults if the file could not be read
        InitMembers();
      }
    } // IMA executed from file
  }

  /**
   * Reading preferences inside the server is not implemented.
   */
  private void readPreferencesInServer() {}

  /**
   * Ids without a case are ignored silently. Changes live only in the fields until SaveToFile
   * copies them into the table and file.
   */
  public void setProperty(int iPrefId, int iValue) {
    switch (iPrefId)
    {
      case EXTR_AUDCD_TRACK_START  : m_iExtrAudCDTrackStart = iValue ; break;
      case EXTR_AUDCD_TRACK_LENGTH : m_iExtrAudCDTrackLength = iValue; break;
      case EXTR_AUDCD_SECTORS_OVERLAP : m_iExtrAudCDSectorsOverlap = iValue ; break;
      case EXTR_AUDCD_SECTORS_TO_COMPARE : m_iExtrAudCDSectorsToCompare = iValue; break;
      case EXTR_AUDCD_BUFF_COMP_FACTOR : m_iExtrAudCDBuffCompFactor = iValue; break;
    }
  }

  /**
   * No check on the value; a null stored here makes the matching put in SaveToFile fail, except
   * for the lyrics and CDDB servers, which are saved as "null".
   */
  public void setProperty(int iPrefId, String szValue) {
    switch (iPrefId)
    {
      case CONN_USERNAME              : m_szUserName = szValue; break;
      case CONN_PASSWORD              : m_szPassword = szValue; break;
      case CONN_JDBCPROT              : m_szJDBCProt = szValue; break;
      case CONN_SERVER                : m_szServer = szValue; break;
      case CONN_PORT                  : m_szPort = szValue ; break;
      case CONN_SID                   : m_szSid = szValue; break;
      case CONN_DRIVER                : m_szDriver = szValue; break;
      case EXTR_AUDCD_TRACK_FILE      : m_szExtrAudCDTrackFile = szValue; break;
      case LYRICS_SERVER              : m_szLyricsServer = szValue; break;
      case CDDB_SERVER                : m_szCDDBServer = szValue; break;
      case TMP_DIRECTORY              : m_szTmpDirectory = szValue; break;
    }
  }

  /**
   * Ids without a case, including integer and string ids, are ignored.
   */
  public void setProperty(int iPrefId, boolean bValue) {
    switch (iPrefId)
    {
      case   EXTR_MOVIE_PREVIEW :     m_bMovieExtractPreview = bValue; break;
      case   EXTR_MOVIE_CLIP    :     m_bMovieExtractClip = bValue; break;
      case   EXTR_MOVIE_FRAME   :     m_bMovieExtractFrame = bValue; break;
      case   EXTR_MOVIE_AUDIO   :     m_bMovieExtractAudio = bValue; break;
      case   EXTR_MOVIE_TEXT    :     m_bMovieExtractText = bValue; break;
      case   EXTR_AUDCD_TRACK   :     m_bAudCDExtractTrack = bValue; break;
      case   QUERY_AUDCD_LYRICS :     m_bAudCDQueryLyrics = bValue; break;
      case   QUERY_AUDCD_CDDB   :     m_bAudCDQueryCDDB = bValue; break;
    }
  }

  /**
   * Changes the raw table, not the cached fields. A key that SaveToFile also writes, e.g.
   * "connectHost", is overwritten there from the field on save, and a non-String value is skipped
   * by getProperty, which returns null or the default.
   */
  public void setProperty(String key, Object value) {
    m_props.remove(key);
    m_props.put(key, value);
  }

}
