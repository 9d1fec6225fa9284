/*
 * Fixes a parser rule to the full-stop kind, the '.' char and the value 1.
 */
package com.belvovio.signature.internal.layout5;

final class FullStopRule extends RomanNumeralParser
{
	FullStopRule()
	{
		super(CharClassKind.FULL_STOP, '.', 1);
	}
}
