/*
 * Supplies a GraphicsDevice on which every drawing, path, clipping, transform and page or document
 * lifecycle call does nothing. Callers that need a device can run their full sequence of calls
 * against it without producing output. Its queries return fixed answers: no pages, multi-page mode
 * and no stream name. copy returns a new instance built with the shallow copy constructor.
 */
package com.belvovio.signature.internal.c.a.pd.internal.export;

import com.belvovio.signature.internal.foundation.rendering.Page2;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * A mock render context that does nothing.  Provides a default implementation
 * of all methods.
 */
class NullRenderContext extends GraphicsDevice
{
    /**
     * Create a new instance.
     */
    public NullRenderContext()
    {
    }

    /**
     * Shallow copy constructor.
     *
     * @param that The object to clone.
     */
    private NullRenderContext(final NullRenderContext that)
    {
        // Lets the GraphicsDevice copy constructor carry over the base state; this class adds no
        // fields of its own.
        super(that);
    }

    @Override
    public int getPageCount()
    {
        // Always reports zero pages, even after endPage calls, because no page is ever recorded.
        return 0;
    }

    @Override
    public boolean isMultiPage()
    {
        // Reports multi-page support even though no pages are kept, so callers that branch on this
        // take the multi-page path.
        return true;
    }

    @Override
    public void endPage()
    {
        // NOP
    }

    @Override
    public GraphicsDevice copy()
    {
        // Keeps the copy the same runtime type, so a copied device stays inert.
        return new NullRenderContext(this);
    }

    @Override
    public void startDocument()
    {
    }

    @Override
    public void endDocument()
    {
        // NOP
    }

    @Override
    public String getStreamName()
    {
        // Returns null, so callers that use the stream name must handle a missing value.
        return null;
    }

    @Override
    public void moveTo(final float x,
                       final float y)
    {
        // NOP
    }

    @Override
    public void closePath()
    {
        // NOP
    }

    @Override
    public void drawTextBox(final Rectangle2D clipRect,
                            final StrokeStyle borderStyle,
                            final String text)
    {
        // NOP
    }

    @Override
    public void transform(final AffineTransform transform)
    {
        // NOP
    }

    @Override
    public void clipShape(final Shape shape)
    {
        // NOP
    }

    @Override
    public void drawTextRuns(final String list,
                             final float yPos,
                             final float xPos,
                             final List<Matrix2> runs)
    {
        // NOP
    }

    @Override
    public void fillShape(final Shape shape)
    {
        // NOP
    }

    @Override
    public void strokeShape(final Shape shape)
    {
        // NOP
    }

    @Override
    public void drawImage(final Point2D position,
                          final Dimension2D dim,
                          final byte[] image)
    {
        // NOP
    }

    /**
     * Package-private and not marked as an override, so only callers in this package can reach it.
     */
    void drawImageClipped(final Point2D position,
                          final Dimension2D dim,
                          final byte[] image,
                          final Rectangle2D clipRect)
    {
        // NOP
    }

    /**
     * Overrides a package-private method of GraphicsDevice, which works only because both classes
     * share this package.
     */
    @Override
    void drawCachedPage(final Point2D position,
                        final Dimension2D dim,
                        final String id,
                        final List<Page2> nodes,
                        final int pageNo)
    {
        // NOP
    }
}
