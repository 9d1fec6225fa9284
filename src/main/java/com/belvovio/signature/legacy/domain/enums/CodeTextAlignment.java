package com.belvovio.signature.legacy.domain.enums;

import com.belvovio.signature.utils.common.Public;

/**
 * Defines barcode signature text alignment
 */
@Public
public final class CodeTextAlignment {

	/**
	 * No text
	 */
	public static final int None = 0;

	/**
	 * Above image without horizontal padding
	 */
	public static final int Above = 1;

	/**
	 * Below image without horizontal padding
	 */
	public static final int Below = 2;

	/**
	 * Text on the right side of image with horizontal padding
	 */
	public static final int Right = 3;

	/**
	 * Private to block instances. None is 0, so an int left at its default means no text rather
	 * than any placement.
	 */
	private CodeTextAlignment() {
	}
}
