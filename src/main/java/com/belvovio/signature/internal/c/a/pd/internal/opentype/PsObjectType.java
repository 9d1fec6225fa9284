package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * PS object type.
 */
final class PsObjectType extends EnumBase {

	/**
     * String.
     */
	public static final int STRING = 0;

	/**
     * Integer.
     */
	public static final int INTEGER = 1;

	/**
     * Number (real).
     */
	public static final int NUMBER = 2;

	/**
     * Dictionary.
     */
	public static final int DICTIONARY = 3;

	/**
     * Array.
     */
	public static final int ARRAY = 4;

	/**
     * Inline array.
     */
	public static final int INLINE_ARRAY = 5;

	/**
     * Matrix.
     */
	public static final int MATRIX = 6;

	/**
     * Bytes.
     */
	public static final int BYTES = 7;

	/**
     * PS program bytes.
     */
	public static final int PS_PROGRAM_BYTES = 8;
	
	static {
		// The registered names must keep the same numbers as the int constants above; change both
		// together.
		EnumBase.register(new EnumBase.EnumDefinition(PsObjectType.class, Integer.class) {
			{
				addConstant("String", 0L);
				addConstant("Integer", 1L);
				addConstant("Number", 2L);
				addConstant("Dictionary", 3L);
				addConstant("Array", 4L);
				addConstant("InlineArray", 5L);
				addConstant("Matrix", 6L);
				addConstant("Bytes", 7L);
				// Values run 0 to 8 with no gaps, matching the constants one to one.
				addConstant("PSProgramBytes", 8L);
			}
		});
	}

	/**
     * Prevents a default instance of the PsObjectType class from being created.
     */
	private PsObjectType() {
	}
}
