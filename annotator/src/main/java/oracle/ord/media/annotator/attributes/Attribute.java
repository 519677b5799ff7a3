package oracle.ord.media.annotator.attributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

import oracle.ord.media.annotator.utils.Status;

/**
 * An Annotation's Attribute mapping.
 **/
public class Attribute implements Serializable
{
    /**
     * The value of this attribute.
     **/
    Object m_oValue;

    /**
     * Modification flag; set to false upon construction of this attribute.
     **/
    boolean m_bModified; 

    /**  
     * Constructor
     *
     * @param oValue The value of this Attribute
     */
    public Attribute(Object oValue)
    {
        // A new Attribute always starts unmodified.
        m_oValue = oValue;
        m_bModified = false;
    }
    /**
     * Gets the object value of this attribute
     *
     * @return The object value of this attribute
     **/
    public Object getValue()
    {
        return m_oValue;
    }

    /**
     * Gets the flag value of the modification status
     *
     * @return boolean - the modification flag of this attribute
     **/
    public boolean isModified()
    {
        return m_bModified;
    }

    /**
     * Restores the value of this attribute from the stream.
     **/
    private void readObject ( ObjectInputStream in )
        throws IOException, ClassNotFoundException
    {
        // Only the value is read back. m_bModified is not in the stream, so it is false after
        // deserialization.
        m_oValue = in.readObject(); // Rebuild value reference
    }
    
    /**
     * Sets the flag value of the modification status
     *
     * @param bModStatus - Either true or false 
     */
    public void setModified(boolean bModStatus)
    {
        m_bModified = bModStatus;
    }

    /** The string method of all valueOf-able object was inconsistent.
     *  this uniformizes all non-String and non-Date (but other valueOf())
     *  using Java reflection.
     */
    public static Object valueOf(Object oObj, String szValue)
    {
        // Parses szValue into the same type as oObj, and returns null if that fails. A null oObj
        // gives null, and a String gives szValue unchanged.
        Object theValue = null;

        if (oObj == null)
        {
            return null;
        }
        if (oObj instanceof String)
        {
            return szValue;
        }
        if (oObj instanceof Date)
        {
            // A Date must be given in this pattern, the one of Date.toString() with hours 0-23;
            // any parse error gives null.
            SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy");

            try
            {
                theValue = sdf.parse(szValue);
            }
            catch (Exception e)
            {
                    Status.Verbose("Warning: Bad Date format");
                return null;
            }
            return theValue;
        }

        try
        {
            /** Get the class, get the static valueOf(String) method, invoke it. */
            Class params[] = { Class.forName("java.lang.String") };
            // Other types need a public static valueOf(String). For example, an Integer with "42"
            // gives Integer 42. If there is no such method, or the call throws, the result is null
            // after a verbose warning.
            Method m = ((oObj.getClass()).getMethod("valueOf", params));
            Object args[] = { szValue };
            theValue = m.invoke(null, args);
        }
        catch (Exception e)
        {
      
            Status.Verbose("Warning: valueOf method call failed");
            Status.Verbose(e + " " + (e.getMessage()));
        }
        return theValue;
    }

    /**
     * Writes out this object (value) to the stream given
     *
     * @param out - an ObjectOutputStream 
     **/
    private void writeObject (ObjectOutputStream out) throws IOException
    {
        // Writes only the value, to pair with readObject.
        out.writeObject(m_oValue);
    }
}
