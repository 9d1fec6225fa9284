package com.belvovio.signature.legacy.domain.enums;

import com.belvovio.signature.utils.common.Public;

/**
 * Defines how textual signature is implemented in document.
 */
@Public
public final class CellsTextSignatureImplementation {

	/**
	 * Text stamp implementation. 
	 */
	public static final int TextStamp = 0;

	/**
	 * Text as image implementation.
	 */
	public static final int TextAsImage = 1;

	/**
	 * Watermark stamp implementation. 
	 */
	public static final int Watermark = 2;

	/**
	 * Private so no instance exists. TextStamp is 0, so an int left at its default selects the
	 * text stamp implementation.
	 */
	private CellsTextSignatureImplementation() {
	}
}
