/*
 * Holds four fixed tables of regular-expression patterns, each paired with an integer token code.
 * The primary table covers boolean and number literals, quoted strings, operators, parentheses,
 * function names, commas and strings joined with "&". The R1C1 and A1 tables both use codes 24, 25
 * and 26, so either table can be picked for cell, row and column references, and every
 * external-reference pattern shares code 27. The static block registers a no-argument factory for
 * IntStringPair with TypeHelper when the class is first initialized.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.util2.Factory;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

/**
 * 
 * Builds the token patterns.
 */
class ExpressionTokenPatterns {
	/**
	 * The same static list is returned on every call. Examples: "3", ".5" and "1.2e-3" match the
	 * number pattern; "a""b" in quotes matches the string pattern; and "SUM(" or "_xlfn.STDEV("
	 * match the function pattern, which allows only capital letters.
	 */
	public static IGenericList<IntStringPair> getPrimaryPatterns() {
		return primaryPatterns;
	}

	/**
	 * Gets the token patterns for R1C1 syntax.
	 */
	public static IGenericList<IntStringPair> getR1C1Patterns() {
		// Code 24 matches a row and a column together, such as "R2C3" or "R[-1]C[2]"; code 25
		// matches a row such as "R5"; code 26 matches a column such as "C[1]".
		return r1c1Patterns;
	}

	/**
	 * Gets the token patterns for A1 syntax.
	 */
	public static IGenericList<IntStringPair> getA1Patterns() {
		// "$B$7" matches code 24, the row range "3:5" code 25 and the column range "A:C" code 26,
		// the same codes as their R1C1 counterparts.
		return a1Patterns;
	}

	/**
	 * Gets the token patterns for external expressions.
	 */
	public static IGenericList<IntStringPair> getExternalPatterns() {
		// "Sheet1!A1" and "'My Sheet'!R1C1" both give code 27; an unquoted sheet name may contain
		// only letters and digits.
		return externalPatterns;
	}

	/**
	 * The token patterns.
	 */
	private static final IGenericList<IntStringPair> primaryPatterns = SystemArray.wrap(new IntStringPair[] {
			new IntStringPair(2, "[Ff][Aa][Ll][Ss][Ee]|[Tt][Rr][Uu][Ee]"),
			new IntStringPair(3, "\\d*\\.?\\d+([eE][-+]?\\d+)?"), new IntStringPair(4, "\"([^\"]|\"\")*\""),
			new IntStringPair(6, "\\+"), new IntStringPair(7, "\\-"), new IntStringPair(8, "\\*"),
			new IntStringPair(9, "\\/"), new IntStringPair(10, "\\^"), new IntStringPair(11, "\\%"),
			new IntStringPair(12, "\\:"), new IntStringPair(13, "\\="), new IntStringPair(14, "\\<\\>"),
			new IntStringPair(15, "\\<"), new IntStringPair(16, "\\<\\="), new IntStringPair(17, "\\>"),
			new IntStringPair(18, "\\>\\="), new IntStringPair(19, "\\("), new IntStringPair(20, "\\)"),
			new IntStringPair(21, "(_xlfn\\.)?[A-Z]+\\("), new IntStringPair(22, "\\,"),
			new IntStringPair(23, "&\"(.*?)\"&?|&?\"(.*?)\"&") });

	/**
	 * The token patterns for R1C1 syntax
	 */
	private static final IGenericList<IntStringPair> r1c1Patterns = SystemArray.wrap(new IntStringPair[] {
			new IntStringPair(24, "R(\\d+|\\[-?\\d*\\])?\\s*C(\\d+|\\[-?\\d*\\])?"),
			new IntStringPair(25, "R(\\d+|\\[-?\\d*\\])?"), new IntStringPair(26, "C(\\d+|\\[-?\\d*\\])?") });

	/**
	 * The token patterns for A1 syntax
	 */
	private static final IGenericList<IntStringPair> a1Patterns = SystemArray.wrap(new IntStringPair[] {
			new IntStringPair(24, "\\$?[a-zA-Z]+\\$?\\d+"), new IntStringPair(25, "\\$?\\d+:\\$?\\d+"),
			new IntStringPair(26, "\\$?[a-zA-Z]+:\\$?[a-zA-Z]+") });

	/**
	 * The token patterns for external expressions
	 */
	private static final IGenericList<IntStringPair> externalPatterns = SystemArray.wrap(new IntStringPair[] {
			new IntStringPair(27, "[a-zA-Z0-9]+!\\$?[a-zA-Z]+\\$?\\d+"),
			new IntStringPair(27, "[a-zA-Z0-9]+!R(\\d+|\\[-?\\d*\\])?\\s*C(\\d+|\\[-?\\d*\\])?"),
			new IntStringPair(27, "'(.*?)'!R(\\d+|\\[-?\\d*\\])?\\s*C(\\d+|\\[-?\\d*\\])?"),
			new IntStringPair(27, "'(.*?)'!\\$?[a-zA-Z]+\\$?\\d+") });

	static {
		// Lets TypeHelper build IntStringPair instances through the no-argument constructor.
		TypeHelper.register(IntStringPair.class, new Factory() {

			public IntStringPair newInstance() {
				return new IntStringPair();
			}

			@Override
			public Object create() {
				// Both factory methods return a fresh, empty IntStringPair.
				return newInstance();
			}

		});
	}
}
