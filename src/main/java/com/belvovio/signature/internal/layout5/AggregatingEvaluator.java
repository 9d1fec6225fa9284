package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Measure2;

/**
 * Base for functions that aggregate numeric arguments.
 *
 * Argument rules:
 *  - image arguments are replaced by {@link #emptyValue()};
 *  - empty arguments are counted if {@link #countsEmpty()} returns true;
 *  - any other non-numeric argument yields an error value.
 */
abstract class AggregatingEvaluator extends CompositeFunction
{
    /**
     * Images are replaced by emptyValue(), then counted like any empty argument. For example, with
     * (2.5, empty, image) and countsEmpty() true, cnt is 3. decimals is the maximum decimal places
     * among numeric arguments.
     */
    @Override
	protected final FieldValue combine(FlatNodeList args)
    {
        Measure2 acc = initialAccumulator();
        int cnt = 0;
        int decimals = 0;

        for(FieldValue raw : args)
        {
            // Kind 8 is an image argument
            FieldValue arg = (raw.getKind() != 8) ? raw : emptyValue();

            // Kind 0 is an empty argument
            if(arg.getKind() == 0)
            {
                if(countsEmpty())
                    cnt++;
                continue;
            }

            cnt++;
            // One non-numeric, non-empty argument fails the whole aggregate, whatever came before
            // it.
            if(!(arg instanceof NumericValue))
                return FieldErrors.valueError();

            NumericValue nv = (NumericValue)arg;
            decimals = accumulateMax(decimals, nv);
            acc = accumulateValue(acc, arg.doubleValue());
        }

        acc = accumulateCount(acc, cnt);

        // An accumulator with no value yields the empty sentinel instead of a number.
        return acc.isPresent()
            ? NumericValue.fromList(args, acc.getValue(), decimals)
            : EmptySentinel.instance;
    }

    /**
     * The default hooks leave the accumulator unchanged; subclasses supply the arithmetic.
     */
    protected Measure2 accumulateValue(Measure2 acc, double value)
    {
    	return acc;
    }

    protected int accumulateMax(int decimals, NumericValue nv)
    {
    	return Math.max(decimals, nv.getDecimalPlaces());
	}

    protected Measure2 accumulateCount(Measure2 acc, int cnt)
    {
    	return acc;
    }

    protected Measure2 initialAccumulator()
    {
    	return new Measure2(0.0);
    }

    protected FieldValue emptyValue()
    {
    	return EmptySentinel.instance;
	}

    protected boolean countsEmpty() { return true; }

    @Override
    final boolean isSkippable()
    {
    	return true;
    }

    @Override
    protected final int getMinCount()
    {
    	return 1;
    }

    @Override
    protected final int getMaxCount()
    {
    	return Integer.MAX_VALUE;
    }

    @Override
    protected final boolean allowsErrorCode(int errorCode)
    {
    	return true;
    }
}
