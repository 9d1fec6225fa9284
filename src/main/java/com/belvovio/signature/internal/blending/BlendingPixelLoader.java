/*
 * Builds the ARGB32 pixels of one animation frame as they appear on the full canvas. It merges the
 * frame's own pixels, given in frame-local coordinates by sourceLoader, with an optional
 * background image. Each requested rectangle is split against frameRect and disposeRect. Frame
 * parts are read through translateToFrame and OffsetPixelLoader, and the parts outside the frame
 * come from the background. Under OVER, frame pixels are combined with the background by a
 * ColorKeyLoader, except inside disposeRect, where they are written unblended.
 */
package com.belvovio.signature.internal.blending;

import com.belvovio.signature.internal.c.a.i.DisposableObject;
import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.IRasterImageArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.blendops.BlendOp;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialAreaProcessor;
import com.belvovio.signature.internal.c.a.i.internal.pixels.RectangleTiler;
import com.belvovio.signature.internal.c.a.i.internal.loaders.ColorKeyLoader;
import com.belvovio.signature.internal.c.a.i.internal.pixelloaders.ScopedPixelLoader;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

import java.util.Iterator;

/// <summary>
/// Represents loader for the Blending operations.
/// </summary>
public class BlendingPixelLoader extends DisposableObject implements IRasterImageArgb32PixelLoader
{
    /**
     * Produces pixels with the frame's top-left at (0,0), so every request passes through
     * translateToFrame and wrapWithOffset.
     */
    private final IRasterImageArgb32PixelLoader sourceLoader;
    /**
     * May be null, and then only pixels inside frameRect are delivered.
     */
    private final RasterImage backgroundImage;
    private final Rectangle frameRect = new Rectangle();
    /**
     * Canvas-coordinate region handled separately from plain background; an empty rectangle turns
     * that handling off.
     */
    private final Rectangle disposeRect = new Rectangle();
    private final byte blendOp;
    private final int backgroundColor;
    /**
     * Handed on to ScopedPixelLoader and ColorKeyLoader and not used directly here.
     */
    private final MemoryScope converter;

    public BlendingPixelLoader(IRasterImageArgb32PixelLoader sourceLoader, RasterImage backgroundImage, 
        Rectangle frameRect, Rectangle disposeRect, byte blendOp, int backgroundColor, MemoryScope converter)
    {
        this.sourceLoader = sourceLoader;
        this.backgroundImage = backgroundImage;
        frameRect.CloneTo(this.frameRect);
        disposeRect.CloneTo(this.disposeRect);
        this.blendOp = blendOp;
        this.backgroundColor = backgroundColor;
        this.converter = converter;
    }

    @Override
    public final boolean isRawDataAvailable()
    {
        // Only the ARGB32 path is offered, so raw data is reported as unavailable and loadRawData
        // throws.
        return false;
    }

    @Override
    public final RawDataSettings getRawDataSettings()
    {
        return null;
    }

    @Override
    public final void loadRawData(Rectangle sourceRectangle, RawDataSettings rawDataSettings, 
        IPartialRawDataLoader loader)
    {
        throw new NotSupportedException();
    }

    @Override
    public final void loadPartialArgb32Pixels(Rectangle sourceRectangle, IPartialArgb32PixelLoader loader)
    {
        // Caches the background before any read, because one request may load several tiles from
        // it.
        if (backgroundImage != null && !backgroundImage.isCached())
            backgroundImage.cacheData();

        // Only SOURCE (0) and OVER (1) are accepted, and any other stored byte throws
        // ArgumentException.
        switch (blendOp)
        {
            case BlendOp.SOURCE:
                loadSourceBlend(sourceRectangle, loader);
                break;
            case BlendOp.OVER:
                loadOverBlend(sourceRectangle, loader);
                break;
            default:
                throw new ArgumentException("Invalid BlendOperation:" + blendOp);
        }
    }

    @Override
    protected void releaseManagedResources()
    {
        // Disposes sourceLoader when it is disposable; backgroundImage is not disposed here.
        if (TypeHelper.canCast(sourceLoader, IDisposable.class))
            ((IDisposable) sourceLoader).dispose();
        super.releaseManagedResources();
    }

    /*
     *                  BlendOp.SOURCE
     * 
     *   frameRect | Loading method
     *  -----------|-----------------------------------------------------------------------
     *   contains  | sourceLoader(sourceRect)
     *   intersects| sourceLoader(sourceRect), backImage(sourceRect)
     *   fully out | backImage(sourceRect)
     *  
     *  
     *                   BlendOp.OVER
     *   
     *   frameRect    | Loading method
     *  --------------|-----------------------------------------------------------------------
     *   contains     | *Load frame image*(sourceRect)
     *   intersects   | *Load frame image*(sourceRect), backImage(sourceRect)
     *   fully out    | backImage(sourceRect)
     *  
     *  *Load frame image*(sourceRect):
     *   * [no background image]  - sourceLoader(sourceRect)
     *   * [background image]     - color key loader(
     *                                backgroundImage,
     *                                sourceLoader,
     *                                backgroundColor)
     */
    private void loadSourceBlend(Rectangle sourceRectangle, IPartialArgb32PixelLoader loader)
    {
    /* sourceLoader(sourceRect)  [&& optional backgroundImage(sourceRect)]*/

        if (frameRect.contains(sourceRectangle))
        {
            // For example, frameRect at (10,20) and a request of (15,25,4,4) reads frame pixels
            // (5,5,4,4), which the wrapper reports back at (15,25).
            sourceLoader.loadPartialArgb32Pixels(translateToFrame(sourceRectangle), wrapWithOffset(loader));
            return;
        }
        // When the request and the frame don't overlap, the intersection has no area and only the
        // background is loaded.
        Rectangle clippedRect = Rectangle.intersect(sourceRectangle, frameRect);
        if (clippedRect.getWidth() > 0 && clippedRect.getHeight() > 0)
        {
            sourceLoader.loadPartialArgb32Pixels(translateToFrame(clippedRect), wrapWithOffset(loader));
        }
        // backImage(sourceRect) 
        loadBackground(sourceRectangle, loader);
    }

    /**
     * Reads the frame part through loadWithBackground, reads its disposeRect overlap straight from
     * the source, and then fills the rest of the request from the background.
     */
    private void loadOverBlend(Rectangle sourceRectangle, IPartialArgb32PixelLoader loader)
    {
        if (frameRect.contains(sourceRectangle))
        {
            // sourceImage(sourceRect) via color key background loader
            loadWithBackground(sourceRectangle, loader);
            // The request lies wholly inside the frame, so no background tiles outside the frame
            // are needed.
            return;
        }
        else
        {
            //second case is  -  frameRect.Intersects(  sourceRect )
            Rectangle clipedSourceRect = Rectangle.intersect(sourceRectangle, frameRect);
            // A zero-width or zero-height intersection means the request misses the frame and only
            // loadBackground below contributes.
            if (clipedSourceRect.getWidth() > 0 && clipedSourceRect.getHeight() > 0)
            {
                // With no dispose region, the whole clipped frame area is combined with the
                // background.
                if (disposeRect.isEmpty())
                {
                    // sourceImage(sourceRect) via color key background loader
                    loadWithBackground(clipedSourceRect, loader);
                }
                else
                {
                    // 1. If clip_source_rect intersects container disposeRect
                    //    then BlendOp.SOURCE must be applied to this regain
                    //    Load [sourceLoader( clip_source_rect & disposeRect )]
                    Rectangle disposeandclipedRect = Rectangle.intersect(clipedSourceRect, disposeRect);

                    if (disposeandclipedRect.getWidth() > 0 && disposeandclipedRect.getHeight() > 0)
                    {
                        // Inside disposeRect the frame pixels replace the output with no color-key
                        // combination, as under SOURCE.
                        sourceLoader.loadPartialArgb32Pixels(translateToFrame(disposeandclipedRect), wrapWithOffset(loader));
                    }
                    // 2. For remain rects of clip_source_rect-disposeRect
                    //    sourceImage(rect) via color key background loader
                    Iterator iterator = RectangleTiler.subtractRectangle(clipedSourceRect, disposeRect).iterator();
                    // subtractRectangle yields the tiles of the clipped area outside disposeRect,
                    // and each one is blended through loadWithBackground.
                    try
                    {
                        while (iterator.hasNext())
                        {
                            loadWithBackground((Rectangle) iterator.next(), loader);
                        }
                    }
                    finally
                    {
                        // Releases the tile iterator even when loading a tile throws.
                        if (TypeHelper.is(iterator, IDisposable.class))
                            ((IDisposable) iterator).dispose();
                    }
                }
            }
        }

        // Fills the parts of the request outside frameRect.
        loadBackground(sourceRectangle, loader);
    }

    /**
     * Covers only the parts of the request outside frameRect and does nothing without a background
     * image.
     */
    private void loadBackground(Rectangle sourceRectangle, IPartialArgb32PixelLoader loader)
    {
        if (backgroundImage == null)
            return;

        // For example, a request of (0,0,100,100) and a frame of (20,20,50,50) leave tiles that
        // surround the frame; a request inside the frame leaves none.
        List allareas = RectangleTiler.subtractRectangle(
                sourceRectangle,
                frameRect);

        // Load data from the background image to allareas.
        // Areas overlapping disposeRect (so called STAR PART) are handled separately.
        if (disposeRect.isEmpty())
        {
            //if STAR PART is empty all allareas are loaded from the background
            Iterator iterator = allareas.iterator();
            try
            {
                while (iterator.hasNext())
                {
                    Rectangle allarea = (Rectangle) iterator.next();
                    backgroundImage.loadPartialArgb32Pixels(allarea, loader);
                }
            }
            finally
            {
                if (TypeHelper.is(iterator, IDisposable.class))
                    ((IDisposable) iterator).dispose();
            }
        }
        else
        {
            // Holds the overlap of the current tile with disposeRect, recomputed for each tile.
            Rectangle starPart;
            Iterator iterator = allareas.iterator();
            try
            {
                while (iterator.hasNext())
                {
                    Rectangle allarea = (Rectangle) iterator.next();
                    // Check whether the area overlaps disposeRect.
                    starPart = Rectangle.intersect(allarea, disposeRect);
                    // A tile with an area overlap goes through the scoped loader in full, and only
                    // its pieces outside disposeRect are then read from the background.
                    if (starPart.getWidth() > 0 && starPart.getHeight() > 0)
                    {
                        // Process the whole area through the scoped loader
                        PartialAreaProcessor.processRegion(allarea,
                                new ScopedPixelLoader(loader, converter));

                        // The backgroundImage part of data must be loaded only from  allarea-disposeRect rects
                        Iterator tileIterator = RectangleTiler.subtractRectangle(allarea, disposeRect).iterator();
                        try
                        {
                            while (tileIterator.hasNext())
                            {
                                Rectangle tileRect = (Rectangle) tileIterator.next();
                                // Background pixels are loaded only where the tile lies outside
                                // disposeRect.
                                backgroundImage.loadPartialArgb32Pixels(tileRect, loader);
                            }
                        }
                        finally
                        {
                            if (TypeHelper.is(tileIterator, IDisposable.class))
                                ((IDisposable) tileIterator).dispose();
                        }
                    }
                    else
                    {
                        // this means allrea contains only background
                        // no source data here
                        backgroundImage.loadPartialArgb32Pixels(allarea, loader);
                    }
                }
            }
            finally
            {
                if (TypeHelper.is(iterator, IDisposable.class))
                    ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Without a background the frame pixels go straight to the output; otherwise ColorKeyLoader
     * combines them with the background using backgroundColor.
     */
    private void loadWithBackground(Rectangle clipedSourceRect, IPartialArgb32PixelLoader loader)
    {
        if (backgroundImage == null)
        {
            sourceLoader.loadPartialArgb32Pixels(translateToFrame(clipedSourceRect), wrapWithOffset(loader));
            return;
        }

        // ColorKeyLoader receives frameRect's location so it can map canvas positions into the
        // frame-local source.
        PartialAreaProcessor.processRegion(
                clipedSourceRect,
                new ColorKeyLoader(
                        backgroundImage, // We read data from the background by backgroundImage
                        sourceLoader,    // and from  the sourceLoader
                        frameRect.getLocation(), // all this data may be offset by current frame
                        backgroundColor,
                        loader, // result data is loaded to the loader
                        converter
                ));
    }

    /**
     * Shifts a canvas rectangle by the frame's top-left and keeps its size, turning it into
     * sourceLoader coordinates.
     */
    private Rectangle translateToFrame(Rectangle rectangle)
    {
        return new Rectangle(rectangle.getX() - frameRect.getLeft(),
                rectangle.getY() - frameRect.getTop(), rectangle.getWidth(), rectangle.getHeight());
    }

    /**
     * Pairs with translateToFrame by adding the same frame offset back to what sourceLoader
     * reports.
     */
    private IPartialArgb32PixelLoader wrapWithOffset(IPartialArgb32PixelLoader loader)
    {
        return new OffsetPixelLoader(loader, frameRect.getLeft(), frameRect.getTop());
    }

    /**
     * Wraps the caller's loader so frame-local results arrive in canvas coordinates.
     */
    private static class OffsetPixelLoader implements IPartialArgb32PixelLoader
    {
        private final IPartialArgb32PixelLoader loader;
        private final Size offset;

        public OffsetPixelLoader(IPartialArgb32PixelLoader loader, int offsetX, int offsetY)
        {
            this.loader = loader;
            this.offset = new Size(offsetX, offsetY);
        }

        @Override
        public final void process(Rectangle rect, int[] argb32PixelData, Point pixelOffset, Point rowOffset)
        {
            // The rectangle location, pixelOffset and rowOffset all get the same shift, so
            // positions inside argb32PixelData stay consistent.
            loader.process(
                    new Rectangle(Point.op_Addition(rect.getLocation(), offset), rect.getSize()),
                    argb32PixelData,
                    Point.op_Addition(pixelOffset, offset),
                    Point.op_Addition(rowOffset, offset));
        }
    }
}
