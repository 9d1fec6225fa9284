package com.belvovio.signature.internal.layout5;

/**
 * Represents a constant index source.
 */
final class ConstantIndexSource extends ElementType2
{
    /**
     * The constant value.
     */
    private int fixedValue;

    /**
     * Creates a constant index source.
     */
    ConstantIndexSource(int index, int fixedValue)
    {
        super(index);
        this.fixedValue = fixedValue;
    }

    @Override
    final boolean isSupported()
    {
        // Always reports itself unsupported, yet getWeight still returns the fixed value.
        return false;
    }

    @Override
    final int getWeight()
    {
        // The fixed value is returned as the weight regardless of the index passed to the base
        // class.
        return this.fixedValue;
    }
}
