package oracle.ord.media.annotator.parsers.mov;

import oracle.ord.media.annotator.annotations.Annotation;
import oracle.ord.media.annotator.parsers.Parser;

public interface ExtractedSampleCallBack
{
    public void OnSampleExtracted(Annotation alvInd ,  int iPicDuration , int iSampSize, int iSampTime, byte[] byarPicData ) throws Parser.ParserException;
}
