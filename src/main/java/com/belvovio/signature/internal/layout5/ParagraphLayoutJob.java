/*
 * Lays out its children through a Paginator built from the SmartArtOptions cache and the render
 * context's border set. measureContent rebuilds the paginator and adds every child to it. The
 * emptiness, reflow and width queries and the arrange and commit steps all use that paginator, so
 * they need measureContent to have run first. beforeMeasure places each child through the cache's
 * direction using the current measured size.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.AttributeMap;
import com.belvovio.signature.internal.document.layout.internal.RectF;

final class ParagraphLayoutJob extends ContainerElement {
    private Paginator paginator;
    private SmartArtOptions cache;

    public ParagraphLayoutJob(RenderContext3 context) {
        super(context);
        cache = new SmartArtOptions();
    }

    @Override
    public final void reset() {
        super.reset();
        // Runs after the base reset, so each reset ends with the settings limit at 30.
        getSettings().setLimit(30);
    }

    @Override
    public final void setLabel(AttributeMap<String> attributes) {
        // Label attributes go to the options cache, which later drives placement and the
        // paginator.
        cache.applyAttributes(attributes);
    }

    @Override
    protected final void beforeMeasure() {
        for (LayoutItem item : getChildren()) {
            cache.getDirection().placeItem(item, getMeasuredSize(), super.getRenderContext().getBorderSet());
        }
    }

    @Override
    protected final void measureContent() {
        paginator = new Paginator(cache, super.getRenderContext().getBorderSet());
        for (LayoutItem item : getChildren()) {
            paginator.add(item);
        }
    }

    @Override
    protected final boolean isEmptyContent() {
        return paginator.isEmpty();
    }

    @Override
    protected final boolean needsReflow() {
        // A reflow is requested whenever the paginated content does not fit the measured size.
        return !paginator.fits(getMeasuredSize());
    }

    @Override
    protected final void arrangeContent() {
        super.getRenderContext().getStyleSnapshot().applyLayout(this, paginator.getRemaining(), getMeasuredSize());
        // Layout is applied with the remaining width before the paginator advances by the measured
        // size and finishes.
        paginator.advance(getMeasuredSize());
        paginator.finish();
    }

    @Override
    protected final void afterMeasure() {
        paginator.commit();
    }

    @Override
    protected final long getAvailableWidth() {
        return paginator.getRemaining();
    }

    @Override
    public final void setPosition(long position) {
        // The position goes to the cache's fallback in a RectF with 0, and the result of that call
        // is stored as the cache result.
        setCacheResult(cache.getFallback().apply(super.getKey(), new RectF(0L, position)).getResult());
    }
}
