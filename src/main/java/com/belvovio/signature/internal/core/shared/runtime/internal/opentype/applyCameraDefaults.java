/*
 * Holds shared constants: mostly sentinels such as -1, 0, Long.MIN_VALUE and empty arrays, plus a
 * few fixed numbers, with no logic of their own.
 */
package com.belvovio.signature.internal.core.shared.runtime.internal.opentype;

class applyCameraDefaults {
	public static final int DEFAULT_INDEX = -1;
	public static final boolean DEFAULT_FLAG = false;
	public static final int DEFAULT_COUNT = 0;

	public static final int DEFAULT_LIMIT = -100;
	public static final int DEFAULT_SCALE = 50;
	public static final int DEFAULT_OFFSET = 0;
	public static final int DEFAULT_LEVEL = 2;

	/**
	 * The font matrix scales both axes by 0.001 with no translation, so 1000 units map to 1.
	 */
	public static final AffineMatrix3 DEFAULT_FONT_MATRIX = new AffineMatrix3(new double[] { 0.001, 0, 0, 0.001, 0, 0 });
	public static final int DEFAULT_CODE = -1;
	public static final BoundingBox DEFAULT_BOUNDING_BOX = new BoundingBox(0, 0, 0, 0);
	public static final int DEFAULT_ORDINAL = 0;
	public static final double[] EMPTY_WEIGHTS = {};

	public static final long DEFAULT_TIME_START = 0;
	public static final long DEFAULT_TIME_END = 0;
	/**
	 * Long.MIN_VALUE stands for a start or end that has not been set, since no real offset can
	 * take that value.
	 */
	public static final long DEFAULT_MIN_START = Long.MIN_VALUE;
	public static final long DEFAULT_MIN_END = Long.MIN_VALUE;
	public static final long DEFAULT_MAX_START = Long.MIN_VALUE;
	public static final long DEFAULT_MAX_END = Long.MIN_VALUE;

	/**
	 * Unlike the other arrays this field is not final, so the reference itself can be reassigned.
	 */
	public static int[] EMPTY_SEGMENTS = new int[] {};

	public static final int DEFAULT_PIVOT_INDEX = 0;
	public static final int DEFAULT_SPAN_INDEX = 0;
	public static final int DEFAULT_STEP_INDEX = 0;

	public static final int DEFAULT_CODE_WIDTH = 8720;
	public static final int DEFAULT_BASE_INDEX = -1;
	public static final int DEFAULT_MAX_INDEX = -1;
	/**
	 * Each empty array is a zero-length instance, so code that uses one as a default sees length 0
	 * rather than null.
	 */
	public static final int[] EMPTY_CODES = new int[0];
	public static final int[] EMPTY_CODE_LIST = new int[0];
	public static final int[] EMPTY_INDEX_LIST = new int[0];
	public static final int[] EMPTY_COUNT_LIST = new int[0];
	public static final double DEFAULT_ANGLE = 0.039625;
	public static final int DEFAULT_SEGMENTS = 7;
	public static final int DEFAULT_REPEAT = 1;
	public static final int DEFAULT_FIRST_CODE = -1;
	public static final int DEFAULT_LAST_CODE = -1;
	public static final int[] EMPTY_TABLE_A = new int[0];
	public static final int[] EMPTY_TABLE_B = new int[0];
	public static final int DEFAULT_PHASE = 0;
	public static final double DEFAULT_TOLERANCE = 0.06;
	public static final int DEFAULT_MIN_CODE = 0;
	public static final int DEFAULT_MAX_CODE = 0;
	public static final int DEFAULT_FINAL_CODE = 0;
}
