/*
 * Lists the formats a data source may be fed in, each marked with whether it needs source files
 * and what kind of source it depends on.
 */
package au.com.obbetix.datafactory.parser;

public enum SourceFormatType {
	
	RAW(true, "file"),
	RAW_CUSTOM(true, "file"),
	RAW_INDEXED(true, "file"),
	TAB_DELIMITERED(true, "file"),
	ACCESSDB(false, "file"),
	/**
	 * The only constant whose dependency type is db rather than file.
	 */
	DATABASESDB(false, "db"),
	TEXTFIXED(true, "file"),
	INFOSTORE(false, "file"),
	AUXDATA(false, "file"),
	CUSTOM(true, "file"),
	CATALOGUE(true, "file"),
	LX(true, "file"),
	JAPENCODED(true, "file"),
	UNICODE(true, "file"),
	UNICODEFILEGEN(true, "file"),
	SYNONYM(true, "file"),
	PDF(true, "file"),
	PDFTITLE(true, "file"),
	PDFFULL(true, "file"),
	CSV(true, "file"),
	PFCVIN(true, "file"),
	IMAGES(true,"file");
	
	
	/**
	 * False for ACCESSDB, DATABASESDB, INFOSTORE and AUXDATA, and true for every other constant.
	 */
	public final boolean sourceFilesRequired;
	public final String sourceDependencyType;
	
	private SourceFormatType ( boolean sourceFilesRequired, String sourceDependencyType) {
		this.sourceFilesRequired = sourceFilesRequired;
		this.sourceDependencyType = sourceDependencyType;
	}
	
}
