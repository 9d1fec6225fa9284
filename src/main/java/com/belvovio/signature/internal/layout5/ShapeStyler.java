/*
 * Builds a drawing shape from a source shape and its bounds, then colours it and its text block
 * from a named style. createShape attaches the host's shape and, when a source shape is given,
 * sets a rotated transform, preset geometry with adjustment values, and an image fill.
 * applyNamedStyle and applyTextStyle read a border set from the host's layout info, or build a
 * default one, and turn its first colours into fills and outlines. The host render context is the
 * only state kept between calls.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

import java.util.HashMap;
import java.util.Map;

final class ShapeStyler
{
    private RenderContext3 host;

    public ShapeStyler(RenderContext3 host)
    {
        this.host = host;
    }

    public final DmlShape2 createShape(DrawingShape s, RectF bounds)
    {
        // Empty bounds give null before any shape is created.
        if (bounds.isEmpty())
            return null;

        RectF origBounds = ObjectUtil.copyOf(bounds);

        DmlShape2 dml = new DmlShape2(0);

        dml.attachShape(host.getShape());

        // With no source shape the result still carries the host's shape, but no transform,
        // geometry or fill.
        if (s == null)
            return dml;

        // The angle handed to computeRotatedBounds is whatever getFillFormat returns for the
        // shape.
        dml.applyTransform(computeRotatedBounds(origBounds, s.getFillFormat()));
        dml.applyProperties(createTextStyle(s));
        dml.setFill(createEffect(s));

        return dml;
    }

    public static ElementContainer2 createTextStyle(DrawingShape s)
    {
        // Preset geometry is read only for shapes whose isVisible is false; callers never receive
        // null from this method.
        if (s.isVisible())
            return new ElementContainer2();

        ElementContainer2 fx = ShapeGeometryReader.readPreset(s.getName());

        if (fx == null)
            return new ElementContainer2();

        applyAttributes(s, fx);

        return fx;
    }

    private static void applyAttributes(DrawingShape s, ElementContainer2 fx)
    {
        if (s.getPoints() == null || s.getPoints().length == 0)
            return;

        // Values are keyed by resolved name, so a later point that resolves to the same name
        // overwrites an earlier one before anything is written.
        Map<String, String> values = new HashMap<>();

        for (MeasureValue2 pair : s.getPoints())
        {
            // Point indexes are 1-based; an index out of range yields "" and the point is skipped
            // by the hasText check.
            String name = getItemName(fx, pair.getIndex());

            int vt = findIndex(fx, name);

            // When no annotation matches, type 0 is treated as 2, so a value of 0.5 is written as
            // "val " followed by 50000.
            if (StringUtil2.hasText(name))
                values.put(name, formatValue(vt == 0 ? 2 : vt, pair.getValue()));
        }

        for (Map.Entry<String, String> pair : values.entrySet())
        {
            fx.getProperties().put(pair.getKey(), pair.getValue(), false);
        }
    }

    private static String formatValue(int vt, double value)
    {
        double num = scaleValue(vt, value);
        return StringUtil.format("val {0}", NumberParser.format(num));
    }

    private static double scaleValue(int vt, double value)
    {
        // Type 1 converts degrees to the Angle's value, type 2 scales by 100000, and any other
        // type gives 0.
        switch (vt)
        {
            case 1:
                return Angle.fromDegrees(value).getValue();
            case 2:
                return value * 100000;
        }

        return 0;
    }

    private static int findIndex(ElementContainer2 fx, String name)
    {
        if (!StringUtil2.hasText(name))
            return 0;

        for (AbstractNameMatcher p : fx.getAnnotations())
        {
            int offset;

            // The first annotation that returns a non-zero result decides the type.
            if ((offset = p.compareName(name)) != 0)
                return offset;
        }

        return 0;
    }

    private static String getItemName(ElementContainer2 fx, int index)
    {
        if (index <= 0 || index > fx.getProperties().getNamedStyles().size())
            return "";

        NamedStyle name = (NamedStyle) fx.getProperties().getNamedStyles().get(index - 1);

        return name.getName();
    }

    /**
     * Finds the size of a box that, turned by r, spans the given bounds, and centres it on them.
     * For 200 by 100 at 90 degrees, m is 0 and H is infinite, so x1 = 200 and y1 = 100, giving
     * width 100, height 200, offset x +50, offset y -50; at 0 degrees the size stays 200 by 100.
     */
    public static GraphicsState computeRotatedBounds(RectF bounds, Angle r)
    {
        double m = Math.abs(Math.cos(r.toRadians()));
        double n = Math.abs(Math.sin(r.toRadians()));

        double L = bounds.getWidth() > bounds.getHeight() ? bounds.getWidth() : bounds.getHeight();
        double W = bounds.getWidth() > bounds.getHeight() ? bounds.getHeight() : bounds.getWidth();

        double L1 = (W / 2) / m;
        double W1 = (W / 2) / n;

        // determine width and height
        double H = Math.sqrt(L1 * L1 + W1 * W1);
        // x1 and y1 solve x1*m + y1*n = W and x1*n + y1*m = L, so the rotated box's axis-aligned
        // extent is exactly W by L.
        double x1 = (W * m - L * n) / (m * m - n * n);
        double y1 = (L * m - W * n) / (m * m - n * n);

        double W2 = H > L ? x1 : L1;
        double L2 = H > L ? y1 : W1;
        // Maps the longer and shorter results back to width and height by the orientation of the
        // original bounds.
        double f2 = bounds.getWidth() > bounds.getHeight() ? L2 : W2;
        double h2 = bounds.getWidth() > bounds.getHeight() ? W2 : L2;

        GraphicsState coords = new GraphicsState();

        coords.setOffsetX(bounds.getX() + (bounds.getWidth() - f2) / 2);
        coords.setOffsetY(bounds.getY() + (bounds.getHeight() - h2) / 2);
        coords.setWidth(f2);
        coords.setHeight(h2);

        coords.setTransform(r);

        return coords;
    }

    public static FillFormat2 createEffect(DrawingShape s)
    {
        // A shape without image data gets a null fill.
        if (s.getImageData() == null)
            return null;

        ImageFill fx = new ImageFill();

        fx.setImageData(new ImageData3());
        fx.getImageData().setImageBytes(s.getImageData());

        return fx;
    }

    public final void applyNamedStyle(DmlShape2 dml, String name, boolean opaque)
    {
        ShapeStyle sd = host.getPageInfo().findShapeStyle(name);
        RtfBorderSet style = getOrCreateStyle(name);

        if (sd != null)
            dml.applyFrame(sd.getFrame());

        // The top colour replaces the fill only when the fill type is non-zero and opaque is
        // false; the bottom colour always becomes the outline fill, creating an outline if none
        // exists.
        if (dml.getFill().getType6() != 0 && !opaque && !isNullOrEmpty(style.getTop()))
            dml.setFill(new ShadingHolder(style.getTop().getItems()[0]));

        if (!isNullOrEmpty(style.getBottom()))
        {
            if (dml.getOutline() == null)
                dml.setOutline(new LineFormat3());

            dml.getOutline().setFill(new ShadingHolder(style.getBottom().getItems()[0]));
        }
    }

    /**
     * The fallback set has top and bottom light (index 0) and inside horizontal dark (index 1),
     * with no right side, and it is rebuilt on every call.
     */
    private RtfBorderSet getOrCreateStyle(String name)
    {
        RtfBorderSet box = host.getLayoutInfo().findBorderSet(name);

        if (box != null)
            return box;

        ThemeColorValue light = new ThemeColorValue();
        light.setColorIndex(0);

        ThemeColorValue dark = new ThemeColorValue();
        dark.setColorIndex(1);

        box = new RtfBorderSet();

        box.setTop(new LayoutSpec());
        box.getTop().setLastIndex(1);
        box.getTop().setItems(new ColorSpec[] { light });

        box.setBottom(new LayoutSpec());
        box.getBottom().setLastIndex(1);
        box.getBottom().setItems(new ColorSpec[] { light });

        box.setInsideHorizontal(new LayoutSpec());
        box.getInsideHorizontal().setLastIndex(1);
        box.getInsideHorizontal().setItems(new ColorSpec[] { dark });

        return box;
    }

    private static boolean isNullOrEmpty(LayoutSpec f)
    {
        return f == null || f.isEmpty();
    }

    public final void applyTextStyle(DmlShape2 dml, BlockContainer sd, String name)
    {
        RtfBorderSet style = getOrCreateStyle(name);

        ColorSpec value = null;

        // The inside-horizontal colour wins; otherwise the source of the shape's fill details is
        // used, and with neither the text fill is left alone.
        if (!isNullOrEmpty(style.getInsideHorizontal()))
            value = style.getInsideHorizontal().getItems()[0];
        else if (dml.getFillDetails() != null)
            value = dml.getFillDetails().getFillFormat().getSource();

        if (value != null)
            sd.getStyles().getShapeFormat().setFill(new ShadingHolder(value));

        // A right colour replaces any existing text outline with a new one.
        if (!isNullOrEmpty(style.getRight()))
        {
            sd.getStyles().getShapeFormat().setOutline(new LineFormat3());
            sd.getStyles().getShapeFormat().getOutline().setFill(new ShadingHolder(style.getRight().getItems()[0]));
        }
    }
}
