/*
 * Maps eighteen cursor keywords to the codes 0 to 17 and back. `tryParse` takes a token from the
 * input with `StringHelper.getToken`, looks it up in the keyword table and stores the found index
 * in `result[0]`. `toKeyword` is the matching switch from code to keyword. The two directions stay
 * inverse because the table and the `toKeyword` cases list the keywords in the same order, so any
 * new keyword must go into both places at the same position.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class CursorType extends KeywordConverter {
    /**
     * The eight resize keywords fill codes 5 to 12 in the order e, ne, nw, n, se, sw, s, w, and
     * `"url"` is last at 17.
     */
    private static final KeywordTable keywords = new KeywordTable("auto", "crosshair", "default", "pointer", "move",
            "e-resize", "ne-resize", "nw-resize", "n-resize", "se-resize", "sw-resize", "s-resize", "w-resize", "text",
            "wait", "progress", "help", "url");

    /**
     * For example, `toKeyword(13)` returns `"text"`, and `tryParse` of `"text"` stores 13.
     */
    @Override
    public String toKeyword(int value) {
        switch (value) {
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
        }
        // Negative codes, and codes from 18 up, reach this throw.
        throw new ArgumentException("value");
    }

    /**
     * `result` must hold at least one element; it is written only when the token is found.
     */
    @Override
    public boolean tryParse(String value, int[] result) {
        // The lookup index is used directly as the code, so each case only copies its label into
        // `result[0]`.
        switch (CursorType.keywords.indexOf(StringHelper.getToken(value))) {
            case 0:
                result[0] = 0;
                return true;
            case 1:
                result[0] = 1;
                return true;
            case 2:
                result[0] = 2;
                return true;
            case 3:
                result[0] = 3;
                return true;
            case 4:
                result[0] = 4;
                return true;
            case 5:
                result[0] = 5;
                return true;
            case 6:
                result[0] = 6;
                return true;
            case 7:
                result[0] = 7;
                return true;
            case 8:
                result[0] = 8;
                return true;
            case 9:
                result[0] = 9;
                return true;
            case 10:
                result[0] = 10;
                return true;
            case 11:
                result[0] = 11;
                return true;
            case 12:
                result[0] = 12;
                return true;
            case 13:
                result[0] = 13;
                return true;
            case 14:
                result[0] = 14;
                return true;
            case 15:
                result[0] = 15;
                return true;
            case 16:
                result[0] = 16;
                return true;
            case 17:
                result[0] = 17;
                return true;
        }
        // Unknown tokens throw with the name `"token"` rather than returning false.
        throw new ArgumentException("token");
    }
}
