package com.belvovio.signature.internal.layout5;

/**
 * A function that returns the logical negation of its single argument.
 */
final class DefaultEffectRenderer extends CompositeFunction
{
	@Override
	protected final FieldValue combine(FlatNodeList args)
	{
		// Reads only the first argument; the count limits below guarantee there is exactly one.
		return new BooleanValue2(!args.get(0).toBoolean());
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
		// No argument position accepts an error code.
		return false;
	}

}
