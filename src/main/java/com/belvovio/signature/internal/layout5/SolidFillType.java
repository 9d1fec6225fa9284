package com.belvovio.signature.internal.layout5;

/**
 Represents the solid single color fill style for a shape or text.
 */
final class SolidFillType extends CloneableValue3
{
    SolidFillType()
    {
    }

    /**
     Gets the fill type.
     */
    @Override
    final int getType()
    {
        // Code 1 identifies the solid fill among fill types.
        return 1;
    }
}
