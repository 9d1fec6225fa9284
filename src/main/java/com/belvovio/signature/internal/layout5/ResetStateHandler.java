/*
 * Range-start command that resets the context's levels, ignoring the state argument.
 */
package com.belvovio.signature.internal.layout5;

final class ResetStateHandler extends RangeStartCommand
{
	@Override
	protected final void apply(RangeContext context, int state)
	{
		context.getLevels().reset();
	}
}
