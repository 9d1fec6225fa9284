/*
 * Stores a gradient as parallel arrays of color stops and float offsets, with value-based equality
 * over both arrays.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.shaded.vendor.drawing.Color2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.shaded.vendor.drawing.engine.exceptions.ArgumentNullException2;

import java.util.Arrays;

@Metadata
public final class GradientData
{
    private Color2[] stops;
    private float[] offsets;
    
    /**
     * Starts with one-element arrays; the offsets array holds 0.
     */
    public GradientData() {
        this.stops = (Color2[])com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray.toJava(com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray.createInstance(com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.typeOf(Color2.class), 1));
        this.offsets = new float[1];
    }
    
    public Color2[] getStops() {
        return this.stops;
    }
    
    /**
     * The array is kept by reference, not copied, so later changes made by the caller show through
     * getStops. Null is the only value rejected.
     */
    public void setStops(final Color2[] stops) {
        if (stops == null) {
            throw new ArgumentNullException2("value");
        }
        this.stops = stops;
    }
    
    public float[] getOffsets() {
        return this.offsets;
    }
    
    /**
     * Same rule as setStops: the only check is for null, and the array is stored as given.
     */
    public void setOffsets(final float[] offsets) {
        if (offsets == null) {
            throw new ArgumentNullException2("value");
        }
        this.offsets = offsets;
    }
    
    @Override
    public boolean equals(final Object o) {
        // Arrays.equals compares element by element, so two instances built with separate but
        // equal arrays are equal.
        return o == this || (o instanceof GradientData && Arrays.equals(((GradientData)o).stops, this.stops) && Arrays.equals(((GradientData)o).offsets, this.offsets));
    }
    
    @Override
    public int hashCode() {
        return com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray.wrap(this.stops).hashCode() ^ com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray.wrap(this.offsets).hashCode();
    }
}
