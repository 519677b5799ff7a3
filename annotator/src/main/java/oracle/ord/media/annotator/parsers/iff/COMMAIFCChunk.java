/*
 * Reads the AIFC form of the common chunk: the AIFF fields parsed by the superclass, then a
 * compression FourCC and a Pascal-string compressor name. When dumping, it overwrites the encoding
 * attributes the superclass just wrote with these values.
 */
package oracle.ord.media.annotator.parsers.iff;

import java.io.IOException;

import oracle.ord.media.annotator.annotations.Annotation;
import oracle.ord.media.annotator.utils.FourCC;
import oracle.ord.media.annotator.utils.MADataInputStream;

/** 
 * Common chunk for AIFC files.
 */
public class COMMAIFCChunk extends COMMChunk
{
  public COMMAIFCChunk(FourCC fccIdent, long lSize) throws IOException
  {
    super(fccIdent, lSize);
  }

  public void DumpToAnnotation() throws Annotation.InvalidAnnAttributeException
  {
    super.DumpToAnnotation();
    
    Annotation ann = ms_gParser.getAnnotation();
    if (ann == null)
      return;
    // This replaces the fixed uncompressed description set by super.DumpToAnnotation, which is why
    // the superclass call must come first.
    ann.setAttribute(Annotation.MEDIA_FORMAT_ENCODING, m_szCompressionName);
    
    // Set the encoding_code to TWOS if the compression type is NONE
    String szCompType = m_fccCompressionType.toString().toUpperCase();
    // An uncompressed AIFC stream, tagged NONE in any letter case, is reported with the same TWOS
    // code the plain AIFF chunk uses.
    if (szCompType.equals("NONE"))
      szCompType = "TWOS";
    ann.setAttribute(Annotation.MEDIA_FORMAT_ENCODING_CODE, szCompType);         
  }

  public void Parse(MADataInputStream istr) throws IOException
  {
    super.Parse(istr);
    // This must follow super.Parse because the compression fields come after the four AIFF fields
    // in the chunk body.
    m_fccCompressionType = istr.readFourCC();
    m_szCompressionName = istr.readPascalString();
  }

  public void Print()
  {
    super.Print();
    Print("\t Compression Type: \t" + m_fccCompressionType);
    Print("\t Compressor Name: \t" + m_szCompressionName);
  }

  FourCC  m_fccCompressionType;
  String  m_szCompressionName;
}
