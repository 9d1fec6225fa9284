package com.belvovio.signature.internal.c.a.s.internal.colorspace;

import com.belvovio.signature.internal.core.api.system.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.xml.curve.PdfFunction;
import com.belvovio.signature.internal.objects.ObjectList;
import com.belvovio.signature.internal.objects.PdfName;
import com.belvovio.signature.internal.objects.PdfObject;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Represents Separation color space.
 */
public class SeparationColorSpace extends ColorSpace2
{
    /**
     * Per-instance cache of RGB results, keyed by the first tint component scaled to an integer.
     * It is created on the first toRgb call.
     */
    private Dictionary<Integer, float[]> tintCache;

    public static String spaceName()
    {
        return "Separation";
    }

    private ColorValues defaultColor;

    /**
     * Gets the default color with all components set to initial values.
     * 
     * @return The default color.
     */
    @Override
    public ColorValues getDefaultColor()
    {
        // Built once on first request and reused afterwards. Its single tint component starts at
        // 1.
        if (defaultColor == null)
        {
            defaultColor = new ColorValues(new float[] { 1 }, this);
        }
        return defaultColor;
    }

    private ObjectList array;
    private ColorSpace2 baseSpace;
    private PdfFunction tintFunction;

    /**
     * Initializes a new instance of the <see cref="SeparationColorSpace"/> class.
     */
    public SeparationColorSpace()
    {
        // Only the family name and an empty colorant name are added here. Array entries 2 and 3
        // are not present.
        array = new ObjectList();
        array.add(PdfName.SEPARATION);
        array.add(PdfName.create(""));
    }

    /**
     * Initializes a new instance of the <see cref="SeparationColorSpace"/> class.
     * @param array The array.
     */
    public SeparationColorSpace(ObjectList array)
    {
        // Array layout read here: entry 2 is the base space and entry 3 is the tint function.
        this.array = array;
        baseSpace = ColorSpace2.create(this.array.getResolved(2));
        tintFunction = PdfFunction.create(this.array.getResolved(3));
    }

    @Override
    public String getName()
    {
        return spaceName();
    }

    @Override
    public int getComponentCount()
    {
        return 1;
    }

    /**
     * Gets the base color space.
     *
     * @return The base color space.
     */
    public final ColorSpace2 getBaseSpace()
    {
        // Resolves a new color space from array entry 2 on each call.
        return ColorSpaceFactory.create(this.array.getResolved(2));
    }

    /**
     * Gets the tint function.
     */
    public final PdfFunction getTintFunction()
    {
        return PdfFunction.create(this.array.getResolved(3));
    }

    /**
     * Transforms the components.
     *
     * @param value The component values.
     * @return The transformed component values.
     */
    public final ObjectList transformComponents(PdfObject value)
    {
        PdfFunction function = this.getTintFunction();
        ObjectList array = new ObjectList();
        array.add(value);
        return function.evaluate(array);
    }

    @Override
    public float[] toRgb(float[] colorValues)
    {
        if (tintCache == null)
        {
            tintCache = new Dictionary<Integer, float[]>();
        }

        // Results are cached by the tint value scaled to 0..255
        int tintKey = TypeHelper.convert(colorValues[0] * (float)0xff, 13);

        // A key that maps to a null value falls through and is computed again.
        if (tintCache.containsKey(tintKey))
        {
            float[] cached = tintCache.get_Item(tintKey);
            if (cached != null)
            {
                return cached;
            }
        }

        // On a miss, the tint function maps the tint to base-space components, and the base space
        // converts those to RGB.
        float[] tintResult = tintFunction.calculate(colorValues);
        float[] result = baseSpace.toRgb(tintResult);
        // The same array is returned to every caller with this key, so changing a result changes
        // the cached entry.
        tintCache.addItem(Integer.valueOf(tintKey), result);
        return result;
    }
}
