package com.belvovio.signature.internal.spreadsheet.core.engine;

/**
 * Objects comparer.
 */
interface ValueComparer {

	/**
	 * Compares objects.
	 *
	 * @param sourceType  Type of the source object.
	 * @param source      The source object.
	 * @param patternType Type of the pattern object.
	 * @param pattern     The pattern object.
	 * @return True if objects are equal, false otherwise.
	 */
	boolean matches(int sourceType, Object source, int patternType, Object pattern);

}
