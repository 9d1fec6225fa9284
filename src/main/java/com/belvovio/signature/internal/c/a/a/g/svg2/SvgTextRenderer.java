/*
 * Renders SVG text nodes onto a Canvas while keeping a running pen position in currentX and
 * currentY. beginText sets that position and the shared textTransform from a text element, and
 * renderText, renderSpanText and renderSvgFontText then draw runs and move the pen right by what
 * they drew, so beginText has to run before the runs of the same element. Each node's font
 * properties are parsed twice, first from its parent and then from the node, so the node's own
 * attributes override the parent's. Families found in svgFonts (filled by loadFontFace, or built
 * from tables for rotated built-in fonts) are drawn glyph by glyph as path elements through
 * SvgPathConverter. Other text becomes a TextItem whose font comes from embeddedFonts or
 * FontManager, with resolveFontFamily choosing the family and caching font bytes that it loads
 * from the document's CSS rules.
 */
package com.belvovio.signature.internal.c.a.a.g.svg2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.CharHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.thirdparty.lib.core.engine.arrays2.ValueConverter;
import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.css.CssDeclaration;
import com.belvovio.signature.internal.css.CssNode;
import com.belvovio.signature.internal.css.CssStyle;
import com.belvovio.signature.internal.c.a.a.g.datautil.StreamUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.ArgbColor;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatSize;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FontDescriptor;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FontFamily;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FontStyle2;
import com.belvovio.signature.internal.thirdparty.lib.core.engine.draw.Graphics;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointF2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.SystemBrushes;
import com.belvovio.signature.internal.c.a.a.g.drawing.FontInfo;
import com.belvovio.signature.internal.c.a.a.g.drawing.Matrix2;
import com.belvovio.signature.internal.font.ByteArrayFontSource;
import com.belvovio.signature.internal.font.FontManager;
import com.belvovio.signature.internal.font.GlyphLoader;
import com.belvovio.signature.internal.font.WoffWriter;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.image.ColorConverter;
import com.belvovio.signature.internal.c.a.a.g.image.TransformConverter;
import com.belvovio.signature.internal.io.PathUtils;
import com.belvovio.signature.internal.c.a.a.g.nodes.Canvas;
import com.belvovio.signature.internal.c.a.a.g.nodes.CurveData;
import com.belvovio.signature.internal.c.a.a.g.nodes.Point2;
import com.belvovio.signature.internal.c.a.a.g.nodes.TextItem;
import com.belvovio.signature.internal.thirdparty.lib.core.engine.regex.PatternMatcher;
import com.belvovio.signature.internal.thirdparty.lib.core.engine.regex.RegexGroup;
import com.belvovio.signature.internal.thirdparty.lib.core.engine.regex.RegexMatch;
import com.belvovio.signature.internal.thirdparty.lib.core.engine.svgfonts.BuiltInGlyphFonts;
import com.belvovio.signature.internal.thirdparty.lib.core.engine.svgfonts.GlyphData;
import com.belvovio.signature.internal.thirdparty.lib.core.engine.svgfonts.SvgFont;
import com.belvovio.signature.internal.svg.model.StyledNode;
import com.belvovio.signature.internal.thirdparty.lib.core.engine.svgrender.RenderTransformer;
import com.belvovio.signature.internal.imaging.codec.collections.FontIndex;
import com.belvovio.signature.internal.thirdparty.lib.core.engine.tables.TableEntry;
import com.belvovio.signature.internal.c.a.a.g.values.BinaryData;
import com.belvovio.signature.internal.c.a.a.g.values.Described;
import com.belvovio.signature.internal.c.a.a.g.values.NamedValue;
import com.belvovio.signature.internal.thirdparty.lib.core.engine.values.ValueHolder;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.DictionaryEntry2;
import com.belvovio.signature.internal.collections.sorted.Enumerator;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.io2.MemoryStream2;

import java.util.Iterator;

class SvgTextRenderer
{
	/**
	 * en-US culture used when numbers are formatted into attribute and transform strings, so
	 * decimals are written with a dot no matter what the default locale is.
	 */
	private static final Culture usCulture;
	/**
	 * Multiplier applied to the font size only when a single character is drawn for measurement in
	 * measureCharWidth; the static initializer sets it to 0.8.
	 */
	private static float fontScale;
	/**
	 * Parses a CSS font shorthand into the named groups style, variant, weight, size, height and
	 * family; parseFontStyle reads style, weight, size and family.
	 */
	private final PatternMatcher fontPattern;
	/**
	 * Font file bytes keyed by family name, filled by resolveFontFamily from CSS rules (after WOFF
	 * conversion where needed); createTextItem builds a glyph loader from these bytes instead of
	 * asking FontManager.
	 */
	private final Dictionary2<String, byte[]> embeddedFonts;
	/**
	 * SVG fonts keyed by family name, filled by loadFontFace and, for rotated built-in families,
	 * lazily by renderText; every run checks this map before it falls back to system fonts.
	 */
	private final Dictionary2<String, SvgFont> svgFonts;
	/**
	 * Maps a reference id (an xlink:href without its leading #) to a glyph id in
	 * SvgFont.glyphsById; drawGlyphReference only reads it, and callers fill it through
	 * getSymbolIds.
	 */
	private final Dictionary2<String, String> symbolIds;
	private ImageLoader imageLoader;
	private LengthConverter lengthConverter;
	private TransformParser transformParser;
	private SvgPathConverter pathConverter;
	/**
	 * Families that renderText hands to renderBuiltInGlyphs, which draws built-in glyph paths
	 * instead of building a TextItem.
	 */
	private String[] customFontNames;
	/**
	 * Size used by drawGlyphReference when the parent has no font-size, and by resolveFontFamily
	 * when it probes family names through FontDescriptor.
	 */
	private float defaultFontSize;
	/**
	 * Pen x shared by all render calls: beginText sets it, applyTextAnchor shifts it left, and
	 * each drawn run adds its width so the next span starts where this one ended.
	 */
	private float currentX;
	private float currentY;
	/**
	 * Extra x offset for successive glyph references, raised by 0.7 em after each one in
	 * drawGlyphReference and reset only through setGlyphOffset.
	 */
	private float glyphOffset;
	/**
	 * Transform of the current text element, set or cleared by beginText; when it is non-null,
	 * renderText and renderSpanText use it in place of any transform of their own.
	 */
	private Matrix2 textTransform;
	/**
	 * Returned by resolveFontFamily only when the family string splits into no names at all;
	 * otherwise the first name becomes the fallback.
	 */
	private String defaultFontFamily;
	private ContextHolder contextHolder;
	private FontManager fontManager;
	/**
	 * Keyword list for dominant-baseline; beginText acts only when a value resolves to index 0.
	 */
	private static final KeywordTable baselineKeywords;

	/**
	 * Gets symbol ids.
	 *
	 * @return Symbol ids.
	 */
	public Dictionary2<String, String> getSymbolIds()
	{
		// The map itself is returned, not a copy, so entries callers add are seen by later
		// drawGlyphReference calls.
		return symbolIds;
	}

	/**
	 * Stores the collaborators and starts with the pen at the origin, no text transform, Arial as
	 * the default family and 10 as the default size.
	 */
	SvgTextRenderer(SvgPathConverter rendererContext, LengthConverter lengthResolver,
			TransformParser transformHandler, ImageLoader resourceLoader,
			ContextHolder documentContext, FontManager fontMeasurer)
	{
		// Every group is optional and family takes the rest of the string, so most inputs match.
		// For example, "italic bold 12px Arial, sans-serif" gives style italic, weight bold, size
		// 12px and family "Arial, sans-serif".
		this.fontPattern = new PatternMatcher("\\s*(?<style>normal|italic|oblique)?\\s*(?<variant>normal|small\\-caps)?\\s*(?<weight>normal|bold|100|200|300|400|500|600|700|800|900)?\\s*(?<size>\\d+(px|%|pt|em|mm|in|cm)?)?\\s*(?<height>/+\\d+(px|%|pt|em|mm|in|cm)?)?\\s*(?<family>.*\\s*)", 74);
		this.embeddedFonts = new Dictionary2<String, byte[]>();
		this.svgFonts = new Dictionary2<String, SvgFont>();
		this.symbolIds = new Dictionary2<String, String>();
		// Arial goes through FontManager as usual; only this name routes to renderBuiltInGlyphs.
		this.customFontNames = new String[] { "ArialCustom" };
		this.defaultFontSize = 10f;
		this.defaultFontFamily = "Arial";
		this.glyphOffset = 0f;
		this.currentX = 0f;
		this.currentY = 0f;
		this.textTransform = null;
		this.lengthConverter = lengthResolver;
		this.transformParser = transformHandler;
		this.pathConverter = rendererContext;
		this.imageLoader = resourceLoader;
		this.contextHolder = documentContext;
		this.fontManager = fontMeasurer;
	}

	/**
	 * style is the bit mask built in createTextItem (bold 1, italic 2, underline 4, strikethrough
	 * 8); measureWidth passes 0 to measure the regular face.
	 */
	private static FontInfo findFont(FontProperties fontProperties, int style, FontManager fontMeasurer)
	{
		return fontMeasurer.getFont(fontProperties.fontFamily, fontProperties.fontSize, style);
	}

	/**
	 * Width of text in the regular face of the family at the parsed size. If the family lookup
	 * returns null it retries with Arial at the same size. Any runtime exception, including a null
	 * Arial lookup, yields 0, so a run that cannot be measured does not move the pen.
	 */
	private static float measureWidth(String text, FontProperties fontProperties, FontManager fontMeasurer)
	{
		try
		{
			FontInfo fontInfo = findFont(fontProperties, 0, fontMeasurer);
			if (fontInfo == null)
			{
				fontInfo = fontMeasurer.getFont("Arial", fontProperties.fontSize, 0);
			}
			return fontInfo.measure(text).getWidth();
		}
		catch (RuntimeException ex)
		{
		}
		return 0f;
	}

	/**
	 * Strips spaces, carriage returns, line feeds and tabs from anywhere in the string, not only
	 * the ends; for example "a b\n\tc" becomes "abc".
	 */
	static String removeWhitespace(String text)
	{
		text = StringUtils.replace(text, " ", StringUtils.EMPTY);
		text = StringUtils.replace(text, "\r", StringUtils.EMPTY);
		text = StringUtils.replace(text, "\n", StringUtils.EMPTY);
		text = StringUtils.replace(text, "\t", StringUtils.EMPTY);
		return text;
	}

	/**
	 * Lets callers restart the horizontal run of glyph references drawn by drawGlyphReference.
	 */
	public void setGlyphOffset(float value)
	{
		this.glyphOffset = value;
	}

	/**
	 * Draws one text node at the current pen position, trying in turn a built-in glyph font for
	 * rotated text, any matching SVG font, the custom built-in family, and finally a TextItem
	 * added to the canvas.
	 */
	void renderText(StyledNode element, Canvas targetCanvas, FloatSize viewportSize, RenderTransformer transformEngine)
	{
		// Any runtime exception from parsing, lookup or drawing is swallowed, so a failing node
		// draws nothing, though currentX may already have been shifted by the anchor.
		try
		{
			// Parsing the parent with null creates fresh defaults; the node's own attributes are
			// then layered onto that result.
			FontProperties fontProperties = this.parseFontStyle(element.parent,
					null, viewportSize);
			fontProperties = this.parseFontStyle(element, fontProperties,
					viewportSize);
			// The anchor shift must happen before currentX is copied into x below, or middle and
			// end alignment would have no effect.
			this.applyTextAnchor(element, fontProperties);
			// A rotate attribute with a built-in family switches to per-glyph path drawing,
			// because only renderGlyphPath appends the rotate value to each glyph's transform.
			if (element.attributes.containsKey("rotate")
					&& BuiltInGlyphFonts.fontNames.contains(fontProperties.fontFamily))
			{
				// The SvgFont for a built-in family is built once and cached in svgFonts, so later
				// rotated runs in that family skip the table loading.
				if (!this.svgFonts.containsKey(fontProperties.fontFamily))
				{
					SvgFont svgFont = new SvgFont();
					BuiltInGlyphFonts builtInFonts = new BuiltInGlyphFonts();
					FontIndex fontIndex;
					if ("Arial".equals(fontProperties.fontFamily))
					{
						fontIndex = builtInFonts.loadArial();
					}
					else if ("Times".equals(fontProperties.fontFamily))
					{
						fontIndex = builtInFonts.loadTimes();
					}
					else
					{
						// A built-in name other than Arial, Times and Courier returns without
						// drawing and without caching anything.
						if (!"Courier".equals(fontProperties.fontFamily))
						{
							return;
						}
						fontIndex = builtInFonts.loadCourier();
					}
					svgFont.familyName = fontProperties.fontFamily;
					// unitsPerEm is kept as an en-US string because renderSvgFontText parses it
					// back with the invariant culture to derive its scale.
					svgFont.unitsPerEm = FloatHelper.format(builtInFonts.unitsPerEm, usCulture);
					Iterator glyphIterator = fontIndex.entries();
					try {
						while (glyphIterator.hasNext()) {
							TableEntry current = (TableEntry) glyphIterator.next();
							// Only the first entry for a character key is kept; later duplicates
							// are ignored.
							if (!svgFont.glyphs.containsKey(current.getKey().toString())) {
								svgFont.glyphs.put(current.getKey().toString(), ((GlyphData) current.getValue()).pathData);
							}
						}
					} finally {
						// The iterator is disposed in finally so it is released even when a cast
						// or lookup throws.
						if (TypeUtils.isInstance(glyphIterator, Disposable.class)) {
							Disposable.class.cast(glyphIterator).dispose();
						}
					}
					this.svgFonts.addItem(fontProperties.fontFamily, svgFont);
				}
				this.renderSvgFontText(element, targetCanvas, viewportSize, fontProperties.fontFamily, fontProperties, this.currentX, this.currentY, transformEngine);
				return;

			}
			// The first SVG font whose family name appears in the node's own font-family list
			// wins. The list items are compared exactly as the comma split yields them.
			final Iterator fontIterator = this.svgFonts.getEnumerator();
			try {
				while (fontIterator.hasNext())
				{
					final String key = (String) ((DictionaryEntry2) fontIterator.next()).getKey();
					// A node without its own font-family never uses an SVG font here, even when
					// its parent names one.
					if (!element.attributes.containsKey("font-family"))
					{
						continue;
					}
					final ItemList2<String> list = new ItemList2<String>(StringUtils.splitWithOptions(element.attributes.get("font-family").toString(), new String[] { "," }, 1));
					if (list.containsItem(key))
					{
						this.renderSvgFontText(element, targetCanvas, viewportSize, key, fontProperties, this.currentX, this.currentY, transformEngine);
						return;
					}
				}
			} finally {
				if (TypeUtils.isInstance(fontIterator, Disposable.class)) {
					Disposable.class.cast(fontIterator).dispose();
				}
			}
			// Text is trimmed and cased by the parent's text-transform before any measuring or
			// drawing.
			String text = getText(element);
			float x = this.currentX;
			final float y = this.currentY;
			// The parent's fill is written first and the node's fill second, so the node's colour
			// wins when both are present.
			if (element.parent.attributes.containsKey("fill"))
			{
				this.pathConverter.getElementRenderer().resolvePaint(element.parent.attributes.get("fill").toString()).applyTo(fontProperties.fillColor);
			}
			if (element.attributes.containsKey("fill"))
			{
				this.pathConverter.getElementRenderer().resolvePaint(element.attributes.get("fill").toString()).applyTo(fontProperties.fillColor);
			}
			// Small caps come from the parent only: the text is uppercased and the size divided by
			// 1.3, so 13 becomes 10.
			if (element.parent.attributes.containsKey("font-variant")
					&& StringUtils.areEqual(element.parent.attributes.get("font-variant").toString(), "small-caps"))
			{
				text = StringUtils.toUpper(text);
				fontProperties.fontSize = MathHelper.abs(fontProperties.fontSize / 1.3f);
			}
			// With a measured width of 80 and a textLength of 100, textLength becomes 100 and
			// createTextItem spreads the glyphs. A target of 60 leaves textLength at its parsed
			// value.
			if (element.parent.attributes.containsKey("textLength"))
			{
				final float length = this.lengthConverter.parseLength(element.parent.attributes.get("textLength")
						.toString(), "textLength", element);
				final float width = measureWidth(text, fontProperties, this.fontManager);
				if (length > width)
				{
					// Only stretching is recorded: a target shorter than the measured width leaves
					// textLength unchanged. The whole target width is stored.
					fontProperties.textLength = length;
				}
			}
			// Custom families return right after drawing, so this path leaves currentX unchanged.
			for (final String customFontName : this.customFontNames)
			{
				if (StringUtils.areEqual(fontProperties.fontFamily,
						customFontName))
				{
					this.renderBuiltInGlyphs(element, targetCanvas, text, x, y, fontProperties, viewportSize, transformEngine);
					return;
				}
			}
			// The run starts with an identity transform. The node's transform attribute is applied
			// through transformParser, and a non-null textTransform then replaces the result.
			final TextItem run = this.createTextItem(fontProperties, text, x, y);
			run.setTransform(new Matrix2(1.0, 0.0, 0.0, 1.0,
					0.0, 0.0));
			if (element.attributes.containsKey("transform"))
			{
				this.transformParser.applyTransform(element, run, viewportSize);
			}
			if (this.textTransform != null)
			{
				run.setTransform(this.textTransform);
			}
			targetCanvas.add(run);
			// The pen moves by the width measured with the final properties, including the
			// small-caps shrink, so the next span starts right after this one.
			this.currentX += measureWidth(text, fontProperties, this.fontManager);
		}
		catch (RuntimeException ex2)
		{
		}
	}

	/**
	 * Draws text one character at a time from an SVG font. Glyph paths are placed at glyphX and
	 * scaled from font units to the font size, with advances taken from rasterized widths. An
	 * optional decoration bar follows.
	 */
	void renderSvgFontText(StyledNode element, Canvas targetCanvas, FloatSize viewportSize, String fontFamily, FontProperties fontProperties, float x, float y, RenderTransformer transformEngine)
	{
		// Uses the same trimmed and cased text that renderText would draw.
		final String text = getText(element);
		float glyphX = x;
		final float startX = x;
		final float glyphY = y;
		final SvgFont svgFont = this.svgFonts.get_Item(fontFamily);
		final int length = text.length();
		final Culture culture = Culture.getInvariant();
		for (int i = 0; i < length; ++i)
		{
			final char character = text.charAt(i);
			float advance;
			// Spaces advance by half the font size (8 at size 16); other characters use their
			// rasterized width from measureCharWidth.
			if (character != ' ')
			{
				advance = this.measureCharWidth(character, fontProperties);
			}
			else
			{
				advance = fontProperties.fontSize / 2f;
			}
			float scale = 1f;
			// Scale is font size over units per em, so size 20 with 1000 units per em gives 0.02.
			// An empty unitsPerEm leaves the scale at 1, so glyph coordinates are used unscaled.
			if (!StringUtils.isNullOrEmpty(svgFont.unitsPerEm))
			{
				scale = fontProperties.fontSize / ValueConverter.stringToSingle(svgFont.unitsPerEm,
						culture);
			}
			// A character with no glyph and no missing-glyph entry draws nothing but still
			// advances.
			if (svgFont.glyphs.containsKey(CharHelper.charToString(character)))
			{
				this.renderGlyphPath(element, svgFont.glyphs.get(CharHelper.charToString(character)).toString(), scale, glyphX, glyphY, targetCanvas, viewportSize, true, transformEngine);
			}
			else if (svgFont.glyphs.containsKey("missing-glyph"))
			{
				// Characters without their own glyph use the entry that loadFontFace stores under
				// the key missing-glyph, when the font has one.
				this.renderGlyphPath(element, svgFont.glyphs.get("missing-glyph").toString(), scale, glyphX, glyphY, targetCanvas, viewportSize, true, transformEngine);
			}
			// The local glyph position and the shared pen advance together, keeping currentX in
			// step for the next span.
			glyphX += advance;
			this.currentX += advance;
		}
		// Only one bar is drawn, with underline first, then overline, then strikethrough. It is
		// emitted as a rect element and rendered as a group through pathConverter.
		if (fontProperties.underline || fontProperties.overline || fontProperties.strikethrough)
		{
			// The synthetic rect has no parent; it copies the node's fill (or none) and sets
			// stroke to none.
			final StyledNode geometryElement = new StyledNode("rect", new FontIndex(), null);
			geometryElement.attributes.put("stroke", "none");
			if (element.attributes.containsKey("fill"))
			{
				geometryElement.attributes.put("fill", element.attributes.get("fill").toString());
			}
			else
			{
				geometryElement.attributes.put("fill", "none");
			}
			geometryElement.attributes.put("x", FloatHelper.format(startX, usCulture));
			if (fontProperties.underline)
			{
				// The bar offsets scale with the font size. At size 14 the underline sits 1.4
				// below the baseline, an overline 11.2 above it, and a strikethrough about 4.67
				// above it.
				geometryElement.attributes.put("y", FloatHelper.format(glyphY + fontProperties.fontSize / 10f, usCulture));
			}
			else if (fontProperties.overline)
			{
				geometryElement.attributes.put("y", FloatHelper.format(glyphY - fontProperties.fontSize * 0.8f, usCulture));
			}
			else if (fontProperties.strikethrough)
			{
				geometryElement.attributes.put("y", FloatHelper.format(glyphY - fontProperties.fontSize / 3f, usCulture));
			}
			// Callers pass currentX as x, so currentX minus x equals the sum of the advances made
			// in the loop above.
			geometryElement.attributes.put("width", FloatHelper.format(this.currentX - x, usCulture));
			// Bar thickness is one fourteenth of the font size, so size 14 gives 1.
			geometryElement.attributes.put("height", FloatHelper.format(fontProperties.fontSize / 14f, usCulture));
			if (element.attributes.containsKey("transform"))
			{
				geometryElement.attributes.put("transform", element.attributes.get("transform").toString());
			}
			// The node's transform, copied above, keeps the bar aligned with glyphs that
			// renderGlyphPath transformed the same way.
			this.pathConverter.renderGroup(geometryElement, targetCanvas, viewportSize, true, transformEngine);
		}
	}

	/**
	 * Builds a TextItem for a whole run. The style mask is formed from the flags, the font comes
	 * from embedded bytes or FontManager, and per-glyph advances are set when textLength or
	 * letter-spacing asks for them.
	 */
	private TextItem createTextItem(FontProperties fontProperties, String text, float x, float y)
	{
		// Bits are italic 2, bold 1, strikethrough 8 and underline 4, so bold italic gives 3.
		// Overline has no bit here.
		int style = 0;
		if (fontProperties.italic)
		{
			style |= 0x2;
		}
		if (fontProperties.bold)
		{
			style |= 0x1;
		}
		if (fontProperties.strikethrough)
		{
			style |= 0x8;
		}
		if (fontProperties.underline)
		{
			style |= 0x4;
		}
		FontInfo fontInfo;
		// Embedded fonts get a new font source and glyph loader on every call; only the bytes are
		// cached.
		if (this.embeddedFonts.containsKey(fontProperties.fontFamily))
		{
			final ByteArrayFontSource fontSource = new ByteArrayFontSource(this.embeddedFonts.get_Item(fontProperties.fontFamily));
			final GlyphLoader glyphLoader = new GlyphLoader(fontSource);
			fontInfo = new FontInfo(fontProperties.fontSize, style, glyphLoader.loadFont(fontProperties.fontFamily));
		}
		else
		{
			fontInfo = findFont(fontProperties, style, this.fontManager);
		}
		final FloatSize measure = fontInfo.measure(text);
		// The run stores the measured size and the paint mode code from mapCode alongside both
		// colours and the stroke width.
		final TextItem textElement = new TextItem(fontInfo, ColorConverter.fromColor(fontProperties.fillColor), ColorConverter.fromColor(fontProperties.strokeColor), fontProperties.strokeWidth, new Point2(x, y), text, measure, 0f, this.mapCode(fontProperties.paintMode));
		// textLength takes precedence over letter-spacing, and both are skipped for runs of one
		// character because the per-gap division needs at least two.
		if ((!FloatHelper.areEqual(fontProperties.textLength, 0f)) && text.length() > 1)
		{
			final float width = fontInfo.measure(text).getWidth();
			if (!FloatHelper.areEqual(fontProperties.textLength, width))
			{
				// The width difference is divided over the gaps between characters. With width 80,
				// target 100 and 5 characters, the reduction is -5, so every glyph advance grows
				// by 5.
				final float reduction = (width - fontProperties.textLength) / (float)(text.length() - 1);
				final CurveData.Builder curveDataBuilder = new CurveData.Builder();
				for (int i = 0; i < text.length(); ++i)
				{
					final char character = text.charAt(i);
					curveDataBuilder.addSegment(null, fontInfo.getFont().getCharWidth(character, fontInfo.getSize()) - reduction, 0f, 0f);
				}
				textElement.setGlyphAdvances(curveDataBuilder.build());
			}
		}
		else if ((!FloatHelper.areEqual(fontProperties.letterSpacing, 0f)) && text.length() > 1)
		{
			final CurveData.Builder curveDataBuilder2 = new CurveData.Builder();
			for (int j = 0; j < text.length(); ++j)
			{
				final char character = text.charAt(j);
				curveDataBuilder2.addSegment(null, fontInfo.getFont().getCharWidth(character, fontInfo.getSize()) + fontProperties.letterSpacing, 0f, 0f);
			}
			textElement.setGlyphAdvances(curveDataBuilder2.build());
		}
		return textElement;
	}

	/**
	 * Draws a span-like child. Position comes from the parent's x, dx, y and dy, then the anchor
	 * is applied, then an SVG font or a TextItem is used. It has no built-in glyph branch, and it
	 * sets textLength whether the text would shrink or stretch.
	 */
	void renderSpanText(StyledNode element, Canvas targetCanvas, FloatSize viewportSize, RenderTransformer transformEngine)
	{
		try
		{
			FontProperties fontProperties = this.parseFontStyle(element.getParent(), null, viewportSize);
			fontProperties = this.parseFontStyle(element, fontProperties, viewportSize);
			final String text = getText(element);
			// Absolute x and y replace the pen and dx and dy add to it, so x=10 with dx=5 puts the
			// pen at 15. Missing attributes keep the pen where the previous run left it.
			if (element.parent.attributes.containsKey("x"))
			{
				this.currentX = this.lengthConverter.parseLength(element.parent.attributes.get("x").toString(), "x", element);
			}
			if (element.parent.attributes.containsKey("dx"))
			{
				this.currentX += this.lengthConverter.parseLength(element.parent.attributes.get("dx").toString(), "dx", element);
			}
			if (element.parent.attributes.containsKey("y"))
			{
				this.currentY = this.lengthConverter.parseLength(element.parent.attributes.get("y").toString(), "y", element);
			}
			if (element.parent.attributes.containsKey("dy"))
			{
				this.currentY += this.lengthConverter.parseLength(element.parent.attributes.get("dy").toString(), "dy", element);
			}
			// The anchor is applied after positioning and before x and y are copied, so it shifts
			// the newly set position.
			this.applyTextAnchor(element, fontProperties);
			final float x = this.currentX;
			final float y = this.currentY;

			// The same SVG font match as in renderText, keyed on this node's own font-family list.
			final Iterator fontIterator = this.svgFonts.getEnumerator();
			try {
				while (fontIterator.hasNext())
				{
					final String key = (String) ((DictionaryEntry2) fontIterator.next()).getKey();
					if (!element.attributes.containsKey("font-family"))
					{
						continue;
					}
					final ItemList2<String> list = new ItemList2<String>(StringUtils.splitWithOptions(element.attributes.get("font-family").toString(), new String[] { "," }, 1));
					if (list.containsItem(key))
					{
						this.renderSvgFontText(element, targetCanvas, viewportSize, key, fontProperties, this.currentX, this.currentY, transformEngine);
						return;
					}
				}
			} finally {
				if (TypeUtils.isInstance(fontIterator, Disposable.class))
				{
					Disposable.class.cast(fontIterator).dispose();
				}
			}
			// Small caps from the parent uppercase the text and divide the size by 1.3, the same
			// as in renderText.
			String upperCase = text;
			if (element.parent.attributes.containsKey("font-variant")
					&& StringUtils.areEqual(element.parent.attributes.get("font-variant").toString(), "small-caps"))
			{
				upperCase = StringUtils.toUpper(text);
				fontProperties.fontSize = MathHelper.abs(fontProperties.fontSize / 1.3f);
			}
			// Unlike renderText, any parsed textLength is stored, so createTextItem may also
			// compress the run.
			if (element.parent.attributes.containsKey("textLength"))
			{
				fontProperties.textLength = this.lengthConverter.parseLength(element.parent.attributes.get("textLength").toString(), "textLength", element);
			}
			final TextItem run = this.createTextItem(fontProperties, upperCase, x, y);
			if (element.attributes.containsKey("transform"))
			{
				// The node's transform is parsed against a copy of the viewport size; a non-null
				// textTransform below still overrides it.
				run.setTransform(TransformConverter.fromMatrix(this.transformParser.parseTransform(element.getAttributes().get("transform").toString(), viewportSize.copy())));
			}
			if (this.textTransform != null)
			{
				run.setTransform(this.textTransform);
			}
			targetCanvas.add(run);
			// Advances the pen by the width of the text actually drawn, after case change and
			// resizing.
			this.currentX += measureWidth(upperCase, fontProperties, this.fontManager);
		}
		catch (RuntimeException ex)
		{
		}
	}

	/**
	 * Reads text-anchor from the parent. For middle the pen moves left by half the run width, so
	 * 100 with width 40 becomes 80. For end it moves left by the full width, and any other value
	 * leaves it unchanged.
	 */
	private void applyTextAnchor(StyledNode element, FontProperties fontProperties)
	{
		if (element.parent.attributes.containsKey("text-anchor"))
		{
			final String value = element.getParent().attributes.get("text-anchor").toString();
			if ("middle".equals(value))
			{
				// The width is measured on the untransformed-by-small-caps text with the
				// properties as parsed so far.
				final float width = measureWidth(getText(element), fontProperties, this.fontManager);
				this.currentX -= width / 2f;
			}
			else if ("end".equals(value))
			{
				final float width2 = measureWidth(getText(element), fontProperties, this.fontManager);
				this.currentX -= width2;
			}
		}
	}

	/**
	 * Trims the node's text, then applies the parent's text-transform. The keyword is matched
	 * after lowercasing, so UPPERCASE works; values other than uppercase and lowercase leave the
	 * text as it is.
	 */
	private static String getText(StyledNode element)
	{
		String text = StringUtils.trim(element.text);
		if (!element.getParent().attributes.containsKey("text-transform"))
		{
			return text;
		}
		final String textTransformValue = element.getParent().attributes.get("text-transform").toString().toLowerCase();
		if ("uppercase".equals(textTransformValue))
		{
			text = StringUtils.toUpper(text);
		}
		else if ("lowercase".equals(textTransformValue))
		{
			text = StringUtils.toLower(text);
		}
		return text;
	}

	/**
	 * Starts a new text element. The pen is reset from the element's own x, dx, y and dy (missing
	 * x or y means 0) and textTransform is set or cleared. A dominant-baseline matching the first
	 * table keyword lowers y by half the font size, so size 20 adds 10.
	 */
	void beginText(StyledNode element, FloatSize size)
	{
		// Font properties are parsed only to learn the font size used by the baseline adjustment
		// below.
		FontProperties fontProperties = this.parseFontStyle(element.getParent(), null, size);
		fontProperties = this.parseFontStyle(element, fontProperties, size.copy());
		if (element.attributes.containsKey("x"))
		{
			this.currentX = this.lengthConverter.parseLength(element.attributes.get("x").toString(), "x", element, size);
		}
		else
		{
			this.currentX = 0f;
		}
		if (element.attributes.containsKey("dx"))
		{
			this.currentX += this.lengthConverter.parseLength(element.attributes.get("dx").toString(), "dx", element, size);
		}
		if (element.attributes.containsKey("y"))
		{
			this.currentY = this.lengthConverter.parseLength(element.attributes.get("y").toString(), "y", element, size);
		}
		else
		{
			this.currentY = 0f;
		}
		if (element.attributes.containsKey("dy"))
		{
			this.currentY += this.lengthConverter.parseLength(element.attributes.get("dy").toString(), "dy", element, size);
		}
		if (element.getAttributes().containsKey("transform"))
		{
			this.textTransform = TransformConverter.fromMatrix(this.transformParser.parseTransform(element.getAttributes().get("transform").toString(), size.copy()));
		}
		else
		{
			// Clearing the transform keeps an earlier text element's transform from leaking into
			// this one's runs.
			this.textTransform = null;
		}
		if (element.getAttributes().containsKey("dominant-baseline"))
		{
			final String value = element.getAttributes().get("dominant-baseline").toString();
			final String keyword = value;
			// Index 0 is the only handled case; any other dominant-baseline value leaves currentY
			// as set above.
			switch (SvgTextRenderer.baselineKeywords.indexOf(keyword))
			{
				case 0:
				{
					this.currentY += fontProperties.fontSize / 2f;
					break;
				}
				default:
				{
					break;
				}
			}
		}
	}

	/**
	 * Draws the character on a white bitmap and returns the rightmost column that holds a non-white pixel, plus one.
	 */
	private float measureCharWidth(final char ch, final FontProperties fontProperties) {
		try {
			// A space has no ink to find, so it is given the full font size as its width.
			if (ch == ' ') {
				return fontProperties.fontSize;
			}
			// The canvas is square and twice the font size, so size 12 draws into a 24 by 24
			// bitmap.
			final float width = fontProperties.fontSize * 2f;
			final float height = width;
			final FloatRectangle floatRectangle = new FloatRectangle(0f, 0f, width, height);
			final RasterBitmap rasterBitmap = new RasterBitmap(TypeUtils.toInt(MathHelper.truncate(width)), TypeUtils.toInt(MathHelper.truncate(height)), 137224);
			try {
				final Graphics graphics = Graphics.create(rasterBitmap);
				try {
					// The bitmap is filled first, so pixels the character does not touch keep the
					// fill colour that the scan below treats as background.
					graphics.fillRectangle(SystemBrushes.getSecondaryBrush(), floatRectangle);
					// The character is drawn at the top-left corner at fontScale times the size,
					// which keeps most glyphs inside the bitmap.
					graphics.drawString(CharHelper.charToString(ch), new FontDescriptor(fontProperties.fontFamily, fontProperties.fontSize * SvgTextRenderer.fontScale), SystemBrushes.getDefaultBrush(), new PointF2(0f, 0f));
				}
				finally {
					graphics.dispose();
				}
				// Columns are scanned from the right and rows from the bottom. The first column
				// with any channel below 255 ends the scan, so ink reaching column 9 gives a width
				// of 10.
				final int lastColumn = TypeUtils.toInt(MathHelper.truncate(width - 1f));
				for(int column = lastColumn; column >= 0; column--) {
					final int lastRow = TypeUtils.toInt(MathHelper.truncate(height - 1f));
					for(int row = lastRow; row >= 0; row--) {
						final ArgbColor pixel = rasterBitmap.getPixel(column, row);
						if ((pixel.getRed() & 0xFF) < 255 || (pixel.getGreen() & 0xFF) < 255 || (pixel.getBlue() & 0xFF) < 255) {
							return (float)(column + 1);
						}
					}
				}
				// A character that leaves no visible pixels is given the full bitmap width.
				return width;
			} finally {
				// The bitmap is disposed on every exit path, including the early return from the
				// scan.
				rasterBitmap.dispose();
			}
		}
		catch (RuntimeException ex) {
			// Any failure while drawing or reading pixels yields a width of 0, so the character
			// does not advance.
			return 0f;
		}
	}

	/**
	 * Draws each character as a path from the built-in Arial glyph table, whatever family was
	 * asked for. Each path is offset by the summed rasterized widths of the earlier characters. It
	 * does not move currentX.
	 */
	void renderBuiltInGlyphs(final StyledNode element, final Canvas canvas, final String text, float x, final float y, final FontProperties fontProperties, final FloatSize size, final RenderTransformer renderTransformer) {
		final BuiltInGlyphFonts builtInFonts = new BuiltInGlyphFonts();
		builtInFonts.loadArial();
		float offset = 0f;
		for (int length = text.length(), i = 0; i < length; ++i) {
			final char character = text.charAt(i);
			// Each path node has the text node as its parent; characters missing from the table
			// get a path with no d attribute.
			final StyledNode pathElement = new StyledNode("path", new FontIndex(), element);
			if (builtInFonts.glyphs.containsKey(CharHelper.charToString(character))) {
				pathElement.attributes.put("d", ((GlyphData) builtInFonts.glyphs.get(CharHelper.charToString(character))).pathData);
			}
			// The transform reads scale(0.01, -1) rotate(180) translate(x+offset,y), with the
			// numbers formatted in en-US.
			final String transform = StringUtils.concat(StringUtils.concat(StringUtils.concat(new Object[] { "scale(", FloatHelper.format(0.01f, usCulture), ", -1)" }), " rotate(180)"), StringUtils.concat(new String[] { " translate(", FloatHelper.format(x + offset, usCulture), ",", FloatHelper.format(y, usCulture), ")" }));
			pathElement.attributes.put("transform", transform);
			this.pathConverter.renderElement(pathElement, canvas, size, renderTransformer);
			// The offset grows by the rasterized width of the character just drawn, not by the
			// glyph's own advance data.
			offset += this.measureCharWidth(character, fontProperties);
		}
	}

	/**
	 * Builds and renders one path element for a glyph. The transform is composed as the node's own
	 * transform, then translate(x,y), then an optional rotate from the rotate attribute, then
	 * scale(s,s) or scale(s,-s), then an optional rotate by the negated
	 * glyph-orientation-horizontal.
	 */
	private void renderGlyphPath(final StyledNode element, final String pathData, float scale, final float x, final float y, final Canvas canvas, final FloatSize size, final boolean flipY, final RenderTransformer renderTransformer) {
		final Dictionary2<String, String> attributes = new Dictionary2<String, String>();
		attributes.addItem("d", pathData);
		String transform = StringUtils.EMPTY;
		if (element.attributes.containsKey("transform")) {
			transform = StringUtils.concat(transform, element.attributes.get("transform"));
		}
		// For example x=10, y=20 and scale 0.02 with flipY give translate(10,20) scale(0.02,-0.02)
		// after any transform of the node.
		String withTranslate = StringUtils.concat(transform, StringUtils.concat(new String[] { " translate(", ValueConverter.floatToString(Float.valueOf(x), Culture.getInvariant()), ",", ValueConverter.floatToString(Float.valueOf(y), Culture.getInvariant()), ")" }));
		if (element.attributes.containsKey("rotate")) {
			withTranslate = StringUtils.concat(withTranslate, StringUtils.concat(new String[] { " rotate(", element.attributes.get("rotate").toString(), ")" }));
		}
		String withScale = StringUtils.concat(withTranslate, StringUtils.concat(new String[] { " scale(", ValueConverter.floatToString(Float.valueOf(scale), Culture.getInvariant()), "," }));
		// Negating the y scale flips the glyph, because SVG font glyph coordinates point y upward
		// while the canvas points it downward.
		if (flipY) {
			withScale = StringUtils.concat(withScale, "-");
		}
		String fullTransform = StringUtils.concat(withScale, StringUtils.concat(new String[] { ValueConverter.floatToString(Float.valueOf(scale), Culture.getInvariant()), ")" }));
		if (element.parent.attributes.containsKey("glyph-orientation-horizontal")) {
			// The orientation angle is parsed as a length with no attribute name and negated
			// before it is appended as a rotate.
			final float angle = this.lengthConverter.parseLength(element.parent.attributes.get("glyph-orientation-horizontal").toString(), StringUtils.EMPTY, element);
			fullTransform = StringUtils.concat(fullTransform, StringUtils.concat(new String[] { " rotate(", FloatHelper.format(angle * -1f, usCulture), ")" }));
		}
		attributes.addItem("transform", fullTransform);
		// The node's remaining attributes (fill, stroke and so on) are copied trimmed. Keys
		// already present, namely d and transform, are never overwritten, and rotate is skipped
		// because it is already in the transform.
		final Iterator attributeIterator = element.attributes.entries();
		try {
			while (attributeIterator.hasNext()) {
				final TableEntry current = (TableEntry) attributeIterator.next();
				if (!attributes.containsKey(current.getKey().toString())) {
					if ("rotate".equals(current.getKey().toString())) {
						continue;
					}
					attributes.addItem(StringUtils.trim(current.getKey().toString()), StringUtils.trim(current.getValue().toString()));
				}
			}
		} finally {
			if (TypeUtils.isInstance(attributeIterator, Disposable.class))
			{
				Disposable.class.cast(attributeIterator).dispose();
			}
		}
		// The assembled attributes are copied into a FontIndex because StyledNode takes that type;
		// the resulting path node has no parent.
		final FontIndex pathAttributes = new FontIndex();
		final Enumerator entryEnumerator = attributes.getEnumerator();
		while (entryEnumerator.hasNext()) {
			final DictionaryEntry2 dictionaryEntry = (DictionaryEntry2) entryEnumerator.next();
			pathAttributes.put(dictionaryEntry.getKey(), dictionaryEntry.getValue());
		}
		final StyledNode pathElement = new StyledNode("path", pathAttributes, null);
		this.pathConverter.renderElement(pathElement, canvas, size, renderTransformer);
	}

	/**
	 * Layers one node's font attributes onto the given properties, or onto fresh defaults when
	 * null is passed. Flags such as bold, italic and the decorations are only ever set, never
	 * cleared, so a child cannot undo a parent's value. Any runtime exception returns brand-new
	 * defaults, dropping the inherited values.
	 */
	FontProperties parseFontStyle(final StyledNode element, FontProperties fontProperties, final FloatSize size) {
		try {
			final boolean inherited = fontProperties != null;
			if (fontProperties == null) {
				fontProperties = new FontProperties();
			}
			boolean familyFixed = false;
			// Only the exact values sub and super set the flags; other baseline-shift values are
			// ignored.
			if (element.attributes.containsKey("baseline-shift")) {
				if (StringUtils.areEqual(element.attributes.get("baseline-shift").toString(), "sub")) {
					fontProperties.subscript = true;
				}
				if (StringUtils.areEqual(element.attributes.get("baseline-shift").toString(), "super")) {
					fontProperties.superscript = true;
				}
			}
			// A font-family attribute goes through resolveFontFamily, which may load and cache an
			// embedded font as a side effect.
			if (element.attributes.containsKey("font-family") && !familyFixed) {
				fontProperties.fontFamily = this.resolveFontFamily(element.attributes.get("font-family").toString());
			}
			else if (!familyFixed && !inherited) {
				// With no font-family and no parent properties, the family is Times-Roman. The
				// parent's family is kept through the second parse.
				fontProperties.fontFamily = "Times-Roman";
			}
			// Font size is resolved by lengthConverter, so units and percentages follow its rules.
			if (element.attributes.containsKey("font-size")) {
				fontProperties.fontSize = this.lengthConverter.parseLength(element.attributes.get("font-size").toString(), "font-size", element);
			}
			if (element.attributes.containsKey("font-style") && StringUtils.areEqual(element.attributes.get("font-style").toString(), "italic")) {
				fontProperties.italic = true;
			}
			// bold, bolder and the weights 500 to 900 set bold; normal, lighter and 100 to 400
			// leave the current value.
			if (element.attributes.containsKey("font-weight") && (StringUtils.areEqual(element.attributes.get("font-weight").toString(), "bold") || StringUtils.areEqual(element.attributes.get("font-weight").toString(), "bolder") || StringUtils.areEqual(element.attributes.get("font-weight").toString(), "500") || StringUtils.areEqual(element.attributes.get("font-weight").toString(), "600") || StringUtils.areEqual(element.attributes.get("font-weight").toString(), "700") || StringUtils.areEqual(element.attributes.get("font-weight").toString(), "800") || StringUtils.areEqual(element.attributes.get("font-weight").toString(), "900"))) {
				fontProperties.bold = true;
			}
			if (element.attributes.containsKey("letter-spacing")) {
				fontProperties.letterSpacing = this.lengthConverter.parseLength(element.attributes.get("letter-spacing").toString(), StringUtils.EMPTY, element);
			}
			boolean hasFill = false;
			boolean hasStroke = false;
			// A value of none counts as absent, so stroke="none" neither sets a colour nor counts
			// toward the paint mode.
			if (element.attributes.containsKey("stroke") && !"none".equals(element.attributes.get("stroke").toString())) {
				hasStroke = true;
				this.pathConverter.getElementRenderer().resolvePaint(element.attributes.get("stroke").toString()).applyTo(fontProperties.strokeColor);
			}
			if (element.attributes.containsKey("fill") && !"none".equals(element.attributes.get("fill").toString())) {
				hasFill = true;
				this.pathConverter.getElementRenderer().resolvePaint(element.attributes.get("fill").toString()).applyTo(fontProperties.fillColor);
			}
			if (element.attributes.containsKey("stroke-width")) {
				fontProperties.strokeWidth = this.lengthConverter.parseLength(StringUtils.trim(element.attributes.get("stroke-width").toString()), "xy", element);
			}
			// Fill and stroke give mode 0, fill only gives 1 and stroke only gives 2. With
			// neither, the inherited or default mode stays; mapCode later turns the mode into the
			// TextItem's code.
			if (hasFill && hasStroke) {
				fontProperties.paintMode = 0;
			}
			else if (hasFill && !hasStroke) {
				fontProperties.paintMode = 1;
			}
			else if (!hasFill && hasStroke) {
				fontProperties.paintMode = 2;
			}
			// Each decoration is matched against the whole value, so a combined value such as
			// "underline overline" sets no flag.
			if (element.attributes.containsKey("text-decoration")) {
				if ("underline".equals(element.attributes.get("text-decoration").toString())) {
					fontProperties.underline = true;
				}
				if ("overline".equals(element.attributes.get("text-decoration").toString())) {
					fontProperties.overline = true;
				}
				if ("line-through".equals(element.attributes.get("text-decoration").toString())) {
					fontProperties.strikethrough = true;
				}
			}
			if (element.attributes.containsKey("word-spacing")) {
				fontProperties.wordSpacing = this.lengthConverter.parseLength(element.attributes.get("word-spacing").toString(), StringUtils.EMPTY, element);
			}
			// The shorthand is applied last, so its size and family override the separate
			// font-size and font-family attributes.
			if (element.attributes.containsKey("font")) {
				final RegexMatch match = this.fontPattern.match((String)element.attributes.get("font"));
				if (match.isSuccess()) {
					final RegexGroup styleGroup = match.getGroups().get("style");
					if (styleGroup.isSuccess() && "italic".equals(styleGroup.getValue())) {
						fontProperties.italic = true;
					}
					final RegexGroup weightGroup = match.getGroups().get("weight");
					if (weightGroup.isSuccess() && !weightGroup.getValue().isEmpty()) {
						final String weight = weightGroup.getValue();
						if (StringUtils.areEqual(weight, "bold") || StringUtils.areEqual(weight, "500") || StringUtils.areEqual(weight, "600") || StringUtils.areEqual(weight, "700") || StringUtils.areEqual(weight, "800") || StringUtils.areEqual(weight, "900")) {
							fontProperties.bold = true;
						}
					}
					final RegexGroup sizeGroup = match.getGroups().get("size");
					if (sizeGroup.isSuccess() && !sizeGroup.getValue().isEmpty()) {
						fontProperties.fontSize = this.lengthConverter.parseLength(sizeGroup.getValue(), StringUtils.EMPTY, element);
					}
					final RegexGroup familyGroup = match.getGroups().get("family");
					if (familyGroup.isSuccess() && !familyGroup.getValue().isEmpty()) {
						// Commas become semicolons and the string is split on either. The first
						// non-empty piece is used untrimmed and without resolveFontFamily, so
						// "Arial, sans-serif" gives "Arial".
						final String[] split = StringUtils.replaceChar(familyGroup.getValue(), ',', ';').split("[,;]");
						for (int length = split.length, i = 0; i < length; ++i) {
							final String familyName = split[i];
							if (!familyName.isEmpty()) {
								fontProperties.fontFamily = familyName;
								break;
							}
						}
					}
				}
			}
			return fontProperties;
		}
		catch (RuntimeException ex) {
			return new FontProperties();
		}
	}

	/**
	 * Maps a comma-separated family list to a usable family name. Preference goes to an exact
	 * installed match with font data, then the first prefix match with data, then a prefix match
	 * without data, then a FontDescriptor probe, then embeddedFonts, then CSS rules. The first
	 * listed name is the last resort, and defaultFontFamily is used only when there are no names.
	 */
	String resolveFontFamily(final String family) {
		String fallback = this.defaultFontFamily;
		String matchedFamily = StringUtils.EMPTY;
		String matchedEmptyFamily = StringUtils.EMPTY;
		try {
			final String[] names = StringUtils.split(family, ',');
			// Quotes are stripped in place so "'Open Sans'" is compared as Open Sans.
			this.unquote(names);
			for (final String name : names) {
				for (final FontFamily fontFamily : FontFamily.getInstalledFamilies()) {
					final String familyName = fontFamily.getFamilyName();
					// Installed names that start with the requested name are candidates. With
					// "Arial" requested, "Arial Black" records a prefix match while "Arial" itself
					// returns at once.
					if (StreamUtils.startsWithOrdinal(familyName, name, true)) {
						// Once a prefix match with data is found it is kept. Until then each
						// prefix match without data overwrites matchedEmptyFamily, so the last
						// such family is the one remembered.
						if (StringUtils.areEqual(matchedFamily, StringUtils.EMPTY)) {
							if (this.hasNoFontData(fontFamily)) {
								matchedEmptyFamily = familyName;
							}
							else {
								matchedFamily = familyName;
							}
						}
						// The exact comparison trims and lowercases the installed name but only
						// lowercases the requested one; exact matches without font data are not
						// returned here.
						if (StringUtils.areEqual(StringUtils.toLower(StringUtils.trim(familyName)), StringUtils.toLower(name)) && !this.hasNoFontData(fontFamily)) {
							return familyName;
						}
					}
				}
			}
			if (!StringUtils.areEqual(matchedFamily, StringUtils.EMPTY)) {
				return matchedFamily;
			}
			if (!StringUtils.areEqual(matchedEmptyFamily, StringUtils.EMPTY)) {
				return matchedEmptyFamily;
			}
			if (names.length > 0) {
				fallback = names[0];
			}
			// The probe uses the whole original string, and succeeds when the family name
			// FontDescriptor resolves contains it.
			final FontDescriptor fontDescriptor = new FontDescriptor(family, this.defaultFontSize);
			if (StringUtils.indexOf(fontDescriptor.getFamilyName(), family, (short)1) > -1) {
				return fontDescriptor.getFamilyName();
			}
			// A family loaded earlier from CSS is found here, so its rules are not fetched a
			// second time.
			if (this.embeddedFonts.containsKey(family)) {
				return family;
			}
			if (this.contextHolder.getContext() == null) {
				return fallback;
			}
			final Iterator ruleIterator = this.contextHolder.getContext().getRules().iterator();
			while (ruleIterator.hasNext()) {
				final Described described = (Described) ruleIterator.next();
				// Only rules whose id is 5 are parsed, and only those whose name equals the whole
				// family string are examined.
				if (described.getId() != 5) {
					continue;
				}
				final CssNode parse = CssStyle.parse(TypeUtils.castAs(described, ValueHolder.class));
				if (!parse.getName().equals(family)) {
					continue;
				}
				final Iterator declarationIterator = parse.getItems().iterator();
				while (declarationIterator.hasNext()) {
					final CssDeclaration cssDeclaration = (CssDeclaration) declarationIterator.next();
					try {
						// A non-important declaration's value is loaded through imageLoader as
						// font data, stored in embeddedFonts under the family and returned at
						// once. Important declarations are treated instead as family names to
						// probe.
						if (!cssDeclaration.isImportant()) {
							final BinaryData fontData = this.imageLoader.load(this, new NamedValue(cssDeclaration.getValue()));
							byte[] array;
							// WOFF is detected from a declaration name ending in woff, a value
							// whose extension ends in .woff, or a value containing x-font-woff;
							// such data is passed through WoffWriter before it is cached.
							if ((!StringUtils.isNullOrEmpty(cssDeclaration.getName()) && StringUtils.endsWith(cssDeclaration.getName(), "woff", (short)5)) || (!StringUtils.isNullOrEmpty(cssDeclaration.getValue()) && StringUtils.endsWith(PathUtils.getExtension(cssDeclaration.getValue()), ".woff", (short)5)) || (!StringUtils.isNullOrEmpty(cssDeclaration.getValue()) && cssDeclaration.getValue().contains("x-font-woff"))) {
								final WoffWriter woffWriter = new WoffWriter();
								final MemoryStream2 memoryStream2 = new MemoryStream2();
								woffWriter.writeFont(new MemoryStream2(fontData.getData()), memoryStream2);
								array = memoryStream2.getBuffer();
							}
							else {
								array = fontData.getData();
							}
							this.embeddedFonts.addItem(family, array);
							return family;
						}
						// The probe succeeds when the family name FontDescriptor resolves for the
						// value contains the requested family.
						final FontDescriptor fontDescriptor2 = new FontDescriptor(cssDeclaration.getValue(), this.defaultFontSize);
						if (StringUtils.indexOf(fontDescriptor2.getFamilyName(), family, (short)1) > -1) {
							return fontDescriptor2.getFamilyName();
						}
					}
					catch (RuntimeException ex) {}
				}
			}
			return fallback;
		}
		catch (RuntimeException ex2) {
			// Any runtime exception outside the per-declaration handler, such as from unquote,
			// returns the fallback computed so far.
			return fallback;
		}
	}

	/**
	 * Reports true when the family returns null font data for every FontStyle2 value, and false as
	 * soon as one style has data.
	 */
	private boolean hasNoFontData(final FontFamily fontFamily) {
		final Long[] values = FontStyle2.getValues(FontStyle2.class);
		for (int length = values.length, i = 0; i < length; ++i) {
			if (fontFamily.getFontData(values[i].intValue()) != null) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Trims each entry in place and, when it starts with a double or single quote, drops its first
	 * and last characters. A lone quote makes substring throw, which resolveFontFamily turns into
	 * its fallback.
	 */
	private void unquote(final String[] array) {
		for (int i = 0; i < array.length; ++i) {
			String s = array[i].trim();
			if (s.startsWith("\"")) {
				s = s.substring(1, s.length() - 1);
			}
			else if (s.startsWith("'")) {
				s = s.substring(1, s.length() - 1);
			}
			array[i] = s;
		}
	}

	/**
	 * Builds an SvgFont from the direct children of a font group. A font-face child supplies the
	 * family name and units per em, and glyph or missing-glyph children supply path data keyed by
	 * unicode and by id. The font is registered only when it has a family name.
	 */
	void loadFontFace(final StyledNode styledGroup) {
		final SvgFont svgFont = new SvgFont();
		Iterator childIterator = styledGroup.children.entries();
		try {
			while (childIterator.hasNext()) {
				final StyledNode styledNode = (StyledNode)((TableEntry) childIterator.next()).getValue();
				if ("font-face".equals(styledNode.tagName)) {
					if (styledNode.attributes.containsKey("font-family")) {
						svgFont.familyName = styledNode.attributes.get("font-family").toString();
					}
					if (styledNode.attributes.containsKey("units-per-em")) {
						svgFont.unitsPerEm = styledNode.attributes.get("units-per-em").toString();
					}
				}
				// For both maps the first occurrence of a key wins; glyphs without a unicode value
				// are reachable only through glyphsById.
				if ("glyph".equals(styledNode.tagName) || "missing-glyph".equals(styledNode.tagName)) {
					String unicode = StringUtils.EMPTY;
					String pathData = StringUtils.EMPTY;
					if (styledNode.attributes.containsKey("unicode")) {
						unicode = styledNode.attributes.get("unicode").toString();
					}
					if (styledNode.attributes.containsKey("d")) {
						pathData = styledNode.attributes.get("d").toString();
					}
					if (styledNode.attributes.containsKey("id")) {
						final String string = styledNode.attributes.get("id").toString();
						if (!StringUtils.isNullOrEmpty(string) && !svgFont.glyphsById.containsKey(string)) {
							svgFont.glyphsById.put(string, pathData);
						}
					}
					// The missing-glyph path is stored under that literal key, which
					// renderSvgFontText uses for characters that lack a glyph.
					if ("missing-glyph".equals(styledNode.tagName)) {
						unicode = "missing-glyph";
					}
					if (!StringUtils.isNullOrEmpty(unicode) && !svgFont.glyphs.containsKey(unicode)) {
						svgFont.glyphs.put(unicode, pathData);
					}
				}
			}
		}
		finally {
			if (TypeUtils.isInstance(childIterator, Disposable.class)) {
				Disposable.class.cast(childIterator).dispose();
			}
		}
		if (!StringUtils.isNullOrEmpty(svgFont.familyName)) {
			this.svgFonts.addItem(svgFont.familyName, svgFont);
		}
	}

	/**
	 * Translates paintMode into the TextItem code: 1 gives 1, 0 gives 3, 2 gives 2, and any other
	 * value gives 1.
	 */
	byte mapCode(final int n) {
		byte b = 1;
		switch (n) {
			case 1: {
				b = 1;
				break;
			}
			case 0: {
				b = 3;
				break;
			}
			case 2: {
				b = 2;
				break;
			}
			default: {
				break;
			}
		}
		return b;
	}

	/**
	 * Draws one glyph reference from an SVG font. The node's font-family must exactly name a key
	 * in svgFonts. The href, without its leading #, is mapped through symbolIds to a glyph id in
	 * glyphsById. Any runtime exception is swallowed.
	 */
	void drawGlyphReference(StyledNode element, Canvas targetCanvas, FloatSize pageSize, RenderTransformer transformEngine) {
		try {
			String familyKey = StringUtils.EMPTY;
			float fontSize = this.defaultFontSize;
			float x = 0f;
			float y = 0f;
			if (element.attributes.containsKey("font-family")) {
				familyKey = element.attributes.get("font-family").toString();
			}
			if (this.svgFonts.containsKey(familyKey)) {
				final SvgFont font = this.svgFonts.get_Item(familyKey);
				String reference = element.attributes.get("xlink:href").toString();
				if (StringUtils.startsWith(reference, "#")) {
					reference = StringUtils.remove(reference, 0, 1);
				}
				if (this.symbolIds.containsKey(reference)) {
					// Position and size come from the parent; a missing font-size leaves
					// defaultFontSize, so size 10 with 1000 units per em gives scale 0.01.
					if (element.getParent().attributes.containsKey("x")) {
						x = this.lengthConverter.parseLength(element.getParent().attributes.get("x").toString(), "x", element);
					}
					if (element.getParent().attributes.containsKey("y")) {
						y = this.lengthConverter.parseLength(element.getParent().attributes.get("y").toString(), "y", element);
					}
					if (element.getParent().attributes.containsKey("font-size")) {
						fontSize = this.lengthConverter.parseLength(element.getParent().attributes.get("font-size").toString(), "font-size", element);
					}
					final float scale = fontSize / ValueConverter.stringToSingle(font.unitsPerEm, Culture.getInvariant());
					// Each reference is shifted right by glyphOffset, which then grows by 0.7 em,
					// so at size 10 consecutive references sit 7 units apart.
					this.renderGlyphPath(element, font.glyphsById.get(this.symbolIds.get_Item(reference)).toString(), scale, x + this.glyphOffset, y, targetCanvas, pageSize, true, transformEngine);
					this.glyphOffset += fontSize * 0.7f;
				}
			}
		}
		catch (RuntimeException ex) {}
	}

	static {
		// Initializes the en-US culture, the 0.8 measuring scale and the one-keyword baseline
		// table.
		usCulture = new Culture("en-US");
		SvgTextRenderer.fontScale = 0.8f;
		baselineKeywords = new KeywordTable("mathematical");
	}
}
