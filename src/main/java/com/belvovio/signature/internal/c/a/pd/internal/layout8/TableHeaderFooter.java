/*
 * Wraps a layout node as a table element that carries a header-or-footer flag and the layout items
 * of its cells. isTableElement reports true, and toString renders the kind, the position and the
 * cells.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout8;

import com.belvovio.signature.internal.c.a.pd.internal.imagecache.LayoutItem;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.LayoutNode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

class TableHeaderFooter extends Element2 {
    /**
     * True marks a header and false a footer, which toString uses to choose the label.
     */
    public boolean header;
    public List<LayoutItem> cells;

    public TableHeaderFooter(LayoutNode node, boolean header, List<LayoutItem> cells) {
        super(node);
        this.header = header;
        this.cells = cells;
    }

    @Override
    public boolean isTableElement() {
        return true;
    }

    @Override
    public String toString() {
        // The pieces run together with no separators, so a header prints as TableHeaderPosition:
        // followed by the position value, then the cells in parentheses.
        TextBuilder2 sb2 = new TextBuilder2("Table");
        sb2.append(this.header ? "Header" : "Footer");
        sb2.append("Position:");
        sb2.appendValue(getPosition()).append("(");
        sb2.append(this.cells);
        sb2.append(")");
        return sb2.toString();
    }
}
