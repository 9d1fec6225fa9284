/*
 * Builds the graphic for one border side: a straight path between two points, stroked with a pen
 * of the stored colour and width and wrapped in its own ShapeGroup.
 */
package com.belvovio.signature.internal.core.ported.lib.internal.borders;

import com.belvovio.signature.internal.core.ported.lib.internal.text2.Graphic;
import com.belvovio.signature.internal.c.a.i.internal.text2.ShapeGroup;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;
import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.drawing.color.Pen2;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.core.ported.lib.system.collections.Generic.List;

public class SideBuilder
{
    private Color2 color;
    private float width;

    public SideBuilder(Color2 color, float width)
    {
        this.color = color;
        this.width = width;
    }

    /**
     * Returns a one-element array so that results for several sides can be appended with addRange.
     * A new Pen2 is made on every call, so the segments share no pen object.
     */
    public Graphic[] buildSegment(FloatPoint start, FloatPoint end)
    {
        List<Graphic> shapes = new List<Graphic>();

        StyledPath shape = StyledPath.fromCorners(start, end);
        shape.setPen(new Pen2(color));
        shape.getPen().setWidth(width);
        ShapeGroup group = new ShapeGroup();
        group.addShape(shape);
        shapes.addItem(group);

        return shapes.toArray(new Graphic[]{});
    }
}
