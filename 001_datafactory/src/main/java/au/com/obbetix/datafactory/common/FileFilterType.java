package au.com.obbetix.datafactory.common;

/**
 * How the file names of a source are matched: a wildcard or a regular expression.
 */
public enum FileFilterType {
	WILDCARD, REGEX
}
