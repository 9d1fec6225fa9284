/*
 * Shares all parsing and playback with GeometryRecord; only the reported type code differs.
 */
package com.belvovio.signature.internal.drawing.records2;

public final class RectangleRecord extends GeometryRecord
{
	@Override
	public int getType()
	{
		return 0x5E;
	}
}
