/*
 * Holds static, process-wide lookup tables that turn numeric printer font codes into Java2D
 * weights and family names, and symbol-set strings into code page numbers used to pick an
 * EncodingHelper. getFontName tries several fallbacks for typeface IDs below 0x1000, while
 * getFontId performs the reverse, case-insensitive search. registerFontName adds to the shared
 * name table, so names registered at runtime affect every later lookup from any caller.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphicsstate;

import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;

import java.awt.font.TextAttribute;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/// <summary>
///     Mapping of font IDs to font names
/// </summary>
public final class FontMappings {
    /**
     * Returned by getFontId when no name matches; ID 3 maps to Courier New in fontNames.
     */
    private static final int FILE_DEFAULT_TYPEFACE = 3;
    private static final int DEFAULT_CODE_PAGE = 20127;

    /**
     * Keys lie between -7 and 7; the lowest and highest keys share the extreme weights.
     */
    private static Map<Integer, Float> fontWeights = new HashMap<Integer, Float>();
    private static Map<Integer, String> fontNames = new HashMap<Integer, String>();
    /**
     * Keys combine a number and a letter, such as 10U; several keys map to the same code page.
     */
    private static Map<String, Integer> codePages = new HashMap<String, Integer>();

    static {
        Float extraLight = TextAttribute.WEIGHT_EXTRA_LIGHT;
        Float ultraBold = TextAttribute.WEIGHT_ULTRABOLD;

        fontWeights.put(-7, extraLight);
        fontWeights.put(-6, extraLight);
        fontWeights.put(-4, extraLight);
        fontWeights.put(-3, extraLight);
        fontWeights.put(-2, TextAttribute.WEIGHT_LIGHT);
        fontWeights.put(-1, TextAttribute.WEIGHT_DEMILIGHT);
        fontWeights.put(0, TextAttribute.WEIGHT_REGULAR);
        fontWeights.put(1, TextAttribute.WEIGHT_SEMIBOLD);
        fontWeights.put(2, TextAttribute.WEIGHT_BOLD);
        fontWeights.put(3, TextAttribute.WEIGHT_HEAVY);
        fontWeights.put(4, TextAttribute.WEIGHT_EXTRABOLD);
        fontWeights.put(5, ultraBold);
        fontWeights.put(6, ultraBold);
        fontWeights.put(7, ultraBold);

        fontNames.put(0, "Line Printer");
        fontNames.put(3, "Courier New");
        fontNames.put(4, "Helvetica");
        fontNames.put(5, "Times New Roman");
        fontNames.put(6, "Letter Gothic");
        fontNames.put(7, "Script");
        fontNames.put(8, "Prestige");
        fontNames.put(0x34, "Univers");
        fontNames.put(0x110a, "Albertus");
        fontNames.put(0x1048, "Antique Olive");
        fontNames.put(0x40da, "Arial");
        fontNames.put(0x1011, "CG Omega");
        fontNames.put(0x1005, "CG Times");
        fontNames.put(0x102c, "Clarendon");
        fontNames.put(0x1014, "Coronet");
        fontNames.put(0x1003, "Courier New");
        fontNames.put(0x1065, "Garamond Antiqua");
        fontNames.put(0x0030, "HP-GL Stick font");
        fontNames.put(0x1006, "Letter Gothic");
        fontNames.put(0x10c9, "Marigold");
        fontNames.put(0x4205, "Times New Roman");
        fontNames.put(0x412e, "Symbol");
        fontNames.put(0x1034, "Univers");
        fontNames.put(0x7aaa, "Wingdings");

        codePages.put("0U", 20127);
        codePages.put("8U", 20127);
        codePages.put("10U", 437);
        codePages.put("11U", 865);
        codePages.put("12U", 850);
        codePages.put("17U", 852);
        codePages.put("19U", 20127);
        codePages.put("26U", 770);
        codePages.put("0N", 1250);
        codePages.put("2N", 1111);
        codePages.put("5N", 920);
        codePages.put("6N", 919);
        codePages.put("9N", 28605);
        codePages.put("10N", 808);
        codePages.put("12N", 813);
        codePages.put("5T", 1254);
        codePages.put("9T", 857);
        codePages.put("9E", 882);
        codePages.put("1G", 20106);
        codePages.put("8G", 737);
        codePages.put("9G", 111);
        codePages.put("12G", 813);
        codePages.put("2S", 854);
        codePages.put("3R", 866);
        codePages.put("9R", 1124);
        codePages.put("7H", 916);
        codePages.put("8H", 856);
        codePages.put("15H", 862);
        codePages.put("8V", 151);
        codePages.put("9V", 1256);
        codePages.put("10V", 916);
    }

    public static EncodingHelper getSymbolSet(String symbolSet) {
        int charset;
        // Unknown symbol sets fall back to DEFAULT_CODE_PAGE instead of failing.
        if (codePages.containsKey(symbolSet))
            charset = codePages.get(symbolSet);
        else
            charset = DEFAULT_CODE_PAGE;

        return EncodingHelper.getEncoding(charset);
    }

    public static Float getFontWeight(int value) {
        // Returns null for any value with no entry, such as 8.
        return fontWeights.get(value);
    }

    public static void registerFontName(int id, String name) {
        // Existing IDs are never overwritten, so built-in names win over registered ones with the
        // same ID.
        if (!fontNames.containsKey(id))
            fontNames.put(id, name);
    }

    public static String getFontName(int id) {
        String name = fontNames.get(id);

        int filebase = 0x1000;

        // Look for the same typeface in the higher ID ranges
        if (name == null && id < 0x1000) {
            // Probes id + 0x1000 through id + 0x8000: for 0x11 the first probe, 0x1011, finds CG
            // Omega.
            for (int i = 1; i < 9; i++) {
                name = fontNames.get(id + (filebase * i));
                if (name != null)
                    break;
            }

            if (name == null) {
                // Fall back to the typeface given by the high byte of the ID
                ByteBuffer buffer = ByteBuffer.allocate(2);
                // ByteBuffer is big-endian by default, so byte 0 is the high byte: 0x0403 matches
                // none of the probes and falls back to key 4, Helvetica.
                buffer.putShort((short) id);
                return fontNames.get((int) buffer.get(0));
            } else
                return name;
        } else
            return name;
    }

    public static int getFontId(String name) {
        // Iterates a HashMap, so a name stored under several IDs, such as Courier New under 3 and
        // 0x1003, returns whichever entry the iteration reaches first.
        for (Map.Entry<Integer, String> entry : fontNames.entrySet()) {
            if (name.equalsIgnoreCase(entry.getValue()))
                return entry.getKey();
        }

        return FILE_DEFAULT_TYPEFACE;
    }
}
