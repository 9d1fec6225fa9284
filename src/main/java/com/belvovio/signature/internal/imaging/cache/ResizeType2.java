/*
 * Integer codes for how an image is resized: the five anchored crops and the Lanczos and
 * nearest-neighbour resamples. The static block registers each code under a display name with the
 * shaded Enum registry. Resampler.create accepts every code except NONE.
 */
package com.belvovio.signature.internal.imaging.cache;

public final class ResizeType2 extends com.belvovio.signature.internal.lib.shaded.imaging.system.Enum
{
	public static final int NONE = 0;
	public static final int LEFT_TOP_TO_LEFT_TOP = 1;
	public static final int RIGHT_TOP_TO_RIGHT_TOP = 2;
	public static final int RIGHT_BOTTOM_TO_RIGHT_BOTTOM = 3;
	public static final int LEFT_BOTTOM_TO_LEFT_BOTTOM = 4;
	public static final int CENTER_TO_CENTER = 5;
	public static final int LANCZOS_RESAMPLE = 6;
	public static final int NEAREST_NEIGHBOUR_RESAMPLE = 7;

	private ResizeType2()
	{
	}

	static
	{
		// Registered names must pair with the same numbers as the int constants above.
		com.belvovio.signature.internal.lib.shaded.imaging.system.Enum.register(new SimpleEnum(ResizeType2.class, Integer.class)
		{
			{
				addConstant("None", 0L);
				addConstant("LeftTopToLeftTop", 1L);
				addConstant("RightTopToRightTop", 2L);
				addConstant("RightBottomToRightBottom", 3L);
				addConstant("LeftBottomToLeftBottom", 4L);
				addConstant("CenterToCenter", 5L);
				addConstant("LanczosResample", 6L);
				addConstant("NearestNeighbourResample", 7L);
			}
		});
	}
}
