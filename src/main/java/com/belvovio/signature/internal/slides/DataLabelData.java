/*
 * Holds the settings of one data label: flags, separator, text, rotation, scale, position and size
 * holders, an RGB fill color with a separate alpha value, and three lists. getFillColor merges the
 * alpha into the stored color on each read. getBounds turns the position and size holders into a
 * SizeF2 in points.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;

class DataLabelData {
	private ValueHolder3 position;
	private ValueHolder3 size;
	private boolean visible;
	private boolean shadow;
	private boolean underline;
	private String separator;
	private int rotation;
	/**
	 * getFillColor reads only this object's toRgb() value and pairs it with the alpha field.
	 */
	private com.belvovio.signature.internal.drawing8.ColorValue fillColor = new com.belvovio.signature.internal.drawing8.ColorValue();

	private int alpha;

	public final String getText() {
		return text;
	}

	public final void setText(String value) {
		text = value;
	}

	private String text;

	public final String getSeparator() {
		return separator;
	}

	public final void setSeparator(String value) {
		separator = value;
	}

	public final int getScale() {
		return scale;
	}

	public final void setScale(int value) {
		scale = value;
	}

	private int scale;

	/**
	 * Returns the held list itself, so adding to it changes this label's data; getShapes and
	 * getItems behave the same way.
	 */
	public final List<QualifiedName> getEntries() {
		return entries;
	}

	private List<QualifiedName> entries;

	public final List<ShapeEntry> getShapes() {
		return shapes;
	}

	private List<ShapeEntry> shapes;

	public final ValueHolder3 getPosition() {
		return position;
	}

	public final void setPosition(ValueHolder3 value) {
		position = value;
	}

	public final ValueHolder3 getSize() {
		return size;
	}

	public final void setSize(ValueHolder3 value) {
		size = value;
	}

	public final int getRotation() {
		return rotation;
	}

	public final void setRotation(int value) {
		rotation = value;
	}

	public final com.belvovio.signature.internal.drawing8.ColorValue getFillColor() {
		// A new ColorValue is built from the alpha field and the stored RGB on every call.
		return com.belvovio.signature.internal.drawing8.ColorValue.withAlpha(alpha, fillColor.toRgb());
	}

	public final void copyFillColorInto(com.belvovio.signature.internal.drawing8.ColorValue target) {
		// Copies the stored color as it is, without applying the alpha field.
		target.copyFrom(fillColor);
	}

	public final com.belvovio.signature.internal.drawing8.SizeF2 getBounds() {
		// Position and size start null, so both must be set before this call; each holder's value
		// and name go to InkUtils.convertToPoints.
		return new com.belvovio.signature.internal.drawing8.SizeF2((float) InkUtils.convertToPoints(getPosition().getValue(), getPosition().getName()),
                (float) InkUtils.convertToPoints(getSize().getValue(), getSize().getName()));
	}

	public final int getAlpha() {
		return alpha;
	}

	public final void setAlpha(int value) {
		alpha = value;
	}

	public final boolean isVisible() {
		return visible;
	}

	public final void setVisible(boolean value) {
		visible = value;
	}

	public final boolean isShadow() {
		return shadow;
	}

	public final void setShadow(boolean value) {
		shadow = value;
	}

	public final boolean isUnderline() {
		return underline;
	}

	public final void setUnderline(boolean value) {
		underline = value;
	}

	public final List<StringPair> getItems() {
		return items;
	}

	private List<StringPair> items;

	/**
	 * The lists start empty rather than null, with scale 1 and alpha 255.
	 */
	DataLabelData() {
		entries = new List<QualifiedName>();
		shapes = new List<ShapeEntry>();
		items = new List<StringPair>();
		rotation = 0;
		scale = 1;
		alpha = 255;
	}
}
