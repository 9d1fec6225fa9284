/*
 * Converts between CSS display keywords and DisplayValue constants. parseValue and formatValue
 * cast and delegate to parseKeyword and toKeyword. Parsing normalizes the token and switches on
 * its position in a 24-entry table. Formatting switches on getValue(). The two orderings agree for
 * 0 to 20 but differ for the last three keywords. Anything outside 0 to 23 throws
 * ArgumentException2 on either path.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.cssenum.DisplayValue;
import com.belvovio.signature.internal.shared.library.html.engine.enums.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.shared.library.html.engine.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

class DisplayKeywords extends AbstractHandler {
    // parseKeyword switches on the index of the token in this table
    private static final KeywordTable keywords = new KeywordTable(
            "inline",
            "block",
            "list-item",
            "inline-block",
            "run-in",
            "compact",
            "table",
            "inline-table",
            "table-row-group",
            "table-header-group",
            "table-footer-group",
            "table-row",
            "table-column-group",
            "table-column",
            "table-cell",
            "table-caption",
            "ruby",
            "ruby-base",
            "ruby-text",
            "ruby-base-group",
            "ruby-text-group",
            "grid",
            "inline-grid",
            "none");

    /**
     * getValue() 0 to 20 follows the table order, for example 14 formats as "table-cell". From 21
     * on, the order is none, grid, inline-grid, so 21 formats as "none" even though table position
     * 21 is "grid".
     */
    public String toKeyword(DisplayValue value) {
        switch (value.getValue()) {
        case 0:
            return "inline";
        case 1:
            return "block";
        case 2:
            return "list-item";
        case 3:
            return "inline-block";
        case 4:
            return "run-in";
        case 5:
            return "compact";
        case 6:
            return "table";
        case 7:
            return "inline-table";
        case 8:
            return "table-row-group";
        case 9:
            return "table-header-group";
        case 10:
            return "table-footer-group";
        case 11:
            return "table-row";
        case 12:
            return "table-column-group";
        case 13:
            return "table-column";
        case 14:
            return "table-cell";
        case 15:
            return "table-caption";
        case 16:
            return "ruby";
        case 17:
            return "ruby-base";
        case 18:
            return "ruby-text";
        case 19:
            return "ruby-base-group";
        case 20:
            return "ruby-text-group";
        case 21:
            return "none";
        case 22:
            return "grid";
        case 23:
            return "inline-grid";
        default:
            throw new ArgumentException2("value");
        }
    }

    /**
     * Stores the constant in result[0], so the array needs at least one slot. For example,
     * "inline-block" is at position 3 and stores INLINE_BLOCK, and "none" is at position 23 and
     * stores NONE. An unmatched token throws, so true is the only value returned.
     */
    public boolean parseKeyword(String token, DisplayValue[] result) {
        switch (keywords.indexOf(StringUtils.normalize(token))) {
        case 0: {
                result[0] = DisplayValue.INLINE;
                return true;
            }
        case 1: {
                result[0] = DisplayValue.BLOCK;
                return true;
            }
        case 2: {
                result[0] = DisplayValue.LIST_ITEM;
                return true;
            }
        case 3: {
                result[0] = DisplayValue.INLINE_BLOCK;
                return true;
            }
        case 4: {
                result[0] = DisplayValue.RUN_IN;
                return true;
            }
        case 5: {
                result[0] = DisplayValue.COMPACT;
                return true;
            }
        case 6: {
                result[0] = DisplayValue.TABLE;
                return true;
            }
        case 7: {
                result[0] = DisplayValue.INLINE_TABLE;
                return true;
            }
        case 8: {
                result[0] = DisplayValue.TABLE_ROW_GROUP;
                return true;
            }
        case 9: {
                result[0] = DisplayValue.TABLE_HEADER_GROUP;
                return true;
            }
        case 10: {
                result[0] = DisplayValue.TABLE_FOOTER_GROUP;
                return true;
            }
        case 11: {
                result[0] = DisplayValue.TABLE_ROW;
                return true;
            }
        case 12: {
                result[0] = DisplayValue.TABLE_COLUMN_GROUP;
                return true;
            }
        case 13: {
                result[0] = DisplayValue.TABLE_COLUMN;
                return true;
            }
        case 14: {
                result[0] = DisplayValue.TABLE_CELL;
                return true;
            }
        case 15: {
                result[0] = DisplayValue.TABLE_CAPTION;
                return true;
            }
        case 16: {
                result[0] = DisplayValue.RUBY;
                return true;
            }
        case 17: {
                result[0] = DisplayValue.RUBY_BASE;
                return true;
            }
        case 18: {
                result[0] = DisplayValue.RUBY_TEXT;
                return true;
            }
        case 19: {
                result[0] = DisplayValue.RUBY_BASE_GROUP;
                return true;
            }
        case 20: {
                result[0] = DisplayValue.RUBY_TEXT_GROUP;
                return true;
            }
        // Position 21 is "grid" in the table, not the "none" that toKeyword produces for
        // getValue() 21.
        case 21: {
                result[0] = DisplayValue.GRID;
                return true;
            }
        case 22: {
                result[0] = DisplayValue.INLINE_GRID;
                return true;
            }
        case 23: {
                result[0] = DisplayValue.NONE;
                return true;
            }
        default:
            throw new ArgumentException2("token");
        }
    }

    @Override
    public boolean parseValue(String token, EnumValue[] result) {
        // The cast requires a DisplayValue[] at runtime; otherwise it throws ClassCastException.
        return parseKeyword(token, (DisplayValue[]) result);
    }

    @Override
    public String formatValue(EnumValue value) {
        // Another EnumValue kind throws ClassCastException rather than ArgumentException2.
        return toKeyword((DisplayValue) value);
    }
}
