/*
 * Declares the display property for the inherited StringConverter and supplies a table of sixteen
 * display keywords, from inline and block through the table layout values to none.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.parsers.StringConverter;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants;
import com.belvovio.signature.internal.core.document.rendering.css.values.StyleValue;
import com.belvovio.signature.internal.css.CssPropertyName;

public class DisplayProperty extends StringConverter {
    /**
     * One shared map for all instances, created once when the class loads and returned by
     * getDictionary.
     */
    private static StringMap<StyleValue> keywords;

    static {
        keywords = new StringMap<StyleValue>();

        keywords.put("inline", StyleConstants.inlineKeyword);
        keywords.put("block", StyleConstants.blockKeyword);
        keywords.put("list-item", StyleConstants.listItemKeyword);
        keywords.put("run-in", StyleConstants.runInKeyword);
        keywords.put("inline-block", StyleConstants.inlineBlockKeyword);
        // The table family covers the whole table, its row, column, header and footer groups,
        // single rows, columns, cells and the caption, and each has its own constant.
        keywords.put("table", StyleConstants.tableKeyword);
        keywords.put("inline-table", StyleConstants.inlineTableKeyword);
        keywords.put("table-row-group", StyleConstants.tableRowGroupKeyword);
        keywords.put("table-header-group", StyleConstants.tableHeaderGroupKeyword);
        keywords.put("table-footer-group", StyleConstants.tableFooterGroupKeyword);
        keywords.put("table-row", StyleConstants.tableRowKeyword);
        keywords.put("table-column-group", StyleConstants.tableColumnGroupKeyword);
        keywords.put("table-column", StyleConstants.tableColumnKeyword);
        keywords.put("table-cell", StyleConstants.tableCellKeyword);
        keywords.put("table-caption", StyleConstants.tableCaptionKeyword);
        // none maps to the same shared noneKeyword constant that the cue tables use.
        keywords.put("none", StyleConstants.noneKeyword);
    }

    @Override
    public String getName() {
        return "display";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.Display;
    }

    @Override
    public StringMap<StyleValue> getDictionary() {
        return keywords;
    }
}
