package oracle.ord.media.annotator.ord;

import java.util.Enumeration;

import oracle.ord.media.annotator.annotations.Annotation;
import oracle.ord.media.annotator.annotations.VideoAnn;
import oracle.ord.media.annotator.utils.Utils;

/**
 * An Ord SQL mapping class relating VideoAnn and ORDVideo.
 */
public class OrdVideoAnnMap extends OrdAnnMap
{
	/**
	 * <h3><b>Summary</b></h3><p>
	 * The constructor accepts an annotation
	 * instance as a parameter.
	 * </p><p>
	 * <b>Parameters:</b><br>
	 * In:	 The annotation instance to be mapped.
	 * </p><p>
	 * <b>Exceptions:</b><br>
	 * None.
	 * </p>
	 */
	public OrdVideoAnnMap(Annotation inst)
	{
		super(inst);
	}

	/**
	 * <h3><b>Summary</b></h3><p>
	 * This method generates an Ord SQL statement for filling
	 * the attributes of an ORDVideo object.
	 * </p><p>
	 * <b>Parameters:</b><br>
	 * In:	 The Ord SQL statement generator.<br>
	 * Out:	 A SQL statement from the placeholders.
	 * </p><p>
	 * <b>Exceptions:</b><br>
	 * None.
	 * </p>
	 */
	public String generateOrdSQL(String szPrefix)
	{
		String szOut = new String("");

		Annotation annInst = m_annInst;

		// Depending on the file type use the encapsulated annotation instance.
		String szAnnType = Utils.GetShortName(annInst.getClass().getName());

		if (szAnnType.equals("MovieAnn"))
			{
			Annotation annSub = null;
			Enumeration e = annInst.getSubAnnotations();

			while (e.hasMoreElements())
				{
				Annotation annNext = (Annotation) e.nextElement();

				if (Utils.GetShortName(annNext.getClass().getName()).compareTo("VideoAnn") == 0)
					annSub = annNext; // sub annotation found
				}

			// MOVIE
			if (annInst.getAttribute(Annotation.MEDIA_DURATION) != null)
				szOut += szPrefix + "" + ".setVideoDuration(${Annotation.MEDIA_DURATION}); \n";

			if (annSub != null)
				{
				// Traverse subannotations
				annInst = annSub;
				// a new track annotation has been encountered
				szOut += "${MANN_BEGIN_TRACK} " + "VideoAnn" + "\n";
				}
			else
				return szOut; // no sub annotations
			}

		szOut +=
			szPrefix + "" + ".setDescription('${Annotation.MEDIA_SOURCE_FILENAME}'); \n" +
			szPrefix + "" + ".setMimeType('${Annotation.MEDIA_SOURCE_MIME_TYPE}'); \n";
		if (annInst.getAttribute(Annotation.MEDIA_DURATION) != null)
			szOut += szPrefix + "" + ".setVideoDuration(${Annotation.MEDIA_DURATION}); \n";
		if (annInst.getAttribute(Annotation.MEDIA_SOURCE_FILE_FORMAT) != null)
			szOut += szPrefix + "" + ".setFormat('${Annotation.MEDIA_SOURCE_FILE_FORMAT}'); \n";
		if (annInst.getAttribute(Annotation.MEDIA_FORMAT_ENCODING) != null)
			szOut += szPrefix + "" + ".setCompressionType('${Annotation.MEDIA_FORMAT_ENCODING}'); \n";
		if (annInst.getAttribute(VideoAnn.VIDEO_SRC_WIDTH) != null &&	annInst.getAttribute(VideoAnn.VIDEO_SRC_HEIGHT) != null)
			szOut += szPrefix + "" + ".setFrameSize(${VideoAnn.VIDEO_SRC_WIDTH},${VideoAnn.VIDEO_SRC_HEIGHT}); \n";
		if (annInst.getAttribute(VideoAnn.VIDEO_VERTICAL_RES) != null)
			szOut += szPrefix + "" + ".setFrameResolution(${VideoAnn.VIDEO_VERTICAL_RES}); \n";
		if (annInst.getAttribute(Annotation.MEDIA_BITRATE) != null)
			szOut += szPrefix + "" + ".setBitRate(${Annotation.MEDIA_BITRATE}); \n";
		if (annInst.getAttribute(VideoAnn.VIDEO_DEPTH) != null)
			szOut += szPrefix + "" + ".setNumberOfColors(${VideoAnn.VIDEO_DEPTH}); \n";

		if (szAnnType.equals("MovieAnn"))
			{
			szOut += "${MANN_END_TRACK}\n"; // end of a sub annotation
			}

		return szOut;
	}

	/**
	 * <h3><b>Summary</b></h3><p>
	 * This method returns the name of the SQL ORDVideo
	 * object.
	 * </p><p>
	 * <b>Parameters:</b><br>
	 * In:	 None.<br>
	 * Out:	 The SQL ORDVideo object's name.
	 * </p><p>
	 * <b>Exceptions:</b><br>
	 * None.
	 * </p>
	 */
	public String getOrdType()
	{
		return "ORDSYS.ORDVideo";
	}

	/**
	 * <h3><b>Summary</b></h3><p>
	 * This method is used to determine whether a particular
	 * formal field is utilized by the mapped object.
	 * </p><p>
	 * <b>Parameters:</b><br>
	 * In:	 The field to test.<br>
	 * Out:	 True if the field is used.
	 * </p><p>
	 * <b>Exceptions:</b><br>
	 * None.
	 * </p>
	 */
	public boolean isUsedBy(int iField)
	{
		return
		(iField == Annotation.MEDIA_SOURCE_FILENAME.intValue() ||
		 iField == Annotation.MEDIA_SOURCE_FILE_FORMAT.intValue() ||
		 iField == Annotation.MEDIA_SOURCE_MIME_TYPE.intValue() ||
		 iField == Annotation.MEDIA_FORMAT_ENCODING.intValue() ||
		 iField == Annotation.MEDIA_DURATION.intValue() ||
		 iField == Annotation.MEDIA_BITRATE.intValue() ||
		 iField == VideoAnn.VIDEO_SRC_WIDTH.intValue() ||
		 iField == VideoAnn.VIDEO_SRC_HEIGHT.intValue() ||
		 iField == VideoAnn.VIDEO_VERTICAL_RES.intValue() ||
		 iField == VideoAnn.VIDEO_DEPTH.intValue());
	}
}
