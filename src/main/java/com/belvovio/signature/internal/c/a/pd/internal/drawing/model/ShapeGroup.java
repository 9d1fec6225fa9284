/*
 * Group of child components that treats glyph runs at its edges specially: it reports whether the
 * first child starts or the last child ends with a space, and computeOffset shifts the runs to
 * make room for the leading spacing. Children that are not glyph runs are never moved and never
 * count as capped.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing.model;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class ShapeGroup extends ComponentGroup implements ShapeLike {


	/**
	 * Determine if a shape begins with space.
	 */
	public boolean isStartCapped() {
		
		// Only the first child is inspected; anything other than a GlyphRun yields false.
		return getChild(0) instanceof GlyphRun ? ((GlyphRun) getChild(0)).hasLeadingSpace() : false;
	}
	
	/**
	 * Determine if a shape ends with space.
	 */
	public boolean isEndCapped() {
		
		// Looks at the last child, found at index childCount() - 1.
		return getChild(childCount() - 1) instanceof GlyphRun ? ((GlyphRun) getChild(childCount() - 1)).hasTrailingSpace() : false;
	}

	/**
	 * Expand leading and trailing glyph spacing.
 	 */
	public float computeOffset() {
		GlyphRun firstGlyphRun = TypeConverter.asType(getChild(0), GlyphRun.class);
		GlyphRun lastGlyphRun = TypeConverter.asType(getChild(childCount() - 1), GlyphRun.class);
		
		float leftMargin = 0;
		if (firstGlyphRun != null && firstGlyphRun.hasLeadingSpace()) {
			// Moves the first run right by its own spacing, then the loop below shifts each later
			// GlyphRun child by the same margin so their positions relative to the first run are
			// kept.
			firstGlyphRun.getOrigin().x += firstGlyphRun.getSpacingValue();
			leftMargin += firstGlyphRun.getSpacingValue();
			
			for (int i = 1; i < childCount(); i++) {
				if (getChild(i) instanceof GlyphRun) {
					((GlyphRun) getChild(i)).getOrigin().x += leftMargin;
				}
			}
		}

		// The result is the leading spacing plus the trailing spacing: a first run with spacing 2
		// and a last run with trailing spacing 3 give 5, and with no capped runs it is 0.
		float offset = leftMargin;
		// With a single child, that run is both first and last, so its spacing can be counted
		// twice, giving 4 for a spacing of 2.
		if (lastGlyphRun != null && lastGlyphRun.hasTrailingSpace()) {
			offset += lastGlyphRun.getSpacingValue();
		}
		
		return offset;
	}
}
