/*
 * Renders SVG text elements into a render target and keeps a pen position in currentX and
 * currentY, which persists between calls so that each run starts where the previous one ended.
 * Styling is gathered into a TextState by applyTextStyle. The text is then drawn in one of three
 * ways: glyph by glyph as path elements when its family matches a registered SVG font (loaded by
 * loadFontFaces, or built from DefaultFontMetrics for rotated text), character by character from
 * built-in outlines for customFonts families, or as a single DataStream text element. Callers set
 * the pen through resolveTextPosition or updateTextPosition before rendering.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.HashMap;
import com.belvovio.signature.internal.c.a.c.a.css.FontRegistry;
import com.belvovio.signature.internal.c.a.c.a.css.DataStream;
import com.belvovio.signature.internal.c.a.c.a.css.FontDescriptor;
import com.belvovio.signature.internal.c.a.c.a.css.ByteUtils;
import com.belvovio.signature.internal.c.a.c.a.css.MemoryFont;
import com.belvovio.signature.internal.converters.vector.svg.document.css.RenderTarget;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.Font2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.Bitmap2;
import com.belvovio.signature.internal.drawing.model.GraphicsRenderer;
import com.belvovio.signature.internal.drawing.model.DrawContext;
import com.belvovio.signature.internal.converters.vector.svg.runtime.system.drawing.DrawStyles;
import com.belvovio.signature.internal.converters.vector.svg.runtime.system.StringUtil;
import com.belvovio.signature.internal.converters.vector.svg.runtime.system.StringBuilderUtil;
import com.belvovio.signature.internal.converters.vector.svg.runtime.system.Numbers;
import com.belvovio.signature.internal.converters.vector.svg.runtime.system.Format;
import com.belvovio.signature.internal.converters.vector.svg.runtime.system.drawing.drawing2d.ArcTransform;
import com.belvovio.signature.internal.converters.vector.svg.runtime.system.globalization.NumberFormats;

/**
 * Renders text elements and manages font state during SVG rendering.
 */
class SvgTextRenderer {
	/**
	 * Converts length strings such as x, dy, font-size and textLength to floats. Some calls pass
	 * the viewBox and others do not.
	 */
	private CssLengthConverter lengthResolver;
	private TransformParser transformParser;
	/**
	 * Draws the path and rect elements built here for glyphs and decoration lines. It also parses
	 * fill and stroke colour strings.
	 */
	private SvgRenderer elementDrawer;
	private FontRegistry fontFactory;
	private ResultFactory fontProvider;
	private ResourceLoader resourceLoader;
	/**
	 * Maps a family name to font bytes. createTextElement builds a descriptor directly for such a
	 * family instead of asking fontFactory, and resolveFontFamily accepts its name as is.
	 */
	private final HashMap embeddedFonts = new HashMap();
	/**
	 * Families matched exactly against this list are drawn by renderCharacters from built-in
	 * outlines instead of as a text element.
	 */
	private String[] customFonts = {"ArialCustom"};
	/**
	 * Size used by renderGlyphReference when the parent has no font-size, and for the probe Font2
	 * in resolveFontFamily.
	 */
	private float defaultFontSize = 10f;
	private String defaultFontFamily = "Arial";
	/**
	 * Family name to FontFace. Any key named in an element's font-family list sends rendering to
	 * renderFontRun.
	 */
	private final HashMap fontFamilies = new HashMap();
	/**
	 * Horizontal offset added to each glyph reference. It grows by 0.7 times the size per
	 * reference and is only reset through setTextAdvance.
	 */
	private float textAdvance = 0f;
	/**
	 * Maps an href id, without its leading '#', to the key of a glyph in FontFace.getGlyphsById.
	 */
	private final HashMap glyphIds = new HashMap();
	/**
	 * Pen position shared by every render method. Each of them reads it as the start point, and
	 * most advance currentX by what they drew.
	 */
	private float currentX = 0f;
	private float currentY = 0f;
	/**
	 * Factor on the font size for the probe character in measureCharWidth, so a size of 10 is
	 * drawn at 8. Inside drawGlyph a parameter with the same name hides this field.
	 */
	private static float glyphScale = 0.8f;

	/**
	 * renderGlyphReference only ever increases this offset, so a caller must set it back here to
	 * start a fresh row of references.
	 */
	public void setTextAdvance(float value) {
		this.textAdvance = value;
	}

	/**
	 * Returns the live map, not a copy, so callers fill it directly and renderGlyphReference sees
	 * the entries.
	 */
	public HashMap getGlyphIds() {
		return glyphIds;
	}

	/**
	 * Renders a text element, drawing glyph outlines when a matching SVG font is loaded.
	 */
	void renderText(SvgElement element, RenderTarget renderable, SizeF3 viewBox, RectangleF2[] dirtyInfo, LayoutNode parentNode) throws Exception {
		// Style attributes are applied first, then the element's own attributes over the same
		// state, so the element's attributes win where both set a value.
		TextState textState1 = applyTextStyle(element.getStyle(), null, viewBox);
		textState1 = applyTextStyle(element, textState1, viewBox);
		// Anchoring moves currentX before any branch below runs, so all three drawing paths start
		// from the anchored position.
		applyTextAnchor(element, textState1);

		// Rotated text in a default family is drawn as path outlines so that each glyph can carry
		// its own rotate. The FontFace is built once per family and then cached in fontFamilies.
		if (element.getAttributes().containsKey("rotate") && DefaultFontMetrics.getDefaultFonts().contains(textState1.family)) {
			if (!fontFamilies.containsKey(textState1.family)) {
				FontFace font = new FontFace();
				DefaultFontMetrics fontObj = new DefaultFontMetrics();
				HashMap glyphList = null;
				// Only "Arial", "Times" and "Curier" have tables here. Any other default family
				// returns without drawing and without caching a FontFace.
				if ("Arial".equals(textState1.family)) {
					glyphList = fontObj.getArialGlyphs();
				} else if ("Times".equals(textState1.family)) {
					glyphList = fontObj.getTimesGlyphs();
				} else if ("Curier".equals(textState1.family)) {
					glyphList = fontObj.getCourierGlyphs();
				} else {
					return;
				}
				font.setFamily(textState1.family);
				// FontFace keeps units-per-em as text, and renderFontRun parses it back to compute
				// the glyph scale.
				font.setUnitsPerEm(Numbers.format(fontObj.getUnitsPerEm()));
				for (Object key : glyphList.keySet()) {
					GlyphPath glyph = (GlyphPath)glyphList.get(key);
					// Only the first path stored for a given character key is kept.
					if (!font.getGlyphsByUnicode().containsKey(StringBuilderUtil.toText(key))) {
						font.getGlyphsByUnicode().put(StringBuilderUtil.toText(key), glyph.getPath());
					}
				}
				fontFamilies.put(textState1.family, font);
			}
			renderFontRun(element, renderable, viewBox, dirtyInfo, textState1.family, textState1, currentX, currentY, parentNode);
			return;
		}

		// The first registered SVG font named in the element's comma-separated font-family list is
		// used. When several match, the winner depends on HashMap iteration order.
		for (Object familyName : fontFamilies.keySet()) {
			String key2 = StringBuilderUtil.toText(familyName);
			if (element.getAttributes().containsKey("font-family") && matchesFontFamily(StringBuilderUtil.toText(element.getAttributes().get("font-family")), key2)) {
				renderFontRun(element, renderable, viewBox, dirtyInfo, key2, textState1, currentX, currentY, parentNode);
				return;
			}
		}

		String text = element.getText().trim();
		float x = currentX;
		float y = currentY;

		// Fill is read from the style first and then from the element's attribute, so the
		// attribute overrides the style.
		if (element.getStyle().getAttributes().containsKey("fill")) {
			textState1.paint = elementDrawer.getColors().parse(StringBuilderUtil.toText(element.getStyle().getAttributes().get("fill")));
		}
		if (element.getAttributes().containsKey("fill")) {
			textState1.paint = elementDrawer.getColors().parse(StringBuilderUtil.toText(element.getAttributes().get("fill")));
		}

		// font-variant: small-caps
		if (
			element.getStyle().getAttributes().containsKey("font-variant")
			&& StringBuilderUtil.toText(element.getStyle().getAttributes().get("font-variant")).equals("small-caps")) {
			// Small caps are approximated by upper-casing the text and dividing the size by 1.3,
			// so 13 becomes 10. Math.abs keeps the size non-negative.
			text = text.toUpperCase();
			textState1.size = Math.abs(textState1.size / 1.3f);
		}


		// Extra length is spread evenly over the gaps between characters. For a textLength of 110,
		// a measured width of 100 and the text "hello", spacing = 10 / 4 = 2.5. A target shorter
		// than the text leaves spacing unchanged.
		if (element.getStyle().getAttributes().containsKey("textLength")) {
			float len = lengthResolver.resolve(StringBuilderUtil.toText(element.getStyle().getAttributes().get("textLength")),"textLength", element);
			float textWidth = measureTextWidth(text, textState1, fontFactory);
			if (len > textWidth) {
				textState1.spacing = (len -textWidth) / (text.length() - 1);
			}
		}

		boolean isCustomFont = false;
		for (String fontName : customFonts) {
			if (StringUtil.areEqual(textState1.family, fontName)) {
				isCustomFont = true;
			}
		}

		// renderCharacters does not move currentX, so a following run starts at the same x.
		if (isCustomFont) {
			renderCharacters(element, renderable, text, x, y, textState1, viewBox, dirtyInfo, parentNode);
			return;
		}

		DataStream textElement = createTextElement(textState1, text, x, y);

		textElement.setRenderer(new ArcTransform());
		if (element.getAttributes().containsKey("transform")) {
			String transform = StringBuilderUtil.toText(element.getAttributes().get("transform"));
			textElement.setTransform(transformParser.parse(transform, viewBox));
		}
		renderable.add(textElement);
		// Advancing by the measured bounds width lets the next run continue right after this one.
		currentX += textElement.getBounds().getWidth();
		ShapeGeometry2.fillPath(textElement.getPath(), textElement.getBounds(), dirtyInfo);
	}


	/**
	 * Renders text glyph by glyph using the SVG font registered under the given family.
	 */
	void renderFontRun(SvgElement element, RenderTarget renderable, SizeF3 viewBox, RectangleF2[] dirtyInfo, String family, TextState textState, float x, float y, LayoutNode parent)
		throws Exception {

		String text = element.getText().trim();
		float defx = x;
		float startX = defx;
		float defy = y;

		// measuredWidth is the pen used for placing glyphs. It starts at x and moves in step with
		// currentX, so after the loop currentX - x is the run's width.
		float measuredWidth = defx;


		FontFace fnt = (FontFace)fontFamilies.get(family);
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			// Spaces advance by half the font size. Other characters advance by their rasterised
			// ink width from measureCharWidth, not by any advance stored in the font.
			float glyphWidth = ch != ' ' ? measureCharWidth(ch, textState) : textState.size / 2f;

			// The scale maps font units to user units: a size of 20 with 1000 units per em gives
			// 0.02. Without units-per-em, glyph coordinates are used unscaled.
			float scale = 1f;
			if (!StringUtil.isNullOrEmpty(fnt.getUnitsPerEm())) {
				scale = textState.size / Format.toFloat((Object) fnt.getUnitsPerEm());
			}


			// Falls back to the "missing-glyph" entry stored by loadFontFaces. If neither entry
			// exists nothing is drawn, but the pen still advances.
			if (fnt.getGlyphsByUnicode().containsKey(Character.toString(ch))) {
				// flipY is true because font outlines have y pointing up, and the scale mirrors
				// them into SVG's downward y axis.
				drawGlyph(element, StringBuilderUtil.toText(fnt.getGlyphsByUnicode().get(Character.toString(ch))), scale, measuredWidth, defy, renderable, viewBox, dirtyInfo, true, parent);
			} else if (fnt.getGlyphsByUnicode().containsKey("missing-glyph")) {
				drawGlyph(element, StringBuilderUtil.toText(fnt.getGlyphsByUnicode().get("missing-glyph")), scale, measuredWidth, defy, renderable, viewBox, dirtyInfo, true, parent);
			}

			measuredWidth += glyphWidth;
			currentX += glyphWidth;
		}
		// Only one line is drawn even if several flags are set. Its y comes from the first flag
		// that is set, in the order underline, overline, line-through.
		if (
			textState.underline
			|| textState.overline
			|| textState.lineThrough) {
			SvgElement line = new SvgElement("rect", new HashMap(), null);
			line.getAttributes().put("stroke", "none");


			if (element.getAttributes().containsKey("fill")) {
				line.getAttributes().put("fill", StringBuilderUtil.toText(element.getAttributes().get("fill")));
			} else {
				line.getAttributes().put("fill", "none");
			}


			line.getAttributes().put("x", Numbers.format(startX));
			if (textState.underline) {
				// With a size of 20 the underline sits at y + 2, the overline at y - 16 and the
				// line-through at y - 6.67. The height is 20 / 14, about 1.43.
				line.getAttributes().put("y", Numbers.format((double) y + textState.size / 10f));
			} else if (textState.overline) {
				line.getAttributes().put("y", Numbers.format((double) y - textState.size * 0.8f));
			} else if (textState.lineThrough) {
				line.getAttributes().put("y", Numbers.format((double) y - textState.size / 3f));
			}
			// The width is the total advance of this run, because currentX moved by every glyph
			// width in the loop above.
			line.getAttributes().put("width", Numbers.format((double) currentX - x));
			line.getAttributes().put("height", Numbers.format(textState.size / 14.0D));

			if (element.getAttributes().containsKey("transform")) {
				line.getAttributes().put("transform", StringBuilderUtil.toText(element.getAttributes().get("transform")));
			}


			elementDrawer.renderShape(line, renderable, viewBox, dirtyInfo, true, parent);
		}

	}


	private DataStream createTextElement(TextState state, String text, float x, float y)
		throws Exception {

		FontDescriptor font = null;

		// Style bits: bold adds 1 and italic adds 2, so bold italic gives 3.
		int fontStyle = 0;
		if (state.italic) {
			fontStyle |= 0x2;
		}
		if (state.bold) {
			fontStyle |= 0x1;
		}

		// For an embedded family the descriptor is built directly from name, size and style rather
		// than through fontFactory.
		if (embeddedFonts.containsKey(state.family)) {
			byte[] data = (byte[])embeddedFonts.get(state.family);
			MemoryFont fontSource = new MemoryFont(data);

			font = new FontDescriptor(state.family, state.size, fontStyle);
		} else {
			font = createFontInstance(state, fontStyle, fontFactory);
		}

		// The text is anchored at (x, y) and painted with the state's fill paint.
		return new DataStream(font, state.paint, Color.getEmpty(), new PointF2(x, y), text);
	}

	/**
	 * measureTextWidth calls this with style 0, so widths are always measured for regular weight
	 * and slope.
	 */
	static private FontDescriptor createFontInstance(TextState state, int fontStyle, FontRegistry fontFactory) throws Exception {
		return fontFactory.create(state.family, state.size, fontStyle);
	}


	/**
	 * Renders text content as a single text element.
	 */
	void renderTextSimple(SvgElement element, RenderTarget renderable, SizeF3 viewBox, RectangleF2[] dirtyInfo, LayoutNode parent)
		throws Exception {
		// Uses the same two passes as renderText, so the element's attributes override its style
		// attributes.
		TextState textState1 = applyTextStyle(element.getStyle(), null, viewBox);
		textState1 = applyTextStyle(element, textState1, viewBox);

		String text = element.getText().trim();


		// Anchoring comes before the SVG font check, so registered fonts also start from the
		// anchored x.
		applyTextAnchor(element, textState1);

		float x = currentX;
		float y = currentY;


		for (Object familyName : fontFamilies.keySet()) {
			String key2 = StringBuilderUtil.toText(familyName);
			if (element.getAttributes().containsKey("font-family") && matchesFontFamily(StringBuilderUtil.toText(element.getAttributes().get("font-family")), key2)) {
				renderFontRun(element, renderable, viewBox, dirtyInfo, key2, textState1, currentX, currentY, parent);
				return;
			}
		}


		if (element.getStyle().getAttributes().containsKey("font-variant") && StringBuilderUtil.toText(element.getStyle().getAttributes().get("font-variant")).equals("small-caps")) {
			text = text.toUpperCase();
			textState1.size = Math.abs(textState1.size / 1.3f);
		}

		// Unlike renderText, the resolved textLength is stored as the spacing itself, not spread
		// over the gaps between characters.
		if (element.getStyle().getAttributes().containsKey("textLength")) {
			textState1.spacing = lengthResolver.resolve(StringBuilderUtil.toText(element.getStyle().getAttributes().get("textLength")), "textLength", element);
		}


		DataStream textElement = createTextElement(textState1, text, x, y);
		textElement.setRenderer(new ArcTransform());
		if (element.getAttributes().containsKey("transform")) {
			String transform = StringBuilderUtil.toText(element.getAttributes().get("transform"));
			textElement.setTransform(transformParser.parse(transform, viewBox));
		}
		renderable.add(textElement);
		this.currentX += textElement.getBounds().getWidth();
		ShapeGeometry2.fillPath(textElement.getPath(), textElement.getBounds(), dirtyInfo);
	}


	/**
	 * Shifts the current X position according to the text-anchor style.
	 */
	private void applyTextAnchor(SvgElement element, TextState textState)
		throws Exception {
		// Only the style's text-anchor is read. "middle" with a measured width of 80 moves
		// currentX back by 40, "end" moves it back by 80, and any other value leaves it unchanged.
		if (element.getStyle().getAttributes().containsKey("text-anchor")) {
			if ("middle".equals(StringBuilderUtil.toText(element.getStyle().getAttributes().get("text-anchor")))) {
				float textWidth = measureTextWidth(element.getText().trim(), textState, fontFactory);
				currentX = currentX - (textWidth / 2.0F);
			}
			if ("end".equals(StringBuilderUtil.toText(element.getStyle().getAttributes().get("text-anchor")))) {
				float textWidth = measureTextWidth(element.getText().trim(), textState, fontFactory);
				currentX -= textWidth;
			}
		}
	}


	static private float measureTextWidth(String text, TextState textState, FontRegistry fontFactory)
		throws Exception {
		// If the registry yields null, an Arial descriptor of the same size stands in, so
		// measuring still returns a width.
		FontDescriptor font = createFontInstance(textState, 0, fontFactory);
		if (font == null) {
			font = new FontDescriptor("Arial", textState.size, 0);
		}
		return FontDescriptor.measure(text, font).getWidth();
	}


	/**
	 * Sets the pen for a new text element. A missing x or y resets that coordinate to 0, and dx
	 * and dy are added after it, so x=10, dx=5 gives 15. Lengths are resolved against the viewBox.
	 */
	void resolveTextPosition(SvgElement textElement, SizeF3 viewBox) {
		if (textElement.getAttributes().containsKey("x")) {
			currentX = lengthResolver.resolve(StringBuilderUtil.toText(textElement.getAttributes().get("x")), "x", textElement, viewBox);
		} else {
			currentX = 0f;
		}


		if (textElement.getAttributes().containsKey("dx")) {
			currentX += lengthResolver.resolve(StringBuilderUtil.toText(textElement.getAttributes().get("dx")), "dx", textElement, viewBox);
		}
		if (textElement.getAttributes().containsKey("y")) {
			currentY = lengthResolver.resolve(StringBuilderUtil.toText(textElement.getAttributes().get("y")), "y", textElement, viewBox);
		} else {
			currentY = 0f;
		}

		if (textElement.getAttributes().containsKey("dy")) {
			currentY += lengthResolver.resolve(StringBuilderUtil.toText(textElement.getAttributes().get("dy")), "dy", textElement, viewBox);
		}
	}

	/**
	 * Unlike resolveTextPosition, a missing x or y keeps the previous coordinate so nested runs
	 * continue from the pen, and lengths are resolved without the viewBox.
	 */
	void updateTextPosition(SvgElement textElement, SizeF3 viewBox) {
		if (textElement.getAttributes().containsKey("x")) {
			currentX = lengthResolver.resolve(StringBuilderUtil.toText(textElement.getAttributes().get("x")), "x", textElement);
		}


		if (textElement.getAttributes().containsKey("dx")) {
			currentX += lengthResolver.resolve(StringBuilderUtil.toText(textElement.getAttributes().get("dx")), "dx", textElement);
		}
		if (textElement.getAttributes().containsKey("y")) {
			currentY = lengthResolver.resolve(StringBuilderUtil.toText(textElement.getAttributes().get("y")), "y", textElement);
		}

		if (textElement.getAttributes().containsKey("dy")) {
			currentY += lengthResolver.resolve(StringBuilderUtil.toText(textElement.getAttributes().get("dy")), "dy", textElement);
		}
	}

	/**
	 * Estimates ink width by rasterising the character at 0.8 times its size on a square bitmap
	 * twice the size wide. It then returns the index of the rightmost column holding any non-white
	 * pixel. With size 10 the bitmap is 20 by 20, and ink reaching column 6 yields 6. A space
	 * returns the full size, and a blank glyph returns 20.
	 */
	private float measureCharWidth(char ch, TextState textState) {

		if (ch == ' ') {
			return textState.size;
		}
		float width = textState.size * 2.0f;
		float height = width;

		RectangleF2 rect = new RectangleF2(0, 0, width, height);
		Bitmap2 image = new Bitmap2((int)Math.floor(width), (int)Math.floor(height), 137224);
		GraphicsRenderer graphics = GraphicsRenderer.createFor(image);

		// draw the character on a blank bitmap and find its rightmost non-white column
		graphics.fillRectangle(DrawStyles.getFillPaint(), rect);
		graphics.drawString(Character.toString(ch), new Font2(textState.family, textState.size * glyphScale), DrawStyles.getStrokePaint(), new PointF2(0f, 0f));
		graphics.drawImage(image, 0, 0);

		for (int x = (int)Math.floor(width - 1); x >= 0; x--) {
			for (int y = (int)Math.floor(height - 1); y >= 0; y--) {
				Color color = image.getPixel(x, y);
				// Masking with 255 keeps only the low 8 bits of each channel before comparing.
				if ((255 & color.getR()) < 255 || (255 & color.getG()) < 255 || (255 & color.getB()) < 255) {
					return x;
				}
			}
		}
		return width;
	}

	/**
	 * Renders a glyph outline as a path element placed at the given point.
	 */
	private void drawGlyph(SvgElement element, String glyph, float glyphScale, float x, float y, RenderTarget renderable, SizeF3 viewBox, RectangleF2[] dirtyInfo, boolean flipY, LayoutNode parent)
		throws Exception {
		// Builds one path element from the glyph's d data. Its transform is the element's own
		// transform, then a translate to the pen, an optional rotate, a scale with y negated when
		// flipY is set, and an optional orientation rotate. For x=30, y=50 and scale 0.02 it reads
		// "translate(30,50) scale(0.02,-0.02)".
		HashMap attribs = new HashMap();
		attribs.put("d", glyph);
		StringBuilder transform = new StringBuilder(256);

		if (element.getAttributes().containsKey("transform")) {
			transform.append(StringBuilderUtil.toText(element.getAttributes().get("transform")));
		}

		// The leading space separates this from the element's own transform text when one is
		// present.
		transform.append(" translate(");
		transform.append(Format.format(Float.valueOf(x), NumberFormats.getDefault()));
		transform.append(",");
		transform.append(Format.format(Float.valueOf(y), NumberFormats.getDefault()));
		transform.append(")");

		if (element.getAttributes().containsKey("rotate")) {
			transform.append(" rotate(");
			// The rotate attribute value is copied into the transform text verbatim.
			transform.append(StringBuilderUtil.toText(element.getAttributes().get("rotate")));
			transform.append(")");
		}

		transform.append(" scale(");
		transform.append(Format.format(Float.valueOf(glyphScale), NumberFormats.getDefault()));
		transform.append(",");
		if (flipY) {
			transform.append("-");
		}
		transform.append(Format.format(Float.valueOf(glyphScale), NumberFormats.getDefault()) + ")");

		if (element.getStyle().getAttributes().containsKey("glyph-orientation-horizontal")) {
			// glyph-orientation-horizontal is resolved as a plain number and applied as a rotation
			// by its negative, after the scale in the list.
			float angle = lengthResolver.resolve(StringBuilderUtil.toText(element.getStyle().getAttributes().get("glyph-orientation-horizontal")), "", element);
			transform.append(" rotate(");
			transform.append(Format.format(Float.valueOf(-angle), NumberFormats.getDefault()));
			transform.append(")");
		}

		attribs.put("transform", StringBuilderUtil.toText(transform));


		// Copies the element's other attributes, such as fill and stroke, onto the path, trimming
		// keys and values. d and transform are already set so they are not overwritten, and rotate
		// is skipped because it already went into the transform.
		for (Object key : element.getAttributes().keySet()) {
			String val = (String)element.getAttributes().get(key);
			if (!attribs.containsKey(StringBuilderUtil.toText(key))
				&& !"rotate".equals(StringBuilderUtil.toText(key))) {
				attribs.put(StringBuilderUtil.toText(key).trim(), val.trim());
			}
		}

		SvgElement tempElement = new SvgElement("path", new HashMap(attribs), null);


		elementDrawer.renderPath(tempElement, renderable, viewBox, dirtyInfo, parent);
	}

	void renderGlyphReference(SvgElement element, RenderTarget renderable, SizeF3 viewBox, RectangleF2[] dirtyInfo, LayoutNode parent)
		throws Exception {
		// Draws one glyph picked by href from a registered SVG font. It returns without drawing
		// unless the font-family names a registered font and the href, minus a leading '#', is a
		// key in glyphIds.
		String fontFamily = "";
		if (element.getAttributes().containsKey("font-family")) {
			fontFamily = StringBuilderUtil.toText(element.getAttributes().get("font-family"));
		}
		if (!fontFamilies.containsKey(fontFamily)) {
			return;
		}
		FontFace fnt = (FontFace)fontFamilies.get(fontFamily);

		String href = StringBuilderUtil.toText(element.getAttributes().get("xlink:href"));
		if (href.startsWith("#")) {
			href = href.substring(1);
		}
		if (!glyphIds.containsKey(href)) {
			return;
		}

		// Position and size come from the parent element, defaulting to (0, 0) and
		// defaultFontSize.
		float size = defaultFontSize;
		float x = 0,
		y = 0;
		if (element.getParent().getAttributes().containsKey("x")) {
			x = lengthResolver.resolve(StringBuilderUtil.toText(element.getParent().getAttributes().get("x")), "x", element);
		}
		if (element.getParent().getAttributes().containsKey("y")) {
			y = lengthResolver.resolve(StringBuilderUtil.toText(element.getParent().getAttributes().get("y")), "y", element);
		}
		if (element.getParent().getAttributes().containsKey("font-size")) {
			size = lengthResolver.resolve(StringBuilderUtil.toText(element.getParent().getAttributes().get("font-size")), "font-size", element);
		}


		// A size of 10 with 1000 units per em gives a scale of 0.01.
		float scale = size / Format.toFloat((Object) fnt.getUnitsPerEm());

		drawGlyph(element, StringBuilderUtil.toText(fnt.getGlyphsById().get(StringBuilderUtil.toText(glyphIds.get(href)))), scale,
			x + textAdvance, y, renderable, viewBox, dirtyInfo, true, parent);

		// The advance is a fixed 0.7 times the size, so 7 for size 10, rather than the glyph's own
		// width.
		textAdvance += size * 0.7f;
	}

	/**
	 * Draws each character from the Arial outline table whatever the state's family, offsetting
	 * each by the ink widths of the earlier characters. It leaves currentX unchanged.
	 */
	void renderCharacters(SvgElement element, RenderTarget renderable, String text, float x, float y, TextState state, SizeF3 viewBox, RectangleF2[] dirtyInfo, LayoutNode parent) throws Exception {
		FontMetricsCache metric = new DefaultFontMetrics();
		((DefaultFontMetrics) metric).getArialGlyphs();
		float measuredWidth = 0.0F;
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);

			// A character missing from the table still gets a path element, but one without d
			// data.
			SvgElement line = new SvgElement("path", new HashMap(), element);


			if (metric.getGlyphs().containsKey(Character.toString(ch))) {
				line.getAttributes().put("d", ((GlyphPath)metric.getGlyphs().get(Character.toString(ch))).getPath());
			}
			// Every character gets the same fixed scale and rotate followed by its own translate
			// to x plus the running width.
			String transform = "scale(0.01, -1)" + " rotate(180)";
			transform +=
				" translate(" + Numbers.format((double) x + measuredWidth) + "," + Numbers.format(y) + ")";

			line.getAttributes().put("transform", transform);
			elementDrawer.renderPath(line, renderable, viewBox, dirtyInfo, parent);

			measuredWidth += measureCharWidth(ch, state);
		}
	}


	/**
	 * Parses style attributes and returns text state.
	 */
	TextState applyTextStyle(SvgElement element, TextState textState, SizeF3 viewBox) {
		// inherited is true when a state was passed in. It decides below whether a missing
		// font-family resets the family.
		boolean inherited = textState != null;
		if (textState == null) {
			textState = new TextState();
		}

		int styleOverrides = 0;

		boolean hasStyle = element.getAttributes().containsKey("style");

		if (hasStyle) {
			String styleAttr = StringBuilderUtil.toText(element.getAttributes().get("style"));
			ShapeGeometry2.splitByDelimiters(stripWhitespace(styleAttr), (new String[] {";"}));
		}

		// These flags, and italic, bold and the decoration flags below, are only ever set here,
		// never cleared, so a true value from an inherited state stays true.
		if (element.getAttributes().containsKey("baseline-shift")) {
			if (StringBuilderUtil.toText(element.getAttributes().get("baseline-shift")).equals("sub")) {
				textState.subscript = true;
			}
			if (StringBuilderUtil.toText(element.getAttributes().get("baseline-shift")).equals("super")) {
				textState.superscript = true;
			}
		}


		// Without a font-family attribute the family becomes "Times-Roman", unless a textState
		// was passed in, whose family is kept.
		if (element.getAttributes().containsKey("font-family") && styleOverrides == 0) {
			textState.family = resolveFontFamily(StringBuilderUtil.toText(element.getAttributes().get("font-family")));
		} else {
			if (styleOverrides == 0 && !inherited) {
				textState.family = "Times-Roman";
			}
		}


		// Font size is resolved with an empty name, unlike most other lengths here.
		if (element.getAttributes().containsKey("font-size")) {
			textState.size = lengthResolver.resolve(StringBuilderUtil.toText(element.getAttributes().get("font-size")), "", element);
		}


		if (
			element.getAttributes().containsKey("font-style")
			&& StringBuilderUtil.toText(element.getAttributes().get("font-style")).equals("italic")) {
			textState.italic = true;
		}


		// bold, bolder and 500 to 900 count as bold. normal, lighter and 100 to 400 leave the flag
		// as it was.
		if (element.getAttributes().containsKey("font-weight")
			&&
			(
			StringBuilderUtil.toText(element.getAttributes().get("font-weight")).equals("bold")
			|| StringBuilderUtil.toText(element.getAttributes().get("font-weight")).equals("bolder")
			|| StringBuilderUtil.toText(element.getAttributes().get("font-weight")).equals("500")
			|| StringBuilderUtil.toText(element.getAttributes().get("font-weight")).equals("600")
			|| StringBuilderUtil.toText(element.getAttributes().get("font-weight")).equals("700")
			|| StringBuilderUtil.toText(element.getAttributes().get("font-weight")).equals("800")
			|| StringBuilderUtil.toText(element.getAttributes().get("font-weight")).equals("900"))) {
			textState.bold = true;
		}

		if (element.getAttributes().containsKey("letter-spacing")) {
			textState.letterSpacing = lengthResolver.resolve(StringBuilderUtil.toText(element.getAttributes().get("letter-spacing")), "letter-spacing", element);
		}

		boolean hasStrokePaint = false;
		boolean hasFillPaint = false;

		// A "none" stroke or fill sets no paint and does not count toward the render mode.
		if (element.getAttributes().containsKey("stroke")
			&& !"none".equals(StringBuilderUtil.toText(element.getAttributes().get("stroke")))) {

			hasStrokePaint = true;
			textState.strokePaint = elementDrawer.getColors().parse(StringBuilderUtil.toText(element.getAttributes().get("stroke")));
		}

		if (element.getAttributes().containsKey("fill")
			&& !"none".equals(StringBuilderUtil.toText(element.getAttributes().get("fill")))) {
			hasFillPaint = true;
			textState.paint = elementDrawer.getColors().parse(StringBuilderUtil.toText(element.getAttributes().get("fill")));
		}
		if (element.getAttributes().containsKey("stroke-width")) {
			textState.strokeWidth = lengthResolver.resolve(StringBuilderUtil.toText(element.getAttributes().get("stroke-width")).trim(), "xy", element);
		}


		// fill render
		if (hasFillPaint && hasStrokePaint) {
			textState.renderMode = 0;
		} else {
			if (hasFillPaint && !hasStrokePaint) {
				textState.renderMode = 1;
			} else {
				if (!hasFillPaint && hasStrokePaint) {
					textState.renderMode = 2;
				}
			}
		}
		// The value must match exactly, so "underline overline" sets no flag.
		if (element.getAttributes().containsKey("text-decoration")) {
			if ("underline".equals(StringBuilderUtil.toText(element.getAttributes().get("text-decoration")))) {
				textState.underline = true;
			}
			if ("overline".equals(StringBuilderUtil.toText(element.getAttributes().get("text-decoration")))) {
				textState.overline = true;
			}
			if ("line-through".equals(StringBuilderUtil.toText(element.getAttributes().get("text-decoration")))) {
				textState.lineThrough = true;
			}

		}
		if (element.getAttributes().containsKey("word-spacing")) {
			textState.wordSpacing = lengthResolver.resolve(StringBuilderUtil.toText(element.getAttributes().get("word-spacing")), "", element);
		}

		return textState;
	}

	/**
	 * Removes every space, CR, LF and tab, including those inside values, so "font-family: Times
	 * New Roman" becomes "font-family:TimesNewRoman".
	 */
	static String stripWhitespace(String data) {
		String ret = StringUtil.replace(StringUtil.replace(StringUtil.replace(StringUtil.replace(data, " ", ""), "\r", ""), "\n", ""), "\t", "");

		return ret;
	}


	/**
	 * Checks each comma-separated name against installed families. An exact case-insensitive match
	 * against the trimmed installed name returns at once. Failing that, the first installed name
	 * that containsText matches for any listed name is used. Otherwise it tries a Font2 probe with
	 * the whole value, then embeddedFonts, then the first listed name. Listed names are not
	 * trimmed before comparing.
	 */
	String resolveFontFamily(String value) {
		String defFamily = defaultFontFamily;

		// Installed font families are checked first.
		String basicFont = "";
		String[] allNames = StringUtil.split(value, new char[] {','});

		for (int i = 0; i < allNames.length; i++) {
			String currentName = allNames[i];

			for (DrawContext f : DrawContext.getAll()) {
				if (!ByteUtils.containsText(f.getName(), currentName, true)) {
					continue;
				}

				if (StringUtil.areEqual(basicFont, "")) {
					basicFont = f.getName();
				}

				if (StringUtil.areEqual(f.getName().trim().toLowerCase(), currentName.toLowerCase())) {
					return f.getName();
				}
			}
		}

		if (!StringUtil.areEqual(basicFont, "")) {
			return basicFont;
		}

		// defaultFontFamily is kept only when the split yields no names.
		defFamily = (allNames.length > 0) ? allNames[0] : defFamily;

		// The probe uses the whole unsplit value, not the individual names.
		Font2 font = new Font2(value, defaultFontSize);
		if (font.getName().indexOf(value) > -1) {
			return font.getName();
		}

		if (embeddedFonts.containsKey(value)) {
			return value;
		}

		return defFamily;
	}

	/**
	 * Reads the children of an SVG font element. font-face supplies the family and units-per-em,
	 * and each glyph or missing-glyph stores its path by unicode and by id. The first definition
	 * for a key wins, and children are visited in the order of the children map. A font is
	 * registered only when a family was found, replacing any FontFace already stored under that
	 * name.
	 */
	void loadFontFaces(SvgElement element) {
		FontFace fontFamily = new FontFace();
		for (Object key : element.getChildren().keySet()) {
			SvgElement e = (SvgElement)element.getChildren().get(key);
			if ("font-face".equals(e.getName())) {
				if (e.getAttributes().containsKey("font-family")) {
					fontFamily.setFamily(StringBuilderUtil.toText(e.getAttributes().get("font-family")));
				}
				if (e.getAttributes().containsKey("units-per-em")) {
					fontFamily.setUnitsPerEm(StringBuilderUtil.toText(e.getAttributes().get("units-per-em")));
				}
			}
			if ("glyph".equals(e.getName()) || "missing-glyph".equals(e.getName())) {
				String unicode = "";
				String horizAdvX = "";
				String path = "";
				if (e.getAttributes().containsKey("unicode")) {
					unicode = StringBuilderUtil.toText(e.getAttributes().get("unicode"));
				}
				if (e.getAttributes().containsKey("d")) {
					path = StringBuilderUtil.toText(e.getAttributes().get("d"));
				}
				if (e.getAttributes().containsKey("id")) {
					String id = StringBuilderUtil.toText(e.getAttributes().get("id"));
					if (!StringUtil.isNullOrEmpty(id) && !fontFamily.getGlyphsById().containsKey(id)) {
						fontFamily.getGlyphsById().put(id, path);
					}
				}

				// missing-glyph is stored under the literal key "missing-glyph", which
				// renderFontRun uses as its fallback.
				if ("missing-glyph".equals(e.getName())) {
					unicode = "missing-glyph";
				}
				if (!StringUtil.isNullOrEmpty(unicode) && !fontFamily.getGlyphsByUnicode().containsKey(unicode)) {
					fontFamily.getGlyphsByUnicode().put(unicode, path);
				}
			}
		}
		if (!StringUtil.isNullOrEmpty(fontFamily.getFamily())) {
			fontFamilies.put(fontFamily.getFamily(), fontFamily);
		}
	}

	/**
	 * Returns true when any entry of the comma-separated list equals the family by
	 * StringUtil.areEqual.
	 */
	private boolean matchesFontFamily(String fontFamilyList, String detectedFontFamily) {
		String[] families = ShapeGeometry2.splitByDelimiter(fontFamilyList, ",");
		for (int i = 0; i < families.length; i++) {
			String fontFamily = families[i];
			if (StringUtil.areEqual(fontFamily, detectedFontFamily)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Only stores the collaborators. The pen, the font maps and textAdvance start from their field
	 * initialisers.
	 */
	SvgTextRenderer(SvgRenderer renderer, CssLengthConverter lengthResolver, TransformParser transformParser, ResultFactory fontProvider, ResourceLoader resourceLoader, FontRegistry fontFactory) {
		this.lengthResolver = lengthResolver;
		this.transformParser = transformParser;
		this.elementDrawer = renderer;
		this.fontProvider = fontProvider;
		this.resourceLoader = resourceLoader;
		this.fontFactory = fontFactory;
	}
}
