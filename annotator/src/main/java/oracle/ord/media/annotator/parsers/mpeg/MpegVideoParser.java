package oracle.ord.media.annotator.parsers.mpeg;

import java.io.EOFException;
import java.io.IOException;

import oracle.ord.media.annotator.annotations.Annotation;
import oracle.ord.media.annotator.annotations.AudioAnn;
import oracle.ord.media.annotator.annotations.MovieAnn;
import oracle.ord.media.annotator.annotations.VideoAnn;
import oracle.ord.media.annotator.parsers.Parser;
import oracle.ord.media.annotator.utils.Status;

/**
 * This class processes MPEG-1 video streams and MPEG-1 system streams and
 * saves the audio and video properties found in them to the annotation.
 */
public class MpegVideoParser extends Parser
{
    //start codes used in parsered system stream.
    private static final int PACK_START_CODE            = 0x000001BA;
    private static final int SYSTEM_HEADER_START_CODE   = 0x000001BB;
    /**
     * This is compared with code >> 8, that is the 24-bit 0x000001 prefix.
     */
    private static final int PACKET_START_CODE_24       = 0x00000001;

    private static final int END_CODE                   = 0x000001B9;

    /**
     * Sentinel meaning no PTS has been seen yet.
     */
    private static final long NO_PTS_SET                = -1;

    //a first PTS value up to this many 90 kHz ticks is treated as time 0.
    private static final long EPSILON_PTS               = 45000;

    /**
     * Packet stream ids below this are treated as an invalid packet.
     */
    private static final int MIN_STREAM_CODE            = 0xbc;
    
    // definition for the stream type in MPEG-1 system stream 
    private static final byte MIN_AUDIO_STREAM_NO       = 0x00;

    private static final byte MAX_AUDIO_STREAM_NO       = 0x1F;

    private static final byte MIN_VIDEO_STREAM_NO       = 0x20;

    private static final byte MAX_VIDEO_STREAM_NO       = 0x2F;

    private static final int MPEG1_PRIVATE_STREAM2      = 0xbf;

    // Start code definitions
    private static final int VIDEO_PICTURE_START_CODE     = 0x00000100;
    private static final int VIDEO_SLICE_START_CODE_MIN   = 0x00000101;
    private static final int VIDEO_SLICE_START_CODE_MAX   = 0x000001AF;
    private static final int VIDEO_RESERVED_CODE_1        = 0x000001B0;
    private static final int VIDEO_RESERVED_CODE_2        = 0x000001B1;
    private static final int VIDEO_USER_DATA_START_CODE   = 0x000001B2;
    private static final int VIDEO_SEQUENCE_HEADER_CODE   = 0x000001B3;
    private static final int VIDEO_SEQUENCE_ERROR_CODE    = 0x000001B4;
    private static final int VIDEO_EXTENSION_START_CODE   = 0x000001B5;
    private static final int VIDEO_RESERVED_CODE_3        = 0x000001B6;
    private static final int VIDEO_SEQUENCE_END_CODE      = 0x000001B7;
    private static final int VIDEO_GROUP_START_CODE       = 0x000001B8;
    private static final int VIDEO_SYSTEM_START_CODE_MIN  = 0x000001B9;
    private static final int VIDEO_SYSTEM_START_CODE_MAX  = 0x000001FF;
    
    // Audio synchronized code related definitions
    private static final int AUDIO_SYNC_CODE            = 0xFFF00000;
    private static final int AUDIO_SYNC_CODE_MASK       = 0xFFF00000;

    private static final int AUDIO_ID_MASK              = 0x00080000;
    private static final int AUDIO_LAYER_MASK           = 0x00060000;
    private static final int AUDIO_PROTECT_MASK         = 0x00010000;
    private static final int AUDIO_BITRATE_MASK         = 0x0000F000;
    private static final int AUDIO_SAMP_FREQ_MASK       = 0x00000C00;
    private static final int AUDIO_PADDING_MASK         = 0x00000200;
    private static final int AUDIO_PRIVATE_MASK         = 0x00000100;
    private static final int AUDIO_MODE_MASK            = 0x000000C0;
    private static final int AUDIO_MODE_EXT_MASK        = 0x00000030;
    private static final int AUDIO_COPYRIGHT            = 0x00000008;
    private static final int AUDIO_ORIG_COPY            = 0x00000004;
    private static final int AUDIO_EMPHASIS             = 0x00000003;
    private static final byte AUDIO_CHAN_SINGLE         = 0x03;
    private static final byte AUDIO_CHAN_DUAL           = 0x02;
    private static final byte AUDIO_CHAN_JOINT          = 0x01;
    private static final byte AUDIO_CHAN_STEREO         = 0x00;

    // picture rate table
    private static final float VIDEO_PICTURE_RATE_TABLE[] = 
                {  0.0f,
                   23.976f,
                   24.0f,
                   25.0f,
                   29.97f,
                   30.0f,
                   50.0f,
                   59.94f,
                   60.0f,
                   -1.0f,
                   -1.0f,
                   -1.0f,
                   -1.0f,
                   -1.0f,
                   -1.0f,
                   -1.0f,
                   -1.0f 
                };


    // pel aspect ratio table
    private static final float VIDEO_PEL_ASPECT_RATIO_TABLE[] = 
                {  -1.0f,
                   1.0f, 
                   0.6735f,
                   0.7031f,
                   0.7615f,
                   0.8055f,
                   0.8437f,
                   0.8935f,
                   0.9157f,
                   0.9815f,
                   1.0255f,
                   1.0695f,
                   1.0950f,
                   1.1575f,
                   1.2015f,
                   -1.0f
                };

    // Bitrate table for audio
    private static int AUDIO_BITRATE_TABLE[][][] = 
                {
                    // MPEG-1
                    {
                        // Layer1
                        {
                            0,
                            32,
                            64,
                            96,
                            128,
                            160,
                            192,
                            224,
                            256,
                            288,
                            320,
                            352,
                            384,
                            416,
                            448,    
                        },
                        // Layer2
                        {
                            0,
                            32,
                            48,
                            56,
                            64,
                            80,
                            96,
                            112,
                            128,
                            160,
                            192,
                            224,
                            256,
                            320,
                            384,
                        },
                        // Layer3
                        {
                            0,
                            32,
                            40,
                            48,
                            56,
                            64,
                            80,
                            96,
                            112,
                            128,
                            160,
                            192,
                            224,
                            256,
                            320,                                
                        }
                    },
                    // MPEG-2
                    {
                        // Layer1
                        {
                            0,
                            32,
                            48,
                            56,
                            64,
                            80,
                            96,
                            112,
                            128,
                            144,
                            160,
                            176,
                            192,
                            224,
                            256,                                
                        },
                        // Layer2
                        {
                            0,
                            8,
                            16,
                            24,
                            32,
                            40,
                            48,
                            56,
                            64,
                            80,
                            96,
                            112,
                            128,
                            144,
                            160,                                
                        },
                        // Layer3
                        {
                            0,
                            8,
                            16,
                            24,
                            32,
                            40,
                            48,
                            56,
                            64,
                            80,
                            96,
                            112,
                            128,
                            144,
                            160,                                                                
                        }
                    },
                };

        // sample rate table
        private static int AUDIO_SAMPLE_RATE_TABLE[][] = 
                {       
                    // MPEG-1
                    {
                        44100,
                        48000,
                        32000,
                    },
            
                    // MPEG-2
                    {
                        22050, 
                        24000,
                        16000,
                    },
                };
    // Stream types
    private static final int UNKNOWN_STREAM = 0;
    private static final int AUDIO_STREAM   = 1;
    private static final int VIDEO_STREAM   = 2;
    private static final int SYSTEM_STREAM  = 3;

    // Stream Type
    int                 m_streamType = UNKNOWN_STREAM;

    // A flag indicating if audio info is set.    
    boolean             m_bAudioInfoSet = false;

    // A flag indicating if the video info is set.
    boolean             m_bVideoInfoSet = false;
    
    ///general media info
    //total duration of the media in nanoseconds.
    private long        m_lDuration;

    ///audio stream info
    
    // sample rate
    private int         m_iAudioSampleRate;

    // bitrate
    private int         m_iAudioBitRate;

    // number of channels
    private int         m_iAudioChannelCount;

    // duration in nanoseconds
    private long        m_lAudioDuration;
    
    // audio layer bits; the layer table index equals 3 - m_iAudioLayer
    private int         m_iAudioLayer;  

    // Format of the audio stream
    private String       m_szAudioFormat;

    // Format code of the audio stream
    private String       m_szAudioFormatCode;

    // audio id. Equals to 1 for ISO/IEC 11172-3 and 0 for ISO/IEC 13818-3(MPEG2 audio)
    private int         m_iAudioID;

    ///video stream info
    // vertical resolution in pixels
    private int         m_iVideoVertRes;

    // horizontal resolution in pixels
    private int         m_iVideoHorzRes;

    // duration in nanoseconds
    private long        m_lVideoDuration;

    // Frame rate
    private float        m_fVideoFrameRate;
    
    // bitrate
    private int         m_iVideoBitRate;

    // pel aspect ratio
    private float       m_fVideoPelAsptRatio;

    // Format of the video stream
    private String       m_szVideoFormat = "MPEG1 Video (ISO/IEC 11172-2)";

    // Format Code of the video stream
    private String       m_szVideoFormatCode = "MPEG";

    /**
     * Returns type of the mpegmedia stream: video or system.
     * 
     * @param    p_iSearchRegionMax  the value which determines
     *                               how far the searching of the stream type can go.
     *
     * @return   the indicator of the type of mpegmedia stream and the start code found.
     *
     * @exception IOException   If an I/O error has occurred.
     */
    private int[] detectStreamType(int p_iSearchRegionMax) throws IOException
    {
        // Index 0 holds the stream type and index 1 the start code found. Both stay 0 when nothing
        // is found.
        int[] streamInfo = new int[2];
        streamInfo[0] = UNKNOWN_STREAM;
        streamInfo[1] = UNKNOWN_STREAM;
        int iSearchBytes = 0;
        int iCode;
        int iByteRead;

        // This read is outside the try, so a resource shorter than 4 bytes raises EOFException
        // instead of returning UNKNOWN_STREAM.
        iCode = m_madisResource.readInt(); // Read the first 32-bit code.
        iSearchBytes += 4;        // Indicating how many bytes has been searched so far.
        try
        {
            // The first 4 bytes count toward the limit, so with 131072 the last window checked
            // ends at byte 131072.
            while (iSearchBytes < p_iSearchRegionMax)
            {
                switch (iCode)
                {
                  // If the current 32 bits is a sequence header code,
                  // we know it is a single mpeg video stream.
                  case VIDEO_SEQUENCE_HEADER_CODE:
                      streamInfo[0] = VIDEO_STREAM;
                      streamInfo[1] = iCode;
                      return streamInfo;

                  // If the current 32 bits is a pack start code, 
                  // we know it is a system stream.   
                  case PACK_START_CODE:
                      streamInfo[0] = SYSTEM_STREAM;
                      streamInfo[1] = iCode;
                      return streamInfo;
                                        
                  // Here we assume the system stream must start from 
                  // packSstart code and video stream must start from sequence
                  // start code.
                  default:
                      iByteRead = m_madisResource.readByte();
                      // Slides the 32-bit window by one byte. The int shift drops the oldest byte.
                      iCode = (iCode << 8) | (iByteRead & 0xFF);
                      iSearchBytes++;
                      break;
                } //switch
            } //while
        } //try
        catch(EOFException eofe) {/* Store nothing */}

        return streamInfo;
    } // end of detectStreamType()
    

    /**
     * Extracts info of the audio stream of the mpegmedia stream
     * such as sample rate, bitrate, channelcount.
     * 
     * @param    p_iStartCode audio stream start code.
     *
     * @exception ParserException    format error detected.
     */
    private void extractAudioInfo(int p_iStartCode) throws ParserException
    {
        // extract audio id
        m_iAudioID = (p_iStartCode & AUDIO_ID_MASK) >> 19;
        // ID bit 1 selects table row 0 (MPEG-1 rates) and 0 selects row 1 (MPEG-2 rates).
        int iAudioVerIdx = 1 - m_iAudioID;  // iAudioVerIdx is used to index the Bit/sample rate table.

        // extract layer number
        m_iAudioLayer = (p_iStartCode & AUDIO_LAYER_MASK) >> 17;
        if(m_iAudioLayer == 0x00)
        {           // Reserved
            throw new ParserException(
                        new FileFormatException(),
                        "Reserved audio layer encountered, layer="+m_iAudioLayer);
        }
        // Layer bits 3, 2, 1 map to index 0, 1, 2, that is Layer I, II, III. Bits 0 were rejected
        // above.
        int iAudioLayerIdx = 3 - m_iAudioLayer;
        m_szAudioFormat = new String("Layer ");
        // Appends index+1 letters, e.g. index 2 gives "Layer III".
        for(int i=0; i<=iAudioLayerIdx; i++)
            m_szAudioFormat += "I";
        // For example, index 2 gives "LAYER3".
        m_szAudioFormatCode = new String("LAYER" + (iAudioLayerIdx+1));

        //extract bitrate
        int iTmp = (p_iStartCode & AUDIO_BITRATE_MASK) >> 12;
        // Each bitrate row has 15 entries (0..14), so index 15 would also fall outside the table.
        if(iTmp == 0x0F)
        {
            throw new ParserException(
                        new FileFormatException(),
                        "Forbidden audio bitrate index encountered, index="+iTmp);
        }
        // Free format has no table rate; row entry 0 would yield a bitrate of 0.
        if(iTmp == 0x00)
        {
            throw new ParserException(
                        new FileFormatException(),
                        "Free audio bitrate index encountered, index="+iTmp);
        }
        // For example, MPEG-1 Layer II with index 11 gives 224 * 1000 = 224000 bps.
        m_iAudioBitRate = AUDIO_BITRATE_TABLE[iAudioVerIdx][iAudioLayerIdx][iTmp]*1000;

        //extract sample frequency
        iTmp = (p_iStartCode & AUDIO_SAMP_FREQ_MASK) >> 10;
        // Each sample rate row has 3 entries, so index 3 has no value.
        if(iTmp == 0x03)
        {
            throw new ParserException(
                        new FileFormatException(),
                        "Reserved audio sample index encountered, index="+iTmp);
        }
        // For example, ID 0 (row 1) with index 1 gives 24000 Hz.
        m_iAudioSampleRate = AUDIO_SAMPLE_RATE_TABLE[iAudioVerIdx][iTmp];

        //tmp3 - mode
        iTmp = (p_iStartCode & AUDIO_MODE_MASK) >> 6;
        // The 2-bit mode has exactly these four values, so the channel count is always set.
        switch(iTmp)
        {
        case AUDIO_CHAN_STEREO:
        case AUDIO_CHAN_JOINT:
        case AUDIO_CHAN_DUAL:
            m_iAudioChannelCount = 2;
            break;

        case AUDIO_CHAN_SINGLE:
            m_iAudioChannelCount = 1;
            break;
        }

        // Audio info set
        m_bAudioInfoSet = true;
    }


    /**
     * Reports that sample extraction is not supported.
     *
     * @exception ParserException    format error detected.
     */
    public void extractSamples() throws ParserException
    {
        m_sStatus.Report(
                Status.MODE_STATUS,
                "Mpg1VideoParser currently does not support any sample " +
                "extraction.");

        // Marks the task done even though nothing was extracted.
        m_annTaskMan.done();
    }


    /**
     * Retrieves resolution, pel aspect ratio, frame rate and bit rate
     * from an MPEG-1 video sequence header.
     *
     * @exception ParserException    format error detected.
     */
    private void extractVideoInfo() throws IOException, ParserException
    {
        int iCode;
        //Retrieve width, height,pel aspect ratio and frame rate information 
        // from sequence header.
        iCode = m_madisResource.readInt();
        // Layout of the word: bits 31..20 are the width, 19..8 the height, 7..4 the aspect index
        // and 3..0 the rate index. For example, 0x1600F014 gives 352x240, aspect 1 and rate 4
        // (29.97).
        m_iVideoHorzRes = (iCode >> 20) & 0xFFF;
        m_iVideoVertRes = (iCode & 0xFFF00) >> 8;
        // Pel aspect ratio
        int iAspectIdx = (iCode >> 4) & 0xF;
        if(iAspectIdx == 0x00 || iAspectIdx == 0x0F)
        {
            throw new ParserException(
                        new FileFormatException(),
                        "Reserved video pel aspect ratio index encountered: "+iAspectIdx);
        }
        else
            m_fVideoPelAsptRatio = VIDEO_PEL_ASPECT_RATIO_TABLE[iAspectIdx];

        // Frame Rate
        int iRateIdx = iCode & 0xF;
        // Only rate indexes 1..8 are accepted; the table's entries above 8 are never read.
        if(iRateIdx == 0x00 || iRateIdx > 0x08)
        {
            throw new ParserException(
                        new FileFormatException(),
                        "Reserved or Forbidden video picture rate index encountered:"+iRateIdx);
        }
        else
        {
            m_fVideoFrameRate = VIDEO_PICTURE_RATE_TABLE[iRateIdx];            
        }

        // bit rate
        iCode = m_madisResource.readInt();        // bit rate in iCode.
        // This is an 18-bit field in units of 400 bps. For example, 2875 gives 1,150,000 bps.
        int iBitRate = (iCode >> 14) & 0x3FFFF;
        if(iBitRate == 0x3FFFF)            // all '1's are not valid bit rate, 
            m_iVideoBitRate = 0;           // use 0 to represent variable bit rate.
        else if(iBitRate == 0)             // the corrupted video sequence header. 
        {
            throw new ParserException(
                        new FileFormatException(),
                        "corrupted video sequence header, bitrate=0");
        }
        else
            m_iVideoBitRate = iBitRate*400;     

        // Intra quantizer matrix present
        if ((iCode & 0x2) != 0) // test for 0000 0002
        {
            // The second header word ends with bit 0 as the first bit of the 64-byte intra matrix.
            // The other 511 bits are 63 bytes plus 7 bits, so 63 bytes are skipped and one more
            // byte is read. Its top 7 bits finish the matrix and its bit 0 is the non-intra load
            // flag tested below.
            m_madisResource.skipBytes(63);
            iCode = m_madisResource.readByte();
        }

        // Non-intra quantizer matrix present
        if ((iCode & 0x01) != 0) // test for 0000 0001
        {
            // If no intra matrix was loaded, bit 0 of the header word is the non-intra flag
            // itself, and the 64-byte non-intra matrix starts byte-aligned right here.
            m_madisResource.skipBytes(64);
        }
        
        // Video info set
        m_bVideoInfoSet = true;
    } // end of extractVideoInfo()


    /**
     * Parses the MPEG video or system stream and saves the result
     * to the annotation.
     *
     */
    public void parse() throws ParserException, AnnSaveException
    {
        m_madisResource.startBlock();
        m_annTaskMan.setTask(0,5);
        m_annTaskMan.setTaskCurrent(0, "Parsing MPEG Video/System File");

        try
        {
            // This is 128 KiB (131072 bytes). Neither stream start code in that region means the
            // resource is rejected.
            int iSearchRegionMax = 128*1024;

            // scan the search region to determine media stream type
            int[] streamInfo = detectStreamType(iSearchRegionMax);
            m_streamType = streamInfo[0];
            int iCode = streamInfo[1];
            m_annTaskMan.setTaskCurrent(2, "Stream type identified");
                
            switch(m_streamType)
            {
              case VIDEO_STREAM:
                  parseVideoStream(iCode);
                  break;

              case SYSTEM_STREAM:
                  parseSystemStream(iCode);
                  break;
              
              default:

                  throw new ParserException(new FileFormatException(), 
                                            "Not Mpeg video/system stream.");
            }//switch
        }//try
        catch (IOException ie)
        {
            // Any I/O failure, including EOF in the first four bytes, is wrapped so callers see
            // only ParserException.
            throw new ParserException(ie, "parsing mpeg stream failed: " + ie);
        }

        m_annTaskMan.done();
        // Reached only after a successful parse, so the type below is always video or system.
        saveToAnnotation();
    }            


    private void parseSystemStream(int p_iStartCode) throws IOException, 
                                                            ParserException
    {
        int iStartCode = p_iStartCode; 
        // True means the next code is read as a fresh 4-byte word after a complete element. False
        // means the window slides one byte. The flag also decides whether a bad packet header is
        // fatal.
        boolean getNextCode = true;
        long lastPts = NO_PTS_SET;
        long firstPts = NO_PTS_SET;
        
        // while true, no seek towards the end of the resource is made
        boolean bSkipped = true;

        try
        {
            int iStreamNo;
            int iStreamIdx;
            int iHeaderLen;
            int iC;
            int iCount;
            int iSysHeaderLen;
            int iAudioHeader = 0;
            long lSkipBytes;
            long lBytesRead;
            long ptsTemp;
            while (true)
            {
              switch(iStartCode)
              {
                case PACK_START_CODE:
                    // After the pack start code, an MPEG-1 pack header holds 8 more bytes: a
                    // 5-byte clock reference and a 3-byte mux rate.
                    m_madisResource.skipBytes(8);
                    getNextCode = true;
                    break;
    
                case SYSTEM_HEADER_START_CODE:
                    //System Header
                    iSysHeaderLen = m_madisResource.readByte();
                    int iLowByte = m_madisResource.readByte();
                    // The 16-bit big-endian header length counts the bytes that follow. For
                    // example, bytes 0x00 0x0C skip 12.
                    iSysHeaderLen = ((iSysHeaderLen & 0xFF) << 8) | (iLowByte & 0xFF);
                    m_madisResource.skipBytes(iSysHeaderLen);
                    getNextCode = true;
                    break;
                    
                case END_CODE:
                    if(NO_PTS_SET == firstPts)
                    {
                        throw new ParserException(
                            new FileFormatException(),
                            "Can not get duration of the media");
                    }
                    if(NO_PTS_SET == lastPts)
                        lastPts = firstPts;
                    
                    long duration = lastPts - firstPts;
                    // PTS counts 90 kHz ticks, and 1e9/90000 = 100000/9 ns per tick. For example,
                    // 90000 ticks becomes 1,000,000,000 ns (1 s). Multiplying first keeps the
                    // integer division exact to the nanosecond.
                    m_lDuration = m_lVideoDuration = m_lAudioDuration = duration*100000/9;
                    // Reading continues after the end code. A later packet or EOF recomputes the
                    // duration from the same PTS bounds.
                    getNextCode = true;
                    break;
                    
                default:
                    // Get the packet_start_code_prefix, in upper 24 bits.
                    if (iStartCode >> 8 == PACKET_START_CODE_24)
                    {
                        // The low byte is the stream id. Ids 0xC0..0xDF give index 0..0x1F (audio)
                        // and 0xE0..0xEF give 0x20..0x2F (video).
                        iStreamNo = iStartCode & 0xFF;
                        // stream number relative to the first audio stream (0xC0)
                        iStreamIdx = iStreamNo - 0xC0;
             
                        //check stream type first, if is not a valid stream code, discard.
                        if (iStreamNo < MIN_STREAM_CODE)
                        {
                            // Only a code read as a whole word right after a complete element is
                            // fatal. A code found by the one-byte slide is ignored and the slide
                            // goes on.
                            if(true == getNextCode)
                                throw new ParserException(new FileFormatException(),"Invalid packet stream code");
                            break;
                        }
        
                        // for audio or video stream, extract its info
                        iHeaderLen = ((m_madisResource.readByte() & 0xFF) << 8) | (m_madisResource.readByte() & 0xFF);
                        // Snapshot taken right after the 16-bit packet length, so the bytes
                        // consumed by the rest of this packet can be measured.
                        lBytesRead = m_madisResource.getBytesRead();

                        // A private stream 2 packet has no stuffing, buffer or timestamp fields,
                        // so its payload starts right after the length.
                        if (iStreamNo != MPEG1_PRIVATE_STREAM2)
                        {
                            iCount = 0;
                            // Leaves iC holding the first byte after the 0xFF stuffing bytes.
                            while (((iC = m_madisResource.readByte()) & 0xFF) == 0xFF)
                                iCount++;
    
                            if (iCount > 16)
                            {
                                throw new ParserException(
                                                          new FileFormatException(),
                                                          "Packet header has more than 16 stuffing bytes:"+iCount);
                            }
                            // A '01' prefix starts the 2-byte STD buffer field. One byte is
                            // already read, so one is skipped and the next byte is read for the
                            // timestamp check.
                            if ((iC & 0xC0) == 0x40)
                            {
                                // std_buffer_scale
                                m_madisResource.skipBytes(1);
                                iC = m_madisResource.readByte() & 0xFF;
                            }
        
                            // A high nibble of 0010 means PTS only and 0011 means PTS plus DTS. A
                            // whole byte of 0x0F means no timestamps.
                            byte PTSDTSIndicator = (byte)((iC >> 4) & 0x0F);
                            boolean hasPTS = false;
                            boolean hasDTS = false;
                            if(PTSDTSIndicator == 0x02)
                            {
                                hasPTS = true;
                                hasDTS = false;
                            }
                            else if(PTSDTSIndicator == 0x03)
                            {
                                hasPTS = true;
                                hasDTS = true;
                            }
                            else if((iC & 0xFF) != 0x0F)
                            {
                                // Same rule as above: a bad header is fatal only when its code was
                                // read as an aligned word. By now the header bytes are consumed,
                                // and scanning resumes from here.
                                if(true == getNextCode)
                                    throw new ParserException(new FileFormatException(),"invalid packet");
                                break;
                            }
        
                            if(hasPTS)
                            {
                                ptsTemp = (long)(iC & 0x0E) << 29;//upper 3 of the 33 PTS bits
                                int iTemp = (m_madisResource.readByte() & 0xFF) << 22; // middle 8 bits
                                // Each PTS group ends in a marker bit; the & 0xFE and the shifts
                                // drop those markers and pack 15+15 bits below bit 30.
                                iTemp = iTemp | ((m_madisResource.readByte() & 0xFE) << 14);
                                iTemp = iTemp | ((m_madisResource.readByte() & 0xFF) << 7);
                                iTemp = iTemp | ((m_madisResource.readByte() & 0xFE) >> 1);
                                ptsTemp = ptsTemp | iTemp;
                                
                                if(NO_PTS_SET == firstPts)
                                {
                                    firstPts = ptsTemp;
                                    // A first PTS of at most 45000 ticks (0.5 s) counts as 0, so
                                    // that offset is included in the duration.
                                    if(firstPts>0 && firstPts<= EPSILON_PTS)
                                    {
                                        firstPts = 0;
                                    }
                                }
                                // lastPts is the largest PTS seen over all streams, not the last
                                // one in file order.
                                if(ptsTemp > lastPts)
                                    lastPts = ptsTemp;
                                
                                // A DTS occupies 5 bytes after the PTS and is not used.
                                if(hasDTS)
                                    m_madisResource.skipBytes(5);
                            }
                        }
        
                        // get the values of sample rate and frame rate
                        if(iStreamIdx >= MIN_AUDIO_STREAM_NO
                            && iStreamIdx <= MAX_AUDIO_STREAM_NO)
                        {
                           if(false == m_bAudioInfoSet)
                           {
                              // This runs only for the first audio packet seen. It scans from the
                              // payload for the 12 sync bits and passes the whole 32-bit frame
                              // header on.
                              iAudioHeader = searchSyncCode(AUDIO_SYNC_CODE_MASK, AUDIO_SYNC_CODE);
                              extractAudioInfo(iAudioHeader);
                           }
                        }
                        else if(iStreamIdx >= MIN_VIDEO_STREAM_NO
                            && iStreamIdx <= MAX_VIDEO_STREAM_NO)
                        {
                           if(false == m_bVideoInfoSet)
                           {
                              // An all-ones mask requires an exact sequence header code match.
                              searchSyncCode(0xFFFFFFFF, VIDEO_SEQUENCE_HEADER_CODE);
                              extractVideoInfo();
                           }
                        }
        
                        // The packet length counts the bytes after the length field. This skips
                        // what the header parse and any info extraction have not consumed. For
                        // example, length 2028 with 7 bytes read since the snapshot skips 2021.
                        long lMoveBytes = iHeaderLen - (m_madisResource.getBytesRead() - lBytesRead);
                        m_madisResource.skipBytes(lMoveBytes);
                        getNextCode = true;

                        //try to get more video info for the right video duration, 
                        //only for the case where video info has been set, and the seekpos has not been set yet.
                        if(m_bVideoInfoSet && m_bAudioInfoSet && !bSkipped && m_madisResource.seekSupported())
                        {
                            lSkipBytes = m_madisResource.length() - 128*1024;
                            if(lSkipBytes>0)
                            {
                                m_madisResource.seek(lSkipBytes);
                            }
                            bSkipped = true;
                        }
                    }
                    else
                    {
                        // This is not a start code; slide the window by one byte to resync.
                        getNextCode = false;
                    }                    
                }//switch

                if (getNextCode)
                {
                    iStartCode = m_madisResource.readInt();
                }
                else
                {
                    // Drops the oldest byte and appends one. For example, 0x00000001 followed by
                    // 0xBA becomes 0x000001BA.
                    iStartCode = (iStartCode & 0xFFFFFF) << 8 | 
                                 (m_madisResource.readByte() & 0xFF);
                }
            } //while
        }//try
        catch(EOFException eofe) {
            // EOF is the normal way out of the loop. Without any PTS no duration can be derived,
            // so parsing fails.
            if(NO_PTS_SET == firstPts)
            {
                throw new ParserException(
                    new FileFormatException(),
                    "Can not get duration of the media");
            }
            if(NO_PTS_SET == lastPts)
                lastPts = firstPts;
            // A single PTS gives a duration of 0, which saveToAnnotation leaves unset.
            long duration = lastPts - firstPts;
            m_lDuration = m_lVideoDuration = m_lAudioDuration = duration*100000/9;
        }

        return;
    }

    
    private void parseVideoStream(int p_iStartCode) throws IOException, ParserException
    {
        int iStartCode = p_iStartCode;
        boolean getNextCode = true;
        boolean varBitrate = false;
        long lPictureCount = 0;
        // Each picture-count flush at a sequence end adds to this.
        m_lVideoDuration = lPictureCount;
        try
        {
            while (true)
            {
              switch(iStartCode)
              {
                case VIDEO_PICTURE_START_CODE:
                    // video picture header: count the picture.
                    lPictureCount++;
                    getNextCode = true;
                    break;

                case VIDEO_SEQUENCE_END_CODE:
                    // For example, 300 pictures at 29.97 fps adds 10.01 s, about 1.001e10 ns.
                    m_lVideoDuration += (lPictureCount/m_fVideoFrameRate)*1e9f;
                    lPictureCount = 0;
                    getNextCode = true;
                    break;

                // Video sequence header
                case VIDEO_SEQUENCE_HEADER_CODE:
                    // extractVideoInfo either throws or sets m_bVideoInfoSet, so the first
                    // sequence header always ends this scan through the return below.
                    extractVideoInfo();
                    // Video info set
                    if(true == m_bVideoInfoSet)
                    {
                        // Video info set!
                        if(m_madisResource.seekSupported())
                        {
                            // estimate the duration (in nanoseconds) from the constant bit rate
                            if (m_iVideoBitRate > 0)
                            {
                                // This estimates seconds as 8 * bytes / bits-per-second, then
                                // converts to ns. For example, 10,000,000 bytes at 1,150,000 bps
                                // gives 69.565 s, or 69,565,217,391 ns. A variable bit rate
                                // (stored as 0) leaves the duration at 0.
                                m_lDuration = m_lVideoDuration = (long)((8.0*m_madisResource.length())/m_iVideoBitRate*1e9);
                            }
                        }         
                        return;
                    }
                    getNextCode = true;
                    break;

                // other start codes, skipped.
                case VIDEO_RESERVED_CODE_1:
                case VIDEO_RESERVED_CODE_2:
                case VIDEO_USER_DATA_START_CODE:
                case VIDEO_SEQUENCE_ERROR_CODE:
                case VIDEO_EXTENSION_START_CODE:
                case VIDEO_RESERVED_CODE_3:
                case VIDEO_GROUP_START_CODE:
                    getNextCode = true;
                    break;
                
                default:
                    // Check if any video slice start code
                    if( iStartCode >= VIDEO_SLICE_START_CODE_MIN && 
                        iStartCode <= VIDEO_SLICE_START_CODE_MAX ){
                        getNextCode = true;
                        break;
                    } 
                    // Check if any video system start code 
                    if( iStartCode >= VIDEO_SYSTEM_START_CODE_MIN && 
                        iStartCode <= VIDEO_SYSTEM_START_CODE_MAX ){

                        getNextCode = true;
                        break;
                    } 
                        
                    // No start code matched; slide by one byte.
                    getNextCode = false;
                    

                }// switch

                if (getNextCode)
                {
                    iStartCode = m_madisResource.readInt();
                }
                else
                {
                    iStartCode = (iStartCode & 0xFFFFFF) << 8 | 
                                 (m_madisResource.readByte() & 0xFF);
                }
            } //while
        }//try
        catch(EOFException eofe) {
            // EOF is the normal end. The global duration takes whatever video duration was
            // gathered.
            m_lDuration = m_lVideoDuration;
        }
    } // parseVideoStream()


    /**
     * Saves the output of the Parser object to the 
     * annotation object created at the begining of parsing.
     *
     */
    public void saveToAnnotation() throws AnnSaveException
    {
        String       szFileFormat = null;
        String       szFileFormatCode = null;

        if (m_streamType == VIDEO_STREAM)
        {
            szFileFormat = new String("MPEG1 Video (ISO/IEC 11172-2)");
            szFileFormatCode = new String("MPEG");
        }
        else if (m_streamType == SYSTEM_STREAM)
        {
            szFileFormat = new String("MPEG1 System (ISO/IEC 11172-1)");
            szFileFormatCode = new String("MPEG");
        }
        
        try
        {
            m_annInst.setAttribute(
                    Annotation.MEDIA_SOURCE_FILE_FORMAT,
                    szFileFormat);

            m_annInst.setAttribute(
                Annotation.MEDIA_SOURCE_FILE_FORMAT_CODE,
                szFileFormatCode);
         
            //global duration
            if(m_lDuration > 0)
            {
                // Nanoseconds become whole seconds with truncation. For example, 69,565,217,391 ns
                // gives 69.
                m_annInst.setAttribute(
                            Annotation.MEDIA_DURATION, 
                            new Long((long)(m_lDuration/1e9f)));
            }

            if(m_bVideoInfoSet == true)
            {
                // When audio or video info is set, m_annInst must be a MovieAnn, or the cast
                // throws.
                VideoAnn videoAnn = ((MovieAnn)m_annInst).addVideoAnn();
                if (videoAnn != null)
                    saveToVideoAnnotation(videoAnn);
            }

            // audio stream info

            if(m_bAudioInfoSet == true)
            {
                AudioAnn audioAnn = ((MovieAnn)m_annInst).addAudioAnn();
                if (audioAnn != null)
                    saveToAudioAnnotation(audioAnn);
            }

        }//try
        catch (Annotation.InvalidAnnAttributeException ita)
        {
            throw new AnnSaveException(ita, 
                                       "Failed to set invalid annotation attribute");
         }//catch
    }

    /**
     * Saves the audio info determined during parsing to the specified AudioAnn
     *
     * @param   p_annAnnotation    Annotation to receive audio info.
     *
     * @exception InvalidAnnAttributeException    If the specified annotation class
     *                                            has required attributes that cannot
     *                                            be set.
     */
    private void saveToAudioAnnotation(Annotation p_annAnnotation) 
                               throws Annotation.InvalidAnnAttributeException
    {
           //duration
           if(m_lAudioDuration > 0)
           {
               // Only a system stream sets the audio duration, which is the same PTS span as the
               // video.
               p_annAnnotation.setAttribute(
                           Annotation.MEDIA_DURATION,
                           new Long((long)(m_lAudioDuration/1e9f)));
           }

           //number of channels
           p_annAnnotation.setAttribute(AudioAnn.AUDIO_NUM_CHANNELS,
                                        new Integer(m_iAudioChannelCount));
           // sampling rate
           p_annAnnotation.setAttribute(AudioAnn.AUDIO_SAMPLE_RATE,
                                        new Integer(m_iAudioSampleRate));
           // bitrate
           p_annAnnotation.setAttribute(Annotation.MEDIA_BITRATE,
                                         new Long(m_iAudioBitRate));
           //Format of the audio portion
           p_annAnnotation.setAttribute(Annotation.MEDIA_FORMAT_ENCODING,
                                        m_szAudioFormat);
           //Format code of the audio portion
           p_annAnnotation.setAttribute(Annotation.MEDIA_FORMAT_ENCODING_CODE,
                                        m_szAudioFormatCode);
    }


    /**
     * Saves the video info determined during parsing to the specified VideoAnn
     *
     * @param   p_annAnnotation    Annotation to receive video info.
     *
     * @exception InvalidAnnAttributeException    If the specified annotation class
     *                                            has required attributes that cannot
     *                                            be set.
     */
    private void saveToVideoAnnotation(Annotation p_annAnnotation) 
                                throws Annotation.InvalidAnnAttributeException
    {
           p_annAnnotation.setAttribute(VideoAnn.VIDEO_VERTICAL_RES, 
                                        new Integer(m_iVideoVertRes));
           p_annAnnotation.setAttribute(VideoAnn.VIDEO_HORIZONTAL_RES, 
                                        new Integer(m_iVideoHorzRes));
           // Rounds to the nearest whole rate. For example, 29.97 gives 30 and 23.976 gives 24.
           p_annAnnotation.setAttribute(VideoAnn.VIDEO_FRAME_RATE, 
                                        new Long((long)(m_fVideoFrameRate + 0.5)));

           //duration 
           if(m_lVideoDuration > 0)
           {
               p_annAnnotation.setAttribute(
                           Annotation.MEDIA_DURATION,
                           new Long((long)(m_lVideoDuration/1e9f)));
           }
           //bitrate
           if (m_iVideoBitRate > 0)
           {
               // A variable bit rate is stored as 0 and so is left out.
               p_annAnnotation.setAttribute(Annotation.MEDIA_BITRATE,
                                            new Long(m_iVideoBitRate));
           }
           //Format of the video portion
           p_annAnnotation.setAttribute(Annotation.MEDIA_FORMAT_ENCODING,
                                        m_szVideoFormat);
           //Format code of the video portion
           p_annAnnotation.setAttribute(Annotation.MEDIA_FORMAT_ENCODING_CODE,
                                        m_szVideoFormatCode);
    } // saveToVideoAnnotation()

    // Reads until (code & p_iSyncMask) equals p_iStartCode and returns that code.
    private int searchSyncCode(int p_iSyncMask, int p_iStartCode) throws IOException
    {         
        int             iCode = 0;
        int             iNextByte;

        iCode = m_madisResource.readInt();
        // The loop ends only on a match or on EOFException from the resource.
        while ((iCode & p_iSyncMask) != p_iStartCode)
        {
            iNextByte = m_madisResource.readByte();
            // Same one-byte slide as the other scanners.
            iCode = (iCode & 0xFFFFFF) << 8 | (iNextByte & 0xFF);
        } // while

        return iCode;
    }

} // class MpegVideoParser
