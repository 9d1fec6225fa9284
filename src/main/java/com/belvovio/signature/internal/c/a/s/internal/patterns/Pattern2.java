/*
 * Describes a PDF pattern colour space backed by the pattern's dictionary. The static factory
 * reads the PatternType entry and builds a tiling subclass for 1 or a shading subclass for 2; any
 * other value throws. The dictionary is returned as the direct object, and the subclasses read
 * their own entries through it. As a colour space it has no usable component count, and any
 * components convert to white.
 */
package com.belvovio.signature.internal.c.a.s.internal.patterns;

import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.s.internal.colorspaces.ColorSpace;
import com.belvovio.signature.internal.c.a.s.internal.colorspaces.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.pdfobjects.PdfDictionary;
import com.belvovio.signature.internal.objects.PdfName;
import com.belvovio.signature.internal.objects.PdfObject;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class Pattern2 extends ColorSpace
{
    private final PdfDictionary dictionary;
    private ColorSpace parentPattern;

    private ColorValue defaultMatrix;


    @Override
    public ColorValue getInitialColor()
    {
        // Built on first use and then cached, so every call after the first returns the same
        // instance: an empty component array with a null second argument.
        if (defaultMatrix == null)
            defaultMatrix = new ColorValue(new float[0], null);
        return defaultMatrix;
    }

    public Pattern2(PdfDictionary dictionary)
    {
        this.dictionary = dictionary;
    }

    public Pattern2(PdfDictionary dictionary, ColorSpace parentPattern)
    {
        this.dictionary = dictionary;
        this.parentPattern = parentPattern;
    }

    public static Pattern2 create(PdfDictionary dictionary)
    {
        Pattern2 result = null;

        // A missing PatternType yields 0, which falls to the default branch and throws like any
        // unknown type.
        int patternType = dictionary.getInt(PdfName.PATTERN_TYPE, 0);


        switch (patternType)
        {
            case 1:
                result = new TilingPattern(dictionary);
                break;
            case 2:
                result = new ShadingPattern(dictionary);
                break;
            default:
                throw new NotSupportedException(StringHelper.format("Unknown pattern type is encountered: {0}", new Object[] {patternType}));
        }

        return result;
    }

    @Override
    public PdfObject getDirect()
    {
        return dictionary;
    }

    @Override
    public String getName()
    {
        return PdfName.PATTERN.getValue();
    }

    @Override
    public int getComponentCount()
    {
        // Throws on every call, so callers must not rely on a component count for pattern spaces.
        throw new NotSupportedException();
    }

    @Override
    public float[] toRgb(float[] components)
    {
        // The input components are ignored, and the result is always RGB 1, 1, 1.
        return new float[] {1, 1, 1};
    }
}
