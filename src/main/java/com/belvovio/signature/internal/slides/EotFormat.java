/*
 * Gives this named object the Embedded OpenType font media type as its name.
 */
package com.belvovio.signature.internal.slides;

class EotFormat extends NamedObject
{
	@Override
	public String getName()
	{
		return "application/vnd.ms-fontobject";
	}
}
