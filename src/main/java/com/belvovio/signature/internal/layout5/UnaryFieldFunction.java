/*
 * Field function taking exactly one argument, with no error codes allowed, that returns the
 * argument's sign.
 */
package com.belvovio.signature.internal.layout5;

final class UnaryFieldFunction extends CompositeFunction
{
	@Override
	protected final FieldValue combine(FlatNodeList args)
	{
		// signum maps -3.5 to -1.0, 0 to 0.0 and NaN to NaN; the result is shown without a forced
		// sign.
		NumericValue r = NumericValue.combine(args.get(0), Math.signum(args.get(0).doubleValue()));
		r.setForceSign(false);
		return r;
	}

	@Override
	protected final int getMinCount()
	{
		return 1;
	}

	@Override
	protected final int getMaxCount()
	{
		return 1;
	}

	@Override
	protected final boolean allowsErrorCode(int index)
	{
		return false;
	}
}
