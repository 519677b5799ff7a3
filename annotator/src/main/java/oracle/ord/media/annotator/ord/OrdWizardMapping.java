/*
 * Holds one mapping record built by the wizard (directory alias, directory, table, an insert
 * vector, select, from and where strings, and a panel index) and stores it on disk with Java
 * object serialization. saveMapping and loadMapping write or read a whole instance to or from a
 * file, and the private writeObject and readObject hooks stream the eight fields one at a time in
 * the same fixed order. generateStatement passes the record to OrdSQLGenerator to build the SQL
 * for one annotation.
 */
package oracle.ord.media.annotator.ord;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

import oracle.ord.media.annotator.annotations.Annotation;

/**
 * This class holds one record from a mapping file generated
 * by the wizard.<p>
 */
public class OrdWizardMapping extends OrdMapping implements Serializable
{

    private String m_szDirAlias;
    private String m_szDirectory;
    private String m_szTable;

    private Vector m_vctInsert;

    private String m_szSelect;
    private String m_szFrom;
    private String m_szWhere;
    /**
     * Kept as a boxed Integer so the serialization hooks can write and read it as an object like
     * the other fields; getCurrPanel unboxes it.
     */
    private Integer m_iCurrPanel;

    /**
     * Constructor. Assign members.
     */
    public OrdWizardMapping(String szDirAlias, String szDirectory,
							String szTable,	Vector vctInsert,
							String szSelect, String szFrom, String szWhere,
							int iCurrPanel)
    {
        m_szDirAlias	= szDirAlias;
        m_szDirectory	= szDirectory;
        m_szTable		= szTable;
        // The caller's Vector reference is stored as is, and getInsert returns that same
        // reference. Later changes to it through either path show up in this mapping and in any
        // file saved afterwards.
        m_vctInsert		= vctInsert;
        m_szSelect		= szSelect;
        m_szFrom		= szFrom;
        m_szWhere		= szWhere;
		m_iCurrPanel	= new Integer(iCurrPanel);
    }

    /**
     * Generate full SQL statement from placeholders.
     */
    public String generateStatement(Annotation annInst)
													throws IOException
	{
		// The generator receives this record, so it reads the values set in the constructor or
		// restored by readObject.
		final OrdSQLGenerator gen = new OrdSQLGenerator(this);

		try
			{
			return gen.generate(annInst);
			}
		catch (OrdSQLGenerator.OrdSQLGeneratorException e)
			{
			// Wraps the generator's own exception in an IOException, with its toString and message
			// in the text, so callers only have to handle I/O failures.
			throw new IOException(e + ": " + e.getMessage());
			}
	}

	public int getCurrPanel()
	{
		return m_iCurrPanel.intValue();
	}

	public String getDirAlias()
	{
		return m_szDirAlias;
	}

	public String getDirectory()
	{
		return m_szDirectory;
	}

	public String getFrom()
	{
		return m_szFrom;
	}

	public Vector getInsert()
	{
		return m_vctInsert;
	}

	public String getSelect()
	{
		return m_szSelect;
	}

	public String getTable()
	{
		return m_szTable;
	}

	public String getWhere()
	{
		return m_szWhere;
	}

    /**
     * Load mapping file from disk.
     */
    public static OrdWizardMapping loadMapping(String szFile)
							throws IOException, ClassNotFoundException
    {
        // try-with-resources closes the file even when reading or the cast fails.
        try (FileInputStream stream = new FileInputStream(szFile))
        {
            ObjectInputStream ois       = new ObjectInputStream(stream);
            // readObject runs the private readObject hook below. A file holding an object of
            // another class fails here with ClassCastException.
            OrdWizardMapping inst       = (OrdWizardMapping) ois.readObject();

            ois.close();

            return inst;
        }
    }

    /**
     * Implement serializable.
     */
    private void readObject(ObjectInputStream ois)
							throws IOException, ClassNotFoundException
    {
        // The reads must follow exactly the order used in writeObject. Swapping two of them puts
        // values into the wrong fields or fails a cast.
        m_szDirAlias = (String) ois.readObject();
        m_szDirectory= (String) ois.readObject();
        m_szTable	 = (String) ois.readObject();

        m_vctInsert	 = (Vector) ois.readObject();

        m_szSelect   = (String) ois.readObject();
        m_szFrom	 = (String) ois.readObject();
        m_szWhere	 = (String) ois.readObject();
		m_iCurrPanel = (Integer) ois.readObject();
    }

    /**
     * Save mapping file to disk.
     */
    public void saveMapping(String szFile) throws IOException
    {
        try (FileOutputStream stream = new FileOutputStream(szFile))
        {
            ObjectOutputStream oos		 = new ObjectOutputStream(stream);

            // Writing this instance runs the private writeObject hook, which decides the field
            // layout of the file.
            oos.writeObject(this);
            oos.flush();

            oos.close();
        }
    }

    /**
     * Implement serializable.
     */
    private void writeObject(ObjectOutputStream oos) throws IOException
	{
        // This order defines the file layout. A new field must be written here and read in
        // readObject at the same position.
        oos.writeObject(m_szDirAlias);
        oos.writeObject(m_szDirectory);
        oos.writeObject(m_szTable);

        oos.writeObject(m_vctInsert);

        oos.writeObject(m_szSelect);
        oos.writeObject(m_szFrom);
        oos.writeObject(m_szWhere);
		oos.writeObject(m_iCurrPanel);
    }

}
