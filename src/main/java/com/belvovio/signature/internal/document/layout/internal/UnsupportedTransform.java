/*
 * A TransformBase whose transform method throws UnsupportedOperationException for every input,
 * consuming nothing.
 */
package com.belvovio.signature.internal.document.layout.internal;

public final class UnsupportedTransform extends TransformBase
{
	@Override
	public final int transform(byte[] input, int inOff, int length, int stateOffset, int[] state, int seqNo)
	{
		throw new UnsupportedOperationException();
	}
}
