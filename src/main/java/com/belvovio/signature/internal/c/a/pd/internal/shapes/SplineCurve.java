package com.belvovio.signature.internal.c.a.pd.internal.shapes;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ClipPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Pen2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.LineSegment2;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.Attribute2;

/**
 * Defines a spline curve.
 */
@Attribute2
public final class SplineCurve extends PolyLine
{
    /**
     * This default applies to the no-argument constructor. The other constructors pass 0.5
     * themselves, so a new default has to be set in all three places.
     */
    private float tension = 0.5F;

    /**
     * Initializes a new instance of the {@link SplineCurve} class.
     */
    public SplineCurve ()
    {
    }
    
    /**
     * Initializes a new instance of the {@link SplineCurve} class.
     *
     * @param points The points.
     */
    public SplineCurve (PointF2 [] points)
    {
        // This keeps the same default tension as the field and leaves the curve open.
        this (points, 0.5F);
    }
    
    /**
     * Initializes a new instance of the {@link SplineCurve} class.
     *
     * @param points The points.
     * @param closed if set to <c>true</c>, [closed].
     */
    public SplineCurve (PointF2 [] points, boolean closed)
    {
        this (points, 0.5F, closed);
    }
    
    /**
     * Initializes a new instance of the {@link SplineCurve} class.
     *
     * @param points The points.
     * @param tension The tension.
     */
    public SplineCurve (PointF2 [] points, float tension)
    {
        this (points, tension, false);
    }
    
    /**
     * Initializes a new instance of the {@link SplineCurve} class.
     *
     * @param points The points.
     * @param tension The tension.
     * @param closed if set to <c>true</c>, [closed].
     */
    public SplineCurve (PointF2 [] points, float tension, boolean closed)
    {
        // PolyLine rejects null points before the tension is set.
        super (points, closed);
        this.tension = tension;
    }
    
    /**
     * Gets the tension.
     *
     * @return The tension.
     */
    public float getTension ()
    {
        return tension;
    }
    
    /**
     * Sets the tension.
     *
     * @param value The tension.
     */
    public void setTension (float value)
    {
        // No range check is made; any float is stored.
        tension = value;
    }
    
    @Override
    public RectangleF2 getBounds()
    {
        throw new NotImplementedException ();
    }
    
    @Override
    public PointF2 getCenter()
    {
        throw new NotImplementedException ();
    }
    
    @Override
    public LineSegment2[] getSegments()
    {
        throw new NotImplementedException ();
    }

    @Override
    public RectangleF2 getBounds(ClipPath transform)
    {
        throw new NotImplementedException ();
    }

    @Override
    public RectangleF2 getBounds(ClipPath transform, Pen2 pen)
    {
        throw new NotImplementedException ();
    }
    
}
