package oracle.ord.media.annotator.parsers.mov;

import java.io.IOException;

import oracle.ord.media.annotator.annotations.Annotation;
import oracle.ord.media.annotator.annotations.TextAnn;
import oracle.ord.media.annotator.parsers.CONST;
import oracle.ord.media.annotator.utils.FourCC;
import oracle.ord.media.annotator.utils.MADataInputStream;
import oracle.ord.media.annotator.utils.Rectangle;

/**
 * This class corresponds to a Text Sample Description.
 */
public class TextSampDesc extends SampDesc
{
  int    m_iDisplayFlags;     // Text Display Flags.
  int    m_iTextJust;         // Text Justification.
  long   m_lBGColor;          // Background Color.
  Rectangle m_rcDefTextBox;   // Default Text Box.
  short  m_sFontFace;         // Font Face (Bold, italic...).
  long   m_lFGColor;          // Foreground Color.
  String m_sTextName;         // Text Name.

  // Display flags.
  private static final int DISP_FLAG_DONT_AUTOSCALE = 0x0002;   // Don't do 'autoscaling' when
                                                                // resizing the window.
  private static final int DISP_FLAG_USE_MOVIE_BG    = 0x0008;  // Make text BG color match MOVIE BG color
  private static final int DISP_FLAG_SCROLL_IN       = 0x0020;  // Text will scroll into the display
  private static final int DISP_FLAG_SCROLL_OUT      = 0x0040;  // Text will scroll off the display
  private static final int DISP_FLAG_HORIZ_SCROLL    = 0x0080;  // Text scrolls horizontally
  private static final int DISP_FLAG_REVERSE_SCROLL  = 0x0100;  // Reverse scroll direction when playing
  private static final int DISP_FLAG_CONT_SCROLL     = 0x0200;  // Continuous scroll
  private static final int DISP_FLAG_DROP_SHADOW     = 0x1000;  // Use drop shadow
  private static final int DISP_FLAG_ANTI_ALIAS      = 0x2000;  // Use anti-aliasing
  private static final int DISP_FLAG_KEY_TEXT        = 0x4000;  // BG tracks text overlay

  // Font face.
  private static final int FONTFACE_FLAG_BOLD        = 0x0001;
  private static final int FONTFACE_FLAG_ITALIC      = 0x0002;
  private static final int FONTFACE_FLAG_UNDERLINE   = 0x0004;
  private static final int FONTFACE_FLAG_OUTLINE     = 0x0008;
  private static final int FONTFACE_FLAG_SHADOW      = 0x0010;
  private static final int FONTFACE_FLAG_CONDENSE    = 0x0020;
  private static final int FONTFACE_FLAG_EXTEND      = 0x0040;


  /**
   * Text Sample Description constructor.
   *
   * @exception IOException is thrown if Java fails to read from the
   *            input stream.
   */
  public TextSampDesc (MADataInputStream din) throws IOException
  {
    super(din);
  }

  /**
   * Calculates the name of the display flags.
   */
  private String DisplayFlags2String ()
  {
    String sFlags = new String ("");

    if (m_iDisplayFlags == 0)
      return null;

    if ((m_iDisplayFlags & DISP_FLAG_DONT_AUTOSCALE) != 0)
      sFlags += "* Don't auto scale ";

    if ((m_iDisplayFlags & DISP_FLAG_USE_MOVIE_BG) != 0)
      sFlags += "* Use movie background ";

    if ((m_iDisplayFlags & DISP_FLAG_SCROLL_IN) != 0)
      sFlags += "* Scroll In ";

    if ((m_iDisplayFlags & DISP_FLAG_SCROLL_OUT) != 0)
      sFlags += "* Scroll Out ";

    if ((m_iDisplayFlags & DISP_FLAG_HORIZ_SCROLL) != 0)
      sFlags += "* Horizontal Scroll ";
    
    if ((m_iDisplayFlags & DISP_FLAG_REVERSE_SCROLL) != 0)
      sFlags += "* Reverse Scroll ";
    
    if ((m_iDisplayFlags & DISP_FLAG_CONT_SCROLL) != 0)
      sFlags += "* Continuous scroll ";
    
    if ((m_iDisplayFlags & DISP_FLAG_DROP_SHADOW) != 0)
      sFlags += "* Use drop shadow ";
    
    if ((m_iDisplayFlags & DISP_FLAG_ANTI_ALIAS) != 0)
      sFlags += "* Use anti-aliasing ";

    if ((m_iDisplayFlags & DISP_FLAG_KEY_TEXT) != 0)
      sFlags += "* Text overlay background tracks ";
    
    return sFlags;
  }

  /**
   * Calculates the name of the textJust parameter.
   */
  private String TextJust2String ()
  {
    switch (m_iTextJust)
    {
      case -1:
        return new String ("Right");

      case 0:
        return new String ("Left");

      case 1:
        return new String ("Centered");

      default:
        return new String ("Left");
    }
  }

  /**
   * Calculates the name of the Font Face.
   */
  private String FontFace2String ()
  {
    String sFlags = new String ("");

    if (m_sFontFace == 0)
      return sFlags + "Normal Text";

    if ((m_sFontFace & FONTFACE_FLAG_BOLD) != 0)
      sFlags += "* Bold Face ";

    if ((m_sFontFace & FONTFACE_FLAG_ITALIC) != 0)
      sFlags += "* Italic Face ";

    if ((m_sFontFace & FONTFACE_FLAG_UNDERLINE) != 0)
      sFlags += "* Underline ";

    if ((m_sFontFace & FONTFACE_FLAG_OUTLINE) != 0)
      sFlags += "* Outline ";
    
    if ((m_sFontFace & FONTFACE_FLAG_SHADOW) != 0)
      sFlags += "* Shadow ";
    
    if ((m_sFontFace & FONTFACE_FLAG_CONDENSE) != 0)
      sFlags += "* Condensed ";
    
    if ((m_sFontFace & FONTFACE_FLAG_EXTEND) != 0)
      sFlags += "* Extended ";
    
    return sFlags;
  }

  /**
   * This method recives as parameter a DataInputStream
   * and parses it into the several fields of the text header.
   */
  public void Parse (MADataInputStream din) throws IOException
  {
    din.startBlock(m_iSizeLeft);

    m_iDisplayFlags = din.readFourCC ().intValue ();	/* display flags */
    m_iTextJust = din.readInt ();			/* text justification */
    m_lBGColor = din.readColor48 ();			/* background color */
    m_rcDefTextBox = din.readRectangle ();		/* default text box */
    din.skipBytes (8); 		/* reserved field must be 0 */
    din.skipBytes (2);			/* beginning font table offset */
    m_sFontFace  = din.readShort();		/*  font face */
    din.skipBytes (1);			/*  reserved */
    din.skipBytes (2);			/*  reserved */
    m_lFGColor = din.readColor48 ();         /* foreground color */
    // The name is read only when it fits in the description: some writers put the 3GPP text
    // layout under 'text', which holds other bytes here.
    int iNameLen = din.readUnsignedByte ();	/* name, a pascal string */
    if (iNameLen <= din.getLeft ())
      m_sTextName = din.createStringWithStreamEncoding (din.readByteArray (iNameLen));

    din.endBlock (new FourCC (CONST.MEDIATYPE_text));
  }

  /**
   * Prints on the default System output.
   */
  public void Print()
  {
    super.Print();

    Print("\t Display Flags: \t" + DisplayFlags2String ());
    Print("\t Text Justification: \t" + TextJust2String ());
    Print("\t Font Face: \t\t" + FontFace2String ());
    Print("\t Background Color: \t0x" + Long.toHexString (m_lBGColor));
    Print("\t Foreground Color: \t0x" + Long.toHexString (m_lFGColor));
    Print("\t Text Name: \t\t" + m_sTextName);
  }

  /**
   * Save properties into annotation attributes.
   *
   * @param ann Pointer to an annotation empty to get the properties.
   * @exception Annotation.InvalidAnnAttributeException If is found an invalid
   *            attribute type
   */
  public void SaveIntoAnnotation (Annotation ann) throws Annotation.InvalidAnnAttributeException
  {
    if (ann == null)
    {
      Print("Annotation is null");
      return;
    }
    super.SaveIntoAnnotation(ann);
    String sFontFace = FontFace2String ();
    DisplayFlags2String ();
    String sAlign = TextJust2String ();


    ann.setAttribute (TextAnn.TEXT_ALIGN, sAlign);
    ann.setAttribute (TextAnn.TEXT_FONTFACE, sFontFace);
    ann.setAttribute (TextAnn.TEXT_DEF_BOX, m_rcDefTextBox);
    ann.setAttribute (TextAnn.TEXT_BG_COLOR, "0x"+Long.toHexString (m_lBGColor));
    ann.setAttribute (TextAnn.TEXT_FG_COLOR, "0x"+Long.toHexString (m_lFGColor));

   if ((m_sTextName != null) && (m_sTextName.trim ().length () != 0))
     ann.setAttribute (TextAnn.TEXT_FONTNAME, m_sTextName);
  }

}
