package oracle.ord.media.annotator.attributes;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import oracle.ord.media.annotator.annotations.Annotation;
import oracle.ord.media.annotator.servclt.AnnCltInServerRsrcHelper;
import oracle.ord.media.annotator.utils.Status;

/**
 * Maps Integer attribute codes, which are the values of public static fields on Annotation
 * classes, to their AttributeDesc.
 */
public class AttributeMap implements Serializable
{
    private Hashtable m_htAttributeMap = new Hashtable();

    /**
     * Get the descriptor of an Attribute.
     *
     * @param attr - the attribute code you want to retrieve the Attribute desc for 
     * @return  The descriptor mapped to the attribute code, or null
     **/
    public AttributeDesc getAttributeDesc(Integer attr)
    {
        return (AttributeDesc)m_htAttributeMap.get(attr);
    }

    /**
     * Get the keys(used to retrieve attribute descriptor) for all 
     * attributes supported by this Annotation.
     *
     * @return Enumeration - an Enumeration of all keys representing
     *                Attributes supported by this Annotation.
     **/
    public Enumeration getSuppAttributes()
    {
        // Keys come in Hashtable order, not in resource file order.
        return (m_htAttributeMap.keys());
    }

    /**
     * The method to call within the user-defined attribute-value
     * initializer (into the AttributeMap table).  It reads in a text file
     * that describes the fields within a descendant Annotation class and uses
     * introspection to dynamically associate the AttributeDesc (strings, etc)
     * in the text file with the entries (Integers) that each map to a
     * String in the Attribute file.
     *
     * @param ann - an Annotation (used to obtain introspection handle)
     * @param resource - the resource file to read in (plain text file) 
     **/
    public void loadResources(Annotation ann, String resource) throws IOException
    {
        Field  fld=null;
    
        // When this system property is set, the table is filled by the server helper and the
        // resource file is never opened.
        if (System.getProperty("oracle.server.version") != null)
        {
            AnnCltInServerRsrcHelper.setResourcesInServer(ann, m_htAttributeMap);
            Status.Trace("AttributeMap.loadResources", "server version called.");
        }
        else
        {   
             FileReader fin = new FileReader(resource);
             BufferedReader reader = new BufferedReader(fin);
             String line;
             int iLine = 0;
        
             // Reads until the reader reports nothing more ready.
             while (reader.ready())
             {
                 line = reader.readLine();
                 iLine++;

                 // Lines starting with # and lines with no double quote are skipped, so blank
                 // lines are skipped too.
                 if (line.startsWith("#") || line.indexOf("\"") ==-1) 
                 {
                     continue;             // Comment or line without a description
                 }
                 // The description is the text between the first and last quote. A line with one
                 // quote makes begin exceed end and throws.
                 String szDesc = line.substring(line.indexOf("\"")+1, line.lastIndexOf("\""));
            
                 // Example: Foo.ATTR_X true false "Some text" gives field Foo.ATTR_X, langDep
                 // true, withinAnn false and description "Some text". A flag counts as true only
                 // if it equals "true", ignoring case.
                 String szTmp = line.substring(0, line.indexOf("\""));  
                 StringTokenizer st = new StringTokenizer (szTmp);
                 // A quoted line with nothing before its first quote stops loading with an
                 // IOException naming the line.
                 if (st.countTokens() >= 1)
                 {
                     String         szFieldName = st.nextToken();
                     boolean        langDep = false,
                                    withinAnn = false;

                     if (st.hasMoreTokens())
                     {
                         langDep = Boolean.valueOf(st.nextToken()).booleanValue();
                     }
                     if (st.hasMoreTokens())
                     {
                         withinAnn = Boolean.valueOf(st.nextToken()).booleanValue();
                     }

                     Class cl = ann.getClass();    // Get an introspectable class handle

                     String className = null;
                     Class  cls = null;
                     try
                     {
                         // The name must be Class.field. With no dot, iDot is -1, the substring
                         // throws, and the line is skipped.
                         int iDot = szFieldName.indexOf(".");
                         className = "oracle.ord.media.annotator.annotations." + 
                                    szFieldName.substring(0, iDot);
                         szFieldName = szFieldName.substring(iDot+1);

                         try
                         {
                             // The field is looked up on the class the line names, as the
                             // server helper does, so every annotation knows every attribute.
                             cls = Class.forName (className);
                         }
                         catch (Exception e)
                         {
                             System.out.println("No Such class: " + className);
                             System.out.println("Loading attribute for Annotation: " + ann.getClass().getName());
                             continue;
                         }
                         if (null == cls)
                         { 
                             continue;
                         }
                         fld = cls.getField(szFieldName);
                     }
                     catch (Exception e)
                     {
                         continue;
                     }
                 
                     try
                     {
                         // The field's static value becomes the key, and get ignores its argument
                         // for a static field. An instance field throws, which is reported. A
                         // repeated code replaces the earlier entry.
                         AttributeDesc attrDesc = new AttributeDesc(
                             langDep, withinAnn, szFieldName, szDesc);
                         // Use the value of the field as the index to this hashtable
                         m_htAttributeMap.put(fld.get(fld), attrDesc);
                     }
                     catch (Exception e)
                     {
                         Status.getStatus().ReportError(Status.ERR_LEVEL_ERROR,e);
                     }
                 }
                 else
                 {
                     throw new IOException("String resource file corrupt on line #" + iLine
                                           + ": Insufficient # of values");
                 }
             }
             reader.close();
             fin.close();
        }
    }

    /**
     * Restores the attribute table from the stream.
     * 
     * @param in - an ObjectInputStream 
     **/
    private void readObject ( ObjectInputStream in )
        throws IOException, ClassNotFoundException
    {
        // Replaces the whole table with the one in the stream.
        m_htAttributeMap = (Hashtable)in.readObject(); 
    }

    /**
     * Used to validate the Annotation's attribute codes 
     * The subclass must use introspection to figure out what it's
     * supported attributes are, and test for inverse-mapping
     * in the AttributeMap class (acquired above) for correctness.
     *
     * @param iAttrCode - the integer code to test 
     * @return True if the code is a valid Attribute code, false otherwise
     **/
    public boolean validateAttrCode(Integer iAttrCode)
    {
        // A code is valid only if it is a key in the table.
        return m_htAttributeMap.containsKey(iAttrCode);
    }

    /**
     * This method does the writing-out of components for this AttributeMap
     * 
     * @param out   an ObjectOutputStream to write to
     **/
    private void writeObject (ObjectOutputStream out) throws IOException
    {
        out.writeObject(m_htAttributeMap);
    }

}
