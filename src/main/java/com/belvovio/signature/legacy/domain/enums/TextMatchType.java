package com.belvovio.signature.legacy.domain.enums;

import com.belvovio.signature.utils.common.Public;

/**
 * Text match type enumeration.
 */
@Public
public final class TextMatchType {
	/**
	 * Words match given text exactly.
	 */
	public final static int Exact = 0;

	/**
	 * Words begin from given text.
	 */
	public final static int StartsWith = 1;

	/**
	 * Words ends with given text.
	 */
	public final static int EndsWith = 2;

	/**
	 * Words contain given text.
	 */
	public final static int Contains = 3;

	// Registers the value names so the constants can be converted by name.
	static {
		// Runs once on class initialization. Reading Exact or any other constant is inlined and
		// does not run it.
		com.belvovio.signature.internal.c.a.ms.System.Enum.register(new EnumMapping(TextMatchType.class, Integer.class));
	}

	/**
	 * Empty private constructor.
	 */
	private TextMatchType() {
	}

	/**
	 * Names and numbers must stay identical to the four fields above. Values start at 0, so Exact
	 * also equals an unset int.
	 */
	private static class EnumMapping extends com.belvovio.signature.internal.c.a.ms.System.Enum.SimpleEnum {
		protected EnumMapping(Class<?> enumClass, Class<? extends Number> valueType) {
			super(enumClass, valueType);
			c("Exact", 0L);
			c("StartsWith", 1L);
			c("EndsWith", 2L);
			c("Contains", 3L);
		}
	}
}
