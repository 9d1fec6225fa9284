/*
 * Blends pixels from a source onto a caller's ARGB buffer, only where the target rectangle
 * overlaps the stored source bounds. An image source is sampled through a RowHandlerAdapter into a
 * ShapeTransformState buffer. A PixelFilter source is asked to fill a fresh buffer itself. The
 * sampled flag, set only by the image-source constructors, chooses between these two paths. apply
 * prepares the source pixels, picks a per-pixel operation from useAlphaBlend, then combines each
 * overlapping pixel using the blend mode looked up from composite and the fixed opacity.
 */
package com.belvovio.signature.internal.c.a.a.g.psd;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.imaging.codec.blending.BlendMode2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageSource;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFilter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RegionProcessor;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RowHandlerAdapter;
import com.belvovio.signature.internal.c.a.a.g.raster2.ModeRegistry;
import com.belvovio.signature.internal.c.a.a.g.raster2.Pair;
import com.belvovio.signature.internal.vendor.imaging.drawing.system.BaseFilter;

public class AlphaBlendSource implements PixelFilter {
    private Rectangle2 sourceBounds = new Rectangle2();
    private PixelFilter source;
    private RowHandlerAdapter sampler;
    private boolean useAlphaBlend;
    /**
     * Mode key that blendRegion passes to ModeRegistry.forMode.
     */
    private long composite;
    private byte alpha;
    private boolean sampled;
    /**
     * Shifts where reading starts in the source: prepareSource adds it to the source-local
     * coordinates.
     */
    private Point2 offsetPoint = new Point2();

    public AlphaBlendSource(ImageSource imageSource, Rectangle2 bounds, long composite, byte alpha) {
        this(imageSource, bounds, composite, alpha, new Point2(), true);
    }

    public AlphaBlendSource(ImageSource imageSource, Rectangle2 bounds, long composite, byte alpha, Point2 offset) {
        this(imageSource, bounds, composite, alpha, offset, true);
    }

    public AlphaBlendSource(ImageSource imageSource, Rectangle2 bounds, long composite, byte alpha, Point2 offset, boolean useAlphaBlend) {
        bounds.copyTo(this.sourceBounds);
        offset.copyTo(this.offsetPoint);
        this.useAlphaBlend = useAlphaBlend;
        this.composite = composite;
        this.alpha = alpha;
        // Only this constructor sets sampled, so prepareSource casts source to ShapeTransformState
        // only when this constructor built it.
        this.sampled = true;
        this.source = new ShapeTransformState();
        // The adapter writes sampled rows into the ShapeTransformState held in source, and
        // prepareSource later returns that state's values.
        this.sampler = new RowHandlerAdapter(imageSource, this.source);
    }

    public AlphaBlendSource(PixelFilter source, Rectangle2 bounds, long composite, byte alpha) {
        this(source, bounds, composite, alpha, new Point2(), true);
    }

    public AlphaBlendSource(PixelFilter source, Rectangle2 bounds, long composite, byte alpha, Point2 offset) {
        this(source, bounds, composite, alpha, offset, true);
    }

    public AlphaBlendSource(PixelFilter source, Rectangle2 bounds, long composite, byte alpha, Point2 offset, boolean useAlphaBlend) {
        bounds.copyTo(this.sourceBounds);
        this.useAlphaBlend = useAlphaBlend;
        this.composite = composite;
        this.alpha = alpha;
        offset.copyTo(this.offsetPoint);
        this.source = source;
    }

    @Override
    public final void apply(Rectangle2 target, int[] pixels, Point2 start, Point2 end) {
        Rectangle2 intersection = Rectangle2.intersect(target, this.sourceBounds);
        Pair<int[], Rectangle2> prepared = this.prepareSource(target);
        BlendOperation blendOp;
        // With useAlphaBlend, the blended pixel replaces the destination, alpha included;
        // otherwise blendPixel keeps the destination alpha.
        if (this.useAlphaBlend) {
            blendOp = new BlendOperation() {
                @Override
				public int blend(BlendMode2 mode, int dst, int src, byte opacity) {
                    return blendOver(mode, dst, src, opacity);
                }
            };
        } else {
            blendOp = new BlendOperation() {
                @Override
				public int blend(BlendMode2 mode, int dst, int src, byte opacity) {
                    return blendPixel(mode, dst, src, opacity);
                }
            };
        }
        // Without an overlap nothing is written, and the buffer keeps its pixels.
        if (!intersection.isEmpty()) {
            this.blendRegion(pixels, target, prepared.getFirst(), prepared.getSecond(), this.composite, this.alpha, blendOp);
        }
    }

    private Pair<int[], Rectangle2> prepareSource(Rectangle2 target) {
        Rectangle2 intersection = Rectangle2.intersect(target, this.sourceBounds);
        // Moves the overlap into source-local coordinates and adds the offset; for example, source
        // left 100, target left 120 and offset x 5 give a sampled left of 25.
        Rectangle2 shifted = new Rectangle2(intersection.getLeft() - this.sourceBounds.getLeft() + this.offsetPoint.getX(), intersection.getTop() - this.sourceBounds.getTop() + this.offsetPoint.getY(), intersection.getWidth(), intersection.getHeight());
        // The blend writes at the overlap's own coordinates inside the target buffer.
        Rectangle2 clipped = new Rectangle2(intersection.getLeft(), intersection.getTop(), intersection.getWidth(), intersection.getHeight());
        if (this.sampled) {
            RegionProcessor.processRegion(shifted, this.sampler);
            return new Pair<int[], Rectangle2>(((ShapeTransformState) this.source).getValues(), clipped);
        } else {
            // Filter path: the buffer covers the whole target and is returned with the target
            // rectangle, so blendRegion walks every target pixel with equal source and destination
            // indices.
            final int[] pixels = new int[target.getWidth() * target.getHeight()];
            this.source.apply(target, pixels, new Point2(target.getLeft() + this.offsetPoint.getX(), target.getTop() + this.offsetPoint.getY()), new Point2(target.getRight() + this.offsetPoint.getX(), target.getBottom() + this.offsetPoint.getY()));
            return new Pair<int[], Rectangle2>(pixels, target);
        }
    }

    private void blendRegion(int[] pixels, Rectangle2 target, int[] sourcePixels, Rectangle2 sourceRect, long blendMode, byte opacity, BlendOperation blendOp) {
        BlendMode2 mode = ModeRegistry.forMode(blendMode);
        int right = sourceRect.getRight();
        int top = sourceRect.getTop();
        int bottom = sourceRect.getBottom();
        for (int left = sourceRect.getLeft(); left < right; left++) {
            for (int y = top; y < bottom; y++) {
                // Row-major index relative to the target's top-left corner; with target left 10,
                // top 20 and width 50, pixel (12, 21) lands at 2 + 1 * 50 = 52.
                int dstIndex = (left - target.getLeft()) + ((y - target.getTop()) * target.getWidth());
                // Same layout for the prepared source, measured from its own rectangle and width.
                int srcIndex = (left - sourceRect.getLeft()) + ((y - top) * sourceRect.getWidth());
                pixels[dstIndex] = blendOp.blend(mode, pixels[dstIndex], sourcePixels[srcIndex], opacity);
            }
        }
    }

    // Keeps the destination alpha and takes only the blended color channels.
    public static int blendPixel(BlendMode2 mode, int dst, int src, byte opacity) {
        return (dst & 0xff000000) | (blendOver(mode, dst, src, opacity) & 0x00ffffff);
    }

    public static int blendOver(BlendMode2 mode, int dst, int src, byte opacity) {
        // A fully transparent source pixel (top byte zero) leaves the destination unchanged, and
        // the mode is never called for it.
        if ((src >>> 24) == 0) return dst;
        return mode.blendPixel(dst, src, opacity);
    }

    /**
     * Lets the loop in blendRegion call a single method, whichever variant apply chose.
     */
    private static abstract class BlendOperation extends BaseFilter {
        public abstract int blend(BlendMode2 mode, int dst, int src, byte opacity);
    }
}
