/*
 * Holds color segments, stroke items, a title and an id for a chart element, and can copy itself
 * deeply.
 */
package com.belvovio.signature.internal.layout5;

final class ShapeProperties4 extends ChartElement implements Cloneable  {

	private ColorSpec[] segments;
	private ColorItem[] strokes;
	private String title;
	private String identifier;
	
	/**
	 * Copies this object together with both arrays, cloning every element.
	 */ 
	final ShapeProperties4 deepClone() {
		// Shallow copy first; both arrays are then replaced with fresh ones, so the copy shares no
		// array with this object, while title and id strings stay shared.
		ShapeProperties4 copy = (ShapeProperties4)memberwiseClone();
		if (segments != null) {
			copy.segments = new ColorSpec[segments.length];
			// Every element must be non-null; a null array simply stays null in the copy.
			for (int i = 0; i < segments.length; ++i)
				copy.segments[i] = segments[i].deepClone();
		}
		if (strokes != null) {
			copy.strokes = new ColorItem[strokes.length];
			for (int i = 0; i < strokes.length; ++i)
				copy.strokes[i] = strokes[i].copy();
		}
		copy.setExtensions(getExtensionsCopy());
		return copy;
	}

	/**
	 * Returns and stores the array itself, not a copy, so callers share it with this object.
	 */
	final ColorSpec[] getSegments() { return segments; }
	final void setSegments(ColorSpec[] value) { segments = value; }

	final ColorItem[] getStrokes() { return strokes; }
	final void setStrokes(ColorItem[] value) { strokes = value; }

	final String getTitle() { return title; }
	final void setTitle(String value) { title = value; }

	final String getId() { return identifier; }
	final void setId(String value) { identifier = value; }

	private Object memberwiseClone() {
		// The class implements Cloneable; a CloneNotSupportedException from super.clone is
		// rethrown as an unchecked IllegalStateException.
		try { return super.clone(); }
		catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
