/*
 * Describes a video annotation whose Integer constants are the keys for frame rate and size,
 * source dimensions, resolution, grayscale flag and depth.
 */
package oracle.ord.media.annotator.annotations;

public class VideoAnn extends Annotation
{
	public VideoAnn() 
	{
		super();
	}
	
	/**
	 * The SQL preprocessor fetches these by field name and casts each to Integer.
	 */
	public static final Integer VIDEO_FRAME_RATE = new Integer(256);
	public static final Integer VIDEO_FRAME_SIZE = new Integer(257);
	public static final Integer VIDEO_SRC_HEIGHT = new Integer(258);
	public static final Integer VIDEO_SRC_WIDTH = new Integer(259);
	public static final Integer VIDEO_HORIZONTAL_RES = new Integer(260);
	public static final Integer VIDEO_VERTICAL_RES = new Integer(261);
	public static final Integer VIDEO_IS_GRAYSCALE = new Integer(262);
	public static final Integer VIDEO_DEPTH = new Integer(263);
		
};
