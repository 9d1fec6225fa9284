/*
 * Adapts ArgumentChecks.checkPositive to FloatValidator: validate returns true or throws, so zero
 * and negatives raise IllegalArgumentException.
 */
package com.belvovio.signature.internal.thirdparty.vendor.barcode.internal.helpers;

public class PositiveValidator implements FloatValidator
{
    private String propertyName;
    
    public PositiveValidator(String propertyName)
    {
        this.propertyName = propertyName;
    }
    
    @Override
    public final boolean validate(float value)
    {
        ArgumentChecks.checkPositive(value, propertyName);
        return true;
    }
}
