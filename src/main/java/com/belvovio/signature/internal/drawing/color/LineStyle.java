/*
 * Holds a line's rectangle, two cap colors, two points, a width and an enabled flag, on top of a
 * GradientBrush built with 3. The rectangle and the points are final instances owned by the
 * object: setters copy into them with copyTo, and getters return those same instances, so changing
 * a returned object changes this style. The cap setters reject null, and every constructor routes
 * the caps through them.
 */
package com.belvovio.signature.internal.drawing.color;

import com.belvovio.signature.internal.shared.lib.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.RectangleF2;

public class LineStyle extends GradientBrush
{
    private double width;

    private Color2 endCap;
    private boolean enabled;

    private final RectangleF2 color = RectangleF2.Empty.copy();
    private Color2 startCap;
    private final FloatPoint startBrush = FloatPoint.Empty.copy();
    private final FloatPoint endBrush = FloatPoint.Empty.copy();

    public LineStyle(RectangleF2 color, Color2 startCap, Color2 endCap)
    {
        super(3);

        setColor(color);
        setStartCap(startCap);
        setEndCap(endCap);
    }

    /**
     * The caps default to Color2.Empty here. The other constructors leave width at 0 and enabled
     * false.
     */
    public LineStyle(RectangleF2 color, double width, boolean enabled)
    {
        this(color, Color2.Empty, Color2.Empty);

        this.width = width;
        this.enabled = enabled;
    }

    /**
     * The rectangle is not set here, so it keeps its initial copy of RectangleF2.Empty.
     */
    public LineStyle(FloatPoint startBrush, FloatPoint endBrush, Color2 startCap, Color2 endCap)
    {
        super(3);

        setStartCap(startCap);
        setEndCap(endCap);

        // Because the fields are final, the caller's point objects are never stored as the fields;
        // only their values are written into the owned instances.
        startBrush.copyTo(this.startBrush);
        endBrush.copyTo(this.endBrush);
    }

    public RectangleF2 getColor()
    {
        return color;
    }

    public void setColor(RectangleF2 color)
    {
        color.copyTo(this.color);
    }

    public Color2 getStartCap()
    {
        return startCap;
    }

    public void setStartCap(Color2 value)
    {
        if (value == null)
            throw new ArgumentNullException("value");

        startCap = value;
    }

    public Color2 getEndCap()
    {
        return endCap;
    }

    public void setEndCap(Color2 value)
    {
        if (value == null)
            throw new ArgumentNullException("value");

        endCap = value;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public double getWidth()
    {
        return width;
    }

    public void setWidth(double width)
    {
        this.width = width;
    }

    public FloatPoint getStartBrush()
    {
        return startBrush;
    }

    public void setStartBrush(FloatPoint value)
    {
        value.copyTo(startBrush);
    }

    public FloatPoint getEndBrush()
    {
        return endBrush;
    }

    public void setEndBrush(FloatPoint value)
    {
        value.copyTo(endBrush);
    }
}
