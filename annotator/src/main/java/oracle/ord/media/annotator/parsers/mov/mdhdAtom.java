/*
 * Reads the media header atom, which holds a track's creation and modification dates, time scale,
 * duration, language and quality. It then reports the duration in whole seconds. ParseAtom fills
 * the public fields in file order, inside a block bounded by the atom's remaining size. Print and
 * SaveIntoAnnotation read those fields afterwards, and other atoms read the time scale directly.
 */
package oracle.ord.media.annotator.parsers.mov;

import java.io.IOException;
import java.util.Date;

import oracle.ord.media.annotator.annotations.Annotation;
import oracle.ord.media.annotator.parsers.QtParser;
import oracle.ord.media.annotator.utils.FourCC;
import oracle.ord.media.annotator.utils.MADataInputStream;
import oracle.ord.media.annotator.utils.QTLanguage;
import oracle.ord.media.annotator.utils.Utils;

public class mdhdAtom extends Atom
{

    public mdhdAtom(FourCC fcc, int iAtomSize, QtParser qtp)
    {
        super(fcc, iAtomSize, qtp);
    }

    public long ParseAtom(MADataInputStream mdis)
        throws IOException
    {
        mdis.startBlock(m_iSizeLeft);
        m_cVersion = mdis.readByte();
        // These three bytes are the flags that follow the version byte in the QuickTime header
        // layout.
        mdis.skipBytes(3);
        m_dCreationTime = mdis.readDate();
        m_dModificationTime = mdis.readDate();
        m_iTimeScale = mdis.readInt();
        m_iDuration = mdis.readInt();
        m_qtLanguage = mdis.readQTLanguage();
        m_sQuality = mdis.readShort();
        mdis.endBlock(m_fccAtom);
        return m_iAtomSize;
    }

    public void Print()
    {
        super.Print();
        // Integer division by the time scale gives whole seconds. For example, a duration of 90000
        // at a time scale of 600 gives 150.
        String sDuration = Utils.Time2String(m_iDuration / m_iTimeScale);
        Print((new StringBuffer("\t Version: \t\t")).append(m_cVersion).append("\n").append("\t Creation Time: \t").append(m_dCreationTime).append("\n").append("\t Modification Time: \t").append(m_dModificationTime).append("\n").append("\t Time Scale: \t\t").append(m_iTimeScale).append("\n").append("\t Duration: \t\t").append(sDuration).append("\n").append("\t Language: \t\t").append(m_qtLanguage).append("\n").append("\t Quality: \t\t").append(m_sQuality).toString());
    }

    public void SaveIntoAnnotation(Annotation ann)
        throws Annotation.InvalidAnnAttributeException
    {
        // A null annotation is logged and ignored rather than raised.
        if(ann == null)
        {
            Print("Annotation is null");
            return;
        }
        // Each date is stored only when it was read as non-null. The duration and language are
        // always stored.
        if(m_dCreationTime != null)
            ann.setAttribute(Annotation.MEDIA_CREATION_TIME, m_dCreationTime);
        if(m_dModificationTime != null)
            ann.setAttribute(Annotation.MEDIA_MODIFICATION_TIME, m_dModificationTime);
        ann.setAttribute(Annotation.MEDIA_DURATION, new Long(m_iDuration / m_iTimeScale));
        ann.setAttribute(Annotation.MEDIA_LANGUAGE, m_qtLanguage);
    }

    public byte m_cVersion;
    public Date m_dCreationTime;
    public Date m_dModificationTime;
    /**
     * Units per second for this track. The frame-rate and sample-time conversions elsewhere divide
     * by it.
     */
    public int m_iTimeScale;
    public int m_iDuration;
    public QTLanguage m_qtLanguage;
    public short m_sQuality;
}
