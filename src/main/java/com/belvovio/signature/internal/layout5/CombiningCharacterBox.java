/*
 * Lays out one combining mark as a vector glyph: the character's outline is drawn in the
 * foreground style, fitted to a width chosen by the mark's placement kind, then shifted so its
 * bounding box starts at the origin. The owner sets the width through setWidth before layoutText
 * runs, because kinds 1 to 3 read it there.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArrowHead;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.RenderResult;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;
import com.belvovio.signature.internal.document.layout.model.internal.TextRun;
import com.belvovio.signature.internal.document.layout.internal.Transform3;

final class CombiningCharacterBox extends MathTextNode {
	private int placementKind;
	private char character;
	/**
	 * Target width for kinds 1 to 3. It stays zero until setWidth is called.
	 */
	private float width;

	CombiningCharacterBox(DocumentContext3 documentContext, char c,
			AttrSet attrSet) {
		super(documentContext, Character.toString(c), attrSet);
		this.character = c;
		this.placementKind = getPlacementKind(this.character);
	}

	@Override
	protected final void layoutText() throws Exception {
		ShapeItem2 glyph = createGlyph();
		getShapeGroup().add(glyph);
		switch (this.placementKind) {
		case 1:
			adjustWidth(this.width, glyph);
			break;
		case 2:
			adjustWidth(this.width / 2.0F, glyph);
			break;
		case 3:
			// Kind 3 hands the width to ShapeClipAdjuster instead of scaling. Kind 0 matches no
			// case and is left as drawn.
			ShapeClipAdjuster.apply(glyph, this.width);
			break;
		}
		RectF rectF = getRenderer().getMetrics().measure((RenderResult) glyph);
		Transform3 transform3 = new Transform3();
		// Moves the measured box to the origin so the bounds set next match the shape. For
		// example, a box with left 2 and top -8 is shifted by (-2, 8).
		transform3.translate(-rectF.getLeft(), -rectF.getTop(), 1);
		glyph.transform(transform3);
		setBounds(new RectF(0.0F, 0.0F, rectF.getWidth(), rectF.getHeight()));
	}

	private void adjustWidth(float actualWidth, ShapeItem2 glyph)
			throws Exception {
		RectF rectF = getRenderer().getMetrics().measure((RenderResult) glyph);
		if (MathUtils.areEqual(rectF.getWidth(), actualWidth))
			return;
		// The first argument is the target width, and this value is the horizontal scale factor. A
		// glyph measuring 4 wide with a target of 10 gets 2.5, and the height is scaled by 1.
		float expectedWidth = actualWidth / rectF.getWidth();
		Transform3 transform3 = new Transform3();
		transform3.scale(expectedWidth, 1.0F, 1);
		glyph.transform(transform3);
	}

	private ShapeItem2 createGlyph() throws Exception {
		TextRun textRun = new TextRun(getFontProvider(), getAttributes().getFont(),
				new String(new char[] { this.character }), false, false);
		ShapeItem2 shapeItem2 = new ShapeItem2(textRun.createGlyphPath(this.character));
		shapeItem2.setStyle(new ArrowHead(getForeground()));
		return shapeItem2;
	}

	final void setWidth(float f) {
		this.width = f;
	}

	// How the mark is fitted to the base: 0 = as is, 1 = full width, 2 = half width, 3 = adjusted shape
	private static int getPlacementKind(char c) {
		switch (c) {
		default:
			// Characters not listed below fall to kind 1.
			return 1;
		case '\u0300':
		case '\u0301':
		case '\u0307':
		case '\u0308':
		case '\u20db':
		case '\u20dc':
			return 0;
		case '\u0302':
		case '\u0303':
		case '\u0306':
		case '\u030c':
			return 2;
		case '\u20d0':
		case '\u20d1':
		case '\u20d6':
		case '\u20d7':
		case '\u20e1':
			return 3;
		}
	}
}
