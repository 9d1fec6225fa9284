/*
 * Static six-entry tables: indices 4 to 9, zeros, tint and shade effect arrays, and a null array.
 * The alias fields point at the same arrays as the originals.
 */
package com.belvovio.signature.internal.layout5;

final class Measure {
	static int[] indices = { 4, 5, 6, 7, 8, 9 };
	static int[] zeros = { 0, 0, 0, 0, 0, 0 };
	static com.belvovio.signature.internal.layout5.ContentNavigator[] tints = { tint(88.5), tint(55),
			tint(78), tint(92.5), tint(70), tint(30) };
	static int[] indicesAlias;
	static com.belvovio.signature.internal.layout5.ContentNavigator[] nulls = { null, null, null, null,
			null, null };
	static int[] indicesAlias2;
	static com.belvovio.signature.internal.layout5.ContentNavigator[] shades = { shade(50), shade(50),
			shade(50), shade(50), shade(50), shade(50) };
	static int[] zerosAlias;
	static com.belvovio.signature.internal.layout5.ContentNavigator[] tints2 = { tint(5), tint(55),
			tint(78), tint(15), tint(70), tint(30) };

	static {
		// Aliases share the array object, so a write through one is seen through the other.
		indicesAlias = indices;
		indicesAlias2 = indices;
		zerosAlias = zeros;
	}

	/**
	 * Takes a percentage and stores a fraction: tint(88.5) builds a TintEffect with 0.885.
	 */
	static com.belvovio.signature.internal.layout5.TintEffect tint(double value) {
		return new com.belvovio.signature.internal.layout5.TintEffect(value / 100);
	}

	/**
	 * shade(50) builds a ShadeTransform with 0.5.
	 */
	static com.belvovio.signature.internal.layout5.ShadeTransform shade(double value) {
		return new com.belvovio.signature.internal.layout5.ShadeTransform(value / 100);
	}

}
