package com.belvovio.signature.internal.shaded.imaging.engine.internal.pixeldata;

import com.belvovio.signature.internal.bitmap.ArgbBitmap;

/**
 * The class ColorValueData.
 */
public class ColorValueData extends DataItem {

    /**
     * Instantiates a new <b>ColorValueData</b> instance for the specified <b>ArgbBitmap</b>.
     * @param colorValue ARGB bitmap to create new instance of <b>ColorValueData</b>
     */
    public ColorValueData(ArgbBitmap colorValue) {
        // Stores the given bitmap reference as is.
        this.colorValue = colorValue;
    }

    /**
     * <b>ArgbBitmap</b> holding the color value.
     */
    public ArgbBitmap colorValue;

    /**
     * Instantiates a new <b>ColorValueData</b> instance as a copy of another one.
     * @param other an other instance of <b>ColorValueData</b>
     */
    public ColorValueData(ColorValueData other) {
        // Builds a new ArgbBitmap from the source. How deep the copy goes depends on that
        // constructor, and a null colorValue is passed straight to it.
        this.colorValue = new ArgbBitmap(other.colorValue);
    }

    /**
     * Creates a deep copy of this <b>ColorValueData</b> and returns it as
     * an instance of <b>DataItem</b>.
     * @return the new instance of this <b>ColorValueData</b> instance
     */
    @Override
    public DataItem copy() {
        return new ColorValueData(this);
    }
}
