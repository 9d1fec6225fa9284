/*
 * An SdtListContainer whose getType reports 5.
 */
package com.belvovio.signature.internal.layout5;

final class ShapeNode2 extends SdtListContainer
{
	@Override
	final int getType()
	{
		return 5;
	}
}
