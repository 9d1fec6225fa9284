/*
 * Holds exactly three points, read in a fixed order from the reader. Each field is created with
 * the instance and never replaced. The setters write the given point into the field with copyTo,
 * and read goes through those setters. The getters hand out the owned objects, so changing a
 * returned point changes this element.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.stream2.AppearanceEntry;
import com.belvovio.signature.internal.c.a.pd.internal.stream2.BinaryReader;

public class PointTriple extends AppearanceEntry
{
    private FloatPoint firstPoint = new FloatPoint();
    private FloatPoint secondPoint = new FloatPoint();
    private FloatPoint thirdPoint = new FloatPoint();

    public PointTriple()
    {
        super(4, 23);
    }

    public FloatPoint getFirstPoint()
    {
        return firstPoint;
    }

    /**
     * The argument is written into the existing field object, so a null argument throws here
     * instead of clearing the point.
     */
    public void setFirstPoint(FloatPoint firstPoint)
    {
        firstPoint.copyTo(this.firstPoint);
    }

    public FloatPoint getSecondPoint()
    {
        return secondPoint;
    }

    public void setSecondPoint(FloatPoint secondPoint)
    {
        secondPoint.copyTo(this.secondPoint);
    }

    public FloatPoint getThirdPoint()
    {
        return thirdPoint;
    }

    public void setThirdPoint(FloatPoint thirdPoint)
    {
        thirdPoint.copyTo(this.thirdPoint);
    }

    public static PointTriple read(BinaryReader reader)
    {
        PointTriple result = new PointTriple();

        // The first, second and third points are taken from the stream in this order, so the three
        // calls must not be reordered.
        result.setFirstPoint(reader.getVdcReader().getPointReader().readPoint());
        result.setSecondPoint(reader.getVdcReader().getPointReader().readPoint());
        result.setThirdPoint(reader.getVdcReader().getPointReader().readPoint());

        return result;
    }
}
