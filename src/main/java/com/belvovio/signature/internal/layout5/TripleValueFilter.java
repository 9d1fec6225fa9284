/*
 * Copyable format whose level is always 3.
 */
package com.belvovio.signature.internal.layout5;

final class TripleValueFilter extends CopyableFormat
{
	@Override
	final int getLevel()
	{
		return 3;
	}
}
