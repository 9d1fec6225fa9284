package com.belvovio.signature.internal.c.a.s.internal.colorspace;

import com.belvovio.signature.internal.objects.DictionaryObject;
import com.belvovio.signature.internal.objects.ObjectList;
import com.belvovio.signature.internal.objects.PdfName;

/**
 * Represents CalRGB color space.
 */
public class CalRGBColorSpace extends ArrayColorSpace
{
    /**
     * Array layout: entry 0 is the family name and entry 1 is the parameter dictionary.
     */
    private ObjectList components;

    /**
     * {@inheritDoc}
     */
    @Override
    public ObjectList getArray()
    {
        return this.components;
    }

    private DictionaryObject parameters;

    public static String spaceName()
    {
        return "CalRGB";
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
        if (defaultColor == null)
        {
            defaultColor = new ColorValues(new float[] { 0, 0, 0 }, this);
        }
        return defaultColor;
    }

    /**
     * Initializes a new instance of the <see cref="CalRGBColorSpace"/> class.
     */
    public CalRGBColorSpace()
    {
        this.components = new ObjectList();
        // The same dictionary object is added to the array, so changes to parameters appear in the
        // array.
        this.parameters = new DictionaryObject();
        this.components.add(PdfName.CAL_RGB);
        this.components.add(this.parameters);
    }

    /**
     * Initializes a new instance of the <see cref="CalRGBColorSpace"/> class.
     *
     * @param array The array.
     */
    public CalRGBColorSpace(ObjectList array)
    {
        this.components = array;
        // Entry 1 must resolve to a dictionary, otherwise this cast throws ClassCastException.
        this.parameters = (DictionaryObject) array.getResolved(1);
    }

    @Override
    public String getName()
    {
        return spaceName();
    }

    @Override
    public int getComponentCount()
    {
        return 3;
    }

    @Override
    public float[] toRgb(float[] components)
    {
        return new float[] { components[0], components[1], components[2] };
    }
}
