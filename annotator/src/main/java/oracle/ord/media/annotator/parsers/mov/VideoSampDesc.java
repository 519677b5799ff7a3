package oracle.ord.media.annotator.parsers.mov;

import java.io.IOException;

import oracle.ord.media.annotator.annotations.Annotation;
import oracle.ord.media.annotator.annotations.VideoAnn;
import oracle.ord.media.annotator.parsers.CONST;
import oracle.ord.media.annotator.utils.FixedPoint32;
import oracle.ord.media.annotator.utils.FourCC;
import oracle.ord.media.annotator.utils.MADataInputStream;

/**
 * This class corresponds to a Video Sample Description.
 */
public class VideoSampDesc extends SampDesc
{
  short        m_sVersion;         // Version number.
  FourCC       m_fccVendor;        // Vendor.
  int    m_iTempQual;
  int    m_iSpatQual;
  short        m_sWidth;           // Width.
  short        m_sHeight;          // Height.
  FixedPoint32 m_fpHorizRes;       // Horizontal resolution.
  FixedPoint32 m_fpVertRes;        // Vertical resolution.
  int    m_iFrameCount;      // Frame count.
  String       m_sCompressorName;  // Compressor name.
  short        m_sDepth;           // Depth.
  short        m_sColorTableID;    // Color table ID.
  // No initializer: it would run after the super constructor has called Parse
  boolean      m_bGrayScale;

  /**
   * Video Sample Description constructor.
   *
   * @exception IOException is thrown if Java fails to read from the
   *            input stream.
   */
  public VideoSampDesc (MADataInputStream din) throws IOException
  {
    super(din);
  }
    /**
   * This method recives as parameter a DataInputStream
   * and parses it into the several fields of the video header.
   */
  public void Parse (MADataInputStream din) throws IOException
  {
    din.startBlock(m_iSizeLeft);

    m_sVersion       = din.readShort ();    /* version */
    din.skipBytes (2);

    m_fccVendor      = din.readFourCC ();      /* vendor */
	m_iTempQual      = din.readInt ();      /* temporal quality */	
	m_iSpatQual      = din.readInt ();      /* spatial quality */	
	m_sWidth         = din.readShort ();    /* */	
	m_sHeight        = din.readShort ();    /* */	
	m_fpHorizRes     = din.readFixedPoint32 (); 	 /* fixed point 16.16 */
	m_fpVertRes      = din.readFixedPoint32 (); 	 /* fixed point 16.16 */
	din.skipBytes (4);         /* reserved, must be zero */
	m_iFrameCount    = din.readShort ();    /* count of images (frames),  */
	                              /* each stored in sample */
	m_sCompressorName= din.readPascalString (32);	 /* pascal string, first byte has */
	                              /* count, padded to 32 bytes */
		
	m_sDepth         = din.readShort (); 
	m_sColorTableID  = din.readShort ();
    // A depth above 32 marks a grayscale image
    if (m_sDepth > 32)
    {
       m_bGrayScale = true;
       m_sDepth -= 32;
    }
    
    din.endBlock (new FourCC (CONST.MEDIATYPE_vide));
  }

  /**
   * Prints on the default System output.
   */
  public void Print()
  {
    super.Print();

    Print("\t Version: \t\t" + m_sVersion);
    Print("\t Vendor: \t\t" + m_fccVendor);
    Print("\t Temporal Quality: \t" + m_iTempQual);
    Print("\t Spatial Quality: \t" + m_iSpatQual);
    Print("\t Width: \t\t" + m_sWidth);
    Print("\t Height: \t\t" + m_sHeight);
    Print("\t Horiz. Resolution: \t" + m_fpHorizRes);
    Print("\t Vert. Resolution: \t" + m_fpVertRes);
    Print("\t Compressor Name: \t" + m_sCompressorName);
    Print("\t Depth: \t\t" + m_sDepth);
    Print("\t Color Table ID: \t" + m_sColorTableID);
  }

  /**
   * Stores the properties of the video sample description
   * into the annotation object.
   *
   * @param ann Pointer to an annotation object empty that will
   *            contain the description of the video sample description
   * @exception Annotation.InvalidAnnAttributeException the annotation objects
   *            can produce this kind of exception
   */
  public void SaveIntoAnnotation (Annotation ann) throws Annotation.InvalidAnnAttributeException
  {
    if (ann == null)
    {
      Print ("Annotation is null");
      return;
    }
    super.SaveIntoAnnotation(ann);
    long size = (long)m_sWidth*m_sHeight*m_sDepth/8; 
    ann.setAttribute (VideoAnn.VIDEO_SRC_HEIGHT, new Long(m_sHeight));
    ann.setAttribute (VideoAnn.VIDEO_SRC_WIDTH, new Long(m_sWidth));
    ann.setAttribute (Annotation.MEDIA_FORMAT_ENCODING, m_sCompressorName);
    ann.setAttribute (VideoAnn.VIDEO_HORIZONTAL_RES, new Integer(m_fpHorizRes.intValue ()));
    ann.setAttribute (VideoAnn.VIDEO_VERTICAL_RES, new Integer(m_fpVertRes.intValue ()));
    ann.setAttribute (VideoAnn.VIDEO_FRAME_SIZE, new Long(size));
    ann.setAttribute (VideoAnn.VIDEO_IS_GRAYSCALE, new Boolean(m_bGrayScale));
    ann.setAttribute (VideoAnn.VIDEO_DEPTH, new Integer(m_sDepth));
  }
}
