/*
 * Converts a brush description into a drawing paint object, choosing the concrete paint from the
 * brush's integer type code. createBrush casts the brush to the class that matches its code and
 * hands it to one builder per kind. The builders copy colors, transforms and wrap modes onto the
 * new paint. Color stop lists go through createColorStops, which rescales every offset when any of
 * them lies outside 0..1. The image path builds a GraphicsState from the brush's color pairs and
 * optional focus, and passes it to a TextureBrush2 together with the image and its source
 * rectangle.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fonts2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing6.ClipHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.HatchBrush;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.PointBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.SegmentCollection;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.ShapeStroke;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.AbstractPaint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.ImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SolidBrush2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.TextureBrush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Brush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.ColorBlend;
import com.belvovio.signature.internal.core.internal.foundation.drawing.ColorStop;
import com.belvovio.signature.internal.core.internal.foundation.drawing.GradientBrush;
import com.belvovio.signature.internal.core.internal.foundation.drawing.GradientStop;
import com.belvovio.signature.internal.core.internal.foundation.drawing.ImageElement;
import com.belvovio.signature.internal.core.internal.foundation.drawing.PatternBrush;
import com.belvovio.signature.internal.core.internal.foundation.drawing.SolidColorBrush;
import com.belvovio.signature.internal.c.a.pd.internal.geometry7.GeometryPathVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ColorMatrix2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ColorPair;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.GraphicsState;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class BrushFactory
{
    /**
     * Every member is static, so the private constructor keeps the class from being instantiated.
     */
    private BrushFactory()
    {
    }

    public static AbstractPaint createBrush(Brush2 brush)
    {
        // Delegates with useFocus set to true, so by default a set focus value is applied to the
        // image brush.
        return createBrush(brush, true);
    }

    /**
     * @param useFocus whether the focus value of an image brush is applied
     */
    public static AbstractPaint createBrush(Brush2 brush, boolean useFocus)
    {
        // Each case casts the brush to the class for its code, so a brush whose class does not
        // match its code throws ClassCastException; codes 4, 6 and above, and negatives fall to
        // the default and throw.
        switch (brush.getBrushType())
        {
            case 1:
                return createHatchBrush((PatternBrush) brush);
            case 2:
                return createPathBrush((ImageElement) brush, useFocus);
            case 3:
                return createLinearBrush((ColorStop) brush);
            case 0:
                return createSolidBrush((SolidColorBrush) brush);
            case 5:
                return createImageBrush((GradientBrush) brush);
            default:
                throw new InvalidOperationException2("Unknown brush type.");
        }
    }

    private static AbstractPaint createImageBrush(GradientBrush gradientBrush)
    {
        // The geometry is walked by a GeometryPathVisitor, and the path it collects is the shape
        // the ShapeStroke is built on.
        GeometryPathVisitor visitor = new GeometryPathVisitor();
        gradientBrush.getGeometry().accept(visitor);
        ShapeStroke texture = new ShapeStroke(visitor.getPath());
        texture.setStops(gradientBrush.getFillInfo().getValues());
        texture.setRotation(GeometryConverter.formatFloat4(gradientBrush.getTransform()));
        // The brush's wrap mode is passed to setScale on the ShapeStroke.
        texture.setScale(gradientBrush.getWrapMode());

        // Without a stop array no clip brush is set, and ShapeStroke keeps whatever it has by
        // default.
        if (gradientBrush.getStops() != null)
        {
            texture.setClipBrush(createColorStops(gradientBrush, true));
        }

        return texture;
    }

    private static AbstractPaint createLinearBrush(ColorStop colorStop)
    {
        ClipHelper linearBrush;

        // The two-value constructor is used only when both the start and end values are non-empty;
        // otherwise the gradient is built from the frame rectangle, the angle and the scaled flag.
        if (!colorStop.getStartValue().isEmpty() && !colorStop.getEndValue().isEmpty())
        {
            linearBrush = new ClipHelper(colorStop.getStartValue().getValue(), colorStop.getEndValue().getValue(),
                colorStop.getStartColor().toNativeColor().getNativeValue(),
                colorStop.getEndColor().toNativeColor().getNativeValue());
        }
        else
        {
            Rectangle2 rect = colorStop.getBrushInfo().getFrame();

            // a zero width is replaced by 1
            if (FloatUtil.areEqual(rect.getWidth(), 0.0F))
            {
                // This keeps the rectangle from collapsing on that axis: a 0 x 20 frame becomes 1
                // x 20 before the ClipHelper is built.
                rect.setWidth(1.0F);
            }

            // a zero height is replaced by 1
            if (FloatUtil.areEqual(rect.getHeight(), 0.0F))
            {
                rect.setHeight(1.0F);
            }

            linearBrush = new ClipHelper(rect, colorStop.getStartColor().toNativeColor().getNativeValue(),
                colorStop.getEndColor().toNativeColor().getNativeValue(),
                (float) colorStop.getAngleDegrees(), colorStop.isScaled());
        }

        linearBrush.setRotation(GeometryConverter.formatFloat4(colorStop.getTransform()));

        // Wrap mode 4 is not passed on, so the ClipHelper keeps its own wrap mode in that case.
        if (colorStop.getWrapMode() != 4)
            linearBrush.setWrapMode(colorStop.getWrapMode());

        // A blend is attached only when a Ys array exists, and it carries both the Ys and the Xs
        // arrays.
        if (colorStop.getYs() != null)
            linearBrush.setBlend(createGradientBrush(colorStop));

        if (colorStop.getStops() != null)
            linearBrush.setClipBrush(createColorStops(colorStop, false));

        return linearBrush;
    }

    /**
     * Fills two parallel arrays, colors[i] and offsets[i], from stop i, then swaps in rescaled
     * offsets when any raw offset lies outside 0..1.
     */
    private static SegmentCollection createColorStops(ColorBlend blend, boolean fixOffset)
    {
        Color3[] colors = (Color3[]) ArrayHelper.toArray(ArrayHelper.createArray(TypeConverter.getType(Color3.class),
            blend.getStops().length));
        float[] offsets = new float[blend.getStops().length];

        for (int i = 0; i < blend.getStops().length; i++)
        {
            // Each stop's native color is copied into the element colors[i] that was allocated
            // beforehand.
            blend.getStops()[i].getColor().toNativeColor().copyTo(colors[i]);
            offsets[i] = blend.getStops()[i].getOffset();
        }

        if (hasOutOfRangeOffsets(blend.getStops()))
        {
            offsets = normalizeOffsets(blend.getStops());
        }

        SegmentCollection segments = new SegmentCollection();
        segments.setSegments(colors);
        segments.setFloats(offsets);

        return segments;
    }

    /**
     * Stops at the first offset below 0 or above 1; an empty stop array yields false.
     */
    private static boolean hasOutOfRangeOffsets(GradientStop[] blendStops)
    {
        boolean hasOutOfRangeOffsets = false;

        for (GradientStop stop : blendStops)
        {
            if (stop.getOffset() < 0 || stop.getOffset() > 1)
            {
                hasOutOfRangeOffsets = true;
            }

            if (hasOutOfRangeOffsets)
            {
                break;
            }
        }
        return hasOutOfRangeOffsets;
    }

    /**
     * Divides each offset by the number of stops and then forces the last one to 1, e.g. offsets
     * {-0.5, 0.5, 2} with three stops become {-0.1667, 0.1667, 1}; an empty array gives an empty
     * result.
     */
    private static float[] normalizeOffsets(GradientStop[] blendStops)
    {
        float[] offsets = new float[blendStops.length];

        for (int i = 0; i < blendStops.length; i++)
        {
            offsets[i] = blendStops[i].getOffset() / blendStops.length;

            if (i == blendStops.length - 1)
            {
                offsets[i] = 1;
            }
        }
        return offsets;
    }

    /**
     * Copies the Ys and Xs arrays from the blend into a new PointBuffer, with no check or change
     * to their values.
     */
    private static PointBuffer createGradientBrush(ColorBlend blend)
    {
        PointBuffer buffer = new PointBuffer();
        buffer.setYs(blend.getYs());
        buffer.setXs(blend.getXs());

        return buffer;
    }

    private static AbstractPaint createPathBrush(ImageElement brush, boolean useFocus)
    {
        // The state collects the color remapping and the optional focus matrix before the texture
        // brush is created.
        GraphicsState state = new GraphicsState();

        applyColorBlend(brush, state);
        if (useFocus)
        {
            applyFocusScales(brush, state);
        }

        ImageBase image = brush.getImage();

        // getFrame is called on the resolved rectangle, so either the brush area or the full image
        // bounds becomes the texture's source frame.
        Rectangle2 rect = resolveRectangle(brush, image).getFrame();

        TextureBrush2 textureBrush = new TextureBrush2(image, rect.getFrame(), state);
        textureBrush.setTransform(GeometryConverter.formatFloat4(brush.getTransform()));
        textureBrush.setWrapMode(brush.getWrapMode());

        return textureBrush;
    }

    /**
     * Colors are read in consecutive pairs, so an odd count drops the last one; e.g. five colors
     * give pairs (0,1) and (2,3), and index 4 is ignored. A null color array leaves the state
     * without color pairs.
     */
    private static void applyColorBlend(ImageElement brush, GraphicsState state)
    {
        if (brush.getColors() == null)
        {
            return;
        }

        ColorPair[] pairs = new ColorPair[brush.getColors().length / 2];

        for (int i = 0; i < pairs.length; i++)
        {
            ColorPair pair = new ColorPair();
            pair.setFirst(brush.getColors()[i * 2].toNativeColor().getNativeValue());
            pair.setSecond(brush.getColors()[i * 2 + 1].toNativeColor().getNativeValue());

            pairs[i] = pair;
        }

        state.setColorPairs(pairs);
    }

    private static void applyFocusScales(ImageElement brush, GraphicsState state)
    {
        // -Float.MAX_VALUE marks an unset focus
        if (brush.getFocus() == -Float.MAX_VALUE)
        {
            return;
        }

        // The focus value goes into matrix element (3,3), and the matrix is stored in the state
        // with the arguments 0 and 1.
        ColorMatrix2 matrix = new ColorMatrix2();
        matrix.setValue(3, 3, brush.getFocus());
        state.setMatrixAt(matrix, 0, 1);
    }

    private static Rectangle2 resolveRectangle(ImageElement brush, ImageBase image)
    {
        // An area equal to Rectangle2.EMPTY is replaced by a rectangle at the origin as wide and
        // as high as the image.
        return Rectangle2.isEqual(brush.getArea(), Rectangle2.EMPTY)
            ? new Rectangle2(0.0f, 0.0f, image.getWidth29(), image.getHeight27())
            : brush.getArea();
    }

    private static AbstractPaint createSolidBrush(SolidColorBrush solidBrush)
    {
        return new SolidBrush2(solidBrush.getColor().toNativeColor().getNativeValue());
    }

    private static AbstractPaint createHatchBrush(PatternBrush patternBrush)
    {
        // The hatch style is passed on unchanged, with the fore color and back color converted to
        // native values.
        return new HatchBrush(patternBrush.getHatchStyle(), patternBrush.getForeColor().toNativeColor().getNativeValue(),
            patternBrush.getBackColor().toNativeColor().getNativeValue());
    }
}
