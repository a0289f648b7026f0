package au.com.obbetix.datafactory.data.dao;

/**
 * Base DAO interface
 */
public interface BaseDAO {
	/**
	 * function to move cursor to next possition
	 * 
	 * @return false if there are no more records to fetch otherwise true
	 * @throws Exception
	 */
	boolean next() throws Exception;

	/**
	 * close any opened DB resource
	 */
	void close();
}
