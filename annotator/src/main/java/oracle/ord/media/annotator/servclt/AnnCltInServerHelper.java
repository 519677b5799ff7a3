/*
 * Builds fixed lookup tables for media handling, held in static fields and filled once by the
 * static initializer. The initializer first turns a list of file-format-code/MIME pairs into
 * MIME-to-code and code-to-MIME tables. It then turns a list of per-MIME records (annotation type,
 * parser, player, media type) into parser and media-type tables. The media-type step reads the
 * MIME-to-code table, so format codes must be loaded first. Public setters copy the same data into
 * Hashtables passed in by the caller, keyed by MIME type, and overwrite any entries already there.
 */
package oracle.ord.media.annotator.servclt;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 *  AnnCltInServerHelper is a helper class that builds the MIME type,
 *  file format code, annotation, parser, player and media type
 *  mappings used by the server.
 */

public class AnnCltInServerHelper
{
  /**
   * One record per MIME type, naming the annotation type, parser, player and media type used for
   * it; the record list in the static initializer is the only source the setters read.
   */
  public static class MimePairs
  {
    private String m_szMimeType;
    private String m_szAnnType;
    private String m_szParser;
    private String m_szPlayer;
    private String m_szMediaType;

    public MimePairs( String szMime, String szAnnType, String szParser,
                      String szPlayer, String szMediaType )
    {
      // Each argument is copied with new String, so a null argument throws NullPointerException
      // and no record with a null field can exist.
      m_szMimeType = new String( szMime );
      m_szAnnType = new String( szAnnType );
      m_szParser = new String( szParser );
      m_szPlayer = new String( szPlayer );
      m_szMediaType = new String( szMediaType );
    }

    public String getAnn() { return m_szAnnType; }
    public String getMediaType() { return m_szMediaType; }
    public String getMime() { return m_szMimeType; }
    public String getParser() { return m_szParser; }
    public String getPlayer() { return m_szPlayer; }
  }

  /**
   * Links a file format code to one MIME type; a code may appear with several MIME types and a
   * MIME type with several codes, so the list is not a one-to-one map.
   */
  public static class FormatMimePair
  {
    private String m_szFileFormatCode;
    private String m_szMimeType;

    public FormatMimePair( String fileFormatCode, String mimeType )
    {
      m_szFileFormatCode = fileFormatCode;
      m_szMimeType = mimeType;
    }

    public String getFileFormatCode( ) { return m_szFileFormatCode; }
    public String getMimeType( ) { return m_szMimeType;}

  }

  /**
   * The MIME-to-code table maps a MIME type to a Vector of lowercased codes in list order; the
   * code-to-MIME table maps a code, in its listed case, to the first MIME type given for it.
   */
  static Hashtable m_htMimeToCode = new Hashtable();
  static Hashtable m_htCodeToMime = new Hashtable();
  static Hashtable m_htMimeMedia = new Hashtable();
  static Hashtable m_htParserMap = new Hashtable();
  static Vector m_vctFMPair = new Vector();

  static Vector m_vctAnnMime = new Vector();

  // Add the File format -> Mime Type mappings

  static
  {
    // List order decides the results: "audio/x-aiff" is paired with AIFF and then AIFC, so it maps
    // to ["aiff","aifc"], and AIFF maps back to "audio/x-aiff" because that pair comes before
    // "audio/x-aif".
    m_vctFMPair.addElement( new FormatMimePair("RMFF", "audio/x-pn-realaudio") );
    m_vctFMPair.addElement( new FormatMimePair("MOOV", "video/quicktime") );
    m_vctFMPair.addElement( new FormatMimePair("MOOV", "video/x-quicktime") );
    m_vctFMPair.addElement( new FormatMimePair("AVI", "video/x-msvideo") );
    m_vctFMPair.addElement( new FormatMimePair("MPEG", "video/mpeg") );
    m_vctFMPair.addElement( new FormatMimePair("AVI", "application/x-troff-msvideo") );
    m_vctFMPair.addElement( new FormatMimePair("AUFF", "audio/basic") );
    m_vctFMPair.addElement( new FormatMimePair("WAVE", "audio/x-wav") );
    m_vctFMPair.addElement( new FormatMimePair("AIFF", "audio/x-aiff") );
    m_vctFMPair.addElement( new FormatMimePair("AIFF", "audio/x-aif") );
    m_vctFMPair.addElement( new FormatMimePair("AIFC", "audio/x-aiff") );
    m_vctFMPair.addElement( new FormatMimePair("AIFC", "audio/x-aif") );
    m_vctFMPair.addElement( new FormatMimePair("MPGA", "audio/mpeg") );
    m_vctFMPair.addElement( new FormatMimePair("MPGA", "audio/x-mpeg") );

    // Must run after every format pair is added and before setMimeMediaMappings below, which looks
    // up each record's MIME type in the MIME-to-code table.
    setFormatCodeMappingsInServer( m_htMimeToCode, m_htCodeToMime);

    m_vctAnnMime.addElement( new MimePairs("audio/x-pn-realaudio", "MovieAnn",
                                           "RealParser", "rvplayer", "VIDEO"));
    m_vctAnnMime.addElement( new MimePairs("video/quicktime", "MovieAnn",
                                           "QtParser", "xanim", "VIDEO"));
    m_vctAnnMime.addElement( new MimePairs("video/x-quicktime", "MovieAnn",
                                           "QtParser", "xanim", "VIDEO"));
    m_vctAnnMime.addElement( new MimePairs("video/x-msvideo", "MovieAnn",
                                           "IFFParser", "jmplay", "VIDEO"));
    m_vctAnnMime.addElement( new MimePairs("video/mpeg", "MovieAnn",
                                           "mpeg.MpegVideoParser", "jmplay", "VIDEO"));
    m_vctAnnMime.addElement( new MimePairs("application/x-troff-msvideo", "MovieAnn",
                                           "IFFParser", "jmplay", "VIDEO"));
    m_vctAnnMime.addElement( new MimePairs("audio/basic", "AudioAnn",
                                           "AuParser", "audiotool", "AUDIO"));
    m_vctAnnMime.addElement( new MimePairs("audio/x-wav", "AudioAnn",
                                           "IFFParser", "jmplay", "AUDIO"));
    m_vctAnnMime.addElement( new MimePairs("audio/x-aiff", "AudioAnn",
                                           "IFFParser", "jmplay", "AUDIO"));
    m_vctAnnMime.addElement( new MimePairs("audio/x-aif", "AudioAnn",
                                           "IFFParser", "jmplay", "AUDIO"));
    m_vctAnnMime.addElement( new MimePairs("audio/mpeg", "AudioCDTrackAnn",
                                           "mpeg.MpegAudioParser", "jmplay", "AUDIO"));
    m_vctAnnMime.addElement( new MimePairs("audio/x-mpeg", "AudioCDTrackAnn",
                                           "mpeg.MpegAudioParser", "jmplay", "AUDIO"));
    m_vctAnnMime.trimToSize();

    setMimeParserMappings( m_htParserMap );
    // Traced with the lists above: 12 records yield 8 media entries, one for each code rmff, moov,
    // avi, mpeg, auff, wave, aiff and mpga. "video/x-quicktime", "application/x-troff-msvideo",
    // "audio/x-aif" and "audio/x-mpeg" get no media type.
    setMimeMediaMappings( m_htMimeMedia, m_htMimeToCode );
  }

  /**
   * Walks the format pairs in order, appending each code to its MIME type's Vector and recording
   * the first MIME type per code. A null code or MIME type throws inside the loop; the catch
   * prints it and leaves both tables only partly filled.
   */
  private static void setFormatCodeMappingsInServer(Hashtable hMimeToCode,
                                                    Hashtable hCodeToMime)

  {
    try
    {
      Enumeration eFMPairs = m_vctFMPair.elements();

      while ( eFMPairs.hasMoreElements() )
      {
        FormatMimePair  tempPair = (FormatMimePair)eFMPairs.nextElement();
        String szFormatCode = tempPair.getFileFormatCode();
        String szMimeType = tempPair.getMimeType();

        Vector vMappings = null;
        // Reuses the Vector already stored for a repeated MIME type, so codes build up in list
        // order; putting the same Vector back under its key changes nothing.
        if ( hMimeToCode.containsKey(szMimeType) )
          vMappings = (Vector)hMimeToCode.get(szMimeType);
        else
          vMappings = new Vector();

        // Codes are lowercased here but kept as listed in the code-to-MIME table, so lookups there
        // need the uppercase form such as "AIFF".
        vMappings.addElement(szFormatCode.toLowerCase());
        hMimeToCode.put(szMimeType,vMappings);

        if ( !hCodeToMime.containsKey(szFormatCode) )
        {
          hCodeToMime.put( szFormatCode, szMimeType );
        }
      }
    } catch ( NullPointerException e ) {
      e.printStackTrace();
    }
  }

  /**
   * Fills three tables from the same record list, so all three end up with the same set of MIME
   * type keys.
   */
  public static void setMIMEMappingsInServer(Hashtable hMimeAnn,
                                             Hashtable hMimeParser,
                                             Hashtable hMimePlayer)
  {
    setMimeAnnMappings( hMimeAnn );
    setMimeParserMappings( hMimeParser );
    setMimePlayerMappings( hMimePlayer );
  }

  /**
   * With the record list as written, each of the 12 MIME types is distinct, so the table gains 12
   * entries; a repeated MIME type would keep the value from its later record.
   */
  public static void setMimeAnnMappings(Hashtable hMimeAnn)
  {
    int iSize = m_vctAnnMime.size();

    for ( int i = 0; i < iSize; i++ )
    {
      MimePairs tempPair = (MimePairs)m_vctAnnMime.elementAt(i);
      hMimeAnn.put( tempPair.getMime(), tempPair.getAnn() );
    }
  }

//------------------------------------------------------------------
// setMimeMapInServer ()
//------------------------------------------------------------------
  public static void setMimeMapInServer(
                    Hashtable hSrcMimeMappings)
  {
    // Keys are lowercase file extensions without a dot. Several MIME types here, such as
    // "image/gif" and "text/html", have no record, so callers can map an extension to a MIME type
    // that the other tables do not know.
    hSrcMimeMappings.put( "smi", "application/smil");
    hSrcMimeMappings.put( "smil", "application/smil");
    hSrcMimeMappings.put( "sml", "application/smil");

    hSrcMimeMappings.put( "rm", "audio/x-pn-realaudio");
    hSrcMimeMappings.put( "rt", "application/x-vnd.realtext");
    hSrcMimeMappings.put( "au", "audio/basic");
    hSrcMimeMappings.put( "snd", "audio/basic");
    hSrcMimeMappings.put( "mid", "audio/midi");
    hSrcMimeMappings.put( "midi", "audio/midi");
    hSrcMimeMappings.put( "kar", "audio/midi");
    hSrcMimeMappings.put( "mpga", "audio/x-mpeg");
    hSrcMimeMappings.put( "mp2", "audio/x-mpeg");
    hSrcMimeMappings.put( "mp3", "audio/x-mpeg");
    hSrcMimeMappings.put( "aif", "audio/x-aiff");
    hSrcMimeMappings.put( "aiff", "audio/x-aiff");
    hSrcMimeMappings.put( "aifc", "audio/x-aiff");
    hSrcMimeMappings.put( "ram", "audio/x-pn-realaudio");
    hSrcMimeMappings.put( "rpm", "audio/x-pn-realaudio-plugin");
    hSrcMimeMappings.put( "ra", "audio/x-realaudio");
    hSrcMimeMappings.put( "wav", "audio/x-wav");
    hSrcMimeMappings.put( "gif", "image/gif");
    hSrcMimeMappings.put( "ief", "image/ief");
    hSrcMimeMappings.put( "jpeg", "image/jpeg");
    hSrcMimeMappings.put( "jpg", "image/jpeg");
    hSrcMimeMappings.put( "jpe", "image/jpeg");
    hSrcMimeMappings.put( "png", "image/png");
    hSrcMimeMappings.put( "tiff", "image/tiff");
    hSrcMimeMappings.put( "tif", "image/tiff");
    hSrcMimeMappings.put( "ras", "image/x-cmu-raster");
    hSrcMimeMappings.put( "pnm", "image/x-portable-anymap");
    hSrcMimeMappings.put( "pbm", "image/x-portable-bitmap");
    hSrcMimeMappings.put( "pgm", "image/x-portable-graymap");
    hSrcMimeMappings.put( "ppm", "image/x-portable-pixmap");
    hSrcMimeMappings.put( "rgb", "image/x-rgb");
    hSrcMimeMappings.put( "xbm", "image/x-xbitmap");
    hSrcMimeMappings.put( "xpm", "image/x-xpixmap");
    hSrcMimeMappings.put( "xwd", "image/x-xwindowdump");
    hSrcMimeMappings.put( "wrl", "model/vrml");
    hSrcMimeMappings.put( "vrml", "model/vrml");
    hSrcMimeMappings.put( "msh", "model/mesh");
    hSrcMimeMappings.put( "mesh", "model/mesh");
    hSrcMimeMappings.put( "silo", "model/mesh");
    hSrcMimeMappings.put( "css", "text/css");
    hSrcMimeMappings.put( "html", "text/html");
    hSrcMimeMappings.put( "htm", "text/html");
    hSrcMimeMappings.put( "txt", "text/plain");
    hSrcMimeMappings.put( "rtx", "text/richtext");
    hSrcMimeMappings.put( "tsv", "text/tab-separated-values");
    hSrcMimeMappings.put( "etx", "text/x-setext");
    hSrcMimeMappings.put( "sgml", "text/x-sgml");
    hSrcMimeMappings.put( "sgm", "text/x-sgml");
    hSrcMimeMappings.put( "xml", "text/xml");
    hSrcMimeMappings.put( "dtd", "text/xml");
    hSrcMimeMappings.put( "mpeg", "video/mpeg");
    hSrcMimeMappings.put( "mpg", "video/mpeg");
    hSrcMimeMappings.put( "mpe", "video/mpeg");
    hSrcMimeMappings.put( "qt", "video/quicktime");
    hSrcMimeMappings.put( "mov", "video/quicktime");
    hSrcMimeMappings.put( "avi", "video/x-msvideo");
    hSrcMimeMappings.put( "movie", "video/x-sgi-movie");
  }

  // Only the first MIME type seen for each file format code gets a media type.
  public static void setMimeMediaMappings( Hashtable hMimeMedia,
                                           Hashtable hMimeToCode )
  {
    // Set of codes already given a media type; only the keys matter, and the " " value is a
    // placeholder.
    Hashtable hTemp = new Hashtable();
    int iSize = m_vctAnnMime.size();

    for ( int i = 0; i < iSize; i++ )
    {
      MimePairs tempPair = (MimePairs)m_vctAnnMime.elementAt(i);
      String szMimeType = tempPair.getMime();
      // Takes element 0 of the MIME type's code Vector, the first code listed for it. Every
      // record's MIME type must be a key with a non-empty Vector in hMimeToCode, or this line
      // throws NullPointerException.
      String szCode = (String)((Vector)hMimeToCode.get(szMimeType))
                                                  .elementAt(0);

      // For "audio/x-aif" the first code is "aiff", already marked by "audio/x-aiff", so it is
      // skipped; record order decides which MIME type of a shared code wins.
      if ( !hTemp.containsKey( szCode ) )
      {
        hMimeMedia.put( tempPair.getMime(), tempPair.getMediaType() );
        hTemp.put( szCode, " " );
      }
    }
  }

  /**
   * Maps each record's MIME type to its parser name, so "video/x-msvideo" and "audio/x-wav" both
   * map to "IFFParser".
   */
  public static void setMimeParserMappings(Hashtable hMimeParser)
  {
    int iSize = m_vctAnnMime.size();

    for ( int i = 0; i < iSize; i++ )
    {
      MimePairs tempPair = (MimePairs)m_vctAnnMime.elementAt(i);
      hMimeParser.put( tempPair.getMime(), tempPair.getParser() );
    }
  }

  /**
   * Maps each record's MIME type to its player name, in the same pass order as the parser and
   * annotation setters.
   */
  public static void setMimePlayerMappings(Hashtable hMimePlayer)
  {
    int iSize = m_vctAnnMime.size();

    for ( int i = 0; i < iSize; i++ )
    {
      MimePairs tempPair = (MimePairs)m_vctAnnMime.elementAt(i);
      hMimePlayer.put( tempPair.getMime(), tempPair.getPlayer() );
    }
  }
}
