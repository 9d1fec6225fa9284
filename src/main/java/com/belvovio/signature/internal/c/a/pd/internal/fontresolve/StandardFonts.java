package com.belvovio.signature.internal.c.a.pd.internal.fontresolve;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;

import java.util.Iterator;

/**
 * <p>Utility class with static members related to standard fonts.</p>
 */
public class StandardFonts {
    /**
     * <p>The lower-case names of the standard fonts in PDF.</p>
     */
    private static Dictionary2<String, Integer> standardFontNames = buildKnownFontNames();

    /**
     * <p>The list of known font names that can be substituted for the standard fonts of PDF.</p>
     */
    private static volatile Dictionary2<String, Integer> knownFontNames = null;

    /**
     * <p>The list of standard font substitutions.</p>
     */
    private static volatile Dictionary2<String, String> fontSubstitutions = null;

    /**
     * <p>The list of CJK font substitutions.</p>
     */
    private static volatile Dictionary2<String, String> cjkFontSubstitutions = null;

    /**
     * <p>Lock object guarding the lazy initialization of the font lists.</p>
     */
    private static final Object lock = new Object();

    /**
     * <p>This collection contains the font names of the standard fonts in PDF.</p>
     */
    private static final ElementTagIndex standardFontTable = new ElementTagIndex(
            "times_roman",
            "helvetica",
            "courier",
            "symbol",
            "times_bold",
            "helvetica_bold",
            "courier_bold",
            "zapfdingbats",

            "times_italic",
            "helvetica_oblique",
            "courier_oblique",
            "times_bolditalic",
            "helvetica_boldoblique",
            "courier_boldoblique");

    /**
     * <p>Gets the complete list of standard PDF fonts.</p>
     *
     * @return The complete list of standard PDF fonts.
     */
    public static String[] getStandardFontNames() {
        // the standard font names, in the order of their indexes
        String[] fontNames = new String[14];

        // Slot order must match indexToFontName and standardFontTable: the eight regular and bold
        // faces come first, then the italic and oblique faces, so slot 4 is "Times-Bold"
        // everywhere.
        int i = 0;
        fontNames[i++] = "Times-Roman";
        fontNames[i++] = "Helvetica";
        fontNames[i++] = "Courier";
        fontNames[i++] = "Symbol";
        fontNames[i++] = "Times-Bold";
        fontNames[i++] = "Helvetica-Bold";
        fontNames[i++] = "Courier-Bold";
        fontNames[i++] = "ZapfDingbats";

        fontNames[i++] = "Times-Italic";
        fontNames[i++] = "Helvetica-Oblique";
        fontNames[i++] = "Courier-Oblique";
        fontNames[i++] = "Times-BoldItalic";
        fontNames[i++] = "Helvetica-BoldOblique";
        fontNames[i++] = "Courier-BoldOblique";

        return fontNames;
    }

    /**
     * <p>Gets the list of known font names that can be substituted for the standard fonts of PDF.</p>
     *
     * @return The list of known font names that can be substituted for the standard fonts of PDF.
     */
    public static Dictionary2<String, Integer> getKnownFontNames() {
        // Built once under the shared lock; later calls return the same dictionary. The value 1
        // only marks a name as present.
        if (knownFontNames == null) {
            synchronized (lock) {
                if (knownFontNames == null) {
                    Dictionary2<String, Integer> names = new Dictionary2<String, Integer>();

                    // add the normalized names of all standard fonts
                    Iterator iterator = standardFontNames.getKeys().iterator();
                    while (iterator.hasNext()) {
                        // The keys are already lower case, so the uppercase subset-prefix test
                        // never fires here; only dashes, spaces and commas are removed, e.g.
                        // "times-bold" becomes "timesbold".
                        String name = normalizeFontName((String) iterator.next());
                        names.addItem(name, 1);
                    }
                    knownFontNames = names;
                }
            }
        }

        return knownFontNames;
    }

    /**
     * <p>Gets the list of substitutions for PDF standard fonts.</p>
     *
     * @return The dictionary of font mappings
     */
    public static Dictionary2<String, String> getFontSubstitutions() {
        // check if the list of font substitutions has already been populated
        // do this in a thread-safe way so only one thread can change the value of the alternate font list
        // but every thread can access the list by just checking for null without having to acquire a lock
        if (fontSubstitutions != null) {
            return fontSubstitutions;
        }

        // This lock is shared by all the lazy lists, so building one list briefly blocks the
        // others.
        synchronized (lock) {
            if (fontSubstitutions == null) {
                Dictionary2<String, String> substitutions = new Dictionary2<String, String>();
                substitutions.addItem("CenturyGothic", "SegoeUI");
                // Index 1 is "Helvetica", so the key added here is "Helvetica", mapped to "Arial".
                substitutions.addItem(indexToFontName(1), "Arial");
                fontSubstitutions = substitutions;
            }
        }

        return fontSubstitutions;
    }

    /**
     * <p>Gets the list of substitutions for CJK non-embedded fonts.</p>
     *
     * @return The dictionary of font mappings
     */
    public static Dictionary2<String, String> getCjkFontSubstitutions() {
        // check if the list of font substitutions has already been populated
        // do this in a thread-safe way so only one thread can change the value of the alternate font list
        // but every thread can access the list by just checking for null without having to acquire a lock
        if (cjkFontSubstitutions != null) {
            return cjkFontSubstitutions;
        }

        synchronized (lock) {
            if (cjkFontSubstitutions == null) {
                Dictionary2<String, String> substitutions = new Dictionary2<String, String>();
                substitutions.addItem("stsongstd", "SimSun");  // Chinese
                substitutions.addItem("stsong-", "MingLiU");  // Chinese
                substitutions.addItem("msung-", "MingLiU");  // Chinese
                // The font registry is asked only while this list is first built, so the Korean
                // choice stays fixed for the rest of the process.
                String fontName = "DotumChe";
                // fall back to GulimChe when DotumChe is not available
                if (com.belvovio.signature.internal.c.a.pd.internal.font6.FontRegistry.getInstance().findFont(fontName) == null) {
                    fontName = "GulimChe";
                }
                substitutions.addItem("hygothic", fontName);  // Korean
                substitutions.addItem("kozminpro", "MS Mincho");  // Japanese
                cjkFontSubstitutions = substitutions;
            }
        }
        return cjkFontSubstitutions;
    }

    /**
     * <p>Returns the lower-case names of the standard fonts in PDF.</p>
     *
     * @return The lower-case names of the standard fonts in PDF.
     */
    private static Dictionary2<String, Integer> buildKnownFontNames() {
        // map the lower-case name of each standard font
        Dictionary2<String, Integer> names = new Dictionary2<String, Integer>();
        // This runs while the first static field is being initialized, so it may only use
        // literals; the later static fields, such as lock and standardFontTable, are not set yet.
        String[] fontNames = getStandardFontNames();
        for (String fontName : fontNames) {
            // set_Item overwrites, so a repeated name would not fail. Example: "Times-Roman" is
            // stored as "times-roman".
            names.set_Item(StringHelper.toLower(fontName), 1);
        }

        return names;
    }

    /**
     * <p>Determines whether the specified font is a standard PDF font.</p>
     *
     * @param fontName The name of the font.
     * @return <b>true</b> if the font is one of the 14 standard PDF fonts; otherwise, <b>false</b>.
     */
    public static boolean isStandardFont(String fontName) {
        // A null name is never a standard font.
        if (fontName != null) {
            // Exact match after lower-casing, e.g. "HELVETICA-BOLD" hits "helvetica-bold".
            boolean containsKey = standardFontNames.containsKey(StringHelper.toLower(fontName));

            if (containsKey) {
                return containsKey;
            } else {
                // otherwise compare the name with its separators stripped against the known font names
                String strippedName = StringHelper.toLower(stripFontNameSeparators(fontName));
                return getKnownFontNames().containsKey(strippedName);
            }
        }

        return false;
    }

    /**
     * <p>Gets the standard font index.</p>
     *
     * The matching is done in a case-insensitive way and the comparison includes resolving the differences between characters like dash "-" and underscore "_" and commas ",".
     *
     * @param fontName The name of the standard font to get its index. This is in the PDF standard font format. Example: Times-Bold.
     * @param index Receives the index of the standard font.
     * @return <b>true</b> if the index of the font is found; otherwise, <b>false</b>.
     */
    public static boolean tryGetStandardFontIndex(String fontName, int[] index) {
        // replace dashes and commas with underscores and convert to lower case
        // so that "Times-Bold" and "times,bold" both become "times_bold"
        fontName = StringHelper.replace(fontName, '-', '_');
        // Spaces are not converted, so "Times Bold" does not resolve; "Times-Bold" and
        // "times,bold" both become "times_bold", which is index 4.
        fontName = StringHelper.replace(fontName, ',', '_');
        fontName = StringHelper.toLower(fontName);

        return resolveStandardFontIndex(fontName, index);
    }

    /**
     * <p>Provides a name for a standard font (non-embedded font).</p>
     *
     * @param index The index of the standard font.
     * @return The name of the font.
     */
    public static String getStandardFontName(int index) {
        return indexToFontName(index);
    }

    /**
     * <p>Resolves the standard font index based on the font name provided.</p>
     *
     * @param fontName The name of the font to resolve, which needs to be a valid name for one of the standard fonts.
     * @param index Receives the index of the standard font.
     * @return <b>true</b> if the font name maps to a standard font; otherwise, <b>false</b>.
     */
    public static boolean resolveStandardFontIndex(String fontName, int[] index) {
        int fontIndex = 0;
        boolean found = true;
        // The table position is used directly as the font index. Dashes are not converted here, so
        // only the underscore form resolves, e.g. "Times_Bold" but not "Times-Bold".
        switch (standardFontTable.indexOf(StringHelper.toLower(fontName))) {
            case 0:
                fontIndex = 0;
                break;
            case 1:
                fontIndex = 1;
                break;
            case 2:
                fontIndex = 2;
                break;
            case 3:
                fontIndex = 3;
                break;
            case 4:
                fontIndex = 4;
                break;
            case 5:
                fontIndex = 5;
                break;
            case 6:
                fontIndex = 6;
                break;
            case 7:
                fontIndex = 7;
                break;
            case 8:
                fontIndex = 8;
                break;
            case 9:
                fontIndex = 9;
                break;
            case 10:
                fontIndex = 10;
                break;
            case 11:
                fontIndex = 11;
                break;
            case 12:
                fontIndex = 12;
                break;
            case 13:
                fontIndex = 13;
                break;

            default:
                found = false;
                fontIndex = 0;
                break;
        }

        // The slot is written even on failure, and 0 is also Times-Roman, so callers must check
        // the return value. The array needs at least one element.
        index[0] = fontIndex;
        return found;
    }

    /**
     * <p>Provides a font name based on the index of the standard font.</p>
     *
     * @param index The index of the standard font.
     * @return The name of the standard font.
     */
    public static String indexToFontName(int index) {
        // This is the inverse of resolveStandardFontIndex; any value outside 0–13 throws.
        switch (index) {
            case 0:
                return "Times-Roman";
            case 1:
                return "Helvetica";
            case 2:
                return "Courier";
            case 3:
                return "Symbol";
            case 4:
                return "Times-Bold";
            case 5:
                return "Helvetica-Bold";
            case 6:
                return "Courier-Bold";
            case 7:
                return "ZapfDingbats";
            case 8:
                return "Times-Italic";
            case 9:
                return "Helvetica-Oblique";
            case 10:
                return "Courier-Oblique";
            case 11:
                return "Times-BoldItalic";
            case 12:
                return "Helvetica-BoldOblique";
            case 13:
                return "Courier-BoldOblique";

            default:
                throw new ArgumentOutOfRangeException2("font1Name");
        }
    }

    /**
     * <p>Normalizes a font name so that it matches the format of known font names.</p>
     *
     * <p>All the dashes, spaces and commas will be removed from the font name.
     * Font subset prefixes are removed as well. One example of a font name that includes a font subset is: "PMGGPG+ComicScript".
     * The font subset is determined by the presence of 6 capital letters followed by a "+" sign at the start of the font name.</p>
     *
     * @param fontName The font name to manipulate.
     * @return Normalized font name.
     */
    public static String normalizeFontName(String fontName) {
        // remove dashes, spaces and commas from the font name
        String fontNameMatch = StringHelper.replace(StringHelper.replace(StringHelper.replace(fontName, "-", StringHelper.EMPTY), " ", StringHelper.EMPTY), ",", StringHelper.EMPTY);
        // PDF allows subset fonts in the form PMGGPG+ComicScript
        // if the 6 characters before the + sign are uppercase,
        // then it is a font subset prefix that has to be chopped off
        if (fontNameMatch.length() > 6 && fontNameMatch.charAt(6) == '+') {
            // test if the 6 characters before the + char are uppercase
            boolean allCaps = true;
            // Separators were already removed, so "AB-CDEF+X" becomes "ABCDEF+X" and its prefix is
            // treated as a subset tag.
            for (int i = 0; i < 6; i++) {
                if (!Character.isUpperCase(fontNameMatch.charAt(i))) {
                    allCaps = false;
                    break;
                }
            }

            // keep whatever follows the + char
            if (allCaps) {
                // Removes seven characters: the six letters and the "+". "ABCDEF+" alone becomes
                // an empty string. Underscores are kept on this path.
                fontNameMatch = StringHelper.remove(fontNameMatch, 0, 7);
            }
        }

        return fontNameMatch;
    }

    /**
     * <p>Strips the dash, space, comma and underline characters from the font name.</p>
     *
     * @param fontName The font name.
     * @return The stripped font name.
     */
    private static String stripFontNameSeparators(String fontName) {
        // Unlike normalizeFontName, this also drops underscores, keeps letter case and never
        // strips a subset prefix.
        String keyFont = StringHelper.replace(fontName, "-", StringHelper.EMPTY);
        keyFont = StringHelper.replace(keyFont, " ", StringHelper.EMPTY);
        keyFont = StringHelper.replace(keyFont, ",", StringHelper.EMPTY);
        keyFont = StringHelper.replace(keyFont, "_", StringHelper.EMPTY);
        return keyFont;
    }

    /**
     * <p>Gets the name of a pre-defined character encoding.</p>
     *
     * @param encodingType The encoding type for which to provide the name.
     * @return The name of the pre-defined character encoding.
     */
    public static String getEncodingName(int encodingType) {
        // Code 5 has no name and throws, as do negative values and values above 12.
        switch (encodingType) {
            case 0:
                return "StandardEncoding";
            case 1:
                return "MacRomanEncoding";
            case 2:
                return "WinAnsiEncoding";
            case 3:
                return "PDFDocEncoding";
            case 4:
                return "MacExpertEncoding";
            case 6:
                return "BigEndianEncoding";
            case 7:
                return "BigEndianEncodingWoBOM";
            case 8:
                return "DifferencesEncoding";
            case 9:
                return "CMapEncoding";
            case 10:
                return "SymbolEncoding";
            case 11:
                return "ZapfDingbatsEncoding";

            case 12:
                return "None";
        }

        throw new ArgumentOutOfRangeException2("encodingType");
    }

    /**
     * <p>Determines whether the specified text is compatible with WinAnsi encoding.</p>
     *
     * @param text The text whose compatibility will be tested.
     * @return <b>true</b> if the text is compatible with WinAnsi encoding; otherwise, <b>false</b>.
     */
    public static boolean isWinAnsiCompatible(String text) {
        // An empty string returns true. A null text throws on length().
        boolean supportsWinAnsi = true;

        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Always accepted: 0x20–0x7E, 0xE8–0xEB, 0xF8–0xFB, 0xE1, 0xE3, 0xF1 and 0xF5. Control
            // characters such as newline are rejected.
            if (
                    (c < 0x0020 || c > 0x007E)
                            && (c < 0x00F8 || c > 0x00FB)
                            && (c < 0x00E8 || c > 0x00EB)
                            && c != 0x00E1
                            && c != 0x00E3
                            && c != 0x00F1
                            && c != 0x00F5) {
                // unsupported character found, fail
                if (c == 0x00B0 || c == 0x00B5 || c == 0x00BE || c == 0x00C0 || c == 0x00C9 || c == 0x00CC) {
                    return false;
                } else if (c < 0x00A1 || c > 0x00D0) {
                    return false;
                }
            }
        }

        return supportsWinAnsi;
    }
}
