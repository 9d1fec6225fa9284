/*
 * Tracks progress through pages of layout items, measured by the summed width of space and break
 * items, and uses it to split line-breaker nodes. appendPages stores each page together with a
 * running total width; advance and seek move the shared CursorState forward within a width budget,
 * first by whole pages and then item by item, and splitAtWidth and splitAtIndex repeat such moves
 * to replace a parser node with a chain of new nodes. copy hands out the live state, so every move
 * is visible to holders of it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout16;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;

public class SegmentCursor
{
    /**
     * Null until the first appendPages and after reset; advance, seek and moveToEnd read it
     * without a null check.
     */
    private com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<com.belvovio.signature.internal.html.rendering.RenderItem>> pages = null;
    /**
     * Entry i is the summed space and break width of pages 0 through i; page widths 5 and 3 give 5
     * then 8, and the last entry, read by getElement, is the total width.
     */
    private com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<Integer> pageOffsets = null;
    /**
     * Set by the first appendPages after construction, reset or markClean; that call also stores
     * in baseIndex the page count before it, meaning the first page of the new batch, and later
     * appends in the same batch leave baseIndex unchanged.
     */
    private boolean dirty = false;
    private int baseIndex = 0;
    private com.belvovio.signature.internal.c.a.pd.internal.css.model.Length2 owner = null;
    private CursorState position;

    public SegmentCursor(com.belvovio.signature.internal.c.a.pd.internal.css.model.Length2 length)
    {
        super();

        this.owner = length;
        this.position = new CursorState(this);
    }

    public void reset()
    {
        this.pages = null;
        this.pageOffsets = null;
        this.dirty = false;
        this.baseIndex = 0;
        this.position.reset();
    }

    /**
     * Returns the live state rather than a snapshot, so later moves of this cursor show through
     * it; CursorState.copy gives a detached value.
     */
    public CursorState copy()
    {
        return this.position;
    }

    public void restoreState(CursorState position)
    {
        this.position.length = position.length;
        this.position.element = position.element;
        this.position.index = position.index;
    }

    public com.belvovio.signature.internal.c.a.pd.internal.css.model.Length2 getLength()
    {
        return this.owner;
    }

    /**
     * The total width, which is the last running total; 0 while no pages are stored.
     */
    public int getElement()
    {
        if (this.pageOffsets == null || this.pageOffsets.size() == 0) return 0;
        return this.pageOffsets.get_Item(this.pageOffsets.size() - 1);
    }

    public boolean getIndex()
    {
        return this.pages != null && this.pages.size() > 0;
    }

    public void markClean()
    {
        this.dirty = false;
    }

    public boolean isDirty()
    {
        return this.dirty;
    }

    public void appendPages(com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<com.belvovio.signature.internal.html.rendering.RenderItem>> items)
    {
        if (this.pages == null)
        {
            this.pages = new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<com.belvovio.signature.internal.html.rendering.RenderItem>>();
            this.pageOffsets = new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<Integer>();
        }
        if (!this.dirty)
        {
            this.dirty = true;
            this.baseIndex = this.pages.size();
        }
        com.belvovio.signature.internal.html.rendering.RenderList loop = new com.belvovio.signature.internal.html.rendering.ListNavigator<com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<com.belvovio.signature.internal.html.rendering.RenderItem>>(items);
        while (loop.moveNext())
        {
            com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<com.belvovio.signature.internal.html.rendering.RenderItem> page = (com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<com.belvovio.signature.internal.html.rendering.RenderItem>)loop.current();
            SegmentPreparer.prepare(page);

            int offset = 0;
            this.pages.addItem(page);
            com.belvovio.signature.internal.html.rendering.RenderList iter = new com.belvovio.signature.internal.html.rendering.ListNavigator<com.belvovio.signature.internal.html.rendering.RenderItem>(page);
            while (iter.moveNext())
            {
                LayoutItem item = (LayoutItem)iter.current();
                if (item.isSpace() || item.isBreak())
                {
                    offset += item.getWidth();
                }
            }
            // The new total is computed before it is added, so getElement still returns the
            // previous total here and the entry becomes previous total plus this page's width.
            this.pageOffsets.addItem(this.getElement() + offset);
        }
    }

    public boolean hasNext()
    {
        return this.position.length < this.getElement();
    }

    /**
     * Counts the pages after the cursor's page: with 5 pages it returns 2 at index 2, and 5 at
     * index -1.
     */
    public int getLastPageIndex()
    {
        return this.pages.size() - 1 - this.position.index;
    }

    /**
     * Needs index to name a stored page, which is why splitAtWidth tests for index -1 first.
     */
    public boolean hasNextLine()
    {
        return this.position.element < (this.pages.get_Item(this.position.index).size() - 1);
    }

    public com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<com.belvovio.signature.internal.html.rendering.RenderItem> getPage(int offset)
    {
        if (this.pages == null) return null;
        return this.pages.get_Item(offset);
    }

    /**
     * Moves the shared state forward from current by as much of the budget as fits and returns the
     * width consumed. current may be this cursor's own state, as splitAtWidth passes it; current's
     * index and element are read before they are overwritten, and length is written last.
     */
    public int advance(CursorState current, int remaining, boolean tryAll)
    {
        int result;
        int position;
        if (remaining <= 0)
        {
            // A non-positive budget only copies current's length; index and element stay as they
            // are.
            this.position.length = current.getLength();
            return 0;
        }

        boolean retval = false;
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutItem> layoutItems = null;
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<com.belvovio.signature.internal.html.rendering.RenderItem> page = null;
        result = 0;
        int pageIndex = current.index;
        int index = current.element;
        // Scanning starts at the item after current, or at item 0 of the next page when current
        // has no page yet or sits on its page's last item.
        if (pageIndex != -1 && index != this.pages.get_Item(pageIndex).size() - 1)
        {
            index++;
        }
        else
        {
            pageIndex++;
            index = 0;
        }

        if (this.pages.size() - 1 > pageIndex)
        {
            // Without tryAll, a dirty cursor whose batch began after page 0 jumps straight to the
            // first page of that batch, counting everything before it as consumed.
            if (!tryAll && this.isDirty() && this.baseIndex > 0)
            {
                result = this.pageOffsets.get_Item(this.baseIndex - 1) - current.length;
                pageIndex = this.baseIndex;
                index = 0;
            }
            // Whole pages are taken while their running total fits, but the last page is never
            // taken here. Example: length 0, totals 4, 9 and 12, budget 10: pages 0 and 1 are
            // taken, the result is 9, and scanning continues in page 2.
            while (pageIndex < this.pages.size() - 1 && this.pageOffsets.get_Item(pageIndex) - current.length <= remaining)
            {
                result = this.pageOffsets.get_Item(pageIndex) - current.length;
                retval = true;
                pageIndex++;
                index = 0;
            }
        }

        com.belvovio.signature.internal.html.rendering.RenderList iter = new com.belvovio.signature.internal.html.rendering.ListNavigator<com.belvovio.signature.internal.html.rendering.RenderItem>(this.pages.get_Item(pageIndex), index);
        position = 0;

        int pos = -1;
        int wsoffset = -1;
        boolean found;
        boolean hasMore = true;
        // Each inner pass runs to the next break opportunity, and the following pass commits the
        // width and break index it reached if the sum is still within budget. The first pass
        // commits nothing unless whole pages were taken, in which case it commits their width with
        // no break index.
        while (hasMore && (!retval || result <= remaining))
        {
            if (!retval)
            {
                retval = true;
            }
            else
            {
                position = result;
                pos = wsoffset;
            }
            found = false;
            while (hasMore = iter.moveNext())
            {
                LayoutItem item = (LayoutItem)iter.current();
                if (item.isSpace())
                {
                    found = true;
                    result += item.getWidth();
                }
                else if (item.isBreak())
                {
                    // limit trailing spaces
                    if (found)
                    {
                        wsoffset = iter.currentIndex();
                        break;
                    }
                    // A break with no space before it in this pass is not a stopping point; its
                    // width is added and scanning continues.
                    found = false;
                    result += item.getWidth();
                }
                else if (item.getPenalty() < LayoutItem.PENALTY_LIMIT)
                {
                    // Items with a penalty below the limit are break opportunities; items at or
                    // above the limit are passed over without adding width.
                    wsoffset = iter.currentIndex();
                    break;
                }
            }
        }

        // The rest of the page fits, so the cursor ends on the page's last item.
        if (!hasMore && result <= remaining)
        {
            position = result;
            pos = this.pages.get_Item(pageIndex).size() - 1;
        }

        if (!retval)
        {
            position = 0;
        }
        else if (position > 0)
        {
            // With no break index, the cursor lands on the last item of the last whole page taken
            // (pageIndex - 1); otherwise it lands on the recorded item in the scanned page.
            this.position.index = pos != -1 ? pageIndex : pageIndex - 1;
            this.position.element = pos != -1 ? pos : this.pages.get_Item(this.position.index).size() - 1;
        }

        this.position.length = current.getLength() + position;

        return position;
    }

    /**
     * Takes only whole pages after current's page while their total fits, sets index to the last
     * page taken (current's own page when none fit) and length to match, and leaves element
     * untouched. Example: index -1, length 0, totals 4, 9 and 12, budget 10 give index 1, length 9
     * and a result of 9.
     */
    public int seek(CursorState current, int remaining)
    {
        int result = 0;

        int index = current.index + 1;
        while (index < this.pages.size() && this.pageOffsets.get_Item(index) - current.length <= remaining)
        {
            result = this.pageOffsets.get_Item(index) - current.length;
            index++;
        }

        this.position.index = index - 1;
        this.position.length = current.length + result;

        return result;
    }

    public void moveToEnd()
    {
        // Needs at least one page; the cursor ends on the last item of the last page with the full
        // width consumed.
        this.position.length = this.getElement();
        this.position.index = this.pages.size() - 1;
        this.position.element = this.pages.get_Item(this.position.index).size() - 1;
    }

    /**
     * Drops one trailing page and total for each entry in items, so only the count of items
     * matters; baseIndex and the dirty flag are left as they were.
     */
    public void removePages(com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<com.belvovio.signature.internal.html.rendering.RenderItem>> items)
    {
        for (int index = 0; index < items.size(); index++)
        {
            this.pages.removeAt(this.pages.size() - 1);
            this.pageOffsets.removeAt(this.pageOffsets.size() - 1);
        }
    }

    /**
     * Starting from parent's start state, fills lines of the given width until all pages are
     * consumed. Whenever nothing more fits, a node is created one index past the current leaf with
     * width position.length minus the leaf's start length; it is linked, the leaf is unlinked, and
     * the new node becomes the leaf with a full budget. A final node reaching the total width
     * closes the chain.
     */
    public void splitAtWidth(LineBreaker.LineNode parent, LineBreaker parser, int width)
    {
        LineBreaker.LineNode leaf = parent;

        this.position.length = parent.start.getLength();
        this.position.index = parent.start.getIndex();
        this.position.element = parent.start.getElement();

        int remaining = width;
        int round = 0;
        while (position.length < getElement())
        {
            // The rest of the current page is tried when items remain on it; otherwise the next
            // page is tried. If that remainder fits, the cursor jumps to the page's last item, and
            // if not, advance scans items with tryAll set, so the batch jump is skipped.
            int target = this.position.index == -1 || !this.hasNextLine() ? this.position.index + 1 : this.position.index;
            if (this.pageOffsets.get_Item(target) - this.position.length <= remaining)
            {
                // fit whole page into line
                this.position.index = target;
                remaining -= this.pageOffsets.get_Item(this.position.index)
                        - this.position.length;
                this.position.length = this.pageOffsets
                        .get_Item(this.position.index);
                this.position.element = this.pages.get_Item(this.position.index)
                        .size() - 1;
            }
            else
            {
                int segmentAdvance = this.advance(this.position, remaining, true);
                if (segmentAdvance > 0)
                {
                    remaining -= segmentAdvance;
                }
                else
                {
                    // segment has nothing
                    LineBreaker.LineNode line = (LineBreaker.LineNode) parser.createNode(parent.box, leaf.index + 1,
                            1, position.length - leaf.start.getLength(),
                            0, 0, .0, 0, 0, 0, .0, leaf);
                    // linking to queue
                    parser.linkNode(line.index, line);
                    // unlink high level line break
                    parser.unlinkNode(leaf.index, leaf);

                    leaf = line;
                    remaining = width;
                }
            }
        }

        LineBreaker.LineNode line = (LineBreaker.LineNode) parser.createNode(parent.box, leaf.index + 1,
                1, this.getElement() - leaf.start.getLength(),
                0, 0,
                .0,
                0, 0, 0, .0,
                leaf);
        // linking to queue
        parser.linkNode(line.index, line);
        // unlink high level line break
        parser.unlinkNode(leaf.index, leaf);
    }

    /**
     * Like splitAtWidth, but starts from parent's end state and moves by whole pages only. Each
     * node it creates is given leaf.cost plus 10000 for every page the cursor has moved past the
     * leaf's end page; with leaf end page 2 and cursor page 5, the cost rises by 30000.
     */
    public void splitAtIndex(LineBreaker.LineNode parent, LineBreaker parser, int width)
    {
        LineBreaker.LineNode leaf = parent;

        this.position.length = parent.end.getLength();
        this.position.index = parent.end.getIndex();

        int remaining = width;
        while (position.length < getElement())
        {
            if (this.pageOffsets.get_Item(this.position.index + 1) - this.position.length <= remaining)
            {
                // fit whole page into line
                position.index++;
                remaining -= this.pageOffsets.get_Item(this.position.index)
                        - this.position.length;
                this.position.length = this.pageOffsets
                        .get_Item(this.position.index);
            }
            else
            {
                // segment has nothing, penalize selection
                LineBreaker.LineNode line = (LineBreaker.LineNode) parser.createNode(parent.box, leaf.index + 1,
                        1, position.length - leaf.end.getLength(), 0, 0, .0,
                        0,
                        0, 0, leaf.cost + (this.position.index - leaf.end.index)
                                * 10000,
                        leaf);
                // linking to queue
                parser.linkNode(line.index, line);
                // unlink high level line break
                parser.unlinkNode(leaf.index, leaf);

                leaf = line;
                remaining = width;
            }
        }

        LineBreaker.LineNode line = (LineBreaker.LineNode) parser.createNode(parent.box, leaf.index + 1,
                1, this.getElement() - leaf.end.getLength(), 0, 0, .0,
                0,
                0, 0, leaf.cost + (this.position.index - leaf.end.index)
                        * 10000,
                leaf);
        // linking to queue
        parser.linkNode(line.index, line);
        // unlink high level line break
        parser.unlinkNode(leaf.index, leaf);
    }

    /**
     * A cursor position: length is the width consumed, index the page and element the item within
     * it, with both index and element at -1 before the first page.
     */
    public static class CursorState
    {
        public int length = 0;
        public int index = -1;
        public int element = -1;
        private SegmentCursor cursor;

        public CursorState(SegmentCursor segment)
        {
            super();

            this.cursor = segment;
        }

        public void reset()
        {
            this.length = 0;
            this.index = -1;
            this.element = -1;
        }

        public CursorState copy()
        {
            // Builds a separate state that shares only the cursor reference, unlike
            // SegmentCursor.copy.
            CursorState state = new CursorState(this.cursor);
            state.length = this.length;
            state.index = this.index;
            state.element = this.element;
            return state;
        }

        public int getLength()
        {
            return this.length;
        }

        public int getElement()
        {
            return this.element;
        }

        public int getIndex()
        {
            return this.index;
        }

        @Override()
        public String toString()
        {
            return StringHelper.concat(new String[]{"length=", IntParser.toText(this.length), ", index=", IntParser.toText(this.index), ", elt=", IntParser.toText(this.element)});
        }
    }
}
