/*
 * Colour holding a single palette index clamped to 0..hival, where hival is either given directly
 * or read from an IndexedColorSpace.
 */
package com.belvovio.signature.internal.c.a.pd.internal.shading2;

import com.belvovio.signature.internal.colorspace.ColorConverter;
import com.belvovio.signature.internal.colorspace.IndexedColorSpace;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;

public class IndexedColor extends ColorComponents {
    private double[] indexRange;

    public IndexedColor(int index, int hival) {
        if (hival < 0) throw new ArgumentException3("hiVal should be greather or equal zero");

        // The range belongs to each instance. With hival 15, setIndex(20) stores 15 and
        // setIndex(-3) stores 0.
        indexRange = new double[] { 0, hival };
        setValues(new double[] { 0 });
        setIndex(index);
    }

    public IndexedColor(int index, ColorConverter colorSpace) {
        // The colour space must report sample count 256 and is then cast to IndexedColorSpace. A
        // null colour space fails on this call with NullPointerException.
        if (colorSpace.getSampleCount() != 256)
            throw new ArgumentException3("colorSpace should be Indexed color space");

        indexRange = new double[] { 0, ((IndexedColorSpace)colorSpace).getHival() };
        setValues(new double[1]);
        setIndex(index);
    }

    public IndexedColor(ColorConverter colorSpace) {
        if (colorSpace.getSampleCount() != 256)
            throw new ArgumentException3("colorSpace should be Indexed color space");

        indexRange = new double[] { 0, ((IndexedColorSpace)colorSpace).getHival() };
        // No index is set, so it stays 0.
        setValues(new double[1]);
    }

    public int getIndex() {
        // The stored double is truncated to int.
        return (int)getValues()[0];
    }

    public void setIndex(int value) {
        setComponent((double)value, 0);
    }

    @Override
    protected double[] getRange() {
        return indexRange;
    }

    @Override
    public int getComponentCount() {
        return 256;
    }
}
