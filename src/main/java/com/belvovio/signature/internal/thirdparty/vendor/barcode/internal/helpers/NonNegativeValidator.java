/*
 * Adapts ArgumentChecks.checkNonNegative to FloatValidator: validate returns true or throws
 * IllegalArgumentException naming the stored property, never false.
 */
package com.belvovio.signature.internal.thirdparty.vendor.barcode.internal.helpers;

public class NonNegativeValidator implements FloatValidator
{
    private String propertyName;
    
    public NonNegativeValidator(String propertyName)
    {
        this.propertyName = propertyName;
    }
    
    @Override
    public final boolean validate(float value)
    {
        ArgumentChecks.checkNonNegative(value, propertyName);
        return true;
    }
}
