package au.com.obbetix.datafactory.core.spring.service;

import au.com.obbetix.datafactory.data.BaseAbstractDataRecord;

import java.util.List;
import java.util.function.Function;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Reads and deletes the archived records through Hibernate. Each call runs in its own session and
 * transaction.
 */
@Service("SpringDatabaseService")
public class SpringDatabaseService {

	@Autowired
	private SessionFactory sessionFactory;

	/**
	 * Runs an HQL update or delete statement.
	 * 
	 * @return the number of entities changed
	 */
	public int update(String hql) {
		return inTransaction(session -> session.createQuery(hql).executeUpdate());
	}

	/**
	 * Runs an HQL query and returns one page of its results.
	 */
	@SuppressWarnings("unchecked")
	public List<Object> executeQuery(String hql, int first, int max) {
		return inTransaction(session -> session.createQuery(hql).setFirstResult(first).setMaxResults(max).list());
	}

	/**
	 * Runs a native SQL query; each row is an Object[], or the value itself for a single column.
	 */
	@SuppressWarnings("unchecked")
	public List<Object> executeSQLQuery(String sql) {
		return inTransaction(session -> session.createNativeQuery(sql).list());
	}

	/**
	 * Reads every stored record of the prototype's (mapped) class.
	 */
	@SuppressWarnings("unchecked")
	public List<Object> read(BaseAbstractDataRecord prototype) {
		return inTransaction(session -> session.createQuery("from " + prototype.getClass().getName()).list());
	}

	private <T> T inTransaction(Function<Session, T> work) {
		Session session = sessionFactory.openSession();
		Transaction transaction = session.beginTransaction();
		try {
			T result = work.apply(session);
			transaction.commit();
			return result;
		} catch (RuntimeException e) {
			transaction.rollback();
			throw e;
		} finally {
			session.close();
		}
	}
}
