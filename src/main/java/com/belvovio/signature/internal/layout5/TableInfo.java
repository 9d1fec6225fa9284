/*
 * Records a table's row count and decides whether it needs spacing. For documents whose original
 * load format is 10 or 11, the flag is set when the table style uses an unknown font, or when bit
 * 512 or bit 1024 of the first row's style options is clear. Any other format sets the flag
 * unconditionally.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class TableInfo {
    private int rowCount;
    private int cursor;
    private boolean needsSpacing = false;

    TableInfo(Document document, Table table) {
        if (document.getOriginalLoadFormat() == 10 || document.getOriginalLoadFormat() == 11) {
            // Only the first row's attributes are inspected.
            TableAttributes attributes = table.getRows().get(0).getBorderAttrs();
            TableStyle style;
            // The style at the table-indent index counts only if it is a TableStyle; otherwise the
            // null result skips the font check.
            if ((style = ObjectUtil.cast(document.getStyles().getStyleAt(attributes.getTableIndent(), false), TableStyle.class)) != null) {
                this.needsSpacing |= FontTable.usesUnknownFont(style);
            }

            int styleOptions = attributes.getStyleOptions();
            // Options of 512 leave bit 1024 clear, so spacing is needed. Only with both bits set,
            // as in 1536, does this term add nothing.
            this.needsSpacing |= (styleOptions & 512) == 0 || (styleOptions & 1024) == 0;
        } else {
            this.needsSpacing = true;
        }

        this.rowCount = table.getRowCount();
        this.cursor = 0;
    }

    final int getRowCount() {
        return this.rowCount;
    }

    final boolean needsSpacingFlag() {
        return this.needsSpacing;
    }
}
