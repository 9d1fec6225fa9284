package com.belvovio.signature.internal.c.a.s.internal.colorspace;

import com.belvovio.signature.internal.objects.DictionaryObject;
import com.belvovio.signature.internal.objects.ObjectList;
import com.belvovio.signature.internal.objects.PdfName;

/**
 * Represents CalGray color space.
 */
public class CalGrayColorSpace extends ArrayColorSpace
{
    /**
     * Array layout: entry 0 is the family name and entry 1 is the parameter dictionary.
     */
    private ObjectList components;

    @Override
    public ObjectList getArray()
    {
        return this.components;
    }

    private DictionaryObject parameters;

    public static String spaceName()
    {
        return "CalGray";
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
            defaultColor = new ColorValues(new float[] { 0 }, this);
        }
        return defaultColor;
    }

    /**
     * Initializes a new instance of the <see cref="CalGrayColorSpace"/> class.
     */
    public CalGrayColorSpace()
    {
        this.components = new ObjectList();
        // The same dictionary object is added to the array, so changes to parameters appear in the
        // array.
        this.parameters = new DictionaryObject();
        this.components.add(PdfName.CAL_GRAY);
        this.components.add(this.parameters);
    }

    /**
     * Initializes a new instance of the <see cref="CalGrayColorSpace"/> class.
     *
     * @param array The array.
     */
    public CalGrayColorSpace(ObjectList array)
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
        return 1;
    }

    @Override
    public float[] toRgb(float[] components)
    {
        // The gray value is copied into all three channels. The parameters are not consulted.
        return new float[] { components[0], components[0], components[0] };
    }
}
