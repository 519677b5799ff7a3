package oracle.ord.media.annotator.ord;

import java.io.BufferedReader;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.jdbc.driver.OracleCallableStatement;
import oracle.jdbc.driver.OracleResultSetMetaData;
import oracle.ord.media.annotator.utils.Preferences;
import oracle.ord.media.annotator.utils.Status;

public class JDBCAdapter
{
    private static String		ms_szJDBCProt = null;

    private String				m_szURL = null;
    private String				m_szUserName = null;
    private String				m_szPassword = null;
    private String				m_szDriver = null;

    private Connection			m_cxnCurr = null;
    private boolean				m_bConnected = false;

    private Status				m_sStatus = Status.getStatus();

    // database information
    private DatabaseMetaData	m_dbMetaData;

    // ResultSet information
    private ResultSet			m_rsCurr;
    private ResultSetMetaData	m_rsMetaData;
    private String[]			m_szColNames;
    private Vector			m_vctRows;

    public JDBCAdapter()
    {
        Preferences p = Preferences.getPrefs();
        String host = p.getStringProperty(Preferences.CONN_SERVER);
        String port = p.getStringProperty(Preferences.CONN_PORT);
        String instance = p.getStringProperty(Preferences.CONN_SID);
        m_szUserName = p.getStringProperty(Preferences.CONN_USERNAME).toUpperCase();
        m_szPassword = p.getStringProperty(Preferences.CONN_PASSWORD);
        ms_szJDBCProt = p.getStringProperty(Preferences.CONN_JDBCPROT);
        m_szDriver = p.getStringProperty(Preferences.CONN_DRIVER);

        // Construct the URL
        m_szURL = new StringBuffer(String.valueOf(ms_szJDBCProt)).append(":").
                          append(formConnectString(host, port, instance)).
                          toString();
    }

    /**
     * Closes the connection.
     *
     */
    public void closeConnection()
    {
        if (m_cxnCurr != null)
        {
            Status.Verbose("Closing connection...");
            try
            {
                m_cxnCurr.close();
                Status.Verbose("Connection closed");
            }
            catch (SQLException sqle)
            {
                Status.Verbose("Failed in closing connection");
            }
        }
    }

    /**
     * Establishes a connection for further use.
     *
     * @return							The connection object.
     */
    public Connection establishConnection() 
		throws SQLException, ClassNotFoundException
    {
        // Get a connection object
        Class.forName(m_szDriver);
        Status.Trace(new StringBuffer("Class ").append(m_szDriver).append(" loaded").toString());
        Status.Trace("Establishing connection with ... ");
        Status.Trace(new StringBuffer("\tURL:      ").append(m_szURL).toString());
        Status.Trace(new StringBuffer("\tUserName: ").append(m_szUserName).toString());

        // Make the connection
        m_cxnCurr = DriverManager.getConnection(
                        m_szURL,
                        m_szUserName,
                        m_szPassword);
        Status.Trace("Establishing connection with ... Done.");

        // Change the commit behaviour to manual
        m_cxnCurr.setAutoCommit(false);
        return m_cxnCurr;
    }

    public Vector executeInSingleStatements(String szStatements)
		throws SQLException
    {
        // Install the tokenizer
        StringTokenizer stzCmds = new StringTokenizer(szStatements, ";"); 

        // Create the vector
		Vector vctResultSets = new Vector();

        // Loop to execute
        while (stzCmds.hasMoreTokens())
        {
            // Create the required objects
            String szCmd = stzCmds.nextToken();

            // Execute only if it is a valid statement
            if (szCmd.trim().length() != 0)
            {
                boolean bAutoCommit = m_cxnCurr.getAutoCommit();
                Status.Trace(new StringBuffer("AutoCommit is:<").
                    append(bAutoCommit).
                    append(">").toString());

                // Execute
                Statement stCurr = m_cxnCurr.createStatement();
                Status.Trace("Executing single statement...");
                Status.Trace(new StringBuffer("<").append(szCmd).append(">").toString());
                stCurr.execute(szCmd);
                vctResultSets.addElement(stCurr.getResultSet());
                Status.Trace("Executing single statement... Done>");
                stCurr.close();
            }
        }

        // Return the result set vector
        return (vctResultSets);
    }

    /**
     * Executes an Oracle PL/SQL block.
     *
     * @exception SQLException		Thrown if anything goes wrong.
     */
    private void executePLSQLBlock(String szCmd) throws SQLException
    {
        Status.Trace(new StringBuffer("<").append(szCmd).append(">").toString());

        // Check the validity of the szCmd
        if (szCmd.trim().length() == 0)
        {
            return;
        }

        // Create the required objects
        OracleCallableStatement ocsCurr = (OracleCallableStatement)
                m_cxnCurr.prepareCall(szCmd);

        // Execute and return
        ocsCurr.execute();
        ocsCurr.close();
    }

    /**
     * Executes an SQL statement.
     *
     * @param szSQL                     The statement to be executed.
     * @exception SQLException          Thrown if anything goes wrong.
     *
     */
    public void executeStatement(String szSQL) throws SQLException
    {
        try
        {
            if (!m_bConnected)
            {
                throw new SQLException("Not connected to a Database.");
            }

            m_sStatus.Report(Status.MODE_VERBOSE, "Executing the SQL statements...");

            // Create the required objects
            StringBuffer sbPLSQL = new StringBuffer();
            StringBuffer sbSingle = new StringBuffer();
            
            // Segment the SQL string
            segmentJDBCString(szSQL, sbSingle, sbPLSQL);

            // Execute the single statements
            Status.Verbose("Executing single statement commands... ");
            for (Enumeration e = executeInSingleStatements(
                                    sbSingle.toString()).elements();
                             e.hasMoreElements();)
            {
                // Close the result set
                ResultSet rs = (ResultSet)e.nextElement();
                if (rs != null) 
					rs.close();
            }
            Status.Verbose("Executing single statement commands... Done");

            // Execute the PL/SQL block
            Status.Verbose("Executing PL/SQL block... ");
            executePLSQLBlock(sbPLSQL.toString());
            Status.Verbose("Executing PL/SQL block... Done");

            // Commit now
            Status.Verbose("Committing... ");
            m_cxnCurr.commit();
			Status.Verbose("Committing... Done");

            // Close the connection
            m_cxnCurr.close();
            m_bConnected = false;
        }
        catch (SQLException sqle)
        {
            // Without a connection there is nothing to roll back
            if (m_bConnected)
            {
                Status.Verbose("Rolling Back...");
                m_cxnCurr.rollback();
                Status.Verbose("Rolling Back... Done");

                // Close the connection
                m_cxnCurr.close();
                m_bConnected = false;
            }
            throw sqle;
        }
    }


    /**
     * Form the text equivalent for a connection string based on the information present in the arguments.
     *
     * @param szHost
     * @param szPort
     * @param szInstance
     * @return						The connect string for a host, port and instance.
     *
     */
    public static String formConnectString(	String szHost,
											String szPort,
											String szInstance)
    {
        if (ms_szJDBCProt.indexOf("thin") != -1)
        {
            return (new StringBuffer("@")
                        .append(szHost)
                        .append(":")
                        .append(szPort)
                        .append(":")
                        .append(szInstance)
                        .toString());
        }
        String szConnectString = "@(DESCRIPTION="  + "(ADDRESS=" +
                                 "(PROTOCOL=TCP)" + "(PORT=" + szPort +
                                 ")" + "(HOST=" + szHost +
                                 "))" + "(CONNECT_DATA=" +
                                 "(SID=" + szInstance + ")" +
                                 "))";
        return (szConnectString);
    }

    /**
     * Get the column names of a table from the metadata and return them in the form of a vector.
     *
     * @param szTableName			The table from where the column names have to be retrieved.
     * @return						The vector of columns in the table.
     *
     */
    public Vector getColumnNames(String szTableName) throws Exception
    {
        Vector vctColumns = new Vector();
        String szDataType;

        // Create a statement
        Statement stCurr = m_cxnCurr.createStatement();

        // Execute a query
        ResultSet rs = stCurr.executeQuery(new StringBuffer("SELECT * FROM ").
                append(szTableName).toString());

        // Get the column type names
        rs.next();
        OracleResultSetMetaData metaData =
            (OracleResultSetMetaData) rs.getMetaData();
        int iNumCols = metaData.getColumnCount();
        for (int i = 1; i <= iNumCols; i++)
        {
            // The data type
            int iDataType = metaData.getColumnType(i);
            szDataType = "";
            if (iDataType == Types.REF)
            {
                szDataType = "REF";
            }
            else if (iDataType == Types.STRUCT)
            {
                szDataType = "STRUCT";
            }
            else
            {
                szDataType = "Basic";
            }
            vctColumns.addElement(szDataType);

            // The name
            vctColumns.addElement(metaData.getColumnTypeName(i));

            // The column name
            vctColumns.addElement(metaData.getColumnName(i));
        }

        // Close up the used objects
        rs.close();
        stCurr.close();

        return vctColumns;
    }

    /**
     * @return Returns the connection.
     */
    public Connection getConnection()
    {
        return m_cxnCurr;
    }
    /**
     * @return Returns the m_szDriver.
     */
    public String getDriver()
    {
        return m_szDriver;
    }
    /**
     * @return Returns the ms_szJDBCProt.
     */
    public static String getJDBCProt()
    {
        return ms_szJDBCProt;
    }
    /**
     * @return Returns the m_szPassword.
     */
    public String getPassword()
    {
        return m_szPassword;
    }
    /**
     * Get the primary keys of a table from the metadata and return them in the form of a vector.
     *
     * @param szTableName			The table from where the primary keys have to be retrieved.
     * @return						The vector of primary keys in the table.
     *
     */
    public Vector getPrimaryKeys(String szTableName) throws Exception
    {
        Vector vPK = new Vector();

        ResultSet rs = m_dbMetaData.getPrimaryKeys(null,
                null,
                szTableName);
        while (rs.next())
        {
            vPK.addElement(rs.getObject(4));
        }
        rs.close();
        return (vPK);
    }
    /**
     * Get the names of the tables (or views) from the database object and return them in a vector.
     *
     * @param szPattern				The pattern to be used in searching for objects.
     * @param szTypes				The types of objects to be searched.
     * @return						The vector of table (or view) names in the schema.
     *
     */
    public Vector getTableNames(String szPattern, String[] szTypes) throws Exception
    {
        // Get the metadata
        ResultSet rsTables = m_dbMetaData.getTables(null, szPattern, null, szTypes);
        Vector vctTableName = new Vector();

        // Go till the end to get everything
        while (rsTables.next())
        {
            vctTableName.addElement(rsTables.getString(3));
        }
        rsTables.close();
        return (vctTableName);
    }


    /**
     * @return Returns the m_szURL.
     */
    public String getURL()
    {
        return m_szURL;
    }

    /**
     * @return Returns the m_szUserName.
     */
    public String getUserName()
    {
        return m_szUserName;
    }

    /**
     * Initialization on a connection.
     *
     * @exception Exception             Thrown if anything goes wrong.
     *
     */
    public void initConnection() throws Exception
    {
        m_sStatus.Report(Status.MODE_VERBOSE, "Opening connection with database...");

        // Open the database connection and get metadata information
        try
        {
        	m_cxnCurr = establishConnection();
        	m_dbMetaData = m_cxnCurr.getMetaData();

        	m_sStatus.Report(Status.MODE_VERBOSE, "Connection established.");
        	m_bConnected = true;
        }
        catch (Exception e)
        {
            m_sStatus.ReportError(Status.ERR_LEVEL_ERROR, e);
            m_bConnected = false;
            throw new SQLException("Database connection failed.");
        }
    }

    /**
     * Segment the JDBC string into the single statements and PL/SQL blocks.
     *
     * @param szSource              The JDBC string to be segmented.
     * @param sbSingle              Where the single statements are stored.
     * @param sbPLSQL               Where the PL/SQL block is stored.
     *
     */
    private void segmentJDBCString( String szSource,
                                    StringBuffer sbSingle,
                                    StringBuffer sbPLSQL)
    {
        BufferedReader brReader = new BufferedReader(new StringReader(szSource));
        boolean bInPL = false;

        // The loop ends when the end of the source is reached
        while (true)
        {
            try
            {
                String szLine = brReader.readLine();
                String szTrimmed = szLine.trim();
                if (szTrimmed.length() == 0)
                    continue;

                if (szTrimmed.toUpperCase().startsWith("DECLARE"))
                    bInPL = true;

                if (bInPL)
                {
                    sbPLSQL.append(szLine + "\n");
                }
                else
                {
                    sbSingle.append(szLine + "\n");
                }
            }
            catch(Exception e)
            {
                break;
            }
        }
    }
    /**
     * @param connection
     */
    public void setConnection(Connection connection)
    {
        m_cxnCurr = connection;
    }
    /**
     * @param szDriver
     */
    public void setDriver(String szDriver)
    {
        m_szDriver = szDriver;
    }
    /**
     * @param prot
     */
    public static void setJDBCProt(String prot)
    {
        ms_szJDBCProt = prot;
    }
    /**
     * @param pass
     */
    public void setPassword(String pass)
    {
        m_szPassword = pass;
    }
    /**
     * @param url
     */
    public void setURL(String url)
    {
        m_szURL = url;
    }

    /**
     * @param name
     */
    public void setUserName(String name)
    {
        m_szUserName = name;
    }
}
