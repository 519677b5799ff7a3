/*
 * Parses the common chunk of an AIFF file and copies its values into the current annotation as
 * audio attributes. The values are read in stream order: channel count, sample-frame count, sample
 * size and an extended-precision sample rate. The encoding is always recorded as uncompressed TWOS
 * here, and the AIFC subclass overwrites it afterwards.
 */
package oracle.ord.media.annotator.parsers.iff;

import java.io.IOException;

import oracle.ord.media.annotator.annotations.Annotation;
import oracle.ord.media.annotator.annotations.AudioAnn;
import oracle.ord.media.annotator.utils.Extended;
import oracle.ord.media.annotator.utils.FourCC;
import oracle.ord.media.annotator.utils.MADataInputStream;

/** 
 * Common chunk for AIFF/AIFC files.
 */
public class COMMChunk extends Chunk
{
  public COMMChunk(FourCC fccIdent, long lSize) throws IOException
  {
    super(fccIdent, lSize);
  }

  public void DumpToAnnotation() throws Annotation.InvalidAnnAttributeException
  {
    Annotation ann = ms_gParser.getAnnotation();
    // With no current annotation, nothing is written and the parsed values are kept only for
    // Print.
    if (ann == null)
      return;
    ann.setAttribute(AudioAnn.AUDIO_NUM_CHANNELS, new Integer(m_sNumChannels));
    ann.setAttribute(AudioAnn.AUDIO_SAMPLE_RATE, new Long(m_eSampleRate.longValue()));
     
    ann.setAttribute(AudioAnn.AUDIO_BITS_PER_SAMPLE, new Integer(m_sSampleSize));

    // setting encoding and encoding_code
    ann.setAttribute(Annotation.MEDIA_FORMAT_ENCODING,  new String("Standard AIFF Uncompressed"));
    ann.setAttribute(Annotation.MEDIA_FORMAT_ENCODING_CODE,  new String("TWOS"));
  }

  public void Parse(MADataInputStream istr) throws IOException
  {
    // Fields are read in exactly the order they appear in the chunk, so reordering these reads
    // would misalign every later value.
    m_sNumChannels = istr.readShort();
    // This is read as unsigned 32-bit into a long, so frame counts above 2^31 stay positive.
    m_ulNumSampleFrames = istr.readUnsignedInt();
    m_sSampleSize = istr.readShort();
    m_eSampleRate = istr.readExtended();
  }

  public void Print()
  {
    super.Print();
    Print("\t Channels: \t\t" + m_sNumChannels);
    Print("\t Number of Samples: \t" + m_ulNumSampleFrames);
    Print("\t Sample Rate: \t\t" + m_eSampleRate.longValue());
    Print("\t Sample Size: \t\t" + m_sSampleSize);
  }

  short     m_sNumChannels;
  long      m_ulNumSampleFrames;
  short     m_sSampleSize;
  Extended  m_eSampleRate;
  String    m_szTemp;
}
