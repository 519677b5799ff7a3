/*
 * Reads the movie header atom. It fills in the version, dates, time scale, duration, preferred
 * rate and volume, and the preview and poster times, in the field order of the QuickTime movie
 * header. Bytes the annotator does not keep are skipped so the block ends exactly at the atom's
 * end. Print and SaveIntoAnnotation turn the time-scale values into whole seconds by integer
 * division. For example, a time scale of 600 and a duration of 36000 give 60 seconds.
 */
package oracle.ord.media.annotator.parsers.mov;

import java.io.IOException;
import java.util.Date;

import oracle.ord.media.annotator.annotations.Annotation;
import oracle.ord.media.annotator.parsers.QtParser;
import oracle.ord.media.annotator.utils.FixedPoint16;
import oracle.ord.media.annotator.utils.FixedPoint32;
import oracle.ord.media.annotator.utils.FourCC;
import oracle.ord.media.annotator.utils.MADataInputStream;
import oracle.ord.media.annotator.utils.Utils;

public class mvhdAtom extends Atom
{

    public mvhdAtom(FourCC fcc, int size, QtParser qtp)
    {
        super(fcc, size, qtp);
    }

    public long ParseAtom(MADataInputStream mdis)
        throws IOException
    {
        mdis.startBlock(m_iSizeLeft);
        m_cVersion = mdis.readByte();
        // Skips the three flag bytes that follow the version.
        mdis.skipBytes(3);
        m_dCreationTime = mdis.readDate();
        m_dModificationTime = mdis.readDate();
        m_iTimeScale = mdis.readInt();
        m_iDuration = mdis.readInt();
        m_fpPreferredRate = mdis.readFixedPoint32();
        m_fpPreferredVolume = mdis.readFixedPoint16();
        // Skips the 10 reserved bytes, then the 36-byte display matrix.
        mdis.skipBytes(10);
        mdis.skipBytes(36);
        m_iPreviewTime = mdis.readInt();
        m_iPreviewDuration = mdis.readInt();
        m_iPosterTime = mdis.readInt();
        // Skips the selection time, selection duration, current time and next track ID, 4 bytes
        // each.
        mdis.skipBytes(4);
        mdis.skipBytes(4);
        mdis.skipBytes(4);
        mdis.skipBytes(4);
        mdis.endBlock(m_fccAtom);
        return m_iAtomSize;
    }

    public void Print()
    {
        // The poster time is printed as a plain seconds count. The other times go through
        // Time2String.
        int iPosterTime = m_iPosterTime / m_iTimeScale;
        int iPreviewDuration = m_iPreviewDuration / m_iTimeScale;
        String sDuration = Utils.Time2String(m_iDuration / m_iTimeScale);
        String sPreviewTime = Utils.Time2String(m_iPreviewTime / m_iTimeScale);
        String sPreviewDuration = Utils.Time2String(iPreviewDuration);
        super.Print();
        Print((new StringBuffer("\t Version: \t\t")).append(m_cVersion).append("\n").append("\t Creation Time: \t").append(m_dCreationTime).append("\n").append("\t Modification Time: \t").append(m_dModificationTime).append("\n").append("\t Time Scale: \t\t").append(m_iTimeScale).append("\n").append("\t Duration: \t\t").append(sDuration).append("\n").append("\t Preferred Rate: \t").append(m_fpPreferredRate).append("\n").append("\t Preferred Volume: \t").append(m_fpPreferredVolume).append("\n").append("\t Preview Start Time: \t").append(sPreviewTime).append("\n").append("\t Preview Duration: \t").append(sPreviewDuration).append("\n").append("\t Poster Start Time: \t").append(iPosterTime).toString());
    }

    public void SaveIntoAnnotation(Annotation ann)
        throws Annotation.InvalidAnnAttributeException
    {
        // Both dates are stored without a null check, unlike in the track media header.
        ann.setAttribute(Annotation.MEDIA_CREATION_TIME, m_dCreationTime);
        ann.setAttribute(Annotation.MEDIA_MODIFICATION_TIME, m_dModificationTime);
        ann.setAttribute(Annotation.MEDIA_DURATION, new Long(m_iDuration / m_iTimeScale));
    }

    private byte m_cVersion;
    private Date m_dCreationTime;
    private Date m_dModificationTime;
    private int m_iTimeScale;
    private int m_iDuration;
    private FixedPoint32 m_fpPreferredRate;
    private FixedPoint16 m_fpPreferredVolume;
    private int m_iPreviewTime;
    private int m_iPreviewDuration;
    private int m_iPosterTime;
}
