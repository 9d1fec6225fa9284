/*
 * Fills device rectangles pixel by pixel with the colors of a path gradient brush. The constructor
 * transforms the brush center by the given matrix and derives per-point colors from the brush's
 * surround colors. It loads those into a hit tester and picks one color mapping from the brush's
 * blend and color settings. getRaster then maps each device pixel through the brush's wrap,
 * hit-tests it and writes the mapped color as ARGB. One writable raster per context is reused
 * between calls, and a single static weak slot lets a disposed context hand its raster to the next
 * one.
 */
package com.belvovio.signature.internal.c.a.s.internal.pathgradient;

import com.belvovio.signature.internal.c.a.s.internal.points.GeometryUtil;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Blend2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.PathData;
import com.belvovio.signature.internal.c.a.s.internal.geometry.PathGradientBrush2;
import com.belvovio.signature.internal.gradient4.BezierColorMapper;
import com.belvovio.signature.internal.gradient4.ColorMapping;
import com.belvovio.signature.internal.gradient4.ContourColorMapper;
import com.belvovio.signature.internal.gradient4.FlatRadialColorMapper;
import com.belvovio.signature.internal.gradient4.GradientColorInterpolator;
import com.belvovio.signature.internal.gradient4.LinearPathColorMapper;
import com.belvovio.signature.internal.gradient4.PathColorMapper;
import com.belvovio.signature.internal.gradient4.RadialGradientMapper;
import com.belvovio.signature.internal.gradient4.TriangleColorMapper;
import com.belvovio.signature.internal.gradient4.TriangularColorInterpolator;
import com.belvovio.signature.internal.c.a.s.internal.brushwrap.BrushWrapper;
import com.belvovio.signature.internal.c.a.s.internal.sampling.HitTester;
import com.belvovio.signature.internal.compat.ported.shared.internal.outlines.Outline;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2;

import java.awt.PaintContext;
import java.awt.image.ColorModel;
import java.awt.image.DataBufferInt;
import java.awt.image.Raster;
import java.awt.image.SinglePixelPackedSampleModel;
import java.awt.image.WritableRaster;
import java.lang.ref.WeakReference;

/**
 * Implements the AWT paint context directly, so Java2D calls getRaster for each tile of a fill and
 * dispose when the fill ends.
 */
public class RasterPaintContext implements PaintContext {
    protected ColorModel colorModel;
    /**
     * Color model recorded with the raster in the static slot; obtainRaster reuses that raster
     * only when the requesting model is this same instance.
     */
    private static ColorModel sharedColorModel;
    /**
     * Shared slot for a raster left by a disposed context; being weak, the collector may clear it
     * at any time.
     */
    protected static WeakReference<WritableRaster> cachedRaster;
    protected WritableRaster raster;
    private PathGradientBrush2 source;
    private GraphicsPath2 clip;
    private PathData segments;
    private PointF2 origin;
    private final boolean multiColor;
    private final boolean translated;
    private final Outline colorSampler;
    private final BrushWrapper mapper;
    private final ColorMapping sampleStrategy;
    /**
     * One color per point of the clip path's data, built by buildColorArray.
     */
    private ColorValue[] colors;

    /**
     * Order matters: segments must exist before colors, and the multi-color and translated flags
     * and the colors must be set before the hit tester is loaded and the sampler is chosen.
     */
    RasterPaintContext(PathGradientBrush2 brush, Matrix2 matrix, GraphicsPath2 clipPath) {
        this.source = brush;
        this.clip = clipPath;
        this.segments = this.clip.getPathData();
        this.origin = GeometryUtil.transformPoint(brush.getCenterPoint(), matrix);
        this.multiColor = this.hasVaryingColors(this.source);
        this.translated = this.isTranslated();
        this.colors = this.buildColorArray(this.source, this.segments);
        this.colorSampler = new HitTester();
        this.colorSampler.load(this.segments, this.origin, this.source.getFocusScales(), this.multiColor, this.translated, this.colors);
        this.mapper = new BrushWrapper(brush, matrix);
        this.sampleStrategy = this.createSampler();
        this.colorModel = ColorModel.getRGBdefault();
    }

    @Override
    public Raster getRaster(int x, int y, int width, int height) {
        WritableRaster target = this.raster;
        // A raster from an earlier call is reused when it is at least as wide and tall as this
        // request, so it may be larger than asked for.
        if (target == null || target.getWidth() < width || target.getHeight() < height) {
            target = obtainRaster(this.colorModel, width, height);
            this.raster = target;
        }
        // direct buffer
        DataBufferInt dataBuffer = (DataBufferInt) target.getDataBuffer();
        int[] data = dataBuffer.getData(0);
        int offset = dataBuffer.getOffset();
        // The raster may be wider than the request, so the unused end of each row is skipped; e.g.
        // a stride of 100 with width 60 skips 40 ints after every row.
        int scanlineGap = ((SinglePixelPackedSampleModel) target.getSampleModel()).getScanlineStride() - width;
        PointF2 point = new PointF2();
        for (int row = 0; row < height; ++row) {
            for (int col = 0; col < width; ++col) {
                point.setX(x + col);
                point.setY(y + row);
                // Each pixel is sampled at its device coordinate, the tile origin plus the column
                // and row.
                ColorValue color = this.samplePixel(point);
                data[offset++] = color.toArgb();
            }
            offset += scanlineGap;
        }
        return target;
    }

    /**
     * Hands out the cached raster only if the model matches the one recorded with it and it is big
     * enough. It then clears the slot so two contexts never share one raster. Otherwise a new
     * raster of exactly the requested size is made.
     */
    private static synchronized WritableRaster obtainRaster(ColorModel model, int width, int height) {
        if (model == sharedColorModel && cachedRaster != null) {
            WritableRaster cached = cachedRaster.get();
            if (cached != null && cached.getWidth() >= width && cached.getHeight() >= height) {
                cachedRaster = null;
                return cached;
            }
        }
        return model.createCompatibleWritableRaster(width, height);
    }

    /**
     * Stores a released raster in the static slot unless the slot already holds a live raster that
     * is at least as good. The new one replaces it only if it is larger in some dimension and also
     * larger in area. E.g. with 64x64 cached, a 128x32 raster is wider but has the same 4096-pixel
     * area, so the cached one is kept.
     */
    private static synchronized void recycleRaster(ColorModel model, WritableRaster raster) {
        if (cachedRaster != null) {
            WritableRaster cached = cachedRaster.get();
            if (cached != null) {
                int cachedWidth = cached.getWidth();
                int cachedHeight = cached.getHeight();
                int newWidth = raster.getWidth();
                int newHeight = raster.getHeight();
                int outcome;
                if ((cachedWidth < newWidth || cachedHeight < newHeight) && cachedWidth * cachedHeight < newWidth * newHeight) {
                    outcome = 2;
                } else {
                    outcome = 1;
                }
                if (outcome == 1) {
                    return;
                }
            }
        }
        sharedColorModel = model;
        cachedRaster = new WeakReference<>(raster);
    }

    @Override
    public final void dispose() {
        // The raster is released only once; clearing the field stops a later getRaster on this
        // context from writing into a raster another context may now own.
        if (this.raster != null) {
            recycleRaster(this.colorModel, this.raster);
            this.raster = null;
        }
    }

    @Override
    public ColorModel getColorModel() {
        return this.colorModel;
    }

    /**
     * The point is first mapped through the brush wrapper, and both hit testing and color mapping
     * use the mapped coordinates. A miss, or a null from the mapping, yields fully transparent 0.
     */
    private ColorValue samplePixel(PointF2 point) {
        PointF2 mapped = this.mapper.applyWrap(point);
        com.belvovio.signature.internal.c.a.s.internal.hits.HitResult hit = this.colorSampler.hitTest(mapped.getX(), mapped.getY());
        if (hit == null) {
            return ColorValue.fromArgb(0);
        }
        ColorValue color = this.sampleStrategy.mapColor(mapped.getX(), mapped.getY(), hit);
        return color != null ? color : ColorValue.fromArgb(0);
    }

    /**
     * True as soon as two neighbouring surround colors differ; with zero or one surround color the
     * loop does not run and the result is false.
     */
    private boolean hasVaryingColors(PathGradientBrush2 brush) {
        ColorValue[] surround = brush.getSurroundColors();
        int length = surround.length;
        for (int i = 0; i < length - 1; ++i) {
            if (!surround[i].equals(surround[i + 1])) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when either focus scale is non-zero.
     */
    private boolean isTranslated() {
        return this.source.getFocusScales().getX() != 0.0f || this.source.getFocusScales().getY() != 0.0f;
    }

    /**
     * Gives each path point a color: points past the end of the surround array repeat its last
     * entry. E.g. 3 surround colors and 5 points give c0, c1, c2, c2, c2.
     */
    private ColorValue[] buildColorArray(PathGradientBrush2 brush, PathData path) {
        ColorValue[] result = new ColorValue[path.getPoints().length];
        ColorValue[] surround = brush.getSurroundColors();
        int length = surround.length;
        for (int i = 0; i < result.length; ++i) {
            if (i < length) {
                result[i] = surround[i];
            } else {
                result[i] = result[length - 1];
            }
        }
        return result;
    }

    /**
     * Picks one of nine mappers. The first split is on the blend: none, a single position 1.0 with
     * factor 0.0, or any other blend. Within each case multi-color wins over translated focus
     * scales, and the plain mapper is used otherwise.
     */
    private ColorMapping createSampler() {
        Blend2 blend = this.source.getBlend();
        if (blend == null) {
            if (this.multiColor) {
                return new FlatRadialColorMapper(this.source);
            }
            if (this.translated) {
                return new GradientColorInterpolator(this.source);
            }
            return new RadialGradientMapper(this.source);
        }
        float[] positions = blend.getPositions();
        float[] factors = blend.getFactors();
        if (positions.length == 1 && positions[0] == 1.0f && factors.length == 1 && factors[0] == 0.0f) {
            if (this.multiColor) {
                return new TriangularColorInterpolator(this.source);
            }
            if (this.translated) {
                return new ContourColorMapper(this.source);
            }
            return new BezierColorMapper(this.source, this.colors);
        }
        if (this.multiColor) {
            return new TriangleColorMapper(this.source);
        }
        if (this.translated) {
            return new LinearPathColorMapper(this.source);
        }
        return new PathColorMapper(this.source);
    }
}
