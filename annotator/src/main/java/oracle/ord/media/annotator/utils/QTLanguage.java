package oracle.ord.media.annotator.utils;

/**
 * Language codes as stored in QuickTime media headers. Codes below 0x400 are Macintosh language
 * codes; higher codes pack an ISO 639-2/T code as three 5-bit letters, each stored as its
 * character minus 0x60. 0x7FFF means no language was given.
 */
public class QTLanguage
   extends         oracle.ord.media.annotator.utils.Language
{
    private static final short UNSPECIFIED = (short)0x7FFF;
    private static final short FIRST_ISO_CODE = 0x400;

    /**
     * Names of the Macintosh language codes, indexed by code.
     */
    private static final String[] MAC_LANGUAGES = {
	"English", "French", "German", "Italian", "Dutch", "Swedish", "Spanish", "Danish",
	"Portuguese", "Norwegian", "Hebrew", "Japanese", "Arabic", "Finnish", "Greek", "Icelandic",
	"Maltese", "Turkish", "Croatian", "Traditional Chinese", "Urdu", "Hindi", "Thai", "Korean",
	"Lithuanian", "Polish", "Hungarian", "Estonian", "Latvian", "Saami", "Faroese", "Farsi",
	"Russian", "Simplified Chinese", "Flemish", "Irish", "Albanian", "Romanian", "Czech",
	"Slovak", "Slovenian", "Yiddish", "Serbian", "Macedonian", "Bulgarian", "Ukrainian"
    };

    public QTLanguage(short language)
    {
	super(language);
    }

    /**
     * Gives the name of a Macintosh code, the three letters of an ISO code (e.g. "eng"), or
     * "Language not found!" for a Macintosh code without a name.
     */
    protected String Language2String()
    {
	if (m_sLanguage == UNSPECIFIED)
	    return "Not Set";
	if (m_sLanguage >= FIRST_ISO_CODE)
	{
	    char[] iso = new char[3];
	    for (int i = 0; i < 3; i++)
		iso[i] = (char)(((m_sLanguage >> (10 - 5 * i)) & 0x1F) + 0x60);
	    return new String(iso);
	}
	if (m_sLanguage >= 0 && m_sLanguage < MAC_LANGUAGES.length)
	    return MAC_LANGUAGES[m_sLanguage];
	return "Language not found!";
    }
}
