package com.belvovio.signature.legacy.domain.enums;

import com.belvovio.signature.utils.common.Public;

/**
 * Mode of image stretching.
 */
@Public
public final class StretchMode {
	/**
	 * No stretching will be performed.
	 */
	public static final int None = 0;

	/**
	 * Performs image stretching in ratio based on page's width.
	 */
	public static final int PageWidth = 1;

	/**
	 * Performs image stretching in ratio based on page's height.
	 */
	public static final int PageHeight = 2;

	/**
	 * Performs image stretching in ratio based on page's area size.
	 */
	public static final int PageArea = 3;

	/**
	 * Empty private constructor.
	 */
	private StretchMode() {
	}
}
