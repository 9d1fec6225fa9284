/*
 * Snapshot of text and line drawing parameters with copy and value-equality support. copy, clone
 * and Clone all build a new instance and fill it through copyTo. equals compares every field
 * through stateEquals.
 */
package com.belvovio.signature.internal.c.a.pd.internal.textstate2;

import com.belvovio.signature.internal.c.a.pd.Matrix;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

class GraphicsState extends BaseObject
{
    float lineWidth;
    float charSpacing;
    float wordSpacing;
    float horizontalScaling;
    int renderMode;
    float rise;
    Matrix textMatrix;
    int lineJoin;
    float dashPhase;
    Matrix ctm;
    float miterLimit;

    public GraphicsState()
    {
    }

    /**
     * Copies field by field onto an existing target. The two Matrix fields are assigned by
     * reference, so afterwards the source and the target share the same Matrix objects.
     */
    public void copyTo(GraphicsState graphicsState)
    {
        graphicsState.lineWidth = lineWidth;
        graphicsState.charSpacing = charSpacing;
        graphicsState.wordSpacing = wordSpacing;
        graphicsState.horizontalScaling = horizontalScaling;
        graphicsState.renderMode = renderMode;
        graphicsState.rise = rise;
        graphicsState.textMatrix = textMatrix;
        graphicsState.lineJoin = lineJoin;
        graphicsState.dashPhase = dashPhase;
        graphicsState.ctm = ctm;
        graphicsState.miterLimit = miterLimit;
    }

    public GraphicsState copy()
    {
        // The new instance starts with default field values, then takes every field from this one.
        GraphicsState copy = new GraphicsState();
        copyTo(copy);
        return copy;
    }

    @Override
    public final Object clone()
    {
        return copy();
    }

    private boolean stateEquals(GraphicsState rhs)
    {
        // Float.compare treats NaN as equal to NaN and treats 0.0f and -0.0f as different, unlike
        // ==. The matrices are compared with ObjectHelper.equal.
        return Float.compare(rhs.lineWidth, lineWidth) == 0 &&
            Float.compare(rhs.charSpacing, charSpacing) == 0 &&
            Float.compare(rhs.wordSpacing, wordSpacing) == 0 &&
            Float.compare(rhs.horizontalScaling, horizontalScaling) == 0 &&
            (rhs.renderMode == renderMode) &&
            Float.compare(rhs.rise, rise) == 0 &&
            ObjectHelper.equal(rhs.textMatrix, textMatrix) &&
            (rhs.lineJoin == lineJoin) &&
            Float.compare(rhs.dashPhase, dashPhase) == 0 &&
            ObjectHelper.equal(rhs.ctm, ctm) &&
            Float.compare(rhs.miterLimit, miterLimit) == 0;
    }

    @Override
    public boolean equals(Object obj)
    {
        // Callers must not pass null: with assertions enabled, this line fails before the null
        // check below runs.
        assert obj != null;
        if (ObjectHelper.referenceEquals(null, obj))
            return false;
        if (ObjectHelper.referenceEquals(this, obj))
            return true;
        if (!(obj instanceof GraphicsState))
            return false;
        return stateEquals((GraphicsState) obj);
    }


    public static boolean equal(GraphicsState a, GraphicsState b)
    {
        // a must be non-null, since equals is called on it.
        return a.equals(b);
    }

    @Override
    public int hashCode()
    {
        return super.hashCode();
    }

    @Override
    public Object Clone()
    {
        return copy();
    }

    @Override
    public void CloneTo(Object obj)
    {
        // Throws ClassCastException when obj is not a GraphicsState.
        copyTo((GraphicsState)obj);
    }
}
