/*
 * Contract for a builder that turns JDBC ResultSet rows into records.
 */
package au.com.obbetix.datafactory.builder;

import java.sql.ResultSet;
import java.text.ParseException;

public interface IAccessDBDataBuilder extends IBuilder {

    public void addRecord(ResultSet record) throws ParseException, Exception;
        }
