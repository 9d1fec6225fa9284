/*
 * Wraps an int as a field result with type code 1. tryGetDouble always succeeds and widens the
 * int. asBoolean is true for any nonzero value, so -5 gives true and "-5" as its string.
 * Formatting is delegated to NumericValue.formatNumber.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.layout5.ref.RefDouble;

final class IntFieldValue extends FieldResult
{
    private int value;

    IntFieldValue(int value)
    {
        this.value = value;
    }

    @Override
    final ResourceEntry formatResult(ResourcePath context, int anchorIndex, IFieldResultFormatter formatter)
    {
        return NumericValue.formatNumber(this.value, context, anchorIndex, formatter);
    }

    @Override
    final boolean tryGetDouble(RefDouble result)
    {
        result.set(value);
        return true;
    }

    @Override
    final double toDouble()
    {
        return value;
    }

    @Override
    final boolean asBoolean()
    {
        if (value != 0)
            return true;
        return false;
    }

    @Override
    final String formatAsString()
    {
        return Integer.toString(value);
    }

    @Override
    final int getTypeCode()
    {
        return 1;
    }
}
