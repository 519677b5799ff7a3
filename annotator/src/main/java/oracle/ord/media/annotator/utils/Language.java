/*
 * Abstract base holding a numeric language code; subclasses map the code to a name in
 * Language2String, which toString returns.
 */
package oracle.ord.media.annotator.utils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public abstract class Language
   implements Serializable
{
    protected short m_sLanguage;

    public Language(short sLanguage)
    {
	m_sLanguage = sLanguage;
    }

    protected abstract String Language2String();

      /**
       * Custom serialization stores only the short code, so readObject and writeObject must stay
       * in step.
       */
      private void readObject(ObjectInputStream in)
        throws IOException, ClassNotFoundException
      {
           m_sLanguage = in.readShort(); 
      }  

     private void writeObject(ObjectOutputStream out)
       throws IOException {
          out.writeShort(m_sLanguage);
     }


    public String toString()
    {
	return Language2String();
    }   
}
