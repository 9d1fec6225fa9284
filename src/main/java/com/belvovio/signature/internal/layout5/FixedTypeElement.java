/*
 * CloneableValue3 variant whose type code is always the constant 2.
 */
package com.belvovio.signature.internal.layout5;

final class FixedTypeElement extends CloneableValue3
{
	@Override
	final int getType()
	{
		return 2;
	}
}
