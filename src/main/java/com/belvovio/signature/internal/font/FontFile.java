/*
 * Abstract font source that exposes its table data and whether the font may be embedded.
 */
package com.belvovio.signature.internal.font;

import com.belvovio.signature.internal.io2.ColorSpace2;

public abstract class FontFile {

	public abstract ColorSpace2 getFontTable();

	public abstract boolean isEmbeddable();
}
