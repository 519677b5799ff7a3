/*
 * Receives one extracted sample, with its annotation, timing, size and bytes, and may fail with a
 * ParserException.
 */
package oracle.ord.media.annotator.parsers.mov;

import oracle.ord.media.annotator.annotations.Annotation;
import oracle.ord.media.annotator.parsers.Parser;

public interface ExtractedSampleCallBack
{
    public void OnSampleExtracted(Annotation ann ,  int iSampleStartTime , int iSampleDuration, int iSampleSize, byte[] abSample ) throws Parser.ParserException;
}
