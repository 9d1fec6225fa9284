/*
 * Serves TrueType fonts by family name from a fixed set of font sources registered at
 * construction. Registration fills an entry table keyed by each entry's value. A lookup first
 * checks a family cache; on a miss it builds a family from every entry whose name shares more than
 * two leading characters with the request, then caches it. Names that fail are retried once
 * through a fixed substitute table or, on request, through the system family name. The
 * default-font methods fall back to a fixed family, or to the first entry that loads.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font4;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitTest;
import com.belvovio.signature.internal.c.a.pd.internal.common.EntryDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SystemFontFamily;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.support.FontFamilyTables;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;

import java.util.Iterator;

/*
  Represents a font set which consists of several font files.
 */
public class CompositeFontSet extends FontProvider {
    private final Object lock3 = new Object();
    private final EntryDictionary<FontNameEntry> entries = new EntryDictionary<>(false);
    private final IDictionary<String, FontFamily> loadedFonts = FontFamilyTables.createFamilyMap();
    public static final String DEFAULT_FONT_NAME = "Times New Roman";
    /**
     * The position of a name in this list picks its substitute in openFont's switch; for example
     * "Helvetica" is at position 0, which maps to "Arial".
     */
    private static final ElementTagIndex substituteFamilies = new ElementTagIndex(
 			 "Helvetica", "Khmer", "Lao", "Meiryo", "Segoe", "FrutigerForZKB" );

    public CompositeFontSet(FontDataSource[] files) {
        this.registerFonts(files);
    }

    @Override
    public TrueTypeFont openFont(String name, int style, boolean useDefaultFont) {
        // The requested name is tried first, so a substitute is consulted only when no loaded font
        // matches.
        TrueTypeFont font = this.findLoadedFont(name, style);
        if (font != null) {
            return font;
        } else {
            String substitute = null;
            switch (substituteFamilies.indexOf(name)) {
                case 0:
                    substitute = "Arial";
                    break;
                case 1:
                    substitute = "Khmer UI";
                    break;
                case 2:
                    substitute = "Lao UI";
                    break;
                case 3:
                    substitute = "Meiryo UI";
                    break;
                case 4:
                    substitute = "Segoe UI";
                    break;
                case 5:
                    substitute = "Frutiger for ZKB Light";
                    break;
                    default:
                        // Names outside the table get a substitute only when the caller asks for
                        // one; the name is then resolved through SystemFontFamily, and a
                        // CssException leaves it null.
                        if (useDefaultFont) {
                            String[] substituteRef = new String[]{substitute};
                            tryReadFamilyName(name, substituteRef);
                            substitute = substituteRef[0];
                        }
                        break;
            }

            // A null or empty substitute ends the lookup with null instead of trying a second
            // family.
            return BitTest.hasValue(substitute) ? this.findLoadedFont(substitute, style) : null;
        }
    }

    @Override
    public TrueTypeFont loadFont(int style) {
        // The style value is the only input used; the family is always "Times New Roman".
        return this.findLoadedFont("Times New Roman", style);
    }

    @Override
    public TrueTypeFont createFont() {
        // Returns the first entry whose family yields a style-0 font, trying entries in the order
        // the table's value iterator gives them; returns null if none does.
        Iterator iterator = this.entries.values().iterator();

        while (iterator.hasNext()) {
            FontNameEntry entry = (FontNameEntry) iterator.next();
            TrueTypeFont font = this.findLoadedFont(entry.getName(), 0);
            if (font != null) {
                return font;
            }
        }

        return null;
    }

    public IGenericList<String> getFontNames() {
        return this.entries == null ? null : this.entries.keys();
    }

    public void clear() {
        if (this.entries != null) {
            this.entries.clear();
        }
    }

    @Override
    protected void registerFont(FontDataSource file) {
        try {
            // A null result means the source holds nothing to register.
            FontNameEntry[] files = getFontEntries(file);
            if (files == null) {
                return;
            }

            for (FontNameEntry entry : files) {
                FontNameEntry[] existing = new FontNameEntry[]{null};
                this.entries.tryGetValue(entry.getValue(), existing);
                // An entry replaces the stored one for the same key when none is stored yet, when
                // it is symbolic, or when its name differs. A later non-symbolic entry with the
                // same key and name therefore keeps the first.
                if (existing[0] == null || entry.isSymbolic() || !entry.getName().equals(existing[0].getName())) {
                    this.entries.set_Item(entry.getValue(), entry);
                }
            }
        } catch (RuntimeException e) {
        }

    }

    private static boolean tryReadFamilyName(String fontFamily, String[] name) {
        try {
            name[0] = (new SystemFontFamily(fontFamily)).getName();
            return true;
        } catch (CssException e) {
            name[0] = null;
            return false;
        }
    }

    protected TrueTypeFont findLoadedFont(String familyName, int style) {
        FontFamily[] existing = new FontFamily[]{null};
        // The first cache check runs without locking so cached families are returned cheaply.
        this.fontCache.tryGetValue(familyName, existing);
        FontFamily family = existing[0];
        if (family != null) {
            return family.findFont(style, false);
        } else {
            FontFamily result;
            synchronized (this.lock) {
                // The check is repeated under the lock because another thread may have built the
                // family between the first check and acquiring the lock.
                this.fontCache.tryGetValue(familyName, existing);
                family = existing[0];
                if (family != null) {
                    return family.findFont(style, false);
                }

                try {
                    result = this.createFontFamily(familyName);
                    this.fontCache.set_Item(familyName, result);
                } catch (CssException e) {
                    // A failed build returns null and caches nothing, so the next request for that
                    // name tries again.
                    return null;
                }
            }

            return result.findFont(style, false);
        }
    }

    private static int commonPrefixLength(String familyName, String fontName) {
        // Null or empty input gives 0. Equal strings give their full length. Otherwise characters
        // are compared case-insensitively until the shorter string ends; for "Arial" and "ARIAL
        // Black" this gives 5.
        if (!StringHelper.isNullOrEmpty(familyName) && !StringHelper.isNullOrEmpty(fontName)) {
            if (ObjectHelper.equals(familyName, fontName)) {
                return familyName.length();
            } else {
                int index;
                for (index = 0; index < MathHelper.min(familyName.length(), fontName.length()) && CharUtil.toLowerCase(familyName.charAt(index)) == CharUtil.toLowerCase(fontName.charAt(index)); ++index) {
                }

                return index;
            }
        } else {
            return 0;
        }
    }

    private synchronized FontFamily createFontFamily(String name) {
        FontFamily family = new FontFamily(name);
        Iterator iterator = this.entries.values().iterator();

        while (iterator.hasNext()) {
            FontNameEntry entry = (FontNameEntry) iterator.next();
            // Names sharing more than two leading characters are candidates: "Arial" against
            // "Arial Narrow" passes with 5, "Arial" against "Times" fails with 0. matchesName then
            // does the final filtering.
            if (commonPrefixLength(name, entry.getName()) > 2) {
                new CmapWriter();
                TrueTypeFont font = this.resolveFont(entry.getEncoding(), entry.getValue());
                if (font.matchesName(name)) {
                    family.addFont(font);
                }
            }
        }

        return family;
    }
}
