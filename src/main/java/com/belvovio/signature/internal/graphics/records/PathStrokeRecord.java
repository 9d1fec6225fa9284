/*
 * Record type 0x5d; reading, writing and rendering all come from PathObjectRecord.
 */
package com.belvovio.signature.internal.graphics.records;

public final class PathStrokeRecord extends PathObjectRecord
{

	@Override
	public int getType()
	{
		return 0x5d;
	}

}
