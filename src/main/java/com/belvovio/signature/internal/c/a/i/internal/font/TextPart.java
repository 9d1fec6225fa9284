/*
 * Holds one run of text or a single glyph: its name, text, start and end points, advance, scale,
 * flags, language, font name, a mutable offset and a layout box. The full constructor copies point
 * values through copyTo into the part's own final points. The glyph constructor sets only name,
 * text, advance and font name, plus flags from a hexadecimal reference name. Setting the layout
 * box or the offset resets fontRef to null.
 */
package com.belvovio.signature.internal.c.a.i.internal.font;

import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.c.a.i.internal.array.StringExtensions;
import com.belvovio.signature.internal.collections6.ObjectList;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.GraphicsPath2;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.Matrix2;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public class TextPart {
	private final String name;
	private List<String> glyphNames;
	private final String text;
	/**
	 * Both points are final and are filled in the constructor. Their getters return these objects
	 * themselves, so a caller that edits them changes the part.
	 */
	private final FloatPoint startPoint = new FloatPoint();
	private final FloatPoint endPoint = new FloatPoint();
	protected CharacterStyle rendererState;
	private final float advance;
	private float scale;
	private int flags;
	private final FloatPoint offset = new FloatPoint(0f, 0f);
	private String language;
	protected Matrix2 layoutBox;
	private final String fontName;

	/**
	 Gets the font name.

	@return
	 The font name.
	*/
	public String getFontName() {
		return fontName;
	}

	/**
	 * Package-private, and cleared by setLayoutBox and setOffset, so it never outlives a change
	 * made through those setters.
	 */
	GraphicsPath2 fontRef = null;

	public TextPart(String name, IGenericList listGlyphNames, String language, String text, FloatPoint startPoint, FloatPoint endPoint, float advance, float scale, int flags, FontInfo info, String fontName, TextBlock textBlock) {
		this.name = name;
		this.text = text;
		startPoint.copyTo(this.startPoint);
		endPoint.copyTo(this.endPoint);
		this.advance = advance;
		this.scale = scale;
		this.flags = flags;
		this.fontName = fontName;

		// The caller's list object is kept as is; getGlyphNames reads from it each time it is
		// called.
		this.glyphNames = (List<String>) listGlyphNames;
		this.language = language;
	}

	public TextPart(String glyphName, float advance, String fontName) {
		this.name = glyphName;
		// Glyph parts get an empty string rather than null for text.
		this.text = "";
		this.advance = advance;
		// For "&#x41;", flags becomes 65. Any other name leaves flags 0.
		if (StringExtensions.startsWith(glyphName, "&#x")) {
			// hexadecimal character reference; 512 selects hex parsing
			this.flags = IntParser.parse(StringExtensions.replace(StringExtensions.replace(glyphName, "&#x", ""), ";", ""), 512);
		}

		this.fontName = fontName;
	}

	public String getName() {
		return name;
	}

	/**
	 * A fresh ObjectList is built on each call, so adding to or removing from the returned list
	 * leaves the part's own names unchanged.
	 */
	public ObjectList getGlyphNames() {
		ObjectList list = new ObjectList();
		list.addAll(this.glyphNames);
		return list;
	}

	public String getLanguage() {
		return language;
	}

	public int getFlags() {
		return flags;
	}

	public CharacterStyle getStyleAt(float x, float y) {
		return null;
	}

	public Matrix2 getLayoutBox() {
		return layoutBox;
	}

	/**
	 Sets the layout box.

	@param value
	 The layout box value.
	*/
	public void setLayoutBox(Matrix2 value) {
		layoutBox = value;
		fontRef = null;
	}
	public FloatPoint getOffset() {
		return offset;
	}

	public void setOffset(FloatPoint value) {
		// X and Y are written into the existing offset point instead of keeping the argument, so
		// getOffset always returns the same object. An edit made through that object does not
		// reset fontRef.
		offset.setX(value.getX());
		offset.setY(value.getY());
		fontRef = null;
	}

	public String getText() {
		return text;
	}

	public FloatPoint getStartPoint() {
		return startPoint;
	}

	public FloatPoint getEndPoint() {
		return endPoint;
	}

	public float getAdvance() {
		return advance;
	}

	public float getScale() {
		return scale;
	}
}
