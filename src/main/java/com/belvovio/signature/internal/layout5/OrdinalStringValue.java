package com.belvovio.signature.internal.layout5;

/**
 * Ordinal counter with a fixed string representation; its numeric value is the index plus one.
 */
final class OrdinalStringValue extends NumericValue3
{
    private String value;
    
    OrdinalStringValue(int index, String value)
    {
        super(index, 1);
        this.value = value;
    }
    
    @Override
    final String getStringValue()
    {
        return value;
    }
    
    /**
     * Index 0 gives 1.0 and index 4 gives 5.0, whatever the string value.
     */
    @Override
    final double getValue()
    {
        return getIndex() + 1;
    }
}
