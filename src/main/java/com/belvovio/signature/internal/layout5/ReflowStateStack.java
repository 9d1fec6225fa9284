/*
 * Keeps up to sixteen small reflow states in one int, two bits per entry, with the newest entry in
 * the lowest two bits. push shifts left and pop shifts right.
 */
package com.belvovio.signature.internal.layout5;

final class ReflowStateStack
{
	// Low bit of every two-bit slot.
	private static int allStates = buildMask();

	// Each entry takes two bits and is stored as state + 1, so zero means empty.
	private int stack;

	final void push(int reflowState)
	{
		// A used top slot means sixteen entries are already stored.
		if (0 != stack >>> 30)
		{
			throw new IllegalStateException("The stack is full.");
		}
		int mask;
		// Only the low two bits of the argument count, and a value of 3 is rejected. So states 0
		// to 2 are accepted, and 5, for example, is stored as state 1.
		if ((mask = (reflowState & 3) + 1) > 3)
		{
			throw new IllegalArgumentException(
					"Specified argument was out of the range of valid values.\r\nParameter name: reflowState");
		}
		stack <<= 2;
		stack |= mask;
	}

	final int pop()
	{
		if (stack == 0)
		{
			throw new IllegalStateException("The stack is empty.");
		}
		int reflowState = peekTop(0);
		stack >>>= 2;
		return reflowState;
	}

	final boolean isTopSingle()
	{
		if (peekTop(0) == 1)
		{
			return true;
		}
		return false;
	}

	final boolean isWithinLimit()
	{
		// True only when at least one entry exists and every entry is state 1, because state 1 is
		// stored as 2, which leaves each slot's low bit clear.
		if (stack != 0 && (stack & allStates) == 0)
		{
			return true;
		}
		return false;
	}

	private int peekTop(int topIndex)
	{
		// On an empty stack this gives -1.
		return (stack & 3) - 1;
	}

	private static int buildMask()
	{
		int mask = 0;
		for (int state = 1; state != 0; state <<= 2)
		{
			mask |= state;
		}
		return mask;
	}
}
