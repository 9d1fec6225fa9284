/*
 * Presents a page set that a subclass supplies through getPages, and builds count, indexed lookup
 * and iteration on top of that one array. The constructor stores the two given objects and writes
 * the bounds into its own final transform rectangle through CloneTo.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pages2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.ArrayIterator;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DisposableObject2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.segmentation.SegmentationSettings;

import java.util.Iterator;

public abstract class PageCollection2 extends DisposableObject2 implements Iterable<Page> {
    public final SegmentationSettings document;
    protected final RasterImage3 settings;
    protected final Rectangle2 transform = new Rectangle2();

    protected PageCollection2(SegmentationSettings document, RasterImage3 settings, Rectangle2 bounds) {
        this.document = document;
        this.settings = settings;
        bounds.CloneTo(transform);
    }

    public abstract Page[] getPages();

    public final int getPageCount() {
        // getPages is called anew on each use, so the count reflects whatever array the subclass
        // returns at that moment.
        return this.getPages().length;
    }

    public final Page getPage(final int n) {
        // n is a zero-based array index; outside 0 to count minus 1 it throws
        // ArrayIndexOutOfBoundsException.
        return this.getPages()[n];
    }

    @Override
    public final Iterator<Page> iterator() {
        return new ArrayIterator<Page>(this.getPages());
    }
}
