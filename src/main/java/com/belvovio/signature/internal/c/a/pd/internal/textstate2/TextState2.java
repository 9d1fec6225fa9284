/*
 * Pairs a GraphicsState with a scale and a mode, and offers copying and field-by-field equality in
 * the same shape as GraphicsState.
 */
package com.belvovio.signature.internal.c.a.pd.internal.textstate2;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

class TextState2 extends BaseObject
{
    /**
     * Created along with the object and never reassigned within this class.
     */
    GraphicsState graphicsState = new GraphicsState();
    float scale;
    int mode;

    public TextState2()
    {
    }

    public void copyTo(TextState2 textState)
    {
        // Writes into the target's own GraphicsState, so the target never shares that object with
        // this one, though the Matrix fields inside it are still shared.
        graphicsState.copyTo(textState.graphicsState);
        textState.scale = scale;
        textState.mode = mode;
    }

    public TextState2 copy()
    {
        TextState2 textState = new TextState2();
        copyTo(textState);
        return textState;
    }

    @Override
    public final Object clone()
    {
        return copy();
    }

    private boolean stateEquals(TextState2 rhs)
    {
        // The graphics states are compared with ObjectHelper.equal, and mode is widened to float
        // for its comparison.
        return ObjectHelper.equal(rhs.graphicsState, graphicsState) &&
            Float.compare(rhs.scale, scale) == 0 &&
            Float.compare(rhs.mode, mode) == 0;
    }

    @Override
    public boolean equals(Object obj)
    {
        assert obj != null;
        if (ObjectHelper.referenceEquals(null, obj))
            return false;
        if (ObjectHelper.referenceEquals(this, obj))
            return true;
        if (!(obj instanceof TextState2))
            return false;
        return stateEquals((TextState2) obj);
    }


    public static boolean equal(TextState2 a, TextState2 b)
    {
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
        copyTo((TextState2) obj);
    }
}
