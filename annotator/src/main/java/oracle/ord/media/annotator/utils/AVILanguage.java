/*
 * Maps short language codes to English display names and back. The constructor stores a code in
 * the inherited m_sLanguage, and Language2String turns that code into the name the base class's
 * toString returns. valueOf parses such a name back into a new instance. The names in both methods
 * match one for one, so every code from 0 to 33 survives a toString-then-valueOf round trip.
 */
package oracle.ord.media.annotator.utils;

public class AVILanguage
   extends         oracle.ord.media.annotator.utils.Language
{
    /**
     * Codes 0 to 33 are the values Language2String names. Each one must keep a matching name
     * string in valueOf, which checks names alphabetically rather than by code.
     */
    private static final short NEUTRAL      = 0;
    private static final short ARABIC       = 1;
    private static final short BULGARIAN    = 2;
    private static final short CATALAN      = 3;
    private static final short CHINESE      = 4;
    private static final short CZECH        = 5;
    private static final short DANISH       = 6;
    private static final short GERMAN       = 7;
    private static final short GREEK        = 8;
    private static final short ENGLISH      = 9;
    private static final short SPANISH      = 10;
    private static final short FINNISH      = 11;
    private static final short FRENCH       = 12;
    private static final short HEBREW       = 13;
    private static final short HUNGARIAN    = 14;
    private static final short ICELANDIC    = 15;
    private static final short ITALIAN      = 16;
    private static final short JAPANESE     = 17;
    private static final short KOREAN       = 18;
    private static final short DUTCH        = 19;
    private static final short NORWEGIAN    = 20;
    private static final short POLISH       = 21;
    private static final short PORTUGUESE   = 22;
    private static final short RHAETO_ROMAN = 23;
    private static final short ROMANIAN     = 24;
    private static final short RUSSIAN      = 25;
    private static final short SERBO_CROATIAN
                                            = 26;
    private static final short SLOVAK        = 27;
    private static final short ALBANIAN     = 28;
    private static final short SWEDISH      = 29;
    private static final short THAI         = 30;
    private static final short TURKISH      = 31;
    private static final short URDU         = 32;
    private static final short BAHASA       = 33;
    /**
     * 0xFF is 255, which is outside 0 to 33, so it falls to the switch default and prints as
     * "Language not found!". valueOf returns it for any name it does not know.
     */
    private static final short BAD          = (short)0xFF;

    /**
     * Any short is accepted without a range check. An out-of-range code such as 50 only shows up
     * as "Language not found!" when printed.
     */
    public AVILanguage(short language)
    {
	super(language);
    }

    /**
     * Called by the base class toString. Names must stay character-for-character identical to the
     * strings valueOf compares against, including the underscore in "Rhaeto_Roman" and the space
     * in "Serbo Croatian", or the round trip breaks.
     */
    protected String Language2String()
    {
	switch ( m_sLanguage )
	{
	    case NEUTRAL:
		return "Not Set";
	    case ARABIC:
		return "Arabic";
	    case BULGARIAN:
		return "Bulgarian";
	    case CATALAN:
		return "Catalan";
	    case CHINESE:
		return "Chinese";
	    case CZECH:
		return "Czech";
	    case DANISH:
		return "Danish";
	    case GERMAN:
		return "German";
	    case GREEK:
		return "Greek";
	    case ENGLISH:
		return "English";
	    case SPANISH:
		return "Spanish";
	    case FINNISH:
		return "Finnish";
	    case FRENCH:
		return "French";
	    case HEBREW:
		return "Hebrew";
	    case HUNGARIAN:
		return "Hungarian";
	    case ICELANDIC:
		return "Icelandic";
	    case ITALIAN:
		return "Italian";
	    case JAPANESE:
		return "Japanese";
	    case KOREAN:
		return "Korean";
	    case DUTCH:
		return "Dutch";
	    case NORWEGIAN:
		return "Norwegian";
	    case POLISH:
		return "Polish";
	    case PORTUGUESE:
		return "Portuguese";
	    case RHAETO_ROMAN:
		return "Rhaeto_Roman";
	    case ROMANIAN:
		return "Romanian";
	    case RUSSIAN:
		return "Russian";
	    case SERBO_CROATIAN:
		return "Serbo Croatian";
	    case SLOVAK:
		return "Slovak";
	    case ALBANIAN:
		return "Albanian";
	    case SWEDISH:
		return "Swedish";
	    case THAI:
		return "Thai";
	    case TURKISH:
		return "Turkish";
	    case URDU:
		return "Urdu";
	    case BAHASA:
		return "Bahasa";
	    // Reached by BAD and by every unlisted code, so distinct unknown codes collapse to one
	    // string, and valueOf then turns them all into BAD. For example, code 50 prints as this
	    // text and parses back as 255, not 50.
	    default:
		return "Language not found!";
	}
    }

    /**
     * Matching is exact and case-sensitive, because compareTo returns 0 only for identical
     * character sequences: "english" or " English" becomes BAD, not ENGLISH. Each call builds a
     * new instance.
     */
    public static AVILanguage valueOf(String language)
    {
	// Null is the only input that yields null rather than an instance.
	if (language == null )
	    return null;

        if (language.compareTo("Not Set") == 0)
            return new  AVILanguage(NEUTRAL);
	if (language.compareTo("Albanian") == 0)
	    return new  AVILanguage(ALBANIAN);
	if (language.compareTo("Arabic") == 0)
	    return new  AVILanguage(ARABIC);
	if (language.compareTo("Bahasa") == 0)
	    return new  AVILanguage(BAHASA);
	if (language.compareTo("Bulgarian") == 0)
	    return new  AVILanguage(BULGARIAN);
	if (language.compareTo("Catalan") == 0)
	    return new  AVILanguage(CATALAN);
	if (language.compareTo("Chinese") == 0)
	    return new  AVILanguage(CHINESE);
	if (language.compareTo("Czech") == 0)
	    return new  AVILanguage(CZECH);
	if (language.compareTo("Danish") == 0)
	    return new  AVILanguage(DANISH);
	if (language.compareTo("Dutch") == 0)
	    return new  AVILanguage(DUTCH);
        if (language.compareTo("English") == 0)
	    return new  AVILanguage(ENGLISH);
	if (language.compareTo("Finnish") == 0)
	    return new  AVILanguage(FINNISH);
	if (language.compareTo("French") == 0)
	    return new  AVILanguage(FRENCH);
	if (language.compareTo("German") == 0)
	    return new  AVILanguage(GERMAN);
	if (language.compareTo("Greek") == 0)
	    return new  AVILanguage(GREEK);
	if (language.compareTo("Hebrew") == 0)
	    return new  AVILanguage(HEBREW);
	if (language.compareTo("Hungarian") == 0)
	    return new  AVILanguage(HUNGARIAN);
	if (language.compareTo("Icelandic") == 0)
	    return new  AVILanguage(ICELANDIC);
	if (language.compareTo("Italian") == 0)
	    return new  AVILanguage(ITALIAN);
	if (language.compareTo("Japanese") == 0)
	    return new  AVILanguage(JAPANESE);
	if (language.compareTo("Korean") == 0)
	    return new  AVILanguage(KOREAN);
        if (language.compareTo("Norwegian") == 0)
	    return new  AVILanguage(NORWEGIAN);
	if (language.compareTo("Polish") == 0)
	    return new  AVILanguage(POLISH);
	if (language.compareTo("Portuguese") == 0)
	    return new  AVILanguage(PORTUGUESE);
	if (language.compareTo("Rhaeto_Roman") == 0)
	    return new  AVILanguage(RHAETO_ROMAN);
	if (language.compareTo("Romanian") == 0)
	    return new  AVILanguage(ROMANIAN);
	if (language.compareTo("Russian") == 0)
	    return new  AVILanguage(RUSSIAN);
	if (language.compareTo("Serbo Croatian") == 0)
	    return new  AVILanguage(SERBO_CROATIAN);
	if (language.compareTo("Slovak") == 0)
	    return new  AVILanguage(SLOVAK);
	if (language.compareTo("Spanish") == 0)
	    return new  AVILanguage(SPANISH);
	if (language.compareTo("Swedish") == 0)
	    return new  AVILanguage(SWEDISH);
	if (language.compareTo("Thai") == 0)
	    return new  AVILanguage(THAI);
	if (language.compareTo("Turkish") == 0)
	    return new  AVILanguage(TURKISH);
	if (language.compareTo("Urdu") == 0)
	    return new  AVILanguage(URDU);
	// Both branches build BAD, so the printed unknown-name text and any other unmatched string end
	// up the same.
	if (language.compareTo("Language not found!") == 0)
	    return new  AVILanguage(BAD);
	else
	    return new  AVILanguage(BAD);
    }
}
