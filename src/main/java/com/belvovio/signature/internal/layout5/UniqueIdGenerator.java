/*
 * Hands out int identifiers without repeats. A requested value is returned as is if it was never
 * handed out before; otherwise candidates from generateCandidate are tried recursively until one
 * is new. Every returned value is added to seenValues.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.IdGenerator;
import com.belvovio.signature.internal.document.layout.internal.StringSet;

final class UniqueIdGenerator
{
	private StringSet<Integer> seenValues;

	UniqueIdGenerator()
	{
		this.seenValues = new StringSet<Integer>();
	}

	final int nextUniqueValue(int prospectiveValue)
	{
		int newValue = prospectiveValue;

		if (!this.seenValues.add(newValue))
		{
			int val = UniqueIdGenerator.generateCandidate();
			newValue = this.nextUniqueValue(val);
		}

		return newValue;
	}

	static int generateCandidate()
	{
		return Math.abs(IdGenerator.generate().hashCode());
	}
}
