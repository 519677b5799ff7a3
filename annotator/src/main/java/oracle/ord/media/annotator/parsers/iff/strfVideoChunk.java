package oracle.ord.media.annotator.parsers.iff;

import java.io.IOException;

import oracle.ord.media.annotator.annotations.Annotation;
import oracle.ord.media.annotator.annotations.VideoAnn;
import oracle.ord.media.annotator.utils.FourCC;
import oracle.ord.media.annotator.utils.MADataInputStream;
import oracle.ord.media.annotator.utils.Utils;

/**
 * Class: strfVideoChunk
 * 
 * Here is what this class holds.
 * 
 *  BITMAPINFOHEADER m_bmiHdr; 
 *
 *   struct
 *   {
 *       DWORD   biSize;
 *       LONG    biWidth;
 *       LONG    biHeight;
 *       WORD    biPlanes;
 *       WORD    biBitCount;  // depth
 *       DWORD   biCompression;
 *       DWORD   biSizeImage;
 *       LONG    biXPelsPerMeter;
 *       LONG    biYPelsPerMeter;
 *       DWORD   biClrUsed;
 *       DWORD   biClrImportant;
 *   }
 * 
 */
public class strfVideoChunk extends strfChunk 
{
	//******* DECLARATIONS ******************************************************
    long m_uiSize;
    long m_uiWidth;
    long m_uiHeight;
    int  m_wPlanes;
    int  m_wBitCount;
    FourCC m_fccCompression;
    long m_uiSizeImage;
    int  m_iXPelsPerMeter;
    int  m_iYPelsPerMeter;
    long m_uiClrUsed;
    long m_uiClrImportant;


	/*******************************************************************************//*** Constructor: Creates the parser for this chunk
	 *******************************************************************************/
	protected strfVideoChunk( FourCC FCC_in, long ps) throws IOException
	{
		super (FCC_in, ps); 
	}// end Constructor
	

	/*******************************************************************************//*** DumpToAnnotation:
	 *******************************************************************************/
	public void DumpToAnnotation() throws Annotation.InvalidAnnAttributeException
	{
		Annotation sglAnn = ms_gParser.getAnnotation();

		if (sglAnn == null)
			return;

		sglAnn.setAttribute(VideoAnn.VIDEO_SRC_HEIGHT, new Long(m_uiHeight));
		sglAnn.setAttribute(VideoAnn.VIDEO_SRC_WIDTH, new Long(m_uiWidth));
		// Grayscale is always reported false. Depth is set only when ClrUsed is non-zero,
		// otherwise it is left unset.
		sglAnn.setAttribute(VideoAnn.VIDEO_IS_GRAYSCALE, new Boolean(false));
		
			
		//Assumes m_uiClrUsed holds the power of two the output has.
		if (m_uiClrUsed!=0)
		{
			// The Video depth is linked to the m_uiClrUsed member.
			sglAnn.setAttribute(VideoAnn.VIDEO_DEPTH, new Integer(Utils.Log2 (m_uiClrUsed)));
		}
		// End VIDEO Info
			
		sglAnn.setAttribute(Annotation.MEDIA_SIZE, new Long(m_uiSizeImage));
		// Both the readable name and the raw FourCC of biCompression are stored as the encoding.
		sglAnn.setAttribute(Annotation.MEDIA_FORMAT_ENCODING, m_fccCompression.toRichString());
		sglAnn.setAttribute(Annotation.MEDIA_FORMAT_ENCODING_CODE, m_fccCompression);
		

		// Pixels per meter to DPI:
		// NOTE: 1 meter is about 39.37006 inches.
		final int METERS_TO_INCHES = 39;
		// Integer division by 39 truncates; e.g. 2835 pixels per meter gives 2835/39 = 72 dpi.
		CheckSet(sglAnn, VideoAnn.VIDEO_HORIZONTAL_RES, m_iXPelsPerMeter/METERS_TO_INCHES);
		CheckSet(sglAnn, VideoAnn.VIDEO_VERTICAL_RES, m_iYPelsPerMeter/METERS_TO_INCHES);
	
	}


	/*******************************************************************************//*** Parse the video stream format chunk
	 *******************************************************************************/
	public void Parse(MADataInputStream str) throws IOException
	{
		// Reads the 40-byte BITMAPINFOHEADER in file order, 4+4+4+2+2+4+4+4+4+4+4 bytes, matching
		// the progress count below.
		m_uiSize            = str.readUnsignedInt();
		// Width and height are read unsigned although the struct declares them as LONG, so a
		// negative stored value comes out above 2^31-1.
		m_uiWidth           = str.readUnsignedInt();
		m_uiHeight          = str.readUnsignedInt();
		m_wPlanes           = str.readUnsignedShort();
		m_wBitCount         = str.readUnsignedShort();
		m_fccCompression    = str.readFourCC();
		m_uiSizeImage       = str.readUnsignedInt();
		// Pixels per meter are read signed, matching LONG in the struct.
		m_iXPelsPerMeter    = str.readInt();
		m_iYPelsPerMeter    = str.readInt();
		m_uiClrUsed         = str.readUnsignedInt();
		m_uiClrImportant    = str.readUnsignedInt();
    
        // Add to the current task progress.
        ms_gParser.getAnnTaskManager().incrTaskCurrent(40);
	}// end Parse

	

	/*******************************************************************************//*** Print (debug) code
	 *******************************************************************************/
	public void Print()
	{
	    super.Print();
	    Print("\t Size: \t\t" + m_uiSize);
	    Print("\t Width: \t\t" + m_uiWidth);
	    Print("\t Height: \t\t" + m_uiHeight);
	    Print("\t Planes: \t\t" + m_wPlanes);
	    Print("\t BitCount: \t\t" + m_wBitCount);
	    Print("\t Compression: \t\t" + m_fccCompression);
	    Print("\t SizeImage: \t\t" + m_uiSizeImage);
	    Print("\t XPelsPerMeter: \t" + m_iXPelsPerMeter);
	    Print("\t YPelsPerMeter: \t" + m_iYPelsPerMeter);
	    Print("\t ClrUsed: \t\t" + m_uiClrUsed);
	    Print("\t ClrImportant: \t\t" + m_uiClrImportant);
	}

}// end strfVideoChunk
