/*
 * Maps legacy or regional font names to one replacement name, for example "Arial Cyr" or
 * "Helvetica" to "Arial", through a sorted map that is built once in a static initializer.
 */
package com.belvovio.signature.internal.codec.core.runtime.internal.fonts;

import com.belvovio.signature.internal.array.StringComparer3;

import java.util.Map;
import java.util.TreeMap;

public class FontSubstitutionTable {

    /// <summary>
	/// The default font substitutions
	/// </summary>
	private static Map<String, String> fontSubstitutions;
	
	static{
        // Keys are ordered and matched with the StringComparer3 comparator rather than with equals
        // and hashCode, so that comparator decides whether two spellings count as the same name.
        TreeMap<String, String> sad = new TreeMap<String, String>(StringComparer3.invariantCultureIgnoreCase());
        fontSubstitutions =sad;
        
		sad.put("Arabic Transparent","Arial");
		sad.put("Arabic Transparent Bold","Arial Bold");
		sad.put("Arial Baltic","Arial");
		sad.put("Arial CE","Arial");
		sad.put("Arial Cyr", "Arial");
		sad.put("Arial Greek1", "Arial");
		sad.put("Arial Greek", "Arial");
		sad.put("Arial TUR","Arial");
		sad.put("Courier New Baltic","Courier New");
		sad.put("Courier New CE","Courier New");
		sad.put("Courier New Cyr", "Courier New");
		sad.put("Courier New Greek","Courier New");
		sad.put("Courier New TUR","Courier New");
		sad.put("Courier","Courier New");
		sad.put("David Transparent","David");
		sad.put("FangSong_GB2312","FangSong");
		sad.put("Fixed Miriam Transparent","Miriam Fixed");
		sad.put("Helv","MS Sans Serif");
		sad.put("Helvetica","Arial");
		sad.put("KaiTi_GB2312","KaiTi");
		sad.put("Miriam Transparent","Miriam");
		sad.put("MS Shell Dlg","Microsoft Sans Serif");
		sad.put("MS Shell Dlg 2","Tahoma");
		sad.put("Rod Transparent","Rod");
		sad.put("Tahoma Armenian","Tahoma");
		sad.put("Times","Times New Roman");
		sad.put("Times New Roman Baltic","Times New Roman");
		sad.put("Times New Roman CE","Times New Roman");
		sad.put("Times New Roman Cyr","Times New Roman");
		sad.put("Times New Roman Greek","Times New Roman");
		sad.put("Times New Roman TUR","Times New Roman");
		sad.put("Tms Rmn","MS Serif");
        // Substitution is a single lookup, not a chain: "Helv" yields "MS Sans Serif", even though
        // "MS Sans Serif" itself maps to "Microsoft Sans Serif".
        sad.put("MS Sans Serif","Microsoft Sans Serif");
	}
	
	/// <summary>
	/// Substitutes the specified font name with another name if listed
	/// </summary>
	/// <param name="name">The name of the font sought</param>
	/// <returns></returns>
	public static String substitute(String name) {
		String value;
		value = fontSubstitutions.get(name);
		// An unlisted name comes back unchanged; "Verdana" returns "Verdana". Since every stored
		// value is non-null, a non-null name never gives null.
		if(value == null) return name;
		return value;
	}
}
