/*
 * Bundles an integer bit array, a size and the layout spec it belongs to. The array is stored and
 * returned by reference, so a change made through either side is seen by both.
 */
package com.belvovio.signature.internal.barcode.internal.factory;

import com.belvovio.signature.internal.c.a.b.internal.generator.BarcodeLayout;

public class Pattern2
{
    private int[] bits;

    public int[] getBits()
    {
        return bits;
    }

    public void setBits(int[] value)
    {
        bits = value;
    }

    private int size;

    public int getSize()
    {
        return size;
    }

    public void setSize(int value)
    {
        size = value;
    }

    private BarcodeLayout spec;

    public BarcodeLayout getSpec()
    {
        return spec;
    }

    public void setSpec(BarcodeLayout value)
    {
        spec = value;
    }
}
