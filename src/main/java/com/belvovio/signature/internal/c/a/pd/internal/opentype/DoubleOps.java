/*
 * Static wrappers around basic double arithmetic; abs and sqrt go through MathHelper, and the rest
 * use plain Java operators, so divide by 0.0 gives infinity or NaN rather than throwing.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

class DoubleOps {
	public static double add(double a, double b) {
		return a + b;
	}

	public static double subtract(double a, double b) {
		return a - b;
	}

	public static double abs(double d) {
		return MathHelper.abs(d);
	}

	public static double negate(double d) {
		return -d;
	}

	public static double divide(double a, double b) {
		return a / b;
	}

	public static double multiply(double a, double b) {
		return a * b;
	}

	public static double sqrt(double d) {
		return MathHelper.sqrt(d);
	}
}
