package oracle.ord.media.annotator.attributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Describes one attribute. toString gives the short description, which XMLExporter uses as the
 * element name. getDescString gives the long description, which becomes its desc attribute.
 */
public class AttributeDesc implements Serializable
{
    private boolean m_bLangDependent;
    private boolean m_bWithinAnn;
    private String  m_szShortDesc;
    private String  m_szLongDesc;

    /**
     * Construct this AttributeDesc with the following parameters
     *
     * @param bLang True if the Attribute is lang-dependent false otherwise
     * @param withinAnn True if the Attribute exists only within the parent
     *                  Annotation's scope, false otherwise
     * @param sShortDesc The short description of this Attribute
     * @param sLongDesc The longer description of this Attribute
     **/
    public AttributeDesc(boolean bLang, boolean withinAnn, String 
                         sShortDesc, String sLongDesc)
    {
        m_bLangDependent = bLang;
        m_bWithinAnn = withinAnn;
        m_szShortDesc = sShortDesc;
        m_szLongDesc = sLongDesc;
    }

    /**
     * Get the longer, more descriptive "...Desc" value
     *
     * @return This descriptor's longer description (String) value
     **/
    public String getDescString()
    {
        return m_szLongDesc;
    }

    /** Retrieve a value corresponding to "m_bLangDependent"
     * @return  The value is True if the Attribute value is language dependent,
     *          otherwise, it's false.
     **/
    public boolean isLangDependent()
    {
        return m_bLangDependent;
    }

    /**
     * Retrieves a boolean value telling the caller if the Attribute exists 
     * only within it's parent Annotation's scope. 
     *
     * @return  True if the Attribute exists only within it's parent Annotation's scope, 
     *          false otherwise
     **/
    public boolean isWithinAnn()
    {
        return m_bWithinAnn;
    }

    /**
     * Restores the components of this AttributeDesc from the stream.
     *
     * @param in - an ObjectInputStream 
     **/
    private void readObject ( ObjectInputStream in )
        throws IOException, ClassNotFoundException
    {
        // Must read in the same order writeObject writes: two Booleans, then two Strings. Changing
        // one method without the other breaks reading of streams that already exist.
        m_bLangDependent = ((Boolean)in.readObject()).booleanValue();
        m_bWithinAnn     = ((Boolean)in.readObject()).booleanValue();
        m_szShortDesc    = (String)in.readObject();
        m_szLongDesc     = (String)in.readObject();
    }

    /**
     * The String representation of this AttributeDesc
     * @return  The short description (m_szShortDesc)
     **/
    public String toString()
    {
        // The exporter uses this as the XML element name, and AttributeMap fills it with the bare
        // field name.
        return m_szShortDesc;
    }
            
    /**
     * This method does the writing-out of components for this AttributeDesc.
     * @param out   an ObjectOutputStream to write to
     **/
    private void writeObject (ObjectOutputStream out) throws IOException
    {
        // The booleans are boxed so that each one is written as an object and read back by a cast.
        out.writeObject(new Boolean(m_bLangDependent));
        out.writeObject(new Boolean(m_bWithinAnn));
        out.writeObject(m_szShortDesc);
        out.writeObject(m_szLongDesc);
    }
}
