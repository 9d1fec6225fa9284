package com.belvovio.signature.internal.c.a.pd.internal.shapes;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.LineSegment2;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.Attribute2;
import com.belvovio.signature.internal.c.a.pd.internal.segments.LineSegment;

/**
 * Represents a rectangle shape.
 */
@Attribute2
public class RectangleShape2 extends RectangleBase
{
    /**
     * Initializes a new instance of the {@link RectangleShape2} class.
     */
    public RectangleShape2 ()
    {
    }
    
    /**
     * Initializes a new instance of the {@link RectangleShape2} class.
     *
     * @param rect The rectangle.
     */
    public RectangleShape2 (RectangleF2 rect)
    {
        // rect is dereferenced here, so it must not be null.
        super (rect.Clone());
    }
    
    @Override
    public LineSegment2[] getSegments()
    {
        // A rectangle with zero width or height yields no segments.
        if (hasSegments())
        {
            // The segments go round the corners in order and end where they began, so the outline
            // is closed without any flag.
            return new LineSegment2 [] 
            {
                new LineSegment (getTopLeft(), getTopRight ()), 
                new LineSegment (getTopRight(), getBottomRight ()), 
                new LineSegment (getBottomRight(), getBottomLeft ()),
                new LineSegment (getBottomLeft(), getTopLeft ())
            };
        }
        else
        {
            return new LineSegment2 [0];
        }
    }
}
