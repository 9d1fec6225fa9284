/*
 * Collects TextStyle lines into one RowState per page index and keeps running extents for each
 * page. addLine may move a line by the previous line's shift and clamps its right side. It raises
 * the page's base, offset and bits to the largest values seen and adds to its column total.
 * measureSpacing derives a negative spacing from a page's first line.
 */
package com.belvovio.signature.internal.engine.text.core.shared.pages;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.formats2.RowState;
import com.belvovio.signature.internal.c.a.a.g.formats2.TextStyle;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.engine.text.core.shared.maps.IndexedMap;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class PageLayout
{
    private final IndexedMap<RowState> pages;
    
    private int pageHeight;
    
    public PageLayout(final int pageHeight) {
        this.pages = new IndexedMap<RowState>();
        this.pageHeight = pageHeight;
    }
    
    public final int getPageCount() {
        return this.pages.getCount();
    }
    
    public final int measureSpacing(final TextStyle mark) {
        int spacing = 0;
        // Returns 0 for an unknown page or for a first line that is not wide; a known page must
        // hold at least one line.
        if (this.pages.containsKey(mark.getPageIndex())) {
            float scale = 1.0f;
            final TextStyle first = (TextStyle) this.pages.get(mark.getPageIndex()).getItems().get_Item(0);
            if (first.getBounds().isWide()) {
                scale *= 1.3f;
                // Extra-wide is tested only on a wide line, giving 1.3 times 1.05, about 1.365.
                // Example: baseline 100, 10 characters, wide only: 100 / 10 * about 0.3 is about
                // 3, so spacing is about -3.
                if (first.getBounds().isExtraWide()) {
                    scale *= 1.05f;
                }
            }
            if (scale > 1.0f) {
                spacing -= TypeUtils.toInt((float) first.getBaseline() / first.getText().length() * (scale - 1.0f));
            }
        }
        return spacing;
    }
    
    public final RowState getPage(final int index) {
        return this.pages.get(index);
    }
    
    public final void removePage(final int index) {
        this.pages.remove(index);
    }
    
    public final void addLine(final TextStyle textStyle, final boolean b) {
        final int pageIndex = textStyle.getPageIndex();
        // This is 1 when the page is missing or has no lines. It is computed before the page is
        // created, so a fresh page counts as new and takes this line's values outright.
        final int isNewPage = (this.pages.containsKey(pageIndex) && this.pages.get(pageIndex).getItems().size() > 0) ? 0 : 1;
        if (!this.pages.containsKey(pageIndex)) {
            this.pages.put(pageIndex, new RowState(pageIndex, textStyle.getAlignment(), this.pageHeight));
        }
        else if (!b && isNewPage == 0) {
            final ItemList2 lines = this.pages.get(pageIndex).getItems();
            final TextStyle previous = (TextStyle) lines.get_Item(lines.size() - 1);
            textStyle.setLeft(textStyle.getLeft() + previous.getShift());
            textStyle.setRight(textStyle.getRight() + previous.getShift());
        }
        int rightEdge = textStyle.getRightEdge();
        final int rightLimit = textStyle.getRightLimit();
        // Clamping runs after the shift, so the shifted right side is what gets capped at
        // rightLimit.
        if (rightEdge > rightLimit) {
            rightEdge = rightLimit;
            textStyle.setRight(rightLimit);
        }
        final int base = textStyle.getBase();
        if (isNewPage != 0 || this.pages.get(pageIndex).getBase() < base) {
            this.pages.get(pageIndex).setBase(base);
        }
        int skip;
        // A blank or whitespace-only line, unless b is set, does not widen offset or bits, but it
        // still adds to column and is stored.
        if (StringUtils.isNullOrEmpty(StringUtils.trim(textStyle.getText())) && !b) {
            skip = 1;
        }
        else {
            skip = 0;
        }
        final int skipExtents = skip;
        if (skipExtents == 0 && (isNewPage != 0 || this.pages.get(pageIndex).getOffset() < rightEdge)) {
            this.pages.get(pageIndex).setOffset(rightEdge);
        }
        if (skipExtents == 0 && (isNewPage != 0 || this.pages.get(pageIndex).getBits() < rightLimit)) {
            this.pages.get(pageIndex).setBits(rightLimit);
        }
        this.pages.get(pageIndex).setColumn(this.pages.get(pageIndex).getColumn() + (int)MathHelper.roundHalfEven(textStyle.getWidth() + textStyle.getLeft()));
        this.pages.get(pageIndex).getItems().addItem(textStyle);
    }
}
