/*
 * Stand-in for the Oracle JDBC driver's callable statement type (not the maker's code): the
 * statement that Connection.prepareCall returns for a PL/SQL block. It adds nothing to
 * CallableStatement that the annotator uses.
 */
package oracle.jdbc.driver;

import java.sql.CallableStatement;

public interface OracleCallableStatement extends CallableStatement
{
}
