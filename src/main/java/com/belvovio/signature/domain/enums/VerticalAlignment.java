package com.belvovio.signature.domain.enums;

import com.belvovio.signature.utils.common.Public;

/**
 * Vertical alignment of cell contents.
 */
@Public
public final class VerticalAlignment {
	/**
	 * Default value.
	 */
	public final static int Default = 0;

	/**
	 * No alignment (same value as Default).
	 */
	public final static int None = 0;

	/**
	 * Aligns contents with the top of a table cell.
	 */
	public final static int Top = 1;

	/**
	 * Centers contents vertically within the table cell.
	 */

	public final static int Center = 2;

	/**
	 * Aligns the bottom of contents with the bottom of the table cell.
	 */
	public final static int Bottom = 3;

	/**
	 * Private, so no instance is made. Default and None are both 0, so a stored 0 cannot show
	 * which of the two was meant.
	 */
	private VerticalAlignment() {
		// Empty private constructor
	}
}
