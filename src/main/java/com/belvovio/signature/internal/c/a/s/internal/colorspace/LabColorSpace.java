package com.belvovio.signature.internal.c.a.s.internal.colorspace;

import com.belvovio.signature.internal.c.a.s.internal.pdfutils.CosPoint;
import com.belvovio.signature.internal.objects.CosReal;
import com.belvovio.signature.internal.objects.DictionaryObject;
import com.belvovio.signature.internal.objects.ObjectList;
import com.belvovio.signature.internal.objects.PdfName;
import com.belvovio.signature.internal.core.api.system.ms.System.MathUtil;

/**
 * Represents Lab color space.
 */
public class LabColorSpace extends ColorSpace2
{
    public static String spaceName()
    {
        return "Lab";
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
            // L* starts at 0, and a* and b* start at their range minimum raised to at least 0.
            // With the default range of -100..100, both become 0.
            defaultColor = new ColorValues(new float[] { 0, MathUtil.max(0f, this.getRangeA().getX()), MathUtil.max(0f, this.getRangeB().getX()) }, this);
        }
        return defaultColor;
    }

    private ObjectList components;
    private DictionaryObject parameters;

    /**
     * Initializes a new instance of the <see cref="LabColorSpace"/> class.
     */
    public LabColorSpace()
    {
        // The default array holds only the family name and an empty dictionary, so both ranges
        // fall back to the default.
        this.components = new ObjectList();
        this.parameters = new DictionaryObject();
        this.components.add(PdfName.LAB);
        this.components.add(this.parameters);
    }

    /**
     * Initializes a new instance of the <see cref="LabColorSpace"/> class.
     *
     * @param array The array.
     */
    public LabColorSpace(ObjectList array)
    {
        this.components = array;
        // Entry 1 must resolve to a dictionary, otherwise this cast throws ClassCastException.
        this.parameters = (DictionaryObject) array.getResolved(1);
    }

    /**
     * Creates the default range.
     *
     * @return The default range.
     */
    private ObjectList createDefaultRange()
    {
        // Used when the parameters have no Range. Both a* and b* then span -100..100.
        ObjectList range = new ObjectList();
        range.add(new CosReal(-100f));
        range.add(new CosReal(100f));
        range.add(new CosReal(-100f));
        range.add(new CosReal(100f));
        return range;
    }

    /**
     * Gets the range of a*.
     */
    public final CosPoint getRangeA()
    {
        // Range is read again on every call. The fallback array is never stored in the parameters.
        ObjectList range = this.parameters.getArray(PdfName.RANGE);
        if (range == null)
        {
            range = this.createDefaultRange();
        }

        return new CosPoint(range, 0);
    }

    /**
     * Gets the range of b*.
     */
    public final CosPoint getRangeB()
    {
        ObjectList range = this.parameters.getArray(PdfName.RANGE);
        if (range == null)
        {
            range = this.createDefaultRange();
        }

        return new CosPoint(range, 1);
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
        return components;
    }
}
