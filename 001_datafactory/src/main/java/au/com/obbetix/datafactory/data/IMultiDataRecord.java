/*
 * Contract for objects that hand out several data records as one list.
 */
package au.com.obbetix.datafactory.data;

import java.util.ArrayList;

public interface IMultiDataRecord {

    ArrayList<IDataRecord> getMultiRecords();

}
