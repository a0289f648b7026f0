package au.com.obbetix.datafactory.common;

/**
 * The enum lists possible commands controlling when the optimization
 * process runs.
 * 
 */
public enum OptimizationCommand
{
	/**
	 * Means that optimization must be skipped.
	 */
	OPTIMIZE_SKIP,
	
	/**
	 * Reordering these constants changes their ordinal() and compareTo results.
	 */
	OPTIMIZE_AFTER_JOB_COMPLETED,
	
	OPTIMIZE_AFTER_SOURCE_FOLDER_COMPLETED,
	
	/**
	 * Means that every source must be optimized the moment it loads
	 * a data.
	 */
	OPTIMIZE_AFTER_EACH_SOURCE,
}
