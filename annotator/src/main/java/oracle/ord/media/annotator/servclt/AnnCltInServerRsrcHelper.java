/*
 * A fixed list of attribute descriptions is built once when the class is initialised, each naming
 * a public field of an annotation class as "Class.FIELD" together with two flags and a description
 * text. setResourcesInServer then walks that list, loads each named class and field by reflection,
 * and fills the caller's Hashtable so that the field's runtime value maps to a new description
 * carrying only the field name. The list is shared static state that the method reads but never
 * changes, and an entry that cannot be resolved is skipped on its own rather than ending the walk.
 */
package oracle.ord.media.annotator.servclt;

import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.ord.media.annotator.annotations.Annotation;
import oracle.ord.media.annotator.attributes.AttributeDesc;
import oracle.ord.media.annotator.utils.Status;

/**
 *  AnnCltInServerRsrcHelper is a helper class that supplies the
 *  server with the descriptions of the available annotation attributes.
 */

public class AnnCltInServerRsrcHelper
{
  /**
   * Each entry names a public field as "Class.FIELD", where Class is a simple class name in
   * oracle.ord.media.annotator.annotations. setResourcesInServer walks the entries in this order,
   * so if two fields hold equal values, the later entry replaces the earlier one. The two flags
   * are read back through isLangDependent() and isWithinAnn() and passed on in that order.
   */
  static Vector m_vctAnnResources = new Vector();

  /**
   * Runs once, when the class is initialised, so the list is complete before setResourcesInServer
   * can read it. Nothing here checks the names; a wrong class or field part only shows up when
   * setResourcesInServer tries to resolve it. To add an attribute, append one line whose prefix is
   * the simple class name and whose suffix is the exact public field name.
   */
  static
  {
//---------------------------------------------------------
// All the available Annotations go here one per line.
//---------------------------------------------------------
    m_vctAnnResources.addElement( new AttributeDesc(true, true,
                                  "Annotation.MEDIA_TITLE",
                                  "Title of the media") );

    // Both flags true, as for the title, producer, credits, user data, language, artist, director,
    // cast and CD artist entries; the pair is copied unchanged into the description that
    // setResourcesInServer builds.
    m_vctAnnResources.addElement( new AttributeDesc(true, true,
                                  "Annotation.MEDIA_COPYRIGHT",
                                  "Copyright information for the media") );

    m_vctAnnResources.addElement( new AttributeDesc(true, true,
                                  "Annotation.MEDIA_PRODUCER",
                                  "Producer of the media") );

    // From here most entries have both flags false; each pair is passed through as given, so
    // changing a pair here changes only the description built for that one field.
    m_vctAnnResources.addElement( new AttributeDesc(false, false,
                                  "Annotation.MEDIA_DURATION",
                                  "Duration in seconds of the media") );

    m_vctAnnResources.addElement( new AttributeDesc(false, false,
                                  "Annotation.MEDIA_CONTENT_DATE",
                                  "Creation date for the media content") );
    m_vctAnnResources.addElement( new AttributeDesc(false, false,
                                  "Annotation.MEDIA_CREATION_TIME",
                                  "Creation time (Java.lang.Date)") );

    m_vctAnnResources.addElement( new AttributeDesc(false, false,
                                  "Annotation.MEDIA_MODIFICATION_TIME",
                                  "Modif. time of type Java.lang.Date") );

    m_vctAnnResources.addElement( new AttributeDesc( true, true,
                                  "Annotation.MEDIA_CREDITS",
                                  "Credits for those who provided source content") );

    m_vctAnnResources.addElement( new AttributeDesc( false, false,
                                  "Annotation.MEDIA_SIZE",
                                  "Size of the media"));

    m_vctAnnResources.addElement( new AttributeDesc( false, false,
                                  "Annotation.MEDIA_FORMAT_ENCODING",
                                  "Format of the media"));

    m_vctAnnResources.addElement( new AttributeDesc( true, true,
                                  "Annotation.MEDIA_USER_DATA",
                                  "String containing all user data"));

    m_vctAnnResources.addElement( new AttributeDesc( true, true,
                                  "Annotation.MEDIA_LANGUAGE",
                                  "Language of the media"));

    m_vctAnnResources.addElement( new AttributeDesc( false, false,
                                  "Annotation.MEDIA_BITRATE",
                                  "Bitrate of the media in bits per second"));

    // The only entry in the list whose first flag is false and whose second flag is true.
    m_vctAnnResources.addElement( new AttributeDesc( false, true,
                                  "Annotation.MEDIA_CATEGORY",
                                  "Media Category/Genre"));

    m_vctAnnResources.addElement( new AttributeDesc( false, false,
                                  "Annotation.MEDIA_SOURCE_URL",
                                  "Location/URL of the parsed media Source"));

    m_vctAnnResources.addElement( new AttributeDesc( false, false,
                                  "Annotation.MEDIA_SOURCE_PROTOCOL",
                                  "URL Protocol of the parsed media Source"));

    m_vctAnnResources.addElement( new AttributeDesc( false, false,
                                  "Annotation.MEDIA_SOURCE_MIME_TYPE",
                                  "MIME Type of the media/its samples"));

    // First flag true with second false; the same pair appears for the source filename, authoring
    // tool and font name entries.
    m_vctAnnResources.addElement( new AttributeDesc( true, false,
                                  "Annotation.MEDIA_SOURCE_DIRECTORY",
                                  "Directory where the source is stored"));

    m_vctAnnResources.addElement( new AttributeDesc( true, false,
                                  "Annotation.MEDIA_SOURCE_FILENAME",
                                  "Filename of the source"));


    // The description text is copied unchanged into the new description, so editing it here
    // changes what the server receives but not the key, which comes from the field's value.
    m_vctAnnResources.addElement( new AttributeDesc( false, false,
                                  "Annotation.MEDIA_SOURCE_FILE_FORMAT",
                                  "Media file format"));

    m_vctAnnResources.addElement( new AttributeDesc( false, false,
                                  "Annotation.MEDIA_SOURCE_FILE_FORMAT_CODE",
                                  "Media file format code"));

    m_vctAnnResources.addElement( new AttributeDesc( false, false,
                                  "Annotation.MEDIA_FORMAT_ENCODING_CODE",
                                  "Format of the media in the form of a verbose code"));

    m_vctAnnResources.addElement( new AttributeDesc( true, false,
                                  "Annotation.MEDIA_AUTHORING_TOOL",
                                  "Software Tool used to create the media"));

//---------------------------------------------------------
// Annotation Specific Resources
//---------------------------------------------------------
    m_vctAnnResources.addElement( new AttributeDesc(true, true,
                                  "AudioAnn.AUDIO_ARTIST",
                                  "Main artist for the audio clip") );

    // Every entry calls Class.forName for its own prefix, so the several entries for one class
    // simply look that class up again each time.
    m_vctAnnResources.addElement( new AttributeDesc( false, false,
                                  "AudioAnn.AUDIO_BITS_PER_SAMPLE",
                                  "Number of bits per sample"));

    m_vctAnnResources.addElement( new AttributeDesc( false, false,
                                  "AudioAnn.AUDIO_SAMPLE_RATE",
                                  "Audio sample rate (samples/sec)"));

    m_vctAnnResources.addElement( new AttributeDesc( false, false,
                                  "AudioAnn.AUDIO_NUM_CHANNELS",
                                  "The number of audio channels"));

    // If VideoAnn cannot be loaded, each of its entries prints its own message on standard error,
    // one message per entry.
    m_vctAnnResources.addElement( new AttributeDesc( false, false,
                                  "VideoAnn.VIDEO_FRAME_RATE",
                                  "Video frame rate (fps)"));

    m_vctAnnResources.addElement( new AttributeDesc( false, false,
                                  "VideoAnn.VIDEO_FRAME_SIZE",
                                  "Video frame size (bytes)"));
                                  

    m_vctAnnResources.addElement( new AttributeDesc( false, false,
                                  "VideoAnn.VIDEO_SRC_HEIGHT",
                                  "Video height in pixels"));

    m_vctAnnResources.addElement( new AttributeDesc( false, false,
                                  "VideoAnn.VIDEO_SRC_WIDTH",
                                  "Video width in pixel"));
                                  

    m_vctAnnResources.addElement( new AttributeDesc( false, false,
                                  "VideoAnn.VIDEO_HORIZONTAL_RES",
                                  "Horizontal resolution in pxl/in"));

    m_vctAnnResources.addElement( new AttributeDesc( false, false,
                                  "VideoAnn.VIDEO_VERTICAL_RES",
                                  "Vertical resolution in pxl/in"));

    m_vctAnnResources.addElement( new AttributeDesc( false, false,
                                  "VideoAnn.VIDEO_IS_GRAYSCALE",
                                  "Flag which says if a video has colors"));

    m_vctAnnResources.addElement( new AttributeDesc( false, false,
                                  "VideoAnn.VIDEO_DEPTH",
                                  "Number of bits defining the color depth"));

    // The text in parentheses in these descriptions is only passed through to the server; no code
    // here reads or parses it.
    m_vctAnnResources.addElement( new AttributeDesc( false, false,
                                  "TextAnn.TEXT_SIZE",
                                  "Point size of the Text Track"));

    m_vctAnnResources.addElement( new AttributeDesc( false, false,
                                  "TextAnn.TEXT_BG_COLOR",
                                  "BG Color (0x0000RRRRGGGGBBBB)"));
                                  
    m_vctAnnResources.addElement( new AttributeDesc( false, false,
                                  "TextAnn.TEXT_FG_COLOR",
                                  "FG Color (0x0000RRRRGGGGBBBB)"));

    m_vctAnnResources.addElement( new AttributeDesc( false, false,
                                  "TextAnn.TEXT_ALIGN",
                                  "Left, Center, Right, and Justified"));

    m_vctAnnResources.addElement( new AttributeDesc( true, false,
                                  "TextAnn.TEXT_FONTNAME",
                                  "Name of the font used"));

    m_vctAnnResources.addElement( new AttributeDesc( false, false,
                                  "TextAnn.TEXT_FONTFACE",
                                  "Fontfaces used (bold, italic, ...)"));

    m_vctAnnResources.addElement( new AttributeDesc( false, false,
                                  "TextAnn.TEXT_DEF_BOX",
                                  "Default text box (4 Shorts)"));

    // Entries resolved against MovieAnn; like the others, each stands alone, so one failing field
    // does not affect its neighbours.
    m_vctAnnResources.addElement( new AttributeDesc( true, true,
                                  "MovieAnn.MOVIE_DIRECTOR",
                                  "Director of the movie"));

    m_vctAnnResources.addElement( new AttributeDesc( true, true,
                                  "MovieAnn.MOVIE_CAST",
                                  "Name of the performers in the movie"));

    m_vctAnnResources.addElement( new AttributeDesc( false, false,
                                  "MovieAnn.MOVIE_NUM_STREAMS",
                                  "Number of streams (vid or aud)"));

    m_vctAnnResources.addElement( new AttributeDesc( false, false,
                                  "MovieAnn.MOVIE_MAX_BYTES_PER_SEC",
                                  "Maximum frame rate in bytes / sec"));

    m_vctAnnResources.addElement( new AttributeDesc( true, true,
                                  "AudioCDAnn.AUDIO_CD_ARTIST",
                                  "Main Artist for the CD"));

    m_vctAnnResources.addElement( new AttributeDesc( false, false,
                                  "AudioCDAnn.AUDIO_CD_NUM_OF_TRACKS",
                                  "Number of tracks in CD"));

    // This and the next entry share the description "CD Identifier", which does not clash in the
    // table because keys come from field values, not descriptions.
    m_vctAnnResources.addElement( new AttributeDesc( false, false,
                                  "AudioCDAnn.AUDIO_CD_ID",
                                  "CD Identifier"));

    m_vctAnnResources.addElement( new AttributeDesc( false, false,
                                  "AudioCDTrackAnn.AUDIO_CD_TRACK_CDID",
                                  "CD Identifier"));

    m_vctAnnResources.addElement( new AttributeDesc( false, false,
                                  "AudioCDTrackAnn.AUDIO_CD_TRACK_ALBUM",
                                  "Audio CD Title"));

    m_vctAnnResources.addElement( new AttributeDesc( false, false,
                                  "AudioCDTrackAnn.AUDIO_CD_TRACK_ID",
                                  "Track ID within the audio cd"));

    m_vctAnnResources.addElement( new AttributeDesc( false, false,
                                  "AudioCDTrackAnn.AUDIO_CD_TRACK_LBA",
                                  "Track's Logical Block Address"));

    m_vctAnnResources.addElement( new AttributeDesc( false, false,
                                  "AudioCDTrackAnn.AUDIO_CD_TRACK_MINUTE",
                                  "Starting minute of the track"));

    m_vctAnnResources.addElement( new AttributeDesc( false, false,
                                  "AudioCDTrackAnn.AUDIO_CD_TRACK_SECOND",
                                  "Starting second for the track"));

    m_vctAnnResources.addElement( new AttributeDesc( false, false,
                                  "AudioCDTrackAnn.AUDIO_CD_TRACK_FRAME",
                                  "Starting frame for the track"));

    // Last entry in the list; setResourcesInServer reaches it only after every entry above has
    // been tried, whatever their outcome.
    m_vctAnnResources.addElement( new AttributeDesc( false, false,
                                  "AudioCDTrackAnn.AUDIO_CD_TRACK_DURATION",
                                  "Duration of the track"));
  }

  // Resolves each "Class.FIELD" entry through reflection and stores the
  // field's value as the key of a description named after the field.
  public static void setResourcesInServer( Annotation annotation,
                                           Hashtable hResources )
  {
    // This is the only use of annotation: a null argument throws NullPointerException here, before
    // any resource is added.
    annotation.getClass();

    // elements() walks the vector from index zero upward, the order in which the static block
    // added the entries.
    Enumeration e = m_vctAnnResources.elements();
    // Each pass handles one entry on its own; descriptions already stored in hResources stay there
    // even if a later entry fails.
    while ( e.hasMoreElements() )
    {
      // Reset on every pass so nothing from the previous entry is carried into this one.
      String szAnnName = "";
      String szFieldString = "";
      Class clsTemp = null;

      // Every element must be an AttributeDesc; this cast sits outside every try, so any other
      // element type would throw ClassCastException out of the method.
      AttributeDesc attDesc = (AttributeDesc)e.nextElement();
      // Expects toString() to return the "Class.FIELD" name given to the constructor.
      szFieldString = attDesc.toString();

      // Set only inside the try below; any path that leaves it null ends in continue, so it is
      // non-null when the table is filled.
      Field field = null;
      // Wraps parsing and field lookup, so an exception from either skips the entry; class loading
      // has its own inner catch that reports before skipping.
      try
      {
        // Splits at the first dot. With no dot, indexOf gives -1 and substring(0, -1) throws, so
        // the outer catch skips the entry without any message.
        int iDotIndex = szFieldString.indexOf(".");
        // For example, "AudioAnn.AUDIO_ARTIST" gives the class name
        // "oracle.ord.media.annotator.annotations.AudioAnn" and the field name "AUDIO_ARTIST".
        szAnnName = new StringBuffer("oracle.ord.media.annotator.annotations.")
                                     .append(szFieldString
                                     .substring(0,iDotIndex)).toString();
        // For "Annotation.MEDIA_TITLE" this leaves "MEDIA_TITLE"; a name with a second dot keeps
        // everything after the first dot, which getField cannot match, so that entry would be
        // skipped.
        szFieldString = szFieldString.substring(iDotIndex +1);

        // Class.forName with one argument also initialises the loaded class, so the static fields
        // read below hold their initialised values.
        try
        {
          // A class that cannot be loaded is reported on standard error and its entry skipped; the
          // loop goes on with the next entry.
          clsTemp = Class.forName(szAnnName);
        } catch (Exception exp) {
          // This message goes to standard error, while a failure when filling the table goes to
          // Status instead.
          System.err.println(new StringBuffer("No Such class: ").append(szAnnName).toString() );
          // Inside the nested try, continue still moves straight to the next entry of the while
          // loop.
          continue;
        }

        if ( clsTemp == null )
          continue;

        // getField finds only public fields, including inherited ones. A missing field throws, and
        // the entry is skipped without a message, unlike a missing class.
        field = clsTemp.getField(szFieldString);
      } catch(Exception exp) { continue;}

      // hResources is filled in place and not cleared first, so keys already present stay unless a
      // field value equals one of them, in which case put replaces the stored description.
      try
      {
        // For a static field, the argument of get is ignored, so passing the Field itself works;
        // an instance field makes get throw IllegalArgumentException. The field's value becomes
        // the key, and the new description carries the short field name, for example
        // "AUDIO_ARTIST" rather than "AudioAnn.AUDIO_ARTIST". A null value makes put throw
        // NullPointerException.
        hResources.put(  field.get(field), new AttributeDesc(
            attDesc.isLangDependent(),
            attDesc.isWithinAnn(), szFieldString, 
            attDesc.getDescString() ) );
      }
      catch ( Exception exp )
      {
        // Failures here are reported, but they do not stop the loop; the remaining entries are
        // still processed.
        Status.getStatus().ReportError(Status.ERR_LEVEL_ERROR, exp);
      }
    }
  }
}
