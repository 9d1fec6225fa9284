/*
 * Shared static constants for the CFF font code: integer and long defaults, sentinel values,
 * zero-length arrays, an all-zero Brush2 and a default AffineMatrix2, with no behaviour of their
 * own.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

class CffConstants {
	public static final Brush2 ZERO_RECT = new Brush2(0,0,0,0);
	public static final int ONE = 1;
	public static final int TWO_COUNT = 2;
	public static final int SEVEN = 7;
	public static final int MIN_OFFSET = -100;
	public static final int UNSET_INDEX = -1;
	public static final int DEFAULT_ITALIC_ANGLE = 0;
	public static final int UNSET_HANDLE = -1;
	public static final int DEFAULT_PAINT_TYPE = 0;
	public static final int DEFAULT_STROKE_WIDTH = 0;
	public static final int UNSET_UID_BASE = -1;
	/**
	 * Zero-length, so this one shared instance has no elements anyone could change; the other
	 * empty int arrays below are the same.
	 */
	public static final double[] EMPTY_DOUBLES = new double[0];
	public static final int DEFAULT_CID_FONT_VERSION = 0;
	public static final int DEFAULT_CID_FONT_REVISION = 0;
	public static final boolean FLAG_FALSE = false;
	public static final int DEFAULT_CID_FONT_TYPE = 0;
	public static final int UNSET_FD_ARRAY = -1;
	/**
	 * Unlike the fields around it, this one is not final, so code elsewhere may assign a different
	 * array to it.
	 */
	public static int[] DEFAULT_BASE_FONT_BLEND = new int[0];
	public static final int DEFAULT_LANGUAGE_GROUP = 0;
	public static final int DEFAULT_RANDOM_SEED = 0;
	public static final int STANDARD_CODE = 8720;
	public static final int UNSET_STD_HW = -1;
	public static final int UNSET_STD_VW = -1;
	public static final int DEFAULT_LIMIT = 50;
	public static final int[] DEFAULT_BLUE_VALUES = new int[0];
	public static final int[] DEFAULT_OTHER_BLUES = new int[0];
	public static final double TOLERANCE = 0.06;
	public static final int[] DEFAULT_FAMILY_BLUES = new int[0];
	public static final int[] DEFAULT_FAMILY_OTHER_BLUES = new int[0];
	public static final int[] DEFAULT_STEM_SNAP_H = new int[0];
	public static final int DEFAULT_WIDTH_X = 0;
	public static final long DEFAULT_CHARSET_OFFSET = 0;
	/**
	 * Equal to Long.MIN_VALUE, the smallest long, which no non-negative offset or size can match;
	 * the three UNSET long constants below have the same value.
	 */
	public static final long UNSET_CHAR_STRINGS_OFFSET = -9223372036854775808L;
	public static final int NOMINAL_WIDTH_X = 0;
	public static final long UNSET_PRIVATE_SIZE = -9223372036854775808L;
	public static final long UNSET_PRIVATE_OFFSET = -9223372036854775808L;
	public static final long UNSET_SYNTHETIC_BASE = -9223372036854775808L;
	public static final double SCALE_FACTOR = 0.039625;
	public static final long ZERO_LONG = 0;
	public static final int[] EMPTY_INTS = new int[0];

	/**
	 * Scales both axes by 0.001 with no shear or translation, so a point at 1000 units maps to
	 * 1.0.
	 */
	public static final AffineMatrix2 DEFAULT_MATRIX = new AffineMatrix2(new double[] 
                       { 0.001,0,0,0.001,0,0 });
}
