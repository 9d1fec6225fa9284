/*
 * Pops one operand from the evaluation stack and hands it to evaluateNode only when it is numeric;
 * an error result is passed through unchanged.
 */
package com.belvovio.signature.internal.layout5;

abstract class AbstractEvaluator extends ElementKind implements NodeConverter
{
    public final FieldResult evaluate(ObjectStack stack)
    {
        FieldResult value;
        
        if ((value = stack.pop()).isError())
        {
            return value;
        }
        
        // Any non-error operand that is not a NumericValue becomes a syntax error rather than
        // reaching the subclass.
        if (!(value instanceof NumericValue))
        {
            return FormulaError.createSyntaxError();
        }

        return evaluateNode(((NumericValue) value));
    }

    protected abstract FieldResult evaluateNode(NumericValue value);
    final boolean isLocked()
    {
        return true;
    }
}
