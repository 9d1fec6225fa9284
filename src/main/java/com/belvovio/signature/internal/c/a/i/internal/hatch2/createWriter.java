package com.belvovio.signature.internal.c.a.i.internal.hatch2;

import com.belvovio.signature.internal.core.common.drawing.system.Enum;

/**
 * Point type values and flags for path type bytes. The low three bits hold the type and the flags
 * sit above them, so 0xA3 & PATH_TYPE_MASK gives 3 for a marked, closing cubic point. Quadratic
 * points stored as 2 have no constant here.
 */
public final class createWriter extends Enum {
	/**
	 * StartMove type to the given point to start rendering from
	 */
	public static final int START = 0x00;

	/**
	 * Line type to join the last processed point to the given point
	 */
	public static final int LINE = 0x01;

	/**
	 * (<c>Bezier3</c>) type to join the last processed point to the 
	 * given point using four Bezier points approximation, in the order of {0} 
	 * standing for start and {3} for end point (the latter being the given one):
	 * <para>       [1]   [2]</para>
	 * <para>       /      \</para>
	 * <para>      /        \</para>
	 * <para>     /          \</para>
	 * <para>[0]               [3]</para>
	 */
	public static final int BEZIER3 = 0x03;

	/**
	 * (<c>Bezier</c>) curve type; it has the same value as <c>Bezier3</c>.
	 */
	public static final int BEZIER = 0x03;

	/**
	 * Mask to get the point type from the byte value
	 */
	public static final int PATH_TYPE_MASK = 0x07;

	/**
	 * Indicates that the path should be closed by connecting this point to the 
	 * start of the path or figure.
	 */
	public static final int CLOSE_SUBPATH = 0x80;

	/**
	 * Indicates that this point is a marker in the path.
	 */
	public static final int PATH_MARKER = 0x20;

	/**
	 * The flag indicating dash mode
	 */
	public static final int DASH_MODE = 0x10;

	static {
		// The registration keeps its own copy of each name and value; it must match the constants
		// above.
		com.belvovio.signature.internal.core.common.drawing.system.Enum.register(new Enum.SimpleEnum(createWriter.class, Integer.class) {
			{
				addConstant("Bezier", 3L);
				addConstant("Bezier3", 3L);
				addConstant("CloseSubpath", 128L);
				addConstant("DashMode", 16L);
				addConstant("Line", 1L);
				addConstant("PathMarker", 32L);
				addConstant("PathTypeMask", 7L);
				addConstant("Start", 0L);
			}
		});
	}
}
