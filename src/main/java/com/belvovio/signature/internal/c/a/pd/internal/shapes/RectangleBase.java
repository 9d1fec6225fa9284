package com.belvovio.signature.internal.c.a.pd.internal.shapes;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.GeometryUtils;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ClipPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Pen2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PathShape;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.Attribute2;

/**
 * Defines a base for a rectangular based path.
 */
@Attribute2
public abstract class RectangleBase extends PathShape
{
    /**
     * topLeft is final and is updated in place through CloneTo, while the other corners are
     * assigned new objects in the constructor. The getters return these stored objects themselves.
     */
    private final PointF2 topLeft = new PointF2 ();
    private PointF2 topRight = new PointF2 ();
    private PointF2 bottomLeft = new PointF2 ();
    private PointF2 bottomRight = new PointF2 ();


    public RectangleBase ()
    {
    }
    
    /**
     * Initializes a new instance of the {@link RectangleBase} class.
     *
     * @param rect The rectangle.
     */
    public RectangleBase (RectangleF2 rect)
    {
        // Because topLeft is final, the location is copied into the existing object instead of
        // being reassigned.
        rect.getLocation ().CloneTo (this.topLeft);
        // The other corners come from the rectangle's edges: right/top, right/bottom and
        // left/bottom.
        this.topRight = new PointF2 (rect.getRight (), rect.getTop ());
        this.bottomRight = new PointF2 (rect.getRight (), rect.getBottom ());
        this.bottomLeft = new PointF2 (rect.getLeft (), rect.getBottom ());
    }
    
    /**
     * Gets the top left point.
     *
     * @return The top left point.
     */
    public PointF2 getTopLeft ()
    {
        return this.topLeft;
    }
    
    /**
     * Gets the top right point.
     *
     * @return The top right point;
     */
    public PointF2 getTopRight ()
    {
        return this.topRight;
    }
    
    /**
     * Gets the bottom left point.
     *
     * @return The bottom left point.
     */
    public PointF2 getBottomLeft ()
    {
        return this.bottomLeft;
    }
    
    /**
     * Gets the bottom right point.
     *
     * @return The bottom right point.
     */
    public PointF2 getBottomRight ()
    {
        return this.bottomRight;
    }
    
    /**
     * Gets the center.
     *
     * @return The center.
     */
    @Override
    public PointF2 getCenter ()
    {
        // The corner order here is not round the outline; the centre and the bounds do not depend
        // on the order.
        return GeometryUtils.getCenter (new PointF2 [] { this.topLeft, this.topRight, this.bottomLeft, this.bottomRight });
    }
    
    /**
     * Gets the bounding rectangle.
     *
     * @return The bounding rectangle.
     */
    @Override
    public RectangleF2 getBounds ()
    {
        return GeometryUtils.getBounds (new PointF2 [] { this.topLeft, this.topRight, this.bottomLeft, this.bottomRight });
    }
    
    /**
     * Gets the width.
     *
     * @return The width.
     */
    public double getWidth ()
    {
        // Width and height are edge lengths between corners, so they stay the same after a
        // rotation, unlike the width of the axis-aligned bounds.
        return GeometryUtils.getDistance (this.topLeft.Clone(), this.topRight.Clone());
    }
    
    /**
     * Gets the height.
     *
     * @return The height.
     */
    public double getHeight ()
    {
        return GeometryUtils.getDistance (this.topLeft.Clone(), this.bottomLeft.Clone());
    }
    
    /**
     * Determines whether this instance has segments.
     *
     * @return <c>true</c> if this instance has segments; otherwise, <c>false</c>.
     */
    @Override
    public boolean hasSegments()
    {
        // Both edges must have positive length. Example: a rectangle of width 0 and height 5 has
        // no segments.
        return GeometryUtils.getDistance (this.topLeft.Clone(), this.topRight.Clone()) > 0 
			&& GeometryUtils.getDistance (this.topLeft.Clone(), this.bottomLeft.Clone()) > 0;
    }    
    
    @Override
    public RectangleF2 getBounds(ClipPath matrix2d)
    {
        return GeometryUtils.getTransformedBounds (new PointF2 [] { this.topLeft, this.topRight, this.bottomLeft, this.bottomRight}, matrix2d);
    }
    
    @Override
    public RectangleF2 getBounds(ClipPath matrix2d, Pen2 pen)
    {
        throw new NotImplementedException ();
    }
    
    /**
     * Defines tranformation for the rectangle.
     *
     * @param matrix Transform to apply
     */
    @Override
    public void transform(ClipPath matrix)
    {
        if (matrix == null)
		{
			throw new ArgumentNullException("transform");
		}

        // The array order top-left, top-right, bottom-left, bottom-right must match the write-back
        // indices 0 to 3 below.
        PointF2 [] pts = new PointF2 [] { this.topLeft, this.topRight, this.bottomLeft, this.bottomRight };
        matrix.transformPoints (pts);
        
        // The results are copied into the existing corner objects, which keeps the final topLeft
        // valid.
        pts [0].CloneTo (this.topLeft);
        pts [1].CloneTo (this.topRight);
        pts [2].CloneTo (this.bottomLeft);
        pts [3].CloneTo (this.bottomRight);
    }    
}
