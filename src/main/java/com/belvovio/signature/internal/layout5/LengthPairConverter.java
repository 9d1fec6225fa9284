/*
 * Pops two operands from a formula stack and passes them to a subclass's combine. An error or a
 * marker reference ends the evaluation early. An operand that is not numeric gives 0.0 instead of
 * an error.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

/**
 * Base class for arithmetic operations on length.
*/
abstract class LengthPairConverter extends ElementKind implements NodeConverter
{
    @Override
    public final FieldResult resolveLength(ObjectStack other)
    {
        FieldResult a;

        if ((a = other.pop()).isError())
        {
            return a;
        }

        MarkerElement aRef;
        if ((aRef = ObjectUtil.asType(a, MarkerElement.class)) != null)
        {
            // When the first popped value is a marker, the second operand is never popped.
            return toUnit(aRef);
        }

        FieldResult b;

        if ((b = other.pop()).isError())
        {
            return b;
        }

        MarkerElement cRef;
        if ((cRef = ObjectUtil.asType(b, MarkerElement.class)) != null)
        {
            return toUnit(cRef);
        }

        NumericValue aNum;
        if ((aNum = ObjectUtil.asType(a, NumericValue.class)) == null)
        {
            return new NumericValue(0.0);
        }

        NumericValue bNum;
        if ((bNum = ObjectUtil.asType(b, NumericValue.class)) == null)
        {
            return new NumericValue(0.0);
        }

        // The value popped second is passed first, as b; if 6 was pushed before 2, combine gets b
        // = 6 and a = 2.
        return this.combine(bNum, aNum);
    }

    private static FormulaError toUnit(MarkerElement m)
    {
        // A marker name that starts with a digit gives a syntax error; any other name, including
        // an empty one, gives an undefined-bookmark error that names it.
        if (StringUtil2.isNotEmpty(m.getName()) && Character.isDigit(m.getName().charAt(0)))
        {
            return FormulaError.createSyntaxError();
        }

        return FormulaError.createUndefinedBookmarkError(m.getName());
    }

    protected abstract FieldResult combine(NumericValue b, NumericValue a);
}
