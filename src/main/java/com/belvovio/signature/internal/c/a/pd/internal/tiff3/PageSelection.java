/*
 * Describes which pages to pick, by indexes, titles, ranges, time intervals or all pages, with a
 * mode number saying which applies. Each constructor stores its input first and sets the mode
 * last, because setMode checks that the data the mode needs is already there. Ranges are turned
 * into page indexes when set, and every index array passes a non-negative check. The identity
 * matrix is written into a final rectangle rather than replaced.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tiff3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.lists.AttributeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.TagArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PageRange;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;

public class PageSelection {
        private boolean locked = false;
        private int[] pageIndexes;
        private String[] pageTitles;
        private PageRangeSet pageRange;
        private LayoutSettings[] timeIntervals;
        /**
         * Starts as Rectangle2.getEmpty() and, being final, is never reassigned; setIdentityMatrix
         * writes into it with CloneTo.
         */
        private final Rectangle2 identityMatrix = Rectangle2.getEmpty();
        /**
         * Separate from pageTitles; the mode 1 check looks only at pageTitles.
         */
        private String[] titles;
        /**
         * 4 is also the mode the no-argument constructor sets, and it needs no data to pass
         * validation.
         */
        private int mode = 4;

        public PageSelection() {
                this.setMode(4);
        }

        public PageSelection(int[] pages) {
                this.setPageIndexes(pages);
                this.setMode(0);
        }

        public PageSelection(int[] pages,
                             Rectangle2 matrix) {
                this.setPageIndexes(pages);
                this.setIdentityMatrix(matrix);
                this.setMode(0);
        }

        public PageSelection(String[] titles) {
                this.pageTitles = titles;
                this.setMode(1);
        }

        public PageSelection(String[] titles,
                             Rectangle2 matrix) {
                this.pageTitles = titles;
                this.setIdentityMatrix(matrix);
                this.setMode(1);
        }

        public PageSelection(PageRange[] ranges) {
                this.setRanges(ranges);
                this.setMode(2);
        }

        public PageSelection(PageRange[] ranges,
                             Rectangle2 matrix) {
                this.setRanges(ranges);
                this.setIdentityMatrix(matrix);
                this.setMode(2);
        }

        public PageSelection(PageRange range) {
                this.setRanges(new PageRange[]{range});
                // A single range uses mode 0 while the array form uses 2; both pass the same
                // check, since both need a non-empty pageIndexes.
                this.setMode(0);
        }

        public PageSelection(PageRange range, Rectangle2 matrix) {
                this.setRanges(new PageRange[]{range});
                this.setIdentityMatrix(matrix);
                this.setMode(0);
        }

        public PageSelection(int pageIndex) {
                // The index is set before setMode(0), which requires pageIndexes.
                this.setPageIndexes(new int[]{pageIndex});
                this.setMode(0);
        }

        public PageSelection(int pageIndex, Rectangle2 matrix) {
                this.setPageIndexes(new int[]{pageIndex});
                this.setIdentityMatrix(matrix);
                this.setMode(0);
        }

        public int[] getPageIndexes() {
                return this.pageIndexes;
        }

        public void setPageIndexes(int[] value) {
                // Validation runs before assignment, so {2, -1} throws on the second element and
                // the old indexes stay, while a null array throws NullPointerException on its
                // length. Only the sign is checked here; setMode enforces that the array is
                // non-empty.
                validatePageIndexes(value);
                this.pageIndexes = value;
        }

        public String[] getPageTitles() {
                return this.pageTitles;
        }

        public void setPageTitles(String[] value) {
                this.pageTitles = value;
        }

        public final PageRangeSet getPageRange() {
                return this.pageRange;
        }

        public final void setPageRange(PageRangeSet value) {
                this.pageRange = value;
        }

        public final LayoutSettings[] getTimeIntervals() {
                return this.timeIntervals;
        }

        public final void setTimeIntervals(LayoutSettings[] value) {
                this.timeIntervals = value;
        }

        public Rectangle2 getIdentityMatrix() {
                return this.identityMatrix;
        }

        public void setIdentityMatrix(Rectangle2 value) {
                // Writes into the existing final rectangle; a null value throws
                // NullPointerException.
                value.CloneTo(this.identityMatrix);
        }

        public int getMode() {
                return this.mode;
        }

        public void setMode(int value) {
                // The hook runs before validation, so an override sees the requested mode even
                // when validateMode then rejects it and mode stays unchanged.
                this.onModeChanged(value);
                validateMode(value);
                this.mode = value;
        }

        /**
         * Empty here; an override is called at the start of every setMode, constructors included,
         * so it may run before a subclass's own fields are initialized.
         */
        protected void onModeChanged(int mode) {
        }

        public String[] getTitles() {
                return this.titles;
        }

        public void setTitles(String[] value) {
                this.titles = value;
        }

        public final boolean isLocked() {
                return this.locked;
        }

        public final void setLocked(boolean value) {
                this.locked = value;
        }

        private void validateMode(int value) {
                switch (value) {
                case 0:
                // Modes 0 and 2 both need pageIndexes because ranges are stored as indexes; mode 1
                // needs titles, and any other value, including 3 and 4, passes without a check.
                case 2:
                        if (this.pageIndexes == null || this.pageIndexes.length == 0) {
                                throw new ArgumentException("Pages array must be initialized before mode is changes to Pages");
                        }
                        break;
                case 1:
                        if (this.pageTitles == null || this.pageTitles.length == 0) {
                                throw new ArgumentException("PageTitles array must be initialized before mode is changes to Titles");
                        }
                }
        }

        public void setRanges(PageRange[] value) {
                AttributeInfo indexes = new AttributeInfo();
                PageRange[] ranges = value;
                // A null array throws NullPointerException here; an empty one yields empty
                // indexes, which then fail the mode 2 check in the ranges constructor.
                int count = value.length;

                for (int index = 0; index < count; ++index) {
                        PageRange range = ranges[index];
                        indexes.add(range.getRange());
                }

                // Each range's getRange result is collected in order and converted to one int
                // array, which then goes through the same non-negative check as direct indexes.
                this.setPageIndexes(TagArrayUtils.toIntArray(indexes.toArray()));
        }

        private static void validatePageIndexes(int[] value) {
                int[] indexes = value;
                int count = value.length;

                for (int index = 0; index < count; ++index) {
                        int pageIndex = indexes[index];
                        if (pageIndex < 0) {
                                throw new ArgumentException("Page index can not be lower than 0");
                        }
                }

        }
}
