/*
 * An element whose type code passed to TypedElement is always 4.
 */
package com.belvovio.signature.internal.layout5;

final class SizedPart extends TypedElement
{
	SizedPart()
	{
		super(4);
	}
}
