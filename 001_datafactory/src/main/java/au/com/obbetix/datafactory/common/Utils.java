package au.com.obbetix.datafactory.common;

import au.com.obbetix.datafactory.data.LanguagesDataRecord;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.dbutils.DbUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class Utils {
	
	private static final Logger logger = Logger.getLogger(Utils.class);
	
	/**
	 * Shared by all callers. Each distinct date string is parsed once, and entries are never
	 * removed.
	 */
	private static final Map<String, Date> datesCache =  new HashMap<String, Date>();
	
	
	/**
	 * Little-endian; the result is 0..65535 with no sign extension, e.g. {0x34, 0x12} gives 4660.
	 */
	public static int arr2short( byte arr[], int start ) {
        return ( arr[start]   & 0xff )      | ( ( arr[start+1] & 0xff ) << 8 );
    }
	

    /**
     * Little-endian; a fourth byte of 0x80 or more gives a negative int, e.g. four 0xFF bytes give
     * -1.
     */
    public static int arr2int( byte arr[], int start ) {
        return ( arr[start]   & 0xff )        | ( ( arr[start+1] & 0xff ) <<  8 ) 
              | ( ( arr[start+2] & 0xff ) << 16 ) | ( ( arr[start+3] & 0xff ) << 24 );
    }
    
    
    /**
     * Same layout as arr2int but unsigned, so four 0xFF bytes give 4294967295.
     */
    public static long arr4long(byte arr[], int start) {
        return ((long) arr[start] & 0xff) | ((long) arr[start + 1] & 0xff) << 8
	                | ((long) arr[start + 2] & 0xff) << 16 | ((long) arr[start + 3] & 0xff) << 24;
    }

    /**
     * Removes only the last dot and the word characters after it: "a.tar.gz" gives "a.tar", and
     * "name." gives "name". "a.b-c" is unchanged because "-" is not a word character.
     */
    public static String ridOffFileExtension(String fileName) {
        return fileName.replaceAll("\\.\\w*$", "");
    }
    
    
    /**
     * "&" must be escaped first; otherwise the "&" inside "&lt;" and the other entities would be
     * escaped again. Null becomes "", and the input is trimmed, e.g. " a<b " gives "a&lt;b".
     */
    public static String codeXML (String str)  {
	
		// trim the argument first
		str = StringUtils.trimToEmpty(str);
		
		// now check if the string needs XML character processing
		if (str.contains("&"))
			str = str.replaceAll("&", "&amp;");

		if (str.contains("<"))
			str = str.replaceAll("<", "&lt;");

		if (str.contains(">"))
			str = str.replaceAll(">", "&gt;");

		if (str.contains("\""))
			str = str.replaceAll("\"", "&quot;");

		if (str.contains("'"))
			str = str.replaceAll("'", "&#39;");

		
		// return the transformed string
		return str;
	
	}
    
    /**
     * Returns null if the MS932 charset is unavailable; the error is only logged.
     */
    public static String toJapanese(byte [] japaneseBytes, int start, int noOfBytes)   {
		String s = null;
		try {
			s = new String(japaneseBytes, start, noOfBytes, "MS932");
		} catch (UnsupportedEncodingException e) {
			logger.error("",e);
		}
		
		return s;
		
	}
    
    /**
     * Converts the given part of a byte array to a string according to the given language.
     * @param bytes
     * @param start start position
     * @param length no of bytes
     * @param language
     * @return
     * @throws UnsupportedEncodingException
     */
    public static String byteToLanguage(byte[] bytes, int start, int length, String language) throws UnsupportedEncodingException{
    	String data = null;
    	String langCode = null;
    	boolean encode = true;
    	// Simplified Chinese is matched only by lang code, and Czech by ISO or lang code. Every
    	// other language takes the parseString branch.
    	if(Language.Japanese.getIsoCode().equalsIgnoreCase(language)){
    		langCode = "MS932";
    	}else if(Language.Russian.getIsoCode().equalsIgnoreCase(language)){
    		langCode = "Cp1251";
		}else if(Language.ChineseSimplified.getLangCode().equalsIgnoreCase(language)){
    		langCode = "Gb2312";
    	}else if(Language.Czech.getIsoCode().equalsIgnoreCase(language) || Language.Czech.getLangCode().equalsIgnoreCase(language)){
    		langCode = "Cp1250";
    	}else{
    		encode = false;
    	}
    	// Only the parseString branch strips spaces and NULs; a charset-decoded value keeps them.
    	// An unsupported charset is logged and gives null rather than throwing.
    	try {
			if(encode){
				data = new String(bytes, start,length , langCode);
			}else{
				data = parseString(bytes, start, length);
			}
		} catch (UnsupportedEncodingException e) {
			logger.error("",e);
		}
		
		return data ;     	
    }
    
    /**
     * Builds a string from the given bytes, ignoring leading and trailing spaces and NUL bytes.
     * @param array
     * @param start start position
     * @param length
     * @return 
     */
    public static String parseString(final byte[] array, final int start, final int length) {
        // realend starts one before start, so a range of only spaces and NULs leaves realstart >
        // realend and returns "". For example " AB\0" gives "AB".
        int realstart = start;
        int realend = start - 1;

        for (int i = start + length - 1; i >= start; i--) {
            if (array[i] != (byte) 0x20 && array[i] != 0x00) {
                realend = i;
                break;
            }
        }

        for (int i = start; i <= realend; i++) {
            if (array[i] != (byte) 0x20 && array[i] != 0x00) {
                realstart = i;
                break;
            }
        }

        if (realstart > realend) {
            return "";
        } else {
            // Decoded with the platform default charset.
            return new String(array, realstart, realend - realstart + 1);
        }
    }
   
	/**
	 * This method is used to convert Chinese/Japanese/Russian/other byte data to respective language
	 * @param field
	 * @param language
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	public static String convertStringToLanguage(String field, String language) throws UnsupportedEncodingException  {
		    
			final String MS932 = "MS932"; 	//Use this for Japanese
			final String Cp1251 = "Cp1251"; //Use this for Russian
			final String Gb2312 = "Gb2312"; //Use this for Simplified Chinese
			final String Cp1250 = "Cp1250"; //Use this for Polish, Czech
			
		    String data = null;
		    String langCode = "";
		    byte [] strBytes;
		    
			    if(Language.Japanese.getIsoCode().equalsIgnoreCase(language))
			    {
			    	langCode = MS932;
			    }
			    else if(Language.Russian.getIsoCode().equalsIgnoreCase(language))
			    {
			    	langCode = Cp1251;
			    }
			    else if(Language.ChineseSimplified.getLangCode().equalsIgnoreCase(language))
			    {
			    	langCode = Gb2312;
				}
				else if(Language.Thai.getIsoCode().equalsIgnoreCase(language))
			    {
			    	langCode = "Ms874";
			    }
			    else if(Language.ChineseTraditional.getLangCode().equalsIgnoreCase(language))
			    {
			    	langCode = "Big5";
			    }
			    else if(Language.Vietnamese.getIsoCode().equalsIgnoreCase(language))
			    {
			    	langCode = "Cp1258";
			    }
			    else if(Language.Czech.getIsoCode().equalsIgnoreCase(language) || Language.Czech.getLangCode().equalsIgnoreCase(language)	||
			    		Language.Polish.getIsoCode().equalsIgnoreCase(language) || Language.Polish.getLangCode().equalsIgnoreCase(language))
			    {
			    	langCode = Cp1250;
			    }			    
			    else
			    {
			    	return field;
			    }
			    // Each char of field is one byte (ISO-8859-1), and the bytes are then read back in
			    // langCode. The text is re-read, not transcoded. field must be non-null here; for an
			    // unmatched language it is returned as the same instance.
			    strBytes = field.getBytes("ISO-8859-1");
				data = new String(strBytes, 0,strBytes.length, langCode);
		    
		    return data;		   
		   }
		
	/**
	 * This method is used to convert a string of hex (UTF-16) code units, four hex digits each,
	 * to text. Code units starting with "00" are decoded as Thai single-byte characters.
	 * @param field hex string whose length is a multiple of four
	 * @return the decoded text, or null if the length is not a multiple of four
	 * @throws UnsupportedEncodingException 
	 */	
	
	public static String convertHexToUnicode(String field) throws UnsupportedEncodingException 
	{
			StringBuilder sb=new StringBuilder();
			String encodedString =null;
			
			if(field.length() % 4 ==0)  //proceed only if field is divisible by length of 4, otherwise assume no need to decode it.
			{
				// A field with exactly one group of four, or an empty field, skips the loop and
				// gives "". Only a length that is not a multiple of four gives null.
				if (field.length() / 4 >1 || field.length() / 4 >1) {  // proceed only if field holds more than one group of four
					String hexString = null;
					for(int i=0; i < field.length() - 3; i+=4)
					{
						hexString = field.substring(i,i+4); // take four characters from the given string
						
					    // Non-hex digits make parseInt throw NumberFormatException out of this
					    // method. Groups not starting with "00", e.g. "3042", are appended as that
					    // UTF-16 char directly.
					    char c = (char) Integer.parseInt(hexString, 16);
					    
					    String unicodeStr = null;
					    String thaiConvertedString =  null;
					        
					   if ( hexString.startsWith("00") )	//convert only those which are one byte thai language characters
					   {
					    	unicodeStr = Character.toString(c);
					        thaiConvertedString = Utils.convertStringToLanguage(unicodeStr, Language.Thai.getIsoCode());
					         
					         sb.append(thaiConvertedString);
					    }		        		        
					   else{
						  unicodeStr = Character.toString(c);
						  sb.append(unicodeStr);
					   }
					}			
				}
				encodedString =sb.toString();
			}		
			return encodedString;
	}

	
	
	/*
	 * Precondition: None
	 * Postcondition: String s - if not null, related string
	 * Params: String s
	 * Exceptions: None
	 */
    public static String notNull (String s) {
    	return (s == null ? "" : s);
    }
    
	
	/*
	 * Precondition: None
	 * Postcondition: boolean isNullAndEmpty - true if null or an empty (blank) string
	 * Params: String str
	 * Exceptions: None
	 */
    public static boolean isNullAndEmpty (String str) {
    	
    	// initialize to true (default behaviour)
    	boolean isNullAndEmpty = true;
    	
    	/*
    	 * check if string is null and if it isn't, check if the trimmed form
    	 * of the string has a zero length
    	 */
    	if (str != null && str.trim().length() > 0)
    		isNullAndEmpty = false;
    	
    	return isNullAndEmpty;
    	
    }
	
	/*
	 * Precondition: None
	 * Postcondition: String s - null or the same string
	 * Params: String s - this is the value to test
	 * Exceptions: None
	 */
	public static String ifBlankNull (String s) {
		
		// if it is null, just return it
		if (s == null)
			return null;
		
		// if it is not null and its trimmed length is greater than 0, return it as it came in
		else if (s.trim().length() >= 1)
			return s;
		
		// otherwise ... return null
		else
			return null;
		
	}
    
    /*
     * Precondition: None
     * Postcondition: String s - null or the same string
     * Params: String s - this is the value to test
     * Exceptions: None
     */
	public static String ifBlankOrZerosNull (String s) {
		
		// Only exactly "000" after trimming counts as zeros; "0" and "0000" are returned
		// unchanged.
		if (ifBlankNull(s) == null) 
			return null;
		
		else if (s.trim().equals("000")) 
			return null;
		
		else 
			return s;
		
		
	}
    
    
    /**
     * Any run of two or more whitespace characters, tabs and newlines included, becomes one space.
     * A single tab is kept.
     */
    public static String ridOffDoubleWhitespaces(String fileName) {
    	return
    		fileName.replaceAll("\\s{2,}", " ");
    }
    
    
    public static String ridOffWhitespacesBetterPerformance(String field) {
    	return
    		StringUtils.deleteWhitespace(field);
    }
    
    public static String ridOffChar(String field, String charToRidOff) {
    	return
    		field.replace(charToRidOff, "");
    }
    
    
    
    
    public static String searchAndReplace(String text, String searchString, String replacement) {
    	return StringUtils.replace(text, searchString, replacement);
    }
    
    public static String convertLanguageCodeToIso(String languageCode) {
    	
    	// An unrecognised code gives lowercase "en", while "01" gives "EN". A null code throws
    	// NullPointerException.
    	String essenceDomainLanguage = "en" ;
    	
    	if(languageCode.equalsIgnoreCase("01")) {
    		essenceDomainLanguage = "EN" ;
    	} else if(languageCode.equalsIgnoreCase("02")) {
    		essenceDomainLanguage = "JA" ;
    	} else if(languageCode.equalsIgnoreCase("03")) {
    		essenceDomainLanguage = "FR" ;
    	} else if(languageCode.equalsIgnoreCase("04")) {
    		essenceDomainLanguage = "DE" ;
    	} else if(languageCode.equalsIgnoreCase("05")) {
    		essenceDomainLanguage = "ES" ;
    	}
    	
		return essenceDomainLanguage;
		
    }
    
    
    // Check for numeric to make sure it isn't 0, if it is, then nullify the date ...
    public  static String checkForValidDate(String date){
    	// Non-numeric input, values beyond int range, and values of zero or less give null;
    	// anything else returns the same string, e.g. "00000000" gives null.
    	try{
			int dateValid = Integer.parseInt(date);
			if(dateValid <= 0){
				return null;
			}
		}catch(Exception e){
			return null;
		}
		
		return date;
    }
    
    // date param is the date passed in that needs to be validated
    // fromDate and toDate are the dates across which that date must lie
    // (note only the Y M D parts of the dates is validated, not the H M S)
    public static boolean checkFullDateInRange(String date, String fromDate, String toDate) {
    	
    	boolean dateInRange = false;
	    // All three arguments must be yyyyMMdd with at least eight characters, or substring
	    // throws.
	    String dateDay = date.substring(6,8);
	    String dateMonth = date.substring(4,6);
	    String dateYear = date.substring(0,4);
    	
    	String fromDateDay = fromDate.substring(6,8);
	    String fromDateMonth = fromDate.substring(4,6);
	    String fromDateYear = fromDate.substring(0,4);

    	String toDateDay = toDate.substring(6,8);
	    String toDateMonth = toDate.substring(4,6);
	    String toDateYear = toDate.substring(0,4);
	    
	    DateFormat formatter ;
	    formatter = new SimpleDateFormat("dd/MM/yyyy");
	    
	    try {
	    	
	    	Calendar dateCalD = Calendar.getInstance();
	    	Date dateD = formatter.parse(dateDay+"/"+dateMonth+"/"+dateYear);
	    	dateCalD.setTime(dateD);
	    	
	    	Calendar fromDateCalD = Calendar.getInstance();
	    	Date fromDateD = formatter.parse(fromDateDay+"/"+fromDateMonth+"/"+fromDateYear);
	    	fromDateCalD.setTime(fromDateD);
	    	
	    	Calendar toDateCalD = Calendar.getInstance();
	    	Date toDateD = formatter.parse(toDateDay+"/"+toDateMonth+"/"+toDateYear);
	    	toDateCalD.setTime(toDateD);

	    	dateInRange = compareDates(dateCalD,fromDateCalD, toDateCalD);
	    	
	    } catch (ParseException e) {
	    	// A parse failure is logged and reported as out of range.
	    	logger.error(e);
	    }
			    		    	
        return dateInRange;
    }
    
    // As above but only comparing years
    public static boolean checkYearDateInRange(String year, String fromYear, String toYear) {
    	
    	boolean dateInRange = false;
	    DateFormat formatter ;
	    formatter = new SimpleDateFormat("dd/mm/yyyy");
	    
	    try {
	    	
	    	Calendar dateCalD = Calendar.getInstance();
	    	// All three values use the same "01/01/" prefix, so only the year decides their order.
	    	Date dateD = formatter.parse("01/01/"+year);
	    	dateCalD.setTime(dateD);
	    	
	    	Calendar fromDateCalD = Calendar.getInstance();
	    	Date fromDateD = formatter.parse("01/01/"+fromYear);
	    	fromDateCalD.setTime(fromDateD);
	    	
	    	Calendar toDateCalD = Calendar.getInstance();
	    	Date toDateD = formatter.parse("01/01/"+toYear);
	    	toDateCalD.setTime(toDateD);

	    	dateInRange = compareDates(dateCalD,fromDateCalD, toDateCalD);
	    	
	    } catch (ParseException e) {
	    	logger.error(e);
	    	dateInRange = false;
	    }
		    		    	
        return dateInRange;
    }
    
    private static boolean compareDates(Calendar dateCalD, Calendar fromDateCalD, Calendar toDateCalD) {
    	
    	boolean dateInRange = false;
    	
        	// Both bounds are inclusive.
        	if((dateCalD.after(fromDateCalD) || dateCalD.equals(fromDateCalD)) &&
        			(dateCalD.before(toDateCalD) || dateCalD.equals(toDateCalD)) ) {
        		dateInRange = true;
        	}
		return dateInRange;
    }
    
    
    public static boolean checkForAlphaNumeric(String input) {
    	boolean isAlphaNumeric = false;
        // Empty input gives false; \p{Alnum} covers ASCII letters and digits only.
        if(input.matches("\\p{Alnum}+")){
        	isAlphaNumeric = true;
        }
        
    	return isAlphaNumeric;
    }
    
	public static String removeNonAlphanumericsFrom(final String s) {
		return (s == null ? null : s.replaceAll("[^a-zA-Z0-9]", ""));
	}
	
    
    public static boolean checkForNumeric(String input) {
    	boolean isNumeric = false;
        try {
        	// Accepts a leading sign but only int range, e.g. "2147483648" gives false.
        	Integer.parseInt(input);
        	isNumeric = true;
        }catch(Exception e){
        	isNumeric = false;
        }
        
    	return isNumeric;
    }
    
    public static String[] getTableNames(Connection connection) throws SQLException {
		// get the table names
		ResultSet rs =   null;
		try {
			ArrayList<String> tableNames = new ArrayList<String>();
			DatabaseMetaData databaseMetaData = connection.getMetaData(); 
			rs = databaseMetaData.getTables(null, null, null, null);
			while (rs.next()) { 
				String type = rs.getString("TABLE_TYPE");
				if ("TABLE".equals(type)) {
					String name = rs.getString("TABLE_NAME");
					// Each name is wrapped in brackets, e.g. "[Orders]"; views and other types are
					// skipped.
					tableNames.add('[' + name + ']'); 
				}
			}
			return tableNames.toArray(new String[tableNames.size()]);
		}
		finally {
			// Only the result set is closed; the connection stays open for the caller.
			DbUtils.closeQuietly(rs);
		}
	}
    
    public static String getVINReverse(String VIN) {
    	char vinArray[] = VIN.toCharArray();
    	
    	String vinReverse = "";
    	    	
    	ArrayUtils.reverse(vinArray);
    	
    	vinReverse = new String(vinArray);
    	
    	return vinReverse;
    }
    
    public static ArrayList<String> addUniqueValuesToArray(String [] line, int start) {
    	ArrayList<String> returnedList = new ArrayList<String>();
    	
    	for (int i = start; i < line.length; i++) {
    		// Null elements are not allowed. Whitespace is removed inside values, and the first
    		// occurrence keeps its position.
    		String value = ridOffWhitespaces(line[i]);
    		if (!value.contentEquals("") && !returnedList.contains(value)) {
    			returnedList.add(value);
    		}
    	}
    	
    	return returnedList;
    }
    
    public static ArrayList<String> addValuesToArray(String [] line, int start) {
    	ArrayList<String> returnedList = new ArrayList<String>();
    	
    	for (int i = start; i < line.length; i++) {
    		String value = ridOffWhitespaces(line[i]);
    		if (!value.contentEquals("")) {
    			returnedList.add(value);
    		}
    	}
    	
    	return returnedList;
    }
    
    public static String concatArrayValuesToString(ArrayList<String> listSpecCodes, String delimeter) {
    	String value = "";
    	
    	for (String element : listSpecCodes) {
    		if (element != null) {
    			value = value.concat(element).concat(delimeter);
    		}
    	}
    	if (value.length()>0) {
    		// Cuts exactly one trailing character, so the delimiter is expected to be one
    		// character long.
    		value = value.substring(0,value.length()-1);
    	}
    	return value;
    }
    
    public static String concatArrayValuesToString(String[] listSpecCodes,String delimeter) {
    	String value = "";
    	for (String element : listSpecCodes) {
    		if (element != null) {
    			value = value.concat(element).concat(delimeter);
    		}
    	}
    	if (value.length()>0) {
    		value = value.substring(0,value.length()-1);
    	}
    	return value;
    }
    
    public static String concatArrayValuesToString(String listSpecCodes[], String delimeter, int start) {
    	StringBuilder value = new StringBuilder();
    	for (int i = start;i < listSpecCodes.length; i++) {
    		String element = listSpecCodes[i];
    		if (element != null) {
    			value.append(element).append(delimeter);
    		}
    	}
    	if (value.length()>0) {
    		value.deleteCharAt(value.length()-1);
    	}
    	return value.toString();
    }
    
    public static String concatArrayValuesToString(Set<String> set, String delimeter) {
    	String value = "";
    	for (String element : set) {
    		if (element != null) {
    			value = value.concat(element).concat(delimeter);
    		}
    	}
    	if (value.length()>0) {
    		value = value.substring(0,value.length()-1);
    	}
    	return value;
    }
    
	public static String[] createStringArrayOfIntFromByteArray(byte[] array, int count,int pos){
		String[] strArr = new String[count];
		for(int i=0;i<count;i++){
			// Value i is read from bytes pos + 2i and pos + 2i + 1, so the array needs at least
			// pos + 2 * count bytes.
			strArr[i] = String.valueOf(Utils.arr2short(array, pos+(i*2)));
		}
		
		return strArr;
	}
	
	public static String[] convertDelimitedStringToStringArray(String value) {
		// Empty tokens are dropped, e.g. "a,,b" gives ["a", "b"]; null gives null.
		return StringUtils.split(value, ',');
	}
	
	public static String parseNumberOfCharFromString(String date, int numberOfCharacters) {
		String strDate = "";
		
		if(!Utils.isNullAndEmpty(date)) {		
			// A value shorter than numberOfCharacters throws StringIndexOutOfBoundsException.
			strDate = date.substring(0,numberOfCharacters);
		}
		
		return strDate;
	}
	
	/**
	 * Repeatedly removes the outermost pair of double quotes (the first and the last one)
	 * until fewer than two double quotes remain.
	 * @param line
	 * @return
	 */
	public static String replaceEnclosingQuotes(String line)
	{
		int pos1 = line.indexOf("\"");
		int pos2 = line.lastIndexOf("\"");
		
		// Strips one outer pair per pass: "x" and "y" becomes x" and "y, then x and y.
		while (pos1 >= 0 && pos2 > 0 && pos1 != pos2)
		{
			line = line.substring(0, pos1).concat(line.substring(pos1+1, pos2)).concat(line.substring(pos2+1));
			pos1 = line.indexOf("\"");
			pos2 = line.lastIndexOf("\"");
		}
		return line;
	}
	
	
	public static String formatDateTo8Char(String date) {
		
		String date8 = "";
		String century = "";
		
		if (!(date.length()==4) && !(date.length()==6)) {
			date8 = date;
		}
		// A four-character value gets a two-digit century in front and "00" after it, giving eight
		// characters.
		if ((date.length()==4)) {
			
			if (date.substring(0,2).compareTo("50")<0) {
				century = "19";
			} else {
				century = "20";
			}
			
		    date8 = century.concat(date).concat("00");
			
		}
		if ((date.length()==6)) {
			
			if (date.substring(0,2).compareTo("50")<0) {
				century = "19";
			} else {
				century = "20";
			}
			
		    date8 = century.concat(date);
			
		}

		return date8;
		
	} 
	
	public static boolean isDoubleQuotes(String str) {
		
		boolean isDoubleQuotes = false;
		
		// True only for the two-character string "" of quotes.
		if( str.startsWith("\"") && str.endsWith("\"") && str.length() == 2)
			isDoubleQuotes = true;
		
		return isDoubleQuotes;
		
	}

	public static String replaceDoubleQuotes(String str) {
		// Removes at most one trailing quote; a leading quote is kept.
		if(str.endsWith("\""))
			str = str.substring(0, str.length() - 1);
		return str;
	}
	
	/**
	 * Blank values are skipped and the others are trimmed, e.g. (", ", " a ", null, "", "b") gives
	 * "a, b". Only blank values, or a null array, give null.
	 */
	public static String trimToNull(String separator, String... values) {
		
		if (values != null) {
		
			boolean separate = false;
			boolean hasSeparator = separator != null;
			
			StringBuilder sb = new StringBuilder();
		
			for (String value : values) {
			
				value = StringUtils.trimToNull(value);
			
				if (value != null) {
					if (separate && hasSeparator)
						sb.append(separator);
					sb.append(value);
					separate = true;
				}
			
			}
		
			return StringUtils.trimToNull(sb.toString());
			
		}
		else
			return null;
		
	}

	public static String ridOfQuotes(String str) {
		
		if(str != null)
			str = str.replaceAll("\"", "");
		return str;
	
	}

	// returns 1 if first date is after
	// -1 if first date is before
	// 0 if first date is equal
	public static int compareStringDates(String date, String compareDate) {
		
		int compareResult = 0;
		
		String dateDay = date.substring(6,8);
	    String dateMonth = date.substring(4,6);
	    String dateYear = date.substring(0,4);
    	
    	String compareDateDay = compareDate.substring(6,8);
	    String compareDateMonth = compareDate.substring(4,6);
	    String compareDateYear = compareDate.substring(0,4);

	    DateFormat formatter ;
	    formatter = new SimpleDateFormat("dd/MM/yyyy");
	    
	    try {
	    	
	    	Calendar dateCalD = Calendar.getInstance();
	    	Date dateD = formatter.parse(dateDay+"/"+dateMonth+"/"+dateYear);
	    	dateCalD.setTime(dateD);
	    	
	    	Calendar compareDateCalD = Calendar.getInstance();
	    	Date compareDateD = formatter.parse(compareDateDay+"/"+compareDateMonth+"/"+compareDateYear);
	    	compareDateCalD.setTime(compareDateD);
	    	
	    	// Only the sign is meaningful. A parse failure leaves 0, the same as equal dates.
	    	compareResult = dateCalD.compareTo(compareDateCalD);
	    	   	
	    } catch (ParseException e) {
	    	logger.error(e);
	    }
			    		    	
        return compareResult;
	}

	/**
	 * Simplified Chinese and Austrian German are matched by lang code, the rest by ISO code. An
	 * unknown code is only logged, and the same record is returned either way.
	 */
	public static LanguagesDataRecord setLanguageSpecificField(LanguagesDataRecord record, String languageCode, String description) throws UnsupportedEncodingException {
    	
    	if(languageCode.equalsIgnoreCase(Language.Russian.getIsoCode())){
        	record.setDescription_ru(description);
        }else if(languageCode.equalsIgnoreCase(Language.German.getIsoCode())){
        	record.setDescription_de(description);
        }else if(languageCode.equalsIgnoreCase(Language.Italian.getIsoCode())){
        	record.setDescription_it(description);
        }else if(languageCode.equalsIgnoreCase(Language.Spanish.getIsoCode())){
        	record.setDescription_es(description);
        }else if(languageCode.equalsIgnoreCase(Language.Portuguese.getIsoCode())){
        	record.setDescription_pt(description);
        }else if(languageCode.equalsIgnoreCase(Language.Japanese.getIsoCode())){
        	record.setDescription_ja(description);
        }else if(languageCode.equalsIgnoreCase(Language.ChineseSimplified.getLangCode())){
        	record.setDescription_cn(description);
        }else if(languageCode.equalsIgnoreCase(Language.Dutch.getIsoCode())){
        	record.setDescription_nl(description);
        }else if(languageCode.equalsIgnoreCase(Language.French.getIsoCode())){
        	record.setDescription_fr(description);
        }else if(languageCode.equalsIgnoreCase(Language.English.getIsoCode())) {
        	record.setDescription_en(description);
        }else if(languageCode.equalsIgnoreCase(Language.Danish.getIsoCode())) {
        	record.setDescription_da(description);
        }else if(languageCode.equalsIgnoreCase(Language.GermanAustria.getLangCode())) {
        	record.setDescription_at(description);
        }else if(languageCode.equalsIgnoreCase(Language.Hungarian.getIsoCode())) {
        	record.setDescription_hu(description);
        }else if(languageCode.equalsIgnoreCase(Language.Norwegian.getIsoCode())) {
        	record.setDescription_no(description);
        }else {
        	logger.info("Language code unrecognised: " + languageCode);
        }
    	
    	return record;
    }
	
	public static double arr8double( byte arr[], int start ) {
		long l = ( (long) arr[start]   & 0xff )        | ( ( (long) arr[start+1] & 0xff ) <<  8 ) 
	              | ( ( (long) arr[start+2] & 0xff ) << 16 ) | ( ( (long) arr[start+3] & 0xff ) << 24 )
	              | (((long) arr[start+4] & 0xff) << 32) | (((long) arr[start+5] & 0xff) << 40)
	              | (((long) arr[start+6] & 0xff) << 48) | (((long) arr[start+7] & 0xff) << 56);
		
		return Double.longBitsToDouble(l);

	}
	
	
	public static int compareStringDatesDDMMYYYY(String date, String compareDate) {
		
		int compareResult = 0;
					
	
    try {
    	Date dateD =  getDatesFromCache(date);
    	Date compareDateD = getDatesFromCache(compareDate);    	
    			
    	// Any parse failure, including a null string, is logged and leaves 0, the same result as
    	// equal dates.
    	compareResult = dateD.compareTo(compareDateD);      	
    	   	
    } catch (ParseException e) {
    	logger.error(e);
    }
    catch(Exception e)
    {
    	e.printStackTrace();
    }
			    		    	
        return compareResult;
	}

	/*
	 * Parses a ddMMyyyy date, caching the parsed values
	 */
	private static Date getDatesFromCache(String dateString) throws Exception {
		Date date;
		SimpleDateFormat df = new SimpleDateFormat("ddMMyyyy");
		
		if(datesCache.get(dateString)==null)
		{
			date = df.parse(dateString);		
			datesCache.put(dateString, date);
		}
		else
		{
			// The cached Date instance itself is returned, so changing it would change the result
			// for later callers of the same string.
			date = datesCache.get(dateString);
		}
		
			return date;
		}
	
	public static void removeElementsFromList(ArrayList<String> listToRemove, ArrayList<String> listFromRemove) {
		
		if (listToRemove != null && listToRemove.size() > 0) {
			for (String element : listToRemove) {
				// Removes only the first match of each element, so duplicates in listFromRemove
				// stay once per extra copy.
				listFromRemove.remove(element);
			}
		}
		
	}
	
	/*
	 * Returns the texts enclosed between leftChar and rightChar
	 * (the two markers may be different characters or the same one)
	 */
	public static String[] getPlaceHolders(String path, char leftChar, char rightChar) {
		
		StringBuilder sb = new StringBuilder();
		sb.append(path);
		ArrayList<String> places = new ArrayList<String>();
		int len = path.length();
		int fromIndex = 0;
		int endIndex = 0;
		
		// iterate through until the end of the string is read
		while (fromIndex >= 0 && fromIndex < len) {
		
			//  beginning marker in the string (remember the location)
			fromIndex = path.indexOf(leftChar, fromIndex);
			
			// look for the ending marker after the beginning one
			endIndex = path.indexOf(rightChar, fromIndex + 1);
			
			// Only happens when rightChar is missing after a leftChar. Then endIndex is -1,
			// fromIndex becomes -1 and the loop ends. With '%' as both markers, "x%y%z%w%" gives
			// ["y", "w"], because the search resumes after each closing marker.
			if (endIndex < fromIndex) {
				fromIndex = endIndex;
				continue;
			}
			
			// if both the opening + ending markers are not found then terminate
			if (fromIndex < 0 || endIndex < 0)
				break;
			
			/*
			 * Extract the text after the beginning marker up to 
			 * the ending marker (the +1 position ensuring
			 * that the markers aren't included in the extraction)
			 */
			places.add(sb.substring(fromIndex + 1, endIndex));
			
			// continue searching just past the ending marker
			fromIndex = endIndex + 1;
			
		}
		
		return places.toArray(new String[places.size()]);
		
	}

	/**
	 * @param url The location of the file to read
	 * @return An string buffer object
	 * @throws IOException
	 */
	public static StringBuffer readUrl(final URL url) throws IOException {
		
		StringBuffer content = new StringBuffer();
		
		BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
        String inputLine = null;

		// Lines are joined with no separator, and the stream is read in the platform default
		// charset.
		try {
			while((inputLine = in.readLine()) != null)
				content.append(inputLine);
		} finally {
			in.close();
		}

		return content;
	}
	
	public static String removeExtraQuotemark(String str) {
	
		// Each pair becomes one quote, so four quotes in a row become two.
		str = StringUtils.replace(str, "\"\"", "\"");
		
		return str;
	
	}
	
	/*
	 * Precondition: String replaceIn - String to replace characters in; String toReplace - Characters to replace
	 * Postcondition: None
	 * Params: String replaceIn, String toReplace, String replaceWith
	 * Exceptions: NullPointerException
	 * Purpose: Replace the start of a string matching the regular expression "^" + toReplace + "*" with replaceWith
	 */
	
	public static String replaceStartingChars(String replaceIn, String toReplace, String replaceWith) {
		
		String result = replaceIn;
		
		// toReplace is a regex, and "*" applies only to its last element. If nothing matches, the
		// empty match at the start still inserts replaceWith, e.g. ("123", "0", "X") gives "X123",
		// while ("000123", "0", "") gives "123".
		String regEx = "^" + toReplace + "*";
		
		result = result.replaceAll(regEx, replaceWith);		
		
		return result;
		
	}
	
	
	public static String addLettersPrefix(String fromString, String toString) {
	
 		String result = "";

		for(int i=0; i<fromString.length(); i++)
		{
			// Stops at the first digit or "-", e.g. ("AB12", "34") gives "AB34".
			if( checkForNumeric(fromString.substring(i, i+1)) || fromString.substring(i, i+1).equals("-")){
				break;			
			}
			result = result.concat( fromString.substring(i, i+1));
		}
		result = result.concat(toString);	
		
		return result;
		
 	}
	
	/*
	 * Precondition: None
	 * Postcondition: None
	 * Params: String field
	 * Exceptions: None
	 * Purpose: Remove all white spaces from a string
	 */
	
		
	public static String ridOffWhitespaces(String field) {
		
		return StringUtils.deleteWhitespace(field);
		
	}
	
	
	public static String reverse(String text) {
		
		return StringUtils.reverse(text);
		
	}
	
	
	/*
	 * PreConditions: None
	 * PostConditions: Value has been added into the list only if it is not present already
	 * Parameters: ArrayList arrayList - list to add to, String value - String to be added in list
	 * Exception: None
	*/
	
	public static ArrayList<String> addUniqueStringToArray(ArrayList<String> arrayList, String value){
		
				
		if(!arrayList.contains(value)) {                		
			arrayList.add(value);
		}	
		
		return arrayList;
		
		
	}
	
	
	/*
	 * Precondition: None
	 * Postcondition: final String - The value of the system property file.separator
	 * Params: 
	 * Exceptions: None
	 */
	public static String getFileSeparator() {
		return System.getProperty("file.separator");
	}
	
	
	/*
	 * Precondition: None
	 * Postcondition: final String - The value of the system property line.separator
	 * Params: 
	 * Exceptions: None
	 */
	public static String getLineSeparator() {
		return System.getProperty("line.separator");
	}
	
	
	/*
	 * Precondition: None
	 * Postcondition: None
	 * Params: File - Writes an empty byte array to a specified file
	 * Exceptions: FileNotFoundException, IOException
	 */
	public static void clearFileContents(final File pdfTempFile) throws FileNotFoundException, IOException {
		
		// Opening without append truncates the file to zero length, or creates it; the empty write
		// adds nothing.
		final FileOutputStream erasor = new FileOutputStream(pdfTempFile);
		erasor.write(new byte[]{});
		erasor.close();
		
	}

	/*
	 * Precondition: None
	 * Postcondition: dir and, if it is a directory, all its contents are deleted
	 * Params: File dir
	 * Exceptions: None
	 */
	public static boolean deleteDir(File dir) {
		
    	if (dir.isDirectory())
    	{
    		String[] children = dir.list();
    		for (int i=0; i<children.length; i++)
    		{
    			// Stops at the first failure, so entries already deleted stay deleted and the rest
    			// remain.
    			boolean success = deleteDir(new File(dir, children[i]));
    			if (!success)
    			{
    				return false;
    			}
    		}
    	}

 	    // The directory is now empty so delete it
    	return dir.delete();

	}
	
	
	/**
	 * Each character except a carriage return is shifted down by x % 4, where x starts at 1 and
	 * rises by one per character, so "bcd" becomes "aaa" (shifts of 1, 2 and 3). A carriage return
	 * is kept as it is and sets x to -1, so after the increment the next character is shifted by 0
	 * and the cycle starts again.
	 */
	public static String decryptData(String s) {
		
		StringBuffer buff = new StringBuffer();
		buff.append(s);
		
		int x=1;
		
		// now iterate through the received data in byte terms
		for (int i=0; i < buff.length(); i++) {
			
			// get the next byte
			char c = buff.charAt(i);
			
			// check if it is a CR
			if (c != '\r')
				 buff.setCharAt(i, (char)(c-(x%4)));
			else
				x=-1;			
			x++;
		}
		
		return buff.toString();
	}
	
	

}
