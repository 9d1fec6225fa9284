/*
 * Names three consecutive integer layout modes, zero being the default.
 */
package com.belvovio.signature.internal.codec.core.base.internal.constants;

public class LayoutModes {
	public static final int MODE_DEFAULT = 0;
	public static final int MODE_ONE = 1;
	public static final int MODE_TWO = 2;
}
