/*
 * Turns SVG text, glyph-based font and symbol-use elements into drawable items in a
 * DrawingContainer, either as TextRun objects or as generated path and rect elements handed back
 * to SvgNodeRenderer. readPosition sets the pen (currentX, currentY), the text-level transform and
 * the whitespace flags for a text element. addText and addPositionedText then merge parent and
 * element attributes through resolveStyle, take the spacing-adjusted string from extractText, draw
 * it and move currentX on. Fonts found along the way are cached per instance: SVG fonts from
 * loadFontFace and catalog glyph sets in fontFamilies, and @font-face bytes in embeddedFonts.
 */
package com.belvovio.signature.internal.c.a.i.internal.svg2;

import com.belvovio.signature.internal.common.api.imaging.internal.css.applyDimAltMeasure;
import com.belvovio.signature.internal.common.api.imaging.internal.css.applyDimLineTypes;
import com.belvovio.signature.internal.drawing.internal.colors.StyleRule;
import com.belvovio.signature.internal.common.api.imaging.internal.css.Searcher;
import com.belvovio.signature.internal.c.a.i.internal.font.TextPart;
import com.belvovio.signature.internal.c.a.i.internal.font.GlyphSource;
import com.belvovio.signature.internal.common.api.imaging.internal.glyphs.GlyphCatalog;
import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.array.SingleHelper;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.CharConverter;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.graphics.SizeF2;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.common.api.imaging.internal.drawing.PathExecutor;
import com.belvovio.signature.internal.graphics.Color2;
import com.belvovio.signature.internal.graphics.GdiFont;
import com.belvovio.signature.internal.graphics.Environment2;
import com.belvovio.signature.internal.graphics.FontStyle2;
import com.belvovio.signature.internal.c.a.i.internal.font2.CMapBuilder;
import com.belvovio.signature.internal.c.a.i.internal.font2.ByteArrayStreamSource;
import com.belvovio.signature.internal.c.a.i.internal.font2.WoffConverter;
import com.belvovio.signature.internal.c.a.i.internal.font2.FontCatalog;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntKeyDictionary;
import com.belvovio.signature.internal.collections6.HashTable;
import com.belvovio.signature.internal.collections6.DictionaryEntry2;
import com.belvovio.signature.internal.runtime.Debug2;
import com.belvovio.signature.internal.regex2.RegexUtil;
import com.belvovio.signature.internal.regex2.RegexMatch;
import com.belvovio.signature.internal.regex2.CaptureGroup;
import com.belvovio.signature.internal.c.a.i.internal.flags.OutlineItem;
import com.belvovio.signature.internal.c.a.i.internal.flags.OutlineNode;
import com.belvovio.signature.internal.c.a.i.internal.flags.Bookmark;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.drawing.color.TextFont;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.common.api.imaging.internal.convert.PaintHelper;
import com.belvovio.signature.internal.c.a.i.internal.fonts.MatrixHelper;
import com.belvovio.signature.internal.c.a.i.internal.text2.TextRun;
import com.belvovio.signature.internal.c.a.i.internal.text2.DrawingContainer;
import com.belvovio.signature.internal.c.a.i.internal.text2.GraphicsPath2;
import com.belvovio.signature.internal.common.api.imaging.internal.render.BasePathRenderer;
import com.belvovio.signature.internal.common.api.imaging.internal.nodes.ShapePathRenderer;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2;
import com.belvovio.signature.internal.common.api.imaging.internal.io.PathNames;
import com.belvovio.signature.internal.support.io.IndexUtils;
import com.belvovio.signature.internal.common.api.imaging.system.IDisposable;
import com.belvovio.signature.internal.common.api.imaging.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.common.api.imaging.system.collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.common.api.imaging.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

import java.util.Iterator;

/**
 * One instance carries mutable state across calls: the pen, the text-level transform, the
 * whitespace flags used by extractText, the symbol offset and the font caches. readPosition has to
 * run at the start of each text element, before its runs are added, or the pen and spacing flags
 * carry over from the previous element. loadFontFace has to run before any text that names that
 * font, because addText, addPositionedText and addSymbolUse only look in fontFamilies.
 */
class SvgTextRenderer {
    /**
     * Numbers this class formats into generated transform, rect and glyph-source attributes use
     * this culture, so the output does not depend on the current locale.
     */
    private static final CultureInfo2 culture = new CultureInfo2("en-US");
    private static final float smallCapsScale = 1.3f;
    private final LengthConverter lengthParser;
    /**
     * Family that resolveStyle assigns when the element has no font-family and the parent style
     * has none, including when no parent style is given at all.
     */
    private static final String defaultFont = "Times-Roman";
    private static final float glyphScale = 0.01f;
    private static final float overlineRatio = 0.8f;
    /**
     * Parses the CSS font shorthand into the named groups style, variant, weight, size, height and
     * family. Every group but family is optional, height needs a leading slash, and family takes
     * the rest of the string, so for "italic bold 12px Arial, sans-serif" resolveStyle sees
     * italic, bold, 12px and "Arial, sans-serif".
     */
    private final RegexUtil fontShorthandPattern = new RegexUtil("\\s*(?<style>normal|italic|oblique)?\\s*(?<variant>normal|small\\-caps)?\\s*(?<weight>normal|bold|100|200|300|400|500|600|700|800|900)?\\s*(?<size>\\d+(px|%|pt|em|mm|in|cm)?)?\\s*(?<height>/+\\d+(px|%|pt|em|mm|in|cm)?)?\\s*(?<family>.*\\s*)", 74);
    /**
     * Raw font bytes keyed by the family string resolveFontFamily returned for them; WOFF sources
     * are converted before they are stored. buildTextElement builds a new font from these bytes on
     * every call for a matching family.
     */
    private final Dictionary<String, byte[]> embeddedFonts = new Dictionary<String, byte[]>();
    /**
     * Glyph sources keyed by family: SVG fonts registered by loadFontFace and catalog glyph sets
     * built by addText for rotated text. Each source holds two path maps, fills keyed by character
     * (plus "missing-glyph") and strokes keyed by glyph id.
     */
    private final Dictionary<String, GlyphSource> fontFamilies = new Dictionary<String, GlyphSource>();
    /**
     * Maps a symbol id, without its leading #, to a glyph id in a glyph source's strokes map;
     * addSymbolUse only reads it, and getSymbolIds returns this same dictionary.
     */
    private final Dictionary<String, String> symbolIds = new Dictionary<String, String>();
    /**
     * Families that addText draws as catalog glyph paths through addGlyphPaths instead of as a
     * TextRun; the comparison with style.fontFamily is exact.
     */
    private final String[] fallbackFamilies = {"ArialCustom"};
    private static final float defaultFontSize = 10.0f;
    private static final String arialFamily = "Arial";
    private final ResourceLoader fontLoader;
    private static final String textLengthKey = "textLength";
    private static final String strokeKey = "stroke";
    /**
     * Horizontal offset added to each symbol drawn by addSymbolUse; it grows by 0.7 times the font
     * size per drawn symbol and within this class is only reset through setAccumulatedOffset.
     */
    private float accumulatedOffset = 0.0f;
    /**
     * Pen position for the next run. readPosition sets it per text element, addPositionedText may
     * move it from x, y, dx and dy, and applyTextAnchor shifts it left. addGlyphRun and the
     * TextRun paths then advance currentX by the width they drew.
     */
    private float currentX = 0.0f;
    private float currentY = 0.0f;
    /**
     * Text-level transform parsed by readPosition, or null; when set it replaces any transform a
     * TextRun got from its own or its parent's attribute.
     */
    private Matrix2 transform = null;
    private final TransformParser transformer;
    private final SvgNodeRenderer shapeRenderer;
    private final PreviewContext fontSource;
    private final FontCatalog fontMetricsProvider;
    /**
     * Whitespace state for extractText: trailingSpace records that the previous run already ended
     * with an added space, so the next run does not add a leading one; firstText suppresses a
     * leading space for the first run after readPosition.
     */
    private boolean trailingSpace = false;
    private boolean firstText = true;

    SvgTextRenderer(SvgNodeRenderer shapeRenderer, LengthConverter lengthParser, TransformParser transformer, ResourceLoader fontLoader, PreviewContext fontSource, FontCatalog fontMetricsProvider) {
        this.lengthParser = lengthParser;
        this.transformer = transformer;
        this.shapeRenderer = shapeRenderer;
        this.fontLoader = fontLoader;
        this.fontSource = fontSource;
        this.fontMetricsProvider = fontMetricsProvider;
    }

    /**
     * Creates a font for the given style from the supplied catalog.
     */
    private static TextFont loadFont(TextStyle style, int flags, FontCatalog catalog) {
        // flags reaches the font unchanged: buildTextElement passes its style bits, while
        // measureWidth passes 0, so measured widths ignore those bits.
        return catalog.createFont(style.fontFamily, style.fontSize, flags);
    }

    /**
     * Measures the rendered width of the supplied string, falling back to Arial
     * when no font is found. Returns 0 when measuring fails.
     */
    private static float measureWidth(String text, TextStyle style, FontCatalog catalog) {
        try {
            TextFont font = loadFont(style, 0, catalog);
            if (font == null) {
                // When the catalog returns no font for the family, the width is taken from Arial
                // at the same size.
                font = catalog.createFont(arialFamily, style.fontSize, 0);
            }
            return font.measureString(text).getWidth();
        } catch (RuntimeException ex) {
            return 0.0f;
        }
    }

    /**
     * Deletes every space, carriage return, line feed and tab rather than collapsing them, so "a
     * b" followed by a line break and "c" becomes "abc".
     */
    static String normalizeWhitespace(String text) {
        return text.replaceAll("[ \r\n\t]", StringFormatter.EMPTY);
    }

    public float getAccumulatedOffset() {
        return this.accumulatedOffset;
    }

    public void setAccumulatedOffset(float value) {
        this.accumulatedOffset = value;
    }

    /**
     * Returns the live dictionary, not a copy, so entries added through it are exactly what
     * addSymbolUse looks up.
     */
    public Dictionary<String, String> getSymbolIds() {
        return this.symbolIds;
    }

    /**
     * Draws one text run at the pen. Three routes are tried in order: a rotate attribute with a
     * family known to GlyphCatalog draws catalog glyph paths through addGlyphRun; a font-family
     * attribute naming a family in fontFamilies draws that SVG font's glyphs; otherwise the text
     * becomes a TextRun, or glyph paths for a fallback family. Any RuntimeException is logged
     * through Debug2 and not rethrown.
     */
    void addText(ShapePathRenderer element, DrawingContainer container, SizeF2 size, BasePathRenderer pathRenderer) {
        try {
            // resolveStyle updates and returns the style it is given, so the inner call reads only
            // the direct parent's attributes into a fresh style and the outer call lays the
            // element's attributes over it; elements higher up are not consulted.
            TextStyle style = this.resolveStyle(element, this.resolveStyle(element.getParent(), null, size), size);
            // Anchoring runs before drawing, so glyph paths and TextRuns both start at the shifted
            // pen. applyTextAnchor calls extractText, which updates firstText and trailingSpace,
            // so with middle or end anchoring the text is extracted twice and the second pass sees
            // the flags the first one left.
            this.applyTextAnchor(element, style);
            HashTable attrs = element.getAttributes();
            // Rotated text is drawn glyph by glyph because drawGlyph adds the rotate value to each
            // glyph's transform; this happens only for families GlyphCatalog lists.
            if (attrs.containsKey("rotate") && GlyphCatalog.families().contains(style.fontFamily)) {
                // A catalog family's glyph source is built once and cached in fontFamilies, so
                // later text whose font-family attribute names that family also takes the glyph
                // route below.
                if (!this.fontFamilies.containsKey(style.fontFamily)) {
                    GlyphSource customGlyph = new GlyphSource();
                    HashTable glyphs;
                    GlyphCatalog glyphsDictionary = new GlyphCatalog();
                    if ("Arial".equals(style.fontFamily)) {
                        glyphs = glyphsDictionary.arialGlyphs();
                    } else if ("Times".equals(style.fontFamily)) {
                        glyphs = glyphsDictionary.timesGlyphs();
                    } else {
                        // A catalog family other than Arial, Times or Courier gets no glyph table;
                        // the method returns without drawing or moving the pen.
                        if (!"Courier".equals(style.fontFamily)) {
                            return;
                        }
                        glyphs = glyphsDictionary.courierGlyphs();
                    }
                    customGlyph.setFontFamily(style.fontFamily);
                    // The catalog's default size is stored as the units value; addGlyphRun divides
                    // the font size by it to scale each glyph.
                    customGlyph.setFontStyle(SingleHelper.formatFloat(glyphsDictionary.defaultSize(), culture));
                    Iterator iterator = glyphs.iterator();
                    try {
                        while (iterator.hasNext()) {
                            DictionaryEntry2 entry = (DictionaryEntry2) iterator.next();
                            // Only the first path for a key is kept; later duplicates are skipped.
                            if (customGlyph.fills.containsKey(entry.getKey().toString())) continue;
                            customGlyph.fills.put3(entry.getKey().toString(), ((TextPart) entry.getValue()).getPath());
                        }
                    } finally {
                        // Disposal sits in finally so it happens even when copying throws.
                        if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                            ((IDisposable) iterator).dispose();
                        }
                    }
                    this.fontFamilies.addItem(style.fontFamily, customGlyph);
                }
                // The pen is passed by value; addGlyphRun moves this.currentX itself, character by
                // character.
                this.addGlyphRun(element, container, size, style.fontFamily, style, this.currentX, this.currentY, pathRenderer);
                return;
            }
            // Only the element's own font-family attribute can select a registered SVG font, not a
            // family inherited from the parent; the first registered family found among the split
            // items wins.
            Iterator<?> entry = this.fontFamilies.iterator();
            try {
                while (entry.hasNext()) {
                    String family = (String) ((KeyValuePair) entry.next()).getKey();
                    if (!attrs.containsKey("font-family") || !new List<String>(StringFormatter.splitLimit(attrs.lookup("font-family").toString(), new String[]{","}, 1)).containsItem(family)) continue;
                    this.addGlyphRun(element, container, size, family, style, this.currentX, this.currentY, pathRenderer);
                    return;
                }
            } finally {
                if (TypeHelper.isInstance(entry, IDisposable.class)) {
                    ((IDisposable) entry).dispose();
                }
            }
            String content = this.extractText(element);
            float currentX = this.currentX;
            float currentY = this.currentY;
            HashTable parentAttrs = element.getParent().getAttributes();
            // resolveStyle paints style.stroke black whenever the element itself has no fill
            // attribute, which would lose a fill set only on the parent. These two steps copy the
            // parent's fill and then the element's own fill back, so the element's value wins.
            if (parentAttrs.containsKey("fill")) {
                this.shapeRenderer.getStyleApplier().parseColor(parentAttrs.lookup("fill").toString()).copyTo(style.stroke);
            }
            if (attrs.containsKey("fill")) {
                this.shapeRenderer.getStyleApplier().parseColor(attrs.lookup("fill").toString()).copyTo(style.stroke);
            }
            // Small caps come only from the parent's font-variant: the text is uppercased and the
            // size divided by 1.3 and floored, so 16 becomes 12 and 10 becomes 7.
            if (parentAttrs.containsKey("font-variant") && StringFormatter.equalsString(parentAttrs.lookup("font-variant").toString(), "small-caps")) {
                content = StringFormatter.toUpperCase(content);
                style.fontSize = MathUtils.floor(style.fontSize / 1.3f);
            }
            if (parentAttrs.containsKey("textLength")) {
                float requiredWidth = this.lengthParser.convertLengthDefault(parentAttrs.lookup("textLength").toString(), "textLength", element);
                // The width is measured after any small-caps change. measureWidth returns 0 on
                // failure, so any positive textLength then counts as wider.
                float currentWidth = SvgTextRenderer.measureWidth(content, style, this.fontMetricsProvider);
                if (requiredWidth > currentWidth) {
                    // Only widens the text, never narrows it. The whole textLength is stored, and
                    // the text run spreads the difference over the gaps.
                    style.letterSpacing = requiredWidth;
                }
            }
            // A fallback family is drawn as catalog glyph paths by addGlyphPaths, which does not
            // advance this.currentX, so a following run starts where this one started.
            for (String family : this.fallbackFamilies) {
                if (!StringFormatter.equalsString(style.fontFamily, family)) continue;
                this.addGlyphPaths(element, container, content, currentX, currentY, style, size, pathRenderer);
                return;
            }
            // The run starts from the identity matrix, the element's transform attribute is
            // applied through the transformer, and a text-level transform from readPosition then
            // replaces the result outright rather than combining with it.
            TextRun textElement = this.buildTextElement(style, content, currentX, currentY);
            textElement.setTransform(new Matrix2(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
            if (attrs.containsKey("transform")) {
                this.transformer.applyTransform(element, textElement, size);
            }
            if (this.transform != null) {
                textElement.setTransform(this.transform);
            }
            container.add(textElement);
            // The pen advances by the plainly measured width of the content; extra spacing from
            // letterSpacing or wordSpacing in the TextRun is not added to it.
            this.currentX += SvgTextRenderer.measureWidth(content, style, this.fontMetricsProvider);
        } catch (RuntimeException e) {
            Debug2.writeMessage("Error in addText : " + e.getMessage());
            Debug2.writeException(e);
        }
    }

    /**
     * Draws the element's text with a glyph source from fontFamilies, one path element per
     * character, then at most one decoration rectangle. Each character advances both the local pen
     * totalW and this.currentX by its width, so this.currentX ends past the run. family has to be
     * a key of fontFamilies; both callers only pass keys present there.
     */
    void addGlyphRun(ShapePathRenderer element, DrawingContainer container, SizeF2 size, String family, TextStyle style, float currentX, float currentY, BasePathRenderer pathRenderer) {
        String content = this.extractText(element);
        float startX = currentX;
        float totalW = startX;
        GlyphSource glyphs = this.fontFamilies.get_Item(family);
        int length = content.length();
        CultureInfo2 currentCulture = CultureInfo2.current();
        int i = 0;
        while (i < length) {
            float charW;
            char c = content.charAt(i);
            // Spaces advance by half the font size; other characters are measured by drawing them
            // in the style's font, not in the glyph source, through measureCharWidth.
            if (c != ' ') {
                charW = SvgTextRenderer.measureCharWidth(c, style);
            } else {
                charW = style.fontSize / 2.0f;
            }
            float fontScale = 1.0f;
            // fontScale maps glyph units to the font size: size 20 with a units value of 1000
            // gives 0.02; without a units value glyphs are drawn unscaled. The units string is
            // parsed with the current culture.
            if (!StringFormatter.isNullOrEmpty(glyphs.getFontStyle())) {
                fontScale = style.fontSize / Convert2.parseFloat(glyphs.getFontStyle(), currentCulture);
            }
            // A character without a glyph falls back to the missing-glyph path; when that is
            // absent too, nothing is drawn but the pen still advances.
            if (glyphs.fills.containsKey(CharConverter.charToString(c))) {
                // fillMode true makes drawGlyph negate the vertical scale, flipping the outline
                // vertically.
                this.drawGlyph(element, glyphs.fills.lookup(CharConverter.charToString(c)).toString(), fontScale, totalW, currentY, container, size, true, pathRenderer);
            } else if (glyphs.fills.containsKey("missing-glyph")) {
                this.drawGlyph(element, glyphs.fills.lookup("missing-glyph").toString(), fontScale, totalW, currentY, container, size, true, pathRenderer);
            }
            totalW += charW;
            this.currentX += charW;
            ++i;
        }
        // One rectangle is drawn when any of the three flags is set. They are checked in the order
        // visible, italicOblique, smallCaps, and the first one set decides the y offset, so
        // combined flags still give a single bar.
        if (style.visible || style.italicOblique || style.smallCaps) {
            // The rectangle has no stroke and takes the element's fill, or none when the element
            // sets no fill.
            ShapePathRenderer animation = new ShapePathRenderer("rect", new HashTable(), null);
            animation.getAttributes().put3(strokeKey, "none");
            if (element.getAttributes().containsKey("fill")) {
                animation.getAttributes().put3("fill", element.getAttributes().lookup("fill").toString());
            } else {
                animation.getAttributes().put3("fill", "none");
            }
            animation.getAttributes().put3("x", SingleHelper.formatFloat(startX, culture));
            // Offsets from the baseline, for example at font size 14 and y 100: visible puts the
            // bar at 101.4, italicOblique at 88.8 and smallCaps at about 95.33, each 1 unit high.
            if (style.visible) {
                animation.getAttributes().put3("y", SingleHelper.formatFloat(currentY + style.fontSize / 10.0f, culture));
            } else if (style.italicOblique) {
                animation.getAttributes().put3("y", SingleHelper.formatFloat(currentY - style.fontSize * 0.8f, culture));
            } else if (style.smallCaps) {
                animation.getAttributes().put3("y", SingleHelper.formatFloat(currentY - style.fontSize / 3.0f, culture));
            }
            // The width is this.currentX minus the starting pen the caller passed, which both
            // callers take from this.currentX, so it equals the summed character advances.
            animation.getAttributes().put3("width", SingleHelper.formatFloat(this.currentX - currentX, culture));
            animation.getAttributes().put3("height", SingleHelper.formatFloat(style.fontSize / 14.0f, culture));
            if (element.getAttributes().containsKey("transform")) {
                animation.getAttributes().put3("transform", element.getAttributes().lookup("transform").toString());
            }
            this.shapeRenderer.renderSymbol(animation, container, size, true, pathRenderer);
        }
    }

    /**
     * Builds a TextRun from the style at the given pen position. The style flags become bits on
     * the font (underlined 2, strikethrough 1, smallCaps or visible 8). The font comes from
     * embeddedFonts when the family has stored bytes and from the catalog otherwise, and a
     * per-character advance path is attached when letterSpacing or wordSpacing asks for it.
     * style.stroke is passed as the run's first paint and style.fill as its second.
     */
    private TextRun buildTextElement(TextStyle style, String content, float currentX, float currentY) {
        int flags = 0;
        if (style.underlined) {
            flags |= 2;
        }
        if (style.strikethrough) {
            flags |= 1;
        }
        if (style.smallCaps) {
            flags |= 8;
        }
        if (style.visible) {
            flags |= 8;
        }
        TextFont font;
        if (this.embeddedFonts.containsKey(style.fontFamily)) {
            ByteArrayStreamSource dataStream = new ByteArrayStreamSource(this.embeddedFonts.get_Item(style.fontFamily));
            CMapBuilder customFontConverter = new CMapBuilder();
            // An embedded family gets a new font parsed through CMapBuilder on every call; nothing
            // here caches the built font.
            font = new TextFont(style.fontSize, flags, customFontConverter.buildFont(dataStream, style.fontFamily));
        } else {
            font = SvgTextRenderer.loadFont(style, flags, this.fontMetricsProvider);
        }
        SizeF2 textSize = font.measureString(content);
        TextRun run = new TextRun(font, PaintHelper.toPaint(style.stroke), PaintHelper.toPaint(style.fill), style.fillOpacity, new FloatPoint(currentX, currentY), content, textSize, 0.0f, encodeFlags(style.fontWeightValue));
        // letterSpacing takes precedence: wordSpacing is used only when letterSpacing is 0, and
        // single-character content never gets an advance path.
        if (!SingleHelper.isEqual(style.letterSpacing, 0.0f) && content.length() > 1) {
            float currentWidth = font.measureString(content).getWidth();
            // When the measured width already equals letterSpacing, no path is attached and the
            // font's own advances apply.
            if (!SingleHelper.isEqual(style.letterSpacing, currentWidth)) {
                // Spreads the gap between the measured width and letterSpacing over the n-1 gaps
                // between characters and takes it off each advance. Example: measured 100,
                // letterSpacing 110, 11 characters gives a correction of -1, so each advance grows
                // by 1 and the run ends near 110. addPositionedText and addText both store the
                // whole textLength in letterSpacing.
                float correction = (currentWidth - style.letterSpacing) / (float) (content.length() - 1);
                GraphicsPath2.GraphicsPathBuilder spacedPath = new GraphicsPath2.GraphicsPathBuilder();
                int i = 0;
                while (i < content.length()) {
                    char c = content.charAt(i);
                    // Each segment carries only an advance: the font's advance for the character
                    // at this size minus the shared correction.
                    spacedPath.addSegment(null, font.getFont().charAdvance(c, font.getSize()) - correction, 0.0f, 0.0f);
                    ++i;
                }
                run.setPath(spacedPath.build());
            }
        } else if (!SingleHelper.isEqual(style.wordSpacing, 0.0f) && content.length() > 1) {
            GraphicsPath2.GraphicsPathBuilder spacedPath = new GraphicsPath2.GraphicsPathBuilder();
            int i = 0;
            while (i < content.length()) {
                char c = content.charAt(i);
                spacedPath.addSegment(null, font.getFont().charAdvance(c, font.getSize()) + style.wordSpacing, 0.0f, 0.0f);
                ++i;
            }
            run.setPath(spacedPath.build());
        }
        return run;
    }

    /**
     * Draws a positioned run: absolute x and y replace the pen, dx and dy are added, and anchoring
     * is applied after that. Unlike addText it has no rotated catalog route, no fill restore and
     * no fallback family check, and it applies textLength without comparing widths. Failures are
     * swallowed without logging.
     */
    void addPositionedText(ShapePathRenderer element, DrawingContainer container, SizeF2 size, BasePathRenderer pathRenderer) {
        try {
            TextStyle style = this.resolveStyle(element, this.resolveStyle(element.getParent(), null, size), size);
            // The text is extracted before the pen moves; with middle or end anchoring,
            // applyTextAnchor extracts it a second time for measuring, after the whitespace flags
            // have changed.
            String content = this.extractText(element);
            HashTable attrs = element.getAttributes();
            if (attrs.containsKey("x")) {
                this.currentX = this.lengthParser.convertLengthDefault(attrs.lookup("x").toString(), "x", element);
            }
            // dx is added after x, so x="10" dx="5" puts the pen at 15; without x, dx moves on
            // from wherever the previous run left the pen.
            if (attrs.containsKey("dx")) {
                this.currentX += this.lengthParser.convertLengthDefault(attrs.lookup("dx").toString(), "dx", element);
            }
            if (attrs.containsKey("y")) {
                this.currentY = this.lengthParser.convertLengthDefault(attrs.lookup("y").toString(), "y", element);
            }
            if (attrs.containsKey("dy")) {
                this.currentY += this.lengthParser.convertLengthDefault(attrs.lookup("dy").toString(), "dy", element);
            }
            this.applyTextAnchor(element, style);
            float currentX = this.currentX;
            float currentY = this.currentY;
            Iterator<?> entry = this.fontFamilies.iterator();
            try {
                while (entry.hasNext()) {
                    String family = (String) ((KeyValuePair) entry.next()).getKey();
                    if (!attrs.containsKey("font-family") || !new List<String>(StringFormatter.splitLimit(attrs.lookup("font-family").toString(), new String[]{","}, 1)).containsItem(family)) continue;
                    this.addGlyphRun(element, container, size, family, style, this.currentX, this.currentY, pathRenderer);
                    return;
                }
            } finally {
                if (TypeHelper.isInstance(entry, IDisposable.class)) {
                    ((IDisposable) entry).dispose();
                }
            }
            HashTable parentAttrs = element.getParent().getAttributes();
            if (parentAttrs.containsKey("font-variant") && StringFormatter.equalsString(parentAttrs.lookup("font-variant").toString(), "small-caps")) {
                content = StringFormatter.toUpperCase(content);
                style.fontSize = MathUtils.floor(style.fontSize / 1.3f);
            }
            // letterSpacing receives textLength unconditionally here, so a textLength below the
            // measured width narrows the run as well as widening it.
            if (parentAttrs.containsKey("textLength")) {
                style.letterSpacing = this.lengthParser.convertLengthDefault(parentAttrs.lookup("textLength").toString(), "textLength", element);
            }
            TextRun textElement = this.buildTextElement(style, content, currentX, currentY);
            // The parent's transform attribute is parsed here rather than the element's, and a
            // text-level transform from readPosition still replaces it.
            if (parentAttrs.containsKey("transform")) {
                textElement.setTransform(MatrixHelper.toMatrix2(this.transformer.parseTransform(parentAttrs.lookup("transform").toString(), size)));
            }
            if (this.transform != null) {
                textElement.setTransform(this.transform);
            }
            container.add(textElement);
            this.currentX += SvgTextRenderer.measureWidth(content, style, this.fontMetricsProvider);
        } catch (RuntimeException e) {
        }
    }

    /**
     * Shifts the pen left by the run's measured width according to the parent's text-anchor: for
     * width 40 at x 100, middle gives 80 and end gives 60; start or any other value leaves the pen
     * alone. The width uses the style as it is at the call, so in addText it does not reflect the
     * later small-caps reduction.
     */
    private void applyTextAnchor(ShapePathRenderer element, TextStyle style) {
        HashTable parentAttrs = element.getParent().getAttributes();
        if (parentAttrs.containsKey("text-anchor")) {
            String anchor = parentAttrs.lookup("text-anchor").toString();
            if ("middle".equals(anchor)) {
                String dispContent = this.extractText(element);
                float textWidth = SvgTextRenderer.measureWidth(dispContent, style, this.fontMetricsProvider);
                this.currentX -= textWidth / 2.0f;
            } else if ("end".equals(anchor)) {
                String dispContent = this.extractText(element);
                float textWidth = SvgTextRenderer.measureWidth(dispContent, style, this.fontMetricsProvider);
                this.currentX -= textWidth;
            }
        }
    }

    /**
     * Tells whether element is the last piece of text within its enclosing text element. It climbs
     * while each node is the child stored last in its parent: reaching a parent tagged text
     * returns whether the node is last there, any earlier non-last step returns false, and running
     * out of parents returns true. For text holding tspan A and tspan B, B is last and A is not.
     */
    private static boolean isLastTextNode(ShapePathRenderer element) {
        ShapePathRenderer parent = element.getParent();
        if (parent != null) {
            boolean isLast = element == parent.children.get(parent.children.size() - 1);
            if ("text".equals(parent.tagName)) {
                return isLast;
            }
            if (!isLast) {
                return false;
            }
            return SvgTextRenderer.isLastTextNode(parent);
        }
        return true;
    }

    /**
     * Returns the element's trimmed text with at most one space restored on each side, then
     * applies the parent's text-transform. Only line breaks in the raw content count here; spaces
     * alone are trimmed away. A leading space needs a line break before the text, a run that is
     * not the first after readPosition, and a previous run that did not end with an added space; a
     * trailing space needs a line break after the text and a node that is not the last.
     */
    private String extractText(ShapePathRenderer element) {
        String text = StringFormatter.trim(element.text);
        boolean lastTextNode = SvgTextRenderer.isLastTextNode(element);
        if (text.length() > 0) {
            int nestStart = StringFormatter.indexOfString(element.getContent(), text);
            // Example: raw "Hello" plus a line break, then a line break plus "World". The first
            // becomes "Hello " and sets trailingSpace, so the second gets no prefix and stays
            // "World".
            boolean whitePrefix = !this.firstText && !this.trailingSpace && StringFormatter.indexOfCharRange(element.getContent(), '\n', 0, nestStart) > -1;
            boolean whitePostfix = !lastTextNode && StringFormatter.indexOfCharFrom(element.getContent(), '\n', nestStart + text.length()) > -1;
            text = StringFormatter.concat(new String[]{whitePrefix ? " " : StringFormatter.EMPTY, text, whitePostfix ? " " : StringFormatter.EMPTY});
            this.trailingSpace = whitePostfix;
        } else if (element.getContent().length() > 0) {
            // Whitespace-only content becomes a single space only when it holds a line break and
            // sits between runs: not first, not last and not after an added space.
            boolean whiteRun = !lastTextNode && !this.firstText && !this.trailingSpace && StringFormatter.indexOfChar(element.getContent(), '\n') > -1;
            text = whiteRun ? " " : StringFormatter.EMPTY;
            this.trailingSpace = whiteRun;
        }
        // firstText is cleared on every call, even for empty content, so only the first extraction
        // after readPosition is treated as first.
        this.firstText = false;
        HashTable parentAttrs = element.getParent().getAttributes();
        if (!parentAttrs.containsKey("text-transform")) {
            return text;
        }
        // The value is compared in lower case; only uppercase and lowercase change the text, and
        // other values such as capitalize leave it as is.
        String ttVal = parentAttrs.lookup("text-transform").toString().toLowerCase();
        if ("uppercase".equals(ttVal)) {
            text = StringFormatter.toUpperCase(text);
        } else if ("lowercase".equals(ttVal)) {
            text = StringFormatter.toLowerCase(text);
        }
        return text;
    }

    /**
     * Prepares for a new text element: resets the whitespace flags, sets the pen from x and y (0
     * when absent) plus dx and dy, and stores or clears the text-level transform. The style is
     * resolved only to read the font size for dominant-baseline.
     */
    void readPosition(ShapePathRenderer element, SizeF2 size) {
        this.trailingSpace = false;
        this.firstText = true;
        TextStyle style = this.resolveStyle(element, this.resolveStyle(element.getParent(), null, size), size);
        HashTable attrs = element.getAttributes();
        if (attrs.containsKey("x")) {
            this.currentX = this.lengthParser.convertLengthDefault(attrs.lookup("x").toString(), "x", element, size);
        } else {
            this.currentX = 0.0f;
        }
        if (attrs.containsKey("dx")) {
            this.currentX += this.lengthParser.convertLengthDefault(attrs.lookup("dx").toString(), "dx", element, size);
        }
        if (attrs.containsKey("y")) {
            this.currentY = this.lengthParser.convertLengthDefault(attrs.lookup("y").toString(), "y", element, size);
        } else {
            this.currentY = 0.0f;
        }
        if (attrs.containsKey("dy")) {
            this.currentY += this.lengthParser.convertLengthDefault(attrs.lookup("dy").toString(), "dy", element, size);
        }
        if (attrs.containsKey("transform")) {
            this.transform = MatrixHelper.toMatrix2(this.transformer.parseTransform(attrs.lookup("transform").toString(), size));
        } else {
            this.transform = null;
        }
        // dominant-baseline mathematical lowers the pen by half the font size; a size of 24 moves
        // it 12 units down.
        if (attrs.containsKey("dominant-baseline") && attrs.lookup("dominant-baseline").toString().equals("mathematical")) {
            this.currentY += style.fontSize / 2.0f;
        }
    }

    /**
     * Returns a width in pixels for one character drawn in style.fontFamily at 0.8 times the font
     * size. A space returns the full font size without drawing, and any RuntimeException yields 0.
     */
    private static float measureCharWidth(char c, TextStyle style) {
        // Draws the character onto a bitmap twice the font size and scans from
        // the right edge for the first column that contains painted pixels.
        try {
            if (c == ' ') {
                return style.fontSize;
            }
            float side = style.fontSize * 2.0f;
            RectangleF2 canvasBounds = new RectangleF2(0.0f, 0.0f, side, side);
            // The square bitmap is twice the font size, rounded up: font size 10 gives 20 by 20,
            // and the scan starts at column 19.
            Bitmap2 mask = new Bitmap2(
                    TypeHelper.toInt(MathUtils.ceiling(side)),
                    TypeHelper.toInt(MathUtils.ceiling(side)),
                    137224);
            try {
                GraphicsCanvas g = GraphicsCanvas.create(mask);
                try {
                    g.clearColor(PathExecutor.getDefaultMode(), canvasBounds);
                    g.drawString(CharConverter.charToString(c),
                            new GdiFont(style.fontFamily, style.fontSize * 0.8f),
                            PathExecutor.getDefaultBrush(),
                            new FloatPoint(0.0f, 0.0f));
                } finally {
                    g.dispose();
                }
                // canvasSize is the last index, ceil(side - 1): for side 20.6 the bitmap is 21
                // wide and the scan starts at column 20.
                int canvasSize = TypeHelper.toInt(MathUtils.ceiling(side - 1.0f));
                int column = canvasSize;
                while (column >= 0) {
                    int row = canvasSize;
                    while (row >= 0) {
                        Color2 pixel = mask.getPixel(column, row);
                        // Any pixel with a channel below 255 counts as ink. The result is that
                        // column plus one, so ink reaching column 6 gives 7, and it includes all
                        // space left of the ink back to x 0.
                        if ((pixel.getRed() & 0xFF) < 255 ||
                                (pixel.getGreen() & 0xFF) < 255 ||
                                (pixel.getBlue() & 0xFF) < 255) {
                            return column + 1;
                        }
                        --row;
                    }
                    --column;
                }
                // A character that leaves no ink returns the full side, twice the font size. With
                // font size 0 the loop never runs and 0 is returned, and if the bitmap constructor
                // throws instead, the catch also yields 0.
                return side;
            } finally {
                mask.dispose();
            }
        } catch (RuntimeException ex) {
            return 0.0f;
        }
    }

    /**
     * Renders one glyph outline as a generated path element through shapeRenderer. The transform
     * string is built in order: the element's own transform, translate to (x, y), the element's
     * rotate value, scale(s,s) or scale(s,-s) with fillMode, and a rotate by the negated
     * glyph-orientation-horizontal of the parent. For x 12.5, y 40 and s 0.02 with fillMode and
     * nothing else set it is " translate(12.5,40) scale(0.02,-0.02)".
     */
    private void drawGlyph(ShapePathRenderer element, String path, float scaleFactor, float x, float y, DrawingContainer container, SizeF2 size, boolean fillMode, BasePathRenderer pathRenderer) {
        Dictionary pathElementAttrs = new Dictionary();
        pathElementAttrs.addItem("d", path);
        String transform = StringFormatter.EMPTY;
        if (element.getAttributes().containsKey("transform")) {
            transform = StringFormatter.appendObject(transform, element.getAttributes().lookup("transform"));
        }
        transform = StringFormatter.concat(transform, StringFormatter.concat(new String[]{" translate(", Convert2.floatToString(Float.valueOf(x), culture), ",", Convert2.floatToString(Float.valueOf(y), culture), ")"}));
        if (element.getAttributes().containsKey("rotate")) {
            transform = StringFormatter.concat(transform, StringFormatter.concat(new String[]{" rotate(", element.getAttributes().lookup("rotate").toString(), ")"}));
        }
        transform = StringFormatter.concat(transform, StringFormatter.concat(new String[]{" scale(", Convert2.floatToString(Float.valueOf(scaleFactor), culture), ","}));
        if (fillMode) {
            transform = StringFormatter.concat(transform, "-");
        }
        transform = StringFormatter.concat(transform, StringFormatter.concat(new String[]{Convert2.floatToString(Float.valueOf(scaleFactor), culture), ")"}));
        ShapePathRenderer textElement = element.getParent();
        if (textElement.getAttributes().containsKey("glyph-orientation-horizontal")) {
            float angle = this.lengthParser.convertLengthDefault(textElement.getAttributes().lookup("glyph-orientation-horizontal").toString(), StringFormatter.EMPTY, element);
            transform = StringFormatter.concat(transform, StringFormatter.concat(new String[]{" rotate(", SingleHelper.formatFloat(angle * -1.0f, culture), ")"}));
        }
        pathElementAttrs.addItem("transform", transform);
        // The element's remaining attributes are copied with keys and values trimmed. d and
        // transform are skipped because they are already set, and rotate is skipped so it is not
        // applied a second time on top of the combined transform.
        Iterator attr = element.getAttributes().iterator();
        try {
            while (attr.hasNext()) {
                DictionaryEntry2 kvp = (DictionaryEntry2) attr.next();
                if (pathElementAttrs.containsKey(kvp.getKey().toString())) continue;
                if ("rotate".equals(kvp.getKey().toString())) continue;
                pathElementAttrs.addItem(StringFormatter.trim(kvp.getKey().toString()), StringFormatter.trim(kvp.getValue().toString()));
            }
        } finally {
            if (TypeHelper.isInstance(attr, IDisposable.class)) {
                ((IDisposable) attr).dispose();
            }
        }
        // The attributes are copied into a HashTable because ShapePathRenderer takes one.
        HashTable elementAttributes = new HashTable();
        Iterator elementAttr = pathElementAttrs.iterator();
        while (elementAttr.hasNext()) {
            KeyValuePair kvp = (KeyValuePair) elementAttr.next();
            elementAttributes.put3(kvp.getKey(), kvp.getValue());
        }
        ShapePathRenderer pathElement = new ShapePathRenderer("path", elementAttributes, null);
        this.shapeRenderer.renderElement(pathElement, container, size, pathRenderer);
    }

    /**
     * Draws a symbol glyph referenced by xlink:href from an SVG font named by the element's
     * font-family. The reference, without a leading #, maps through symbolIds to a key in the
     * glyph source's strokes. Position comes from the parent's x and y plus accumulatedOffset, and
     * size from the parent's font-size, default 10. Nothing is drawn when the family or id is
     * unknown, and any RuntimeException is swallowed.
     */
    void addSymbolUse(ShapePathRenderer element, DrawingContainer container, SizeF2 size, BasePathRenderer pathRenderer) {
        try {
            String family = StringFormatter.EMPTY;
            if (element.getAttributes().containsKey("font-family")) {
                family = element.getAttributes().lookup("font-family").toString();
            }
            if (this.fontFamilies.containsKey(family)) {
                GlyphSource glyph = this.fontFamilies.get_Item(family);
                String symbolId = element.getAttributes().lookup("xlink:href").toString();
                if (StringFormatter.startsWith(symbolId, "#")) {
                    symbolId = StringFormatter.remove(symbolId, 0, 1);
                }
                if (this.symbolIds.containsKey(symbolId)) {
                    float fontSize = 10.0f;
                    float x = 0.0f;
                    float y = 0.0f;
                    if (element.getParent().getAttributes().containsKey("x")) {
                        x = this.lengthParser.convertLengthDefault(element.getParent().getAttributes().lookup("x").toString(), "x", element);
                    }
                    if (element.getParent().getAttributes().containsKey("y")) {
                        y = this.lengthParser.convertLengthDefault(element.getParent().getAttributes().lookup("y").toString(), "y", element);
                    }
                    if (element.getParent().getAttributes().containsKey("font-size")) {
                        fontSize = this.lengthParser.convertLengthDefault(element.getParent().getAttributes().lookup("font-size").toString(), "font-size", element);
                    }
                    // Scale is the size over the units value: font size 20 with 1000 units gives
                    // 0.02. The next symbol starts 14 units further right, because the offset
                    // grows by 0.7 times the size, and only after a successful draw.
                    float s = fontSize / Convert2.parseFloat(glyph.getFontStyle(), CultureInfo2.current());
                    this.drawGlyph(element, glyph.strokes.lookup(this.symbolIds.get_Item(symbolId)).toString(), s, x + this.accumulatedOffset, y, container, size, true, pathRenderer);
                    this.accumulatedOffset += fontSize * 0.7f;
                }
            }
        } catch (RuntimeException exception) {
        }
    }

    /**
     * Draws content as catalog glyph paths, one path element per character, with the horizontal
     * offset built up from measureCharWidth. A character missing from the table still yields a
     * path element, just without a d attribute. this.currentX is neither read nor moved; x and y
     * come from the caller.
     */
    void addGlyphPaths(ShapePathRenderer element, DrawingContainer container, String content, float x, float y, TextStyle style, SizeF2 size, BasePathRenderer pathRenderer) {
        GlyphCatalog glyphLoader = new GlyphCatalog();
        glyphLoader.arialGlyphs();
        float charX = 0.0f;
        int length = content.length();
        HashTable glyphs = glyphLoader.glyphTable();
        int i = 0;
        while (i < length) {
            char letter = content.charAt(i);
            ShapePathRenderer pathElement = new ShapePathRenderer("path", new HashTable(), element);
            if (glyphs.containsKey(CharConverter.charToString(letter))) {
                pathElement.getAttributes().put3("d", ((TextPart) glyphs.lookup(CharConverter.charToString(letter))).getPath());
            }
            // Each path gets "scale(0.01, -1) rotate(180) translate(px,y)" with px equal to x plus
            // the widths so far; for x 10 and a first character 7 wide, the second gets
            // translate(17,y).
            String transform = StringFormatter.concat(StringFormatter.concat(StringFormatter.concatObjects(new Object[]{"scale(", SingleHelper.formatFloat(0.01f, culture), ", -1)"}), " rotate(180)"), StringFormatter.concat(new String[]{" translate(", SingleHelper.formatFloat(x + charX, culture), ",", SingleHelper.formatFloat(y, culture), ")"}));
            pathElement.getAttributes().put3("transform", transform);
            this.shapeRenderer.renderElement(pathElement, container, size, pathRenderer);
            charX += SvgTextRenderer.measureCharWidth(letter, style);
            ++i;
        }
    }

    /**
     * Applies element's attributes onto parentStyle, which is modified and returned, or onto a new
     * TextStyle when parentStyle is null. baseline-shift sub sets bold and super sets italic;
     * font-style italic sets underlined; a heavy font-weight sets strikethrough; letter-spacing
     * fills wordSpacing, word-spacing fills tolerance and stroke-width fills fillOpacity. The
     * stroke colour goes to style.fill and the fill colour to style.stroke.
     */
    TextStyle resolveStyle(ShapePathRenderer element, TextStyle parentStyle, SizeF2 size) {
        try {
            boolean isNullParent = parentStyle == null;
            boolean hasFontFamily = !isNullParent && !StringFormatter.equalsString(parentStyle.fontFamily, StringFormatter.EMPTY);
            TextStyle style = parentStyle == null ? new TextStyle() : parentStyle;
            HashTable attrs = element.getAttributes();
            if (attrs.containsKey("baseline-shift")) {
                if (StringFormatter.equalsString(attrs.lookup("baseline-shift").toString(), "sub")) {
                    style.bold = true;
                }
                if (StringFormatter.equalsString(attrs.lookup("baseline-shift").toString(), "super")) {
                    style.italic = true;
                }
            }
            if (attrs.containsKey("font-family")) {
                style.fontFamily = this.resolveFontFamily(attrs.lookup("font-family").toString());
            } else if (!hasFontFamily) {
                style.fontFamily = defaultFont;
            }
            if (attrs.containsKey("font-size")) {
                float fontSize;
                fontSize = this.lengthParser.convertLengthDefault(element.getAttributes().lookup("font-size").toString(), "font-size", element);
                // A size that converts to 0 is ignored when a parent style exists, so the parent's
                // size stays; without a parent it is taken as is.
                if (fontSize != 0.0f || isNullParent) {
                    style.fontSize = fontSize;
                }
            }
            if (attrs.containsKey("font-style") && StringFormatter.equalsString(attrs.lookup("font-style").toString(), "italic")) {
                style.underlined = true;
            }
            // Accepted values are bold, bolder and 500 through 900; normal, lighter and 100 to 400
            // leave the flag as it was.
            if (attrs.containsKey("font-weight") && (StringFormatter.equalsString(attrs.lookup("font-weight").toString(), "bold") || StringFormatter.equalsString(attrs.lookup("font-weight").toString(), "bolder") || StringFormatter.equalsString(attrs.lookup("font-weight").toString(), "500") || StringFormatter.equalsString(attrs.lookup("font-weight").toString(), "600") || StringFormatter.equalsString(attrs.lookup("font-weight").toString(), "700") || StringFormatter.equalsString(attrs.lookup("font-weight").toString(), "800") || StringFormatter.equalsString(attrs.lookup("font-weight").toString(), "900"))) {
                style.strikethrough = true;
            }
            if (attrs.containsKey("letter-spacing")) {
                style.wordSpacing = this.lengthParser.convertLengthDefault(attrs.lookup("letter-spacing").toString(), StringFormatter.EMPTY, element);
            }
            boolean textStroke = false;
            boolean textFill = false;
            // stroke="none" counts as no stroke; any other value is parsed and marks textStroke.
            if (attrs.containsKey(strokeKey) && !"none".equals(attrs.lookup(strokeKey).toString())) {
                textStroke = true;
                this.shapeRenderer.getStyleApplier().parseColor(attrs.lookup(strokeKey).toString()).copyTo(style.fill);
            }
            if (attrs.containsKey("fill") && !"none".equals(attrs.lookup("fill").toString())) {
                textFill = true;
                this.shapeRenderer.getStyleApplier().parseColor(attrs.lookup("fill").toString()).copyTo(style.stroke);
            } else if (!element.getAttributes().containsKey("fill")) {
                textFill = true;
                Color2.getBlack().copyTo(style.stroke);
            }
            if (attrs.containsKey("stroke-width")) {
                style.fillOpacity = this.lengthParser.convertLengthDefault(StringFormatter.trim(attrs.lookup("stroke-width").toString()), "xy", element);
            }
            // fontWeightValue encodes the combination: stroke and fill 0, stroke only 1, fill only
            // 2; with neither, the inherited or default value stays. encodeFlags turns these into
            // 3, 1 and 2.
            if (textStroke && textFill) {
                style.fontWeightValue = 0;
            } else if (textStroke && !textFill) {
                style.fontWeightValue = 1;
            } else if (!textStroke && textFill) {
                style.fontWeightValue = 2;
            }
            // Only an exact single keyword matches, so a list such as "underline overline" sets
            // none of visible, italicOblique or smallCaps.
            if (attrs.containsKey("text-decoration")) {
                if ("underline".equals(attrs.lookup("text-decoration").toString())) {
                    style.visible = true;
                }
                if ("overline".equals(attrs.lookup("text-decoration").toString())) {
                    style.italicOblique = true;
                }
                if ("line-through".equals(attrs.lookup("text-decoration").toString())) {
                    style.smallCaps = true;
                }
            }
            if (attrs.containsKey("word-spacing")) {
                style.tolerance = this.lengthParser.convertLengthDefault(attrs.lookup("word-spacing").toString(), StringFormatter.EMPTY, element);
            }
            // The font shorthand is applied last, so its size and family override separate
            // font-size and font-family attributes. Its size is taken even when it converts to 0,
            // and bolder is not accepted as a weight here.
            if (attrs.containsKey("font")) {
                RegexMatch fontMatch = this.fontShorthandPattern.match((String) attrs.lookup("font"));
                if (fontMatch.isSuccess()) {
                    CaptureGroup fontStyle = fontMatch.getGroupCollection().getGroup("style");
                    if (fontStyle.isSuccess() && "italic".equals(fontStyle.getValue())) {
                        style.underlined = true;
                    }
                    CaptureGroup weightGroup = fontMatch.getGroupCollection().getGroup("weight");
                    if (weightGroup.isSuccess() && !weightGroup.getValue().isEmpty()) {
                        String weight = weightGroup.getValue();
                        if (StringFormatter.equalsString(weight, "bold") || StringFormatter.equalsString(weight, "500") || StringFormatter.equalsString(weight, "600") || StringFormatter.equalsString(weight, "700") || StringFormatter.equalsString(weight, "800") || StringFormatter.equalsString(weight, "900")) {
                            style.strikethrough = true;
                        }
                    }
                    CaptureGroup sizeGroup = fontMatch.getGroupCollection().getGroup("size");
                    if (sizeGroup.isSuccess() && !sizeGroup.getValue().isEmpty()) {
                        style.fontSize = this.lengthParser.convertLengthDefault(sizeGroup.getValue(), StringFormatter.EMPTY, element);
                    }
                    CaptureGroup familyGroup = fontMatch.getGroupCollection().getGroup("family");
                    if (familyGroup.isSuccess() && !familyGroup.getValue().isEmpty()) {
                        // Commas become semicolons and the list is split on either; the first
                        // non-empty item is used as is, without resolveFontFamily or trimming, so
                        // "Arial, sans-serif" gives Arial.
                        String normalized = StringFormatter.replaceChars(familyGroup.getValue(), ',', ';');
                        for (String fontItem : normalized.split("[,;]")) {
                            if (fontItem.isEmpty()) continue;
                            style.fontFamily = fontItem;
                            break;
                        }
                    }
                }
            }
            return style;
        } catch (RuntimeException exception) {
            // On any RuntimeException a fresh default style is returned, and every value from the
            // parent is lost.
            return new TextStyle();
        }
    }

    /**
     * Resolves a CSS <c>font-family</c> value to a font name: an installed font
     * matching one of the listed families, a font embedded through an
     * <c>@font-face</c> rule, or the first listed family (<c>"Arial"</c> if none).
     */
    final String resolveFontFamily(String fontFamily) {
        // All double and single quotes are removed and the result trimmed. family keeps the whole
        // list, so later checks against GdiFont, embeddedFonts and @font-face titles compare the
        // complete string, such as "Foo, Arial" for the value 'Foo', Arial.
        String family = StringFormatter.trim(StringFormatter.replace(StringFormatter.replace(fontFamily, "\"", ""), "'", ""));
        String trailingFallback = "Arial";
        String defaultFamily = StringFormatter.EMPTY;
        String nameMatch = StringFormatter.EMPTY;
        try {
            String[] familyList = StringFormatter.split(family, ',');
            SvgTextRenderer.trimQuotes(familyList);
            for (String fname : familyList) {
                // For each listed name in order, installed fonts are scanned. The first matching
                // face that is not plain becomes defaultFamily, and until then each plain match
                // overwrites nameMatch; a case-insensitive exact name match on a face that is not
                // plain is returned at once.
                for (Environment2 fontDesc : Environment2.getInstalled()) {
                    String installedName = fontDesc.getName();
                    if (IndexUtils.matches(installedName, fname, true)) {
                        if (StringFormatter.equalsString(defaultFamily, StringFormatter.EMPTY)) {
                            if (SvgTextRenderer.isPlainFont(fontDesc)) {
                                nameMatch = installedName;
                            } else {
                                defaultFamily = installedName;
                            }
                        }
                        if (StringFormatter.equalsString(StringFormatter.toLowerCase(StringFormatter.trim(installedName)), StringFormatter.toLowerCase(fname)) && !SvgTextRenderer.isPlainFont(fontDesc)) {
                            return installedName;
                        }
                    }
                }
            }
            // defaultFamily is preferred over nameMatch. Only after both fail does the first
            // listed name replace Arial as the fallback, so from here on errors return that name.
            if (!StringFormatter.equalsString(defaultFamily, StringFormatter.EMPTY)) {
                return defaultFamily;
            }
            if (!StringFormatter.equalsString(nameMatch, StringFormatter.EMPTY)) {
                return nameMatch;
            }
            if (familyList.length > 0) {
                trailingFallback = familyList[0];
            }
            // The system is asked for a font by the whole string, and its name is used when it
            // contains that string, ignoring case.
            GdiFont matcher = new GdiFont(family, 10.0f);
            if (StringFormatter.indexOfIgnoreCase(matcher.getName(), family, (short) 1) > -1) {
                return matcher.getName();
            }
            if (this.embeddedFonts.containsKey(family)) {
                return family;
            }
            // Without a font set the search ends with the fallback.
            if (this.fontSource.getFontSet() == null) {
                return trailingFallback;
            }
            Iterator familyIterator = this.fontSource.getFontSet().getFamilies().iterator();
            while (familyIterator.hasNext()) {
                StyleRule rule = (StyleRule) familyIterator.next();
                // Only rules of type 5 are read as font faces, and their title must equal the
                // whole quote-stripped string.
                if (rule.getType() != 5) continue;
                OutlineNode fontFace = OutlineItem.read(TypeHelper.cast(rule, Searcher.class));
                if (fontFace.getTitle().equals(family)) {
                    Iterator bookmarkIterator = fontFace.getChildren().iterator();
                    while (bookmarkIterator.hasNext()) {
                        Bookmark bookmarkLink = (Bookmark) bookmarkIterator.next();
                        try {
                            // A source that is not external is loaded through fontLoader,
                            // converted when its content type, .woff extension or an x-font-woff
                            // URL marks it as WOFF, cached in embeddedFonts under family and
                            // returned at once, so later sources are not tried.
                            if (!bookmarkLink.isExternal()) {
                                applyDimLineTypes fontFile = this.fontLoader.load(this, new applyDimAltMeasure(bookmarkLink.getUrl()));
                                byte[] data;
                                if (!StringFormatter.isNullOrEmpty(bookmarkLink.getContentType()) && StringFormatter.endsWithIgnoreCase(bookmarkLink.getContentType(), "woff", (short) 5) || !StringFormatter.isNullOrEmpty(bookmarkLink.getUrl()) && StringFormatter.endsWithIgnoreCase(PathNames.getExtension(bookmarkLink.getUrl()), ".woff", (short) 5) || !StringFormatter.isNullOrEmpty(bookmarkLink.getUrl()) && bookmarkLink.getUrl().contains("x-font-woff")) {
                                    MemoryStream convertedStream = new MemoryStream();
                                    WoffConverter.convert(new MemoryStream(fontFile.getBytes()), convertedStream);
                                    data = convertedStream.getBuffer();
                                } else {
                                    data = fontFile.getBytes();
                                }
                                this.embeddedFonts.addItem(family, data);
                                return family;
                            }
                            // An external source's URL is handed to GdiFont, and the resulting
                            // font is used when its name contains family.
                            GdiFont matchFamily = new GdiFont(bookmarkLink.getUrl(), 10.0f);
                            if (StringFormatter.indexOfIgnoreCase(matchFamily.getName(), family, (short) 1) > -1) {
                                return matchFamily.getName();
                            }
                        } catch (RuntimeException e) {
                            // a failing font source is skipped
                        }
                    }
                }
            }
            return trailingFallback;
        } catch (RuntimeException ex) {
            return trailingFallback;
        }
    }

    /**
     * Returns <c>true</c> if the supplied face supports none of the
     * {@link FontStyle2} styles.
     */
    private static boolean isPlainFont(Environment2 f) {
        // resolveFontFamily keeps a face for which this returns true only as nameMatch, its last
        // choice among installed matches.
        Long[] fontStyleValues = FontStyle2.getValues(FontStyle2.class);
        for (Long st : fontStyleValues) {
            if (!f.supportsStyle(st.intValue())) continue;
            return false;
        }
        return true;
    }

    /**
     * Trims each element of the supplied array and strips surrounding double or
     * single quotes.
     */
    private static void trimQuotes(String[] names) {
        // In resolveFontFamily the quotes were removed before the split, so there only the trim
        // has an effect. A leading quote drops the first and last characters without checking that
        // the last one is a quote.
        int i = 0;
        while (i < names.length) {
            String name = names[i].trim();
            if (name.startsWith("\"")) {
                name = name.substring(1, name.length() - 1);
            } else if (name.startsWith("'")) {
                name = name.substring(1, name.length() - 1);
            }
            names[i] = name;
            ++i;
        }
    }

    /**
     * Reads one SVG font element into a GlyphSource. font-face children give the family and the
     * units-per-em, stored through setFontStyle; glyph and missing-glyph children give paths. A
     * glyph's id maps to its path in strokes, used by addSymbolUse, and its unicode value maps to
     * the path in fills, used by addGlyphRun; missing-glyph is stored under the key
     * "missing-glyph". In both maps the first entry for a key wins, and an empty id or unicode is
     * skipped.
     */
    void loadFontFace(ShapePathRenderer font) {
        GlyphSource glyph = new GlyphSource();
        Iterator iterator = font.children.iterator();
        try {
            while (iterator.hasNext()) {
                IntKeyDictionary.Entry entry = (IntKeyDictionary.Entry) iterator.next();
                ShapePathRenderer child = (ShapePathRenderer) entry.getValue();
                if ("font-face".equals(child.tagName)) {
                    if (child.getAttributes().containsKey("font-family")) {
                        glyph.setFontFamily(child.getAttributes().lookup("font-family").toString());
                    }
                    if (child.getAttributes().containsKey("units-per-em")) {
                        glyph.setFontStyle(child.getAttributes().lookup("units-per-em").toString());
                    }
                }
                // A font-face child is read above and then skipped here, since only glyph and
                // missing-glyph carry paths.
                if (!"glyph".equals(child.tagName) && !"missing-glyph".equals(child.tagName)) continue;
                String unicodeStr = StringFormatter.EMPTY;
                String pathStr = StringFormatter.EMPTY;
                if (child.getAttributes().containsKey("unicode")) {
                    unicodeStr = child.getAttributes().lookup("unicode").toString();
                }
                if (child.getAttributes().containsKey("d")) {
                    pathStr = child.getAttributes().lookup("d").toString();
                }
                if (child.getAttributes().containsKey("id")) {
                    String id = child.getAttributes().lookup("id").toString();
                    if (!StringFormatter.isNullOrEmpty(id) && !glyph.strokes.containsKey(id)) {
                        glyph.strokes.put3(id, pathStr);
                    }
                }
                if ("missing-glyph".equals(child.tagName)) {
                    unicodeStr = "missing-glyph";
                }
                if (StringFormatter.isNullOrEmpty(unicodeStr) || glyph.fills.containsKey(unicodeStr)) continue;
                glyph.fills.put3(unicodeStr, pathStr);
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        // The source is registered under getFontRef() only when that is non-empty; otherwise it is
        // parsed and dropped.
        if (!StringFormatter.isNullOrEmpty(glyph.getFontRef())) {
            this.fontFamilies.addItem(glyph.getFontRef(), glyph);
        }
    }

    /**
     * Maps fontWeightValue from resolveStyle to a byte: 0 (stroke and fill) gives 3, 2 (fill only)
     * gives 2, and 1 or any other value gives 1.
     */
    static byte encodeFlags(int fontWeight) {
        int weight = 1;
        switch (fontWeight) {
            case 0: {
                weight = 3;
                break;
            }
            case 2: {
                weight = 2;
            }
        }
        return (byte) weight;
    }
}
