/*
 * Describes the four border sides of an element, with one SideBuilder per side indexed by the Side
 * constants, and turns them into line segments around the element's bounding rectangle. Every side
 * starts with the set's colour and width (black and 1 by default). setSide can replace any single
 * side.
 */
package com.belvovio.signature.internal.core.ported.lib.internal.borders;

import com.belvovio.signature.internal.core.ported.lib.internal.elements.Element2;
import com.belvovio.signature.internal.core.ported.lib.internal.text2.Graphic;
import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.core.ported.lib.system.collections.Generic.List;

public class BorderSet
{
    /**
     * Indexed 0 to 3 by Side.LEFT, TOP, RIGHT and BOTTOM; both constructors fill all four slots.
     */
    private final SideBuilder[] sides = new SideBuilder[4];
	
    private final Color2 style;

    public Color2 getStyle()
    {
        return style;
    }

    private final float width;

    public float getWidth()
    {
        return width;
    }

    public BorderSet()
    {
        style = Color2.BLACK;
        width = 1.0f;
        for (int i = 0; i < 4; i++)
        {
            sides[i] = new SideBuilder(style, width);
        }
    }

    public BorderSet(Color2 style, float width)
    {
        this.style = style;
        this.width = width;
        for (int i = 0; i < 4; i++)
        {
            sides[i] = new SideBuilder(this.style, this.width);
        }
    }

    /**
     * side must be one of the Side constants; any other value throws
     * ArrayIndexOutOfBoundsException. The set's own style and width stay unchanged.
     */
    public void setSide(int side, Color2 pen1, float width1)
    {
        SideBuilder builder = new SideBuilder(pen1, width1);
        sides[side] = builder;
    }

    public Graphic[] buildSegments(Element2 element)
    {
        List<Graphic> output = new List<Graphic>();
        // Segments run between the corners of this rectangle, built from the element's current
        // position and size.
        RectangleF2 rect = new RectangleF2(element.getPosition(), element.getSize());

        // Each segment starts where the previous one ended, so the four lines trace one closed
        // loop. They run from (left, top) to (left, bottom), across to (right, bottom), up to
        // (right, top) and back to the start.
        if (sides[Side.LEFT] != null)
            output.addRange(sides[Side.LEFT].buildSegment(new FloatPoint(rect.getLeft(), rect.getTop()), new FloatPoint(rect.getLeft(), rect.getBottom())));
        if (sides[Side.TOP] != null)
            output.addRange(sides[Side.TOP].buildSegment(new FloatPoint(rect.getLeft(), rect.getBottom()), new FloatPoint(rect.getRight(), rect.getBottom())));
        if (sides[Side.RIGHT] != null)
            output.addRange(sides[Side.RIGHT].buildSegment(new FloatPoint(rect.getRight(), rect.getBottom()), new FloatPoint(rect.getRight(), rect.getTop())));
        if (sides[Side.BOTTOM] != null)
            output.addRange(sides[Side.BOTTOM].buildSegment(new FloatPoint(rect.getRight(), rect.getTop()), new FloatPoint(rect.getLeft(), rect.getTop())));

        return output.toArray(new Graphic[]{});
    }
}
