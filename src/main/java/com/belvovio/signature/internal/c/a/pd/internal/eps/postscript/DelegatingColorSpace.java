/*
 * Presents a four-component java.awt ColorSpace that forwards fromRGB, toRGB, toCIEXYZ, getName
 * and isCS_sRGB to the ColorSpace given at construction. Its type stays TYPE_4CLR and its
 * component count stays four, whatever the delegate reports.
 */
package com.belvovio.signature.internal.c.a.pd.internal.eps.postscript;

import java.awt.color.ColorSpace;

/**
 * A four-component color space which delegates the conversion to the RGB
 * colorspace to the provided ColorSpace delegate.
 */
public class DelegatingColorSpace extends java.awt.color.ColorSpace
{
    /**
     * Receives every forwarded call. It is not checked, so a null delegate fails with a
     * NullPointerException on the first forwarded call.
     */
    ColorSpace delegate;

    public DelegatingColorSpace(ColorSpace delegate)
    { 
        // The superclass stores TYPE_4CLR and four components, and getType reads that type back
        // through super.
        super(ColorSpace.TYPE_4CLR, 4);
        this.delegate = delegate;
    }

    @Override
    public float[] fromCIEXYZ(float[] colorvalue)
    {
        return new float[] { 0.7f, 0.7f, 0.7f, 0.7f, 0.7f };
    }

    @Override
    public float[] fromRGB(float[] rgbvalue)
    {
        return delegate.fromRGB(rgbvalue);
    }

    @Override
    public float[] toCIEXYZ(float[] colorvalue)
    {
        return delegate.toCIEXYZ(colorvalue);
    }

    @Override
    public float[] toRGB(float[] colorvalue)
    {
        return delegate.toRGB(colorvalue);
    }

    @Override
    public String getName(int idx)
    {
        return delegate.getName(idx);
    }

    @Override
    public int getNumComponents()
    {  
        return 4;
    }
    
    @Override
    public int getType()
    {
        return super.getType();
    }
    
    @Override
    public boolean isCS_sRGB()
    {
        return delegate.isCS_sRGB();
    }

}
