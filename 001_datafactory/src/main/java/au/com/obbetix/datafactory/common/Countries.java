/*
 * Lists countries and territories as enum constants, each tagged with a CountryInfo annotation
 * that holds a display name, a two-letter isoCode, an integer lexiconId and a ctCode string. The
 * enum declares no fields or methods, so code that needs those values has to read the annotation
 * from the constant's field by reflection, for example
 * Countries.class.getField(c.name()).getAnnotation(CountryInfo.class), which works only if
 * CountryInfo is kept at runtime. The countries run broadly alphabetically up to ZIMBABWE,
 * followed by UNKNOWN, three more regional entries and three export or general entries. Because
 * ordinal(), values() and compareTo follow declaration order, inserting a constant shifts the
 * ordinal of every constant after it.
 */
package au.com.obbetix.datafactory.common;

/**
 *
 * Countries and country information.
 */
public enum Countries {
    /**
     * The identifier and the name attribute are separate strings: AFGHANISTAN.name() and
     * toString() return the identifier, and valueOf accepts only that exact identifier, so display
     * text has to come from the annotation and not from the enum itself.
     */
    @CountryInfo(name = "Afghanistan", isoCode = "AF", lexiconId = -1, ctCode = "")
    AFGHANISTAN,
    /**
     * The name attribute here contains a non-ASCII letter while the identifier ALANDISLANDS is
     * plain ASCII, so the compiler must read this source in an encoding that holds that letter, or
     * the display name compiled into the class will not match what is written here.
     */
    @CountryInfo(name = "Åland Islands", isoCode = "AX", lexiconId = -1, ctCode = "")
    ALANDISLANDS,
    /**
     * Every entry in the enum spells out all four attributes, so a new constant copied from an
     * existing one keeps the same shape; whether any attribute could be left out depends on
     * defaults declared in CountryInfo.
     */
    @CountryInfo(name = "Albania", isoCode = "AL", lexiconId = -1, ctCode = "")
    ALBANIA,
    @CountryInfo(name = "Algeria", isoCode = "DZ", lexiconId = -1, ctCode = "")
    ALGERIA,
    @CountryInfo(name = "American Samoa", isoCode = "AS", lexiconId = -1, ctCode = "")
    AMERICANSAMOA,
    @CountryInfo(name = "Andorra", isoCode = "AD", lexiconId = -1, ctCode = "")
    ANDORRA,
    @CountryInfo(name = "Angola", isoCode = "AO", lexiconId = -1, ctCode = "")
    ANGOLA,
    @CountryInfo(name = "Anguilla", isoCode = "AI", lexiconId = -1, ctCode = "")
    ANGUILLA,
    @CountryInfo(name = "Antarctica", isoCode = "AQ", lexiconId = -1, ctCode = "")
    ANTARCTICA,
    @CountryInfo(name = "Antigua and Barbuda", isoCode = "AG", lexiconId = -1, ctCode = "")
    ANTIGUAandBARBUDA,
    @CountryInfo(name = "Argentina", isoCode = "AR", lexiconId = -1, ctCode = "")
    ARGENTINA,
    /**
     * ARMENIA has a ctCode but keeps lexiconId at -1, while entries such as BULGARIA show the
     * reverse, so the two attributes are filled independently and one being set does not imply the
     * other is.
     */
    @CountryInfo(name = "Armenia", isoCode = "AM", lexiconId = -1, ctCode = "AA")
    ARMENIA,
    @CountryInfo(name = "Aruba", isoCode = "AW", lexiconId = -1, ctCode = "")
    ARUBA,
    /**
     * AUSTRALIA is the first entry with both a positive lexiconId and a ctCode, and here the
     * ctCode equals the isoCode; that holds for some entries but not for all of them, as AUSTRIA
     * just below shows.
     */
    @CountryInfo(name = "Australia", isoCode = "AU", lexiconId = 2353, ctCode= "AU")
    AUSTRALIA,
    /**
     * The ctCode AX differs from the isoCode AT, so neither code can be derived from the other;
     * the same kind of split appears on BELGIUM, FINLAND, FRANCE, GERMANY, ITALY, SPAIN and
     * SWEDEN.
     */
    @CountryInfo(name = "Austria", isoCode = "AT", lexiconId = 466, ctCode = "AX")
    AUSTRIA,
    @CountryInfo(name = "Azerbaijan", isoCode = "AZ", lexiconId = -1, ctCode = "")
    AZERBAIJAN,
    @CountryInfo(name = "Bahamas", isoCode = "BS", lexiconId = -1, ctCode = "")
    BAHAMAS,
    @CountryInfo(name = "Bahrain", isoCode = "BH", lexiconId = -1, ctCode = "")
    BAHRAIN,
    @CountryInfo(name = "Bangladesh", isoCode = "BD", lexiconId = -1, ctCode = "")
    BANGLADESH,
    @CountryInfo(name = "Barbados", isoCode = "BB", lexiconId = -1, ctCode = "")
    BARBADOS,
    @CountryInfo(name = "Belarus", isoCode = "BY", lexiconId = -1, ctCode = "")
    BELARUS,
    @CountryInfo(name = "Belgium", isoCode = "BE", lexiconId = 468, ctCode = "BX")
    BELGIUM,
    @CountryInfo(name = "Belize", isoCode = "BZ", lexiconId = -1, ctCode = "")
    BELIZE,
    @CountryInfo(name = "Benin", isoCode = "BJ", lexiconId = -1, ctCode = "")
    BENIN,
    @CountryInfo(name = "Bermuda", isoCode = "BM", lexiconId = -1, ctCode = "")
    BERMUDA,
    @CountryInfo(name = "Bhutan", isoCode = "BT", lexiconId = -1, ctCode = "")
    BHUTAN,
    @CountryInfo(name = "Bolivia", isoCode = "BO", lexiconId = -1, ctCode = "")
    BOLIVIA,
    @CountryInfo(name = "Bosnia and Herzegovina", isoCode = "BA", lexiconId = -1, ctCode = "")
    BOSNIAandHERZEGOVINA,
    @CountryInfo(name = "Botswana", isoCode = "BW", lexiconId = -1, ctCode = "")
    BOTSWANA,
    @CountryInfo(name = "Bouvet Island", isoCode = "BV", lexiconId = -1, ctCode = "")
    BOUVETISLAND,
    @CountryInfo(name = "Brazil", isoCode = "BR", lexiconId = -1, ctCode = "")
    BRAZIL,
    @CountryInfo(name = "British Indian Ocean Territory", isoCode = "IO", lexiconId = -1, ctCode = "")
    BRITISHINDIANOCEANTERRITORY,
    @CountryInfo(name = "Brunei Darussalam", isoCode = "BN", lexiconId = -1, ctCode = "")
    BRUNEIDARUSSALAM,
    /**
     * BULGARIA has a positive lexiconId but no ctCode text, the opposite of ARMENIA; CHINA,
     * ICELAND, INDIA, INDONESIA, MALAYSIA, PHILIPPINES, ROMANIA, SOUTHAFRICA, TAIWAN and THAILAND
     * follow the same pattern.
     */
    @CountryInfo(name = "Bulgaria", isoCode = "BG", lexiconId = 6655, ctCode = "")
    BULGARIA,
    @CountryInfo(name = "Burkina Faso", isoCode = "BF", lexiconId = -1, ctCode = "")
    BURKINAFASO,
    @CountryInfo(name = "Burundi", isoCode = "BI", lexiconId = -1, ctCode = "")
    BURUNDI,
    @CountryInfo(name = "Cambodia", isoCode = "KH", lexiconId = -1, ctCode = "")
    CAMBODIA,
    @CountryInfo(name = "Cameroon", isoCode = "CM", lexiconId = -1, ctCode = "")
    CAMEROON,
    /**
     * Every positive lexiconId in the enum is different from every other, but the compiler does
     * not enforce this, so a new value should be checked against the existing ones before it is
     * added.
     */
    @CountryInfo(name = "Canada", isoCode = "CA", lexiconId = 2136, ctCode = "CA")
    CANADA,
    @CountryInfo(name = "Cape VErde", isoCode = "CV", lexiconId = -1, ctCode = "")
    CAPEVERDE,
    @CountryInfo(name = "Cayman Islands", isoCode = "KY", lexiconId = -1, ctCode = "")
    CAYMANISLANDS,
    @CountryInfo(name = "Central African Republic", isoCode = "CF", lexiconId = -1, ctCode = "")
    CENTRALAFRICANREPUBLIC,
    @CountryInfo(name = "Chad", isoCode = "TD", lexiconId = -1, ctCode = "")
    CHAD,
    @CountryInfo(name = "Chile", isoCode = "CL", lexiconId = -1, ctCode = "")
    CHILE,
    @CountryInfo(name = "China", isoCode = "CN", lexiconId = 3737, ctCode="")
    CHINA,
    @CountryInfo(name = "Christmas Island", isoCode = "CX", lexiconId = -1, ctCode = "")
    CHRISTMASISLAND,
    @CountryInfo(name = "Cocos (Keeling Islands)", isoCode = "CC", lexiconId = -1, ctCode = "")
    COCOSISLANDS,
    @CountryInfo(name = "Colombia", isoCode = "CO", lexiconId = -1, ctCode = "")
    COLOMBIA,
    @CountryInfo(name = "Comoros", isoCode = "KM", lexiconId = -1, ctCode = "")
    COMOROS,
    @CountryInfo(name = "Congo", isoCode = "CG", lexiconId = -1, ctCode = "")
    CONGO,
    @CountryInfo(name = "Congo (DRC)", isoCode = "CD", lexiconId = -1, ctCode = "")
    CONGOTHEDEMOCRATICREPUBLIC,
    @CountryInfo(name = "Cook Islands", isoCode = "CK", lexiconId = -1, ctCode = "")
    COOKISLANDS,
    @CountryInfo(name = "Costa Rica", isoCode = "CR", lexiconId = -1, ctCode = "")
    COSTARICA,
    @CountryInfo(name = "C\ufffdte d'Ivoire", isoCode = "CI", lexiconId = -1, ctCode = "")
    COTEDIVOIRE,
    @CountryInfo(name = "Croatia", isoCode = "HR", lexiconId = -1, ctCode = "")
    CROATIA,
    @CountryInfo(name = "Cuba", isoCode = "CU", lexiconId = -1, ctCode = "")
    CUBA,
    @CountryInfo(name = "Cyprus", isoCode = "CY", lexiconId = -1, ctCode = "CY")
    CYPRUS,
    /**
     * CZECHREPUBLIC pairs the isoCode CZ with the ctCode CS, so code that matches on ctCode must
     * use CS for this country.
     */
    @CountryInfo(name = "Czech Republic", isoCode = "CZ", lexiconId = 2051, ctCode = "CS")
    CZECHREPUBLIC,
    @CountryInfo(name = "Denmark", isoCode = "DK", lexiconId = 477, ctCode = "DK")
    DENMARK,
    @CountryInfo(name = "Djibouti", isoCode = "DJ", lexiconId = -1, ctCode = "")
    DJIBOUTI,
    @CountryInfo(name = "Dominica", isoCode = "DM", lexiconId = -1, ctCode = "")
    DOMINICA,
    @CountryInfo(name = "Dominican Republic", isoCode = "DO", lexiconId = -1, ctCode = "")
    DOMINICANREPUBLIC,
    @CountryInfo(name = "Ecuador", isoCode = "EC", lexiconId = -1, ctCode = "")
    ECUADOR,
    @CountryInfo(name = "Egypt", isoCode = "EG", lexiconId = -1, ctCode = "")
    EGYPT,
    @CountryInfo(name = "El Salvador", isoCode = "SV", lexiconId = -1, ctCode = "")
    ELSALVADOR,
    @CountryInfo(name = "Equatorial Guinea", isoCode = "GQ", lexiconId = -1, ctCode = "")
    EQUATORIALGUINEA,
    @CountryInfo(name = "Eritrea", isoCode = "ER", lexiconId = -1, ctCode = "")
    ERITREA,
    @CountryInfo(name = "Estonia", isoCode = "EE", lexiconId = -1, ctCode = "EE")
    ESTONIA,
    @CountryInfo(name = "Ethiopia", isoCode = "ET", lexiconId = -1, ctCode = "")
    ETHIOPIA,
    @CountryInfo(name = "Falkland Islands (Malvinas)", isoCode = "FK", lexiconId = -1, ctCode = "")
    FALKLANDISLANDS,
    @CountryInfo(name = "Faroe Islands", isoCode = "FO", lexiconId = -1, ctCode = "")
    FAROEISLANDS,
    @CountryInfo(name = "Fiji", isoCode = "FJ", lexiconId = -1, ctCode = "")
    FIJI,
    /**
     * FINLAND's ctCode SF does not even share a first letter with its isoCode FI, so no
     * character-by-character rule maps one code onto the other.
     */
    @CountryInfo(name = "Finland", isoCode = "FI", lexiconId = 484, ctCode = "SF")
    FINLAND,
    @CountryInfo(name = "France", isoCode = "FR", lexiconId = 489 ,ctCode = "FX")
    FRANCE,
    @CountryInfo(name = "French Guiana", isoCode = "GF", lexiconId = -1, ctCode = "")
    FRENCHGUIANA,
    @CountryInfo(name = "French Polynesia", isoCode = "PF", lexiconId = -1, ctCode = "")
    FRENCHPOLYNESIA,
    @CountryInfo(name = "French Southern Territories", isoCode = "TF", lexiconId = -1, ctCode = "")
    FRENCHSOUTHERNTERRITORIES,
    @CountryInfo(name = "Gabon", isoCode = "GA", lexiconId = -1, ctCode = "")
    GABON,
    @CountryInfo(name = "Gambia", isoCode = "GM", lexiconId = -1, ctCode = "")
    GAMBIA,
    @CountryInfo(name = "Georgia", isoCode = "GE", lexiconId = -1, ctCode = "")
    GEORGIA,
    @CountryInfo(name = "Germany", isoCode = "DE", lexiconId = 491, ctCode = "DX")
    GERMANY,
    @CountryInfo(name = "Ghana", isoCode = "GH", lexiconId = -1, ctCode = "")
    GHANA,
    @CountryInfo(name = "Gibraltar", isoCode = "GI", lexiconId = -1, ctCode = "")
    GIBRALTAR,
    @CountryInfo(name = "Greece", isoCode = "GR", lexiconId = 1815, ctCode = "GR")
    GREECE,
    @CountryInfo(name = "Greenland", isoCode = "GL", lexiconId = -1, ctCode = "")
    GREENLAND,
    @CountryInfo(name = "Grenada", isoCode = "GD", lexiconId = -1, ctCode = "")
    GRENADA,
    @CountryInfo(name = "Guadeloupe", isoCode = "GP", lexiconId = -1, ctCode = "")
    GUADELOUPE,
    @CountryInfo(name = "Guam", isoCode = "GU", lexiconId = -1, ctCode = "")
    GUAM,
    @CountryInfo(name = "Guatemala", isoCode = "GT", lexiconId = -1, ctCode = "")
    GUATEMALA,
    @CountryInfo(name = "Guinea", isoCode = "GN", lexiconId = -1, ctCode = "")
    GUINEA,
    @CountryInfo(name = "Guinea-Bissau", isoCode = "GW", lexiconId = -1, ctCode = "")
    GUINEABISSAU,
    @CountryInfo(name = "Guyana", isoCode = "GY", lexiconId = -1, ctCode = "")
    GUYANA,
    @CountryInfo(name = "Haiti", isoCode = "HT", lexiconId = -1, ctCode = "")
    HAITI,
    @CountryInfo(name = "Heard Island and McDonald Islands", isoCode = "HM", lexiconId = -1, ctCode = "")
    HEARDISLANDandMCDONALDISLANDS,
    @CountryInfo(name = "Honduras", isoCode = "HN", lexiconId = -1, ctCode = "")
    HONDURAS,
    @CountryInfo(name = "Hong Kong", isoCode = "HK", lexiconId = -1, ctCode = "")
    HONGKONG,
    @CountryInfo(name = "Hungary", isoCode = "HU", lexiconId = -1, ctCode = "HX")
    HUNGARY,
    @CountryInfo(name = "Iceland", isoCode = "IS", lexiconId = 2944, ctCode = "")
    ICELAND,
    @CountryInfo(name = "India", isoCode = "IN", lexiconId = 2620, ctCode = "")
    INDIA,
    @CountryInfo(name = "Indonesia", isoCode = "ID", lexiconId = 3765, ctCode = "")
    INDONESIA,
    @CountryInfo(name = "Iran", isoCode = "IR", lexiconId = -1, ctCode = "")
    IRAN,
    @CountryInfo(name = "Iraq", isoCode = "IQ", lexiconId = -1, ctCode = "")
    IRAQ,
    /**
     * IRELAND's ctCode IR is the same text as IRAN's isoCode just above, so a search that compares
     * one string against both attributes without fixing which one could return either country.
     */
    @CountryInfo(name = "Ireland", isoCode = "IE", lexiconId = 497, ctCode = "IR")
    IRELAND,
    @CountryInfo(name = "Israel", isoCode = "IL", lexiconId = -1, ctCode = "")
    ISRAEL,
    @CountryInfo(name = "Italy", isoCode = "IT", lexiconId = 498, ctCode = "IX")
    ITALY,
    @CountryInfo(name = "Jamaica", isoCode = "JM", lexiconId = -1, ctCode = "")
    JAMAICA,
    @CountryInfo(name = "Japan", isoCode = "JP", lexiconId = 2355, ctCode = "JP")
    JAPAN,
    @CountryInfo(name = "Jordan", isoCode = "JO", lexiconId = -1, ctCode = "")
    JORDAN,
    @CountryInfo(name = "Kazakhstan", isoCode = "KZ", lexiconId = -1, ctCode = "")
    KAZAKHSTAN,
    @CountryInfo(name = "Kenya", isoCode = "KE", lexiconId = -1, ctCode = "")
    KENYA,
    @CountryInfo(name = "Kiribati", isoCode = "KI", lexiconId = -1, ctCode = "")
    KIRIBATI,
    @CountryInfo(name = "Korea (North)", isoCode = "KP", lexiconId = -1, ctCode = "")
    KOREANORTH,
    /**
     * The identifier KOREA belongs to the entry named Korea (Republic of), while KOREANORTH holds
     * KP, so valueOf("KOREA") yields the KR entry.
     */
    @CountryInfo(name = "Korea (Republic of)", isoCode = "KR", lexiconId = -1, ctCode = "")
    KOREA,
    @CountryInfo(name = "Kuwait", isoCode = "KW", lexiconId = -1, ctCode = "")
    KUWAIT,
    @CountryInfo(name = "Kyrgyzstan", isoCode = "KG", lexiconId = -1, ctCode = "")
    KYRGYZSTAN,
    @CountryInfo(name = "Laos", isoCode = "LA", lexiconId = -1, ctCode = "")
    LAOS,
    @CountryInfo(name = "Latvia", isoCode = "LV", lexiconId = -1, ctCode = "")
    LATVIA,
    @CountryInfo(name = "Lebanon", isoCode = "LB", lexiconId = -1, ctCode = "")
    LEBANON,
    @CountryInfo(name = "Lesotho", isoCode = "LS", lexiconId = -1, ctCode = "")
    LESOTHO,
    @CountryInfo(name = "Liberia", isoCode = "LR", lexiconId = -1, ctCode = "")
    LIBERIA,
    @CountryInfo(name = "Libya", isoCode = "LY", lexiconId = -1, ctCode = "")
    LIBYA,
    @CountryInfo(name = "Liechtenstein", isoCode = "LI", lexiconId = -1, ctCode = "")
    LIECHTENSTEIN,
    @CountryInfo(name = "Lithuania", isoCode = "LT", lexiconId = -1, ctCode = "")
    LITHUANIA,
    @CountryInfo(name = "Luxembourg", isoCode = "LU", lexiconId = -1, ctCode = "")
    LUXEMBOURG,
    @CountryInfo(name = "Macao", isoCode = "MO", lexiconId = -1, ctCode = "")
    MACAO,
    /**
     * The name attribute here begins with F.Y.R.O. rather than the country word, so sorting the
     * constants by display name would not reproduce this declaration order.
     */
    @CountryInfo(name = "F.Y.R.O. Macedonia", isoCode = "MK", lexiconId = -1, ctCode = "")
    MACEDONIA,
    @CountryInfo(name = "Madagascar", isoCode = "MG", lexiconId = -1, ctCode = "")
    MADAGASCAR,
    @CountryInfo(name = "Malawi", isoCode = "MW", lexiconId = -1, ctCode = "")
    MALAWI,
    @CountryInfo(name = "Malaysia", isoCode = "MY", lexiconId = 3763, ctCode = "")
    MALAYSIA,
    @CountryInfo(name = "Maldives", isoCode = "MV", lexiconId = -1, ctCode = "")
    MALDIVES,
    @CountryInfo(name = "Mali", isoCode = "ML", lexiconId = -1, ctCode = "")
    MALI,
    @CountryInfo(name = "Malta", isoCode = "MT", lexiconId = -1, ctCode = "")
    MALTA,
    @CountryInfo(name = "Marshall Islands", isoCode = "MH", lexiconId = -1, ctCode = "")
    MARSHALLISLANDS,
    @CountryInfo(name = "Martinique", isoCode = "MQ", lexiconId = -1, ctCode = "")
    MARTINIQUE,
    @CountryInfo(name = "Mauritania", isoCode = "MR", lexiconId = -1, ctCode = "")
    MAURITANIA,
    @CountryInfo(name = "Mauritius", isoCode = "MU", lexiconId = -1, ctCode = "")
    MAURITIUS,
    @CountryInfo(name = "Mayotte", isoCode = "YT", lexiconId = -1, ctCode = "")
    MAYOTTE,
    @CountryInfo(name = "Mexico", isoCode = "MX", lexiconId = 2137, ctCode = "MX")
    MEXICO,
    @CountryInfo(name = "Micronesia (Federated States of)", isoCode = "FM", lexiconId = -1, ctCode = "")
    MICRONESIA,
    @CountryInfo(name = "Moldova", isoCode = "MD", lexiconId = -1, ctCode = "")
    MOLDOVA,
    @CountryInfo(name = "Monaco", isoCode = "MC", lexiconId = -1, ctCode = "")
    MONACO,
    @CountryInfo(name = "Mongolia", isoCode = "MN", lexiconId = -1, ctCode = "")
    MONGOLIA,
    @CountryInfo(name = "Montenegro", isoCode = "ME", lexiconId = -1, ctCode = "")
    MONTENEGRO,
    @CountryInfo(name = "Montserrat", isoCode = "MS", lexiconId = -1, ctCode = "")
    MONTSERRAT,
    @CountryInfo(name = "Morocco", isoCode = "MA", lexiconId = -1, ctCode = "")
    MOROCCO,
    @CountryInfo(name = "Mozambique", isoCode = "MZ", lexiconId = -1, ctCode = "")
    MOZAMBIQUE,
    @CountryInfo(name = "Myanmar", isoCode = "MM", lexiconId = -1, ctCode = "")
    MYANMAR,
    @CountryInfo(name = "Namibia", isoCode = "NA", lexiconId = -1, ctCode = "")
    NAMIBIA,
    @CountryInfo(name = "Nauru", isoCode = "NR", lexiconId = -1, ctCode = "")
    NAURU,
    @CountryInfo(name = "Nepal", isoCode = "NP", lexiconId = -1, ctCode = "")
    NEPAL,
    @CountryInfo(name = "Netherlands", isoCode = "NL", lexiconId = 505, ctCode = "NL")
    NETHERLANDS,
    @CountryInfo(name = "Netherlands Antilles", isoCode = "AN", lexiconId = -1, ctCode = "")
    NETHERLANDSANTILLES,
    @CountryInfo(name = "New Caledonia", isoCode = "NC", lexiconId = -1, ctCode = "")
    NEWCALEDONIA,
    @CountryInfo(name = "New Zealand", isoCode = "NZ", lexiconId = 2945, ctCode = "NZ")
    NEWZEALAND,
    @CountryInfo(name = "Nicaragua", isoCode = "NI", lexiconId = -1, ctCode = "")
    NICARAGUA,
    @CountryInfo(name = "Niger", isoCode = "NE", lexiconId = -1, ctCode = "")
    NIGER,
    @CountryInfo(name = "Nigeria", isoCode = "NG", lexiconId = -1, ctCode = "")
    NIGERIA,
    @CountryInfo(name = "Niue", isoCode = "NU", lexiconId = -1, ctCode = "")
    NIUE,
    @CountryInfo(name = "Norfolk Island", isoCode = "NF", lexiconId = -1, ctCode = "")
    NORFOLKISLAND,
    @CountryInfo(name = "Northern Mariana Islands", isoCode = "MP", lexiconId = -1, ctCode = "")
    NORTHERNMARIANAISLANDS,
    @CountryInfo(name = "Norway", isoCode = "NO", lexiconId = 509, ctCode = "NX")
    NORWAY,
    @CountryInfo(name = "Oman", isoCode = "OM", lexiconId = -1, ctCode = "")
    OMAN,
    @CountryInfo(name = "Pakistan", isoCode = "PK", lexiconId = -1, ctCode = "")
    PAKISTAN,
    @CountryInfo(name = "Palau", isoCode = "PW", lexiconId = -1, ctCode = "")
    PALAU,
    @CountryInfo(name = "Palestinian Territory (Occupied)", isoCode = "PS", lexiconId = -1, ctCode = "")
    PALESTINE,
    @CountryInfo(name = "Panama", isoCode = "PA", lexiconId = -1, ctCode = "")
    PANAMA,
    @CountryInfo(name = "Papua New Guinea", isoCode = "PG", lexiconId = -1, ctCode = "")
    PAPUANEWGUINEA,
    @CountryInfo(name = "Paraguay", isoCode = "PY", lexiconId = -1, ctCode = "")
    PARAGUAY,
    @CountryInfo(name = "Peru", isoCode = "PE", lexiconId = -1, ctCode = "")
    PERU,
    @CountryInfo(name = "Philippines", isoCode = "PH", lexiconId = 3764, ctCode = "")
    PHILIPPINES,
    @CountryInfo(name = "Pitcairn", isoCode = "PN", lexiconId = -1, ctCode = "")
    PITCAIRN,
    @CountryInfo(name = "Poland", isoCode = "PL", lexiconId = 2053, ctCode = "PL")
    POLAND,
    @CountryInfo(name = "Portugal", isoCode = "PT", lexiconId = 521, ctCode = "PX")
    PORTUGAL,
    @CountryInfo(name = "Puerto Rico", isoCode = "PR", lexiconId = -1, ctCode = "")
    PUERTORICO,
    @CountryInfo(name = "Qatar", isoCode = "QA", lexiconId = -1, ctCode = "")
    QATAR,
    @CountryInfo(name = "R\ufffdunion", isoCode = "RE", lexiconId = -1, ctCode = "")
    REUNION,
    @CountryInfo(name = "Romania", isoCode = "RO", lexiconId = 6654, ctCode = "")
    ROMANIA,
    @CountryInfo(name = "Russian Federation", isoCode = "RU", lexiconId = -1, ctCode = "")
    RUSSIANFEDERATION,
    @CountryInfo(name = "Rwanda", isoCode = "RW", lexiconId = -1, ctCode = "")
    RWANDA,
    @CountryInfo(name = "Saint Helena", isoCode = "SH", lexiconId = -1, ctCode = "")
    SAINTHELENA,
    @CountryInfo(name = "Saint Kitts and Nevis", isoCode = "KN", lexiconId = -1, ctCode = "")
    SAINTKITTSandNEVIS,
    @CountryInfo(name = "Saint Lucia", isoCode = "LC", lexiconId = -1, ctCode = "")
    SAINTLUCIA,
    @CountryInfo(name = "Saint Pierre and Miquelon", isoCode = "PM", lexiconId = -1, ctCode = "")
    SAINTPIERREandMIQUELON,
    @CountryInfo(name = "Saint Vincent and the Grenadines", isoCode = "VC", lexiconId = -1, ctCode = "")
    SAINTVINCENTandTHEGRENADINES,
    @CountryInfo(name = "Samoa", isoCode = "WS", lexiconId = -1, ctCode = "")
    SAMOA,
    @CountryInfo(name = "San Marino", isoCode = "SM", lexiconId = -1, ctCode = "")
    SANMARINO,
    @CountryInfo(name = "Sao Tome and Principe", isoCode = "ST", lexiconId = -1, ctCode = "")
    SAOTOMEandPRINCIPE,
    @CountryInfo(name = "Saudi Arabia", isoCode = "SA", lexiconId = -1, ctCode = "")
    SAUDIARABIA,
    @CountryInfo(name = "Senegal", isoCode = "SN", lexiconId = -1, ctCode = "")
    SENEGAL,
    /**
     * SERBIA's ctCode SG is the same text as SINGAPORE's isoCode further down, another case where
     * the two code attributes overlap across different countries.
     */
    @CountryInfo(name = "Serbia", isoCode = "RS", lexiconId = -1, ctCode = "SG")
    SERBIA,
    @CountryInfo(name = "Seychelles", isoCode = "SC", lexiconId = -1, ctCode = "")
    SEYCHELLES,
    @CountryInfo(name = "Sierra Leone", isoCode = "SL", lexiconId = -1, ctCode = "")
    SIERRALEONE,
    @CountryInfo(name = "Singapore", isoCode = "SG", lexiconId = -1, ctCode = "")
    SINGAPORE,
    @CountryInfo(name = "Slovakia", isoCode = "SK", lexiconId = -1, ctCode = "")
    SLOVAKIA,
    @CountryInfo(name = "Slovenia", isoCode = "SI", lexiconId = -1, ctCode = "")
    SLOVENIA,
    @CountryInfo(name = "Solomon Islands", isoCode = "SB", lexiconId = -1, ctCode = "")
    SOLOMONISLANDS,
    @CountryInfo(name = "Somalia", isoCode = "SO", lexiconId = -1, ctCode = "")
    SOMALIA,
    @CountryInfo(name = "South Africa", isoCode = "ZA", lexiconId =3766, ctCode = "")
    SOUTHAFRICA,
    @CountryInfo(name = "South Georgia and the South Sandwich Islands", isoCode = "GS", lexiconId = -1, ctCode = "")
    SOUTHGEORGIASANDWICH,
    @CountryInfo(name = "Spain", isoCode = "ES", lexiconId = 543, ctCode = "EX")
    SPAIN,
    @CountryInfo(name = "Sri Lanka", isoCode = "LK", lexiconId = -1, ctCode = "")
    SRILANKA,
    @CountryInfo(name = "Sudan", isoCode = "SD", lexiconId = -1, ctCode = "")
    SUDAN,
    @CountryInfo(name = "Suriname", isoCode = "SR", lexiconId = -1, ctCode = "")
    SURINAME,
    @CountryInfo(name = "Svalbard and Jan Mayen", isoCode = "SJ", lexiconId = -1, ctCode = "")
    SVALBARDandJANMAYEN,
    @CountryInfo(name = "Swaziland", isoCode = "SZ", lexiconId = -1, ctCode = "")
    SWAZILAND,
    @CountryInfo(name = "Sweden", isoCode = "SE", lexiconId = 547, ctCode = "SX")
    SWEDEN,
    @CountryInfo(name = "Switzerland", isoCode = "CH", lexiconId = 548, ctCode = "CH")
    SWITZERLAND,
    /**
     * The identifier is SYRIAN while the display name is Syria, so valueOf("SYRIA") throws
     * IllegalArgumentException; callers that turn text into a constant must use the identifier
     * exactly as it is declared.
     */
    @CountryInfo(name = "Syria", isoCode = "SY", lexiconId = -1, ctCode = "")
    SYRIAN,
    @CountryInfo(name = "Taiwan", isoCode = "TW", lexiconId = 3247, ctCode = "")
    TAIWAN,
    @CountryInfo(name = "Tajikistan", isoCode = "TJ", lexiconId = -1, ctCode = "")
    TAJIKISTAN,
    @CountryInfo(name = "Tanzania", isoCode = "TZ", lexiconId = -1, ctCode = "")
    TANZANIA,
    @CountryInfo(name = "Thailand", isoCode = "TH", lexiconId = 3248, ctCode = "")
    THAILAND,
    @CountryInfo(name = "Timor-Leste", isoCode = "TL", lexiconId = -1, ctCode = "")
    TIMORLESTE,
    @CountryInfo(name = "Togo", isoCode = "TG", lexiconId = -1, ctCode = "")
    TOGO,
    @CountryInfo(name = "Tokelau", isoCode = "TK", lexiconId = -1, ctCode = "")
    TOKELAU,
    @CountryInfo(name = "Tonga", isoCode = "TO", lexiconId = -1, ctCode = "")
    TONGA,
    @CountryInfo(name = "Trinidad and Tobago", isoCode = "TT", lexiconId = -1, ctCode= "")
    TRINIDADandTOBAGO,
    @CountryInfo(name = "Tunisia", isoCode = "TN", lexiconId = -1, ctCode = "")
    TUNISIA,
    @CountryInfo(name = "Turkey", isoCode = "TR", lexiconId = 2356 ,ctCode = "TR")
    TURKEY,
    @CountryInfo(name = "Turkmenistan", isoCode = "TM", lexiconId = -1, ctCode = "")
    TURKMENISTAN,
    @CountryInfo(name = "Turks and Caicos Islands", isoCode = "TC", lexiconId = -1, ctCode = "")
    TURKSandCAICOSISLANDS,
    @CountryInfo(name = "Tuvalu", isoCode = "TV", lexiconId = -1, ctCode = "")
    TUVALU,
    @CountryInfo(name = "Uganda", isoCode = "UG", lexiconId = -1, ctCode = "")
    UGANDA,
    /**
     * UKRAINE's ctCode is UK, while UNITEDKINGDOM uses GB for both of its codes, so the text UK
     * matched against ctCode selects Ukraine.
     */
    @CountryInfo(name = "Ukraine", isoCode = "UA", lexiconId = -1, ctCode = "UK")
    UKRAINE,
    @CountryInfo(name = "United Arab Emirates", isoCode = "AE", lexiconId = -1, ctCode = "")
    UNITEDARABEMIRATES,
    /**
     * UNITEDKINGDOM keeps lexiconId at -1 even though it has a ctCode, unlike UNITEDSTATES just
     * below, which has both.
     */
    @CountryInfo(name = "United Kingdom", isoCode = "GB", lexiconId = -1, ctCode= "GB")
    UNITEDKINGDOM,
    @CountryInfo(name = "United States", isoCode = "US", lexiconId = 3503, ctCode = "US")
    UNITEDSTATES,
    @CountryInfo(name = "United States Minor Outlying Islands", isoCode = "UM", lexiconId = -1, ctCode = "")
    UNITEDSTATESMINOROUTLYINGISLANDS,
    @CountryInfo(name = "Uruguay", isoCode = "UY", lexiconId = -1, ctCode = "")
    URUGUAY,
    @CountryInfo(name = "Uzbekistan", isoCode = "UZ", lexiconId = -1, ctCode = "UB")
    UZBEKISTAN,
    @CountryInfo(name = "Vanuatu", isoCode = "VU", lexiconId = -1, ctCode = "")
    VANUATU,
    @CountryInfo(name = "Vatican City", isoCode = "VA", lexiconId = -1, ctCode = "")
    VATICANCITY,
    @CountryInfo(name = "Venezuela", isoCode = "VE", lexiconId = -1, ctCode = "")
    VENEZUELA,
    @CountryInfo(name = "Vietnam", isoCode = "VN", lexiconId = -1, ctCode = "")
    VIETNAM,
    @CountryInfo(name = "Virgin Islands (British)", isoCode = "VG", lexiconId = -1, ctCode = "")
    VIRGINISLANDSBRITISH,
    @CountryInfo(name = "Virgin Islands (U.S.)", isoCode = "VI", lexiconId = -1, ctCode = "")
    VIRGINISLANDSUS,
    @CountryInfo(name = "Wallis and Futuna", isoCode = "WF", lexiconId = -1, ctCode = "")
    WALLISandFUTUNA,
    @CountryInfo(name = "Western Sahara", isoCode = "EH", lexiconId = -1, ctCode = "")
    WESTERNSAHARA,
    @CountryInfo(name = "Yemen", isoCode = "YE", lexiconId = -1, ctCode = "")
    YEMEN,
    @CountryInfo(name = "Zambia", isoCode = "ZM", lexiconId = -1, ctCode = "")
    ZAMBIA,
    @CountryInfo(name = "Zimbabwe", isoCode = "ZW", lexiconId = -1, ctCode = "")
    ZIMBABWE,
    /**
     * UNKNOWN comes after ZIMBABWE rather than first, so its ordinal is larger than that of every
     * alphabetically listed country, and a sort by ordinal places it after all of them.
     */
    @CountryInfo(name = "UNKNOWN", isoCode = "", lexiconId = -1, ctCode = "")
    UNKNOWN,
    /**
     * CanaryIslands and the two constants after it use mixed-case identifiers, unlike the
     * upper-case ones above; valueOf is case-sensitive, so valueOf("CANARYISLANDS") throws
     * IllegalArgumentException.
     */
    @CountryInfo(name = "CanaryIslands Includes Gran Canary & Tenerife", isoCode = "IC", lexiconId = -1, ctCode = "")
    CanaryIslands,
    /**
     * EastTimor has the isoCode TP while TIMORLESTE has TL, so a lookup by either code resolves to
     * a different constant.
     */
    @CountryInfo(name = "East Timor", isoCode = "TP", lexiconId = -1, ctCode = "")
    EastTimor,
    /**
     * IvoryCoast repeats the isoCode CI that COTEDIVOIRE already uses, so isoCode is not unique
     * across the enum; a lookup by isoCode that stops at the first match in values() order returns
     * COTEDIVOIRE and never reaches IvoryCoast.
     */
    @CountryInfo(name = "Ivory Coast", isoCode = "CI", lexiconId = -1, ctCode = "")
    IvoryCoast,
    //Export codes
    @CountryInfo(name = "Export (United Kingdom)", isoCode = "XY", lexiconId = -1, ctCode = "XY")
    WorldMarketsBritish,
    /**
     * The export entries and General use the same two letters for isoCode and ctCode, and those
     * letters appear on no country above, so a match on either attribute finds only one of these
     * three.
     */
    @CountryInfo(name = "Export (Germany)", isoCode = "XX", lexiconId = -1, ctCode = "XX")
    WorldMarketsGerman,
    /**
     * General is the last constant and has no semicolon after it; adding fields, a constructor or
     * methods to this enum needs a semicolon after it to end the constant list, and any constant
     * appended after it takes the next ordinal.
     */
    @CountryInfo(name = "General", isoCode = "XV", lexiconId = -1, ctCode = "XV")
    General
}
