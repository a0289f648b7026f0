/*
 * Reduces a series of MetaData records to one record per source type and region, keeping the one
 * with the greatest update value. add looks up the current holder for the pair's Key and replaces
 * it only when the new record is newer, or equally new with a larger id by
 * RecordIdGenerator.compare. addAll feeds add in list order. All state is one map, which getLatest
 * copies into an array and clear empties.
 */
package au.com.obbetix.datafactory.data.utils;

import au.com.obbetix.datafactory.common.RecordIdGenerator;
import au.com.obbetix.datafactory.data.MetaData;

import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps the most recently updated record per source type and region.
 */
public class MetaDataLatestSet {
	/**
	 * Keyed by source type and region; two records with a null region share a key if their source
	 * types match.
	 */
	private HashMap<Key, MetaData> latestRecords = new HashMap<Key, MetaData>();

	public void addAll(List<MetaData> metaDataRecords) {
		for (MetaData metaData : metaDataRecords) {
			add(metaData);
		}
	}

	public void add(MetaData metaData) {
		// Key's constructor throws InvalidParameterException when the source type is null, so such
		// a record stops add, and stops addAll partway through its list.
		Key key = new Key(metaData.getMetaSourceType(), metaData
		        .getMetaSourceRegion());
		MetaData record = latestRecords.get(key);
		if (record == null) {
			latestRecords.put(key, metaData);
		}
		else if (record.getMetaUpdated() < metaData.getMetaUpdated()) {
			latestRecords.put(key, metaData);
		}
		else if (record.getMetaUpdated() == metaData.getMetaUpdated() &&
		        RecordIdGenerator.compare(record.getId(), metaData.getId()) < 0) {
			// same update time: the higher record id wins
			latestRecords.put(key, metaData);
		}
	}

	public MetaData[] getLatest() {
		// The array follows HashMap iteration order, not update order.
		return latestRecords.values().toArray(new MetaData[latestRecords.size()]);
	}

	public void clear() {
		latestRecords.clear();
	}

	private static class Key {

		private String sourceType;
		private String region;

		public Key(String sourceType, String region) {
			if (sourceType == null) {
				throw new InvalidParameterException("sourceType mustn't be null");
			}
			this.sourceType = sourceType;
			this.region = region;
		}

		@Override
		public int hashCode() {
			// A null region hashes to the source type's hash alone, which keeps hashCode
			// consistent with equals treating two null regions as equal.
			if (region == null) {
				return sourceType.hashCode();
			}
			return region.hashCode() * 1021 + sourceType.hashCode();
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (obj == null) {
				return false;
			}
			if (getClass() != obj.getClass()) {
				return false;
			}
			Key other = (Key) obj;
			if (region == null) {
				if (other.region != null) {
					return false;
				}
			}
			else if (!region.equals(other.region)) {
				return false;
			}
			if (!sourceType.equals(other.sourceType)) {
				return false;
			}
			return true;
		}

	}
}
