/*
 * Computes path-gradient colors pixel by pixel for Java2D painting and recycles the output raster
 * through a single static slot. The constructor turns the brush and the transformed path into a
 * triangle locator, a device-to-brush point mapper and a PixelMapper. The mapper is picked from
 * the brush's blend and its surround colors. getRaster fills a packed ARGB int raster by mapping
 * each device pixel, finding the triangle that contains it and asking the mapper for its color.
 * dispose returns the raster to the class-wide slot, where a later obtainRaster can reuse it if it
 * is large enough; both slot methods synchronize on the class.
 */
package com.belvovio.signature.internal.paint.context;

import com.belvovio.signature.internal.gradient2.CenterRadialMapper;
import com.belvovio.signature.internal.gradient2.CenterStopMapper;
import com.belvovio.signature.internal.gradient2.CenterSweepMapper;
import com.belvovio.signature.internal.gradient2.PixelMapper;
import com.belvovio.signature.internal.gradient2.RadialMapper;
import com.belvovio.signature.internal.gradient2.SegmentStopMapper;
import com.belvovio.signature.internal.gradient2.SweepMapper;
import com.belvovio.signature.internal.gradient2.TriangleBlendMapper;
import com.belvovio.signature.internal.gradient2.TriangleMapper;
import com.belvovio.signature.internal.gradient2.TriangleStopMapper;
import com.belvovio.signature.internal.c.a.b.internal.ddu.Triangle;
import com.belvovio.signature.internal.vendor.graphics.core.internal.hittest.DefaultTriangleLocator;
import com.belvovio.signature.internal.vendor.graphics.core.internal.hittest.TriangleLocator;
import com.belvovio.signature.internal.lib.system.core.internal.brush.PointMapper;
import com.belvovio.signature.internal.c.a.b.internal.gradient.AffineMatrix;
import com.belvovio.signature.internal.c.a.b.internal.gradient.FloatPairBuffer;
import com.belvovio.signature.internal.c.a.b.internal.gradient.GraphicsPath2;
import com.belvovio.signature.internal.c.a.b.internal.gradient.PathData;
import com.belvovio.signature.internal.c.a.b.internal.gradient.PathGradientBrush2;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.lib.shared.core.internal.geometry.GeometryUtil;

import java.awt.PaintContext;
import java.awt.image.ColorModel;
import java.awt.image.DataBufferInt;
import java.awt.image.Raster;
import java.awt.image.SinglePixelPackedSampleModel;
import java.awt.image.WritableRaster;
import java.lang.ref.WeakReference;

public class CachedPaintContext implements PaintContext {
    protected ColorModel colorModel;
    /**
     * cachedColorModel and cachedRaster form a one-entry cache shared by all instances; the
     * WeakReference lets the garbage collector reclaim a raster nobody is using.
     */
    private static ColorModel cachedColorModel;
    protected static WeakReference<WritableRaster> cachedRaster;
    /**
     * Per-instance raster, kept across getRaster calls until a larger request replaces it or
     * dispose hands it back.
     */
    protected WritableRaster raster;
    private PathGradientBrush2 paintSource;
    private GraphicsPath2 pattern;
    private PathData ranges;
    private PointF2 transform;
    /**
     * Together these two flags shape the triangle locator and decide which PixelMapper
     * createShader returns.
     */
    private final boolean hasVaryingColors;
    private final boolean hasOffset;
    private final TriangleLocator colorCalculator;
    private final PointMapper pointMapper;
    private final PixelMapper shader;
    /**
     * One color per path point, filled by buildStops.
     */
    private DrawingColor[] stops;

    /**
     * Field order matters: hasVaryingColors, hasOffset and stops are read by colorCalculator.build
     * and by createShader, so they must be set before those calls.
     */
    CachedPaintContext(PathGradientBrush2 brush, AffineMatrix matrix, GraphicsPath2 path) {
        this.paintSource = brush;
        this.pattern = path;
        this.ranges = this.pattern.getCache();
        // The center goes through the same matrix that PaintContextFactory also used to transform
        // path.
        this.transform = GeometryUtil.transformPoint(brush.getCenter(), matrix);
        this.hasVaryingColors = this.hasVaryingColors(this.paintSource);
        this.hasOffset = this.needsOffset();
        this.stops = this.buildStops(this.paintSource, this.ranges);
        this.colorCalculator = new DefaultTriangleLocator();
        this.colorCalculator.build(this.ranges, this.transform, this.paintSource.getFocusPoint(), this.hasVaryingColors, this.hasOffset, this.stops);
        this.pointMapper = new PointMapper(brush, matrix);
        this.shader = this.createShader();
        // getRGBdefault is a 32-bit packed ARGB DirectColorModel, so rasters created from it use a
        // DataBufferInt with a SinglePixelPackedSampleModel, which the casts in getRaster rely on.
        this.colorModel = ColorModel.getRGBdefault();
    }

    /**
     * Returns a raster whose pixel (0, 0) is device pixel (left, top); the raster may be larger
     * than width by height, and only that top-left region is written.
     */
    public Raster getRaster(int left, int top, int width, int height) {
        WritableRaster target = this.raster;
        // A raster that is missing, or too small in either dimension, is replaced; one at least as
        // large is reused as is.
        if (target == null || target.getWidth() < width || target.getHeight() < height) {
            target = obtainRaster(this.colorModel, width, height);
            this.raster = target;
        }
        DataBufferInt buffer = (DataBufferInt) target.getDataBuffer();
        int[] pixels = buffer.getData(0);
        int offset = buffer.getOffset();
        int scanlineStride = ((SinglePixelPackedSampleModel) target.getSampleModel()).getScanlineStride();
        // i is the unused tail of each row. Example: with a scanline stride of 100 and a width of
        // 60, 60 pixels are written, then index skips 40 to reach the start of the next row.
        int i = scanlineStride - width;
        int index = offset;
        // One PointF2 is reset for each pixel instead of being allocated per pixel.
        PointF2 point = new PointF2();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                point.setX(left + x);
                point.setY(top + y);
                DrawingColor color = this.sampleColor(point);
                pixels[index++] = color.getArgbInt();
            }
            index += i;
        }
        return target;
    }

    /**
     * Hands out the cached raster only if it was stored with this same ColorModel instance
     * (compared by reference) and covers width by height. Taking it clears the slot, so the next
     * caller cannot get the same raster until it is released again. Otherwise a new compatible
     * raster is allocated.
     */
    private static synchronized WritableRaster obtainRaster(ColorModel model, int width, int height) {
        if (model == cachedColorModel && cachedRaster != null) {
            WritableRaster cached = cachedRaster.get();
            if (cached != null && cached.getWidth() >= width && cached.getHeight() >= height) {
                cachedRaster = null;
                return cached;
            }
        }
        WritableRaster created = model.createCompatibleWritableRaster(width, height);
        return created;
    }

    /**
     * An empty or already-cleared slot always takes the released raster. Example: a cached 100x50
     * raster (area 5000) against a released 60x90 one (area 5400) passes neither test and is
     * replaced; a cached 200x30 one (area 6000) is kept because its area is larger, even though it
     * is shorter.
     */
    private static synchronized void releaseRaster(ColorModel model, WritableRaster released) {
        if (cachedRaster != null) {
            WritableRaster cached = cachedRaster.get();
            if (cached != null) {
                int cachedWidth = cached.getWidth();
                int cachedHeight = cached.getHeight();
                int cachedArea = cachedWidth * cachedHeight;
                int releasedWidth = released.getWidth();
                int releasedHeight = released.getHeight();
                int releasedArea = releasedWidth * releasedHeight;
                // Keep the cached raster when it is already at least as large.
                if (cachedWidth >= releasedWidth && cachedHeight >= releasedHeight || cachedArea >= releasedArea) {
                    return;
                }
            }
        }
        cachedColorModel = model;
        cachedRaster = new WeakReference<WritableRaster>(released);
    }

    /**
     * Clearing this.raster after the release stops this context from writing into a raster the
     * cache may give to another context; a second dispose call does nothing.
     */
    public final void dispose() {
        if (this.raster != null) {
            releaseRaster(this.colorModel, this.raster);
            this.raster = null;
        }
    }

    public ColorModel getColorModel() {
        return this.colorModel;
    }

    /**
     * Maps the device point into brush space, then finds the triangle that contains it. A point
     * outside every triangle, or one the shader returns null for, becomes fully transparent ARGB
     * 0.
     */
    private DrawingColor sampleColor(PointF2 devicePoint) {
        PointF2 point = this.pointMapper.mapPoint(devicePoint);
        Triangle triangle = this.colorCalculator.hitTest(point.getX(), point.getY());
        if (triangle == null) {
            return DrawingColor.fromArgbInt(0);
        }
        DrawingColor color = this.shader.colorAt(point.getX(), point.getY(), triangle);
        if (color != null) {
            return color;
        }
        return DrawingColor.fromArgbInt(0);
    }

    /**
     * Compares each surround color with the next one; arrays of length 0 or 1 never enter the loop
     * and give false. Example: [red, red, blue] returns true at i = 1.
     */
    private boolean hasVaryingColors(PathGradientBrush2 brush) {
        DrawingColor[] surrondColors = brush.getSurroundColors();
        for (int i = 0, len = surrondColors.length; i < len - 1; i++) {
            if (!surrondColors[i].equals(surrondColors[i + 1])) {
                return true;
            }
        }
        return false;
    }

    /**
     * True unless the focus point is exactly (0, 0); any nonzero x or y, however small, counts as
     * an offset.
     */
    private boolean needsOffset() {
        return this.paintSource.getFocusPoint().getX() != 0.0f || this.paintSource.getFocusPoint().getY() != 0.0f;
    }

    /**
     * Sizes the result to the path's point count and pads it with the last surround color.
     * Example: 5 points and surround colors [A, B] give [A, B, B, B, B]; surround colors beyond
     * the point count are ignored.
     */
    private DrawingColor[] buildStops(PathGradientBrush2 brush, PathData pathData) {
        DrawingColor[] stops = new DrawingColor[pathData.getPoints().length];
        DrawingColor[] surroundColors = brush.getSurroundColors();
        int colorLength = surroundColors.length;
        for (int i = 0; i < stops.length; i++) {
            if (i < colorLength) {
                stops[i] = surroundColors[i];
            } else {
                stops[i] = stops[colorLength - 1];
            }
        }
        return stops;
    }

    /**
     * Picks one of nine mappers in three groups, based on the blend: no blend, the single pair
     * checked below, or any other blend. Within each group, varying surround colors take priority
     * over an offset focus, and the last mapper covers the case with neither. Only RadialMapper
     * receives the padded stops.
     */
    private PixelMapper createShader() {
        FloatPairBuffer blend = this.paintSource.getBlend();
        if (blend == null) {
            if (this.hasVaryingColors) {
                return new TriangleStopMapper(this.paintSource);
            }
            if (this.hasOffset) {
                return new CenterStopMapper(this.paintSource);
            }
            return new SegmentStopMapper(this.paintSource);
        }
        float[] factors = blend.getSecondValues();
        float[] values = blend.getFirstValues();
        // Example: getSecondValues [1.0] with getFirstValues [0.0] takes this branch; [1.0] with
        // [0.5], or any array holding two entries, falls through to the blend mappers below.
        if (factors.length == 1 && factors[0] == 1.0f && values.length == 1 && values[0] == 0.0f) {
            if (this.hasVaryingColors) {
                return new TriangleMapper(this.paintSource);
            }
            if (this.hasOffset) {
                return new CenterRadialMapper(this.paintSource);
            }
            return new RadialMapper(this.paintSource, this.stops);
        }
        if (this.hasVaryingColors) {
            return new TriangleBlendMapper(this.paintSource);
        }
        if (this.hasOffset) {
            return new CenterSweepMapper(this.paintSource);
        }
        return new SweepMapper(this.paintSource);
    }
}
