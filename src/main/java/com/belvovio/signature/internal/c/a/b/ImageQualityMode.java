/*
 * Pairs each image quality mode with an integer code and converts between codes and names through
 * the shared EnumHelper. Any lookup failure becomes an IllegalArgumentException.
 */
package com.belvovio.signature.internal.c.a.b;

import com.belvovio.signature.internal.shaded.barcode.core.internal.enums.ImageQualityModeValues;
import com.belvovio.signature.internal.shaded.barcode.core.internal.exceptions.ArgumentException;
import com.belvovio.signature.internal.shaded.barcode.core.internal.lang.TypeOperators;
import com.belvovio.signature.internal.shaded.barcode.core.internal.system.EnumHelper;

public enum ImageQualityMode
{
    DEFAULT(0), ANTI_ALIAS(1);

    private final int value;

    ImageQualityMode(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }
    
    /**
     * Get name of ImageQualityMode enum
     */
    public static String getImageQualityModeName(int val)
    {
        // The code is checked against ImageQualityModeValues, but the name is then read from
        // ImageQualityMode, so both types are expected to define the same codes.
        if (EnumHelper.isDefined(
                TypeOperators.typeOf(ImageQualityModeValues.class),
                val))
        {
            return EnumHelper.getName(ImageQualityMode.class, val);
        }
        else
        {
            throw new IllegalArgumentException("Passed incorrect value \"" + val + "\"");
        }
    }
    
    /**
     * Get value of ImageQualityMode enum from its name
     */
    public static int getImageQualityModeValue(String val)
    {
        try
        {            
            // A name that EnumHelper rejects with ArgumentException becomes an
            // IllegalArgumentException quoting that name. Any other exception is rewrapped with
            // its own message, so callers only ever see IllegalArgumentException.
            return (int)EnumHelper.getValue(ImageQualityMode.class, val);
        }
        catch (ArgumentException ex)
        {
            throw new IllegalArgumentException("Passed incorrect value \"" + val + "\"");
        }
        catch (Exception ex)
        {
            throw new IllegalArgumentException(ex.getMessage());
        }
    }
}
