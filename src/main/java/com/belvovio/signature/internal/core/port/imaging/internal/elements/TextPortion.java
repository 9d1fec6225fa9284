/*
 * Element for a run of text in one font and colour. Its size is measured by its layouter when
 * needed and cached in size11, where SizeF2.Empty means not measured yet. layoutText truncates the
 * text to a width and clears that cache, so the next getSize measures the new text. Each drawing
 * request yields one newly built TextRun.
 */
package com.belvovio.signature.internal.core.port.imaging.internal.elements;

import com.belvovio.signature.internal.c.a.i.internal.font2.FontCatalog;
import com.belvovio.signature.internal.core.port.imaging.internal.text2.Primitive;
import com.belvovio.signature.internal.c.a.i.internal.text2.TextRun;
import com.belvovio.signature.internal.core.port.imaging.internal.drawing.Color2;
import com.belvovio.signature.internal.drawing.color.TextFont;
import com.belvovio.signature.internal.graphics.SizeF2;

public class TextPortion extends Element2 {

	private Color2 style;
	private final TextFont font;
	private String text;
	private final TextLayouter layouter;

	public Color2 getStyle() {
		return style;
	}

	public void setStyle(Color2 value) {
		style = value;
	}

	public TextFont getFont() {
		return font;
	}

	public String getText() {
		return text;
	}

	public void layoutText(float width) {
		text = layouter.truncate(this, width);
		SizeF2.Empty.copyTo(size11);
	}

	@Override
	public SizeF2 getSize() {
		// A measurement that itself equals Empty is not kept, so such text is measured again on
		// every call.
		if (!SizeF2.notEqual(size11, SizeF2.Empty)) {
			layouter.measureString(text, font).copyTo(size11);
		}
		return size11;
	}

	private final SizeF2 size11 = SizeF2.Empty.copy();

	@Override
	public Primitive[] getOperations() {
		final Primitive[] primitives = new Primitive[]{createPrimitive()};
		return primitives;
	}

	public TextRun createPrimitive() {
		// A null style falls back to Color2.Black for both colour arguments; the position passed
		// is the element's own point object.
		return new TextRun(
				FontCatalog.getInstance().createFont(font.getFamilyName(),
						font.getSize(),
						font.getStyle()),
				style == null ? Color2.Black : style,
				style == null ? Color2.Black : style,
				getPosition(),
				text,
				getSize(),
				0.0f);
	}

	public TextPortion(Color2 style, TextFont font, String text, TextLayouter layouter) {
		this.style = style;
		this.font = font;
		this.text = text;
		this.layouter = layouter;
	}
}
