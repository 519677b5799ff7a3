/*
 * Reads the sound-specific fields of a sample description: channel count, bits per sample and a
 * 32-bit fixed-point sample rate. SaveIntoAnnotation writes them into an annotation after the
 * common format code.
 */
package oracle.ord.media.annotator.parsers.mov;

import java.io.IOException;

import oracle.ord.media.annotator.annotations.Annotation;
import oracle.ord.media.annotator.annotations.AudioAnn;
import oracle.ord.media.annotator.parsers.CONST;
import oracle.ord.media.annotator.utils.FixedPoint32;
import oracle.ord.media.annotator.utils.FourCC;
import oracle.ord.media.annotator.utils.MADataInputStream;

public class SoundSampDesc extends SampDesc
{
    
  short m_sNumChannels;
  short m_sSampleSize; /* in bits e.g. 8-bit compressed, 16-bit uncomp */
  FixedPoint32 m_fpSampleRate; /* f.32 e.g. 44100 for 16-bit */
  
  public SoundSampDesc(MADataInputStream mads) throws IOException
  {
      super(mads);
  }
  
  public void Parse(MADataInputStream mads) throws IOException
  {
      // The fixed fields read below take 20 bytes, all inside a block of m_iSizeLeft bytes that
      // endBlock closes.
      mads.startBlock(m_iSizeLeft);
      
      mads.skipBytes(2);    /* version (unused) */
      mads.skipBytes(2);    /* revision level (unused) */
      mads.skipBytes(4);              /* vendor (unused) */
      m_sNumChannels = mads.readShort();
      m_sSampleSize = mads.readShort();
      mads.skipBytes(2); /* compression ID (mostly unused) */
      mads.skipBytes(2); /* packet size (unused) */
      // The sample rate is a 32-bit fixed-point value, read as a FixedPoint32.
      m_fpSampleRate = mads.readFixedPoint32();
      mads.endBlock(new FourCC(CONST.MEDIATYPE_soun));
  }
  
  public void Print()
  {
      super.Print();
      Print("\t Number of Channels: \t" + m_sNumChannels);
      Print("\t Sample Size: \t\t" + m_sSampleSize);
      Print("\t Sample Rate: \t\t" + m_fpSampleRate);
  }
  
  public void SaveIntoAnnotation(Annotation ann) throws Annotation.InvalidAnnAttributeException
  {
      // A null annotation is reported and skipped, so not even the common format code is set.
      if (ann == null)
      {
          Print("Annotation is null");
          return;
      }
      // Save the common attributes
      super.SaveIntoAnnotation(ann);
      // Then the audio attributes
      ann.setAttribute(AudioAnn.AUDIO_NUM_CHANNELS, new Integer(m_sNumChannels));
      // The fixed-point sample rate is stored through its longValue, as a Long.
      ann.setAttribute(AudioAnn.AUDIO_SAMPLE_RATE, new Long(m_fpSampleRate.longValue()));
      ann.setAttribute(AudioAnn.AUDIO_BITS_PER_SAMPLE, new Integer(m_sSampleSize));
  }
}
