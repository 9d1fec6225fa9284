/*
 * Draws a raster rendered from a stored image over a set of points, optionally with a shading.
 * applyToGraphics renders the colorSpace image into a RasterImage2. With no shading set it calls
 * the context's glyph-run drawing, otherwise its shading-run drawing with the converted shading;
 * both calls receive the converted points, the matrix rectangle and the fill rule. The rendered
 * raster is disposed in a finally block after either call.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render4.PointConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render4.RasterImageLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.RectangleConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.RasterImage2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ObjectRecord;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.core.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.converters3.EdgeConverter;

/**
 * Represents operation of drawing an image.
 */
public class DrawImageOperation extends ImageEffect {
    /**
     * Handed to the context as a converted rectangle; setMatrix writes into this instance through
     * CloneTo instead of replacing it.
     */
    private RectangleF2 matrix = new RectangleF2();

    private PointF2[] points;
    private Image2 colorSpace;
    /**
     * Passed unchanged as the fill argument of either context call.
     */
    private int fillRule;
    /**
     * When null, applyToGraphics takes the glyph-run branch; otherwise it is converted by
     * EdgeConverter and the shading-run branch is used.
     */
    private ObjectRecord shading;

    public ObjectRecord getShading() {
        return shading;
    }

    public void setShading(ObjectRecord value) {
        shading = value;
    }

    /**
     * Get fill rule.
     */
    public int getFillRule() {
        return fillRule;
    }

    public void setFillRule(int fillRule) {
        this.fillRule = fillRule;
    }

    public RectangleF2 getMatrix() {
        return matrix;
    }

    public void setMatrix(RectangleF2 value) {
        value.CloneTo(matrix);
    }

    /**
     * Gets or sets a list of points.
     */
    public PointF2[] getPoints() {
        return points;
    }

    /**
     * Stores the array reference itself, so later edits to the caller's array show up in the next
     * render.
     */
    public void setPoints(PointF2[] points) {
        this.points = points;
    }

    /**
     * Gets or sets a color space.
     */
    public Image2 getColorSpace() {
        return colorSpace;
    }

    public void setColorSpace(Image2 colorSpace) {
        this.colorSpace = colorSpace;
    }

    @Override
    protected void applyToGraphics(RasterImage3 image, Bitmap2 bitmap, GraphicsContext context) {
        final RasterImage2 imgGraphics =
                RasterImageLoader.renderRaster(colorSpace);

        try {
            if (shading == null) {
                context.drawGlyphRun(imgGraphics, PointConverter.toPoints(points),
                        RectangleConverter.toRectangle(matrix), fillRule);
            } else {
                context.drawShadingRun(imgGraphics, PointConverter.toPoints(points),
                        RectangleConverter
                                .toRectangle(matrix), fillRule,
                        EdgeConverter.convert(shading));
            }
        } finally {
            imgGraphics.dispose();
        }
    }
}
