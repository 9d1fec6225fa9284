/*
 * Turns SVG text nodes into canvas content: a text style is built from a node and its parent, the
 * text is placed with a pen position that persists between calls, and the result is either a
 * font-backed text object or one outline path per character drawn through the shape renderer.
 * Fonts defined in defs (loadFontFaces) or built from standard glyph tables on demand are kept in
 * fontFaces and drawn glyph by glyph, while @font-face sources fetched by resolveFontFamily are
 * cached as bytes in fontData and loaded later by createTextObject. cursorX and cursorY are set by
 * updatePosition or addTextElement, and the drawing paths advance cursorX by the width drawn, so
 * consecutive runs continue where the previous one ended. textOffset and symbols serve
 * addTextPath, which places referenced glyphs one after another. addText, addTextElement and
 * addTextPath catch runtime errors, so a failing node is skipped instead of stopping the caller.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.svg2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.common.EmptyBytes;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fonts.Font2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fonts.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster5.ColorParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster5.TransformParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.CanvasElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ContainerElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.TextLayout2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.CharUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.NumberFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.StringExtensions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Converter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.RenderOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.ArgbColor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.FontInstance;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.FontFamily;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.FontFlags;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.globalization.CultureInfo2;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fontio.ByteReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fontio.FontFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fontio.FontFactory2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fontio.StreamCopier;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.glyphs.FontRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.glyphs.GlyphOutline;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.glyphs.StandardFonts;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.nodes.SvgNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.attributes.AttributeCollection;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.attributes.AttributeEntry;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.logging.Logger2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.RenderContext2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.regex.CssRegex;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.regex.CssMatch;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.regex.RegexGroup;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.css.CssRule;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.css.CssStyleRule;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.css.FontUrl;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.css.FontFileData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p715.WebFontFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p715.WebFontFace;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p715.WebFontSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

import java.util.Iterator;

/**
 * The instance carries mutable state across calls (pen position, text offset and three
 * dictionaries), so what a call draws depends on the order in which earlier nodes were passed in.
 */
class SvgTextRenderer {

    /**
     * Formats numbers written into generated attribute strings, such as units-per-em and the rect
     * coordinates for decorations, with a period as the decimal separator, which the attribute
     * parsers read back.
     */
    private static final CultureInfo2 culture = new CultureInfo2("en-US");
    /**
     * Small-caps text is upper-cased and its font size divided by this value and rounded, for
     * example 20 / 1.3 = 15.38, giving 15.
     */
    private static final float smallCapsScale = 1.3f;
    /**
     * Family given to a fresh style when the node has no font-family and no inherited style is
     * passed to resolveTextStyle.
     */
    private static final String defaultFontFamily = "Times-Roman";
    /**
     * Horizontal scale that drawCharacters applies to the built-in Arial outlines, paired with a y
     * scale of -1.
     */
    private static final float glyphScale = 0.01f;
    /**
     * Overline offset and measuring size factor: at font size 20 an overline sits 16 above the
     * baseline, and measureGlyphWidth draws the character at size 16.
     */
    private static final float ascentRatio = 0.8f;
    /**
     * CSS font shorthand pattern with named groups style, variant, weight, size, height and
     * family; resolveTextStyle reads only style, weight, size and family from a match.
     */
    private final CssRegex fontShorthandPattern = new CssRegex("\\s*(?<style>normal|italic|oblique)?\\s*(?<variant>normal|small\\-caps)?\\s*(?<weight>normal|bold|100|200|300|400|500|600|700|800|900)?\\s*(?<size>\\d+(px|%|pt|em|mm|in|cm)?)?\\s*(?<height>/+\\d+(px|%|pt|em|mm|in|cm)?)?\\s*(?<family>.*\\s*)", 74);
    /**
     * Raw font file bytes keyed by the family string passed to resolveFontFamily; createTextObject
     * loads a font from these bytes in preference to asking fontMetrics.
     */
    private final Dictionary2<String, byte[]> fontData = new Dictionary2<String, byte[]>();
    /**
     * Outline fonts keyed by family name, filled by loadFontFaces and by addText for standard
     * fonts; a family found here sends matching text through drawTextRun instead of a text object.
     */
    private final Dictionary2<String, FontRecord> fontFaces = new Dictionary2<String, FontRecord>();
    /**
     * Maps an id referenced by a textPath's xlink:href to a glyph id in a font record's
     * glyphsById; addTextPath only reads it, and it is filled through getSymbols.
     */
    private final Dictionary2<String, String> symbols = new Dictionary2<String, String>();
    /**
     * Families listed here are drawn by drawCharacters with the built-in Arial outlines instead of
     * a font object.
     */
    private final String[] customFonts = {"ArialCustom"};
    /**
     * Size used by addTextPath when the parent has no font-size, and for the FontInstance probes
     * in resolveFontFamily.
     */
    private static final float defaultFontSize = 10f;
    private static final String defaultFontName = "Arial";
    private final FontLoader fontLoader;
    private static final String textLengthAttribute = "textLength";
    private static final String strokeAttribute = "stroke";
    /**
     * Horizontal advance accumulated by addTextPath, 0.7 of the font size per glyph; it only grows
     * here, so callers reset it through setTextOffset.
     */
    private float textOffset;
    /**
     * Pen x: set by updatePosition or addTextElement, moved left by text-anchor, and advanced
     * after each run that draws text.
     */
    private float cursorX;
    /**
     * Baseline y: set only by updatePosition and addTextElement; no drawing path changes it.
     */
    private float cursorY;
    private final LengthParser lengthParser;
    private final TransformHandler transformHandler;
    /**
     * Supplies paint parsing for fill and stroke and renders the path and rect nodes that this
     * class builds.
     */
    private final SvgElementRenderer shapeDrawer;
    private final FontSource2 fontSource;
    /**
     * Creates the Font2 objects used for measuring text and for text objects without loaded font
     * bytes.
     */
    private final FontFactory2 fontMetrics;

    /**
     * Stores the collaborators; the pen position and text offset start at zero.
     */
    SvgTextRenderer(SvgElementRenderer shapeDrawer, LengthParser lengthParser, TransformHandler transformHandler, FontLoader fontLoader, FontSource2 fontSource, FontFactory2 fontMetrics) {
        this.textOffset = 0;
        this.cursorX = 0;
        this.cursorY = 0;
        this.lengthParser = lengthParser;
        this.transformHandler = transformHandler;
        this.shapeDrawer = shapeDrawer;
        this.fontLoader = fontLoader;
        this.fontSource = fontSource;
        this.fontMetrics = fontMetrics;
    }

    /**
     * Passes the style's family and size and the given style bits straight to the font factory.
     */
    private static Font2 findFont(TextStyle style, int fStyle, FontFactory2 fontMetrics) {
        return fontMetrics.createFont(style.fontFamily, style.fontSize, fStyle);
    }

    /**
     * Gets the width of text as the style's font would render it, retrying with Arial when the
     * family yields no font; any runtime error gives 0, so callers then do not move the pen.
     */
    private static float measureText(String text, TextStyle style, FontFactory2 fontMetrics) {
        try {
            Font2 font = findFont(style, 0, fontMetrics);
            if (font == null) {
                font = fontMetrics.createFont("Arial", style.fontSize, 0);
            }
            return font.measureString(text).getWidth();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * Removes every space, carriage return, line feed and tab anywhere in the string, not only at
     * the ends; for example " a b\n" becomes "ab".
     */
    static String stripWhitespace(String text) {
        return StringExtensions.replace(StringExtensions.replace(StringExtensions.replace(StringExtensions.replace(text, " ", StringExtensions.EMPTY), "\r", StringExtensions.EMPTY), "\n", StringExtensions.EMPTY), "\t", StringExtensions.EMPTY);
    }

    public float getTextOffset() {
        return textOffset;
    }

    public void setTextOffset(float value) {
        textOffset = value;
    }

    /**
     * Returns the dictionary field itself, so entries added through it are the ones addTextPath
     * reads.
     */
    public Dictionary2<String, String> getSymbols() {
        return symbols;
    }

    /**
     * Renders one text child node and chooses among four paths: rotated text in a standard font is
     * drawn as outlines, a family found in fontFaces goes to drawTextRun, a family in customFonts
     * goes to drawCharacters, and anything else becomes a text object. Runtime errors are logged
     * and the node is skipped.
     */
    void addText(SvgNode textNode, CanvasElement container, SizeF2 size, RenderContext2 context) {
        try {
            // The parent's style is resolved first and passed into the node's call, so the node's
            // attributes override the parent's and the family default is not applied a second
            // time.
            TextStyle textStyle = resolveTextStyle(textNode.getParent(), null, size);
            textStyle = resolveTextStyle(textNode, textStyle, size);
            // The anchor shift uses the width measured with the style as it stands here, before
            // small-caps changes the size further down.
            applyTextAnchor(textNode, textStyle);
            // When the node has rotate and its family is a standard font name, the text is drawn
            // as outline paths so that drawGlyph can add rotate() to each glyph's transform.
            if (textNode.getAttributes().containsKey("rotate") && StandardFonts.getNames().contains(textStyle.fontFamily)) {
                // The record for a standard family is built once and cached in fontFaces; after
                // that the family also matches the font-family loop below for text without rotate.
                if (!fontFaces.containsKey(textStyle.fontFamily)) {
                    FontRecord fontRecord = new FontRecord();
                    StandardFonts standardFont = new StandardFonts();
                    AttributeCollection glyphs = null;
                    // Only Arial, Times and Courier have glyph tables here; any other standard
                    // name returns without drawing anything.
                    if (defaultFontName.equals(textStyle.fontFamily)) {
                        glyphs = standardFont.getArial();
                    } else if ("Times".equals(textStyle.fontFamily)) {
                        glyphs = standardFont.getTimes();
                    } else if ("Courier".equals(textStyle.fontFamily)) {
                        glyphs = standardFont.getCourier();
                    } else {
                        return;
                    }

                    fontRecord.setFamilyName(textStyle.fontFamily);
                    // units-per-em is stored as a string and parsed back by drawTextRun to compute
                    // the glyph scale.
                    fontRecord.setUnitsPerEm(NumberFormatter.format(standardFont.getUnitsPerEm(), culture));
                    Iterator glyphIterator = glyphs.iterator();
                    try {
                        while (glyphIterator.hasNext()) {
                            AttributeEntry glyph = (AttributeEntry) glyphIterator.next();
                            // Keeps the first outline seen for each character key and skips later
                            // entries with the same key.
                            if (!fontRecord.glyphsByUnicode.containsKey(glyph.getKey().toString())) {
                                fontRecord.glyphsByUnicode.addItem(glyph.getKey().toString(), ((GlyphOutline) glyph.getValue()).getPath());
                            }
                        }
                    } finally {
                        if (TypeHelper.is(glyphIterator, Disposable.class)) {
                            ((Disposable) glyphIterator).dispose();
                        }
                    }

                    fontFaces.addItem(textStyle.fontFamily, fontRecord);
                }

                // The run starts at the current pen position, and drawTextRun advances cursorX
                // itself.
                drawTextRun(textNode, container, size, textStyle.fontFamily, textStyle, cursorX, cursorY, context);

                return;
            }
            // For each loaded outline font, checks whether the node's own font-family list, split
            // on commas, contains that name as written; the first match draws the whole text as
            // outlines and returns.
            Iterator fontIterator = fontFaces.iterator();
            try {
                while (fontIterator.hasNext()) {
                    String fontFamily = (String) ((KeyValuePair2) fontIterator.next()).getKey();
                    if (textNode.getAttributes().containsKey("font-family")) {
                        ObjectList<String> fontFamilies = new ObjectList<>(StringExtensions.split(textNode.getAttributes().get_Item("font-family").toString(), new String[]{","}, 1));
                        if (fontFamilies.containsItem(fontFamily)) {
                            drawTextRun(textNode, container, size, fontFamily, textStyle, cursorX, cursorY, context);

                            return;
                        }
                    }
                }
            } finally {
                if (TypeHelper.is(fontIterator, Disposable.class)) {
                    ((Disposable) fontIterator).dispose();
                }
            }

            // Trimmed text with the parent's text-transform applied.
            String s = applyTextTransform(textNode);

            float x = cursorX;
            float y = cursorY;

            // The parent's fill is applied before the node's own fill, so the node's value is the
            // one left in the brush.
            AttributeCollection attrs = textNode.getParent().getAttributes();

            if (attrs.containsKey("fill")) {
                shapeDrawer.getStyleProcessor().getPaint(attrs.get_Item("fill").toString()).applyTo(textStyle.fillBrush);
            }
            if (textNode.getAttributes().containsKey("fill")) {
                shapeDrawer.getStyleProcessor().getPaint(textNode.getAttributes().get_Item("fill").toString()).applyTo(textStyle.fillBrush);
            }
            // small-caps is read only from the parent, and upper-casing happens after
            // text-transform.
            if (attrs.containsKey("font-variant") && StringExtensions.isEqual(attrs.get_Item("font-variant").toString(), "small-caps")) {
                s = StringExtensions.toUpperCase(s);
                textStyle.fontSize = MathUtils.round(textStyle.fontSize / smallCapsScale);
            }

            // The target width is stored only when it is wider than the measured text, and
            // createTextObject spreads the difference over the gaps. For example, target 110 and
            // measured 100 over 6 characters gives 2 more per gap.
            if (attrs.containsKey(textLengthAttribute)) {
                // The target width is parsed from the parent's textLength attribute and compared
                // with the width of the final string.
                float spanWidth = lengthParser.parse(attrs.get_Item(textLengthAttribute).toString(), textLengthAttribute, textNode);
                float s2Width = measureText(s, textStyle, fontMetrics);
                if (spanWidth > s2Width) {
                    textStyle.textLength = spanWidth;
                }
            }

            // Custom families are drawn character by character; this path returns before the pen
            // advance at the end of the method, so cursorX stays where it was.
            for (String customFont : customFonts) {
                if (StringExtensions.isEqual(textStyle.fontFamily, customFont)) {
                    drawCharacters(textNode, container, s, x, y, textStyle, size, context);
                    return;
                }
            }

            // The element starts from the identity matrix; a transform attribute on the node is
            // then handed to transformHandler together with the element and size.
            ContainerElement textElement = createTextObject(textStyle, s, x, y);
            textElement.setTransform(new Matrix2(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
            if (textNode.getAttributes().containsKey("transform")) {
                transformHandler.apply(textNode, textElement, size);
            }

            container.add(textElement);

            // Advances the pen by the width of the drawn string, after small caps, so the next run
            // starts where this one ends; for example 10 plus a width of 42 gives 52.
            cursorX = (cursorX + measureText(s, textStyle, fontMetrics));
        } 
        catch (RuntimeException ex) {
            // The error is logged and the node skipped; a failure before the pen advance leaves
            // cursorX unchanged.
            Logger2.error("Error in addText : " + ex.getMessage());
            Logger2.logException(ex);
        }
    }

    /**
     * Draws each character as an outline path from the record in fontFaces, advancing both its
     * local x and the shared cursorX by the same width, then adds one rect for any text
     * decoration. currentFontName must be a key of fontFaces; both callers only pass names taken
     * from that dictionary.
     */
    void drawTextRun(SvgNode textNode, CanvasElement container, SizeF2 size, String currentFontName, TextStyle textStyle, float x, float y, RenderContext2 context) {
        String s = applyTextTransform(textNode);
        float curX = x;
        // Remembers where the run began so the decoration rect can start there.
        float start = curX;

        FontRecord record = fontFaces.get_Item(currentFontName);
        int length = s.length();
        CultureInfo2 ic = CultureInfo2.getInvariant();
        for (int i = 0; i < length; i++) {
            char c = s.charAt(i);
            // A space advances by half the font size and other characters by their rasterized
            // width; at size 20 a space advances 10.
            float width = (c != ' ') ? measureGlyphWidth(c, textStyle) : textStyle.fontSize / 2.0f;
            float scale = 1;
            // Scale maps glyph units to the font size, for example 20 / 1000 = 0.02; when
            // units-per-em is null or empty the outline is used at scale 1.
            if (!StringExtensions.isNullOrEmpty(record.getUnitsPerEm())) {
                scale = (textStyle.fontSize / Converter.parseFloat(record.getUnitsPerEm(), ic));
            }

            // The lookup key is the single character as a string; a character with neither its own
            // outline nor a missing-glyph entry draws nothing but still advances the pen.
            if (record.glyphsByUnicode.containsKey(CharUtils.valueOf(c))) {
                // flip is true, so drawGlyph negates the y scale and mirrors the outline
                // vertically.
                drawGlyph(textNode, record.glyphsByUnicode.get_Item(CharUtils.valueOf(c)).toString(), scale, curX, y, container, size, true, context);
            } else if (record.glyphsByUnicode.containsKey("missing-glyph")) {
                // Characters without an outline use the entry that loadFontFaces stores under the
                // literal key "missing-glyph", when the record has one.
                drawGlyph(textNode, record.glyphsByUnicode.get_Item("missing-glyph").toString(), scale, curX, y, container, size, true, context);
            }

            curX += width;
            cursorX += width;
        }
        
        // Only one rect is drawn even if several decorations are set; its y follows underline
        // first, then overline, then line-through.
        if (textStyle.underline || textStyle.overline || textStyle.lineThrough) {
            SvgNode newNode = new SvgNode("rect", new AttributeCollection(), null);
            newNode.getAttributes().addItem("stroke", "none");
            // The rect takes the node's own fill, with stroke none; without a node fill it gets
            // fill none.
            if (textNode.getAttributes().containsKey("fill")) {
                newNode.getAttributes().addItem("fill", textNode.getAttributes().get_Item("fill").toString());
            } else {
                newNode.getAttributes().addItem("fill", "none");
            }
            newNode.getAttributes().addItem("x", NumberFormatter.format(start, culture));
            if (textStyle.underline) {
                // At font size 20 on baseline y: underline y at y + 2, overline at y - 16,
                // line-through at y - 6.67, and the rect is 20 / 14 = 1.43 high.
                newNode.getAttributes().addItem("y", NumberFormatter.format(y + textStyle.fontSize / 10.0f, culture));
            } else if (textStyle.overline) {
                newNode.getAttributes().addItem("y", NumberFormatter.format(y - textStyle.fontSize * ascentRatio, culture));
            } else if (textStyle.lineThrough) {
                newNode.getAttributes().addItem("y", NumberFormatter.format(y - textStyle.fontSize / 3.0f, culture));
            }
            // Callers pass cursorX as x, so cursorX - x is the total advance of this run.
            newNode.getAttributes().addItem("width", NumberFormatter.format(cursorX - x, culture));
            newNode.getAttributes().addItem("height", NumberFormatter.format(textStyle.fontSize / 14.0f, culture));
            if (textNode.getAttributes().containsKey("transform")) {
                // The node's transform is copied so the rect is placed in the same space as the
                // glyph paths.
                newNode.getAttributes().addItem("transform", textNode.getAttributes().get_Item("transform").toString());
            }

            // The rect node goes through the group renderer like any other SVG element.
            shapeDrawer.renderGroup(newNode, container, size, true, context);
        }
    }

    /**
     * Builds a text element for the string at (x, y): the style flags become font style bits, the
     * font comes from loaded bytes or the font factory, and a per-character layout is attached
     * when textLength or letter-spacing asks for it.
     */
    private ContainerElement createTextObject(TextStyle textStyle, String s, float x, float y) {
        int style = 0;
        if (textStyle.italic) {
            // Italic sets 0x02, bold 0x01, line-through 0x08 and underline 0x04; overline adds no
            // bit.
            style |= 0x02;
        }

        if (textStyle.bold) {
            style |= 0x01;
        }

        if (textStyle.lineThrough) {
            style |= 0x08;
        }

        if (textStyle.underline) {
            style |= 0x04;
        }

        Font2 font = null;
        // Bytes cached by resolveFontFamily under this family take precedence; the font is parsed
        // from them on every call.
        if (fontData.containsKey(textStyle.fontFamily)) {
            ByteReader reader = new ByteReader(fontData.get_Item(textStyle.fontFamily));
            FontFactory factory = new FontFactory();
            font = new Font2(textStyle.fontSize, style, factory.loadFont(reader, textStyle.fontFamily));
         } else {
            font = findFont(textStyle, style, fontMetrics);
        }

        // The measured size is passed to the element along with the font, colours, stroke width
        // and position.
        SizeF2 size = font.measureString(s);

        // paintMode from the style is turned into the byte the element expects by mapStrokeCap.
        ContainerElement textElement = new ContainerElement(font, ColorParser.parse(textStyle.fillBrush), ColorParser.parse(textStyle.strokeBrush), textStyle.strokeWidth, new PointF2(x, y), s, size, 0, mapStrokeCap(textStyle.paintMode));
        // textLength takes precedence over letter-spacing, and both need at least two characters;
        // a single character keeps its natural advance.
        if (!NumberFormatter.isEqual(textStyle.textLength, 0)) {
            if (s.length() > 1) {
                float tWidth = font.measureString(s).getWidth();
                // A target equal to the measured width leaves the element without a layout.
                if (!NumberFormatter.isEqual(textStyle.textLength, tWidth)) {
                    // delta is negative when the target is wider, so subtracting it widens each
                    // character's advance, the last one included.
                    float delta = (tWidth - textStyle.textLength) / (s.length() - 1);
                    TextLayout2.TextLayoutBuilder builder = new TextLayout2.TextLayoutBuilder();
                    for (int i = 0; i < s.length(); i++) {
                        char c = s.charAt(i);
                        builder.add(null, font.getMetrics().getAdvance(c, font.getSize()) - delta, 0, 0);
                    }

                    textElement.setLayout(builder.build());
                }
            }
        } else if (!NumberFormatter.isEqual(textStyle.letterSpacing, 0)) {
            if (s.length() > 1) {
                TextLayout2.TextLayoutBuilder builder = new TextLayout2.TextLayoutBuilder();
                for (int i = 0; i < s.length(); i++) {
                    char c = s.charAt(i);
                    // Each advance grows by the spacing; an advance of 10 with letter-spacing 2
                    // becomes 12.
                    builder.add(null, font.getMetrics().getAdvance(c, font.getSize()) + textStyle.letterSpacing, 0, 0);
                }

                textElement.setLayout(builder.build());
            }
        }

        return textElement;
    }

    /**
     * Renders a text child whose position comes from the parent's x, y, dx and dy, which replace
     * or shift the pen before drawing. Unlike addText it applies no extra fill override and no
     * custom-font path, stores textLength whether or not it is wider, and wraps a transformed
     * element in its own group. Runtime errors are dropped without logging.
     */
    void addTextElement(SvgNode textNode, CanvasElement container, SizeF2 size, RenderContext2 context) {
        try {
            SvgNode parent = textNode.getParent();

            TextStyle textStyle = resolveTextStyle(parent, null, size);
            textStyle = resolveTextStyle(textNode, textStyle, size);
            String s = applyTextTransform(textNode);

            // Absolute x and y replace the pen only when present; dx and dy are then added, so
            // x="10" dx="5" puts the pen at 15.
            if (parent.getAttributes().containsKey("x")) {
                cursorX = lengthParser.parse(parent.getAttributes().get_Item("x").toString(), "x", textNode);
            }

            if (parent.getAttributes().containsKey("dx")) {
                cursorX += (lengthParser.parse(parent.getAttributes().get_Item("dx").toString(), "dx", textNode));
            }

            if (parent.getAttributes().containsKey("y")) {
                cursorY = lengthParser.parse(parent.getAttributes().get_Item("y").toString(), "y", textNode);
            }

            if (parent.getAttributes().containsKey("dy")) {
                cursorY += (lengthParser.parse(parent.getAttributes().get_Item("dy").toString(), "dy", textNode));
            }

            // The anchor is applied after positioning, so the shift is relative to the new x.
            applyTextAnchor(textNode, textStyle);

            float x = cursorX;
            float y = cursorY;

            // Same outline-font lookup as in addText: the first family in fontFaces that the
            // node's comma-split font-family contains takes the outline path.
            Iterator fontIterator = fontFaces.iterator();
            try {
                while (fontIterator.hasNext()) {
                    String fontFamily = (String) ((KeyValuePair2) fontIterator.next()).getKey();
                    if (textNode.getAttributes().containsKey("font-family")) {
                        ObjectList<String> fontFamilies = new ObjectList<>(StringExtensions.split(textNode.getAttributes().get_Item("font-family").toString(), new String[]{","}, 1));
                        if (fontFamilies.containsItem(fontFamily)) {
                            drawTextRun(textNode, container, size, fontFamily, textStyle, cursorX, cursorY, context);
                            return;
                        }
                    }
                }
            } finally {
                if (TypeHelper.is(fontIterator, Disposable.class)) {
                    ((Disposable) fontIterator).dispose();
                }
            }

            AttributeCollection attrs = parent.getAttributes();
            if (attrs.containsKey("font-variant") && StringExtensions.isEqual(attrs.get_Item("font-variant").toString(), "small-caps")) {
                s = StringExtensions.toUpperCase(s);
                textStyle.fontSize = MathUtils.round(textStyle.fontSize / smallCapsScale);
            }

            if (attrs.containsKey(textLengthAttribute)) {
                // The parsed target is stored even when it is narrower than the text, and
                // createTextObject then compresses the advances.
                textStyle.textLength = lengthParser.parse(attrs.get_Item(textLengthAttribute).toString(), textLengthAttribute, textNode);
            }

            ContainerElement textElement = createTextObject(textStyle, s, x, y);
            // With a transform the text element goes inside a new group whose matrix is parsed
            // from the string that transformHandler resolves against size, so the element keeps
            // its own coordinates inside the group.
            if (textNode.getAttributes().containsKey("transform")) {
                CanvasElement transform = new CanvasElement();

                transform.add(textElement);

                String tt = transformHandler.resolve(textNode.getAttributes().get_Item("transform").toString(), size);
                transform.setTransform(TransformParser.parse(tt));
                container.add(transform);
            } else {
                container.add(textElement);
            }

            // Advances the pen by the drawn width, as at the end of addText.
            cursorX = (cursorX + measureText(s, textStyle, fontMetrics));
        } 
        catch (RuntimeException ignored) {
        }
    }

    /**
     * Moves the pen left according to the parent's text-anchor: middle by half the text width, end
     * by the full width, anything else not at all; with width 60 and cursorX 100, middle gives 70
     * and end gives 40.
     */
    private void applyTextAnchor(SvgNode textNode, TextStyle textStyle) {
        if (textNode.getParent().getAttributes().containsKey("text-anchor")) {
            String anchor = textNode.getParent().getAttributes().get_Item("text-anchor").toString();
            if ("middle".equals(anchor)) {
                float width = measureText(applyTextTransform(textNode), textStyle, fontMetrics);
                cursorX -= (width / 2.0f);
            } else if ("end".equals(anchor)) {
                float width = measureText(applyTextTransform(textNode), textStyle, fontMetrics);
                cursorX -= (width);
            }
        }
    }

    /**
     * Returns the node's trimmed text, upper- or lower-cased when the parent's text-transform,
     * compared in lower case, says so; any other value returns the trimmed text unchanged.
     */
    private static String applyTextTransform(SvgNode textNode) {
        String text = (StringExtensions.trimText(textNode.text));

        AttributeCollection attrs = textNode.getParent().getAttributes();
        if (!attrs.containsKey("text-transform")) {
            return text;
        }

        String s = attrs.get_Item("text-transform").toString().toLowerCase();
        if ("uppercase".equals(s)) {
            text = StringExtensions.toUpperCase(text);
        } else if ("lowercase".equals(s)) {
            text = StringExtensions.toLowerCase(text);
        }

        return text;
    }

    /**
     * Sets the pen from the node's own x and y, resetting each to 0 when absent, then adds dx and
     * dy; each call therefore restarts from absolute values instead of continuing the previous
     * run.
     */
    void updatePosition(SvgNode textNode, SizeF2 size) {
        if (textNode.getAttributes().containsKey("x")) {
            cursorX = lengthParser.parse(textNode.getAttributes().get_Item("x").toString(), "x", textNode, size);
        } else {
            cursorX = 0;
        }

        if (textNode.getAttributes().containsKey("dx")) {
            cursorX += lengthParser.parse(textNode.getAttributes().get_Item("dx").toString(), "dx", textNode, size);
        }

        if (textNode.getAttributes().containsKey("y")) {
            cursorY = lengthParser.parse(textNode.getAttributes().get_Item("y").toString(), "y", textNode, size);
        } else {
            cursorY = 0;
        }

        if (textNode.getAttributes().containsKey("dy")) {
            cursorY += lengthParser.parse(textNode.getAttributes().get_Item("dy").toString(), "dy", textNode, size);
        }
    }

    // Draws the character on a white bitmap and takes the rightmost non-white column as its width.
    private static float measureGlyphWidth(char c, TextStyle textStyle) {
        try {
            // Spaces return the full font size without drawing; drawTextRun handles spaces itself,
            // so this branch matters for drawCharacters.
            if (c == ' ') {
                return textStyle.fontSize;
            }

            // The bitmap is twice the font size on each side so the glyph fits; at size 12 it is
            // 24 by 24.
            float s = textStyle.fontSize * 2.0f;
            RectangleF2 bounds = new RectangleF2(0.0f, 0.0f, s, s);
            Bitmap2 bmp = new Bitmap2(TypeHelper.toInt(MathUtils.floor(s)), TypeHelper.toInt(MathUtils.floor(s)), 137224);
            try {
                GraphicsContext graphics = GraphicsContext.create(bmp);
                try {
                    graphics.fillShape(RenderOptions.getBackgroundBrush(), bounds);
                    // The character is drawn at the origin with a font of 0.8 times the size.
                    graphics.drawText(CharUtils.valueOf(c), new FontInstance(textStyle.fontFamily, textStyle.fontSize * ascentRatio), RenderOptions.getTextBrush(), new PointF2(0.0f, 0.0f));
                } finally {
                    graphics.dispose();
                }
                // Columns are scanned from the right and the first pixel with any channel below
                // 255 fixes the width as its column plus one; ink reaching column 9 gives 10, and
                // a blank bitmap returns the full side length.
                for (int x = TypeHelper.toInt(MathUtils.floor(s - 1.0f)); x >= 0; x--) {
                    for (int y = TypeHelper.toInt(MathUtils.floor(s - 1.0f)); y >= 0; y--) {
                        ArgbColor color = bmp.getPixel(x, y);
                        if ((color.getRed() & 0xFF) < 255 || (color.getGreen() & 0xFF) < 255 || (color.getBlue() & 0xFF) < 255) {
                            return (x + 1);
                        }
                    }
                } 

                return s;
            } finally {
                bmp.dispose();
            }
        }
        catch (RuntimeException ex) {
            // Any runtime error gives 0, so the character adds no advance.
            return 0;
        }
    }

    /**
     * Renders one glyph outline as a path node whose transform is built from the node's own
     * transform, a translate to the pen position, an optional rotate, a scale with y negated when
     * flip is set, and an optional glyph-orientation rotation. By SVG rules the last operation in
     * the list acts on the outline first. The node's remaining attributes are copied so that fill
     * and stroke reach the path.
     */
    private void drawGlyph(SvgNode textNode, String path, float scale, float x, float y, CanvasElement container, SizeF2 size, boolean flip, RenderContext2 context) {
        Dictionary2 attrs = new Dictionary2<>();
        {
            attrs.addItem("d", path);

            String transform = StringExtensions.EMPTY;
            if (textNode.getAttributes().containsKey("transform")) {
                transform = StringExtensions.concat(transform, textNode.getAttributes().get_Item("transform"));
            }

            // With x 30, y 50, scale 0.02 and flip, the string reads translate(30,50)
            // scale(0.02,-0.02), after any node transform.
            transform = StringExtensions.concat(transform, StringExtensions.concat(new String[]{" translate(", Converter.format(Float.valueOf(x), CultureInfo2.getInvariant()), ",", Converter.format(Float.valueOf(y), CultureInfo2.getInvariant()), ")"}));

            if (textNode.getAttributes().containsKey("rotate")) {
                transform = StringExtensions.concat(transform, StringExtensions.concat(new String[]{" rotate(", textNode.getAttributes().get_Item("rotate").toString(), ")"}));
            }

            transform = StringExtensions.concat(transform, StringExtensions.concat(new String[]{" scale(", Converter.format(Float.valueOf(scale), CultureInfo2.getInvariant()), ","}));
            if (flip) {
                // flip puts a minus sign in front of the y scale value.
                transform = StringExtensions.concat(transform, "-");
            }

            transform = StringExtensions.concat(transform, StringExtensions.concat(new String[]{Converter.format(Float.valueOf(scale), CultureInfo2.getInvariant()), ")"}));

            SvgNode parent = textNode.getParent();
            if (parent.getAttributes().containsKey("glyph-orientation-horizontal")) {
                // The angle is parsed without an attribute name and negated before being added as
                // a rotate.
                float angle = lengthParser.parse(parent.getAttributes().get_Item("glyph-orientation-horizontal").toString(), StringExtensions.EMPTY, textNode);
                transform = StringExtensions.concat(transform, StringExtensions.concat(new String[]{" rotate(", NumberFormatter.format(angle * -1.0f, culture), ")"}));
            }

            attrs.addItem("transform", transform);

            Iterator attributeIterator = textNode.getAttributes().iterator();
            try {
                while (attributeIterator.hasNext()) {
                    AttributeEntry attribute = (AttributeEntry) attributeIterator.next();
                    // d and transform are already set, so the node's own values for them are not
                    // copied; rotate is skipped because it is already part of the transform, and
                    // copied keys and values are trimmed.
                    if (!attrs.containsKey(attribute.getKey().toString()) && !"rotate".equals(attribute.getKey().toString())) {
                        attrs.addItem(StringExtensions.trimText(attribute.getKey().toString()), StringExtensions.trimText(attribute.getValue().toString()));
                    }
                }
            } finally {
                if (TypeHelper.is(attributeIterator, Disposable.class)) {
                    ((Disposable) attributeIterator).dispose();
                }
            }
        }

        // The entries are moved into an AttributeCollection because the SvgNode constructor takes
        // that type.
        AttributeCollection collection = new AttributeCollection();
        Iterator entryIterator = attrs.iterator();
        while (entryIterator.hasNext()) {
            KeyValuePair2 attribute = (KeyValuePair2) entryIterator.next();
            collection.addItem(attribute.getKey(), attribute.getValue());
        }

        // The path node is built with a null third argument, and applyElement renders it into the
        // container.
        SvgNode newNode = new SvgNode("path", collection, null);

        shapeDrawer.applyElement(newNode, container, size, context);
    }

    /**
     * Draws one referenced glyph for a textPath when the node's whole font-family string names a
     * loaded outline font: the href id, without a leading '#', goes through symbols to a glyph id
     * whose outline is drawn at the parent's x plus textOffset. Runtime errors, such as a node
     * without xlink:href, are dropped.
     */
    void addTextPath(SvgNode textNode, CanvasElement container, SizeF2 size, RenderContext2 context) {
        try {
            String fontFamily = StringExtensions.EMPTY;
            if (textNode.getAttributes().containsKey("font-family")) {
                fontFamily = textNode.getAttributes().get_Item("font-family").toString();
            }

            if (fontFaces.containsKey(fontFamily)) {
                FontRecord record = fontFaces.get_Item(fontFamily);
                String id = textNode.getAttributes().get_Item("xlink:href").toString();
                if (StringExtensions.startsWith(id, "#")) {
                    id = StringExtensions.remove(id, 0, 1);
                }
                if (symbols.containsKey(id)) {
                    // Font size comes from the parent's font-size, or 10 when it has none.
                    float fontSize = defaultFontSize;
                    float x = 0;
                    float y = 0;
                    if (textNode.getParent().getAttributes().containsKey("x")) {
                        x = lengthParser.parse(textNode.getParent().getAttributes().get_Item("x").toString(), "x", textNode);
                    }
                    if (textNode.getParent().getAttributes().containsKey("y")) {
                        y = lengthParser.parse(textNode.getParent().getAttributes().get_Item("y").toString(), "y", textNode);
                    }
                    if (textNode.getParent().getAttributes().containsKey("font-size")) {
                        fontSize = lengthParser.parse(textNode.getParent().getAttributes().get_Item("font-size").toString(), "font-size", textNode);
                    }

                    // With font size 10 and units-per-em 1000 the scale is 0.01.
                    float scale = (fontSize / Converter.parseFloat(record.getUnitsPerEm(), CultureInfo2.getInvariant()));
                    drawGlyph(textNode, record.glyphsById.get_Item(symbols.get_Item(id)).toString(), scale, x + textOffset, y, container, size, true, context);
                    // Each glyph advances textOffset by 0.7 of the font size, so at size 20 the
                    // next glyph starts 14 further right.
                    textOffset += (fontSize * 0.7f);
                }
            }

        } 
        catch (RuntimeException ignored) {
        }
    }

    /**
     * Draws text with the built-in Arial outlines, one path node per character, advancing a local
     * offset by each character's rasterized width. Characters without an outline still get a path
     * node without d and still advance. The shared cursorX is not changed here.
     */
    void drawCharacters(SvgNode textNode, CanvasElement container, String text, float x, float y, TextStyle textStyle, SizeF2 size, RenderContext2 context) {
        StandardFonts std = new StandardFonts();
        std.getArial();
        float dx = 0;
        int length = text.length();
        AttributeCollection dict = std.getGlyphs();
        for (int i = 0; i < length; i++) {
            char c = text.charAt(i);
            SvgNode tempNode = new SvgNode("path", new AttributeCollection(), textNode);
            if (dict.containsKey(CharUtils.valueOf(c))) {
                tempNode.getAttributes().addItem("d", ((GlyphOutline) dict.get_Item(CharUtils.valueOf(c))).getPath());
            }

            // With x 5, an offset of 12 and y 40 the transform reads scale(0.01, -1) rotate(180)
            // translate(17,40).
            String transform = StringExtensions.concat(StringExtensions.concat(StringExtensions.concat(new Object[]{"scale(", NumberFormatter.format(glyphScale, culture), ", -1)"}), " rotate(180)"),
                    StringExtensions.concat(new String[]{" translate(", NumberFormatter.format(x + dx, culture), ",", NumberFormatter.format(y, culture), ")"}));

            tempNode.getAttributes().addItem("transform", transform);

            shapeDrawer.applyElement(tempNode, container, size, context);
            dx += (measureGlyphWidth(c, textStyle));
        }
    }

    /**
     * Overlays one node's attributes onto style, or onto defaults when style is null. font-family
     * is set to "Times-Roman" when the node has none and no style is passed, so a child call keeps
     * the parent's family. Boolean flags are only ever set, never cleared. Any runtime error returns a
     * fresh default style and drops the passed one.
     */
    TextStyle resolveTextStyle(SvgNode stylingNode, TextStyle style, SizeF2 size) {
        try {
            // An inherited style means a parent was resolved first, which decides below whether
            // the default family is applied.
            boolean inherited = style != null;
            if (style == null) {
                style = new TextStyle();
            }

            boolean resolved = false;
            AttributeCollection attrs = stylingNode.getAttributes();
            // baseline-shift only sets the subscript or superscript flag; other values such as
            // lengths are ignored.
            if (attrs.containsKey("baseline-shift")) {
                if (StringExtensions.isEqual(attrs.get_Item("baseline-shift").toString(), "sub")) {
                    style.subscript = true;
                }

                if (StringExtensions.isEqual(attrs.get_Item("baseline-shift").toString(), "super")) {
                    style.superscript = true;
                }
            }
            if (attrs.containsKey("font-family") && !resolved) {
                // The family list goes through resolveFontFamily, which may return an installed
                // name, a cached web font key, or the first requested name.
                style.fontFamily = resolveFontFamily(attrs.get_Item("font-family").toString());
            } else if (!resolved && !inherited) {
                style.fontFamily = defaultFontFamily;
            }

            if (attrs.containsKey("font-size")) {
                style.fontSize = lengthParser.parse(attrs.get_Item("font-size").toString(), "font-size", stylingNode);
            }

            if (attrs.containsKey("font-style")) {
                if (StringExtensions.isEqual(attrs.get_Item("font-style").toString(), "italic")) {
                    style.italic = true;
                }
            }

            if (attrs.containsKey("font-weight")) {
                // bold, bolder and 500 to 900 set the bold flag; normal, lighter and 100 to 400
                // leave the flag as it was, so a bold parent stays bold.
                if (StringExtensions.isEqual(attrs.get_Item("font-weight").toString(), "bold") || StringExtensions.isEqual(attrs.get_Item("font-weight").toString(), "bolder") ||
                        StringExtensions.isEqual(attrs.get_Item("font-weight").toString(), "500") || StringExtensions.isEqual(attrs.get_Item("font-weight").toString(), "600") ||
                        StringExtensions.isEqual(attrs.get_Item("font-weight").toString(), "700") || StringExtensions.isEqual(attrs.get_Item("font-weight").toString(), "800") ||
                        StringExtensions.isEqual(attrs.get_Item("font-weight").toString(), "900")) {
                    style.bold = true;
                }
            }

            if (attrs.containsKey("letter-spacing")) {
                style.letterSpacing = lengthParser.parse(attrs.get_Item("letter-spacing").toString(), StringExtensions.EMPTY, stylingNode);
            }

            boolean strok = false;
            boolean fill = false;

            if (attrs.containsKey(strokeAttribute)) {
                // A stroke of none leaves the stroke flag false and the brush untouched; the same
                // holds for fill below.
                if (!"none".equals(attrs.get_Item(strokeAttribute).toString())) {
                    strok = true;
                    shapeDrawer.getStyleProcessor().getPaint(attrs.get_Item(strokeAttribute).toString()).applyTo(style.strokeBrush);
                }
            }

            if (attrs.containsKey("fill")) {
                if (!"none".equals(attrs.get_Item("fill").toString())) {
                    fill = true;
                    shapeDrawer.getStyleProcessor().getPaint(attrs.get_Item("fill").toString()).applyTo(style.fillBrush);
                }
            }

            if (attrs.containsKey("stroke-width")) {
                style.strokeWidth = lengthParser.parse(StringExtensions.trimText(attrs.get_Item("stroke-width").toString()), "xy", stylingNode);
            }

            // 0 = fill and stroke, 1 = fill only, 2 = stroke only
            if (fill && strok) {
                // When this node sets neither fill nor stroke, paintMode keeps the inherited
                // value; a parent with fill and a child with only stroke gives the child 2, not 0.
                style.paintMode = 0;
            } else if (fill && !strok) {
                style.paintMode = 1;
            } else if (!fill && strok) {
                style.paintMode = 2;
            }

            if (attrs.containsKey("text-decoration")) {
                // Each decoration is compared as a whole value, so "underline overline" sets
                // neither flag.
                if ("underline".equals(attrs.get_Item("text-decoration").toString())) {
                    style.underline = true;
                }
                if ("overline".equals(attrs.get_Item("text-decoration").toString())) {
                    style.overline = true;
                }
                if ("line-through".equals(attrs.get_Item("text-decoration").toString())) {
                    style.lineThrough = true;
                }
            }

            if (attrs.containsKey("word-spacing")) {
                style.wordSpacing = lengthParser.parse(attrs.get_Item("word-spacing").toString(), StringExtensions.EMPTY, stylingNode);
            }

            if (attrs.containsKey("font")) {
                // The shorthand is read after the longhand attributes, so its size and family
                // replace theirs while italic and bold can only be added.
                CssMatch match = fontShorthandPattern.match((String) attrs.get_Item("font"));
                if (match.isSuccess()) {
                    RegexGroup styleg = match.getGroups().get_Item("style");
                    if (styleg.isSuccess() && "italic".equals(styleg.getValue())) {
                        style.italic = true;
                    }

                    RegexGroup weight = match.getGroups().get_Item("weight");
                    if (weight.isSuccess() && !weight.getValue().isEmpty()) {
                        String ww = weight.getValue();
                        // The shorthand weight list does not include bolder, unlike the
                        // font-weight check above.
                        if (StringExtensions.isEqual(ww, "bold") || StringExtensions.isEqual(ww, "500") ||
                                StringExtensions.isEqual(ww, "600") || StringExtensions.isEqual(ww, "700") || StringExtensions.isEqual(ww, "800") || StringExtensions.isEqual(ww, "900")) {
                            style.bold = true;
                        }
                    }

                    RegexGroup sizeGroup = match.getGroups().get_Item("size");
                    if (sizeGroup.isSuccess() && !sizeGroup.getValue().isEmpty()) {
                        style.fontSize = lengthParser.parse(sizeGroup.getValue(), StringExtensions.EMPTY, stylingNode);
                    }

                    RegexGroup families = match.getGroups().get_Item("family");
                    if (families.isSuccess() && !families.getValue().isEmpty()) {
                        String fa = families.getValue();

                        // Commas are turned into semicolons and the family text is split on
                        // either; "italic bold 12px Arial, serif" ends with family "Arial",
                        // without passing through resolveFontFamily.
                        String[] familyArray = StringExtensions.replaceChars(fa, ',', ';').split("[,;]");
                        for (String family : familyArray) {
                            if (!family.isEmpty()) {
                                style.fontFamily = family;
                                return style;
                            }
                        }
                    }
                }
            }

            return style;
        } catch (RuntimeException ignored) {
            return new TextStyle();
        }
    }

    String resolveFontFamily(String input) {
        String fontFamily = defaultFontName;
        String bestMatch = StringExtensions.EMPTY;
        String nonSystemName = StringExtensions.EMPTY;
        try {
            String[] split = StringExtensions.split(input, ',');
            trimFontNames(split);

            for (String s : split) {
                for (FontFamily ff : FontFamily.getAll()) {
                    String fontName = ff.getName();
                    // Among matching installed families, the first one with any FontFlags flag
                    // becomes bestMatch; matches without flags overwrite nonSystemName only while
                    // bestMatch is still empty.
                    if (EmptyBytes.matchesName(fontName, s, true)) {
                        if (StringExtensions.isEqual(bestMatch, StringExtensions.EMPTY)) {
                            if (isUnrestrictedFont(ff)) {
                                nonSystemName = fontName;
                            } else {
                                bestMatch = fontName;
                            }
                        }

                        // A trimmed, case-insensitive exact name match on a family with a flag
                        // returns at once, ahead of any earlier partial match.
                        if (StringExtensions.isEqual(StringExtensions.toLowerCase(StringExtensions.trimText(fontName)), StringExtensions.toLowerCase(s)) && !isUnrestrictedFont(ff)) {
                            return fontName;
                        }
                    }
                }
            }

            if (!StringExtensions.isEqual(bestMatch, StringExtensions.EMPTY)) {
                return bestMatch;
            }

            if (!StringExtensions.isEqual(nonSystemName, StringExtensions.EMPTY)) {
                return nonSystemName;
            }

            // The first requested name becomes the fallback returned when the later steps find
            // nothing.
            if (split.length > 0) {
                fontFamily = split[0];
            }

            FontInstance instance = new FontInstance(input, defaultFontSize);
            // A FontInstance built from the raw input is accepted when the name it reports
            // contains the input.
            if (StringExtensions.indexOf(instance.getName(), input, (short) 1) > -1) {
                return instance.getName();
            }

            // A family already fetched from an @font-face rule returns here, so the rules are not
            // scanned again.
            if (fontData.containsKey(input)) {
                return input;
            }

            if (fontSource.getSource() == null) {
                return fontFamily;
            }

            Iterator ruleIterator = fontSource.getSource().getRules().iterator();
            while (ruleIterator.hasNext()) {
                CssRule r = (CssRule) ruleIterator.next();
                // Only rules of type 5 are turned into WebFontFace objects, and a face is used
                // only when its family equals the raw input string.
                if (r.getType() == 5) {
                    WebFontFace fontFce = WebFontFactory.fromRule(TypeHelper.cast(r, CssStyleRule.class));
                    if (fontFce.getFamily().equals(input)) {
                        Iterator sourceIterator = fontFce.getSources().iterator();
                        while (sourceIterator.hasNext()) {
                            WebFontSource src = (WebFontSource) sourceIterator.next();
                            try {
                                // Local sources are probed by URL as a font name and skipped when
                                // the probe's name does not contain the input; other sources are
                                // fetched through fontLoader.
                                if (src.isLocal()) {
                                    FontInstance f = new FontInstance(src.getUrl(), defaultFontSize);
                                    if (StringExtensions.indexOf(f.getName(), input, (short) 1) > -1) {
                                        return f.getName();
                                    }
                                    continue;
                                }

                                FontUrl font = new FontUrl(src.getUrl());
                                FontFileData fontFile = fontLoader.load(this, font);
                                byte[] bytes = null;
                                // Data is treated as woff when the format ends with woff, the URL
                                // extension is .woff, or the URL contains x-font-woff; it is then
                                // copied through StreamCopier and the buffer of the target stream
                                // is kept.
                                if ((!StringExtensions.isNullOrEmpty(src.getFormat()) && StringExtensions.endsWith(src.getFormat(), "woff", (short) 5)) ||
                                        !StringExtensions.isNullOrEmpty(src.getUrl()) && StringExtensions.endsWith(ColorConverter.getExtension(src.getUrl()), ".woff", (short) 5) ||
                                        (!StringExtensions.isNullOrEmpty(src.getUrl()) && src.getUrl().contains("x-font-woff"))) {
                                    MemoryStream2 woffFontStream = new MemoryStream2();
                                    StreamCopier.copy(new MemoryStream2(fontFile.getData()), woffFontStream);
                                    bytes = woffFontStream.getBuffer();
                                } else {
                                    bytes = fontFile.getData();
                                }
                                // Bytes are cached under the raw input, which is also the name
                                // returned, so createTextObject later finds them under the style's
                                // family.
                                fontData.addItem(input, bytes);
                                return input;
                            }
                            catch (RuntimeException ignored) {
                            }
                        }
                    }
                }
            }

            return fontFamily;
        } catch (RuntimeException ignored) {
            return fontFamily;
        }
    }

    /**
     * Returns false as soon as the family has any FontFlags value set and true only when it has
     * none.
     */
    private static boolean isUnrestrictedFont(FontFamily fontFamily) {
        for (Long value : FontFlags.getValues(FontFlags.class)) {
            if (fontFamily.hasFlag(value.intValue())) {
                return false;
            }
        }

        return true;
    }

    /**
     * Trims each entry in place and drops its first and last character when it starts with a
     * quote, so ' "Open Sans" ' becomes Open Sans; the last character is removed without checking
     * that it is a quote.
     */
    private static void trimFontNames(String[] fonts) {
        for (int i = 0; i < fonts.length; i++) {
            String font = fonts[i].trim();
            if (font.startsWith("\"")) {
                font = font.substring(1, font.length() - 1);
            } else if (font.startsWith("'")) {
                font = font.substring(1, font.length() - 1);
            }
            fonts[i] = font;
        }
    }

    /**
     * Reads one outline font from the children of a defs node into a single record: font-face
     * supplies family name and units-per-em, and glyph and missing-glyph elements supply outlines
     * keyed by unicode and by id. With several font-face children the last family name wins, and
     * every glyph goes into the same record.
     */
    void loadFontFaces(SvgNode defsNode) {
        FontRecord record = new FontRecord();
        Iterator childIterator = defsNode.children.iterator();
        try {
            while (childIterator.hasNext()) {
                // Children are stored as entries whose values are the child nodes.
                SvgNode n = (SvgNode) ((AttributeEntry) childIterator.next()).getValue();
                if ("font-face".equals(n.name)) {
                    if (n.getAttributes().containsKey("font-family")) {
                        record.setFamilyName(n.getAttributes().get_Item("font-family").toString());
                    }
                    if (n.getAttributes().containsKey("units-per-em")) {
                        record.setUnitsPerEm(n.getAttributes().get_Item("units-per-em").toString());
                    }
                }

                if ("glyph".equals(n.name) || "missing-glyph".equals(n.name)) {
                    String u = StringExtensions.EMPTY;
                    String d = StringExtensions.EMPTY;
                    if (n.getAttributes().containsKey("unicode")) {
                        u = n.getAttributes().get_Item("unicode").toString();
                    }
                    if (n.getAttributes().containsKey("d")) {
                        d = n.getAttributes().get_Item("d").toString();
                    }

                    if (n.getAttributes().containsKey("id")) {
                        String id = n.getAttributes().get_Item("id").toString();

                        // The first outline for each id is kept; empty ids are skipped.
                        if (!StringExtensions.isNullOrEmpty(id) && !record.glyphsById.containsKey(id)) {
                            record.glyphsById.addItem(id, d);
                        }
                    }

                    // missing-glyph elements are stored under their element name, replacing any
                    // unicode attribute they carry.
                    if ("missing-glyph".equals(n.name)) {
                        u = "missing-glyph";
                    }

                    // Glyphs without a unicode value are reachable only by id, through
                    // addTextPath.
                    if (!StringExtensions.isNullOrEmpty(u) && !record.glyphsByUnicode.containsKey(u)) {
                        record.glyphsByUnicode.addItem(u, d);
                    }
                }
            }
        } finally {
            if (TypeHelper.is(childIterator, Disposable.class)) {
                ((Disposable) childIterator).dispose();
            }
        }

        // A record without a family name is discarded, since nothing could look it up.
        if (!StringExtensions.isNullOrEmpty(record.getFamilyName())) {
            fontFaces.addItem(record.getFamilyName(), record);
        }
    }

    /**
     * Maps a style's paintMode to the byte passed to the text element: 0 gives 3, 1 gives 1, 2
     * gives 2, and any other value gives 1.
     */
    static byte mapStrokeCap(int mode) {
        int strokeMode = 1;
        switch (mode) {
            case 0:
                strokeMode = 3;
                break;
            case 1:
                strokeMode = 1;
                break;
            case 2:
                strokeMode = 2;
                break;
            default:
                break;
        }

        return (byte) strokeMode;
    }
}
