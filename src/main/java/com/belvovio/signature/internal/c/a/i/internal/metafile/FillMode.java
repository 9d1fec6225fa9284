package com.belvovio.signature.internal.c.a.i.internal.metafile;

import com.belvovio.signature.internal.c.a.i.system.Enum;

/**
 Specifies how the interior of ROI is determined.
*/
final class FillMode extends Enum
{

	/**
	 Determines whether a point is in the ROI by drawing a ray from that point to infinity in any direction and then counting
	 the number of path segments within the given ROI that the ray crosses.
	 If this number is odd, the point is inside the ROI; if even, the point is outside the ROI.
	*/
	public static final int Alternate = 1;

	/**
	 Determines whether a point is in the ROI  by using an imaginary ray from that point to infinity
	 in any direction and then examining the places where a segment of the ROI crosses
	 the ray.
	 Starting with a count of 0, add one each time a segment crosses the ray from left to right
	 and subtract one each time a path segment crosses the ray from right to left.
	 After counting the crossings, if the result is 0 then the point is outside the ROI; otherwise,
	 it is inside.
	*/
	public static final int Winding = 2;

	/**
	 * Neither mode is 0, so a zeroed int is not a valid fill mode.
	 */
	static
	{
		Enum.<FillMode>register(new Values());
	}

	private FillMode()
	{
	}

	private static final class Values extends Enum.SimpleEnum
	{
		Values()
		{
			super(FillMode.class, Integer.class);
			addConstant("Alternate", Alternate);
			// Example: for a point inside two overlapping loops drawn the same direction, the ray
			// crosses 2 edges. Alternate sees an even count and calls it outside; Winding counts
			// 2, not 0, and calls it inside.
			addConstant("Winding", Winding);
		}
	}

}
