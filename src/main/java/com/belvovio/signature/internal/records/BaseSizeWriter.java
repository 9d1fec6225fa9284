/*
 * Writes a spline entity's geometry in needsTail. encodeCount writes the scenario and returns a
 * selector, and the curve degree follows. Selector 1 writes the flags, the tolerances, the knot
 * and control-point counts and a has-weights bit. Selector 2 writes the fit tolerance, both
 * tangents and the fit-point count. After that, knots, control points with optional weights, and
 * fit points are written from their lists. IndexedSizeWriter overrides encodeCount to derive the
 * selector from the spline flag and knot parameter.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.entities.Point3D;
import com.belvovio.signature.internal.cad.entities.SplineEntity;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

import java.util.Iterator;

public class BaseSizeWriter extends DwgEntityWriter {
    protected final SplineEntity source6;

    public BaseSizeWriter(BitBuffer buffer, SplineEntity spline, Document2 document)
    {
        super(buffer, spline, 36, document);

        source6 = spline;
    }

    @Override
    protected boolean needsTail()
    {
        // The base encodeCount returns the scenario unchanged, so scenario 2 picks the fit-point
        // block, and any value other than 1 or 2 writes neither block.
        int assignStatus = this.encodeCount(source6.getScenario());
        writeBitLong((int)source6.getCurveDegree());
        switch (assignStatus)
        {
            case 1:
                writeBit(source6.getRational() == 1);
                writeBit(source6.getClosed() == 1);
                writeBit(source6.getPeriodic() == 1);
                writeDouble(source6.getKnotTolerance());
                writeDouble(source6.getControlPointTolerance());
                // These counts come from getters separate from the lists written below, so a
                // reader relies on them matching the list sizes.
                writeBitLong((int)source6.getKnotsNumber());
                writeBitLong((int)source6.getControlPointsNumber());
                writeBit(source6.getWeights().size() > 0);
                break;
            case 2:
                writeDouble(source6.getFitTolerance());
                writePoint(source6.getStartTangent());
                writePoint(source6.getEndTangent());
                writeBitLong((int)source6.getFitPointsNumber());
                break;
        }
        Iterator iterator = source6.getKnots().getEnumerator();
        try
        {
            while (iterator.hasNext())
            {
                writeDouble(TypeUtils.unbox(iterator.next(), double.class).doubleValue());
            }
        }
        finally
        {
            if (TypeUtils.isInstance(iterator, Disposable.class))
            {
                ((Disposable) iterator).dispose();
            }
        }

        // When hasWeights is true, each control point is followed by the weight at the same index,
        // so weights needs at least as many entries as control points.
        for(int index = 0; index < source6.getControlPoints().size(); ++index )
        {
            writePoint((Point3D) source6.getControlPoints().get_Item(index));
            if (source6.hasWeights()){
                writeDouble(((Double) source6.getWeights().get_Item(index)).doubleValue());
            }
        }
        Iterator fitPointIterator = source6.getFitPoints().getEnumerator();
        try
        {
            while (fitPointIterator.hasNext())
            {
                writePoint((Point3D) fitPointIterator.next());
            }
        }
        finally
        {
            if (TypeUtils.isInstance(fitPointIterator, Disposable.class))
            {
                ((Disposable) fitPointIterator).dispose();
            }
        }

        // Returns true on every path once the lists are written.
        return true;
    }

    protected int encodeCount(int value)
    {
        writeBitLong(value);
        return value;
    }

    @Override
    public void writeText(String value)
    {
        writeStringValue(value);
    }

}
