/*
 * Maps an audio annotation onto the ORDSYS.ORDAudio type. OrdMapping picks this map for a root
 * AudioAnn and for any AudioCDTrackAnn. OrdSQLGenerator then calls generateOrdSQL with the PL/SQL
 * variable name "source" to fill the body of its block. The emitted setters hold ${...}
 * placeholders that name annotation attributes rather than their values, and nothing here fills
 * them in.
 */
package oracle.ord.media.annotator.ord;

import oracle.ord.media.annotator.annotations.Annotation;
import oracle.ord.media.annotator.annotations.AudioAnn;

/**
 * A map to contain any audio meta data annotation's specific ORD-mapping information.
 *
 */
public class OrdAudioAnnMap extends OrdAnnMap
{
	public OrdAudioAnnMap(Annotation annInst)
	{
		super(annInst);
	}

	/**
	 * The description and MIME type lines are always emitted, while every other setter is added
	 * only when its attribute is non-null. For example, prefix "source" with only the channel
	 * count set yields three lines: setDescription, setMimeType and setNumberOfChannels.
	 */
	public String generateOrdSQL(String szPrefix)
	{
		String szRes = new String();
		szRes = szPrefix + ".setDescription('${Annotation.MEDIA_SOURCE_FILENAME}'); \n";
		szRes += szPrefix + ".setMimeType('${Annotation.MEDIA_SOURCE_MIME_TYPE}'); \n";

		if (m_annInst.getAttribute(Annotation.MEDIA_SOURCE_FILE_FORMAT) != null)
		{
			szRes += szPrefix +
					 ".setFormat('${Annotation.MEDIA_SOURCE_FILE_FORMAT}'); \n";
		}
		if (m_annInst.getAttribute(Annotation.MEDIA_FORMAT_ENCODING) != null)
		{
			szRes += szPrefix +
					 ".setCompressionType('${Annotation.MEDIA_FORMAT_ENCODING}'); \n";
		}
		if ( m_annInst.getAttribute(AudioAnn.AUDIO_NUM_CHANNELS) != null )
		{
			szRes += szPrefix +
					 ".setNumberOfChannels(${AudioAnn.AUDIO_NUM_CHANNELS}); \n";
		}
		if ( m_annInst.getAttribute(AudioAnn.AUDIO_SAMPLE_RATE) != null )
		{
			szRes += szPrefix +
					 ".setSamplingRate(${AudioAnn.AUDIO_SAMPLE_RATE}); \n";
		}
		if ( m_annInst.getAttribute(AudioAnn.AUDIO_BITS_PER_SAMPLE) != null )
		{
			szRes += szPrefix +
					 ".setSampleSize(${AudioAnn.AUDIO_BITS_PER_SAMPLE}); \n";
		}
		if ( m_annInst.getAttribute(Annotation.MEDIA_DURATION) != null )
		{
			szRes += szPrefix +
					 ".setAudioDuration(${Annotation.MEDIA_DURATION}); \n";
		}
		return szRes;
	}

	public String getOrdType()
	{
		return "ORDSYS.ORDAudio";
	}

	/**
	 * True only for the eight attribute codes that generateOrdSQL may reference, each compared by
	 * its int value.
	 */
	public boolean isUsedBy(int iAnnCode)
	{
		return ((iAnnCode == Annotation.MEDIA_SOURCE_FILENAME.intValue())
			|| (iAnnCode == Annotation.MEDIA_SOURCE_FILE_FORMAT.intValue())
			|| (iAnnCode == Annotation.MEDIA_SOURCE_MIME_TYPE.intValue())
			|| (iAnnCode == Annotation.MEDIA_FORMAT_ENCODING.intValue())
			|| (iAnnCode == Annotation.MEDIA_DURATION.intValue())
			|| (iAnnCode == AudioAnn.AUDIO_NUM_CHANNELS.intValue())
			|| (iAnnCode == AudioAnn.AUDIO_SAMPLE_RATE.intValue())
			|| (iAnnCode == AudioAnn.AUDIO_BITS_PER_SAMPLE.intValue()));
	}
}
