/*
 * Each constant pairs a two-letter language code with a language_COUNTRY code. GermanAustria and
 * the two Chinese constants share their two-letter code with another constant and differ only by
 * country.
 */
package au.com.obbetix.datafactory.common;

/**
 * The languages of the sources, each with its ISO 639-1 code and its language_COUNTRY code.
 */
public enum Language {
	/**
	 * English carries the British country code, not a US one.
	 */
	English("en", "en_GB"),
	French("fr", "fr_FR"),
	German("de", "de_DE"),
	GermanAustria("de", "de_AT"),
	Italian("it", "it_IT"),
	Spanish("es", "es_ES"),
	Portuguese("pt", "pt_PT"),
	Dutch("nl", "nl_NL"),
	Danish("da", "da_DK"),
	Norwegian("no", "no_NO"),
	Hungarian("hu", "hu_HU"),
	Czech("cs", "cs_CZ"),
	Polish("pl", "pl_PL"),
	Russian("ru", "ru_RU"),
	Japanese("ja", "ja_JP"),
	ChineseSimplified("zh", "zh_CN"),
	ChineseTraditional("zh", "zh_TW"),
	Thai("th", "th_TH"),
	Vietnamese("vi", "vi_VN");

	private final String isoCode;
	private final String langCode;

	private Language(String isoCode, String langCode) {
		this.isoCode = isoCode;
		this.langCode = langCode;
	}

	public String getIsoCode() {
		return isoCode;
	}

	public String getLangCode() {
		return langCode;
	}
}
