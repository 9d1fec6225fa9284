/*
 * Serializes an ellipse as an entity record with the fixed code 35: center, major-axis end point
 * and extrusion as 3D points, then axis ratio, start angle and end angle as doubles. Strings go
 * through writeStringValue unless a subclass such as SavingGraphicElement overrides writeText.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.entities.Ellipse2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

public class GraphicElement2 extends DwgEntityWriter
{
    private Ellipse2 shape;
    public GraphicElement2(BitBuffer context, Ellipse2 ellipse, Document2 doc)
    {
        super(context, ellipse, 35, doc);
        this.shape = ellipse;
    }
    @Override
    protected boolean needsTail()
    {
        this.writePoint3D(this.shape.getCenterPoint());
        this.writePoint3D(this.shape.getMajorEndPoint());
        this.writePoint3D(this.shape.getExtrusionDirection());
        this.writeDouble(this.shape.getAxisRatio());
        this.writeDouble(this.shape.getStartAngle());
        this.writeDouble(this.shape.getEndAngle());
        return true;
    }
    @Override
    public void writeText(String str)
    {
        this.writeStringValue(str);
    }
}
