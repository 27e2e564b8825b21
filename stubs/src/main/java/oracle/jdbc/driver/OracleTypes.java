// Stand-in for the Oracle JDBC driver's type constants (oracle.jdbc.driver.OracleTypes), which
// no served driver makes public. The database here is PostgreSQL: its driver hands back a
// refcursor as a ResultSet when the OUT parameter is registered as java.sql.Types.REF_CURSOR.
package oracle.jdbc.driver;

public class OracleTypes
{
	public static final int CURSOR = java.sql.Types.REF_CURSOR;
}
