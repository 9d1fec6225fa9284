package com.belvovio.signature.internal.xslfo.functions;

import com.belvovio.signature.internal.borders.FontNumber;
import com.belvovio.signature.internal.borders.LengthValue;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

/**
 * round(%A) - return the value of a number rounded to the nearest integer
 * value.
 */
public class RoundFunction extends XslFunction
{
    @Override
    public int getArgumentCount()
    {
        return 1;
    }

    @Override
    public LengthValue evaluate(LengthValue[] arguments, ExpressionContext context)
    {
        // The argument is converted to a double whatever type its value holds.
        double value = TypeHelper.convert(arguments[0].getValue(), double.class).doubleValue();
        // Adding 0.5 and then flooring rounds halves upward. For example, 2.5 gives 3, and -2.5
        // gives -2.
        double result = MathUtil.floor(((value) + (0.5)));
        // keep the sign of negative values that round to zero
        if (result == 0 && value < 0)
        {
            result = -result;
        }
        return FontNumber.fromDouble(result);
    }
}
