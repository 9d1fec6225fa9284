package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.objects.brush;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.common.DeepCloneable;

/**
 * Brush description base class
 */
public abstract class OdBrush implements DeepCloneable {
	/**
	 * Gets brush style
	 *
	 * @return style 
	 */
	public abstract int getBrushStyle();

	/**
	 * Returns Object, so callers cast the result back to OdBrush, as OdGraphicStyle.copy() does.
	 */
	@Override
	public abstract Object deepClone();
}
