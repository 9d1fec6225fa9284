/*
 * Maps variant or legacy font family names to a replacement name through one case-insensitive
 * table built in the static initializer. resolveAlias does a single lookup and returns the input
 * unchanged when nothing matches, so aliases are never followed transitively.
 */
package com.belvovio.signature.internal.fonts3;

import com.belvovio.signature.internal.arrayutil.StringComparer2;

import java.util.Map;
import java.util.TreeMap;

public class FontSubstitutions {
    /**
     * Private and written only in the static block, so after class initialization it is only read.
     */
    private static Map<String, String> FONT_ALIASES;

    /**
     * Example: "helvetica" gives "Arial" and "Verdana" comes back as is. Only one hop is taken, so
     * "Helv" yields "MS Sans Serif" even though that name has its own entry mapping to "Microsoft
     * Sans Serif".
     */
    public static String resolveAlias(final String fontName) {
        final String substFont = FontSubstitutions.FONT_ALIASES.get(fontName);
        if (substFont == null) {
            return fontName;
        }
        return substFont;
    }

    static {
        // A TreeMap uses its comparator for key equality, so "ARIAL CYR" and "Arial Cyr" hit the
        // same entry. Two keys equal ignoring case would overwrite each other, and every key put
        // here is distinct under that rule.
        FontSubstitutions.FONT_ALIASES = new TreeMap<String, String>(StringComparer2.getInvariantCultureIgnoreCase());
        FontSubstitutions.FONT_ALIASES.put("Arabic Transparent", "Arial");
        // The style word is kept in the target name here, unlike in every other entry.
        FontSubstitutions.FONT_ALIASES.put("Arabic Transparent Bold", "Arial Bold");
        FontSubstitutions.FONT_ALIASES.put("Arial Baltic", "Arial");
        FontSubstitutions.FONT_ALIASES.put("Arial CE", "Arial");
        FontSubstitutions.FONT_ALIASES.put("Arial Cyr", "Arial");
        FontSubstitutions.FONT_ALIASES.put("Arial Greek1", "Arial");
        FontSubstitutions.FONT_ALIASES.put("Arial Greek", "Arial");
        FontSubstitutions.FONT_ALIASES.put("Arial TUR", "Arial");
        FontSubstitutions.FONT_ALIASES.put("Courier New Baltic", "Courier New");
        FontSubstitutions.FONT_ALIASES.put("Courier New CE", "Courier New");
        FontSubstitutions.FONT_ALIASES.put("Courier New Cyr", "Courier New");
        FontSubstitutions.FONT_ALIASES.put("Courier New Greek", "Courier New");
        FontSubstitutions.FONT_ALIASES.put("Courier New TUR", "Courier New");
        FontSubstitutions.FONT_ALIASES.put("Courier", "Courier New");
        FontSubstitutions.FONT_ALIASES.put("David Transparent", "David");
        FontSubstitutions.FONT_ALIASES.put("FangSong_GB2312", "FangSong");
        FontSubstitutions.FONT_ALIASES.put("Fixed Miriam Transparent", "Miriam Fixed");
        FontSubstitutions.FONT_ALIASES.put("Helv", "MS Sans Serif");
        FontSubstitutions.FONT_ALIASES.put("Helvetica", "Arial");
        FontSubstitutions.FONT_ALIASES.put("KaiTi_GB2312", "KaiTi");
        FontSubstitutions.FONT_ALIASES.put("Miriam Transparent", "Miriam");
        FontSubstitutions.FONT_ALIASES.put("MS Shell Dlg", "Microsoft Sans Serif");
        FontSubstitutions.FONT_ALIASES.put("MS Shell Dlg 2", "Tahoma");
        FontSubstitutions.FONT_ALIASES.put("Rod Transparent", "Rod");
        FontSubstitutions.FONT_ALIASES.put("Tahoma Armenian", "Tahoma");
        FontSubstitutions.FONT_ALIASES.put("Times", "Times New Roman");
        FontSubstitutions.FONT_ALIASES.put("Times New Roman Baltic", "Times New Roman");
        FontSubstitutions.FONT_ALIASES.put("Times New Roman CE", "Times New Roman");
        FontSubstitutions.FONT_ALIASES.put("Times New Roman Cyr", "Times New Roman");
        FontSubstitutions.FONT_ALIASES.put("Times New Roman Greek", "Times New Roman");
        FontSubstitutions.FONT_ALIASES.put("Times New Roman TUR", "Times New Roman");
        FontSubstitutions.FONT_ALIASES.put("Tms Rmn", "MS Serif");
        FontSubstitutions.FONT_ALIASES.put("MS Sans Serif", "Microsoft Sans Serif");
    }
}
