/*
 * Holds the numeric identifiers that the media parsers compare against values read from files:
 * container atom types, handler, stream and media types, video and audio compression codes,
 * user-data tags, RealMedia, IFF, RIFF and AIFF chunk identifiers, and wave format tags. It also
 * keeps a static table that turns a wave format tag into a display string and a short code. The
 * table is a Hashtable keyed by boxed Integer tag. It is filled once by the static initializer
 * when the class is initialized and is read only through the two lookup methods. IFFParser, for
 * example, tests the file header against IFF_SPEC_RIFF and IFF_SPEC_FORM, and the form type
 * against the AIFF and RIFF spec values.
 */
package oracle.ord.media.annotator.parsers;

import java.util.Hashtable;

/**
 * The CONST class contains the parsing constants.
 * 
 */
public class CONST
{
  /**
   * Get the human readable form of the wave format encoding type
   */
  public static String getWaveFormatEncoding(int nWaveType)
  {
    // Boxes the tag for the lookup. Integer equality is by value, so a freshly created box finds
    // the entry put in by the static block. Tags that share a value, such as WAVE_FORMAT_DVI_ADPCM
    // and WAVE_FORMAT_IMA_ADPCM, reach the same entry.
    FormatInfo oInfo = (FormatInfo)m_htWaveFormatInfo.get(new Integer(
                                                             nWaveType));
    // A tag with no entry falls through to a generated message, with the int appended in decimal.
    // For example WAVE_FORMAT_DEVELOPMENT, 0xffff, yields "Unknown Wave Format: 65535"; any tag
    // between registered values, such as 0x3, does the same.
    if(oInfo != null)
      return oInfo.getFormatString();
    else
      return new String("Unknown Wave Format: " + nWaveType);
  }


  /**
   * Get the code of the wave format encoding type, or null if unknown
   */
  public static String getWaveFormatEncodingCode(int nWaveType)
  {
    // Same lookup as getWaveFormatEncoding, but it returns the short code and has no fallback
    // text, so callers must handle null for unregistered tags.
    FormatInfo oInfo = (FormatInfo)m_htWaveFormatInfo.get(new Integer(
                                                             nWaveType));
    // Tag 0 is registered, so WAVE_FORMAT_UNKNOWN yields the code UNKNOWN, not null. Null means
    // only that the tag was never put into the table.
    if(oInfo != null)
      return oInfo.getFormatCode();
    else
      return null;
  }


  // class that encapsulates the format string: code pair.
  private static class FormatInfo
  {
    /**
     * Display name, handed back by getWaveFormatEncoding.
     */
    private String m_szFormatString;
    /**
     * Short identifier, handed back by getWaveFormatEncodingCode.
     */
    private String m_szFormatCode;


    /**
     * Stores both strings as given, without checks. Whatever is passed here, including null, is
     * what the lookups return.
     */
    public FormatInfo(String formatString, String formatCode)
    {
      m_szFormatString = formatString;
      m_szFormatCode = formatCode;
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

  // initialize the map of wave format id : wave format string
  private static Hashtable m_htWaveFormatInfo = new Hashtable();

  /**
   * Atom type codes. Each is a 32-bit value matched whole against a four-character code read from
   * the stream, so only exact equality of all 32 bits counts.
   */
  public final static int ATOMTYPE_free = 0x66726565;
  public final static int ATOMTYPE_skip = 0x736b6970;
  public final static int ATOMTYPE_pnot = 0x706e6f74;
  public final static int ATOMTYPE_trak = 0x7472616b;
  public final static int ATOMTYPE_ctab = 0x63746162;
  public final static int ATOMTYPE_clip = 0x636c6970;
  public final static int ATOMTYPE_matt = 0x6d617474;
  public final static int ATOMTYPE_edts = 0x65647473;
  public final static int ATOMTYPE_crgn = 0x6372676e;
  public final static int ATOMTYPE_kmat = 0x6b6d6174;
  public final static int ATOMTYPE_udta = 0x75647461;
  public final static int ATOMTYPE_hdlr = 0x68646c72;
  public final static int ATOMTYPE_dinf = 0x64696e66;
  public final static int ATOMTYPE_dref = 0x64726566;
  public final static int ATOMTYPE_tref = 0x74726566;
  public final static int ATOMTYPE_load = 0x6c6f6164;
  public final static int ATOMTYPE_imap = 0x696d6170;
  public final static int ATOMTYPE_mdat = 0x6d646174;
  public final static int ATOMTYPE_mdia = 0x6d646961;
  public final static int ATOMTYPE_minf = 0x6d696e66;
  public final static int ATOMTYPE_moov = 0x6d6f6f76;
  public final static int ATOMTYPE_cmov = 0x636d6f76;
  public final static int ATOMTYPE_stbl = 0x7374626c;
  public final static int ATOMTYPE_stsz = 0x7374737a;
  public final static int ATOMTYPE_stts = 0x73747473;
  public final static int ATOMTYPE_stss = 0x73747373;
  public final static int ATOMTYPE_stsd = 0x73747364;
  public final static int ATOMTYPE_stsh = 0x73747368;
  public final static int ATOMTYPE_stco = 0x7374636f;
  public final static int ATOMTYPE_stsc = 0x73747363;
  public final static int ATOMTYPE_mvhd = 0x6d766864;
  public final static int ATOMTYPE_tkhd = 0x746b6864;
  public final static int ATOMTYPE_mdhd = 0x6d646864;
  public final static int ATOMTYPE_vmhd = 0x766d6864;
  public final static int ATOMTYPE_smhd = 0x736d6864;
  public final static int ATOMTYPE_dcom = 0x64636f6d;
  /**
   * The hex digits are upper case here and in ATOMTYPE_gmin, unlike their neighbours; hex digit
   * case does not change the value.
   */
  public final static int ATOMTYPE_cmvd = 0x636D7664;
  public final static int ATOMTYPE_gmhd = 0x676d6864;
  public final static int ATOMTYPE_gmin = 0x676d696E;
  public final static int ATOMTYPE_wide = 0x77696465;

  /**
   * Handler type codes, compared the same way as the atom types above.
   */
  public final static int HDLRTYPE_mhlr = 0x6d686c72;
  public final static int HDLRTYPE_dhlr = 0x64686c72;

  /**
   * Stream type codes.
   */
  public final static int STREAMTYPE_vids = 0x76696473;
  public final static int STREAMTYPE_auds = 0x61756473;

  /**
   * Media type codes. MEDIATYPE_MPEG sits with the others but follows the same whole-value
   * comparison.
   */
  public final static int MEDIATYPE_vide = 0x76696465;
  public final static int MEDIATYPE_soun = 0x736F756E;
  public final static int MEDIATYPE_text = 0x74657874;
  public final static int MEDIATYPE_MPEG = 0x4D504547;

  /**
   * Video compression codes.
   */
  public final static int VIDEO_COMPRESSION_CRAM = 0x4352414d;
  public final static int VIDEO_COMPRESSION_MSVC = 0x4d535643;
  public final static int VIDEO_COMPRESSION_IV31 = 0x49563331;
  public final static int VIDEO_COMPRESSION_IV32 = 0x49563332;
  public final static int VIDEO_COMPRESSION_IV40 = 0x49563430;
  public final static int VIDEO_COMPRESSION_IV41 = 0x49563431;
  public final static int VIDEO_COMPRESSION_IV50 = 0x49563530;
  public final static int VIDEO_COMPRESSION_IV51 = 0x49563531;
  public final static int VIDEO_COMPRESSION_cvid = 0x63766964;
  public final static int VIDEO_COMPRESSION_jpeg = 0x6a706567;
  /**
   * Holds the same value as AUDIO_COMPRESSION_raw. Listing both as labels of one switch would fail
   * to compile as duplicate case labels, and an equality test cannot tell them apart.
   */
  public final static int VIDEO_COMPRESSION_raw = 0x72617720;
  public final static int VIDEO_COMPRESSION_YUV2 = 0x59555632;
  public final static int VIDEO_COMPRESSION_smc = 0x736D6320;
  public final static int VIDEO_COMPRESSION_rle = 0x726c6520;
  public final static int VIDEO_COMPRESSION_rpza = 0x72707a61;
  public final static int VIDEO_COMPRESSION_kpcd = 0x6b706364;
  public final static int VIDEO_COMPRESSION_qdgx = 0x71646778;
  public final static int VIDEO_COMPRESSION_mpeg = 0x6d706567;
  public final static int VIDEO_COMPRESSION_mjpa = 0x6D6A7061;
  public final static int VIDEO_COMPRESSION_mjpb = 0x6D6A7062;

  /**
   * Audio compression codes. The first shares its value with VIDEO_COMPRESSION_raw, as noted
   * there.
   */
  public final static int AUDIO_COMPRESSION_raw = 0x72617720;
  public final static int AUDIO_COMPRESSION_twos = 0x74776F73;
  public final static int AUDIO_COMPRESSION_MAC3 = 0x4D414333;
  public final static int AUDIO_COMPRESSION_MAC6 = 0x4D414336;
  public final static int AUDIO_COMPRESSION_ima4 = 0x696d6134;

  // udta tags
  public final static int UDTA_cpy = 0xa9637079;
  /**
   * Most user-data tags have the top bit set, so as Java ints they are negative. Equality tests
   * still work because the bits are unchanged, but ordering comparisons, or widening to long
   * without masking, would not keep the unsigned value.
   */
  public final static int UDTA_day = 0xa9646179;
  public final static int UDTA_dir = 0xa9646972;
  public final static int UDTA_ed1 = 0xa9656431;
  public final static int UDTA_ed2 = 0xa9656432;
  public final static int UDTA_ed3 = 0xa9656433;
  public final static int UDTA_ed4 = 0xa9656434;
  public final static int UDTA_ed5 = 0xa9656435;
  public final static int UDTA_ed6 = 0xa9656436;
  public final static int UDTA_ed7 = 0xa9656437;
  public final static int UDTA_ed8 = 0xa9656438;
  public final static int UDTA_ed9 = 0xa9656439;
  public final static int UDTA_fmt = 0xa9666d74;
  public final static int UDTA_inf = 0xa9696e66;
  public final static int UDTA_prd = 0xa9707264;
  public final static int UDTA_prf = 0xa9707266;
  public final static int UDTA_req = 0xa9726571;
  public final static int UDTA_src = 0xa9737263;
  public final static int UDTA_wrt = 0xa9777274;
  /**
   * UDTA_name, UDTA_Premiere and UDTA_Quicktime have the top bit clear and are positive, unlike
   * the other tags in this group, including UDTA_nam.
   */
  public final static int UDTA_name = 0x6e616d65;
  public final static int UDTA_nam = 0xa96e616d;
  public final static int UDTA_Premiere = 0x4050524d;
  public final static int UDTA_Quicktime = 0x40505251;

  /**
   * Compression algorithm identifier, the only one defined in this class.
   */
  public final static int DCOM_zlib = 0x7A6C6962;

  /**
   * RealMedia file identifiers. REAL_MEDIA_FORM_RA ends in a byte with the top bit set, but its
   * leading byte keeps the int positive.
   */
  public final static int REAL_MEDIA_FORM_RA = 0x2e7261fd;
  public final static int REAL_MEDIA_FORM_RMF = 0x2e524d46;

  /**
   * RealMedia header chunk identifiers.
   */
  public final static int REAL_MEDIA_HDR_PROP = 0x50524f50;
  public final static int REAL_MEDIA_HDR_MDPR = 0x4d445052;
  public final static int REAL_MEDIA_HDR_CONT = 0x434f4e54;

  /**
   * IFFParser reads the first four bytes of the file and accepts only these two values.
   * IFF_SPEC_RIFF switches the resource to little-endian for everything read afterwards, and
   * IFF_SPEC_FORM to big-endian.
   */
  public final static int IFF_SPEC_FORM = 0x464f524d;
  public final static int IFF_SPEC_RIFF = 0x52494646;

  /**
   * Form types that IFFParser accepts after the container size, together with the two AIFF values
   * below; any other form type is rejected as not a valid file.
   */
  public final static int RIFF_SPEC_AVI = 0x41564920;
  public final static int RIFF_SPEC_WAVE = 0x57415645;

  /**
   * The two AIFF form types, checked alongside the RIFF ones in IFFParser.
   */
  public final static int AIFF_SPEC_AIFF = 0x41494646;
  public final static int AIFF_SPEC_AIFC = 0x41494643;

  /**
   * RIFF list and info chunk identifiers.
   */
  public final static int RIFF_IDENT_LIST = 0x4c495354;
  public final static int RIFF_IDENT_IDIT = 0x49444954;
  public final static int RIFF_IDENT_INFO = 0x494E464F;
  public final static int RIFF_IDENT_ISFT = 0x49534654;
  public final static int RIFF_IDENT_IART = 0x49415254;
  public final static int RIFF_IDENT_ICMT = 0x49434D54;
  public final static int RIFF_IDENT_ICOP = 0x49434F50;
  public final static int RIFF_IDENT_ICRD = 0x49435244;
  public final static int RIFF_IDENT_IKEY = 0x494B4559;
  public final static int RIFF_IDENT_INAM = 0x494E414D;
  public final static int RIFF_IDENT_IPLT = 0x49504C54;
  public final static int RIFF_IDENT_ISRC = 0x49535243;
  public final static int RIFF_IDENT_IGNR = 0x49474E52;

  /**
   * RIFF chunk identifiers for the header list, stream lists, format and data.
   */
  public final static int RIFF_IDENT_hdrl = 0x6864726c;
  public final static int RIFF_IDENT_avih = 0x61766968;
  public final static int RIFF_IDENT_strl = 0x7374726c;
  public final static int RIFF_IDENT_strh = 0x73747268;
  public final static int RIFF_IDENT_strf = 0x73747266;
  public final static int RIFF_IDENT_strn = 0x7374726e;
  public final static int RIFF_IDENT_fmt = 0x666d7420;
  public final static int RIFF_IDENT_data = 0x64617461;
  public final static int RIFF_IDENT_movi = 0x6d6f7669;

  /**
   * AIFF chunk identifiers.
   */
  public final static int AIFF_IDENT_COMM = 0x434F4D4D;
  public final static int AIFF_IDENT_NAME = 0x4E414D45;
  public final static int AIFF_IDENT_AUTH = 0x41555448;
  public final static int AIFF_IDENT_Copyright = 0x28632920;
  public final static int AIFF_IDENT_ANNO = 0x414E4E4F;

  /**
   * Wave format tags, which are the keys of the lookup table. The static block registers every tag
   * except WAVE_FORMAT_IMA_ADPCM, which shares its value with WAVE_FORMAT_DVI_ADPCM, and
   * WAVE_FORMAT_DEVELOPMENT.
   */
  public final static int WAVE_FORMAT_UNKNOWN = 0x0;
  public final static int WAVE_FORMAT_PCM = 0x1;
  public final static int WAVE_FORMAT_ADPCM = 0x2;
  public final static int WAVE_FORMAT_IBM_CVSD = 0x5;
  public final static int WAVE_FORMAT_ALAW = 0x6;
  public final static int WAVE_FORMAT_MULAW = 0x7;
  public final static int WAVE_FORMAT_OKI_ADPCM = 0x10;
  public final static int WAVE_FORMAT_DVI_ADPCM = 0x11;
  /**
   * Equal to WAVE_FORMAT_DVI_ADPCM, so both names resolve to the single DVI/IMA entry and cannot
   * be told apart after parsing.
   */
  public final static int WAVE_FORMAT_IMA_ADPCM = 0x11; // 0x11
  public final static int WAVE_FORMAT_MEDIASPACE_ADPCM = 0x12;
  public final static int WAVE_FORMAT_SIERRA_ADPCM = 0x13;
  public final static int WAVE_FORMAT_G723_ADPCM = 0x14;
  public final static int WAVE_FORMAT_DIGISTD = 0x15;
  public final static int WAVE_FORMAT_DIGIFIX = 0x16;
  public final static int WAVE_FORMAT_DIALOGIC_OKI_ADPCM = 0x17;
  public final static int WAVE_FORMAT_YAMAHA_ADPCM = 0x20;
  public final static int WAVE_FORMAT_SONARC = 0x21;
  public final static int WAVE_FORMAT_DSPGROUP_TRUESPEECH = 0x22;
  public final static int WAVE_FORMAT_ECHOSC1 = 0x23;
  public final static int WAVE_FORMAT_AUDIOFILE_AF36 = 0x24;
  public final static int WAVE_FORMAT_APTX = 0x25;
  public final static int WAVE_FORMAT_AUDIOFILE_AF10 = 0x26;
  public final static int WAVE_FORMAT_DOLBY_AC2 = 0x30;
  public final static int WAVE_FORMAT_GSM610 = 0x31;
  public final static int WAVE_FORMAT_ANTEX_ADPCME = 0x33;
  public final static int WAVE_FORMAT_CONTROL_RES_VQLPC = 0x34;
  public final static int WAVE_FORMAT_DIGIREAL = 0x35;
  public final static int WAVE_FORMAT_DIGIADPCM = 0x36;
  public final static int WAVE_FORMAT_CONTROL_RES_CR10 = 0x37;
  public final static int WAVE_FORMAT_NMS_VBXADPCM = 0x38;
  public final static int WAVE_FORMAT_CS_IMAADPCM = 0x39;
  public final static int WAVE_FORMAT_G721_ADPCM = 0x40;
  public final static int WAVE_FORMAT_MPEG = 0x50;
  public final static int WAVE_FORMAT_CREATIVE_ADPCM = 0x200;
  public final static int WAVE_FORMAT_CREATIVE_FASTSPEECH8 = 0x202;
  public final static int WAVE_FORMAT_CREATIVE_FASTSPEECH10 = 0x203;
  public final static int WAVE_FORMAT_FM_TOWNS_SND = 0x300;
  public final static int WAVE_FORMAT_OLIGSM = 0x1000;
  public final static int WAVE_FORMAT_OLIADPCM = 0x1001;
  public final static int WAVE_FORMAT_OLICELP = 0x1002;
  public final static int WAVE_FORMAT_OLISBC = 0x1003;
  public final static int WAVE_FORMAT_OLIOPR = 0x1004;
  /**
   * Never registered, so getWaveFormatEncoding returns the generated unknown message for it and
   * getWaveFormatEncodingCode returns null.
   */
  public final static int WAVE_FORMAT_DEVELOPMENT = 0xffff;

  /**
   * Must stay after the Hashtable field declaration. Static initializers run in textual order, so
   * the table exists before these puts.
   */
  static
  {
    // Each put maps a boxed tag to one FormatInfo. A later put with an equal key would replace the
    // earlier entry, so each tag keeps exactly one name and code.
    m_htWaveFormatInfo.put(new Integer(WAVE_FORMAT_UNKNOWN),
                           new FormatInfo("Unknown Wave Format",
                                          "UNKNOWN"));
    m_htWaveFormatInfo.put(new Integer(WAVE_FORMAT_PCM),
                           new FormatInfo("Microsoft PCM Wave Format",
                                          "MS_PCM"));
    m_htWaveFormatInfo.put(new Integer(WAVE_FORMAT_ADPCM),
                           new FormatInfo("Microsoft ADPCM Wave Format",
                                          "MS_ADPCM"));
    m_htWaveFormatInfo.put(new Integer(WAVE_FORMAT_IBM_CVSD),
                           new FormatInfo("IBM CVSD Wave Format", "IBM_CVSD"));
    m_htWaveFormatInfo.put(new Integer(WAVE_FORMAT_ALAW),
                           new FormatInfo("Microsoft aLaw Wave Format", "ALAW"));
    m_htWaveFormatInfo.put(new Integer(WAVE_FORMAT_MULAW),
                           new FormatInfo("Microsoft uLaw Wave Format",
                                          "MULAW"));
    m_htWaveFormatInfo.put(new Integer(WAVE_FORMAT_OKI_ADPCM),
                           new FormatInfo("OKI ADPCM Wave Format",
                                          "OKI_ADPCM"));
    // This one entry also answers lookups for WAVE_FORMAT_IMA_ADPCM, and its display name covers
    // both DVI and IMA.
    m_htWaveFormatInfo.put(new Integer(WAVE_FORMAT_DVI_ADPCM),
                           new FormatInfo("Intel DVI/IMA ADPCM Wave Format",
                                          "DVI_ADPCM"));
    m_htWaveFormatInfo.put(new Integer(WAVE_FORMAT_MEDIASPACE_ADPCM),
                           new FormatInfo("VideoLogic Media Space ADPCM " +
                                          "Wave Format",
                                          "MEDIASPACE_ADPCM"));
    m_htWaveFormatInfo.put(new Integer(WAVE_FORMAT_SIERRA_ADPCM),
                           new FormatInfo("Sierra Semiconductor ADPCM Wave " +
                                          "Format",
                                          "SIERRA_ADPCM"));
    m_htWaveFormatInfo.put(new Integer(WAVE_FORMAT_G723_ADPCM),
                           new FormatInfo("Antex Electronics G723 ADPCM " +
                                          "Wave Format",
                                          "ANTEX_G723_ADPCM"));
    m_htWaveFormatInfo.put(new Integer(WAVE_FORMAT_DIGISTD),
                           new FormatInfo("DSP Solutions DIGISTD Wave Format",
                                          "DIGISTD"));
    m_htWaveFormatInfo.put(new Integer(WAVE_FORMAT_DIGIFIX),
                           new FormatInfo("DSP Solutions DIGIFIX Wave Format",
                                          "DIGIFIX"));
    m_htWaveFormatInfo.put(new Integer(WAVE_FORMAT_DIALOGIC_OKI_ADPCM),
                           new FormatInfo("Dialogic OKI ADPCM Wave Format",
                                          "DIALOGIC_OKI_ADPCM"));
    m_htWaveFormatInfo.put(new Integer(WAVE_FORMAT_YAMAHA_ADPCM),
                           new FormatInfo("Yamaha ADPCM Wave Format",
                                          "YAMAHA_ADPCM"));
    m_htWaveFormatInfo.put(new Integer(WAVE_FORMAT_SONARC),
                           new FormatInfo("Speech Compression Sonarc Wave " +
                                          "Format",
                                          "SONARC"));
    m_htWaveFormatInfo.put(new Integer(WAVE_FORMAT_DSPGROUP_TRUESPEECH),
                           new FormatInfo("DSP Group TrueSpeech Wave Format",
                                          "DSPGROUP_TRUESPEECH"));
    m_htWaveFormatInfo.put(new Integer(WAVE_FORMAT_ECHOSC1),
                           new FormatInfo("Echo Speech Wave Format",
                                          "ECHOSC1"));
    m_htWaveFormatInfo.put(new Integer(WAVE_FORMAT_AUDIOFILE_AF36),
                           new FormatInfo("Audiofile AF36 Wave Format",
                                          "AUDIOFILE_AF36"));
    m_htWaveFormatInfo.put(new Integer(WAVE_FORMAT_APTX),
                           new FormatInfo("Audio Processing Technology Wave" +
                                          " Format",
                                          "APTX"));
    m_htWaveFormatInfo.put(new Integer(WAVE_FORMAT_AUDIOFILE_AF10),
                           new FormatInfo("Audiofile AF10 Wave Format",
                                          "AUDIOFILE_AF10"));
    m_htWaveFormatInfo.put(new Integer(WAVE_FORMAT_DOLBY_AC2),
                           new FormatInfo("Dolby AC-2 Wave Format",
                                          "DOLBY_AC2"));
    // GSM 610 is stored under code MS_GSM610, so the code does not always match the constant's
    // name suffix. Callers that compare codes must use the stored string.
    m_htWaveFormatInfo.put(new Integer(WAVE_FORMAT_GSM610),
                           new FormatInfo("Microsoft GSM 610 Wave Format",
                                          "MS_GSM610"));
    m_htWaveFormatInfo.put(new Integer(WAVE_FORMAT_ANTEX_ADPCME),
                           new FormatInfo("Antex Electronics ADPCME Wave " +
                                          "Format",
                                          "ANTEX_ADPCME"));
    m_htWaveFormatInfo.put(new Integer(WAVE_FORMAT_CONTROL_RES_VQLPC),
                           new FormatInfo("Control Resources VQLPC Wave " +
                                          "Format",
                                          "CONTROL_RES_VQLPC"));
    m_htWaveFormatInfo.put(new Integer(WAVE_FORMAT_DIGIREAL),
                           new FormatInfo("DSP Solutions DIGIREAL Wave Format",
                                          "DIGIREAL"));
    m_htWaveFormatInfo.put(new Integer(WAVE_FORMAT_DIGIADPCM),
                           new FormatInfo("DSP Solutions DIGIADPCM Wave " +
                                          "Format",
                                          "DIGIADPCM"));
    m_htWaveFormatInfo.put(new Integer(WAVE_FORMAT_CONTROL_RES_CR10),
                           new FormatInfo("Control Resources CR10 Wave Format",
                                          "CONTROL_RES_CR10"));
    m_htWaveFormatInfo.put(new Integer(WAVE_FORMAT_NMS_VBXADPCM),
                           new FormatInfo("Natural Microsystems NMS VBXADPCM" +
                                          " Wave Format",
                                          "NMS_VBXADPCM"));
    m_htWaveFormatInfo.put(new Integer(WAVE_FORMAT_CS_IMAADPCM),
                           new FormatInfo("Crystal Semiconductor IMA ADPCM " +
                                          "Wave Format",
                                          "CS_IMAADPCM"));
    m_htWaveFormatInfo.put(new Integer(WAVE_FORMAT_G721_ADPCM),
                           new FormatInfo("Antex Electronics G721 ADPCM Wave " +
                                          "Format",
                                          "ANTEX_G721_ADPCM"));
    m_htWaveFormatInfo.put(new Integer(WAVE_FORMAT_MPEG),
                           new FormatInfo("MPEG-1 Audio Wave Format",
                                          "MPEG"));
    // The keys jump from 0x50 to 0x200 here. The table does not need contiguous keys; any tag in a
    // gap is simply reported as unknown.
    m_htWaveFormatInfo.put(new Integer(WAVE_FORMAT_CREATIVE_ADPCM),
                           new FormatInfo("Creative Labs ADPCM Wave Format",
                                          "CREATIVE_ADPCM"));
    m_htWaveFormatInfo.put(new Integer(WAVE_FORMAT_CREATIVE_FASTSPEECH8),
                           new FormatInfo("Creative Labs FastSpeech8 Wave " +
                                          "Format",
                                          "CREATIVE_FASTSPEECH8"));
    m_htWaveFormatInfo.put(new Integer(WAVE_FORMAT_CREATIVE_FASTSPEECH10),
                           new FormatInfo("Creative Labs FastSpeech10 Wave " +
                                          "Format",
                                          "CREATIVE_FASTSPEECH10"));
    m_htWaveFormatInfo.put(new Integer(WAVE_FORMAT_FM_TOWNS_SND),
                           new FormatInfo("Fujitsu FM Towns Wave Format",
                                          "FM_TOWNS_SND"));
    m_htWaveFormatInfo.put(new Integer(WAVE_FORMAT_OLIGSM),
                           new FormatInfo("Olivetti GSM Wave Format",
                                          "OLIGSM"));
    m_htWaveFormatInfo.put(new Integer(WAVE_FORMAT_OLIADPCM),
                           new FormatInfo("Olivetti ADPCM Wave Format",
                                          "OLIADPCM"));
    m_htWaveFormatInfo.put(new Integer(WAVE_FORMAT_OLICELP),
                           new FormatInfo("Olivetti CELP Wave Format",
                                          "OLICELP"));
    m_htWaveFormatInfo.put(new Integer(WAVE_FORMAT_OLISBC),
                           new FormatInfo("Olivetti SBC Wave Format", "OLISBC"));
    // Last registered entry. A new tag needs both a constant above and a put here, or both lookups
    // treat it as unknown.
    m_htWaveFormatInfo.put(new Integer(WAVE_FORMAT_OLIOPR),
                           new FormatInfo("Olivetti OPR Wave Format", "OLIOPR"));

  }
}
