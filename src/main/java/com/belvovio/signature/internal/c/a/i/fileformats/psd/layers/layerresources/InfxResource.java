/*
 * Boolean layer resource under its own key; the no-argument constructor starts it false, and the
 * others pass through to BooleanResource.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources;

public class InfxResource extends BooleanResource
{
	public InfxResource(boolean value)
	{
		super(value);
	}

	public InfxResource()
	{
		this(false);
	}

	public InfxResource(byte[] data)
	{
		super(data);
	}

	@Override
	public int getKey()
	{
		return 1768842872;
	}
}
