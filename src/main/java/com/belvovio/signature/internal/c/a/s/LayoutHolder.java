/*
 * Holds a layout value together with its own ItemSet, into which the source set's contents are
 * copied at construction. It paints by building a path from those items and their converted values
 * and filling it with the given brush.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.drawing8.DrawingBrush;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.c.a.s.ms.System.ValueHelper;

class LayoutHolder<TLayout> implements LayoutProvider<TLayout>
{
    private final ItemSet items;
    private TLayout layout;
    
    public LayoutHolder(final TLayout layout, final ItemSet source) {
        this.items = new ItemSet();
        this.setLayout(layout);
        source.copyTo(this.items);
    }
    
    @Override
    public final TLayout getLayout() {
        return this.layout;
    }
    
    private void setLayout(final TLayout layout) {
        this.layout = layout;
    }
    
    @Override
    public final void paint(final GraphicsContext graphics, final DrawingBrush brush) {
        // The path is rebuilt from the items and converted values on every paint call; no path is
        // kept between calls.
        graphics.fillPath(brush, PathSegment.buildPath(this.items.items, ValueHelper.convert(this.items.values)));
    }
}
