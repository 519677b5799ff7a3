package oracle.ord.media.annotator.parsers.mov;

import java.util.Vector;

import oracle.ord.media.annotator.annotations.Annotation;

// A Simple class to hold information of a sample extraction request that can be 
// contained in a vector
public class SampleExtractionRequest
{
    public Annotation m_annInst;
    public int m_iSampleStartTime;
    public int m_iSampleDuration;
    public long m_lSampleOffset;
    public int m_iSampleLength;
    public ExtractedSampleCallBack m_escb;
    
    public SampleExtractionRequest(Annotation annInst, int iSampleStartTime, int iSampleDuration, long lSampleOffset, int iSampleLength,
        ExtractedSampleCallBack escb)
    {
        m_annInst = annInst;
        m_iSampleStartTime = iSampleStartTime;
        m_iSampleDuration = iSampleDuration;
        m_lSampleOffset = lSampleOffset;
        m_iSampleLength = iSampleLength;
        m_escb = escb;
    }
    
    public static void AddSortedRequest(Vector vctSampleRequests, SampleExtractionRequest serMine)
    {
        SampleExtractionRequest serQueued = null;
        
        // Linear search of sorted vector to find the insertion point.
        // NOTE: We want the sort to be stable so sample which have been
        // added to the vector earlier are extracted earlier when their sample
        // offsets are the same. For these cases, we break out of the search
        // only when the request's sample offset is actually larger, not
        // larger-or-equal.
        int i = 0;
        for (i = 0; i < vctSampleRequests.size(); i++)
        {
            serQueued = (SampleExtractionRequest)vctSampleRequests.elementAt(i);
            if( serQueued.m_lSampleOffset > serMine.m_lSampleOffset)
                break;
        }
        
        vctSampleRequests.insertElementAt(serMine, i);
    }
}
