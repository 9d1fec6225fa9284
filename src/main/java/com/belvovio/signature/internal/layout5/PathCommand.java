/*
 * Describes one geometry path segment by a numeric type and a repeat count, and derives how many
 * points the segment consumes. Each type has a fixed point count per repeat, and type 0x0002 also
 * adds one leading point. Unrecognized types, including the -1 set by the no-argument constructor,
 * make the point queries throw IllegalStateException.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil;

/**
 Segment of a geometry path.
*/
final class PathCommand
{
	private int type;
	private int count;

	PathCommand()
	{
		this(-1, 0);
	}

	PathCommand(int type, int count)
	{
		this.type = type;
		this.count = count;
	}

	final int getType()
	{
		return type;
	}

	final int getCount()
	{
		return count;
	}

	@Override
	public final String toString()
	{
		return StringUtil.format("PathType: {0}, Count: {1}", type, count);
	}

	final int getTotalPointCount()
	{
		// For type 0x0001 with count 2 this is 0 + 3*2 = 6; for type 0x0002 it is 1 + 0*count = 1,
		// whatever the count.
		return getLeadingPoints() + getPointCount() * count;
	}

	private int getLeadingPoints()
	{
		switch (type)
		{
			case 0x0002:
				return 1;
			default:
				return 0;
		}
	}

	/**
	 Points defined by this type of segment
	*/
	final int getPointCount()
	{
		switch (type)
		{
			case 0x0000:
				return 1;
			case 0x0001:
				return 3;
			case 0x0002:
			case 0x0003:
			case 0x0004:
				return 0;
			case 0x00A1:
			case 0x00A2:
			case 0x00A3:
			case 0x00A4:
			case 0x00A5:
			case 0x00A6:
			case 0x00A7:
			case 0x00A8:
			case 0x00A9:
				return 1;
			case 0x00AA:
			case 0x00AB:
			case 0x00AC:
			case 0x00AD:
			case 0x00AE:
			case 0x00AF:
			case 0x00B0:
			case 0x00B1:
			case 0x00B2:
			case 0x00B3:
			case 0x00B4:
				return 0;
			case 0x00B5:
			case 0x00B6:
				return 1;
			default:
				throw new IllegalStateException("Unrecognized command in geometry path.");
		}
	}
}
