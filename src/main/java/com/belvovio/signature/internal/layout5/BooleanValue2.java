/*
 * Wraps a boolean as a FieldResult: true reads as 1.0 and "1", false as 0.0 and "0", and the kind
 * code is always 4.
 */
package com.belvovio.signature.internal.layout5;

final class BooleanValue2
    extends FieldResult
{
    private boolean value;

    BooleanValue2(boolean paramBoolean)
    {
        value = paramBoolean;
    }

    @Override
    final double toDouble()
    {
        return value ? 1.0D : 0.0D;
    }

    @Override
    final boolean toBoolean()
    {
        return value;
    }

    @Override
    final String toText()
    {
        return value ? "1" : "0";
    }

    @Override
    final int getKind()
    {
        return 4;
    }
}
