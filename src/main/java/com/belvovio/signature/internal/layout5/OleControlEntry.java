/*
 * An OLE control entry with type 2, code 23 and a fixed class id, sized to 72 by 18 points when
 * constructed.
 */
package com.belvovio.signature.internal.layout5;

final class OleControlEntry extends BaseOleControl
{
	private ControlSize defaultSize = ControlSize.fromPoints(72.0, 18.0);

	OleControlEntry(String programId)
	{
		super(programId);
		this.setSize(this.defaultSize);
	}

	@Override public final int getType()
	{
		return 2;
	}

	@Override final int getCode()
	{
		return 23;
	}

	@Override protected final String getClsidVirtual()
	{
		return "8bd21d10-ec42-11ce-9e0d-00aa006002f3";
	}
}
