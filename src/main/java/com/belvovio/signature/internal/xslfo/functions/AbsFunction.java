/*
 * Evaluates a one-argument expression function by taking the argument's line-spacing spec and
 * rebuilding a value from it with LengthFactory, rejecting any argument that has no such spec.
 */
package com.belvovio.signature.internal.xslfo.functions;

import com.belvovio.signature.internal.borders.LengthValue;
import com.belvovio.signature.internal.c.a.s.internal.values.LineSpacing;

/**
 * abs(%A) - return the absolute value of a number.<br> The single
 * argument must be numeric.
 */
public class AbsFunction extends XslFunction
{
    @Override
    public int getArgumentCount()
    {
        return 1;
    }

    @Override
    public LengthValue evaluate(LengthValue[] arguments, ExpressionContext context)
    {
        LineSpacing spec = arguments[0].getLineSpacing();
        // A null spec marks a non-numeric operand, which fails with a ValidationValue.
        if (spec == null)
        {
            throw new ValidationValue("Non numeric operand to abs function");
        }
        return (LengthValue) LengthFactory.fromLineSpacing(spec);
    }
}
