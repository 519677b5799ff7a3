package oracle.ord.media.annotator.ord;

import java.util.Enumeration;
import java.util.Vector;

import oracle.ord.media.annotator.annotations.Annotation;

/**
 * Extracts the entities from the Annotation and generates statements to insert/update them into Oracle and any other ORDAudio specific statements
 *	using the specification in the OWD-file.
 *
 */
public class OrdSQLGenerator
{
    private OrdWizardMapping	m_owm;
	private OrdAnnMap			m_ordam;

    public OrdSQLGenerator(OrdWizardMapping owm)
    {
        m_owm = owm;
    }


	/**
	 * Generates the ORD SQL from an annotation using the wizard mapping
	 *
	 * @param ann
	 * @return the generated ORD SQL
	 */
	public String generate(Annotation ann) 
		throws OrdSQLGeneratorException
    {

		// Find the correct mapping (if there is one)
		try
		{
			m_ordam = OrdMapping.getOrdAnnMap(ann);
		}
		catch (OrdMapping.OrdMappingException ome)
		{
			throw new OrdSQLGeneratorException(ome.getMessage());
		}

        // Create the required objects
        String szRes = new String();

        // Process the insert
        szRes += "-- Single line statements\n";
        szRes += generateDirectoryStatement();

        // Generate the ORD PL/SQL block
        szRes += "-- PL/SQL Block\n";
        szRes += generatePLSQLBlockBegin(ann);
        szRes += generatePLSQLBlockBody(ann);
        szRes += generatePLSQLBlockEnd();

        return szRes;
    }

	/**
	 * Takes directory information from the OWD-file and generates
	 *	'CREATE OR REPLACE DIRECTORY ' commands from it
	 *
	 * @return generated SQL on form "CREATE OR REPLACE DIRECTORY ..."
	 */
    public String generateDirectoryStatement()
    {
        String szDirAlias = m_owm.getDirAlias();
        String szDirectory = m_owm.getDirectory();
        if ( szDirAlias == null || szDirectory == null ||
                szDirAlias.length() == 0 || szDirectory.length() == 0 )
        {
            return "";
        }

        // Form the SQL statement
        String szSQLStmt = "CREATE OR REPLACE DIRECTORY " + szDirAlias +
                           " AS '" + szDirectory + "';\n";
        return szSQLStmt;
    }

	/**
	 * Generates SQL to insert a row into the table that this row is identifying
	 *
	 * @return generated SQL in the form "INSERT INTO table VALUES(...)"
	 */
	public String generateInsertStatement()
    {
        String szRes = new String("");

        @SuppressWarnings("rawtypes")
		Vector vctInsert = m_owm.getInsert();
        if (vctInsert == null || vctInsert.size() <= 0)
        {
            return szRes;
        }

        // Add the portion upto the default values
        szRes += "INSERT INTO " + m_owm.getTable() + " VALUES(";

        // Add the default values
        @SuppressWarnings("unchecked")
		Enumeration<String> en = vctInsert.elements();

        szRes += en.nextElement();
        while (en.hasMoreElements())
        {
            szRes += ", \n \t";
            szRes += en.nextElement();
        }
        szRes += ") RETURNING ROWID INTO tmpRowid; \n";

        return szRes;
    }


    public String generatePLSQLBlockBegin( Annotation ann )
        throws OrdSQLGeneratorException
    {
        String szPLSQL =
            "DECLARE\n" + "source " +
            m_ordam.getOrdType() + ";\n" + "ctx VARCHAR(4000) := NULL;" +
            "\n" + "tmpRowid ROWID;" + "\n" + "BEGIN " + "\n" + "\n" +
            "-- Insert a new row with some default values" + "\n";

        // Insert a new row if needed
        szPLSQL += generateInsertStatement();

        // Query to lock the row for update
        szPLSQL += generateQueryStatement() + "FOR UPDATE;" + "\n\n";

        return new String(szPLSQL);
    }
    /**
     * Generates the body of the PL/SQL block.
     */
    public String generatePLSQLBlockBody( Annotation ann)
        throws OrdSQLGeneratorException
    {
        String szPLSQL = new String("");

        // Add the commands to set the format-specific fields in the
        // server-side object
        szPLSQL += "-- Set format-specific fields in the server-side object\n" +
                    m_ordam.generateOrdSQL("source");

        szPLSQL += "source.setSource('${Annotation.MEDIA_SOURCE_PROTOCOL}'," ;
		if ((((String) ann.getAttribute(Annotation.MEDIA_SOURCE_PROTOCOL))).equals("file"))
        {
			szPLSQL += "'" + m_owm.getDirAlias() + "'";
		}
		else
        {
			szPLSQL += "'${Annotation.MEDIA_SOURCE_DIRECTORY}'";
		}
		szPLSQL += ",'${Annotation.MEDIA_SOURCE_FILENAME}'); \n";
        szPLSQL += "source.import(ctx); \n";

        // Append the xml version of the annotation to the comments field
        szPLSQL += "\n-- Append the XML-version of the annotation to the comments field\n";
        szPLSQL += "source.deleteComments;\n";
        szPLSQL += "${MANN_INSERT_ANN_XML} source.appendToComments\n";

        return new String(szPLSQL);
    }

    /**
     * Generates the end of the PL/SQL block.
     */
    public String generatePLSQLBlockEnd() 
	{
        String szPLSQL = "\n-- Final Update\n" +
                         "UPDATE " + m_owm.getFrom() + "\n" +
                         "SET " + m_owm.getSelect() + "=" + "source" +
                         "\n";

        // Add the where clause if needed
        if (m_owm.getInsert() == null)
        {
            szPLSQL += "WHERE " + m_owm.getWhere() + ";\n" + "END;";
        }
        else
        {
            szPLSQL += "WHERE ROWID = tmpRowid;\n" + "END;";
        }
        return szPLSQL;
    }
    /**
     * Generate a query for getting the current object.
     */
    public String generateQueryStatement()
    {

        // Write out the code for selecting the object
        String szPLSQL = "-- Select the server-side ORDSYS.ORDxxx object\n" +
                         "SELECT " + m_owm.getSelect() + " INTO source" + "\n" +
                         "FROM " + m_owm.getFrom() + "\n";

        // Form the where clause if needed
        if (m_owm.getInsert() == null)
        {
            szPLSQL += "WHERE " + m_owm.getWhere() + "\n";
        }
        else
        {
            szPLSQL += "WHERE ROWID = tmpRowid\n";
        }

        return szPLSQL;
    }

	public static class OrdSQLGeneratorException extends Exception
	{
		public OrdSQLGeneratorException()
		{
			super();
		}

		public OrdSQLGeneratorException(String szMessage)
		{
			super("OrdSQLGeneratorException: " + szMessage);
		}
	}
}
