/*
 * Negates the boolean value of its single argument and wraps it in a BooleanValue2; the minimum
 * and maximum counts both equal 1, which fixes the argument list at exactly one entry.
 */
package com.belvovio.signature.internal.layout5;

final class BooleanFunction extends CompositeFunction
{

	@Override
	protected final FieldResult combine(FlatNodeList instructions)
	{
		Boolean value = !instructions.get(0).toBoolean();
		FieldResult result = new BooleanValue2(value);
		return result;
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
	final boolean isStopOnFailure()
	{
		return true;
	}

	@Override
	protected final boolean allowsErrorCode(int errorCode)
	{
		return true;
	}

}
