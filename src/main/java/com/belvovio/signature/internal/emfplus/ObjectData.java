package com.belvovio.signature.internal.emfplus;

import com.belvovio.signature.internal.compat.api.slides.internal.drawing.PointF;

/**
 * Represents base class for objects that can fit into a data segment.
 */
public class ObjectData extends EmfPlusData {
    /**
     * The base type has no size of its own; every concrete subclass must override this, otherwise
     * calls throw WmfStrictException.
     */
    @Override
    public int sizeInBytes() {
        throw new com.belvovio.signature.internal.compat.api.slides.internal.exceptions.WmfStrictException("Should be overrided in inheritors");
    }

    /**
     * Same rule as sizeInBytes: a subclass that uses points must supply this.
     */
    public PointF getPoint() {
        throw new com.belvovio.signature.internal.compat.api.slides.internal.exceptions.WmfStrictException("Should be overrided in inheritors");
    }
}
