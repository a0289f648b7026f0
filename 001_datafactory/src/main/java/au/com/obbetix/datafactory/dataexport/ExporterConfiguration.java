/*
 * Settings holder filled through its setters; DatabaseDao and DataExtractorWriter read from it the
 * query, its parameters, the destination file, the delimiter, the append mode and the JDBC logging
 * switch.
 */
package au.com.obbetix.datafactory.dataexport;

public class ExporterConfiguration {

	/**
	 * False by default, which makes DataExtractorWriter overwrite the destination file.
	 */
	private boolean appendDestinationFile;

	private String sqlQuery;

	/**
	 * Set only through setParametersCsv, so every element is a String.
	 */
	private Object[] parameters;

	private String destinationFile;

	private String delimiter;

	private boolean jdbcLoggingEnabled;

	public String getSqlQuery() {
		return sqlQuery;
	}

	public void setSqlQuery(String sqlQuery) {
		this.sqlQuery = sqlQuery;
	}

	public Object[] getParameters() {
		return parameters;
	}

	public void setParametersCsv(String parametersCsv) {
		// Splits on commas without trimming; "1,,3" gives "1", "" and "3", while "1,2," gives only
		// "1" and "2" because String.split drops trailing empty strings.
		this.parameters = parametersCsv != null ? parametersCsv.split(",")
		        : null;
	}

	public boolean isAppendDestinationFile() {
		return appendDestinationFile;
	}

	public void setAppendDestinationFile(boolean appendDestinationFile) {
		this.appendDestinationFile = appendDestinationFile;
	}

	public String getDestinationFile() {
		return destinationFile;
	}

	public void setDestinationFile(String destinationFile) {
		this.destinationFile = destinationFile;
	}

	public String getDelimiter() {
		return delimiter;
	}

	public void setDelimiter(String delimiter) {
		this.delimiter = delimiter;
	}
/**
 * @return the jdbcLogging
 */
public boolean isJdbcLoggingEnabled() {
	return jdbcLoggingEnabled;
}
/**
 * @param jdbcLogging the jdbcLogging to set
 */
public void setJdbcLoggingEnabled(boolean jdbcLogging) {
	this.jdbcLoggingEnabled = jdbcLogging;
}
	@Override
	public String toString() {
		// With parameters x and y, the parameters part reads "parameters=[x;y;]"; with none, it
		// reads "parameters=null".
		StringBuffer b = new StringBuffer("[");
		b.append("destinationFile=").append(destinationFile).append("; ");
		b.append("delimiter=").append(delimiter).append("; ");
		b.append("appendDestinationFile=").append(appendDestinationFile).append(
		        "; ");
		b.append("sqlQuery=").append(sqlQuery).append("; ");
		b.append("parameters=");
		if (parameters != null) {
			b.append("[");
			for (int i=0;i<parameters.length;i++){
				b.append(parameters[i]).append(";");
			}
			b.append("]");
		}
		else {
			b.append("null");
		}
		b.append("; ");
		b.append("jdbcLoggingEnabled=");
		b.append(isJdbcLoggingEnabled()).append(";");
		b.append("]");
		return b.toString();
	}
}
