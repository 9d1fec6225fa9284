/*
 * Fixes an OLE-style control's type, kind and class id to constant values, and at construction
 * passes the given clsid to the base, sets style flags and applies a default size of 108 by 18
 * points.
 */
package com.belvovio.signature.internal.layout5;

final class EmbeddedControl extends BaseOleControl
{
	private ImageSize size = ImageSize.fromPoints(108d, 18d);

	EmbeddedControl(String clsid)
	{
		super(clsid);
		setStyleFlags(0x4);
		setSize(this.size);
	}

	@Override
	public final int getType()
	{
		return 3;
	}

	@Override
	final int getKind()
	{
		return 26;
	}

	@Override
	protected final String getClsidVirtual()
	{
		return "8bd21d40-ec42-11ce-9e0d-00aa006002f3";
	}
}
