/*
 * Contract turning a JDBC ResultSet into column names and column values, both as string arrays.
 */
package au.com.obbetix.datafactory.common;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;

public interface ResultSetHelper
{
	public String[] getColumnNames(ResultSet rs) throws SQLException;
	
	public String[] getColumnValues(ResultSet rs) throws SQLException, IOException;

}
