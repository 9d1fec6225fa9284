/*
 * Records a Separation colorant name next to the alternate type, tint transform and component
 * count kept by the base class. It derives a java.awt Color from the name through Color3.Parse.
 * clone rebuilds the object through a private constructor that takes the already derived Color
 * instead of parsing the name again.
 */
package com.belvovio.signature.internal.c.a.pd.internal.eps.postscript;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;

import java.awt.Color;

/**
 * Separation color space: a single named colorant with an alternate color
 * space and a tint transform.
 */
class SeparationColorSpace extends PostScriptColorSpace
{
    private String colorantName;
    /**
     * Stays null when the colorant name is null.
     */
    private Color color;

    public SeparationColorSpace( ColorSpaceType colorSpace, String colorantName, PdfArray transform, int numComponents)
    {
        super( colorSpace, transform, numComponents );
        this.colorantName = colorantName;

        if (colorantName != null)
        {
            Color3 c3 = Color3.Parse(colorantName);
            // Masking with 0xFF keeps the low eight bits of each channel, so every argument lies
            // within 0 to 255 as Color requires.
            this.color = new Color(c3.getR() & 0xFF, c3.getG() & 0xFF, c3.getB() & 0xFF);
        }
    }

    private SeparationColorSpace(ColorSpaceType colorSpace, String colorantName, Color color, PdfArray array, int numComponents)
    {
            super(colorSpace, array, numComponents);
            this.colorantName = colorantName;
            this.color = color;
    }

    @Override
    public Object clone()
    {
        // The clone receives the same array and Color references as the original rather than
        // copies.
        return new SeparationColorSpace(this.colorSpace, this.colorantName, this.color, this.array, this.numComponents);
    }
}
