/*
 * Evaluator that negates a numeric value while keeping its decimal places. When built with reverse
 * set, it also marks the result to force its sign.
 */
package com.belvovio.signature.internal.layout5;

final class ReversingTransform extends AbstractEvaluator
{
    private boolean reverse;

    ReversingTransform()
    {
        this(false);
    }

    ReversingTransform(final boolean reverse)
    {
        this.reverse = reverse;
    }

    @Override
    protected final FieldValue evaluateNode(final NumericValue np)
    {
        // For example, 2.5 with one decimal place becomes -2.5 with one decimal place. With
        // reverse set, an input of -2.5 becomes 2.5 with the force-sign flag on.
        NumericValue result = NumericValue.create(np, -np.doubleValue(),
                np.getDecimalPlaces());
        if (reverse)
        {
            result.setForceSign(true);
        }
        return result;
    }

    @Override
    final int getKind()
    {
        return 1;
    }

    @Override
    final boolean isCompound()
    {
        return true;
    }
}
