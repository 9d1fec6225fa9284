/*
 * Selects pages or frames by an index array, by one or several page ranges or by a single page
 * index, each optionally with a bounding box; every constructor passes its arguments straight to
 * PageSelection.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tiff3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PageRange;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;

/**
 * Specifies array of page or frame indexes.
 */
public class PointArray extends PageSelection {
    public PointArray() {

    }

    public PointArray(int[] indexes) {
        super(indexes);
    }

    public PointArray(int[] indexes, Rectangle2 boundingBox) {
        super(indexes, boundingBox);
    }

    public PointArray(PageRange pageRange) {
        super(pageRange);
    }

    public PointArray(PageRange pageRange, Rectangle2 boundingBox) {
        super(pageRange, boundingBox);
    }

    public PointArray(PageRange[] pageRanges) {
        super(pageRanges);
    }

    public PointArray(PageRange[] pageRanges, Rectangle2 boundingBox) {
        super(pageRanges, boundingBox);
    }

    public PointArray(int pageIndex) {
        super(pageIndex);
    }

    public PointArray(int pageIndex, Rectangle2 boundingBox) {
        super(pageIndex, boundingBox);
    }

    /**
     * The empty body means a mode change triggers no extra work in this class, and the old mode is
     * ignored.
     */
    @Override
    protected void onModeChanged(int oldMode) {
    }
}
