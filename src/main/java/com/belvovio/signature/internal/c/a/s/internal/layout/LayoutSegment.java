/*
 * Holds a start, end, style and depth set in the constructor and reports them through the
 * LineBreaker getters. The constructor also sets a Cursor over the given table cell layout as its
 * paragraph.
 */
package com.belvovio.signature.internal.c.a.s.internal.layout;

import com.belvovio.signature.internal.c.a.s.internal.tablelayout.TableCellLayout;

public class LayoutSegment extends LineBreaker {
    private int start;
    private int end;
    private LayoutState2 style;
    private int depth;

    public LayoutSegment(int start, int end, LayoutState2 style, int depth, TableCellLayout box) {
        this.start = start;
        this.end = end;
        this.style = style;
        this.depth = depth;
        this.setParagraph(new Cursor(box));
    }

    @Override
    public int getLength() {
        return this.start;
    }

    @Override
    public int getIndent() {
        return this.end;
    }

    @Override
    public LayoutState2 getFormat() {
        return this.style;
    }

    @Override
    public int getLimit() {
        return this.depth;
    }
}
