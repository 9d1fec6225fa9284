/*
 * Static helpers behind the font store. createFontMap fills a TreeMap from createEmptyFontMap with
 * one four-style array per family name via createStyles. normalizeFamily maps a requested name to
 * the family AWT actually resolves, and createFamilies wraps each map key in a Font2. familyCache
 * is shared by all callers and guarded by locking on itself.
 */
package com.belvovio.signature.internal.shaded.imaging.core.internal.fonts;

import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.shaded.imaging.core.internal.drawing.Font2;
import com.belvovio.signature.internal.fonts4.FontHolderBase;
import com.belvovio.signature.internal.c.a.b.internal.process.Debug2;
import com.belvovio.signature.internal.arrayutil.Environment2;
import com.belvovio.signature.internal.arrayutil.StringComparer2;
import com.belvovio.signature.internal.arrayutil.StringHelper;

import java.awt.Font;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * The font utils.
 *
 */
public final class FontUtils {

    /**
     * Holds requested name to resolved family, only for names that resolve to a different family
     * that is not the default one.
     */
    private static final HashMap<String, String> familyCache = new HashMap<String, String>();

    /**
     * The family AWT reports for a plain font built from this name; normalizeFamily treats a
     * resolution equal to it as not found.
     */
    private static final String defaultFamily = new Font("", Font.PLAIN, 1).getFamily(Locale.ROOT);

    /**
     * Creates the families.
     *
     * @param map   The map.
     * @param owner The owner.
     * @return Font2[].
     */
    public static Font2[] createFamilies(final Map<String, Font[]> map, final FontHolderBase owner) {
        GenericList list = new GenericList<Font2>();

        String[] fontNames = map.keySet().toArray(new String[map.size()]);

        for (int i = 0; i < map.size(); i++) {
            // A RuntimeException from Font2 is logged and that family is skipped, so the result
            // can be shorter than the map.
            try {
                list.add(new Font2(fontNames[i], owner));
            } catch (RuntimeException ex) {
                Debug2.writeLine(
                        "Unable to crate FontFamily for :" + fontNames[i] + Environment2.lineSeparator + ex.getMessage());
            }
        }

        return (Font2[]) list.toArray(new Font2[0]);
    }

    /**
     * Creates the specified font list.
     *
     * @param families The family names.
     * @return the fonts keyed by family name.
     */
    public static Map<String, Font[]> createFontMap(final String[] families) {
        TreeMap<String, Font[]> dictionary = createEmptyFontMap();

        for (String family : families) {
            dictionary.put(family, createStyles(family));
        }

        return dictionary;
    }

    /**
     * Creates the empty font map.
     *
     * @return an empty map ordered ignoring case.
     */
    public static TreeMap<String, Font[]> createEmptyFontMap() {
        return new TreeMap<String, Font[]>(StringComparer2.getInvariantCultureIgnoreCase());
    }

    /**
     * Creates the styles.
     *
     * @param family The family.
     * @return Font[].
     */
    static Font[] createStyles(final String family) {
        // The index equals the AWT style value: 0 plain, 1 bold, 2 italic, 3 bold italic, each at
        // size 1.
        Font[] fonts = new Font[4];

        for (int i = 0; i <= 3; i++) {
            fonts[i] = new Font(family, i, 1);
        }

        Font font = null;

        // Finds the first style whose reported family equals the request exactly, case included.
        for (int i = 0; i <= 3; i++) {
            if (family.equals(fonts[i].getFamily(Locale.ROOT))) {
                font = fonts[i];
                break;
            }
        }

        // No style resolved to this family, so the substitutes AWT chose are returned unchanged.
        if (font == null)
            return fonts;

        // Styles that resolved to another family are derived from the matching font instead; for
        // example, if only index 0 matches, indices 1 to 3 become that plain font derived to bold,
        // italic and bold italic.
        for (int i = 0; i <= 3; i++) {
            if (!family.equals(fonts[i].getFamily(Locale.ROOT))) {
                fonts[i] = font.deriveFont(i);
            }
        }

        return fonts;
    }

    /**
     * Builds the styled name.
     *
     * @param family The family.
     * @param style  The style.
     * @return string.
     */
    private static String styledName(final String family, final int style) {
        StringBuilder builder = new StringBuilder(family);

        builder.append(styleSuffix(style));

        return builder.toString();
    }

    /**
     * Gets the style suffix.
     *
     * @param style The style.
     * @return string.
     */
    private static String styleSuffix(final int style) {
        // Masks to the bold and italic bits, so both 3 and 7 give the bold italic suffix.
        switch (style & 3) {
            case 1:
                return " Bold";
            case 2:
                return " Italic";
            case 3:
                return " Bold Italic";
            default:
                return StringHelper.empty;
        }
    }

    public static String normalizeFamily(String family) {

        synchronized (familyCache) {
            String match = familyCache.get(family);

            // On a cache miss, the name is resolved by building a plain font and reading its
            // root-locale family.
            if (match == null) {
                match = (new Font(family, Font.PLAIN, 1)).getFamily(Locale.ROOT);
            }

            // Only a different, non-default result is cached and returned. For example, "foo"
            // resolving to "Bar" is cached as foo to Bar, while a name resolving to itself or to
            // the default is returned unchanged and resolved again on every call.
            if (!match.equals(family) && !match.equals(defaultFamily)) {
                familyCache.put(family, match);

                return match;
            }
        }

        return family;
    }
}
