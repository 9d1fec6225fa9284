/*
 * Holds a page's rectangle array with a separate count; the setters store both as given, so the
 * count is not tied to the array's length.
 */
package com.belvovio.signature.internal.c.a.b.internal.layout2;

import com.belvovio.signature.internal.bundled.engine.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

public class PageLayout extends Geometry {
    private int _count;
    private Rectangle2[] _items;

    public final int getCount() {
        return _count;
    }

    public final void setCount(int value) {
        _count = value;
    }

    public final Rectangle2[] getItems() {
        return _items;
    }

    public final void setItems(Rectangle2[] value) {
        _items = value;
    }
}
