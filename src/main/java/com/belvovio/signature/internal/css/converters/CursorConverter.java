/*
 * Converts between CSS cursor keywords and CursorType values. format turns the value's integer
 * code into a keyword and throws ArgumentException for a code outside 0 to 17. tryParse normalizes
 * the token, finds its position in the keyword index map, and stores the matching constant in slot
 * 0 of the caller's array.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.enums2.CursorType;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;

class CursorConverter extends KeywordConverter<CursorType> {
    /**
     * The keywords are listed in the same order as format's cases, so index n in tryParse and case
     * n in format name the same keyword. For example, 5 is "e-resize" in both and 17 is "url".
     * Reordering this list without also changing tryParse would parse keywords into the wrong
     * constants.
     */
    private static final StringIndexMap keywords = new StringIndexMap("auto", "crosshair", "default", "pointer",
            "move", "e-resize", "ne-resize", "nw-resize", "n-resize", "se-resize", "sw-resize", "s-resize",
            "w-resize", "text", "wait", "progress", "help", "url");

    @Override
    public String format(CursorType value) {
        // Any code without a case, including a negative one, reaches default and throws
        // ArgumentException, so format never returns null.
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
                // Only the bare keyword is written for code 17, with no url(...) argument
                // attached.
                return "url";
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public boolean tryParse(String token, CursorType[] value) {
        // Example: "pointer" normalizes to index 3 and stores CursorType.POINTER, returning true.
        switch (keywords.indexOf(StringFormatter.normalizeKeyword(token))) {
            case 0:
                value[0] = CursorType.AUTO;
                return true;
            case 1:
                value[0] = CursorType.CROSSHAIR;
                return true;
            case 2:
                value[0] = CursorType.DEFAULT;
                return true;
            case 3:
                value[0] = CursorType.POINTER;
                return true;
            case 4:
                value[0] = CursorType.MOVE;
                return true;
            case 5:
                value[0] = CursorType.E_RESIZE;
                return true;
            case 6:
                value[0] = CursorType.NE_RESIZE;
                return true;
            case 7:
                value[0] = CursorType.NW_RESIZE;
                return true;
            case 8:
                value[0] = CursorType.N_RESIZE;
                return true;
            case 9:
                value[0] = CursorType.SE_RESIZE;
                return true;
            case 10:
                value[0] = CursorType.SW_RESIZE;
                return true;
            case 11:
                value[0] = CursorType.S_RESIZE;
                return true;
            case 12:
                value[0] = CursorType.W_RESIZE;
                return true;
            case 13:
                value[0] = CursorType.TEXT;
                return true;
            case 14:
                value[0] = CursorType.WAIT;
                return true;
            case 15:
                value[0] = CursorType.PROGRESS;
                return true;
            case 16:
                value[0] = CursorType.HELP;
                return true;
            case 17:
                value[0] = CursorType.URL;
                return true;
            // Unknown tokens return false and leave value[0] as the caller set it, so callers must
            // check the result before reading the slot.
            default:
                return false;
        }
    }
}
