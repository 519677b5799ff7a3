/*
 * Describes a movie annotation with cast and director attribute keys, and builds its audio, text
 * and video child annotations. Each add method creates the child, registers it as a
 * sub-annotation, passes on this movie's parser and source, then copies the source file format
 * attribute.
 */
package oracle.ord.media.annotator.annotations;

import java.io.IOException;

public class MovieAnn extends Annotation
{
  public MovieAnn()
  {
    super();
  }
  
	/**
	 * The SQL preprocessor reads these keys by field name through reflection and casts them to
	 * Integer, so they must stay public static Integer fields.
	 */
	public static final Integer MOVIE_CAST = new Integer(1283);
	public static final Integer MOVIE_DIRECTOR = new Integer(1284);

	public AudioAnn addAudioAnn() 
	  throws InvalidAnnAttributeException 
	{
		AudioAnn ann = new AudioAnn();
		try {
		  addSubAnnotation(ann);
		} catch (IOException e) {}
		try {
		  ann.setParser(m_prsrInst);
		  ann.setSource(m_url);
		} catch (Exception e) {}
        // Failures above are swallowed, but setAttribute may still throw
        // InvalidAnnAttributeException to the caller.
        String szTemp = (String)getAttribute(MEDIA_SOURCE_FILE_FORMAT);     
        ann.setAttribute(MEDIA_SOURCE_FILE_FORMAT, szTemp);
		return(ann);
	}
	
	public TextAnn addTextAnn()
	  throws InvalidAnnAttributeException 
	{
		TextAnn ann = new TextAnn();
		try {
		  addSubAnnotation(ann);
		} catch (IOException e) {}
		try {
		  // Text children also get the player name the factory holds for text/plain.
		  String playerName = getAnnFactory().getPlayerName("text/plain");
		  ann.setParser(m_prsrInst);
		  ann.setSource(m_url);
		  ann.setPlayerName(playerName);
		} catch (Exception e) {}
        String szTemp = (String)getAttribute(MEDIA_SOURCE_FILE_FORMAT);     
        ann.setAttribute(MEDIA_SOURCE_FILE_FORMAT, szTemp);		
		return(ann);
	}

	public VideoAnn addVideoAnn()
	  throws InvalidAnnAttributeException 
	{
		VideoAnn ann = new VideoAnn();
		try {
		  addSubAnnotation(ann);
		} catch (IOException e) {}
		try {
		  ann.setParser(m_prsrInst);
		  ann.setSource(m_url);
		} catch (Exception e) {}
        String szTemp = (String)getAttribute(MEDIA_SOURCE_FILE_FORMAT);     
        ann.setAttribute(MEDIA_SOURCE_FILE_FORMAT, szTemp);		
        // Only video children also inherit the format code.
        szTemp = (String)getAttribute(MEDIA_SOURCE_FILE_FORMAT_CODE);
        ann.setAttribute(MEDIA_SOURCE_FILE_FORMAT_CODE, szTemp);
		return(ann);		
	}
}
