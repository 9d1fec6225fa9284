/*
 * Keeps a PointF2 snapshot, compared only by its X and Y coordinates through DoubleComparer. The
 * constructor fills the holder's own PointF2 via copyTo instead of keeping the caller's object.
 */
package com.belvovio.signature.internal.c.a.pd.internal.render4;

import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer;

/**
 * Graphics state holder class.
 */
public  class GraphicsStateHolder implements ValueObject {
    /**
     * Created at field initialisation so that the constructor has a target for copyTo.
     */
    private com.belvovio.signature.internal.c.a.pd.internal.graphics3.PointF2 state = new com.belvovio.signature.internal.c.a.pd.internal.graphics3.PointF2();

    public GraphicsStateHolder(com.belvovio.signature.internal.c.a.pd.internal.graphics3.PointF2 graphicsState)
    {
        // Throws if graphicsState is null.
        graphicsState.copyTo(getState());
    }

    public static boolean isEqual(GraphicsStateHolder obj1, GraphicsStateHolder obj2)
    {
        return DoubleComparer.isEqual(obj1.getState().getX(), obj2.getState().getX()) &&
               DoubleComparer.isEqual(obj1.getState().getY(), obj2.getState().getY());
    }

    public static boolean isNotEqual(GraphicsStateHolder obj1, GraphicsStateHolder obj2)
    {
        return !isEqual(obj1, obj2);
    }

    public com.belvovio.signature.internal.c.a.pd.internal.graphics3.PointF2 getState() {
        return state;
    }

    /**
     * Replaces the held reference directly; unlike the constructor, it makes no copy.
     */
    public void setState(com.belvovio.signature.internal.c.a.pd.internal.graphics3.PointF2 state) {
        this.state = state;
    }
}
