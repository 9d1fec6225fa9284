/*
 * Turns an SVG linearGradient into a paint resource for a fill. It resolves the inherited
 * x1/y1/x2/y2 endpoints with a LengthResolver in bounding-box or user-space mode, and derives an
 * angle and a destination rectangle from them. It then builds the color stops through the base
 * class. For the pad spread method, the stops are compressed by padColorStops so the gradient
 * covers the whole box after transformation. The result is a Fill2 carrying stops, fill type,
 * pattern matrix and color-interpolation flag, a single-color Transform, or null when nothing is
 * to be painted.
 */
package com.belvovio.signature.internal.gradient3;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.svg.dom.SvgElement;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.PathBuffer;
import com.belvovio.signature.internal.c.a.s.internal.graphics4.Fill2;
import com.belvovio.signature.internal.c.a.s.internal.graphics4.ResourceBase;
import com.belvovio.signature.internal.c.a.s.internal.graphics4.Transform;
import com.belvovio.signature.internal.c.a.s.internal.svg.LengthResolver;
import com.belvovio.signature.internal.c.a.s.internal.svg.StyleRegistry;
import com.belvovio.signature.internal.c.a.s.internal.svg2.SvgLength;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

/**
 * Class LinearGradient.
 */

public class LinearGradient extends GradientElement {
    
    /**
     * Initializes a new instance of the LinearGradient class.
     */
    public LinearGradient() {
        tagName = "linearGradient";
    }
    
    /**
     * Gets the X1.
     *
     * @return The X1.
     */
    public final SvgLength getX1() {
        // Coordinates are inherited only from a parent that is itself a linear gradient. A radial
        // or other parent is ignored and the local default applies.
        if (!attributes.hasAttribute("x1") && (TypeHelper.cast(getParent4(), LinearGradient.class) != null)) {
            return ((LinearGradient) getParent4()).getX1();
        }
        
        return SvgLength.parse(attributes.getAttribute("x1"), SvgLength.of(0));
    }
    
    /**
     * Set the X1.
     *
     * @param value The X1.
     */
    public final void setX1(SvgLength value) {
        attributes.setAttribute("x1", value.toString());
    }
    
    /**
     * Gets the Y1.
     *
     * @return The Y1.
     */
    public final SvgLength getY1() {
        if (!attributes.hasAttribute("y1") && (TypeHelper.cast(getParent4(), LinearGradient.class) != null)) {
            return ((LinearGradient) getParent4()).getY1();
        }
        
        return SvgLength.parse(attributes.getAttribute("y1"), SvgLength.of(0));
    }
    
    /**
     * Set the Y1.
     *
     * @param value The Y1.
     */
    public final void setY1(SvgLength value) {
        attributes.setAttribute("y1", value.toString());
    }
    
    /**
     * Gets the X2.
     *
     * @return The X2.
     */
    public final SvgLength getX2() {
        if (!attributes.hasAttribute("x2") && (TypeHelper.cast(getParent4(), LinearGradient.class) != null)) {
            return ((LinearGradient) getParent4()).getX2();
        }
        
        // x2 defaults to 100% while the other endpoints default to 0, giving a left-to-right
        // horizontal gradient when nothing is set.
        return SvgLength.parse(attributes.getAttribute("x2"), SvgLength.percent(100));
    }
    
    /**
     * Set the X2.
     *
     * @param value The X2.
     */
    public final void setX2(SvgLength value) {
        attributes.setAttribute("x2", value.toString());
    }
    
    /**
     * Gets the Y2.
     *
     * @return The Y2.
     */
    public final SvgLength getY2() {
        if (!attributes.hasAttribute("y2") && (TypeHelper.cast(getParent4(), LinearGradient.class) != null)) {
            return ((LinearGradient) getParent4()).getY2();
        }
        
        return SvgLength.parse(attributes.getAttribute("y2"), SvgLength.of(0));
    }
    
    /**
     * Set the Y2.
     *
     * @param value The Y2.
     */
    public final void setY2(SvgLength value) {
        attributes.setAttribute("y2", value.toString());
    }
    
    /**
     * Creates the gradient paint.
     *
     * @param svgElement     The SVG element.
     * @param styleRegistry  The style registry.
     * @param lengthResolver The length resolver.
     * @param destination    The destination.
     * @param graphicsBox    The graphics box.
     * @param opacity        The opacity.
     * @return The paint resource, or null if nothing is to be painted.
     */
    public final ResourceBase createGradientPaint(SvgElement svgElement, StyleRegistry styleRegistry, LengthResolver lengthResolver, RectangleF2 destination, RectangleF2 graphicsBox, float opacity) {
        // The href chain is resolved first because every getter below may read inherited
        // attributes.
        loadHref(styleRegistry);
        RectangleF2 box = (isObjectBoundingUnits()) ? destination.copy() : graphicsBox.copy();
        
        // A zero-width or zero-height bounding box yields no paint in objectBoundingBox units.
        // This check only applies to those units; a zero graphics box is not rejected here.
        if (isObjectBoundingUnits() && ((destination.getWidth() == 0F) || (destination.getHeight() == 0F))) {
            return null;
        }
        
        // The resolver is shared, so its scale mode is switched only for the four endpoint
        // conversions and then put back.
        final int oldScaleMode = lengthResolver.scaleMode;
        lengthResolver.scaleMode = isObjectBoundingUnits() ? 1 : 0;
        float x1 = lengthResolver.convertLength(getX1(), "x", svgElement, box.getSize().copy());
        float y1 = lengthResolver.convertLength(getY1(), "y", svgElement, box.getSize().copy());
        float x2 = lengthResolver.convertLength(getX2(), "x", svgElement, box.getSize().copy());
        float y2 = lengthResolver.convertLength(getY2(), "y", svgElement, box.getSize().copy());
        lengthResolver.scaleMode = oldScaleMode;
        Matrix2 transform = createTransform(lengthResolver, box.getSize().copy());
        float angle = computeAngle(x1, x2, y1, y2);
        float width = x2 - x1;
        float height = y2 - y1;
        
        // A vertical or horizontal gradient would give a zero-sized destination side, so the box's
        // size on that axis is used instead. Negative spans are made positive because the
        // direction is carried by the angle.
        if (width == 0F) {
            width = box.getWidth();
        }
        else if (width < 0F) {
            width *= -1F;
        }
        
        if (height == 0F) {
            height = box.getHeight();
        }
        else if (height < 0F) {
            height *= -1F;
        }
        
        PathBuffer colorStops = buildColorStops(lengthResolver, box.copy(), opacity, false);

        if ((colorStops == null) || (colorStops.getPoints().length == 0)) return null;

        // If there is only one color, then just use a transform.
        if (colorStops.getPoints().length == 1)
            return new Transform(colorStops.getPoints()[0].copy()
        );
        
        // Spread code 0 is handled as padding. The stops are rescaled so the edge colors extend
        // across the whole box.
        boolean pad = getSpreadMethod() == 0;
        RectangleF2 dest = new RectangleF2(box.getX() + x1, box.getY() + y1, width, height);
        
        if (pad) {
            GraphicsPath2 path = new GraphicsPath2();
            path.addRectangle(dest.copy());
            path.transform(transform);
            RectangleF2 bounds = path.getBounds28().copy();
            // The scale is how much the transformed destination must grow to cover the box on its
            // tighter axis, e.g. box 100×50 and bounds 50×50 give max(2, 1) = 2.
            float bestScale = MathUtil.max(box.getWidth() / bounds.getWidth(), box.getHeight() / bounds.getHeight());
            // There is no shift for a vertical gradient (x1 == x2); otherwise the stops are moved
            // by x1.
            float shift = (x2 == x1) ? 0F : x1;
            colorStops = padColorStops(colorStops, box.copy(), shift, bestScale);
            // Once the shift is built into the stop offsets, the rectangle is moved back by x1 and
            // enlarged by the same scale.
            dest.setX(dest.getX() - x1);
            dest.setWidth(dest.getWidth() * bestScale);
            dest.setHeight(dest.getHeight() * bestScale);
        }
        
        // When x2 and y2 have equal raw values but x2 resolves larger, the axes are swapped in
        // computeAngle. For example, x2 = 200 and y2 = 100 give atan2(200, 100) ≈ 63.4° instead of
        // 26.6°.
        if (isObjectBoundingUnits() && (getX2().getValue() == getY2().getValue()) && (x2 > y2)) {
            angle = computeAngle(0F, y2, 0F, x2);
        }

        // handle a transform on a non-square surface
        if (isObjectBoundingUnits() && !transform.isIdentity() && (MathUtil.abs(box.getWidth() - box.getHeight()) > 0.01)) {
            angle = computeAngle(0F, box.getHeight(), 0F, box.getWidth());
        }

        // The angle goes into the fill only when there is no transform. Otherwise the fill gets 0
        // and the rotation is applied to its pattern matrix below.
        Fill2 fill = new Fill2(dest.copy(), ColorValue.getDefault().copy(), ColorValue.getDefault().copy(), transform.isIdentity() ? angle : 0F);
        fill.setGradientStops(colorStops);
        
        // Spread code 2 maps to fill type 0; every other spread method, including pad, maps to
        // fill type 3.
        switch (getSpreadMethod()) {
            case 2:
                fill.setFillType(0);
                break;
            default:
                fill.setFillType(3);
                break;
        }
        
        Matrix2 matrix = fill.getFillPattern();
        matrix.append(transform);
        // The rotation follows the appended transform, mirroring the angle-0 choice made when the
        // fill was created.
        if (!transform.isIdentity()) matrix.rotate9(angle);

        fill.setFillPattern(matrix);
        // Only an exact "linearRGB" value (after normalization) turns on linear RGB interpolation.
        fill.setLinearRgb("linearRGB".equals(getColorInterpolation()));
        return fill;
    }
    
    /**
     * Pads the color stops.
     *
     * @param buffer The buffer.
     * @param box    The box.
     * @param shift  The shift.
     * @param scale  The scale.
     * @return Pathbuffer, representing color stops.
     */
    private PathBuffer padColorStops(PathBuffer buffer, RectangleF2 box, float shift, float scale) {
        // Scales up to 1.001 are treated as no growth and leave the buffer untouched.
        if (scale <= 1.001F) return buffer;
        
        List<Float> values = new List<Float>();
        List<ColorValue> colors = new List<ColorValue>(SystemArray.wrap(buffer.getPoints()));
        // The absolute shift is converted to a fraction of the box width so it can be added to the
        // 0..1 offsets.
        float relativeShift = shift / box.getWidth();

        // A leading 0 stop repeating the first color is added when the stops start after 0 or the
        // shift is noticeable.
        if ((buffer.getValues()[0] > 0F) || (MathUtil.abs(relativeShift) > 0.001)) {
            values.addItem(Float.valueOf(0F));
            colors.insertItem(0, colors.get_Item(0).copy());
        }

        // Each offset is divided by the scale and then shifted, e.g. offsets [0, 1] with scale 2
        // and no shift become [0, 0.5], and then [0, 0.5, 1] after the closing stop.
        for (float value : buffer.getValues()) {
            values.addItem(Float.valueOf(relativeShift + (value / scale)));
        }
        
        // A closing stop at 1 repeating the last color is always appended, so padding extends the
        // final color to the end.
        values.addItem(Float.valueOf(1F));
        colors.addItem(colors.get_Item(colors.size() - 1).copy());

        float[] v = new float[values.size()];
        values.copyTo(SystemArray.wrap(v), 0);
        buffer.setValues(v);
        buffer.setPoints(colors.toArray(new ColorValue[0]));
        return buffer;
    }
    
    /**
     * Computes the angle.
     *
     * @param x1 The x1.
     * @param x2 The x2.
     * @param y1 The y1.
     * @param y2 The y2.
     * @return The angle in degrees.
     */
    public static float computeAngle(float x1, float x2, float y1, float y2) {
        // Absolute spans keep the result between 0 and 90 degrees. Note that the parameter order
        // is x1, x2, y1, y2.
        float w = MathUtil.abs(x2 - x1);
        float h = MathUtil.abs(y2 - y1);
        
        // A near-zero vertical span is tested first, so if both spans are tiny the angle is 0
        // rather than 90.
        if (MathUtil.abs(h) < 0.001) return 0F;
        if (MathUtil.abs(w) < 0.001) return 90F;

        // The result converts atan2 to degrees, e.g. equal spans of 100 give 45°.
        return (float) ((MathUtil.atan2(h, w) * 180.0) / Math.PI);
    }
}
