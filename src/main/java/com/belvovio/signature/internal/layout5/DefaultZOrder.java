/*
 * ZOrdered implementation whose getZOrder_IShape always returns 0, whatever the shape.
 */
package com.belvovio.signature.internal.layout5;

final class DefaultZOrder implements ZOrdered
{
	@Override
	public final int getZOrder_IShape()
	{
		return 0;
	}
}
