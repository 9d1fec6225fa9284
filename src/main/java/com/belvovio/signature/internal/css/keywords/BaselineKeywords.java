/*
 * Converts between CSS baseline keyword text and BaselineValue constants, in both directions, for
 * the generic handler interface inherited from AbstractHandler. parseValue and formatValue only
 * cast their arguments and delegate to parseKeyword and toKeyword. Parsing looks the normalized
 * token up in a static keyword table and switches on its position. Formatting switches on the
 * constant's getValue() number instead. Both switches throw ArgumentException2 for anything
 * outside their twelve cases.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.cssenum.BaselineValue;
import com.belvovio.signature.internal.shared.library.html.engine.enums.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.shared.library.html.engine.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

class BaselineKeywords extends AbstractHandler {
    // parseKeyword switches on the index of the token in this table
    private static final KeywordTable keywords = new KeywordTable(
            "auto",
            "use-script",
            "no-change",
            "reset-size",
            "alphabetic",
            "hanging",
            "ideographic",
            "mathematical",
            "central",
            "middle",
            "text-after-edge",
            "text-before-edge");

    /**
     * Picks the text from the numeric getValue(), not from the table. For example, a value whose
     * getValue() is 9 formats as "middle". Numbers outside 0 to 11 throw ArgumentException2 naming
     * "value".
     */
    public String toKeyword(BaselineValue value) {
        switch (value.getValue()) {
        case 0:
            return "auto";
        case 1:
            return "use-script";
        case 2:
            return "no-change";
        case 3:
            return "reset-size";
        case 4:
            return "alphabetic";
        case 5:
            return "hanging";
        case 6:
            return "ideographic";
        case 7:
            return "mathematical";
        case 8:
            return "central";
        case 9:
            return "middle";
        case 10:
            return "text-after-edge";
        case 11:
            return "text-before-edge";
        default:
            throw new ArgumentException2("value");
        }
    }

    /**
     * Writes the match into result[0], so the caller must pass an array with at least one slot. A
     * token that matches no table entry reaches the default and throws, so when the method returns
     * at all it returns true. For example, "hanging" is at position 5 and stores HANGING.
     */
    public boolean parseKeyword(String token, BaselineValue[] result) {
        switch (keywords.indexOf(StringUtils.normalize(token))) {
        case 0: {
                result[0] = BaselineValue.AUTO;
                return true;
            }
        case 1: {
                result[0] = BaselineValue.USE_SCRIPT;
                return true;
            }
        case 2: {
                result[0] = BaselineValue.NO_CHANGE;
                return true;
            }
        case 3: {
                result[0] = BaselineValue.RESET_SIZE;
                return true;
            }
        case 4: {
                result[0] = BaselineValue.ALPHABETIC;
                return true;
            }
        case 5: {
                result[0] = BaselineValue.HANGING;
                return true;
            }
        case 6: {
                result[0] = BaselineValue.IDEOGRAPHIC;
                return true;
            }
        case 7: {
                result[0] = BaselineValue.MATHEMATICAL;
                return true;
            }
        case 8: {
                result[0] = BaselineValue.CENTRAL;
                return true;
            }
        case 9: {
                result[0] = BaselineValue.MIDDLE;
                return true;
            }
        case 10: {
                result[0] = BaselineValue.TEXT_AFTER_EDGE;
                return true;
            }
        case 11: {
                result[0] = BaselineValue.TEXT_BEFORE_EDGE;
                return true;
            }
        default:
            throw new ArgumentException2("token");
        }
    }

    @Override
    public boolean parseValue(String token, EnumValue[] result) {
        // The cast needs an array whose runtime type is BaselineValue[]; a plain EnumValue[]
        // throws ClassCastException before any lookup.
        return parseKeyword(token, (BaselineValue[]) result);
    }

    @Override
    public String formatValue(EnumValue value) {
        // Another EnumValue kind fails here with ClassCastException rather than
        // ArgumentException2.
        return toKeyword((BaselineValue) value);
    }
}
