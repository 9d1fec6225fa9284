/*
 * Record type 0x5e; reading, writing and rendering all come from PathObjectRecord.
 */
package com.belvovio.signature.internal.graphics.records;

public final class PathFillRecord extends PathObjectRecord
{
	public PathFillRecord()
	{
	}

	@Override
	public int getType()
	{
		return 0x5e;
	}
}
