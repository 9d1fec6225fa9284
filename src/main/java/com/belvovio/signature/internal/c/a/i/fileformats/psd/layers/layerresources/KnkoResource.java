/*
 * Boolean layer resource under its own key; the no-argument constructor starts it false, and the
 * others pass through to BooleanResource.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources;

public class KnkoResource extends BooleanResource
{
	public KnkoResource(boolean value)
	{
		super(value);
	}

	public KnkoResource()
	{
		this(false);
	}

	public KnkoResource(byte[] data)
	{
		super(data);
	}

	@Override
	public int getKey()
	{
		return 1802398575;
	}
}
