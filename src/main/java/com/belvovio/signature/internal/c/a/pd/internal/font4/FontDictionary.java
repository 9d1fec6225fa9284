/*
 * Wraps the operator-to-operands map that the dictionary parser produces for a CFF font and gives
 * typed access to the font matrix entry. Only the font matrix lookup is exposed; the other
 * operator constants are not read by any method here.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font4;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
  Represents a CFF font dictionary.
 */
public class FontDictionary {
    private static final int OP_0 = 0;
    private static final int OP_1 = 1;
    private static final int OP_1200 = 1200;
    private static final int OP_2 = 2;
    private static final int OP_4 = 4;
    private static final int OP_3 = 3;
    private static final int OP_1201 = 1201;
    private static final int OP_1202 = 1202;
    private static final int OP_1203 = 1203;
    private static final int OP_1204 = 1204;
    private static final int OP_1205 = 1205;
    private static final int OP_1206 = 1206;
    private static final int OP_1207 = 1207;
    private static final int OP_13 = 13;
    private static final int OP_5 = 5;
    private static final int OP_1208 = 1208;
    private static final int OP_14 = 14;
    private static final int OP_15 = 15;
    private static final int OP_16 = 16;
    private static final int OP_17 = 17;
    private static final int OP_18 = 18;
    private static final int OP_1220 = 1220;
    private static final int OP_1221 = 1221;
    private static final int OP_1222 = 1222;
    private static final int OP_1223 = 1223;
    private static final int FONT_MATRIX = 1230;
    /**
     * The constructor replaces this initial empty map with the caller's map, which is stored as
     * given rather than copied.
     */
    private Map<Integer, List<Double>> values = new HashMap<>();

    public FontDictionary(Map<Integer, List<Double>> values) {
        this.values = values;
    }

    public List<Double> getFontMatrix() {
        // Returns null when the map has no entry under FONT_MATRIX; CffFontProgram.hasWidths
        // relies on that null.
        return this.values.get(FONT_MATRIX);
    }
}
