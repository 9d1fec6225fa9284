/*
 * Holds an int surface of ARGB pixels together with its size, origin, resolution and a
 * transparency flag. allocate creates a blank surface, and load copies pixels from a RasterImage3
 * source. load keeps the surface when its size already matches and otherwise replaces it. It then
 * walks the surface's segments, pulling each region's ARGB values from the source and watching for
 * non-opaque pixels. Disposal releases the surface if one exists.
 */
package com.belvovio.signature.internal.imaging.jpeg;

import com.belvovio.signature.internal.drawing.text.DisposableBase;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.buffer.BufferSegment;
import com.belvovio.signature.internal.buffer.IntRegionBuffer;
import com.belvovio.signature.internal.imaging.core.engine.codec.webp.Frame;
import com.belvovio.signature.internal.c.a.a.g.imaging2.BufferUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageDataInfo;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;

import java.util.Iterator;

public class RasterImage2 extends DisposableBase {

    private final MemoryScope factory;

    /**
     * One ARGB int per pixel, with bounds anchored at (0, 0) and spanning width by height.
     */
    private IntRegionBuffer surface;

    private int width;

    private int height;

    private int resolution;

    /**
     * Set by load to true when the source reports alpha or any copied pixel has an alpha byte
     * below 0xFF.
     */
    private boolean transparent;

    private boolean alphaEnabled;

    private int originX;

    private int originY;


    public RasterImage2(MemoryScope factory) {
        this.factory = factory;
    }

    public final IntRegionBuffer getSurface() {
        return surface;
    }
    public void setSurface(IntRegionBuffer value) {
        surface = value;
    }

    public final int getWidth5() {
        return width;
    }

    public final int getHeight5() {
        return height;
    }

    public final int getResolution() {
        return resolution;
    }

    public final boolean isTransparent() {
        return transparent;
    }

    public final boolean isAlphaEnabled() {
        return alphaEnabled;
    }

    public final void setAlphaEnabled(boolean value) {
        alphaEnabled = value;
    }

    public final int getOriginX() {
        return originX;
    }

    public final int getOriginY() {
        return originY;
    }

    public final MemoryScope getFactory() {
        return factory;
    }

    /**
     * Records the size and creates a surface covering it from the origin; origin, resolution and
     * transparency keep their previous values.
     */
    public final void allocate(int width, int height) {
        this.width = width;
        this.height = height;
        surface = factory.createIntCollection(new Rectangle2(0, 0, this.width, this.height), true);
    }

    /**
     * skipInfo keeps the current origin and resolution for sources that are not a Frame; a Frame
     * source overwrites them regardless.
     */
    public final void load(RasterImage3 source, boolean skipInfo) {
        boolean isTransparent;
        width = source.getWidth4();
        height = source.getHeight4();
        if (source instanceof Frame) {
            Frame frame = ((Frame) source);
            originX = frame.getLeft();
            originY = frame.getBlendMode();
            resolution = frame.getTop();
        } else if (!skipInfo) {
            if (source instanceof ImageDataInfo) {
                ImageDataInfo ii = ((ImageDataInfo) source);
                originX = ii.getOriginX();
                originY = ii.getOriginY();
                resolution = ii.getResolution();
            } else {
                // A source that is neither a Frame nor an ImageDataInfo supplies its origin from
                // its bounds, and the resolution becomes a fixed 10.
                originX = source.getBounds().getX();
                originY = source.getBounds().getY();
                resolution = 10;
            }
        }

        // A surface whose bounds already match is reused. Otherwise the old one is disposed before
        // the replacement is created, so both are never held at once.
        if (surface == null || surface.getBounds().getWidth() != width || surface.getBounds().getHeight() != height) {
            if (surface != null)
                surface.dispose();
            surface = factory.createIntCollection(new Rectangle2(0, 0, width, height), true);
        }

        // When the source already reports alpha, the per-pixel check below is skipped entirely.
        isTransparent = source.hasAlpha();
        Iterator iterator = surface.viewAll(false).createIterator();
        try {
            while (iterator.hasNext()) {
                BufferSegment segment = (BufferSegment) iterator.next();
                // The source fills exactly this segment's region; the values are then passed to
                // copyArray with the segment's data and length.
                int[] span = source.readArgbPixels(segment.region);
                if (!isTransparent)
                    for (int argb : span)
                        if ((argb & 0xFF000000) != 0xFF000000) {
                            isTransparent = true;
                            break;
                        }
                BufferUtils.copyArray(span, segment.data, segment.length);
            }
        } finally {
            ((Disposable) iterator).dispose();
        }
        // Assigned only after every segment is copied, so an exception leaves the previous flag in
        // place.
        transparent = isTransparent;
    }

    @Override
    protected void releaseManagedResources() {
        // surface stays null until allocate or load has run.
        if (surface != null) {
            surface.dispose();
        }
        super.releaseManagedResources();
    }
}
