/*
 * Blends pixels from a source layer onto each block handed to process, limited to the overlap of
 * that block with bounds, using the blend mode found by modeId and the given opacity. A raster
 * source is read through a PartialPixelLoader and PartialArgbPixelSource pair driven by
 * PartialAreaProcessor; a partial source is called directly for the overlap. Either way
 * fetchRegion returns the layer pixels together with their rectangle in target coordinates.
 * blendRegion then combines them into the caller's array through the BlendOperation picked by
 * useAlphaBlend.
 */
package com.belvovio.signature.internal.c.a.i.internal.imaging;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.IRasterImageArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialArgbPixelSource;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialAreaProcessor;
import com.belvovio.signature.internal.raster.pixels.ImageResult;
import com.belvovio.signature.internal.transform2.BlendMode2;
import com.belvovio.signature.internal.transform2.BlendModes;

public class initialize implements IPartialArgb32PixelLoader {
    /**
     * Where the layer sits in target coordinates; only the part of a processed area inside it is
     * blended.
     */
    private final Rectangle bounds = new Rectangle();
    private final boolean useAlphaBlend;
    private final long modeId;
    private final byte opacity;
    /**
     * Added to positions relative to bounds to find where to read in the source, so a non-zero
     * offset shows a shifted part of the layer.
     */
    private final Point offset = new Point();
    private final BlendOperation blendOperation;
    private final IPartialArgb32PixelLoader source;
    private PartialArgbPixelSource target;
    /**
     * True only for the raster-source constructor; selects which branch fetchRegion takes.
     */
    private boolean direct;

    /**
     * The shorter constructors default to a zero offset and alpha blending.
     */
    public initialize(IRasterImageArgb32PixelLoader source, Rectangle bounds, long modeId, byte opacity) {
        this(source, bounds, modeId, opacity, new Point(), true);
    }

    public initialize(IRasterImageArgb32PixelLoader source, Rectangle bounds, long modeId, byte opacity, Point offset) {
        this(source, bounds, modeId, opacity, offset, true);
    }

    public initialize(IRasterImageArgb32PixelLoader source, Rectangle bounds, long modeId, byte opacity, Point offset, boolean useAlphaBlend) {
        bounds.CloneTo(this.bounds);
        offset.CloneTo(this.offset);
        this.useAlphaBlend = useAlphaBlend;
        this.modeId = modeId;
        this.opacity = opacity;
        this.direct = true;
        // The PartialPixelLoader is both this.source and the sink given to PartialArgbPixelSource.
        // fetchRegion reads its getPixels() back after PartialAreaProcessor.processRegion has run
        // on target.
        this.source = new PartialPixelLoader();
        this.target = new PartialArgbPixelSource(source, this.source);
        this.blendOperation = this.useAlphaBlend ? alphaBlended : alphaPreserving;
    }

    public initialize(IPartialArgb32PixelLoader source, Rectangle bounds, long modeId, byte opacity) {
        this(source, bounds, modeId, opacity, new Point(), true);
    }

    public initialize(IPartialArgb32PixelLoader source, Rectangle bounds, long modeId, byte opacity, Point offset) {
        this(source, bounds, modeId, opacity, offset, true);
    }

    public initialize(IPartialArgb32PixelLoader source, Rectangle bounds, long modeId, byte opacity, Point offset, boolean useAlphaBlend) {
        bounds.CloneTo(this.bounds);
        this.useAlphaBlend = useAlphaBlend;
        this.modeId = modeId;
        this.blendOperation = this.useAlphaBlend ? alphaBlended : alphaPreserving;
        this.opacity = opacity;
        offset.CloneTo(this.offset);
        // direct stays false and target stays unset here. fetchRegion therefore asks this loader
        // for the overlap itself.
        this.source = source;
    }

    @Override
    public final void process(Rectangle area, int[] pixels, Point visibleStart, Point visibleEnd) {
        // The intersection and the fetched bounds are in target coordinates, so blendRegion can
        // map them onto pixels laid out by area.
        Rectangle intersection = Rectangle.intersect(area, this.bounds);
        ImageResult<int[], Rectangle> result = this.fetchRegion(area);
        if (!intersection.isEmpty()) {
            blendRegion(pixels, area, result.getPixels(), result.getBounds(), this.modeId, this.opacity, this.blendOperation);
        }
    }

    private ImageResult<int[], Rectangle> fetchRegion(Rectangle area) {
        Rectangle intersection = Rectangle.intersect(area, this.bounds);
        // Example: bounds at (100, 50), offset (5, 0) and an 8×4 overlap starting at (120, 60)
        // give an 8×4 source rectangle at (25, 10), while the returned rectangle stays at (120,
        // 60).
        Rectangle offsetIntersection = new Rectangle(intersection.getLeft() - this.bounds.getLeft() + this.offset.getX(), intersection.getTop() - this.bounds.getTop() + this.offset.getY(), intersection.getWidth(), intersection.getHeight());
        Rectangle targetIntersection = new Rectangle(intersection.getLeft(), intersection.getTop(), intersection.getWidth(), intersection.getHeight());
        if (this.direct) {
            PartialAreaProcessor.processRegion(offsetIntersection, this.target);
            return new ImageResult<>(((PartialPixelLoader) this.source).getPixels(), targetIntersection);
        } else {
            // This path reads only the overlap, so blendRegion walks just the overlap. The visible
            // corners are shifted by offset to match.
            int[] argbSlice = new int[intersection.getWidth() * intersection.getHeight()];
            final Point visibleStart =
                    new Point(intersection.getLeft() + this.offset.getX(), intersection.getTop() + this.offset.getY());
            final Point visibleEnd =
                    new Point(intersection.getRight() + this.offset.getX(), intersection.getBottom() + this.offset.getY());
            this.source.process(intersection, argbSlice, visibleStart, visibleEnd);
            return new ImageResult<>(argbSlice, targetIntersection);
        }
    }

    private interface BlendOperation {
        int apply(BlendMode2 mode, int dst, int src, byte opacity);
    }

    // Keeps the destination alpha and blends only the colour channels.
    private static final BlendOperation alphaPreserving = new BlendOperation() {
        @Override
        public int apply(BlendMode2 mode, int dst, int src, byte opacity) {
            // alphaBlended is read when apply runs, not when this field is initialised, so its
            // later declaration is fine. A fully transparent source therefore still returns dst
            // unchanged.
            return dst & 0xFF000000 | alphaBlended.apply(mode, dst, src, opacity) & 0xFFFFFF;
        }
    };
    // Leaves the destination untouched where the source is fully transparent.
    private static final BlendOperation alphaBlended = new BlendOperation() {
        @Override
        public int apply(BlendMode2 mode, int dst, int src, byte opacity) {
            // Only alpha 0 skips the blend; any other alpha, even 1, goes through blendPixel.
            if ((src & 0xFF000000) == 0) {
                return dst;
            } else {
                return mode.blendPixel(dst, src, opacity);
            }
        }
    };

    /**
     * Walks sourceBounds column by column and writes into target, whose rows are
     * targetBounds.getWidth() wide, so sourceBounds must lie inside targetBounds. Example: with
     * targetBounds at (0, 0), width 10, and sourceBounds at (3, 2), width 4, pixel (4, 3) reads
     * source index 1 + 1 * 4 = 5 and writes target index 4 + 3 * 10 = 34.
     */
    private static void blendRegion(int[] target, Rectangle targetBounds, int[] source, Rectangle sourceBounds, final long modeId, byte opacity, BlendOperation blendOp) {
        BlendMode2 mode = BlendModes.byId(modeId);
        final int right = sourceBounds.getRight();
        int top = sourceBounds.getTop();
        int bottom = sourceBounds.getBottom();
        for (int x = sourceBounds.getLeft(); x < right; x++) {
            for (int y = top; y < bottom; y++) {
                int targetIndex = x - targetBounds.getLeft() + (y - targetBounds.getTop()) * targetBounds.getWidth();
                int sourceIndex = x - sourceBounds.getLeft() + (y - top) * sourceBounds.getWidth();
                target[targetIndex] = blendOp.apply(mode, target[targetIndex], source[sourceIndex], opacity);
            }
        }
    }
}
