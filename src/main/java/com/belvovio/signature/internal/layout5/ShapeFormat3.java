/*
 * Shape format of kind 11 that carries a style index, a base style and a map of named styles. Its
 * fill and outline getters return a new default object on every call, and the fill details getter
 * returns null. The fill, outline and effect setters do nothing, so values passed to them are not
 * kept.
 */
package com.belvovio.signature.internal.layout5;

import java.util.HashMap;

import com.belvovio.signature.internal.document.layout.internal.ContentPart;

/**
 * 
 * Shape format with a style index, a base style and a map of named styles. Fill,
 * outline and effect setters are ignored.
 */
final class ShapeFormat3 extends ShapeFormatBase implements ShapeEffects {

	@Override
	final ShapeFormatBase deepCopy(boolean deep, NodePairHandler scope) {
		// The base class makes the copy, and then the copy gets its own copy of the base style.
		// baseStyle must be non-null at this point, or the call throws.
		ShapeFormat3 copy = (ShapeFormat3) super.deepCopy(deep, scope);

		copy.baseStyle = baseStyle.copy();
		return copy;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final FillFormat2 getFill() {
		return new ShapeFillFormat();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void setFill(FillFormat2 value) {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final LineFormat3 getOutline() {
		return new LineFormat3();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void setOutline(LineFormat3 value) {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final TextFormatSet getFillDetails() {
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void setEffect(TextFormatSet value) {
	}

	final int getStyleIndex() {
		return styleIndex;
	}

	final void setStyleIndex(int value) {
		styleIndex = value;
	}

	final ContentPart getBaseStyle() {
		return baseStyle;
	}

	final void setBaseStyle(ContentPart value) {
		baseStyle = value;
	}

	@Override
	final int getShapeKind() {
		return 11;
	}

	/**
	 * Returns the live map, so callers add or change entries in place.
	 */
	final HashMap<String, ContentPart> getStyleMap() {
		return styleMap;
	}

	private int styleIndex;
	private ContentPart baseStyle;

	private HashMap<String, ContentPart> styleMap = new HashMap<String, ContentPart>();
}
