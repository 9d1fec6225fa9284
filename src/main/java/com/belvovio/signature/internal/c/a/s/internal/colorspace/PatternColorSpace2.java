/*
 * Represents the Pattern color space, which has no fixed component count: it reports -1
 * components, gives an empty initial color with no owning space, and converts any input to white.
 * It keeps an object list typed as a pattern, either built fresh or supplied by the caller.
 */
package com.belvovio.signature.internal.c.a.s.internal.colorspace;

import com.belvovio.signature.internal.objects.ObjectList;
import com.belvovio.signature.internal.objects.PdfName;

public class PatternColorSpace2 extends ColorSpace2
{
    private ObjectList patternObject;
    private ColorValues initialColor;

    @Override
    public ColorValues getInitialColor()
    {
        if (initialColor == null)
        {
            initialColor = new ColorValues(new float[0], null);
        }
        return initialColor;
    }

    public static String getPatternName()
    {
        return "Pattern";
    }

    public PatternColorSpace2()
    {
        // Builds an empty object list and tags its type as PATTERN.
        this.patternObject = new ObjectList();
        this.patternObject.setType(PdfName.PATTERN);
    }

    public PatternColorSpace2(ObjectList patternObject)
    {
        this.patternObject = patternObject;
    }

    @Override
    public String getName()
    {
        return getPatternName();
    }

    @Override
    public int getNumComponents()
    {
        return -1;
    }

    @Override
    public float[] toRgb(float[] components)
    {
        // patterns map to white
        float[] result =
          new float[]
          {
              1, 1, 1
            }
        ;
        return result;
    }
}
