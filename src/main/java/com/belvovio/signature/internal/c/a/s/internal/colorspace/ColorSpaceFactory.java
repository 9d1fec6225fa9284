/*
 * Turns a PDF color space operand into a ColorSpace2 object. A bare name goes to lookup, which
 * checks the built-in device names and abbreviations, then the caller's named dictionary, then the
 * Lab and pattern names. An array is dispatched on the name in its first element and built from
 * the whole array. Any other operand, or a name or array type that matches nothing, ends in an
 * IOException carrying the offending value.
 */
package com.belvovio.signature.internal.c.a.s.internal.colorspace;

import com.belvovio.signature.internal.core.api.system.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.exceptions.IOException;
import com.belvovio.signature.internal.objects.ObjectList;
import com.belvovio.signature.internal.objects.PdfName;
import com.belvovio.signature.internal.objects.PdfObject;
import com.belvovio.signature.internal.c.a.s.internal.pdfdocument.ResourceCache;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.core.api.system.ms.System.StringHelper;

/**
 * Factory for determining colors spaces.
 */
public class ColorSpaceFactory
{
    /**
     * Convenience overload with no named color space dictionary and no resource cache.
     */
    public static ColorSpace2 create(PdfObject value)
    {
        return create(value, null);
    }

    public static ColorSpace2 create(PdfObject value, Dictionary<String, ColorSpace2> colorSpaces)
    {
        return create(value, colorSpaces, null);
    }

    /**
     * The resource cache is passed on only to the Indexed constructor; the other array forms are
     * built from the array alone.
     */
    public static ColorSpace2 create(PdfObject value, Dictionary<String, ColorSpace2> colorSpaces, ResourceCache resources)
    {
        if (TypeHelper.isInstance(value, PdfName.class))
        {
            return lookup(((PdfName) value).getName(), colorSpaces);
        }
        else if (TypeHelper.isInstance(value, ObjectList.class))
        {
            ObjectList array = (ObjectList) value;
            // The first array element must resolve to a PdfName; any other object fails this cast
            // with a ClassCastException before any dispatch happens.
            String type = ((PdfName) array.getResolved(0)).getName();
            if (StringHelper.equals(type, CalGrayColorSpace.spaceName()))
            {
                return new CalGrayColorSpace(array);
            }
            else if (StringHelper.equals(type, DeviceRGBColorSpace.spaceName()))
            {
                // DeviceRGB and DeviceCMYK arrays return the shared singleton and ignore any
                // further array elements, while DeviceGray below yields a fresh instance each
                // time.
                return DeviceRGBColorSpace.INSTANCE;
            }
            else if (StringHelper.equals(type, DeviceGrayColorSpace.spaceName()))
            {
                return new DeviceGrayColorSpace();
            }
            else if (StringHelper.equals(type, DeviceCmykColorSpace.getSpaceName()))
            {
                return DeviceCmykColorSpace.INSTANCE;
            }
            else if (StringHelper.equals(type, CalRGBColorSpace.spaceName()))
            {
                return new CalRGBColorSpace(array);
            }
            else if (StringHelper.equals(type, DeviceNColorSpace.familyName()))
            {
                return new DeviceNColorSpace(array);
            }
            else if (StringHelper.equals(type, IndexedColorSpace.spaceName()) || StringHelper.equals(type, IndexedColorSpace.getAbbreviation()))
            {
                return new IndexedColorSpace(array, resources);
            }
            else if (StringHelper.equals(type, LabColorSpace.spaceName()))
            {
                return new LabColorSpace(array);
            }
            else if (StringHelper.equals(type, SeparationColorSpace.spaceName()))
            {
                return new SeparationColorSpace(array);
            }
            else if (StringHelper.equals(type, PatternColorSpace.spaceName()))
            {
                return new PatternColorSpace(array);
            }
            else if (StringHelper.equals(type, PatternColorSpace2.spaceName()))
            {
                return new PatternColorSpace2(array);
            }
            else
            {
                String message = StringHelper.format("Unknown colorspace array type '{0}'", new Object[] { type });
                throw new IOException(message);
            }
        }
        else
        {
            String message = StringHelper.format("Unknown colorspace type '{0}'", new Object[] { value });
            throw new IOException(message);
        }
    }

    /**
     * The order of checks decides precedence: the DeviceCMYK, DeviceRGB and DeviceGray names and
     * their abbreviations are matched before the dictionary, so a dictionary entry keyed "RGB" is
     * never returned, whereas an entry keyed "Lab" is found before the built-in Lab case and wins.
     * A null dictionary just skips that step.
     */
    public static ColorSpace2 lookup(String name, Dictionary<String, ColorSpace2> colorSpaces)
    {
        ColorSpace2 result = null;
        if (StringHelper.equals(name, DeviceCmykColorSpace.getSpaceName()) || StringHelper.equals(name, DeviceCmykColorSpace.getAbbreviation()))
        {
            return DeviceCmykColorSpace.INSTANCE;
        }
        else if (StringHelper.equals(name, DeviceRGBColorSpace.spaceName()) || StringHelper.equals(name, DeviceRGBColorSpace.getAbbreviation()))
        {
            return DeviceRGBColorSpace.INSTANCE;
        }
        else if (StringHelper.equals(name, DeviceGrayColorSpace.spaceName()) || StringHelper.equals(name, DeviceGrayColorSpace.getAbbreviation()))
        {
            return new DeviceGrayColorSpace();
        }
        else if (colorSpaces != null && colorSpaces.containsKey(name))
        {
            return colorSpaces.get_Item(name);
        }
        else if (StringHelper.equals(name, LabColorSpace.spaceName()))
        {
            return new LabColorSpace();
        }
        else if (StringHelper.equals(name, PatternColorSpace2.spaceName()))
        {
            return new PatternColorSpace2();
        }
        else
        {
            // Unmatched names are reported rather than defaulted, so a missing named resource
            // surfaces as an IOException.
            String message = StringHelper.format("Unknown colorspace '{0}'", new Object[] { name });
            throw new IOException(message);
        }
    }
}
