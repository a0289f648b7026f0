/*
 * Checks the values that the settings readers take from the property files on the test classpath.
 * It also checks that a source type's feed configuration resolves to a URL, or fails when the
 * named setting is absent.
 */
package au.com.obbetix.datafactory.common;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import au.com.obbetix.datafactory.info.RequestHelperInfo;
import au.com.obbetix.datafactory.testsupport.TestBuildersFactory;

import org.apache.commons.configuration.BaseConfiguration;
import org.apache.commons.configuration.Configuration;
import org.junit.jupiter.api.Test;

/**
 * The settings readers over the shipped profile.properties, pom.properties and
 * application.properties, and a source type's URL from its feed configuration.
 */
class SettingsReadersTest {

	@Test
	void settingsAreReadFromTheShippedFiles() throws Exception {
		// These expectations are tied to the test resources, so editing those files changes them.
		assertEquals("default", ProfilePropertiesReader.getProfile());
		assertEquals("", ProfilePropertiesReader.getConfigs());
		assertEquals("1.0", PomPropertiesReader.getVersion());
		// Each destination server is a pair of host and core name.
		assertArrayEquals(new String[][] { { "127.0.0.1", "solrinfostore" }, { "127.0.0.1", "solrsmartstore" } },
				ApplicationPropertiesReader.getDestinationServers());
		// Each data source location is one string, "region,folder".
		assertArrayEquals(new String[] { "AU,target/data/au" }, ApplicationPropertiesReader.getAllDataSourceLocations());
		// A source type of AUXBASE resolves to the same update URL that the properties give for
		// infostore.
		assertEquals(ApplicationPropertiesReader.getInfostoreUpdateURL(),
				RequestHelperInfo.resolveURL("AUXBASE", new TestBuildersFactory("AUXBASE", null)));
	}

	@Test
	void destinationCodeWithoutSettingIsNotResolved() {
		// A bare configuration holding only the destination key. Its value names a setting that
		// application.properties lacks, so the lookup yields null and resolveURL throws with that
		// null in its message.
		Configuration conf = new BaseConfiguration();
		conf.setProperty("feed/repository[@type='INFOSTORE']/destination", "solr.nowhere.url.update");

		Exception e = assertThrows(Exception.class, () -> DataSourcePropertiesReader.resolveURL(RepositoryType.INFOSTORE,
				conf, new TestBuildersFactory("AUXBASE", null)));
		assertTrue(e.getMessage().startsWith("Cannot resolve url:null"), e.getMessage());
	}
}
