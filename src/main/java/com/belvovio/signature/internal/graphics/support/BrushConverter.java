/*
 * Converts brush records into drawing brush objects by dispatching on the record's numeric brush
 * type to one converter per kind. Each converter builds the target brush from the record's colors,
 * geometry, transform and wrap mode. The two gradient converters share convertEffect for blend
 * factors and convertColorBlend for interpolation colors, and set each of these only when the
 * record supplies it. The texture converter first fills a GraphicsState through copyPathPoints and
 * copyPathMetrics, then passes that state to the TextureBrush2 constructor.
 */
package com.belvovio.signature.internal.graphics.support;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.Brush2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.RasterImage2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.SolidBrush2;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.TextureBrush2;
import com.belvovio.signature.internal.drawing9.BrushBase;
import com.belvovio.signature.internal.drawing9.GradientBrush;
import com.belvovio.signature.internal.drawing9.IndexedObjectRecord;
import com.belvovio.signature.internal.drawing9.LinearGradientBrush2;
import com.belvovio.signature.internal.c.a.s.internal.drawing9.PathGradientBrushRecord;
import com.belvovio.signature.internal.c.a.s.internal.drawing9.SolidBrushRecord;
import com.belvovio.signature.internal.c.a.s.internal.drawing9.TextureBrushRecord;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Blend2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.LinearGradient;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.PathBuffer;
import com.belvovio.signature.internal.c.a.s.internal.geometry.PathGradientBrush2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.ShapePaint;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DiagramNode;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.ColorPair;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.GraphicsState;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.TransformMatrix;
import com.belvovio.signature.internal.render.nodes.PathRenderer;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public class BrushConverter {
    /**
     * The type code must match the record's runtime class, or the cast throws ClassCastException.
     * Codes 0 to 4 select solid, hatch, texture, linear gradient and path gradient, and any other
     * code throws InvalidOperationException.
     */
    public static Brush2 convertBrush(BrushBase brush) {
        switch (brush.getBrushType()) {
            case 0:
                return convertSolidBrush((SolidBrushRecord) brush);

            case 1:
                return convertHatchBrush((IndexedObjectRecord) brush);

            case 2:
                return convertTextureBrush((TextureBrushRecord) brush);

            case 3:
                return convertLinearBrush((LinearGradientBrush2) brush);

            case 4:
                return convertPathGradientBrush((PathGradientBrushRecord) brush);

            default:
                throw new InvalidOperationException("Unknown brush type.");
        }
    }

    private static Brush2 convertPathGradientBrush(PathGradientBrushRecord brush) {
        // The record's path is rendered through a PathRenderer so that its builder supplies the
        // geometry the path gradient brush is built on.
        PathRenderer renderer = new PathRenderer();
        renderer.render((DiagramNode) brush.getPath());
        PathGradientBrush2 result = new PathGradientBrush2(renderer.getBuilder());
        result.setCenterPoint(brush.getCenterPoint().toPoint());
        // A missing focus color leaves the brush's center color at whatever PathGradientBrush2
        // sets by default.
        if (brush.getFocusColor() != null) {
            result.setCenterColor(brush.getFocusColor().getValue().toNativeColor());
        }

        result.setTransform(MatrixConverter.toInternalMatrix(brush.getTransform()));
        result.setWrapMode(brush.getWrapMode());
        if (brush.getBlendFactors() != null) {
            result.setBlend(convertEffect(brush));
        }

        if (brush.getColorBlend() != null) {
            result.setInterpolationColors(convertColorBlend(brush, true));
        }

        if (brush.getPresetColors() != null) {
            // Allocates a ColorValue array as long as the preset color list, then copies each
            // preset color into the slot with the same index; the filled array becomes the
            // surround colors.
            ColorValue[] colors = (ColorValue[]) SystemArray.unbox(SystemArray.createInstance(TypeHelper.getType(ColorValue.class), brush.getPresetColors().length));
            for (int i = 0; i < brush.getPresetColors().length; i++) {
                brush.getPresetColors()[i].getValue().copyTo(colors[i]);
            }

            result.setSurroundColors(colors);
        }

        return result;
    }

    /**
     * Picks one of three constructions. Explicit start and end points are used when both are
     * non-empty. Otherwise the rectangle and angle are used when both the rectangle's width and
     * height have a magnitude of at least 0.5. In the remaining case a line runs from the
     * rectangle's location to its opposite corner.
     */
    private static Brush2 convertLinearBrush(LinearGradientBrush2 brush) {
        LinearGradient atemp;
        if (!brush.getStartTransform().isEmpty() && !brush.getEndTransform().isEmpty()) {
            PointF2 from = brush.getStartTransform().toPoint();
            PointF2 into = brush.getEndTransform().toPoint();
            // coinciding end points would give a degenerate gradient
            if (MathUtil.abs(from.getX() - into.getX()) < 0.001f && MathUtil.abs(from.getY() - into.getY()) < 0.001f) {
                // Example: start (10, 10) and end (10.0005, 10) differ by less than 0.001 on both
                // axes, so the end becomes (10.1005, 10).
                into = new PointF2(into.getX() + .1f, into.getY());
            }

            // Every branch passes the end color before the start color to the LinearGradient
            // constructor.
            atemp = new LinearGradient(from.toPoint(), into.toPoint(), brush.getEndColor().getValue().toNativeColor(), brush.getStartColor().getValue().toNativeColor());
            // Only the point-based branch sets a gradient transform, and it sets a freshly
            // constructed Matrix2.
            atemp.setGradientTransform(new Matrix2());
        } else if (!(MathUtil.abs(brush.getRectangle().getHeight()) < .5) && !(MathUtil.abs(brush.getRectangle().getWidth()) < .5)) {
            atemp = new LinearGradient(
                    brush.getRectangle().toRectangle(),
                    brush.getEndColor().getValue().toNativeColor(),
                    brush.getStartColor().getValue().toNativeColor(),
                    (float) brush.getAngle(),
                    brush.getUseGammaCorrection());
        } else {
            PointF2 from = brush.getRectangle().getLocation().toPoint();
            // Example: location (2, 3) with width 0.4 and height 10 gives an end point of (2.4,
            // 13).
            PointF2 into = new PointF2(from.getX() + brush.getRectangle().getWidth(), from.getY() + brush.getRectangle().getHeight());

            atemp = new LinearGradient(from.toPoint(), into.toPoint(), brush.getEndColor().getValue().toNativeColor(), brush.getStartColor().getValue().toNativeColor());
        }

        // Transform and wrap mode are applied after the branch, so all three constructions receive
        // them.
        atemp.setTransform(MatrixConverter.toInternalMatrix(brush.getTransform()));
        atemp.setWrapMode(brush.getWrapMode());
        if (brush.getBlendFactors() != null) {
            atemp.setBlend(convertEffect(brush));
        }

        if (brush.getColorBlend() != null) {
            atemp.setInterpolationColors(convertColorBlend(brush, false));
        }

        return atemp;
    }

    // forPathGradient is not used by the conversion
    private static PathBuffer convertColorBlend(GradientBrush brush, boolean forPathGradient) {
        ColorValue[] colors = (ColorValue[]) SystemArray.unbox(SystemArray.createInstance(TypeHelper.getType(ColorValue.class), brush.getColorBlend().length));
        float[] positions = new float[brush.getColorBlend().length];
        for (int i = 0; i < brush.getColorBlend().length; i++) {
            brush.getColorBlend()[i].getValue().getValue().copyTo(colors[i]);
            positions[i] = brush.getColorBlend()[i].getPosition();
        }

        PathBuffer builder = new PathBuffer();
        builder.setPoints(colors);
        builder.setValues(positions);
        return builder;
    }

    /**
     * Factors and positions are passed through unchanged. Callers check only that the factors are
     * non-null, so null positions reach setPositions as they are.
     */
    private static Blend2 convertEffect(GradientBrush brush) {
        Blend2 result = new Blend2();
        result.assignFactors(brush.getBlendFactors());
        result.setPositions(brush.getBlendPositions());
        return result;
    }

    private static Brush2 convertTextureBrush(TextureBrushRecord brush) {
        // The state must be filled before the brush is constructed, because TextureBrush2 receives
        // it in its constructor.
        GraphicsState state = new GraphicsState();
        copyPathPoints(brush, state);
        copyPathMetrics(brush, state);
        RasterImage2 image = brush.getImageSource();
        // The tile bounds come from resolveBounds, which falls back to the whole image when the
        // record's rectangle is empty.
        RectangleF2 bounds = resolveBounds(brush, image).getBounds();
        TextureBrush2 result = new TextureBrush2(image, bounds.getBounds(), state);
        try {
            result.setTransform(MatrixConverter.toInternalMatrix(brush.getTransform()));
        } catch (RuntimeException ex) {
            // a transform that cannot be applied is ignored
        }

        result.setWrapMode(brush.getWrapMode());
        return result;
    }

    /**
     * Reads the color list as consecutive pairs. Integer division drops an odd trailing entry, so
     * 5 colors give 2 pairs and the fifth is ignored. In each pair the even-indexed color goes to
     * the second slot and the odd-indexed color to the first.
     */
    private static void copyPathPoints(TextureBrushRecord brush, GraphicsState state) {
        if (brush.getColors() == null) {
            return;
        }

        ColorPair[] stops = new ColorPair[brush.getColors().length / 2];
        for (int i = 0; i < stops.length; i++) {
            ColorPair pair = new ColorPair();
            pair.copySecondTo(brush.getColors()[i * 2].getValue().toNativeColor());
            pair.copyFirstTo(brush.getColors()[i * 2 + 1].getValue().toNativeColor());
            stops[i] = pair;
        }

        state.setStops(stops);
    }

    private static void copyPathMetrics(TextureBrushRecord brush, GraphicsState state) {
        // -Float.MAX_VALUE marks the absence of a value, and in that case the state is left
        // untouched.
        if (brush.getMinValue() == -Float.MAX_VALUE) {
            return;
        }

        TransformMatrix result = new TransformMatrix();
        // The value is stored at element (3, 3) of a new TransformMatrix, which the state then
        // holds at position (0, 1).
        result.setElement(3, 3, brush.getMinValue());
        state.setMatrixAt(result, 0, 1);
    }

    private static RectangleF2 resolveBounds(TextureBrushRecord brush, RasterImage2 image) {
        // An empty record rectangle means the whole image: for a 64 by 32 image the result is (0,
        // 0, 64, 32).
        return RectangleF2.isEqual(brush.getRectangle(), RectangleF2.Empty)
                ? new RectangleF2(0.0f, 0.0f, image.getWidth(), image.getHeight())
                : brush.getRectangle();
    }

    private static Brush2 convertHatchBrush(IndexedObjectRecord brush) {
        // The record's index is passed as the hatch style, and the second color is passed before
        // the first.
        return new ShapePaint(
                brush.getIndex(),
                brush.getSecond().getValue().toNativeColor(),
                brush.getFirst().getValue().toNativeColor());
    }

    private static Brush2 convertSolidBrush(SolidBrushRecord brush) {
        return new SolidBrush2(brush.getColor().getValue().toNativeColor());
    }
}
