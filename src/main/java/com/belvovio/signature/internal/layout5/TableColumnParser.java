/*
 * Handles a table-column element in two steps. readRepeatCount walks its attributes, letting the
 * context capture the style name and taking number-columns-repeated as a count that defaults to 1.
 * addColumns then appends that many entries to the list. Each entry is the column item the page
 * stack finds for the captured style name, or a new ColumnItem when none is found.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

/**
 * Parses a table-column element and adds its columns to the "columns" list.
 */
final class TableColumnParser {
    private static final KeywordTable KNOWN_ATTRIBUTES;
    /**
     * Matches the position of "number-columns-repeated" in KNOWN_ATTRIBUTES.
     */
    private static final int ID_NUMBER_COLUMNS_REPEATED = 0;

    // ----------------------------------------------------------------------
    static void parseColumns(ReaderContext ctx, ItemList6 columns) {
        int count;
        // Cleared first so a style name from an earlier element is not used for these columns.
        ctx.setStyleName(null);
        count = readRepeatCount(ctx); // number-columns-repeated
        addColumns(ctx, columns, count);
    }

    private static void addColumns(ReaderContext ctx, ItemList6 columns, int columnCount) {
        // The attributes have still been read with a null list; only the adding is skipped.
        if (columns == null) {
            return;
        }
        // For number-columns-repeated="3" three entries are added, and a count of 0 or below adds
        // none; the lookup runs again for each entry.
        while (columnCount-- > 0) {
            ColumnItem proto;
            if ((proto = ObjectUtil.cast(ctx.getPageStack().findItem(ctx.getStyleName(), "table-column",
                    ctx.isInTable(), true), ColumnItem.class)) == null) {
                proto = new ColumnItem();
            }
            columns.add(proto);
        }
    }

    // ----------------------------------------------------------------------
    private static int readRepeatCount(ReaderContext ctx) {
        XmlElementReader rdr = ctx.getReader();
        int count;
        count = 1;
        for (; rdr.hasMore();) {
            if (ctx.readStyleName(rdr)) {
                continue;
            }

            switch (KNOWN_ATTRIBUTES.indexOf(rdr.getLocalName()))
            {
            case ID_NUMBER_COLUMNS_REPEATED:
                // A later occurrence overrides an earlier one, and the value is stored without a
                // range check.
                count = (rdr.readInt());
                break;
            case 1: // default-cell-style-name
            case 2: // visibility
            case 3: // id
                // Known attributes that are not imported each raise this import warning.
                ctx.warnImportTag(256, false, "table:table-column");
                break;
            default:
                ctx.warnUnexpectedTag("handle", rdr.getLocalName());
                break;
            }
        }

        return count;
    }

    // ----------------------------------------------------------------------
    static {
        KNOWN_ATTRIBUTES = new KeywordTable("number-columns-repeated", // 0
                "default-cell-style-name", // 1
                "visibility", // 2
                "id" // 3
        );
    }
}
