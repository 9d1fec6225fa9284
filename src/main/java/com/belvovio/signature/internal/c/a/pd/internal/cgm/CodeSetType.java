package com.belvovio.signature.internal.c.a.pd.internal.cgm;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Numbering starts at 0. Names and numbers in addValue must stay identical to the constants above.
 */
public final class CodeSetType extends EnumBase {
	private CodeSetType() {
	}

	/**
	 * 94-character graphic character set
	 */
	public static final int G_SET_94 = 0;
	/**
	 * 96-character graphic character set
	 */
	public static final int G_SET_96 = 1;
	/**
	 * multibyte G-set of 94 characters
	 */
	public static final int G_SET_MULTIBYTE_94 = 2;
	/**
	 * multibyte G-set of 96 characters
	 */
	public static final int G_SET_MULTIBYTE_96 = 3;
	/**
	 * complete code
	 */
	public static final int COMPLETE_CODE = 4;

	static {
		register(new EnumBuilder(CodeSetType.class, Integer.class) {
			{
				addValue("G_SET_94", 0L);
				addValue("G_SET_96", 1L);
				addValue("G_SET_MULTIBYTE_94", 2L);
				addValue("G_SET_MULTIBYTE_96", 3L);
				addValue("COMPLETE_CODE", 4L);
			}
		});
	}
}
