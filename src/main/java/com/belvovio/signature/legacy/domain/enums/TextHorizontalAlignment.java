package com.belvovio.signature.legacy.domain.enums;

import com.belvovio.signature.utils.common.Public;

/**
 * Horizontal alignment of signature on page.
 */
@Public
public final class TextHorizontalAlignment {
	/**
	 * Put rendered text at left position.
	 */
	public final static int Left = 1;

	/**
	 * Put rendered text at center position.
	 */
	public final static int Center = 2;

	/**
	 * Put rendered text at right position.
	 */
	public final static int Right = 3;

	/**
	 * Empty private constructor.
	 */
	private TextHorizontalAlignment() {
	}
}
