/*
 * Maps a font name, which may carry a subset prefix, to a font family name. mapFontName first
 * strips everything through the first '+' with stripSubsetPrefix, then scans the keys of the
 * shared fontAliases table and returns the value of the first key that the name starts or ends
 * with. Names that match no key fall back to defaultFont. The table and the fallback are both
 * public static fields, so changing either one affects every later call.
 */
package com.belvovio.signature.internal.c.a.pd.internal.util;

import com.belvovio.signature.internal.c.a.pd.internal.iterators.KeyIterator;
import com.belvovio.signature.internal.c.a.pd.internal.maps.StringMap;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.LayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.ObjectUtils;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.StringAccess;

public class FontNameMapper extends BaseObject {
    public static String defaultFont = "Times New Roman";

    public static StringMap<String> fontAliases;

    static {
        // Several keys share a value: Helvetica maps to Arial, and Times, TimesNewRoman and Roman
        // all map to Times New Roman. Keys are compact names without spaces, and the matching done
        // against them is case-sensitive.
        StringMap<String> aliases = new StringMap<>();
        aliases.set("Arial", "Arial");
        aliases.set("Helvetica", "Arial");
        aliases.set("TimesNewRoman", "Times New Roman");
        aliases.set("Times", "Times New Roman");
        aliases.set("Tahoma", "Tahoma");
        aliases.set("CourierNew", "Courier New");
        aliases.set("Courier", "Courier");
        aliases.set("Calibri", "Calibri");
        aliases.set("SansSerif", "MS Sans Serif");
        aliases.set("Georgia", "Georgia");
        aliases.set("Consolas", "Consolas");
        aliases.set("LucidaConsole", "Lucida Console");
        aliases.set("SymbolFonts", "Symbol Fonts");
        aliases.set("CambriaMath", "Cambria Math");
        aliases.set("Marlett", "Marlett");
        aliases.set("SegoeUISymbol", "Segoe UI Symbol");
        aliases.set("SegoeUI", "Segoe UI");
        aliases.set("Cambria", "Cambria");
        aliases.set("Candara", "Candara");
        aliases.set("ComicSansMS", "Comic Sans MS");
        aliases.set("Constantia", "Constantia");
        aliases.set("Corbel", "Corbel");
        aliases.set("EstrangeloEdessa", "Estrangelo Edessa");
        aliases.set("FranklinGothicMedium", "Franklin Gothic Medium");
        aliases.set("Gautami", "Gautami");
        aliases.set("Gabriola", "Gabriola");
        aliases.set("Impact", "Impact");
        aliases.set("Latha", "Latha");
        aliases.set("LucidaSansUnicode", "Lucida Sans Unicode");
        aliases.set("Modern", "Modern");
        aliases.set("MSSerif", "MS Serif");
        aliases.set("MVBoli", "MV Boli");
        aliases.set("PalatinoLinotype", "Palatino Linotype");
        aliases.set("Roman", "Times New Roman");
        aliases.set("Script", "Script");
        aliases.set("SmallFonts", "Small Fonts");
        aliases.set("Sylfaen", "Sylfaen");
        aliases.set("TrebuchetMS", "Trebuchet MS");
        aliases.set("STXihei", "STXihei");
        aliases.set("Tunga", "Tunga");
        aliases.set("Verdana", "Verdana");
        aliases.set("Webdings", "Webdings");
        aliases.set("MyanmarText", "Myanmar Text");
        aliases.set("Wingdings", "Wingdings");
        aliases.set("Meiryo", "Meiryo");
        aliases.set("Gothic", "MS Gothic");

        fontAliases = aliases;
    }

    protected static void init(FontNameMapper thisRef) {

    }

    public FontNameMapper(LayoutContext context) {

    }


    public FontNameMapper() {
        init(this);
    }


    public static String mapFontName(String fontName) {
        String name = stripSubsetPrefix(fontName);

        KeyIterator aliasEnum = new KeyIterator<>(fontAliases);
        while (ObjectUtils.toBoolean((Boolean) ObjectUtils.invokeMethod(aliasEnum, "hasNext", null))) {
            String alias = ObjectUtils.asString(ObjectUtils.invokeMethod(aliasEnum, "next", null));
            // This test does not depend on the current key, so with a non-empty table it decides
            // on the first pass, before any key can match. "ArialNarrow" therefore yields "Arial
            // Narrow" rather than "Arial".
            if (StringAccess.indexOf(name, "Narrow", (null)) != -1) {
                return "Arial Narrow";
            }

            // A prefix or a suffix is enough: "Helvetica-Bold" maps to "Arial", and "MSGothic"
            // ends with Gothic and maps to "MS Gothic". When a name fits more than one key, such
            // as SegoeUI and SegoeUISymbol, the key reached first in the table's iteration order
            // wins.
            if (((String) name).startsWith(ObjectUtils.asString(alias)) ||
                    ((String) name).endsWith(alias)) {
                return fontAliases.get(alias);
            }
        }

        return defaultFont;
    }

    // Drops everything up to and including the first '+'.
    public static String stripSubsetPrefix(String fontname) {
        if (StringAccess.indexOf(fontname, "+", (null)) > -1) {
            fontname = (String) StringAccess.substr(fontname, (StringAccess.indexOf(fontname, "+", (null)) + 1),
                    (fontname.length() - 1));
        }

        return fontname;
    }
}
