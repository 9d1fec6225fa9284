/*
 * Renders SVG text nodes and use nodes onto a Canvas, either as glyph runs in a system or embedded
 * font, or as separate path elements built from glyph outlines. Styles come from parseTextStyle,
 * run first on the parent node and then layered on for the node itself, and font names pass
 * through resolveFontFamily, which can download @font-face sources into embeddedFontData. The pen
 * fields penX and penY are shared between calls: readTextPosition or renderText sets them,
 * applyTextAnchor shifts them, and each drawn run advances penX so the next run starts where the
 * last one ended. SVG fonts registered by loadFontFaces live in loadedFonts and are drawn glyph by
 * glyph through drawGlyphs and drawGlyph, which hand the generated path nodes to the
 * SvgElementRenderer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svg;

import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.css5.CssCharacterInfo;
import com.belvovio.signature.internal.c.a.pd.internal.css5.CssDeclaration;
import com.belvovio.signature.internal.c.a.pd.internal.css5.CssRule;
import com.belvovio.signature.internal.external.engine.pd.internal.svgdom.SvgNode;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FontFamily;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GdiFont;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.WrapperCache;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitTest;
import com.belvovio.signature.internal.c.a.pd.internal.font4.CmapWriter;
import com.belvovio.signature.internal.c.a.pd.internal.font4.FontTableSource;
import com.belvovio.signature.internal.c.a.pd.internal.font4.SystemFontMapper;
import com.belvovio.signature.internal.c.a.pd.internal.font4.WoffConverter;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.GeometryConverter;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.PaintConverter;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrawingFont;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.foundation.rendering.GlyphRun;
import com.belvovio.signature.internal.foundation.rendering.PathData;
import com.belvovio.signature.internal.c.a.pd.internal.loading.LoadOptions;
import com.belvovio.signature.internal.c.a.pd.internal.resources4.ResourceLoader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Uri;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.responses.ResponseBase;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Group2;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Match2;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Regex2;
import com.belvovio.signature.internal.c.a.pd.internal.text7.DefaultSymbolFont;
import com.belvovio.signature.internal.c.a.pd.internal.text7.DefaultTextFont;
import com.belvovio.signature.internal.c.a.pd.internal.text7.FallbackSymbolFont;
import com.belvovio.signature.internal.c.a.pd.internal.text7.Glyph;
import com.belvovio.signature.internal.c.a.pd.internal.text7.SymbolFontBase;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * SVG Text renderer.
 * The primary responsibility for the text rendering is to handle properly the possible transformations.
 *
 * @see SvgElementRenderer
 */
class SvgTextRenderer {

    // <editor-fold desc="Constants">
    /**
     * Small-caps font scale.
     */
    private static final float smallCapsScale = 1.3f;

    /**
     * Times-Roman font name.
     */
    private static final String timesRomanFont = "Times-Roman";

    /**
     * Font units to points scale transformation
     */
    private static final float fontUnitScale = 0.01f;
    // </editor-fold>

    // <editor-fold desc="Private Fields">

    /**
     * Text glyph size scale.
     */
    private static float glyphSizeScale = 0.8f;

    /**
     * Fallback fonts names
     */
    private String[] fallbackFontNames = {"ArialCustom"};

    /**
     * Standard line spacing factor.
     */
    private static final float lineHeightRatio = 1.55f;

    /**
     * Default font size.
     */
    private float defaultFontSize = 10;

    /**
     * Default font family.
     */
    private String defaultFontFamily = "Arial";

    /**
     * Font shorthand pattern.
     */
    private Regex2 fontShorthandPattern = new Regex2("\\s*(normal|italic|oblique)?\\s*(normal|small\\-caps)?" +
            "\\s*(normal|bold|100|200|300|400|500|600|700|800|900)?\\s*(\\d+(px|%|pt|em|mm|in|cm)?)?" +
            "\\s*(/+\\d+(px|%|pt|em|mm|in|cm)?)?\\s*([^,]*\\s*,*)*;?", 74);

    /**
     * Embedded fonts data by font family aliases.
     */
    private final Map<String, byte[]> embeddedFontData = new HashMap<String, byte[]>();

    /**
     * Font resource loader.
     */
    private ResourceLoader fontLoader;

    /**
     * SVG base URI.
     */
    private Uri baseUri;

    /**
     * Horizontal offset added to each glyph that renderUseElement draws; it grows by 0.7 times the
     * font size per drawn use node and is only reset through setUseOffsetX.
     */
    private float useOffsetX = 0;

    /**
     * Current pen x position shared by all render methods; rendering a run adds its width, so
     * consecutive runs line up without each node carrying its own x.
     */
    private float penX = 0;

    /**
     * Current pen y position; unlike penX it is not advanced by drawing, only set by
     * readTextPosition and renderText.
     */
    private float penY = 0;

    /**
     * Gets the use offset x.
     *
     * @return The use offset X.
     */
    public float getUseOffsetX() {
        // The value accumulates across renderUseElement calls, so a caller reads it to know how
        // far use-based glyphs have advanced.
        return this.useOffsetX;
    }

    /**
     * Sets the use offset x.
     *
     * @param value The use offset X.
     */
    public void setUseOffsetX(float value) {
        // Callers set this to zero before a new sequence of use nodes; otherwise the next glyph
        // continues from the previous sequence's offset.
        this.useOffsetX = value;
    }

    /**
     * SVG fonts by family name: each entry's style field holds the units-per-em as text and
     * kerningPairs maps a character string (or "missing-glyph") to its path data. Filled by
     * loadFontFaces, by the rotate branch of renderTextWithFallback and by renderWithCustomFont; a
     * later font with the same name replaces the earlier one.
     */
    private final Map<String, DefaultTextFont> loadedFonts = new HashMap<String, DefaultTextFont>();

    /**
     * Maps a glyph id, as referenced by a use node's xlink:href without the leading '#', to the
     * glyphCache key of a loaded font.
     */
    private final Map<String, String> fontAliases = new HashMap<String, String>();

    /**
     * Gets the font aliases.
     *
     * @return The font aliases.
     */
    public Map<String, String> getFontAliases() {
        // Returns the live map rather than a copy, so callers register aliases by adding to it
        // before renderUseElement runs.
        return fontAliases;
    }

    /**
     * Converts attribute lengths such as x, dy, font-size and textLength into user units.
     */
    private LengthResolver lengthResolver;

    /**
     * Parses transform attribute text; its result is turned into a Matrix2 by GeometryConverter.
     */
    private TransformParser transformParser;

    /**
     * Receives the path and rect nodes this class synthesizes, and supplies the style applier used
     * for color parsing.
     */
    private SvgElementRenderer painter;

    private LazyStyle fontResources;

    /**
     * Creates the new instance of the TextRenderer
     *
     * @param painter The element painter.
     */
    SvgTextRenderer(SvgElementRenderer painter, LengthResolver lengthResolver, TransformParser transformParser, ResourceLoader fontLoader, LazyStyle fontResources, Uri baseUri) {
        // Only stores the collaborators; no font is loaded and the pen starts at zero until a
        // position is read.
        this.lengthResolver = lengthResolver;
        this.transformParser = transformParser;
        this.painter = painter;
        this.fontLoader = fontLoader;
        this.baseUri = baseUri;
        this.fontResources = fontResources;
    }

    /**
     * Renders the SVG text element onto the canvas.
     *
     * @param textElement     The SVG text element.
     * @param canvas          The canvas.
     * @param viewPortContext The initial viewport context.
     */
    void renderTextWithFallback(SvgNode textElement, Canvas canvas, SizeF2 viewPortContext) {

        // Any RuntimeException inside this block is swallowed, so a failing node is skipped and
        // the pen stays wherever it was when the error occurred.
        try {
            // The parent's style is computed first and then passed as the default, so the node's
            // own attributes overwrite the parent's on the same TextStyle object.
            TextStyle textStyle = parseTextStyle(textElement, parseTextStyle(textElement.parent, null, viewPortContext.duplicate()), viewPortContext.duplicate());

            // check if we need to change start offset by anchor
            applyTextAnchor(textElement, textStyle);

            // A rotate attribute with a built-in family switches to drawing each character as a
            // path, since drawGlyph can insert a rotate() into each glyph's transform while a
            // glyph run has no per-character rotation here.
            if (textElement.attributes.containsKey("rotate") && DefaultSymbolFont.SUPPORTED_FAMILIES.contains(textStyle.fontFamily)) {

                // The built-in glyph set for a family is converted once and then reused from
                // loadedFonts on later nodes.
                if (!loadedFonts.containsKey(textStyle.fontFamily)) {
                    DefaultTextFont loadedFont = new DefaultTextFont();
                    DefaultSymbolFont defaultSymbolFont = new DefaultSymbolFont();
                    Map<String, Glyph> requiredFont = new HashMap<String, Glyph>();
                    // Only these three family strings select a glyph table; any other member of
                    // SUPPORTED_FAMILIES ends rendering of the node with nothing drawn.
                    if ("Arial".equals(textStyle.fontFamily)) {
                        requiredFont = defaultSymbolFont.getArialGlyphs();
                    } else if ("Times".equals(textStyle.fontFamily)) {
                        requiredFont = defaultSymbolFont.getTimesGlyphs();
                    } else if ("Curier".equals(textStyle.fontFamily)) {
                        requiredFont = defaultSymbolFont.getCourierGlyphs();
                    } else {
                        // unsupported
                        return;
                    }
                    loadedFont.name = textStyle.fontFamily;
                    // The built-in font's units-per-em is stored as text in style, because
                    // drawGlyphs parses it back to compute the glyph scale.
                    loadedFont.style = FloatUtil.toString(defaultSymbolFont.unitsPerEm);
                    for (Map.Entry<String, Glyph> rec : requiredFont.entrySet()) {
                        // Keeps the first path for a key; later entries with the same character do
                        // not replace it.
                        if (!loadedFont.kerningPairs.containsKey(rec.getKey().toString())) {
                            loadedFont.kerningPairs.put(rec.getKey(), rec.getValue().pathData);
                        }
                    }
                    loadedFonts.put(textStyle.fontFamily, loadedFont);
                }
                // The node's own pen fields are passed, so drawGlyphs advances penX as it draws.
                drawGlyphs(textElement, canvas, viewPortContext.duplicate(), textStyle.fontFamily, textStyle, penX, penY);
                return;
            }

            boolean fontFound = false;
            // Looks for a loaded SVG font named in the node's font-family list; with several
            // matches the one found first in HashMap iteration order is used, and that order is
            // not fixed.
            for (Map.Entry<String, DefaultTextFont> rec : loadedFonts.entrySet()) {
                String tmpFont = rec.getKey().toString();
                if (textElement.attributes.containsKey("font-family")) {
                    // The attribute is split on commas and compared entry by entry to the loaded
                    // font name, so an entry such as " Foo" with a leading space matches only a
                    // font stored with that exact name.
                    LinkedList<String> fontList = new LinkedList<String>(Arrays.asList(StringHelper.split(textElement.attributes.get("font-family"), new String[]{","}, 1)));
                    if (fontList.contains(tmpFont)) {
                        drawGlyphs(textElement, canvas, viewPortContext.duplicate(), tmpFont, textStyle, penX, penY);
                        fontFound = true;
                        break;
                    }
                }
            }
            if (!fontFound) {
                // Leading and trailing whitespace is trimmed before drawing and measuring, so the
                // pen advance matches the text actually drawn.
                String text = StringHelper.trim(textElement.text);
                float posX = penX;
                float posY = penY;
                // check if we need to apply parent text color
                if (textElement.parent.attributes.containsKey("fill")) {
                    // The parent's fill is applied first and the node's own fill afterwards, so
                    // the node's color wins when both exist; both go into strokeBrush, which the
                    // glyph run uses as its first paint.
                    painter.getStyleApplier().parseColor(textElement.parent.attributes.get("fill")).applyTo(textStyle.strokeBrush);
                }
                // check if we need to apply text color
                if (textElement.attributes.containsKey("fill")) {
                    painter.getStyleApplier().parseColor(textElement.attributes.get("fill")).applyTo(textStyle.strokeBrush);
                }
                // check if we need to switch to small-caps
                if (textElement.parent.attributes.containsKey("font-variant")) {
                    {
                        // Small caps are approximated by upper-casing the text and shrinking the
                        // font: for size 12, 12 / 1.3 = 9.23 rounds to 9.
                        if (StringHelper.equalsIgnoreCase(textElement.parent.attributes.get("font-variant"), "small-caps")) {
                            text = StringHelper.toUpper(text);
                            textStyle.fontSize = (MathHelper.round(textStyle.fontSize / smallCapsScale));
                        }
                    }
                }
                // check neighbor letters spacing
                if (textElement.parent.attributes.containsKey("textLength")) {
                    // textLength is read from the parent node and resolved against this node; it
                    // only takes effect when it is wider than the natural text width.
                    float desiredWidth = lengthResolver.resolveLength(textElement.parent.attributes.get("textLength"), "textLength", textElement);
                    float width = measureText(text, textStyle);
                    if (desiredWidth > width) {
                        // The whole textLength is stored, and createTextRun spreads the extra width
                        // over the gaps between characters. createTextRun applies letterSpacing
                        // only to texts longer than one character.
                        textStyle.letterSpacing = desiredWidth;
                    }
                }

                //Skip drawing chars for some custom fonts
                for (String name : fallbackFontNames) {
                    if (StringHelper.equalsIgnoreCase(textStyle.fontFamily, name)) {
                        drawTextAsPaths(textElement, canvas, text, posX, posY, textStyle, viewPortContext.duplicate());
                        return;
                    }
                }

                GlyphRun textRun = createTextRun(textStyle, text, posX, posY);
                // Starting from the identity matrix means the only transform on the run is the one
                // applied below, if any.
                textRun.setMatrix(new Matrix2(1, 0, 0, 1, 0, 0));

                String transform = StringHelper.EMPTY;
                if (textElement.attributes.containsKey("transform")) {
                    transform = textElement.attributes.get("transform");
                }
                // The node's own transform takes precedence; the parent's is used only when the
                // node has none or an empty one.
                if (StringHelper.isNullOrEmpty(transform) && textElement.getParent().attributes.containsKey("transform")) {
                    transform = textElement.getParent().attributes.get("transform");
                }
                if (!StringHelper.isNullOrEmpty(transform)) {
                    Matrix2 matrix = GeometryConverter.toMatrix(transformParser.parseTransform(transform, viewPortContext.duplicate()));

                    // The matrix goes onto the run's own canvas, so it affects only this run and
                    // not siblings already added to the target canvas.
                    textRun.getCanvas().applyTransform(matrix, 1);
                }
                canvas.addChild(textRun);
                // Advances by the measured width of the final text, after small-caps changes, so a
                // following run starts right after this one.
                penX += measureText(text, textStyle);
            }
        } catch (RuntimeException rrex) {
            // rendering errors are ignored
        }
    }

    /**
     * Draws the trimmed text of a node one glyph at a time from the SVG font stored under key,
     * starting at (posX, posY), and advances both a local x and the shared penX by the same
     * per-character amount. Glyphs are placed by drawGlyph; characters missing from the font use
     * the font's "missing-glyph" path when it has one, and otherwise leave a gap of their advance
     * width. Afterwards a thin rect is rendered for the decoration flags set from text-decoration.
     */
    void drawGlyphs(SvgNode textElement, Canvas canvas, SizeF2 viewPortContext, String key, TextStyle gdiTextStyle, float posX, float posY) {
        String text = StringHelper.trim(textElement.text);
        float startX = posX;
        float glyphX = startX;
        float glyphY = posY;
        DefaultTextFont defaultFont = loadedFonts.get(key);

        for (int j = 0; j < text.length(); j++) {
            char c = text.charAt(j);
            // charAscent is computed but not read further in this method.
            float charAscent = gdiTextStyle.fontSize;
            // A space advances half the font size here, e.g. 10 units at size 20, instead of going
            // through the bitmap measurement.
            float charAdvance = c != ' ' ? measureCharWidth(c, gdiTextStyle) : gdiTextStyle.fontSize / 2.0f;
            float kx = 1.0f;
            // kx scales font units to the requested size: with font size 20 and units-per-em 1000
            // it is 20 / 1000 = 0.02; with no units-per-em stored the glyphs keep scale 1.
            if (!StringHelper.isNullOrEmpty(defaultFont.style)) {
                kx = gdiTextStyle.fontSize / TypeConverter.toFloat(ValueConverter.parseDouble(defaultFont.style), 15);
            }
            if (defaultFont.kerningPairs.containsKey(CharUtil.toString(c))) {
                drawGlyph(textElement, defaultFont.kerningPairs.get(CharUtil.toString(c)).toString(), kx, glyphX, glyphY, canvas, viewPortContext.duplicate(), true);
            } else if (defaultFont.kerningPairs.containsKey("missing-glyph")) {
                // Characters absent from the font use the "missing-glyph" entry, when the font has
                // one.
                Object oldGlyph = defaultFont.kerningPairs.get("missing-glyph");
                drawGlyph(textElement, oldGlyph.toString(), kx, glyphX, glyphY, canvas, viewPortContext.duplicate(), true);
            }
            // The advance comes from the rasterized width of the character, not from the SVG
            // font's own advance values.
            glyphX += charAdvance;
            penX += charAdvance;
        }

        // Draw text decoration line
        if (gdiTextStyle.hidden || gdiTextStyle.outlined || gdiTextStyle.shadowed) {
            SvgNode lineNode = new SvgNode("rect", new HashMap<String, String>(), null);
            lineNode.attributes.put("stroke", "none");
            if (textElement.attributes.containsKey("fill")) {
                // The line takes the node's fill so it matches the glyph color; without a fill it
                // is invisible.
                lineNode.attributes.put("fill", textElement.attributes.get("fill"));
            } else {
                lineNode.attributes.put("fill", "none");
            }
            lineNode.attributes.put("x", FloatUtil.toString(startX));
            if (gdiTextStyle.hidden) {
                // For font size 20 the line is placed at posY + 2 for hidden, posY - 16 for
                // outlined and posY - 6.67 for shadowed, each 20 / 14 = 1.43 units tall.
                lineNode.attributes.put("y", FloatUtil.toString(posY + gdiTextStyle.fontSize / 10));
            } else if (gdiTextStyle.outlined) {
                lineNode.attributes.put("y", FloatUtil.toString(posY - gdiTextStyle.fontSize * 0.8f));
            } else if (gdiTextStyle.shadowed) {
                lineNode.attributes.put("y", FloatUtil.toString(posY - gdiTextStyle.fontSize / 3));
            }
            // The width is the distance penX moved during this call when the caller passed penX as
            // posX, which renderTextWithFallback and renderText do.
            lineNode.attributes.put("width", FloatUtil.toString(penX - startX));
            lineNode.attributes.put("height", FloatUtil.toString(gdiTextStyle.fontSize / 14));

            // Copying the node's transform keeps the decoration line aligned with glyphs that
            // drawGlyph transformed the same way.
            if (textElement.attributes.containsKey("transform")) {
                lineNode.attributes.put("transform", textElement.attributes.get("transform"));
            }
            painter.renderSimpleElement(lineNode, canvas, viewPortContext.duplicate(), true);
        }
    }

    /**
     * Builds a GlyphRun for text at (posX, posY) in either an embedded font or a system font,
     * measures it for the run's size, and optionally attaches per-character advances.
     * letterSpacing, which callers fill from textLength, stretches the text to that total width;
     * otherwise wordSpacing, which parseTextStyle fills from the letter-spacing attribute, adds a
     * fixed amount to every character's advance.
     */
    private GlyphRun createTextRun(TextStyle svgTextStyle, String text, float posX, float posY) {
        DrawingFont textStyle = null;
        int options = 0;
        // Option bits passed to the font: 2 for the underlined flag, which parseTextStyle sets for
        // italic, and 1 for the strikethrough flag, which it sets for bold weights.
        if (svgTextStyle.underlined) {
            options |= 2;
        }
        if (svgTextStyle.strikethrough) {
            options |= 1;
        }
        // A family downloaded by resolveFontFamily is loaded from its raw bytes, which takes
        // precedence over any installed font of the same name.
        if (embeddedFontData.containsKey(svgTextStyle.fontFamily)) {
            FontTableSource source = new FontTableSource(TypeConverter.cast(embeddedFontData.get(svgTextStyle.fontFamily), byte[].class));
            CmapWriter kx = new CmapWriter();

            textStyle = new DrawingFont(svgTextStyle.fontSize, options, kx.loadFont(source, svgTextStyle.fontFamily));
        } else {
            textStyle = createFont(svgTextStyle, options);
        }

        SizeF2 size = textStyle.measure(text).getSize();

        // strokeBrush, which holds the fill color, becomes the first paint and fillBrush, which
        // holds the stroke color, the second.
        GlyphRun textToRun = new GlyphRun(textStyle, PaintConverter.toPaint(svgTextStyle.strokeBrush.toColor()), PaintConverter.toPaint(svgTextStyle.fillBrush.toColor()), new FloatPoint(posX, posY), text, size.duplicate(), 0);

        if (!FloatUtil.areEqual(svgTextStyle.letterSpacing, 0) && (text.length() > 1)) // Standard stretching.
        {
            float naturalWidth = textStyle.measure(text).getWidth();
            if (!FloatUtil.areEqual(svgTextStyle.letterSpacing, naturalWidth)) {
                // The gap between the natural and target widths is spread over the character gaps:
                // natural width 40, target 52 and 5 characters give (40 - 52) / 4 = -3, so each
                // advance grows by 3.
                float xPadding = (naturalWidth - svgTextStyle.letterSpacing) / (text.length() - 1);
                PathData.Builder pathBuilder = new PathData.Builder();
                // The adjusted advance is added for every character, including the last, so the
                // total extent is one gap wider than the target.
                for (int k = 0; k < text.length(); k++) {
                    char letter = text.charAt(k);
                    float letterWidth = textStyle.getMetrics().getCharAdvance(letter, textStyle.getFontSize());
                    pathBuilder.addPoint(null, letterWidth - xPadding, 0, 0);
                }
                textToRun.setPathData(pathBuilder.build());
            }
        } else if (!FloatUtil.areEqual(svgTextStyle.wordSpacing, 0) && (text.length() > 1)) {
            PathData.Builder pathBuilder = new PathData.Builder();
            for (int k = 0; k < text.length(); k++) {
                char letter = text.charAt(k);
                // Every character, not only spaces, gets the extra spacing added to its advance.
                float letterWidth = textStyle.getMetrics().getCharAdvance(letter, textStyle.getFontSize()) + svgTextStyle.wordSpacing;

                pathBuilder.addPoint(null, letterWidth, 0, 0);
            }
            textToRun.setPathData(pathBuilder.build());
        }

        return textToRun;
    }

    /**
     * Creates the font object.
     *
     * @param gdiTextStyle The GDI text style.
     * @param options      The text style options.
     * @return The font object.
     */
    private static DrawingFont createFont(TextStyle gdiTextStyle, int options) {
        // The shared mapper turns a family name and size into a drawing font; measureText handles
        // the case where no font comes back.
        SystemFontMapper fontMapper = SystemFontMapper.getInstance();
        return fontMapper.createFont(gdiTextStyle.fontFamily, gdiTextStyle.fontSize, options);
    }

    /**
     * Renders the SVG text element onto the canvas.
     *
     * @param textElement     The SVG text element.
     * @param canvas          The canvas.
     * @param viewPortContext The initial viewport context.
     */
    void renderText(SvgNode textElement, Canvas canvas, SizeF2 viewPortContext) {
        // Any RuntimeException ends rendering of this node silently, leaving the pen wherever it
        // had moved.
        try {
            TextStyle textStyle = parseTextStyle(textElement, parseTextStyle(textElement.parent, null, viewPortContext.duplicate()), viewPortContext.duplicate());
            GlyphRun textRun;
            String text = StringHelper.trim(textElement.text);
            // Unlike renderTextWithFallback, the pen is taken from the parent node here: x and y
            // replace the pen position and dx and dy are added to it, so a parent with only dx
            // keeps moving the pen forward.
            if (textElement.parent.attributes.containsKey("x")) {
                penX = lengthResolver.resolveLength(textElement.parent.attributes.get("x"), "x", textElement);
            }
            if (textElement.parent.attributes.containsKey("dx")) {
                penX += lengthResolver.resolveLength(textElement.parent.attributes.get("dx"), "dx", textElement);
            }
            if (textElement.parent.attributes.containsKey("y")) {
                penY = lengthResolver.resolveLength(textElement.parent.attributes.get("y"), "y", textElement);
            }
            if (textElement.parent.attributes.containsKey("dy")) {
                penY += lengthResolver.resolveLength(textElement.parent.attributes.get("dy"), "dy", textElement);
            }

            // check if we need to change start offset by anchor
            applyTextAnchor(textElement, textStyle);
            float posX = penX;
            float posY = penY;
            boolean fontFound = false;
            // A loaded SVG font listed in the node's font-family wins over system fonts; with
            // several matches the first in HashMap iteration order is used.
            for (Map.Entry<String, DefaultTextFont> rec : loadedFonts.entrySet()) {
                String tmpFont = rec.getKey().toString();
                if (textElement.attributes.containsKey("font-family")) {
                    LinkedList<String> fontList = new LinkedList<String>(Arrays.asList(StringHelper.split(textElement.attributes.get("font-family"), new String[]{","}, 1)));
                    if (fontList.contains(tmpFont)) {
                        drawGlyphs(textElement, canvas, viewPortContext.duplicate(), tmpFont, textStyle, penX, penY);
                        fontFound = true;
                        break;
                    }
                }
            }
            if (!fontFound) {
                // check if we need to switch to small-caps
                if (textElement.parent.attributes.containsKey("font-variant")) {
                    if (StringHelper.equalsIgnoreCase(textElement.parent.attributes.get("font-variant"), "small-caps")) {
                        text = StringHelper.toUpper(text);
                        textStyle.fontSize = (MathHelper.round(textStyle.fontSize / smallCapsScale));
                    }
                }
                // check if we need to apply letterSpacing
                if (textElement.parent.attributes.containsKey("textLength")) {
                    // Here textLength is applied unconditionally, so a target shorter than the
                    // text makes createTextRun shrink the character advances.
                    textStyle.letterSpacing = lengthResolver.resolveLength(textElement.parent.attributes.get("textLength"), "textLength", textElement);
                }
                textRun = createTextRun(textStyle, text, posX, posY);

                // Only the parent's transform is applied; the run is wrapped in its own Canvas so
                // the transform affects this run alone.
                if (textElement.getParent().attributes.containsKey("transform")) {
                    Canvas tmpCanvas = new Canvas();
                    tmpCanvas.addChild(textRun);
                    tmpCanvas.setTransform(GeometryConverter.toMatrix(transformParser.parseTransform(textElement.getParent().attributes.get("transform"), viewPortContext.duplicate())));
                    canvas.addChild((ApsNode) tmpCanvas);
                } else {
                    canvas.addChild(textRun);
                }

                // Advances the shared pen by the measured width so the next node continues from
                // here.
                penX += measureText(text, textStyle);
            }

        } catch (RuntimeException rrex) {
            // rendering errors are ignored
        }
    }

    /**
     * Applies the text anchor.
     *
     * @param textElement The SVG text element.
     * @param textStyle   The text style.
     */
    private void applyTextAnchor(SvgNode textElement, TextStyle textStyle) {
        // Only the parent's text-anchor is read, and the style is the one before any small-caps
        // change; for a measured width of 60, middle moves the pen back 30 and end moves it back
        // 60.
        if (textElement.parent.attributes.containsKey("text-anchor")) {
            if ("middle".equals(textElement.parent.attributes.get("text-anchor"))) {
                float width = measureText(StringHelper.trim(textElement.text), textStyle);
                penX -= width / 2;
            }
            if ("end".equals(textElement.parent.attributes.get("text-anchor"))) {
                float width = measureText(StringHelper.trim(textElement.text), textStyle);
                penX -= width;
            }
        }
    }

    /**
     * Measures the text.
     *
     * @param text      The text.
     * @param textStyle The text style.
     * @return The width of the specified text.
     */
    private static float measureText(String text, TextStyle textStyle) {
        // Measures with a plain font, without the underline and strikethrough options, so
        // decorations never change widths.
        try {
            DrawingFont textStyleObj = createFont(textStyle, 0);
            // If no font is found for the family, Arial at the same size is used instead of
            // failing.
            if (textStyleObj == null) {
                SystemFontMapper fontMapper = SystemFontMapper.getInstance();
                textStyleObj = fontMapper.createFont("Arial", textStyle.fontSize, 0);
            }

            // Any RuntimeException from font creation or measuring yields a width of 0, so the pen
            // then does not advance.
            return textStyleObj.measure(text).getWidth();
        } catch (RuntimeException ex) {
            // measuring errors yield zero width
        }
        return 0;
    }


    /**
     * Renders the node with the built-in fallback outlines registered under "CustomArial",
     * changing the family on the passed style itself, so the caller's TextStyle is left with that
     * family.
     */
    private void renderWithCustomFont(SvgNode textElement, Canvas canvas, SizeF2 viewPortContext, TextStyle textStyle, float posX, float posY) {
        String tmpFont = "CustomArial";
        textStyle.fontFamily = tmpFont;
        if (!loadedFonts.containsKey(tmpFont)) {
            DefaultTextFont loadedFont = new DefaultTextFont();
            FallbackSymbolFont fallbackFont = new FallbackSymbolFont();
            loadedFont.name = tmpFont;
            loadedFont.style = FloatUtil.toString(fallbackFont.unitsPerEm);

            // Null glyph entries are skipped and glyphs are keyed by their unicode value; the
            // first glyph for a given value is kept.
            for (Map.Entry<String, Glyph> rec : fallbackFont.glyphs.entrySet()) {
                if (rec.getValue() != null) {
                    Glyph item = rec.getValue();
                    if (!loadedFont.kerningPairs.containsKey(item.unicode)) {
                        loadedFont.kerningPairs.put(item.unicode, item.pathData);
                    }
                }
            }
            loadedFonts.put(loadedFont.name, loadedFont);
        }
        drawGlyphs(textElement, canvas, viewPortContext.duplicate(), tmpFont, textStyle, posX, posY);
    }

    /**
     * Sets the shared pen from the node's own x and y, resolved against the given viewport, and
     * adds dx and dy. A missing x or y resets that coordinate to 0, so the pen never carries over
     * from a previous text node.
     */
    void readTextPosition(SvgNode textElement, SizeF2 viewPortContext) {
        if (textElement.attributes.containsKey("x")) {
            penX = lengthResolver.resolveLengthIn(textElement.attributes.get("x"), "x", textElement, viewPortContext.duplicate());
        } else {
            penX = 0;
        }
        if (textElement.attributes.containsKey("dx")) {
            penX += lengthResolver.resolveLengthIn(textElement.attributes.get("dx"), "dx", textElement, viewPortContext.duplicate());
        }
        if (textElement.attributes.containsKey("y")) {
            penY = lengthResolver.resolveLengthIn(textElement.attributes.get("y"), "y", textElement, viewPortContext.duplicate());
        } else {
            penY = 0;
        }
        if (textElement.attributes.containsKey("dy")) {
            penY += lengthResolver.resolveLengthIn(textElement.attributes.get("dy"), "dy", textElement, viewPortContext.duplicate());
        }
    }

    /**
     * Measures the character width using GDI+.
     *
     * @param c         The character.
     * @param textStyle The text style.
     * @return The character width.
     */
    private float measureCharWidth(char c, TextStyle textStyle) {
        // Estimates a character's width by drawing it into an off-screen bitmap and finding the
        // rightmost non-white column. A space is returned as the full font size without drawing;
        // any RuntimeException gives 0.
        try {
            if (c == ' ') {
                return textStyle.fontSize;
            }

            // A square bitmap of twice the font size leaves room for wide glyphs: size 12 gives 24
            // by 24 pixels.
            float bitmapWidth = textStyle.fontSize * 2;
            float bitmapHeight = bitmapWidth;
            // Create a bitmap and draw the letter on it
            Rectangle2 bitmapRect = new Rectangle2(0, 0, bitmapWidth, bitmapHeight);
            Bitmap2 textImage = new Bitmap2(TypeConverter.toInt(Double.valueOf(MathHelper.ceiling(bitmapWidth)), 14),  // width
                    TypeConverter.toInt(Double.valueOf(MathHelper.ceiling(bitmapHeight)), 14),  // height
                    137224); // 24 bits per pixel RGB

            GraphicsContext graphics = GraphicsContext.fromBitmap(textImage);
            graphics.fillImage(WrapperCache.getDefaultPaint(), bitmapRect.getBounds());
            // The character is drawn at 0.8 times the font size, so the measured width corresponds
            // to that smaller size, e.g. 9.6 for size 12.
            graphics.drawText(CharUtil.toString(c),
                    new GdiFont(textStyle.fontFamily, textStyle.fontSize * glyphSizeScale),
                    WrapperCache.getDefaultBrush(),
                    new FloatPoint(0, 0));
            graphics.fillPointTo(textImage, 0, 0);

            // Scan columns from the right for the first non-white pixel
            for (int x = TypeConverter.toInt(MathHelper.ceiling(bitmapWidth - 1), 14); x >= 0; x--) {
                for (int y = TypeConverter.toInt(MathHelper.ceiling(bitmapHeight - 1), 14); y >= 0; y--) {
                    Color3 color = textImage.getPixel(x, y).toColor();
                    if (TypeConverter.toInt(color.getRed(), 6) < 255 || TypeConverter.toInt(color.getGreen(), 6) < 255 || TypeConverter.toInt(color.getBlue(), 6) < 255) {
                        return TypeConverter.toFloat(x, 9);
                    }
                }
            }
            // A blank bitmap, such as for a character with no visible ink, returns the full bitmap
            // width.
            return bitmapWidth;
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    /**
     * Renders one glyph outline as a synthesized path node. Its transform is the node's own
     * transform followed by translate(dx,dy), the node's rotate value if present, and
     * scale(kx,-kx) when reversed or scale(kx,kx) otherwise. For dx 10, dy 30 and kx 0.02 with
     * reversed set this gives " translate(10,30) scale(0.02,-0.02)". The negative y scale mirrors
     * outlines whose y axis points up, as SVG font glyphs do.
     */
    private void drawGlyph(SvgNode textElement, String path, float kx, float dx, float dy, Canvas canvas, SizeF2 viewPortContext, boolean reversed) {
        Map<String, String> attributes = new HashMap<String, String>();
        attributes.put("d", path);
        String transform = StringHelper.EMPTY;
        if (textElement.attributes.containsKey("transform")) {
            transform = StringHelper.concat(transform, textElement.attributes.get("transform"));
        }
        // Numbers are formatted with the invariant culture so the decimal separator is always a
        // point, which the transform parser needs.
        transform = StringHelper.concat(transform,
                StringHelper.concat(new String[]{
                        " translate(",
                        ValueConverter.format(Float.valueOf(dx), CultureInfo2.getInvariantCulture()),
                        ",",
                        ValueConverter.format(Float.valueOf(dy), CultureInfo2.getInvariantCulture()),
                        ")"}));
        if (textElement.attributes.containsKey("rotate")) {
            transform = StringHelper.concat(transform,
                    StringHelper.concat(new String[]{
                            " rotate(",
                            textElement.attributes.get("rotate"),
                            ")"}));
        }
        transform = StringHelper.concat(transform,
                StringHelper.concat(new String[]{
                        " scale(",
                        ValueConverter.format(Float.valueOf(kx), CultureInfo2.getInvariantCulture()),
                        ","}));
        // The minus sign is inserted between the comma and the second kx, producing "-kx" as the y
        // factor.
        if (reversed) {
            transform = StringHelper.concat(transform, "-");
        }
        // set symbol size
        transform = StringHelper.concat(transform,
                StringHelper.concat(new String[]{
                        ValueConverter.format(Float.valueOf(kx), CultureInfo2.getInvariantCulture()),
                        ")"}));
        // glyph-orientation-horizontal from the parent is resolved as a length and applied as a
        // rotation by the negated angle after the scale.
        if (textElement.parent.attributes.containsKey("glyph-orientation-horizontal")) {
            float angle = lengthResolver.resolveLength(textElement.parent.attributes.get("glyph-orientation-horizontal"), StringHelper.EMPTY, textElement);
            transform = StringHelper.concat(transform, StringHelper.concat(new String[]{" rotate(", FloatUtil.toString(angle * (float) (-1f)), ")"}));
        }
        attributes.put("transform", transform);
        // The node's other attributes, such as fill and stroke, are copied onto the path, but d
        // and transform set above are kept and rotate is left out because it is already part of
        // the transform.
        for (Map.Entry<String, String> rec : textElement.attributes.entrySet()) {
            if (!attributes.containsKey(rec.getKey().toString()) && !"rotate".equals(rec.getKey().toString())) {
                attributes.put(StringHelper.trim(rec.getKey().toString()), StringHelper.trim(rec.getValue().toString()));
            }
        }
        SvgNode element = new SvgNode("path", attributes, null);
        painter.renderElement(element, canvas, viewPortContext.duplicate());
    }

    /**
     * Draws a glyph referenced by a use node: the node's font-family must exactly match a loaded
     * font name and the xlink:href id must be registered in fontAliases. The position comes from
     * the parent's x and y plus useOffsetX, and the scale is the parent's font-size (default 10)
     * divided by the font's units-per-em. Each drawn glyph moves useOffsetX on by 0.7 times the
     * font size, e.g. 14 units at size 20.
     */
    void renderUseElement(SvgNode textElement, Canvas canvas, SizeF2 viewPortContext) {
        try {
            String tmpFont = StringHelper.EMPTY;
            if (textElement.attributes.containsKey("font-family")) {
                tmpFont = textElement.attributes.get("font-family");
            }
            if (loadedFonts.containsKey(tmpFont)) {
                DefaultTextFont loadedFont = loadedFonts.get(tmpFont);
                String gIDN = textElement.attributes.get("xlink:href");
                // An href such as "#g1" becomes "g1", the form used as a key in fontAliases.
                if (StringHelper.startsWith(gIDN, "#")) {
                    gIDN = StringHelper.remove(gIDN, 0, 1);
                }
                if (fontAliases.containsKey(gIDN)) {
                    float tmpFontSize = defaultFontSize;
                    float posX = 0;
                    float posY = 0;
                    if (textElement.getParent().attributes.containsKey("x")) {
                        posX = lengthResolver.resolveLength(textElement.getParent().attributes.get("x"), "x", textElement);
                    }
                    if (textElement.getParent().attributes.containsKey("y")) {
                        posY = lengthResolver.resolveLength(textElement.getParent().attributes.get("y"), "y", textElement);
                    }
                    if (textElement.getParent().attributes.containsKey("font-size")) {
                        tmpFontSize = lengthResolver.resolveLength(textElement.getParent().attributes.get("font-size"), "font-size", textElement);
                    }
                    float kx = tmpFontSize / TypeConverter.toFloat(ValueConverter.parseDouble(loadedFont.style), 15);
                    drawGlyph(textElement, loadedFont.glyphCache.get(fontAliases.get(gIDN)), kx, posX + useOffsetX, posY, canvas, viewPortContext.duplicate(), true);
                    useOffsetX += tmpFontSize * 0.7f;
                }
            }
        } catch (RuntimeException rrex) {
            // rendering errors are ignored
        }
    }

    /**
     * Draw texts as a paths using symbol font glyph set
     *
     * @param textElement     SvgNode
     * @param canvas          Canvas
     * @param text            rendering text string
     * @param posX            initial X point
     * @param posY            initial Y point
     * @param textStyle       text style
     * @param viewPortContext viewport size
     */
    void drawTextAsPaths(SvgNode textElement, Canvas canvas, String text, float posX, float posY, TextStyle textStyle, SizeF2 viewPortContext) {

        // Draws each character with the built-in Arial outlines as a path whose parent is the text
        // node. The transform scales outlines by 0.01 and flips y, rotates by 180 degrees, then
        // translates; characters without an outline get a path with no d. The x offset grows by
        // each character's rasterized width.
        SymbolFontBase defaultSymbolFont = new DefaultSymbolFont();
        ((DefaultSymbolFont) defaultSymbolFont).getArialGlyphs();
        float tmpX = 0;

        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);

            SvgNode symbol = new SvgNode("path", new HashMap<String, String>(), textElement);
            if (defaultSymbolFont.glyphs.containsKey(CharUtil.toString(c))) {
                symbol.attributes.put("d", defaultSymbolFont.glyphs.get(CharUtil.toString(c)).pathData);
            }
            String transform = StringHelper.concat(new String[]{"scale(", FloatUtil.toString(fontUnitScale), ", -1)"});
            transform = StringHelper.concat(transform, " rotate(180)");
            transform = StringHelper.concat(transform, StringHelper.concat(new String[]{" translate(", FloatUtil.toString(posX + tmpX), ",", FloatUtil.toString(posY), ")"}));
            symbol.attributes.put("transform", transform);
            painter.renderElement(symbol, canvas, viewPortContext.duplicate());
            // The rasterized width is added as is to the translate x, which is applied after the
            // scale and rotation in the transform string.
            tmpX += measureCharWidth(c, textStyle);
        }
    }

    /**
     * Calculates the current context text style.
     *
     * @param element          The element.
     * @param defaultTextStyle The default text style.
     * @return The text style.
     */
    TextStyle parseTextStyle(SvgNode element, TextStyle defaultTextStyle, SizeF2 viewPortContext) {
        // Fills a TextStyle from a node's attributes. With a default style it changes and returns
        // that same object, which is how a child's attributes layer on top of the parent's. If
        // anything throws, a fresh default TextStyle is returned and any changes already made to
        // the passed default remain.
        try {
            TextStyle textStyle;
            if (defaultTextStyle == null) {
                textStyle = new TextStyle();
            }
            else {
                textStyle = defaultTextStyle;
            }

            boolean strokeFixed = false;
            // 1. parse top level style
            if (element.attributes.containsKey("style")) {
                StringHelper.split(SvgTextRenderer.normalizeText(element.attributes.get("style")), new String[]{";"}, 1);
            }

            //SPECIAL ATTRIBUTE for baseline-shift support: Now it is used only for subscript and superscript
            if (element.attributes.containsKey("baseline-shift")) {
                if (StringHelper.equalsIgnoreCase(element.attributes.get("baseline-shift"), "sub")) {
                    textStyle.bold = true;
                }
                if (StringHelper.equalsIgnoreCase(element.attributes.get("baseline-shift"), "super")) {
                    textStyle.italic = true;
                }
            }
            // 2. parse style from font attributes
            if (element.attributes.containsKey("font-family") && !strokeFixed) {
                // Single quotes around the family name are trimmed before resolving it, so 'My
                // Font' is looked up as My Font.
                textStyle.fontFamily = resolveFontFamily(
                        StringHelper.trim(
                                element.attributes.get("font-family").toString(), new char[]{'\''}));
            } else if (!strokeFixed && defaultTextStyle == null) {
                // Times-Roman is used only when neither the node nor a parent style gives a
                // family.
                textStyle.fontFamily = timesRomanFont;
            }

            if (element.attributes.containsKey("font-size")) {
                textStyle.fontSize = lengthResolver.resolveLength(element.attributes.get("font-size"), StringHelper.EMPTY, element);
            }
            if (element.attributes.containsKey("font-style")) {
                if (StringHelper.equalsIgnoreCase(element.attributes.get("font-style"), "italic")) {
                    // An italic font-style is recorded in the underlined flag, which createTextRun
                    // turns into option bit 2.
                    textStyle.underlined = true;
                }
            }

            if (element.attributes.containsKey("font-weight")) {
                // Weights bold, bolder and 500 to 900 set the strikethrough flag, which becomes
                // option bit 1 in createTextRun; lighter or numeric values below 500 leave it
                // unchanged.
                if (StringHelper.equalsIgnoreCase(element.attributes.get("font-weight"), "bold")
                        || StringHelper.equalsIgnoreCase(element.attributes.get("font-weight"), "bolder")
                        || StringHelper.equalsIgnoreCase(element.attributes.get("font-weight"), "500")
                        || StringHelper.equalsIgnoreCase(element.attributes.get("font-weight"), "600")
                        || StringHelper.equalsIgnoreCase(element.attributes.get("font-weight"), "700")
                        || StringHelper.equalsIgnoreCase(element.attributes.get("font-weight"), "800")
                        || StringHelper.equalsIgnoreCase(element.attributes.get("font-weight"), "900")) {
                    textStyle.strikethrough = true;
                }
            }

            if (element.attributes.containsKey("letter-spacing")) {
                // letter-spacing lands in wordSpacing, which createTextRun adds to every
                // character's advance.
                textStyle.wordSpacing = lengthResolver.resolveLength(element.attributes.get("letter-spacing"), StringHelper.EMPTY, element);
            }

            boolean stroke = false;
            boolean fill = false;

            if (element.attributes.containsKey("stroke")) {
                if (!"none".equals(element.attributes.get("stroke"))) {
                    stroke = true;
                    // A stroke color is applied to fillBrush and, below, a fill color to
                    // strokeBrush; createTextRun passes strokeBrush as the run's first paint.
                    painter.getStyleApplier().parseColor(element.attributes.get("stroke")).applyTo(textStyle.fillBrush);
                }
            }
            if (element.attributes.containsKey("fill")) {
                if (!"none".equals(element.attributes.get("fill"))) {
                    fill = true;
                    painter.getStyleApplier().parseColor(element.attributes.get("fill")).applyTo(textStyle.strokeBrush);
                }
            }

            // Render mode 0 means both stroke and fill, 1 fill only and 2 stroke only; with
            // neither set, the mode inherited from the default style stays.
            if (stroke && fill) {
                textStyle.renderMode = 0;
            } else if (fill && !stroke) {
                textStyle.renderMode = 1;
            } else if (!fill && stroke) {
                textStyle.renderMode = 2;
            }
            if (element.attributes.containsKey("text-decoration")) {
                if ("underline".equals(element.attributes.get("text-decoration"))) {
                    // Only the exact values underline, overline and line-through are recognized,
                    // and only one of them per attribute value; drawGlyphs uses these flags to
                    // place its decoration line.
                    textStyle.hidden = true;
                }
                if ("overline".equals(element.attributes.get("text-decoration"))) {
                    textStyle.outlined = true;
                }
                if ("line-through".equals(element.attributes.get("text-decoration"))) {
                    textStyle.shadowed = true;
                }
            }
            if (element.attributes.containsKey("word-spacing")) {
                // word-spacing is stored in the tolerance field; this method does not use it
                // further.
                textStyle.tolerance = lengthResolver.resolveLength(element.attributes.get("word-spacing"), StringHelper.EMPTY, element);
            }
            // The font shorthand is parsed after the separate attributes, so values it matches
            // override font-family, font-size and weight set above.
            if (element.attributes.containsKey("font")) {
                Match2 match = fontShorthandPattern.match(element.attributes.get("font"));
                if (match.isSuccess()) {
                    // italic
                    Group2 g = match.getGroups().get(1);
                    if (g.isSuccess() && "italic".equals(g.getValue())) {
                        textStyle.underlined = true;
                    }
                    // small-caps
                    g = match.getGroups().get(2);
                    // bold
                    g = match.getGroups().get(3);
                    if (g.isSuccess() && (StringHelper.equalsIgnoreCase(g.getValue(), "bold")
                            || StringHelper.equalsIgnoreCase(g.getValue(), "500")
                            || StringHelper.equalsIgnoreCase(g.getValue(), "600")
                            || StringHelper.equalsIgnoreCase(g.getValue(), "700")
                            || StringHelper.equalsIgnoreCase(g.getValue(), "800")
                            || StringHelper.equalsIgnoreCase(g.getValue(), "900"))) {
                        textStyle.strikethrough = true;
                    }
                    // font-size
                    g = match.getGroups().get(4);
                    if (g.isSuccess()) {
                        textStyle.fontSize = lengthResolver.resolveLength(g.getValue(), "", element);
                    }
                    // line-height
                    g = match.getGroups().get(5);
                    // font-family
                    g = match.getGroups().get(6);
                    if (g.isSuccess()) {
                        // Commas in the captured value are replaced by semicolons and the result
                        // becomes the family name without passing through resolveFontFamily.
                        textStyle.fontFamily = StringHelper.replace(g.getValue(), ',', ';');
                    }
                }
            }
            return textStyle;
        } catch (RuntimeException rrex) {
            // fall back to the default style
        }
        TextStyle style = new TextStyle();
        return style;
    }

    /**
     * Removes whitespace from the text.
     *
     * @param text The text.
     * @return The string without whitespace.
     */
    static String normalizeText(String text) {
        // Removes spaces as well as carriage returns, line feeds and tabs, e.g. "fill: red;\n"
        // becomes "fill:red;".
        return normalizeWhitespace(text, true);
    }

    /**
     * Removes whitespace from the text.
     *
     * @param text               The text.
     * @param removeAllWhiteHole Remove whitespaces or not.
     * @return The string without whitespace.
     */
    static String normalizeWhitespace(String text, boolean removeAllWhiteHole) {
        // With removeAllWhiteHole false, spaces are kept and only carriage returns, line feeds and
        // tabs are dropped; a null text is passed to StringHelper.replace unchanged.
        String value = text;
        if (removeAllWhiteHole) {
            value = StringHelper.replace(value, " ", StringHelper.EMPTY);
        }
        value = StringHelper.replace(value, "\r", StringHelper.EMPTY);
        value = StringHelper.replace(value, "\n", StringHelper.EMPTY);
        value = StringHelper.replace(value, "\t", StringHelper.EMPTY);
        return value;
    }

    /**
     * Resolves the font family defined in the style.
     *
     * @param styleFontsFamily The font family defined in the style.
     * @return The installed font family.
     */
    String resolveFontFamily(String styleFontsFamily) {
        // Any RuntimeException during the lookup, including a missing parsed stylesheet, ends it
        // and returns defaultFontFamily.
        try {
            // lookup for well known fonts
            String[] fonts = StringHelper.split(styleFontsFamily, new String[]{" ,", ", ", ","}, 1);
            for (String fontName : fonts) {
                for (FontFamily fontFamily : FontFamily.getFamilies()) {
                    if (BitTest.areEqual(fontFamily.getName(), fontName, true)) {
                        return fontFamily.getName();
                    }
                }
            }
            // checks well known font families
            GdiFont gdiFont = new GdiFont(styleFontsFamily, defaultFontSize);
            int idx = StringHelper.indexOf(gdiFont.getName(), styleFontsFamily, (short) 1);
            if (idx > -1) {
                return gdiFont.getName();
            }
            // A family downloaded by an earlier call is returned directly, so its source is loaded
            // only once.
            if (embeddedFontData.containsKey(styleFontsFamily)) {
                return styleFontsFamily;
            }
            // extracts font-family or url from fontResources
            if (fontResources.getParsed() != null) {
            }
            // Only rules of type 4 are searched, and a rule applies only when its font-family
            // declaration has exactly one term equal to the requested family.
            for (CssRule rule : fontResources.getParsed().getRules()) {
                if (rule.getType() != 4) {
                    continue;
                }
                String fontFamily = StringHelper.EMPTY;
                for (CssDeclaration item : rule.getDeclarations()) {
                    if (item.getName().equals("font-family")
                            && item.getValue() != null && item.getValue().getTerms().size() == 1)
                    {
                        fontFamily = ((CssCharacterInfo) item.getValue().getTerms().get(0)).getName();
                        break;

                    }
                }
                if (fontFamily.equals(styleFontsFamily)) { //lookup for @font-face rule
                    for (CssDeclaration item : rule.getDeclarations()) {
                        if (item.getName().equals("src") && item.getValue() != null) {
                            // lookup font format
                            String supportFormat = null;
                            // The last format() term found in the src value decides whether the
                            // downloaded data is treated as WOFF.
                            for (CssCharacterInfo term : item.getValue().getTerms()) {
                                if (term.getScope() != null && term.getScope().getName().equals("format")) {
                                    supportFormat = ((CssCharacterInfo) term.getScope().getArguments().getTerms().get(0)).getName();
                                }
                            }
                            // A single-argument local() term is tried as an installed font; the
                            // first other term is loaded relative to baseUri and ends the search,
                            // whether or not later terms exist.
                            for (CssCharacterInfo term : item.getValue().getTerms()) {
                                if (term.getScope() != null && term.getScope().getName().equals("local")
                                        && term.getScope().getArguments() != null
                                        && term.getScope().getArguments().getTerms().size() == 1)
                                {
                                    gdiFont = new GdiFont(
                                            ((CssCharacterInfo) term.getScope().getArguments().getTerms().get(0)).getName(), defaultFontSize);
                                    if (StringHelper.indexOf(gdiFont.getName(), styleFontsFamily, (short) 1) > -1) {
                                        return gdiFont.getName();
                                    }
                                } else {
                                    ResponseBase data = fontLoader.load(baseUri, term.getName(), new LoadOptions());
                                    byte[] fontData;
                                    // Data counts as WOFF when the format ends with woff, the
                                    // name's extension ends with .woff, or the name contains
                                    // x-font-woff, as a data URL of that type would; it is then
                                    // converted before storing.
                                    if ((!StringHelper.isNullOrEmpty(supportFormat) && StringHelper.endsWith(
                                            supportFormat,
                                            "woff",
                                            (short) 5))
                                            || (!StringHelper.isNullOrEmpty(term.getName()) && StringHelper.endsWith(
                                            PathHelper.getExtension(term.getName()),
                                            ".woff",
                                            (short) 5))
                                            || (!StringHelper.isNullOrEmpty(term.getName()) && term.getName()
                                            .contains("x-font-woff"))) {
                                        WoffConverter converter = new WoffConverter();
                                        MemoryStream2 outputMemoryStream = new MemoryStream2();
                                        converter.convert(new MemoryStream2(data.getContent()), outputMemoryStream);
                                        fontData = outputMemoryStream.toArray();
                                    } else {
                                        fontData = data.getContent();
                                    }
                                    // The bytes are stored under the requested family name, which
                                    // is the key createTextRun checks to build an embedded font.
                                    embeddedFontData.put(styleFontsFamily, fontData);

                                    return styleFontsFamily;
                                }
                            }
                        }
                    }
                }
            }
        } catch (RuntimeException rrex) {
            // fall back to the default font family
        }

        // Reached when nothing matched, including when no rule's sources could be used.
        return defaultFontFamily;
    }

    /**
     * Loads custom fonts into the default text font collection.
     *
     * @param fontRoot The fontRoot element.
     */
    void loadFontFaces(SvgNode fontRoot) {
        // Collects one font from the children of fontRoot: font-face supplies the name and
        // units-per-em, and each glyph or missing-glyph supplies a path keyed by its unicode
        // string. The last font-face attribute values win, while for glyphs the first path for a
        // key wins. A glyph without unicode is skipped, and missing-glyph is always stored under
        // the key "missing-glyph".
        DefaultTextFont loadedFont = new DefaultTextFont();
        for (SvgNode element : fontRoot.getChildren()) {
            if ("font-face".equals(element.name)) {
                if (element.attributes.containsKey("font-family")) {
                    loadedFont.name = element.attributes.get("font-family");
                }
                if (element.attributes.containsKey("units-per-em")) {
                    // units-per-em is kept as text in style; drawGlyphs parses it to scale
                    // outlines, e.g. size 20 over 1000 units gives 0.02.
                    loadedFont.style = element.attributes.get("units-per-em");
                }
            }
            if ("glyph".equals(element.name) || "missing-glyph".equals(element.name)) {
                String key = StringHelper.EMPTY;
                String id = StringHelper.EMPTY;
                String d = StringHelper.EMPTY;
                if (element.attributes.containsKey("unicode")) {
                    key = element.attributes.get("unicode");
                }
                if (element.attributes.containsKey("d")) {
                    d = element.attributes.get("d");
                }
                if (element.attributes.containsKey("id")) {
                    id = element.attributes.get("id");
                }
                if ("missing-glyph".equals(element.name)) {
                    key = "missing-glyph";
                }
                if (!StringHelper.isNullOrEmpty(key) && !loadedFont.kerningPairs.containsKey(key)) {
                    loadedFont.kerningPairs.put(key, d);
                }
            }
        }

        // Without a font-face family the collected glyphs are dropped; with one, the font replaces
        // any earlier entry of the same name.
        if (!StringHelper.isNullOrEmpty(loadedFont.name)) {
            loadedFonts.put(loadedFont.name, loadedFont);
        }
    }
}
