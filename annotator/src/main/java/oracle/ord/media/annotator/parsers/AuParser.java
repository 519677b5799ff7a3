/*
 * Reads the header of an AU audio file from m_madisResource and records its file format, encoding,
 * sample layout and the text stored in the header on the annotation. The constructor fills a table
 * that maps each encoding code to a description and a short code. parse checks the magic value and
 * the header size, then reads the remaining header integers and the user data up to the data
 * offset. While it reads, it reports byte positions to the task manager. It then looks up the
 * encoding, derives the bits per sample and calls saveToAnnotation. extractSamples only reports
 * that no samples are extracted and closes the task.
 */
package oracle.ord.media.annotator.parsers;

import java.io.EOFException;
import java.io.IOException;
import java.util.Hashtable;

import oracle.ord.media.annotator.annotations.Annotation;
import oracle.ord.media.annotator.annotations.AudioAnn;
import oracle.ord.media.annotator.utils.Status;

/**
 * <h3><b>Summary</b></h3><p>
 * This parser can be used in conjunction with the Annotator to extract
 * meta-data information from AU media files.
 * </p><p>
 * <b>Exceptions:</b><br>
 * The exceptions thrown depend on the base functionality. Refer to the
 * generic Parser interface and the Annotation implementation for more
 * details.
 * </p>
 */
public class AuParser extends Parser
{
    // Format codes
    private static final Integer SND_FORMAT_UNSPECIFIED		= new Integer(0);        // 00 unspecified format
    private static final Integer SND_FORMAT_MULAW_8			= new Integer(1);        // 01 8-bit mu-law samples
    private static final Integer SND_FORMAT_LINEAR_8		= new Integer(2);        // 02 8-bit linear samples
    private static final Integer SND_FORMAT_LINEAR_16		= new Integer(3);        // 03 16-bit linear samples
    private static final Integer SND_FORMAT_LINEAR_24		= new Integer(4);        // 04 24-bit linear samples
    private static final Integer SND_FORMAT_LINEAR_32		= new Integer(5);        // 05 32-bit linear samples
    private static final Integer SND_FORMAT_FLOAT			= new Integer(6);        // 06 floating-point samples
    private static final Integer SND_FORMAT_DOUBLE			= new Integer(7);        // 07 double-precision float samples
    private static final Integer SND_FORMAT_INDIRECT		= new Integer(8);        // 08 fragmented sampled data
    private static final Integer SND_FORMAT_NESTED			= new Integer(9);        // 09 nested format
    private static final Integer SND_FORMAT_DSP_CORE		= new Integer(10);       // 10 DSP program
    private static final Integer SND_FORMAT_DSP_DATA_8		= new Integer(11);       // 11 8-bit fixed-point samples
    private static final Integer SND_FORMAT_DSP_DATA_16		= new Integer(12);       // 12 16-bit fixed-point samples
    private static final Integer SND_FORMAT_DSP_DATA_24		= new Integer(13);       // 13 24-bit fixed-point samples
    private static final Integer SND_FORMAT_DSP_DATA_32		= new Integer(14);       // 14 32-bit fixed-point samples
    private static final Integer SND_FORMAT_UNKNOWN			= new Integer(15);       // 15 unknown format
    private static final Integer SND_FORMAT_DISPLAY			= new Integer(16);       // 16 non-audio display data
    private static final Integer SND_FORMAT_MULAW_SQUELCH	= new Integer(17);       // 17 squelch format
    private static final Integer SND_FORMAT_EMPHASIZED		= new Integer(18);       // 18 16-bit linear with emphasis
    private static final Integer SND_FORMAT_COMPRESSED		= new Integer(19);       // 19 16-bit linear with compression
    private static final Integer SND_FORMAT_COMPRESSED_EMPHASIZED
															= new Integer(20);       // 20 A combination of the two above
    private static final Integer SND_FORMAT_DSP_COMMANDS	= new Integer(21);       // 21 Music Kit DSP commands
    private static final Integer SND_FORMAT_DSP_COMMANDS_SAMPLES
															= new Integer(22);       // 22 DSP commands samples
    private static final Integer SND_FORMAT_ADPCM_G721		= new Integer(23);		// 23
    private static final Integer SND_FORMAT_ADPCM_G722		= new Integer(24);		// 24
    private static final Integer SND_FORMAT_ADPCM_G723_3	= new Integer(25);		// 25
    private static final Integer SND_FORMAT_ADPCM_G723_5	= new Integer(26);		// 26
    private static final Integer SND_FORMAT_ALAW_8			= new Integer(27);		// 27

    /**
     * Keyed by the Integer encoding codes 0 to 27 and filled once by the constructor. parse looks
     * an entry up with a new Integer, which matches because Integer keys compare by value. A code
     * outside that range finds no entry.
     */
    private Hashtable m_htFormatInfo = new Hashtable();

    /**
     * Set by parse to 8, 16, 24, 32 or 64, or to -1 when the encoding is not in any branch of the
     * size ladder.
     */
    private int m_iBitsPerSample;
    private int m_iSampleRate;
    private int m_iChannelCount;

    /**
     * Stays null when the header's encoding has no table entry; saveToAnnotation then leaves out
     * the encoding attributes.
     */
    private FormatInfo m_fiFormatInfo;
    /**
     * Holds the bytes between the 24-byte fixed header and the data offset, read as text; it is
     * empty when the offset is exactly 24.
     */
    private String m_szUserData;

    /**
     * Constructor.
     */
    public AuParser()
    {
        // The table must be filled before parse runs, because parse only looks entries up and
        // never adds them.
        FillFormatHashTable();
    }

    /**
     * Utility function.
     */
    private void FillFormatHashTable()
    {
        m_htFormatInfo.put(SND_FORMAT_UNSPECIFIED,				new FormatInfo("unspecified format", "UNSPECIFIED"));
        m_htFormatInfo.put(SND_FORMAT_MULAW_8,					new FormatInfo("8-bit mu-law samples", "MULAW"));
        m_htFormatInfo.put(SND_FORMAT_LINEAR_8,					new FormatInfo("8-bit linear samples", "LINEAR"));
        m_htFormatInfo.put(SND_FORMAT_LINEAR_16,				new FormatInfo("16-bit linear samples", "LINEAR"));
        m_htFormatInfo.put(SND_FORMAT_LINEAR_24,				new FormatInfo("24-bit linear samples", "LINEAR"));
        m_htFormatInfo.put(SND_FORMAT_LINEAR_32,				new FormatInfo("32-bit linear samples", "LINEAR"));
        m_htFormatInfo.put(SND_FORMAT_FLOAT,					new FormatInfo("floating-point samples", "FLOAT"));
        m_htFormatInfo.put(SND_FORMAT_DOUBLE,					new FormatInfo("double-precision float samples", "DOUBLE"));
        m_htFormatInfo.put(SND_FORMAT_INDIRECT,					new FormatInfo("fragmented sampled data", "FRAGMENTED"));
        m_htFormatInfo.put(SND_FORMAT_NESTED,					new FormatInfo("nested format", "NESTED"));
        m_htFormatInfo.put(SND_FORMAT_DSP_CORE,					new FormatInfo("DSP program", "DSP_CORE"));
        m_htFormatInfo.put(SND_FORMAT_DSP_DATA_8,				new FormatInfo("8-bit fixed-point samples", "DSP_DATA"));
        m_htFormatInfo.put(SND_FORMAT_DSP_DATA_16,				new FormatInfo("16-bit fixed-point samples", "DSP_DATA"));
        m_htFormatInfo.put(SND_FORMAT_DSP_DATA_24,				new FormatInfo("24-bit fixed-point samples", "DSP_DATA"));
        m_htFormatInfo.put(SND_FORMAT_DSP_DATA_32,				new FormatInfo("32-bit fixed-point samples", "DSP_DATA"));
        m_htFormatInfo.put(SND_FORMAT_UNKNOWN,					new FormatInfo("unknown au's format", "UNKNOWN"));
        m_htFormatInfo.put(SND_FORMAT_DISPLAY,					new FormatInfo("non-audio display data", "DISPLAY"));
        m_htFormatInfo.put(SND_FORMAT_MULAW_SQUELCH,			new FormatInfo("squelch format", "MULAW_SQUELCH"));
        m_htFormatInfo.put(SND_FORMAT_EMPHASIZED,				new FormatInfo("16-bit linear with emphasis", "EMPHASIZED"));
        m_htFormatInfo.put(SND_FORMAT_COMPRESSED,				new FormatInfo("16-bit linear with compression", "COMPRESSED"));
        m_htFormatInfo.put(SND_FORMAT_COMPRESSED_EMPHASIZED,	new FormatInfo("16-bit linear with emphasis and compression", "COMPRESSED_EMPHASIZED"));
        m_htFormatInfo.put(SND_FORMAT_DSP_COMMANDS,				new FormatInfo("Music Kit DSP commands", "DSP_COMMANDS"));
        m_htFormatInfo.put(SND_FORMAT_DSP_COMMANDS_SAMPLES,		new FormatInfo("DSP commands samples", "DSP_COMMANDS_SAMPLES"));
        m_htFormatInfo.put(SND_FORMAT_ADPCM_G721,				new FormatInfo("adpcm G721", "ADPCM_G721"));
        m_htFormatInfo.put(SND_FORMAT_ADPCM_G722,				new FormatInfo("adpcm G722", "ADPCM_G722"));
        m_htFormatInfo.put(SND_FORMAT_ADPCM_G723_3,				new FormatInfo("adpcm G723_3", "ADPCM_G723_3"));
        m_htFormatInfo.put(SND_FORMAT_ADPCM_G723_5,				new FormatInfo("adpcm G723_5", "ADPCM_G723_5"));
        // Each of the 28 codes declared above appears once. Several codes share a short code, such
        // as LINEAR for 8-, 16-, 24- and 32-bit linear, so the description is what tells them
        // apart.
        m_htFormatInfo.put(SND_FORMAT_ALAW_8,					new FormatInfo("8-bit a-law samples", "ALAW"));
    }

    /**
     * AU does not support any sample extraction; this only reports
     * that and finishes the task.
     */
    public void extractSamples() throws ParserException
    {
        m_sStatus.Report(Status.MODE_STATUS, "AuParser does not support any sample extraction.");
        // The task is closed here too, so a caller waiting on the task manager finishes even
        // though no samples are extracted.
        m_annTaskMan.done();
    }

    /**
     * Parses the specified AU file.
     */
    public void parse() throws ParserException, Parser.AnnSaveException
    {
        // The first integer must equal the fixed AU magic value. Any other value stops parsing
        // with a FileFormatException before anything else is read.
        try
            {
            // Check magic word
            if (m_madisResource.readInt() != 0x2e736e64)
                throw new ParserException(new Parser.FileFormatException(),
                                          "Expecting a Next/Sun au formatted file");

            // The data offset is also used as the length of the progress task and to work out how
            // many user-data bytes follow the fixed header.
            int iDataOffset = m_madisResource.readInt();
            int iEncoding;

            // The header is at least 24 bytes long
            if (iDataOffset < 24)
                throw new ParserException(new Parser.FileFormatException(),
                                          "Invalid AU header size");

            // Progress counts bytes read. iTskCnt starts at 1, so the first increment reports 8,
            // the bytes taken by the magic value and the offset. Each later field adds 4 (12, 16,
            // 20, 24), and the user data brings it to the offset itself, for example 40 on a range
            // of 0 to 40.
            int iTskCnt = 1;

            m_annTaskMan.setTask(0, iDataOffset);

            // Parse header
            m_annTaskMan.setTaskCurrent( ++iTskCnt * 4, "Parsing AU Header...");

            // data size, not used
            m_madisResource.readInt();
            m_annTaskMan.setTaskCurrent( ++iTskCnt * 4);

            iEncoding		= m_madisResource.readInt();
            m_annTaskMan.setTaskCurrent( ++iTskCnt * 4);

            m_iSampleRate	= m_madisResource.readInt();
            m_annTaskMan.setTaskCurrent( ++iTskCnt * 4);

            m_iChannelCount = m_madisResource.readInt();
            m_annTaskMan.setTaskCurrent( ++iTskCnt * 4);

            // Everything after the six fixed header integers, up to the data offset, is user data.
            // An offset of 28 gives 4 bytes, and an offset of 24 gives readUserData(0), which
            // returns an empty string.
            m_szUserData    = readUserData(iDataOffset - 24);
            m_annTaskMan.setTaskCurrent( iDataOffset);

            // The task is closed once the header bytes are consumed. The format lookup and the
            // size ladder below only use values already read.
            m_annTaskMan.done();

            // Get format info
            m_fiFormatInfo = (FormatInfo) m_htFormatInfo.get(new Integer(iEncoding));

            // Determine bits per sample
            m_iBitsPerSample = 0;
            // Bits per sample follow from the encoding code. For example, 3 (16-bit linear) gives
            // 16, 6 (float) gives 32 and 7 (double) gives 64. Codes such as 0, 9 and 23 to 26
            // match no branch and give -1.
            if (iEncoding == SND_FORMAT_MULAW_8.intValue() ||
                iEncoding == SND_FORMAT_LINEAR_8.intValue() ||
                iEncoding == SND_FORMAT_DSP_DATA_8.intValue() ||
                iEncoding == SND_FORMAT_ALAW_8.intValue()
               )
                {
                m_iBitsPerSample = 8;
                }
            else if (iEncoding == SND_FORMAT_LINEAR_16.intValue() ||
                     iEncoding == SND_FORMAT_DSP_DATA_16.intValue() ||
                     iEncoding == SND_FORMAT_EMPHASIZED.intValue() ||
                     iEncoding == SND_FORMAT_COMPRESSED.intValue() ||
                     iEncoding == SND_FORMAT_COMPRESSED_EMPHASIZED.intValue()
                    )
                {
                m_iBitsPerSample = 16;
                }
            else if (iEncoding == SND_FORMAT_LINEAR_24.intValue() ||
                     iEncoding == SND_FORMAT_DSP_DATA_24.intValue()
                    )
                {
                m_iBitsPerSample = 24;
                }
            else if (iEncoding == SND_FORMAT_LINEAR_32.intValue() ||
                     iEncoding == SND_FORMAT_DSP_DATA_32.intValue() ||
                     iEncoding == SND_FORMAT_FLOAT.intValue()
                    )
                {
                m_iBitsPerSample = 32;
                }
            else if (iEncoding == SND_FORMAT_DOUBLE.intValue())
                {
                m_iBitsPerSample = 64;
                }
            else
                m_iBitsPerSample = -1;

            }
        catch (EOFException e)
            {
            // EOFException is caught before the general IOException because it is a subclass of
            // it. A file that ends inside the header is therefore reported as a format error, not
            // as a read failure.
            throw new ParserException(new Parser.FileFormatException(),
                                          "Fileformat not correct");
            }
        catch (IOException e)
            {
            throw new ParserException(e,
                                      "IOException raised while reading from input stream");
            }

        // Reached only after the whole header has been read. Every failure above throws first, so
        // parse writes nothing to the annotation on error.
        saveToAnnotation();
    }

    /**
     * Reads the user data block in pieces so that storage grows only
     * with the data actually present in the file.
     */
    private String readUserData(int iLength) throws IOException
    {
        // Reads at most 4096 bytes per call. For example, a length of 10000 is read as 4096, 4096
        // and 1808. A length of zero skips the loop and returns an empty string.
        StringBuffer sbData = new StringBuffer();
        int iRemaining = iLength;

        while (iRemaining > 0)
            {
            int iChunk = Math.min(iRemaining, 4096);
            sbData.append(m_madisResource.readString(iChunk));
            iRemaining -= iChunk;
            }

        return sbData.toString();
    }

    /**
     * Saves parsed attributes to the annotation.
     */
    public void saveToAnnotation() throws ParserException, Parser.AnnSaveException
    {
        try
            {
            // The file-format attributes are set for every parsed file. The encoding pair below
            // depends on whether the header's code had a table entry.
            m_annInst.setAttribute(Annotation.MEDIA_SOURCE_FILE_FORMAT,	"Next/Sun audio file format");
            m_annInst.setAttribute(Annotation.MEDIA_SOURCE_FILE_FORMAT_CODE,	"AUFF");

            if (m_fiFormatInfo != null)
                {
                m_annInst.setAttribute(Annotation.MEDIA_FORMAT_ENCODING,	m_fiFormatInfo.getFormatString());
                m_annInst.setAttribute(Annotation.MEDIA_FORMAT_ENCODING_CODE,	m_fiFormatInfo.getFormatCode());
                }

            m_annInst.setAttribute(Annotation.MEDIA_USER_DATA,	m_szUserData);
            // The bits per sample is stored even when it is -1. Sample rate and channel count are
            // stored exactly as read from the header.
            m_annInst.setAttribute(AudioAnn.AUDIO_BITS_PER_SAMPLE, new Integer(m_iBitsPerSample));
            m_annInst.setAttribute(AudioAnn.AUDIO_SAMPLE_RATE, new Integer(m_iSampleRate));
            m_annInst.setAttribute(AudioAnn.AUDIO_NUM_CHANNELS, new Integer(m_iChannelCount));
            }
        catch (Annotation.InvalidAnnAttributeException e)
            {
            // An attribute that the annotation rejects becomes an AnnSaveException, which parse
            // passes on to its caller unchanged.
            throw new Parser.AnnSaveException(e,
                                          "Failed to set invalid annotation attribute");
            }

    }

    /**
     * Pairs a readable description with a short format code for one encoding. Both are set in the
     * constructor and only read afterwards.
     */
    private class FormatInfo
    {
        private String m_szFormatString;
        private String m_szFormatCode;

        public FormatInfo(String szFormatString, String szFormatCode)
        {
            m_szFormatString = szFormatString;
            m_szFormatCode = szFormatCode;
        }

        public String getFormatCode()
        {
            return m_szFormatCode;
        }

        public String getFormatString()
        {
            return m_szFormatString;
        }

    }
};
