package com.belvovio.signature.internal.c.a.pd.internal.shapes;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.LineSegment2;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.Attribute2;

/**
 * Defines an arc which is a portion of an ellipse.
 */
@Attribute2
public class ArcBase extends EllipseShape2
{
    /**
     * Angles are kept as given, with no range check, so negative values or values past 360 pass
     * through unchanged.
     */
    private float startAngle;
    private float sweepAngle;

    /**
     * Initializes a new instance of the {@link ArcBase} class.
     */
    public ArcBase ()
    {
    }
    
    /**
     * Initializes a new instance of the {@link ArcBase} class.
     *
     * @param rect The bounding rectangle.
     * @param startAngle The start angle.
     * @param sweepAngle The sweep angle.
     */
    public ArcBase (RectangleF2 rect, float startAngle, float sweepAngle)
    {
        // rect is dereferenced here, so it must not be null.
        super (rect.Clone());
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
    }
    
    /**
     * Gets the start angle.
     *
     * @return The start angle.
     */
    public float getStartAngle ()
    {
        return startAngle;
    }
    
    /**
     * Sets the start angle.
     *
     * @param value The start angle.
     */
    public void setStartAngle (float value)
    {
        // No validation is done; the value is stored as passed.
        startAngle = value;
    }
    
    /**
     * Gets the sweep angle.
     *
     * @return The sweep angle.
     */
    public float getSweepAngle ()
    {
        return sweepAngle;
    }
    
    /**
     * Sets the sweep angle.
     *
     * @param value The sweep angle.
     */
    public void setSweepAngle (float value)
    {
        sweepAngle = value;
    }
    
    @Override
    public LineSegment2[] getSegments()
    {
        throw new NotImplementedException ();
    }    
}
