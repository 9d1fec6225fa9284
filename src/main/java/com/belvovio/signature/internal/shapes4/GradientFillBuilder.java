/*
 * Turns a list of colour stops into a brush that fills a path, and also offers a flat-colour
 * fallback built from another fill's first stop. createGradientBrush measures the path and gets
 * sorted, padded, alpha-scaled stops from buildGradientStops. It then picks the brush by mode: 0
 * gives an angled GradientBrush, 1 and 2 give a PathBrush over a rectangle or circle from
 * createGradientPath, and any other mode gives a PathBrush over the path itself. mode, angle,
 * pathType and stops are set on the instance before the brush is built.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.graphics.engine.shapes.platform.system.AngleConverter;
import com.belvovio.signature.internal.graphics.engine.shapes.platform.system.collections.ListUtil;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.graphics.engine.shapes.platform.system.drawing.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SolidBrush2;
import com.belvovio.signature.internal.graphics.engine.shapes.platform.system.drawing.drawing2d.ColorGradient;
import com.belvovio.signature.internal.graphics.engine.shapes.platform.system.drawing.drawing2d.GradientBrush;
import com.belvovio.signature.internal.graphics.engine.shapes.platform.system.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.graphics.engine.shapes.support.brushes.PathBrush;
import com.belvovio.signature.internal.c.a.c.a.css.Pen2;
import com.belvovio.signature.internal.dateformat.util.BoundsFactory;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class GradientFillBuilder
{
    /**
     * mode chooses the brush kind and whether stops are reversed; pathType chooses where the mode
     * 1 and 2 shapes are anchored, and 4 means centred on the bounds.
     */
    private int mode = 0;
    private float angle = 0.0f;
    private ColorStopCollection stops = new ColorStopCollection();
    private int pathType = 4;

    /// Gets gradient mode
    public int getMode()
    {
        return this.mode;
    }

    /// Sets gradient mode
    public void setMode(int value)
    {
        this.mode = value;
    }

    /// Gets gradient angle
    public float getAngle()
    {
        return this.angle;
    }

    /// Sets gradient angle
    public void setAngle(float value)
    {
        this.angle = value;
    }

    /// Gets the collection of color stops
    public ColorStopCollection getStops()
    {
        return this.stops;
    }

    /// Gets the path type used to build the gradient path
    public int getPathType()
    {
        return this.pathType;
    }

    /// Sets the path type used to build the gradient path
    public void setPathType(int value)
    {
        this.pathType = value;
    }

    /**
     * Adds lumValue, truncated to an int, to each RGB channel of stop 0, clamps the result to
     * 0..255 and then scales it by alpha, leaving the alpha channel as it is. Example: red 200
     * with lumValue 80 clamps to 255, and alpha 0.5 then gives 127. Red 30 with lumValue -50
     * clamps to 0.
     */
    private static Color computeStopColor(FillSettings fillSetting, float alpha, float lumValue)
    {
        ColorStop stop1 = fillSetting.getBrush().getGradient().getStops().getStop(0);
        Color col = stop1.getColor();
        int a = col.getA() & 0xFF;
        int r = Math.min((col.getR() & 0xFF) + (int)(lumValue), 0xFF);
        int g = Math.min((col.getG() & 0xFF) + (int)(lumValue), 0xFF);
        int b = Math.min((col.getB() & 0xFF) + (int)(lumValue), 0xFF);
        r = Math.max(0, r);
        g = Math.max(0, g);
        b = Math.max(0, b);
        Color inverseColor = Color.fromArgb(a, (int) (r * alpha), (int) (g * alpha), (int) (b * alpha));
        return inverseColor;
    }

    /**
     * Ignores this builder's stops and mode: the result is a single flat colour, or the empty
     * colour when the path's bounds have no area.
     */
    Brush2 createGradientFill(FillSettings fillSetting, GraphicsPath2 revPath, float alpha, float lumValue)
    {
        RectangleF2 container = BoundsFactory.fromPath(revPath);
        if (container.getWidth() <= 0 || container.getHeight() <= 0)
        {
            return new SolidBrush2(Color.getEmpty());
        }

        return new SolidBrush2(computeStopColor(fillSetting, alpha, lumValue));
    }

    Brush2 createGradientBrush(GraphicsPath2 path, Pen2 penWhenOutline, boolean imageAvailable, float alpha)
    {
        // The pen outline is added to the caller's path before measuring, so the bounds below
        // include it, and the path that was passed in is changed.
        if (penWhenOutline != null)
            path.addPen(penWhenOutline.getOutline());

        RectangleF2 bounds = BoundsFactory.fromPath(path);

        if (bounds.getWidth() <= 0 || bounds.getHeight() <= 0)
        {
            return new SolidBrush2(Color.getEmpty());
        }

        // An empty stop list gives null here, which falls back to a solid white brush.
        ColorGradient gradient = buildGradientStops(alpha);

        if (gradient == null)
        {
            return new SolidBrush2(Color.getWhite());
        }

        if(getMode() == 0)
        {
            GradientBrush brush = new GradientBrush(bounds, Color.getRed(), Color.getGreen(), getAngle());
            brush.setGradient(gradient);

            return brush;
        }
        else if (getMode() == 1)
        {
            GraphicsPath2 path2 = createGradientPath(bounds);
            PathBrush brush = new PathBrush(path2, 1);
            brush.setGradient(gradient);
            return brush;
        }
        else if (getMode() == 2)
        {
            GraphicsPath2 path2 = createGradientPath(bounds);
            PathBrush brush = new PathBrush(path2, 2);
            brush.setGradient(gradient);
            return brush;
        }

        // Any mode other than 0, 1 or 2 shades along the given path itself instead of a shape
        // built from the bounds.
        PathBrush brush = new PathBrush(path, 3);
        brush.setGradient(gradient);
        return brush;
    }

    /**
     * Returns null when there are no stops. Otherwise it copies and sorts the stops, converts
     * widths from percent to positions, scales RGB by alpha and pads both ends.
     */
    private ColorGradient buildGradientStops(float alpha)
    {
        //if stops collection is empty
        if (stops.getCount() == 0)
            return null;

        List<ColorStop> list = new ArrayList<ColorStop>();

        for (int i = 0; i < stops.getCount(); i++)
        {
            ListUtil.add(list, stops.getStop(i));
        }

        //sort the stops before building the gradient
        Collections.sort(list, new ValueComparator());

        int arrayLength = list.size();

        List<Color> gradientColors = new ArrayList<Color>();
        List<Number> gradientStops = new ArrayList<Number>();

        for (int i = 0; i < arrayLength; i++)
        {
            ColorStop stop = list.get(i);
            Color color = Color.fromArgb(
                    stop.getColor().getA() & 0xFF,
                    (int) ((stop.getColor().getR() & 0xFF) * alpha),
                    (int) ((stop.getColor().getG() & 0xFF) * alpha),
                    (int) ((stop.getColor().getB() & 0xFF) * alpha)
            );
            float width = stop.getWidth();

            // Widths are percentages, so 20 becomes position 0.2.
            width = width / 100.0f;

            ListUtil.add(gradientColors, color);
            ListUtil.add(gradientStops, width);

            // The ends are padded so the gradient covers 0 to 1. Stops at 20% red and 70% blue
            // give positions 0, 0.2, 0.7, 1 with colours red, red, blue, blue. A single stop at
            // 50% gets both pads.
            if (i == 0 && width != 0)
            {
                gradientColors.add(0, color);
                gradientStops.add(0, 0);
            }

            if (i == arrayLength - 1 && width != 1)
            {
                ListUtil.add(gradientColors, color);
                ListUtil.add(gradientStops, 1);
            }
        }

        Color[] blendColors = new Color[gradientColors.size()];
        float[] blendPositions = new float[gradientStops.size()];

        // every mode except 0 uses the stops in reverse order
        boolean cycle = getMode() == 0 ? false : true;

        for (int i = 0; i < gradientColors.size(); i++)
        {
            int index = i;

            if (cycle)
            {
                index = gradientColors.size() - 1 - i;
            }

            Color color = gradientColors.get(index);
            float position = (float) AngleConverter.toDouble(gradientStops.get(index));

            if (cycle)
            {
                position = 1.0f - position;
            }

            blendColors[i] = color;
            blendPositions[i] = position;
        }

        ColorGradient gt = new ColorGradient();

        gt.setColors(blendColors);
        gt.setPositions(blendPositions);

        return gt;
    }

    /**
     * Builds the shape that a PathBrush shades over, taken from the measured bounds.
     */
    private GraphicsPath2 createGradientPath(RectangleF2 strokeRectangle)
    {
        GraphicsPath2 path = new GraphicsPath2();

        // path type 4 centers the path on the bounds, the others start from a corner
        if (getPathType() == 4)
        {
            // Mode 1 uses the bounds unchanged. Otherwise the circle's radius is half the
            // diagonal, so the circle passes through all four corners: bounds of 60 by 80 give a
            // radius of 50.
            if (getMode() == 1)
                path.addRectangle(strokeRectangle);
            else
            {
                float radius = (float)Math.sqrt(
                        strokeRectangle.getWidth()/2*strokeRectangle.getWidth()/2+
                                strokeRectangle.getHeight()/2*strokeRectangle.getHeight()/2);
                PointF2 cntr = new PointF2(strokeRectangle.getLeft() + strokeRectangle.getWidth() / 2,
                        strokeRectangle.getTop() + strokeRectangle.getHeight() / 2);
                path.addEllipse(cntr.getX() - radius, cntr.getY() - radius, 2*radius, 2*radius);
            }
        }
        else
        {
            PointF2.reset();
            PointF2 cornerPoint;
            // pathType 2 anchors at the bottom-left, 3 at the bottom-right, 0 at the top-left, and
            // any other value at the top-right.
            if (getPathType() == 2)
                cornerPoint = new PointF2(strokeRectangle.getLeft(), strokeRectangle.getBottom());
            else if (getPathType() == 3)
                cornerPoint = new PointF2(strokeRectangle.getRight(), strokeRectangle.getBottom());
            else if (getPathType() == 0)
                cornerPoint = new PointF2(strokeRectangle.getLeft(), strokeRectangle.getTop());
            else
                cornerPoint = new PointF2(strokeRectangle.getRight(), strokeRectangle.getTop());

            // The rectangle is twice the size of the bounds and centred on the corner, so the
            // bounds fill exactly one of its quarters.
            if(getMode() == 1)
            {
                RectangleF2 rect = RectangleF2.create();
                rect.setX(cornerPoint.getX() - strokeRectangle.getWidth());
                rect.setY(cornerPoint.getY() - strokeRectangle.getHeight());
                rect.setWidth(strokeRectangle.getWidth() * 2);
                rect.setHeight(strokeRectangle.getHeight() * 2);
                path.addRectangle(rect);
            }
            else
            {
                float hDistance = strokeRectangle.getWidth();
                float vDistance = strokeRectangle.getHeight();
                // The radius is the full diagonal, so the circle around the corner reaches the
                // opposite corner: bounds of 60 by 80 give a radius of 100.
                float radius = (float)Math.sqrt(hDistance * hDistance + vDistance * vDistance);

                path.addEllipse(cornerPoint.getX() - radius, cornerPoint.getY() - radius, 2 * radius, 2 * radius);
            }
        }

        return path;
    }
}
