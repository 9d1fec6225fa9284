package com.belvovio.signature.internal.shaded.imaging.engine.internal.pixeldata;

/**
 * The class DataItem.
 */
public abstract class DataItem {

    /**
     * Creates a deep copy of this object and returns it as an instance of
     * <b>DataItem</b>.
     * @return the new instance of this <b>DataItem</b> instance
     */
    public abstract DataItem copy();
}
