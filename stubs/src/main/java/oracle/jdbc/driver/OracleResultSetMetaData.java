/*
 * Stand-in for the Oracle JDBC driver's result set metadata type (not the maker's code). It adds
 * nothing to ResultSetMetaData that the annotator uses.
 */
package oracle.jdbc.driver;

import java.sql.ResultSetMetaData;

public interface OracleResultSetMetaData extends ResultSetMetaData
{
}
