/*
 * Flattens style inheritance. resolveAll walks every style in the collection, and resolveStyle
 * merges each style's base into it, resolving the base first by recursion. A StringSet records
 * finished styles, so each style is merged at most once per resolver. Table styles also merge cell
 * and border attributes, and root table styles receive the shared default cell attributes built in
 * the static block.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringSet;

final class StyleResolver3 {
    private StyleCollection styleCollection;
    /**
     * Styles already merged; it is checked before every resolve so that a shared base is processed
     * once.
     */
    private StringSet<Style> resolved = new StringSet();
    /**
     * Shared table-cell defaults, filled once in the static block and then copied or merged into
     * table styles.
     */
    private static CellAttributes defaultProperties = new CellAttributes();

    static {
        defaultProperties.setAttr(3060, 0);
        defaultProperties.setAttr(3110, new Border());
        defaultProperties.setAttr(3130, new Border());
        defaultProperties.setAttr(3120, new Border());
        defaultProperties.setAttr(3140, new Border());
        defaultProperties.setAttr(3200, new Border());
        defaultProperties.setAttr(3210, new Border());
        defaultProperties.setAttr(3150, new Border());
        defaultProperties.setAttr(3160, new Border());
    }

    StyleResolver3(StyleCollection collection) {
        this.styleCollection = collection;
    }

    final void resolveAll() {
        for (int i = 0; i < this.styleCollection.getCount(); ++i) {
            Style style = this.styleCollection.get(i);
            this.resolveStyle(style);
        }

    }

    /**
     * Builds a separate style of the same type whose run and paragraph attributes come from the
     * original's build methods called with 0. For table styles (type 3), the defaults are copied
     * into the cell attributes first and the original's cell attributes are copied after them.
     */
    static Style copyStyle(Style original) {
        Style copy = Style.createOfType(original.getType());
        copy.setRunAttributes(original.buildRunAttributes(0));
        copy.setParagraphAttributes(original.buildParagraphAttributes(0));
        if (original.getType() == 3) {
            TableStyle copyTable = (TableStyle) copy;
            TableStyle originalTable = (TableStyle) original;
            CellAttributes cellAttrs = new CellAttributes();
            defaultProperties.copyAllAttrsTo(cellAttrs);
            originalTable.collectCellAttrs().copyAllAttrsTo(cellAttrs);
            copyTable.setCellAttrs(cellAttrs);
            copyTable.setBorderAttrs(originalTable.collectBorderAttrs());
        }

        return copy;
    }

    private void resolveStyle(Style style) {
        if (!this.isResolved(style)) {
            int basedOnIndex = style.getBaseStyleIndex();
            // A style that names itself as its base is neither merged nor recorded as resolved.
            if (basedOnIndex != style.getIndex()) {
                // The char literal equals 12287, the same value passed to getStyleByIstd below. A
                // style with this base has no parent and is marked resolved as it stands.
                if (basedOnIndex == '\u2fff') {
                    if (style.getType() == 3) {
                        TableStyle tableStyle = (TableStyle) style;
                        // Table styles get the defaults, except index 11 when its cell attributes
                        // are empty.
                        if (tableStyle.getIndex() != 11 || tableStyle.getCellAttrs().getCount() != 0) {
                            tableStyle.getCellAttrs().mergeAllAttrs(defaultProperties);
                        }
                    }

                    this.resolved.add(style);
                } else {
                    // The base is resolved first, so the copy taken from it already carries its
                    // whole chain.
                    Style basedOnStyle = this.styleCollection.getStyleByIstd(basedOnIndex, 12287);
                    if (!this.isResolved(basedOnStyle)) {
                        this.resolveStyle(basedOnStyle);
                    }

                    // The base is merged in through a copy. List state is synced before the merge,
                    // and only the run and paragraph merges pass the extra keys 50 and 1000.
                    Style styleCopy = copyStyle(basedOnStyle);
                    FieldValueMaps.syncListState(styleCopy.getParagraphAttributes(), style.getParagraphAttributes());
                    style.getRunAttributes().mergeAttrs(styleCopy.getRunAttributes(), new int[]{50});
                    style.getParagraphAttributes().mergeAttrs(styleCopy.getParagraphAttributes(), new int[]{1000});
                    if (style.getType() == 3) {
                        TableStyle copy = (TableStyle) style;
                        TableStyle basedOnStyleCopy = (TableStyle) styleCopy;
                        copy.getCellAttrs().mergeAllAttrs(basedOnStyleCopy.getCellAttrs());
                        copy.getBorderAttrs().mergeAllAttrs(basedOnStyleCopy.getBorderAttrs());
                    }

                    this.resolved.add(style);
                }
            }
        }
    }

    private boolean isResolved(Style style) {
        return this.resolved.contains(style);
    }
}
