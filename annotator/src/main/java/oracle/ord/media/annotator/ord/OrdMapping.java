package oracle.ord.media.annotator.ord;

import java.io.IOException;

import oracle.ord.media.annotator.annotations.Annotation;
import oracle.ord.media.annotator.utils.Utils;

/**
 * A base class to contain annotation's specific Ordsys-mapping information.
 *
 */
public abstract class OrdMapping
{
	public static class OrdMappingException extends Exception
	{
		public OrdMappingException(String szMessage)
		{
			super(szMessage);
		}
	}

	public abstract String generateStatement(Annotation ann) throws IOException;

	/**
	 * Returns a OrdAnnMap object that is responsible for generating the
	 *	annotation specific ORD-statements.
	 *
	 * @param ann
	 * @return the OrdAnnMap object that will generate the ORD-statements
	 */
	public static OrdAnnMap getOrdAnnMap(Annotation ann)
		throws OrdMappingException
	{
		String szShortName = Utils.GetShortName(ann.getClass().getName());
		OrdAnnMap oamRes = null;

		if (ann.getParent() == null)
		{
			if ( szShortName.equals("AudioAnn") )
			{
				oamRes = new OrdAudioAnnMap(ann);
			}
			else if (szShortName.equals("VideoAnn"))
			{
				oamRes = new OrdVideoAnnMap(ann);
			}
			else
			{
				oamRes = null;
			}
		}

		if (oamRes == null)
		{
			// Check the other points
			if ( szShortName.equals("MovieAnn") )
			{
				oamRes = new OrdVideoAnnMap(ann);
			}
			else if ( szShortName.equals("AudioCDTrackAnn") )
			{
				oamRes = new OrdAudioAnnMap(ann);
			}
			else
			{
				throw new OrdMappingException("No ORD mapping defined for Annotation " + szShortName);
			}
		}
		return oamRes;
	}
}
