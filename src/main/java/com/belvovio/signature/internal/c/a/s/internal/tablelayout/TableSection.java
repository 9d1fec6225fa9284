/*
 * Marks a table header or footer position in the layout and carries the rows that belong to it. It
 * always reports itself as a sentinel, and toString labels it Header or Footer from the flag.
 */
package com.belvovio.signature.internal.c.a.s.internal.tablelayout;

import com.belvovio.signature.internal.core.bundled.render.Collections.Generic.List;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.rendering7.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutItem;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutPosition;

public class TableSection extends LayoutPosition {
    public boolean isHeader;
    public List<RenderContext2> rows;

    public TableSection(LayoutItem item, boolean header, List<RenderContext2> rows) {
        super(item);
        this.isHeader = header;
        this.rows = rows;
    }

    @Override
    public boolean isSentinel() {
        return true;
    }

    /**
     * Example: a header at position 3 prints as "TableHeaderPosition:3(" followed by the rows and
     * ")".
     */
    @Override
    public String toString() {
        TextBuilder2 sb = new TextBuilder2("Table"); //NON-NLS
        sb.append(isHeader ? "Header" : "Footer");
        sb.append("Position:");
        sb.appendInt(getPosition()).append("(");
        sb.append(rows);
        sb.append(")");
        return sb.toString();
    }
}
