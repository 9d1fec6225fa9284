/*
 * Converts between CSS cursor keywords and CursorValue constants through the handler's parseValue
 * and formatValue. Those two methods cast their arguments and delegate. Parsing normalizes the
 * token and switches on its position in an 18-entry table. Formatting switches on getValue(), and
 * both switches use the same ordering. Anything outside 0 to 17 throws ArgumentException2 on
 * either path.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.cssenum.CursorValue;
import com.belvovio.signature.internal.shared.library.html.engine.enums.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.shared.library.html.engine.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

class CursorKeywords extends AbstractHandler {
    // parseKeyword switches on the index of the token in this table
    private static final KeywordTable keywords = new KeywordTable(
            "auto",
            "crosshair",
            "default",
            "pointer",
            "move",
            "e-resize",
            "ne-resize",
            "nw-resize",
            "n-resize",
            "se-resize",
            "sw-resize",
            "s-resize",
            "w-resize",
            "text",
            "wait",
            "progress",
            "help",
            "url");

    /**
     * For example, getValue() 12 formats as "w-resize". A number outside 0 to 17 throws
     * ArgumentException2 naming "value".
     */
    public String toKeyword(CursorValue value) {
        switch (value.getValue()) {
        case 0:
            return "auto";
        case 1:
            return "crosshair";
        case 2:
            return "default";
        case 3:
            return "pointer";
        case 4:
            return "move";
        case 5:
            return "e-resize";
        case 6:
            return "ne-resize";
        case 7:
            return "nw-resize";
        case 8:
            return "n-resize";
        case 9:
            return "se-resize";
        case 10:
            return "sw-resize";
        case 11:
            return "s-resize";
        case 12:
            return "w-resize";
        case 13:
            return "text";
        case 14:
            return "wait";
        case 15:
            return "progress";
        case 16:
            return "help";
        case 17:
            return "url";
        default:
            throw new ArgumentException2("value");
        }
    }

    /**
     * Result goes into result[0], so the array needs one slot. For example, "sw-resize" is at
     * position 10 and stores SW_RESIZE. A token not in the table falls to the default and throws,
     * which means a false return never happens.
     */
    public boolean parseKeyword(String token, CursorValue[] result) {
        switch (keywords.indexOf(StringUtils.normalize(token))) {
        case 0: {
                result[0] = CursorValue.AUTO;
                return true;
            }
        case 1: {
                result[0] = CursorValue.CROSSHAIR;
                return true;
            }
        case 2: {
                result[0] = CursorValue.DEFAULT;
                return true;
            }
        case 3: {
                result[0] = CursorValue.POINTER;
                return true;
            }
        case 4: {
                result[0] = CursorValue.MOVE;
                return true;
            }
        case 5: {
                result[0] = CursorValue.E_RESIZE;
                return true;
            }
        case 6: {
                result[0] = CursorValue.NE_RESIZE;
                return true;
            }
        case 7: {
                result[0] = CursorValue.NW_RESIZE;
                return true;
            }
        case 8: {
                result[0] = CursorValue.N_RESIZE;
                return true;
            }
        case 9: {
                result[0] = CursorValue.SE_RESIZE;
                return true;
            }
        case 10: {
                result[0] = CursorValue.SW_RESIZE;
                return true;
            }
        case 11: {
                result[0] = CursorValue.S_RESIZE;
                return true;
            }
        case 12: {
                result[0] = CursorValue.W_RESIZE;
                return true;
            }
        case 13: {
                result[0] = CursorValue.TEXT;
                return true;
            }
        case 14: {
                result[0] = CursorValue.WAIT;
                return true;
            }
        case 15: {
                result[0] = CursorValue.PROGRESS;
                return true;
            }
        case 16: {
                result[0] = CursorValue.HELP;
                return true;
            }
        case 17: {
                result[0] = CursorValue.URL;
                return true;
            }
        default:
            throw new ArgumentException2("token");
        }
    }

    @Override
    public boolean parseValue(String token, EnumValue[] result) {
        // Throws ClassCastException unless the array's runtime type is CursorValue[].
        return parseKeyword(token, (CursorValue[]) result);
    }

    @Override
    public String formatValue(EnumValue value) {
        // Non-cursor EnumValue kinds throw ClassCastException here before toKeyword runs.
        return toKeyword((CursorValue) value);
    }
}
