/*
 * Maps a font family name to a substitute name through a fixed table filled once when the class
 * loads, and passes through any name the table lacks. resolveAlias does a single lookup, so
 * aliases are not chained: "Helv" resolves to "MS Sans Serif", even though that name has its own
 * entry pointing to "Microsoft Sans Serif".
 */
package com.belvovio.signature.internal.c.a.s.internal.font;

import com.belvovio.signature.internal.c.a.s.ms.System.StringComparer;

import java.util.Map;
import java.util.TreeMap;

public class FontAliases {

    /**
     * A TreeMap built with a comparator decides key equality through that comparator instead of
     * String.equals, so a lookup matches whatever spellings the comparer reports as equal, and two
     * puts it deems equal keep only the later value.
     */
    private static Map<String, String> aliases = new TreeMap<>(StringComparer.getInvariantIgnoreCase());

    /**
     * Returns the mapped name when there is one, otherwise the argument unchanged; for example
     * "Times" gives "Times New Roman" while a name with no entry comes back as given.
     */
    public static String resolveAlias(String fontName) {
        String old = aliases.get(fontName);
        return old == null ? fontName : old;
    }

    static {
        // The static block runs at class initialization, so the table is complete before any
        // resolveAlias call can read it.
        aliases.put("Arabic Transparent", "Arial");
        aliases.put("Arabic Transparent Bold", "Arial Bold");
        aliases.put("Arial Baltic", "Arial");
        aliases.put("Arial CE", "Arial");
        aliases.put("Arial Cyr", "Arial");
        aliases.put("Arial Greek1", "Arial");
        aliases.put("Arial Greek", "Arial");
        aliases.put("Arial TUR", "Arial");
        aliases.put("Courier New Baltic", "Courier New");
        aliases.put("Courier New CE", "Courier New");
        aliases.put("Courier New Cyr", "Courier New");
        aliases.put("Courier New Greek", "Courier New");
        aliases.put("Courier New TUR", "Courier New");
        aliases.put("Courier", "Courier New");
        aliases.put("David Transparent", "David");
        aliases.put("FangSong_GB2312", "FangSong");
        aliases.put("Fixed Miriam Transparent", "Miriam Fixed");
        aliases.put("Helv", "MS Sans Serif");
        aliases.put("Helvetica", "Arial");
        aliases.put("KaiTi_GB2312", "KaiTi");
        aliases.put("Miriam Transparent", "Miriam");
        aliases.put("MS Shell Dlg", "Microsoft Sans Serif");
        aliases.put("MS Shell Dlg 2", "Tahoma");
        aliases.put("Rod Transparent", "Rod");
        aliases.put("Tahoma Armenian", "Tahoma");
        aliases.put("Times", "Times New Roman");
        aliases.put("Times New Roman Baltic", "Times New Roman");
        aliases.put("Times New Roman CE", "Times New Roman");
        aliases.put("Times New Roman Cyr", "Times New Roman");
        aliases.put("Times New Roman Greek", "Times New Roman");
        aliases.put("Times New Roman TUR", "Times New Roman");
        aliases.put("Tms Rmn", "MS Serif");
        aliases.put("MS Sans Serif", "Microsoft Sans Serif");
    }
}
