/*
 * Turns a LinearGradientBrush2 into AWT PaintContext objects. buildGradientSpec works out the
 * stops and colors from the brush's color blend, its blend factors or its two endpoint colors, and
 * each context builder rebuilds that spec on every call. createContext2 hands the spec to a
 * GradientContext and createLinearContext to an AWT LinearGradientPaint. createTransformedContext
 * renders the spec once into a bitmap tile and paints with that tile as a texture. Each builder
 * first combines the caller's transform with the brush's own transform.
 */
package com.belvovio.signature.internal.c.a.b.internal.gradient2;

import com.belvovio.signature.internal.drawing.geometry2.GraphicsHelper;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.core.render.base.internal.drawing4.PointF2;
import com.belvovio.signature.internal.core.render.base.internal.drawing4.RasterImage2;
import com.belvovio.signature.internal.drawing4.RectangleF2;
import com.belvovio.signature.internal.drawing4.RenderContext2;
import com.belvovio.signature.internal.drawing4.Size2;
import com.belvovio.signature.internal.drawing4.TextureBrush2;
import com.belvovio.signature.internal.c.a.b.internal.gradient.AffineMatrix;
import com.belvovio.signature.internal.c.a.b.internal.gradient.FloatPairBuffer;
import com.belvovio.signature.internal.c.a.b.internal.gradient.GradientStops;
import com.belvovio.signature.internal.c.a.b.internal.gradient.LinearGradientBrush2;

import java.awt.Color;
import java.awt.LinearGradientPaint;
import java.awt.MultipleGradientPaint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;

public class GradientPaintFactory {
    private static final int TILE_SIZE = 256;
    private final LinearGradientBrush2 source;

    public GradientPaintFactory(LinearGradientBrush2 source) {
        this.source = source;
    }

    public GradientSpec buildGradientSpec() {
        // Without a color blend or blend factors, the spec is a two-stop gradient from the first
        // to the second endpoint color.
        float[] positions = new float[]{0.0f, 1.0f};
        DrawingColor[] colors = this.source.getEndpointColors();
        DrawingColor first = colors[0];
        DrawingColor second = colors[1];
        FloatPairBuffer blend = this.source.getBlend();
        // A color blend with at least one color takes priority over blend factors.
        GradientStops colorBlend = this.source.hasColorBlend() ? this.source.getColorBlend() : null;
        if (colorBlend != null && colorBlend.getColors() != null && colorBlend.getColors().length > 0) {
            positions = new float[colorBlend.getPositions().length];
            colors = new DrawingColor[colorBlend.getColors().length];
            for (int i = 0; i < colorBlend.getPositions().length; ++i) {
                positions[i] = colorBlend.getPositions()[i];
            }
            for (int i = 0; i < colorBlend.getColors().length; ++i) {
                DrawingColor current;
                // Gamma is applied to color blend stops only when blend factors are not set and
                // the brush is gamma corrected.
                if (!this.source.isBlendSet() && this.source.isGammaCorrected()) {
                    int argb = GraphicsHelper.applyDefaultGamma(colorBlend.getColors()[i].getArgbInt());
                    current = DrawingColor.fromArgbInt(argb);
                } else {
                    current = colorBlend.getColors()[i];
                }
                colors[i] = current;
            }
        } else if (this.source.isBlendSet() && blend != null) {
            // Positions come from the blend's first values, and color factors come from its second
            // values.
            positions = new float[blend.getFirstValues().length];
            colors = new DrawingColor[blend.getSecondValues().length];
            for (int i = 0; i < blend.getFirstValues().length; ++i) {
                positions[i] = blend.getFirstValues()[i];
            }
            // stops alternate between interpolating from the second and from the first color
            boolean alt = false;
            // Per-channel differences from the first to the second color, used to interpolate each
            // stop.
            float da = (float)(second.getAlpha() & 0xFF) - (float)(first.getAlpha() & 0xFF);
            float dr = (float)(second.getRed() & 0xFF) - (float)(first.getRed() & 0xFF);
            float dg = (float)(second.getGreen() & 0xFF) - (float)(first.getGreen() & 0xFF);
            float db = (float)(second.getBlue() & 0xFF) - (float)(first.getBlue() & 0xFF);
            for (int i = 0; i < blend.getSecondValues().length; ++i) {
                float p = blend.getSecondValues()[i];
                try {
                    // Both branches work out to first + d * p, because second - d * (1 - p) equals
                    // it. With red 0 and 200 and p = 0.25, each branch yields 50; only the float
                    // rounding path differs.
                    colors[i] = alt ? DrawingColor.fromArgb((int)((float)(first.getAlpha() & 0xFF) + da * p), (int)((float)(first.getRed() & 0xFF) + dr * p), (int)((float)(first.getGreen() & 0xFF) + dg * p), (int)((float)(first.getBlue() & 0xFF) + db * p)) : DrawingColor.fromArgb((int)((float)(second.getAlpha() & 0xFF) - da * (1.0f - p)), (int)((float)(second.getRed() & 0xFF) - dr * (1.0f - p)), (int)((float)(second.getGreen() & 0xFF) - dg * (1.0f - p)), (int)((float)(second.getBlue() & 0xFF) - db * (1.0f - p)));
                }
                catch (Exception e) {
                    // the stop keeps no color when it can't be built
                }
                alt = !alt;
            }
        }
        PointF2 start = this.source.getStartPoint();
        PointF2 end = this.source.getEndPoint();
        // The start and end points are taken directly from the brush.
        return new GradientSpec(start, end, positions, colors, this.source.getWrapMode(), this.source.isGammaCorrected());
    }

    public PaintContext createContext2(AffineTransform xform) {
        // Copying xform keeps the caller's transform unchanged when the brush transform is
        // appended.
        AffineMatrix outerTransform = AffineMatrix.wrap(new AffineTransform(xform));
        outerTransform.append(this.source.getTransform());
        return new GradientContext(outerTransform, this.buildGradientSpec());
    }

    public PaintContext createTransformedContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds, AffineTransform xform, RenderingHints hints) {
        AffineMatrix outerTransform = AffineMatrix.wrap(new AffineTransform(xform));
        outerTransform.append(this.source.getTransform());
        GradientSpec spec = this.buildGradientSpec();
        // The second spec carries the same stops along with the brush's wrap mode and gamma flag.
        return this.renderTiledContext(cm, deviceBounds, userBounds, hints, outerTransform, new GradientSpec(spec.getStartPoint(), spec.getEndPoint(), spec.getPositions(), spec.getColors(), this.source.getWrapMode(), this.source.isGammaCorrected()));
    }

    public PaintContext createLinearContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds, AffineTransform xform, RenderingHints hints) {
        AffineMatrix outerTransform = AffineMatrix.wrap(new AffineTransform(xform));
        outerTransform.append(this.source.getTransform());
        GradientSpec spec = this.buildGradientSpec();
        Color[] colors = new Color[spec.getColors().length];
        for (int i = 0; i < colors.length; ++i) {
            colors[i] = spec.getColors()[i].toColor();
        }
        // The stops are passed in brush space, and the cycle method is REFLECT whatever the
        // brush's wrap mode is.
        LinearGradientPaint linearGradientPaint = new LinearGradientPaint(spec.getStartPoint().getX(), spec.getStartPoint().getY(), spec.getEndPoint().getX(), spec.getEndPoint().getY(), spec.getPositions(), colors, MultipleGradientPaint.CycleMethod.REFLECT);
        return linearGradientPaint.createContext(cm, deviceBounds, userBounds, outerTransform.getTransform(), hints);
    }

    private PaintContext renderTiledContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds, RenderingHints hints, AffineMatrix outerTransform, GradientSpec spec) {
        PointF2 start = this.source.getStartPoint();
        PointF2 end = this.source.getEndPoint();
        RectangleF2 bounds = RectangleF2.fromLTRB(start.getX(), start.getY(), end.getX(), end.getY());
        Size2 tileSize = this.computeTileSize(bounds);
        AffineMatrix tileTransform = this.computeTileTransform(bounds, tileSize);
        // The tile gradient runs corner to corner across the tile. The texture brush already
        // carries the full transform, so its context gets an identity transform.
        return this.createTileContext(this.renderTile(tileSize, new GradientSpec(new PointF2(0.0f, 0.0f), new PointF2((float)tileSize.getWidth(), (float)tileSize.getHeight()), spec.getPositions(), spec.getColors(), spec.getWrapMode(), spec.isGammaCorrected())), tileTransform, outerTransform).createContext(cm, deviceBounds, userBounds, new AffineTransform(), hints);
    }

    private Size2 computeTileSize(RectangleF2 bounds) {
        double tileWidth = 256.0;
        double tileHeight = 256.0;
        // Starts from a 256-pixel square, shortens one side to the gradient's aspect ratio, then
        // scales both sides down when the tile would cover more area than the gradient. For 100 by
        // 50, aspect 2 gives 256 by 128, and an area of 32768 over 5000 gives a factor of 6.5536
        // whose square root is 2.56, so the tile becomes 100 by 50.
        double gradientAspect = bounds.getWidth() / bounds.getHeight();
        if (gradientAspect > 1.0) {
            tileHeight /= gradientAspect;
        } else {
            tileWidth *= gradientAspect;
        }
        double maxTileArea = tileWidth * tileHeight;
        double gradientArea = bounds.getWidth() * bounds.getHeight();
        if (maxTileArea > gradientArea) {
            double scaleFactor = maxTileArea / gradientArea;
            tileWidth /= Math.sqrt(scaleFactor);
            tileHeight /= Math.sqrt(scaleFactor);
        }
        // Rounding is floored at 1 so the tile image always gets a usable size.
        return new Size2(Math.max(1, (int)Math.round(tileWidth)), Math.max(1, (int)Math.round(tileHeight)));
    }

    private AffineMatrix computeTileTransform(RectangleF2 bounds, Size2 tileSize) {
        // A single uniform scale, the longer tile side over the longer bounds side, so 1000 by 500
        // bounds with a 256 by 128 tile scale by 0.256. The translation moves the bounds origin to
        // zero.
        float scaleX = Math.max(tileSize.getWidth(), tileSize.getHeight()) / Math.max(bounds.getWidth(), bounds.getHeight());
        float translateX = -bounds.getX();
        float translateY = -bounds.getY();
        AffineMatrix result = new AffineMatrix();
        result.scale(scaleX, scaleX);
        result.translate(translateX, translateY);
        return result;
    }

    private RasterImage2 renderTile(Size2 tileSize, GradientSpec spec) {
        // Image type 2 is BufferedImage.TYPE_INT_ARGB, so stop colors keep their alpha.
        RasterImage2 tileImage = RasterImage2.create(new BufferedImage(tileSize.getWidth(), tileSize.getHeight(), 2));
        RenderContext2 rc = RenderContext2.forRasterImage(tileImage);
        rc.getGraphics3().setPaint(new GradientSpecPaint(spec));
        rc.getGraphics3().fill(new Rectangle(0, 0, tileSize.getWidth(), tileSize.getHeight()));
        return tileImage;
    }

    private TextureBrush2 createTileContext(RasterImage2 tileImage, AffineMatrix tileTransform, AffineMatrix outerTransform) {
        // Works on a copy so the tile transform passed in is not inverted in place.
        AffineMatrix paintTransform = tileTransform.copy();
        // The inverse maps tile pixels back to gradient space, and the outer transform is then
        // combined in.
        paintTransform.invert();
        paintTransform.multiplyMatrix(outerTransform, 1);
        // The tile repeats according to the brush's wrap mode.
        TextureBrush2 brush = new TextureBrush2(tileImage, this.source.getWrapMode());
        brush.setTransform11(paintTransform);
        return brush;
    }
}
