package com.belvovio.signature.legacy.domain.enums;

import com.belvovio.signature.utils.common.Public;

/**
 * Vertical alignment of signature on page.
 */
@Public
public final class TextVerticalAlignment {
	/**
	 * Put rendered text at top position.
	 */
	public final static int Top = 1;

	/**
	 * Put rendered text at center position.
	 */
	public final static int Center = 2;

	/**
	 * Put rendered text at bottom position.
	 */
	public final static int Bottom = 3;

	/**
	 * Empty private constructor.
	 */
	private TextVerticalAlignment() {
	}
}
