/*
 * Parses SVG text into a node tree, rewrites that tree in several passes, and then draws it into a
 * Canvas made of shape, text, image and clip layers. Each public entry point runs the same steps
 * in the same order: gather CSS from style elements into cssParser, push class rules and
 * presentation attributes down to children while recording use references, load style and link
 * sheets into the LazyStyle, and walk the tree with renderChildren. renderChildren dispatches leaf
 * elements through renderNode to the shape, text and image renderers. The viewport travels as a
 * one-element array so that handling the top svg element can widen it in place. When a side is
 * still zero after the walk, parseSize and parseDocument fall back to the measured content bounds.
 * The id maps, use references and filter results persist across calls on one instance, and
 * unitScale is static and so shared by every instance.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svg;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitTest;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.foundation.rendering.ContentBounder;
import com.belvovio.signature.internal.foundation.rendering.ImageNode;
import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.GeometryConverter;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.loader.LoadOptions;
import com.belvovio.signature.internal.c.a.pd.internal.resources4.ResourceLoader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Uri;
import com.belvovio.signature.internal.c.a.pd.internal.responses.ResponseBase;
import com.belvovio.signature.internal.c.a.pd.internal.svg2.BlendModeParser;
import com.belvovio.signature.internal.c.a.pd.internal.svgdom.SvgDocument;
import com.belvovio.signature.internal.external.engine.pd.internal.svgdom.SvgNode;
import com.belvovio.signature.internal.c.a.pd.internal.svgreader.SvgReader;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;

public class SvgParser
{
    /**
     * Maps a filter primitive's result name to its node. applyFilters fills it and
     * applyFilterInputs reads it to find the in and in2 sources. Nothing in this class removes
     * entries, so results from one parse stay visible to later parses on the same instance.
     */
    private java.util.Map<String, SvgNode> filterResults = new java.util.HashMap<String, SvgNode>();
    /**
     * Receives the text of every style element found by inheritAttributes. resolveElement later
     * asks it for the rule that matches an element's name and class.
     */
    private StyleSheet cssParser = new StyleSheet();
    /**
     * Rises by one for each in or in2 source drawn by applyFilterInputs. An in2 source records the
     * value it had before that increment as its order.
     */
    private int filterCounter = 0;
    /**
     * Static, so every parser instance shares it. resolveElement sets it from the requested size
     * divided by a declared size, and compares it with 1.0 to decide whether the height branch may
     * set it.
     */
    private static double unitScale = 1.0;
    public static float defaultSize = 10.0F;
    // attributes that are passed on to child elements
    private static String presentationAttributes = ",fill,stroke,stroke-width,font-size,font-family,font-weight,transform,opacity,fill-opacity,stroke-opacity,stroke-linejoin,cap-height,rotate,text-anchor,glyph-orientation-horizontal,glyph-orientation-vertical,bounding-box-width,bounding-box-height,view-clip-id,clip-path,";

    /**
     * One resolver is handed to the transform parser, the element renderer and the text renderer.
     * When renderChildren stores viewBox sizes on it, all of those collaborators hold the same
     * object.
     */
    private LengthResolver lengthResolver;
    private TransformParser viewBoxMapper;
    private SvgElementRenderer shapeRenderer;

    /**
     * The constructor builds it while baseUri is still null. parseDocument replaces it with one
     * that holds the given base URI, so font faces and aliases loaded into an earlier instance are
     * not carried over.
     */
    private SvgTextRenderer textRenderer;  // depends on shapeRenderer and lengthResolver

    /**
     * loadStyles passes the text of each style element or linked stylesheet to this object.
     */
    private LazyStyle styleSheet;
    /**
     * Stays null until parseDocument sets it. Linked stylesheets and image hrefs are loaded
     * relative to it, so parseSize and buildDrawing use whatever value an earlier parseDocument
     * call left here.
     */
    private Uri baseUri;
    private ResourceLoader resourceLoader;
    /**
     * Starts empty, and applyDefaultViewport copies values into it. renderChildren falls back to
     * it for a top svg element whose width or height did not enlarge a viewport that is still
     * zero.
     */
    private SizeF2 defaultViewport = SizeF2.EMPTY.duplicate();

    /**
     * Key is an id named by the xlink:href of an svg, g or use element, with the leading '#'
     * removed. The value is that element's own attribute map object, not a snapshot, so later
     * edits to the referring element are visible through this map.
     */
    private java.util.Map<String, java.util.Map<String, String>> useReferences = new java.util.HashMap<String, java.util.Map<String, String>>();
    private java.util.List<String> horizontalAttributes = new java.util.LinkedList<String>(java.util.Arrays.asList("x", "width"));
    private java.util.List<String> verticalAttributes = new java.util.LinkedList<String>(java.util.Arrays.asList("y", "height"));
    private java.util.List<String> xyAttributes = new java.util.LinkedList<String>(java.util.Arrays.asList("xy"));

    /**
     * The switch statements in renderNode, applyFilters, renderImage and checkRequiredExtensions
     * branch on positions in this list. For example circle is 0, use is 13, symbol is 14, feBlend
     * is 15, x is 24, xlink:href is 28 and transform is 88. Inserting or removing a name shifts
     * every later index and silently changes which case runs.
     */
    private static final ElementTagIndex knownElementNames = new ElementTagIndex(
            "circle", "ellipse", "path", "polygon", "polyline", "rect"
            , "a", "image", "line", "foreignObject", "rawText", "text", "altGlyph"
            , "use", "symbol", "feBlend"
            , "xMinYMin", "xMinYMid", "xMinYMax", "xMidYMin", "xMidYMid", "xMidYMax", "xMaxYMin", "xMaxYMid"
            , "x", "y", "width", "height"
            , "xlink:href"
            , "rotate", "translate", "scale", "shear", "skew"
            , "M", "m", "Z", "z", "L", "l", "H", "h", "V", "v", "C", "c", "S", "s", "Q", "q", "T", "t", "A"
            , "x1", "y1", "x2", "y2"
            , "butt", "round", "square"
            , "miter", "bevel"
            , "fill", "fill-opacity", "fill-rule", "opacity", "stroke", "stroke-dasharray", "stroke-dashoffset", "stroke-linecap", "stroke-linejoin", "stroke-opacity", "stroke-width"
            , "cx", "cy", "r", "rx", "ry"
            , ""
            , "pt", "em", "ex", "%", "px", "in", "cm", "mm", "pc"
            , "transform"
    );


    /**
     * Collaborators are built in dependency order. The length resolver comes first because the
     * transform parser, the element renderer and the text renderer all take it. The text renderer
     * comes last because it needs the element renderer, and it is created while baseUri is still
     * null.
     */
    public SvgParser(ResourceLoader resourceLoader)
    {
        this.styleSheet  = new LazyStyle();
        this.lengthResolver = new LengthResolver();
        this.viewBoxMapper = new TransformParser(this.lengthResolver);
        this.shapeRenderer = new SvgElementRenderer(this, this.lengthResolver, this.viewBoxMapper);
        this.resourceLoader = resourceLoader;
        this.textRenderer = new SvgTextRenderer(this.shapeRenderer, this.lengthResolver, this.viewBoxMapper, this.resourceLoader, this.styleSheet, this.baseUri);
    }

    /**
     * Despite its name, this method copies no attributes. It walks the whole tree and feeds the
     * text of each style element to cssParser. overrideKey is only passed on to the recursive
     * calls.
     */
    private void inheritAttributes(SvgNode node, boolean overrideKey)
    {
        if ("style".equals(node.name))
        {
            // The text children are joined without a separator, so a stylesheet split across
            // several text nodes is parsed as one continuous string.
            StringBuilder builder = new StringBuilder();
            for (SvgNode child : node.getChildren())
            {
                builder = builder.append(child.text);
            }
            this.cssParser.parse(builder.toString());
        }
        // The recursion also visits the children of style elements. This is harmless because their
        // text nodes are not named style.
        for (SvgNode child : node.getChildren())
        {
            inheritAttributes(child, overrideKey);
        }
    }

    /**
     * Pre-order walk that gives stylesheet text to the LazyStyle. An inline style element gives
     * its joined child text, and a link element gives the decoded content of the resource it
     * names. The children of style and link elements are not searched any further.
     */
    private void loadStyles(SvgNode node)
    {
        if ("style".equals(node.name))
        {
            TextBuilder2 sb = new TextBuilder2();
            for (SvgNode child : node.getChildren())
            {
                sb.append(child.text);
            }
            this.styleSheet.setStyleText(sb.toString());
        }
        else if ("link".equals(node.name))
        {
            // A link element counts only when it has type exactly text/css, rel exactly
            // stylesheet, and an href. Other link elements are ignored, and their children are not
            // visited either.
            if (node.attributes.containsKey("type") && "text/css".equals(node.attributes.get("type"))
                    && node.attributes.containsKey("rel") && "stylesheet".equals(node.attributes.get("rel"))
                    && node.attributes.containsKey("href"))
            {
                ResponseBase response =
                        this.resourceLoader.load(this.baseUri, node.attributes.get("href")
                                , new LoadOptions());
                // The response bytes are decoded with the encoding that EncodingHelper returns,
                // whatever charset the resource declares.
                this.styleSheet.setStyleText(EncodingHelper.getEncoding().getString(response.getContent()));
            }
        }
        else
        {
            // Null entries in a child list are skipped here, although the other walks in this
            // class do not check for them.
            for (SvgNode child : node.getChildren())
            {
                if (child != null)
                {
                    loadStyles(child);
                }
            }
        }
    }

    /**
     * Pre-order pass that rewrites attributes in place before anything is drawn. It records use
     * references, fills in attributes for referenced ids, replaces svg, g and use sizes with a
     * positive viewport, merges class rules from cssParser, gives plain text a black fill, and
     * pushes presentation attributes one level down. The public entry points pass a 0 by 0 size,
     * so the size replacement happens only when renderChildren calls this on an expanded use with
     * the current viewport.
     */
    private void resolveElement(SvgNode element0, SizeF2 sizeFper, boolean overrideKey)
    {
        // Inside defs only pattern children are resolved. Other definitions keep their attributes
        // as written and are picked up later by collectDefinitions.
        if ("defs".equals(element0.name))
        {
            for (SvgNode child : element0.getChildren())
            {
                if ("pattern".equals(child.name))
                {
                    resolveElement(child, sizeFper.duplicate(), overrideKey);
                }
            }
            return;
        }
        java.util.List<String> types = new java.util.LinkedList<String>();
        types.addAll(java.util.Arrays.asList("svg", "g", "use"));
        // For example, use xlink:href="#star" fill="red" records "star" with the use element's
        // attribute map, so a star element met later in this walk can take fill from it.
        if (element0.attributes.containsKey("xlink:href"))
        {
            String refKey = element0.attributes.get("xlink:href");
            if (types.contains(element0.name) && StringHelper.startsWith(refKey, "#"))
            {
                this.useReferences.put(StringHelper.remove(refKey, 0, 1), element0.attributes);
            }
        }

        // The copy happens only if the referring element was visited earlier in this walk. A
        // definition placed before its first reference gets nothing. Attributes already on the
        // target win, because only missing keys are added.
        if (element0.attributes.containsKey("id"))
        {
            String elementId = element0.attributes.get("id");
            if (this.useReferences.containsKey(elementId))
            {
                for (java.util.Map.Entry<String, String> entry : this.useReferences.get(elementId).entrySet())
                {
                    if (!element0.attributes.containsKey(entry.getKey()))
                    {
                        element0.attributes.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        }

        // Example: with a viewport width of 200 and width="100", unitScale becomes 200 / 100 = 2.0
        // and width is rewritten to "200". When the integer parse fails, unitScale is left as it
        // is, but width is still replaced.
        if (element0.attributes.containsKey("width") && types.contains(element0.name))
        {
            if (sizeFper.getWidth() > 0)
            {
                int w = 0;
                int[] wSize = new int[] {w};
                boolean isParsed = IntParser.tryParse(element0.attributes.get("width"), wSize);
                w  = wSize[0];

                if (isParsed)
                {
                    SvgParser.unitScale = sizeFper.getWidth() / w;
                }
                element0.attributes.put("width", FloatUtil.toString(sizeFper.getWidth()));
            }
            // bounding-box-width always receives the final width, so after a replacement it holds
            // the viewport width rather than the declared one.
            element0.attributes.put("bounding-box-width", element0.attributes.get("width"));
        }
        if (element0.attributes.containsKey("height") && types.contains(element0.name))
        {
            if (sizeFper.getHeight() > 0)
            {
                // Height may set unitScale only while the width branch has left it at 1.0. The
                // numerator is the viewport width. Example: a 200 by 100 viewport and height="50"
                // give 200 / 50 = 4.0.
                if (DoubleParser.areEqual(SvgParser.unitScale, 1.0))
                {
                    int h = 0;
                    int[] hSize = new int[] {h};
                    boolean isParsed = IntParser.tryParse(element0.attributes.get("height"), hSize);
                    h  = hSize[0];
                    if (isParsed)
                    {
                        SvgParser.unitScale = sizeFper.getWidth() / h;
                    }
                }
                element0.attributes.put("height", FloatUtil.toString(sizeFper.getHeight()));
            }
            element0.attributes.put("bounding-box-height", element0.attributes.get("height"));
        }
        String nm = "";
        String styleText = "";
        // Rule text such as "fill: red; opacity: 0.5" is split into declarations at ';' and each
        // declaration at ':'. Only the first two parts are read, and fragments without a ':' are
        // ignored.
        if (element0.attributes.containsKey("class"))
        {
            String style = this.cssParser.getRule(element0.name, element0.attributes.get("class"));
            String[] styleRules = StringHelper.split(style, new String[]{";"}, 1);
            for (String ss : styleRules)
            {
                String[] nameValue = StringHelper.split(ss, new String[]{":"}, 1);
                if (nameValue.length >= 2)
                {
                    nm = StringHelper.trim(nameValue[0]);
                    String vl = StringHelper.trim(nameValue[1]);
                    // Opacity from a class rule is multiplied into an opacity the element already
                    // has. Example: opacity="0.5" and a rule of 0.8 store "0.4". The key then
                    // exists, so the else branch below pushes 0.4 to the children.
                    if ("opacity".equals(nm))
                    {
                        String opAtt = StringHelper.EMPTY;
                        if (element0.attributes.containsKey(nm))
                        {
                            opAtt = element0.attributes.get(nm);
                            vl = FloatUtil.format(SvgStyleProcessor.parseLength(vl) * SvgStyleProcessor.parseLength(opAtt), CultureInfo2.getInvariant());
                            element0.attributes.put(nm, vl);
                        }
                    }
                    // A class value fills only attributes the element lacks, so an attribute
                    // written on the element wins on that element. When the key already exists,
                    // the rule's value is pushed to the children instead. Because this runs before
                    // the attribute loop below, and children keep the first value they get while
                    // overrideKey is false, they end up with the rule's value.
                    if (!element0.attributes.containsKey(nm))
                    {
                        element0.attributes.put(nm, vl);
                    }
                    else
                    {
                        // The name is wrapped in commas before the lookup so that only whole
                        // entries match. For example, ",stroke," does not match inside
                        // ",stroke-width,". The list begins and ends with a comma, so its first
                        // and last entries match as well.
                        if (BitTest.containsToken(presentationAttributes, StringHelper.concat(new String[]{",", nm, ","}), true))
                        {
                            // propagate
                            SvgParser.propagateAttribute(element0, nm, vl, sizeFper.duplicate(), overrideKey);
                        }
                    }
                }
            }
        }
        // A text element that has an id is left alone here. Any other text element with neither
        // fill nor stroke gets a black fill.
        if ("text".equals(element0.name) && !element0.attributes.containsKey("id"))
        {
            if (!element0.attributes.containsKey("fill") && !element0.attributes.containsKey("stroke"))
            {
                // set default color to black
                element0.attributes.put("fill", "#000000");
            }
        }
        // propagateAttribute writes only to the children's maps and never to element0's own map,
        // so this iteration over element0's attributes is not disturbed.
        for (java.util.Map.Entry<String, String> attribute : element0.attributes.entrySet())
        {
            String name = attribute.getKey();
            String value = attribute.getValue();
            if ("style".equals(attribute.getKey()))
            {
                // Declarations inside a style attribute are pushed to the children only when they
                // are presentation attributes. They are not copied onto element0 itself.
                String[] styleRules = StringHelper.split(value, new String[]{";"}, 1);
                for (String ss : styleRules)
                {
                    String[] nameValue = StringHelper.split(ss, new String[]{":"}, 1);
                    if (nameValue.length >= 2)
                    {
                        styleText = StringHelper.trim(nameValue[0]);
                        String temp = StringHelper.trim(nameValue[1]);
                        if (BitTest.containsToken(presentationAttributes, StringHelper.concat(new String[]{",", styleText, ","}), true))
                        {
                            SvgParser.propagateAttribute(element0, styleText, temp, sizeFper.duplicate(), overrideKey);
                        }
                    }
                }
            }
            else
            {
                if (BitTest.containsToken(presentationAttributes, StringHelper.concat(new String[]{",", attribute.getKey(), ","}), true))
                {
                    SvgParser.propagateAttribute(element0, name, value, sizeFper.duplicate(), overrideKey);
                }
            }
        }
        // Children are resolved after this element has pushed its values, and each child then
        // pushes what it holds. A value therefore moves down the tree one level per recursion.
        // Each child gets its own copy of the size.
        for (SvgNode child : element0.getChildren())
        {
            resolveElement(child, sizeFper.duplicate(), overrideKey);
        }
    }

    /**
     * Writes one attribute into every direct child of element0. A transform is put in front of the
     * child's own transform: "translate(10 0)" followed by "scale(2)" gives "translate(10 0)
     * scale(2)". x and y pass only from g, svg, symbol or image parents to children that lack
     * them. clip-path never passes down. Every other name fills a missing key, or replaces an
     * existing one when overrideKey is true.
     */
    private static void propagateAttribute(SvgNode element0, String name, String value, SizeF2 viewport, boolean overrideKey)
    {
        for (SvgNode elementchild : element0.getChildren())
        {
            if ("transform".equals(name))
            {
                if (elementchild.attributes.containsKey("transform"))
                {
                    elementchild.attributes.put(name, value + " " +elementchild.attributes.get("transform"));
                }
                else
                {
                    elementchild.attributes.put(name, value);
                }
            }
            else if ("x".equals(name) || "y".equals(name))
            {
                if (("g".equals(element0.name) || "svg".equals(element0.name) || "symbol".equals(element0.name) || "image".equals(element0.name)) && !elementchild.attributes.containsKey(name))
                {
                    elementchild.attributes.put(name, value);
                }
            }
            else if (!"clip-path".equals(name))
            {
                if (!elementchild.attributes.containsKey(name) || overrideKey)
                {
                    if (overrideKey && elementchild.attributes.containsKey(name))
                    {
                        elementchild.attributes.remove(name);
                    }
                    elementchild.attributes.put(name, value);
                }
            }
            // The bounding box keys are written whatever the child already holds, even when
            // overrideKey is false and the general branch above left the child's value in place.
            if ("bounding-box-width".equals(name))
            {
                elementchild.attributes.put("bounding-box-width", value);
            }
            if ("bounding-box-height".equals(name))
            {
                elementchild.attributes.put("bounding-box-height", value);
            }
        }
    }

    /**
     * Scans the children of node, not node itself, and registers definitions. Fonts go to the text
     * renderer. An altGlyphDef with an id maps to the target of its glyphRef as a font alias. g
     * and defs are searched recursively. Other elements with an id go into the clip definitions or
     * the element map. At every step the first registration of an id wins. A CssException abandons
     * the rest of the scan, including remaining siblings.
     */
    private void collectDefinitions(SvgNode node)
    {
        try
        {
            for (SvgNode cild : node.getChildren())
            {
                if ("font".equals(cild.name))
                {
                    this.textRenderer.loadFontFaces(cild);
                }
                else if (cild.attributes.containsKey("id") && "altGlyphDef".equals(cild.name))
                {
                    for (SvgNode glyph : cild.getChildren())
                    {
                        if ("glyphRef".equals(glyph.name))
                        {
                            // Only a leading '#' is removed here, unlike the replace calls
                            // elsewhere, which remove every '#'.
                            String glyphRef = glyph.attributes.get("xlink:href");
                            if (StringHelper.startsWith(glyphRef, "#"))
                            {
                                glyphRef = StringHelper.remove(glyphRef, 0, 1);
                            }
                            // The first glyphRef that has an href sets the alias for the
                            // altGlyphDef's id. Later glyphRefs under the same id do not replace
                            // it.
                            if (glyph.attributes.containsKey("xlink:href") && !this.textRenderer.getFontAliases().containsKey(cild.attributes.get("id")))
                            {
                                this.textRenderer.getFontAliases().put(cild.attributes.get("id"), glyphRef);
                            }
                        }
                    }
                }
                else if (cild.name.equals("g") || "defs".equals(cild.name))
                {
                    collectDefinitions(cild);
                }
                else if (cild.attributes.containsKey("id"))
                {
                    String id = cild.attributes.get("id").toString();
                    // A clipPath whose id is already defined is not dropped. It falls through to
                    // the next branch and is stored in the element map instead.
                    if ("clipPath".equals(cild.name) && !this.shapeRenderer.getDefinitions().containsKey(id))
                    {
                        this.shapeRenderer.getDefinitions().put(id, cild);
                    }
                    else if (!this.shapeRenderer.getStyleApplier().getElementsById().containsKey(id))
                    {
                        this.shapeRenderer.getStyleApplier().getElementsById().put(id, cild);
                    }
                }
            }
        }
        catch (CssException e)
        {
            // definitions that fail are skipped
        }
    }

    /**
     * Runs the full pipeline into a canvas that is thrown away, only to learn the drawing size.
     * Unlike parseDocument, it does not call collectDefinitions first, so definitions are
     * registered only when the walk reaches a defs element.
     */
    public SizeF2 parseSize(String data)
    {
        SvgDocument doc = SvgReader.parseSvg(data);

        this.inheritAttributes(doc.root, false);

        Canvas canvas = new Canvas();

        SizeF2 viewport = new SizeF2(0, 0);
        // The 0 by 0 size means resolveElement keeps the declared svg, g and use sizes and only
        // copies them into the bounding box keys.
        this.resolveElement(doc.root, viewport.duplicate(), false);

        // Styles are loaded after resolveElement, so class rules merged there come from cssParser
        // and not from the LazyStyle.
        this.loadStyles(doc.root);

        // size[0] is the viewport object itself. renderChildren changes it in place through
        // setWidth and setHeight when it reaches the top svg element.
        SizeF2[] size = new SizeF2[] { viewport };
        this.renderChildren(doc.root, canvas, size);
        size[0].copyTo(viewport);

        // The viewport stays zero, for instance, when root has no svg child or that child has
        // display none. Each side that is still zero then takes its value from the content bounds
        // measured on the canvas, independently of the other side.
        if (viewport.getWidth() == 0 || viewport.getHeight() == 0)
        {
            // use automatically calculated bounds as a fallback, if viewport value is invalid
            Rectangle2 dr = new ContentBounder().measure(canvas).getBounds();
            if (FloatUtil.areEqual(viewport.getWidth(), 0.0F))
            {
                viewport.setWidth(dr.getWidth());
            }
            if (FloatUtil.areEqual(viewport.getHeight(), 0.0F))
            {
                viewport.setHeight(dr.getHeight());
            }
        }
        return viewport;
    }

    /**
     * Draws the SVG, then fits it into bounds by changing the canvas transform. It translates by
     * ((x + offset) / 1000, y / 1000) and scales each axis by source size / 1000 / viewport size.
     * Example: a source width of 50000 and a viewport width of 500 give 50000 / 1000 / 500 = 0.1.
     * No bounds fallback runs here, so a viewport side left at zero yields an infinite or NaN
     * factor.
     */
    public Canvas buildDrawing(String data, Rectangle2 bounds, float offset)
    {
        SvgDocument doc = SvgReader.parseSvg(data);

        this.inheritAttributes(doc.root, false);

        Canvas canvas = new Canvas();

        SizeF2 viewport = new SizeF2(0, 0);
        this.resolveElement(doc.root, viewport.duplicate(), false);
        this.loadStyles(doc.root);
        SizeF2[] size = new SizeF2[] { viewport };
        this.renderChildren(doc.root, canvas, size);
        size[0].copyTo(viewport);

        // The translate and scale calls below need a transform to exist, so an identity matrix is
        // installed when the walk set none.
        if (canvas.getTransform() == null)
        {
            canvas.setTransform(new Matrix2());
        }
        // set position
        canvas.getTransform().translate((bounds.getX() + offset) / 1000, bounds.getY() / 1000);
        // set machine units

        canvas.getTransform().scale(bounds.getSourceWidth() / 1000 / viewport.getWidth(), bounds.getSourceHeight() / 1000 / viewport.getHeight());

        // The canvas returned carries both the transform built by the walk and the placement and
        // scale added above.
        return canvas;
    }

    /**
     * Full entry point that loads from a base URI and returns a page holding the drawing. It
     * differs from parseSize in three ways: it records baseUri, it rebuilds the text renderer
     * around that URI, and it collects definitions from every child of root before drawing, so
     * fonts, clip paths and elements with ids are known before the walk starts. The page takes the
     * final viewport size, including any fallback to measured bounds.
     */
    public Page2 parseDocument(String data, Uri baseUri)
    {
        this.baseUri = baseUri;
        // The renderer must be rebuilt after baseUri is set, because the constructor handed it the
        // value that was current then.
        this.textRenderer = new SvgTextRenderer(this.shapeRenderer, this.lengthResolver, this.viewBoxMapper, this.resourceLoader, this.styleSheet, baseUri);

        SvgDocument doc = SvgReader.parseSvg(data);

        this.inheritAttributes(doc.root, false);

        Canvas canvas = new Canvas();

        SizeF2 viewport = new SizeF2(0, 0);
        this.resolveElement(doc.root, viewport.duplicate(), false);
        this.loadStyles(doc.root);

        // collectDefinitions scans the children of each node it is given. For the usual
        // root-then-svg layout, this registers the svg element's direct children and anything
        // nested in its g and defs elements.
        for (SvgNode nd : doc.root.getChildren())
        {
            collectDefinitions(nd);
        }
        SizeF2[] size = new SizeF2[] { viewport };
        this.renderChildren(doc.root, canvas, size);
        size[0].copyTo(viewport);

        if (FloatUtil.areEqual(viewport.getWidth(), 0.0F) || FloatUtil.areEqual(viewport.getHeight(), 0.0F))
        {
            Rectangle2 dr = new ContentBounder().measure(canvas).getBounds();
            if (FloatUtil.areEqual(viewport.getWidth(), 0.0F))
            {
                viewport.setWidth(dr.getWidth());
            }
            if (FloatUtil.areEqual(viewport.getHeight(), 0.0F))
            {
                viewport.setHeight(dr.getHeight());
            }
        }
        Page2 page = new Page2(viewport.getWidth(), viewport.getHeight());

        // Callers of the page get a canvas whose transform is never null, even when no viewBox
        // created one.
        if (canvas.getTransform() == null)
        {
            canvas.setTransform(new Matrix2());
        }
        page.addChild(canvas);

        return page;
    }

    /**
     * Returns the live object rather than a copy, so changes a caller makes to it affect later
     * parses.
     */
    public SizeF2 getDefaultViewport()
    {
        return this.defaultViewport;
    }

    /**
     * Has effect only when called before a parse, because renderChildren reads the stored default
     * while it sizes the top svg element.
     */
    public void applyDefaultViewport(SizeF2 viewport)
    {
        viewport.copyTo(this.defaultViewport);
    }

    /**
     * Recursive drawing walk. For an svg element it first sizes the shared viewport, applies the
     * viewBox and reads the inline style. It then visits each child. Skipped children, hidden
     * children, patterns and style elements are passed over, a use is replaced by an expanded
     * copy, clipPath and defs are registered, a g gets clip and blend wrapper canvases, and any
     * other element is drawn with renderNode. Finally it recurses with the chosen layer. A
     * CssException abandons the rest of this element's children.
     */
    private void renderChildren(SvgNode element0, Canvas canvas, SizeF2[] viewPort)
    {
        try
        {
            // Only the exact value none stops the walk, and it drops this element together with
            // its whole subtree.
            if (element0.attributes.containsKey("display") && "none".equals(element0.attributes.get("display")))
            {
                // display = none, don't show node
                return;
            }
            // A declared width wins only when it is larger than the current viewport width.
            // Otherwise a viewport width of zero or less takes the stored default, or
            // SvgDocument.DEFAULT_WIDTH when no default is set. useScale becomes true when the
            // default is used and the width is missing or not a percentage. heightOk is set the
            // same way for height.
            if ("svg".equals(element0.name))
            {
                boolean useScale = false;
                boolean heightOk = false;
                if (element0.attributes.containsKey("width") && this.lengthResolver.resolveLength(element0.attributes.get("width"), "width", element0) > viewPort[0].getWidth())
                {
                    viewPort[0].setWidth(this.lengthResolver.resolveLength(element0.attributes.get("width"), "width", element0));
                }
                else if (viewPort[0].getWidth() <= 0)
                {
                    if (!FloatUtil.areEqual(this.defaultViewport.getWidth(), 0.0F))
                    {
                        if (element0.attributes.containsKey("width") && element0.attributes.get("width").endsWith("%"))
                        {
                            useScale = false;
                        }
                        else
                        {
                            useScale = true;
                        }
                        viewPort[0].setWidth(this.defaultViewport.getWidth());
                    }
                    else
                    {
                        viewPort[0].setWidth(SvgDocument.DEFAULT_WIDTH);
                    }
                }
                // Same rules as for width: a declared height must exceed the current value,
                // otherwise the stored default or SvgDocument.DEFAULT_HEIGHT fills a zero height.
                if (element0.attributes.containsKey("height") && this.lengthResolver.resolveLength(element0.attributes.get("height"), "height", element0) > viewPort[0].getHeight())
                {
                    viewPort[0].setHeight(this.lengthResolver.resolveLength(element0.attributes.get("height"), "height", element0));
                }
                else if (viewPort[0].getHeight() <= 0)
                {
                    if (!FloatUtil.areEqual(this.defaultViewport.getHeight(), 0.0F))
                    {
                        if (element0.attributes.containsKey("height") && element0.attributes.get("height").endsWith("%"))
                        {
                            heightOk = false;
                        }
                        else
                        {
                            heightOk = true;
                        }
                        viewPort[0].setHeight(this.defaultViewport.getHeight());
                    }
                    else
                    {
                        viewPort[0].setHeight(SvgDocument.DEFAULT_HEIGHT);
                    }
                }
                // preserveAspectRatio defaults to xMidYMid. The viewBox is split at spaces and
                // commas, and it is applied only when it yields exactly four parts, for example "0
                // 0 100 50". Any other count leaves the transform unchanged.
                if (element0.attributes.containsKey("viewBox"))
                {
                    String aspectRatio = "xMidYMid";
                    if (element0.attributes.containsKey("preserveAspectRatio"))
                    {
                        aspectRatio = element0.attributes.get("preserveAspectRatio");
                    }
                    String[] viewBox = StringHelper.split(element0.attributes.get("viewBox"), new String[] { " ", "," }, 1);
                    if (viewBox.length == 4)
                    {
                        float offsetX = this.lengthResolver.resolveLength(viewBox[0], "", element0);
                        float offsetY = this.lengthResolver.resolveLength(viewBox[1], "", element0);
                        float viewWidth;
                        // useScale and heightOk, set above, decide which viewBox entry supplies
                        // the view width and which supplies the view height.
                        if (useScale && !heightOk)
                        {
                            viewWidth = this.lengthResolver.resolveLength(viewBox[3], "viewBox", element0);
                        }
                        else
                        {
                            viewWidth = this.lengthResolver.resolveLength(viewBox[2], "viewBox", element0);
                        }
                        // The view sizes are stored on the shared length resolver and then read
                        // back, so the matrix below uses the values the resolver holds.
                        this.lengthResolver.setViewportWidth(viewWidth);

                        float viewHeight;
                        if (heightOk)
                        {
                            viewHeight = this.lengthResolver.resolveLength(viewBox[2], "viewBox", element0);
                        }
                        else
                        {
                            viewHeight = this.lengthResolver.resolveLength(viewBox[3], "viewBox", element0);
                        }
                        this.lengthResolver.setViewportHeight(viewHeight);
                        float[] view = new float[]{ offsetX, offsetY, this.lengthResolver.getViewportWidth(), this.lengthResolver.getViewportHeight() };

                        // Maps the viewBox rectangle onto the viewport size using the aspect-ratio
                        // keyword, and merges the result into the canvas transform. An identity
                        // matrix is created first when the canvas has none.
                        Matrix2 v = this.viewBoxMapper.viewBoxMatrix(view, viewPort[0].getWidth(), viewPort[0].getHeight(), aspectRatio);
                        if (canvas.getTransform() == null)
                        {
                            canvas.setTransform(new Matrix2());
                        }

                        canvas.getTransform().multiply(v, 1);
                    }
                }
                if (element0.attributes.containsKey("style"))
                {
                    // The style attribute is parsed into extraAttributes only while that map is
                    // empty, so a second pass does not parse it again. For a repeated declaration
                    // name, the first one kept wins.
                    if (element0.extraAttributes.size() == 0)
                    {
                        String attrs = SvgTextRenderer.normalizeText(element0.attributes.get("style"));
                        for (String s : StringHelper.split(attrs, new String[]{";"}, 1))
                        {
                            String[] strings = StringHelper.split(s, ':');
                            if (strings.length >= 2 && !element0.extraAttributes.containsKey(StringHelper.trim(strings[0])))
                            {
                                element0.extraAttributes.put(StringHelper.trim(strings[0]), StringHelper.trim(strings[1]));
                            }
                        }
                        if (element0.extraAttributes.containsKey("position") && "absolute".equals(element0.extraAttributes.get("position")))
                        {
                            if (element0.extraAttributes.containsKey("left"))
                            {
                                this.lengthResolver.resolveLength(element0.extraAttributes.get("left"), "left", element0);
                            }
                            if (element0.extraAttributes.containsKey("top"))
                            {
                                this.lengthResolver.resolveLength(element0.extraAttributes.get("top"), "top", element0);
                            }
                        }
                    }
                }
            }
            // The loop indexes element0's own child list. A use expansion appends to the use's
            // children, not to this list.
            for (int k = 0; k < element0.getChildren().size(); k++)
            {
                boolean isInheritedAttributes = false;
                SvgNode child = element0.getChildren().get(k);
                // && binds tighter than ||. A child is skipped when it is element0 itself, when it
                // is an svg element under any parent other than root, or when it is a pattern.
                // Only an svg element directly under root gets the sizing branch above.
                if (child.equals(element0) || child.name.equals("svg") && !element0.name.equals("root") || "pattern".equals(child.name))
                {
                    // patterns are not rendered
                    continue;
                }
                // hidden and collapse drop the child together with its whole subtree.
                if (child.attributes.containsKey("visibility") && ("hidden".equals(child.attributes.get("visibility")) || "collapse".equals(child.attributes.get("visibility"))))
                {
                    // hidden items are not shown
                    continue;
                }

                // A use whose target id is already in the element map is expanded here. A copy of
                // the target is built, given default x and y of 0 if it is a rect, and appended to
                // the use's children. The use's own x and y become a translate, and its remaining
                // attributes are merged into the copy. The copy is then drawn in place of the use.
                // A use whose target is not yet registered is passed to renderNode unchanged.
                if ("use".equals(child.name) && child.attributes.containsKey("xlink:href") && this.shapeRenderer.getStyleApplier().getElementsById().containsKey(StringHelper.replace(child.attributes.get("xlink:href"), "#", "")))
                {
                    String id = StringHelper.replace(child.attributes.get("xlink:href"), "#", "");
                    // The registered element is copied, so the edits below do not change the
                    // stored definition or other uses of it.
                    SvgNode child2 = (SvgNode) ((SvgNode) this.shapeRenderer.getStyleApplier().getElementsById().get(id)).copy();
                    child2.restoreTransform();
                    if ("rect".equals(child2.name) && !child2.attributes.containsKey("x"))
                    {
                        child2.attributes.put("x", "0");
                    }
                    if ("rect".equals(child2.name) && !child2.attributes.containsKey("y"))
                    {
                        child2.attributes.put("y", "0");
                    }

                    child.getChildren().add(child2);
                    if (child.attributes.containsKey("width") && !child.attributes.containsKey("bounding-box-width"))
                    {
                        child.attributes.put("bounding-box-width", child.attributes.get("width"));
                    }
                    if (child.attributes.containsKey("height") && !child.attributes.containsKey("bounding-box-height"))
                    {
                        child.attributes.put("bounding-box-height", child.attributes.get("height"));
                    }

                    // x and y are removed from the use after they are read, so they are not merged
                    // into the copy or counted twice.
                    float x = 0;
                    float y = 0;
                    if (child.attributes.containsKey("x"))
                    {
                        x = this.lengthResolver.resolveLength(child.attributes.get("x"), "x", child);
                        child.attributes.remove("x");
                    }
                    if (child.attributes.containsKey("y"))
                    {
                        y = this.lengthResolver.resolveLength(child.attributes.get("y"), "y", child);
                        child.attributes.remove("y");
                    }

                    if (x != 0.0 || y != 0.0)
                    {
                        // The leading space lets the translate follow an existing transform.
                        // Example: x="10" y="20" with transform="scale(2)" gives "scale(2)
                        // translate(10 20)".
                        String item = StringHelper.concat(new String[]{
                                " translate(",
                                FloatUtil.format(x, CultureInfo2.getInvariant()),
                                " ",
                                FloatUtil.format(y, CultureInfo2.getInvariant()),
                                ")"
                        });
                        if (child.attributes.containsKey("transform"))
                        {
                            child.attributes.put("transform", child.attributes.get("transform") + item);
                        }
                        else
                        {
                            child.attributes.put("transform", item);
                        }
                    }
                    isInheritedAttributes = true;
                    // fill and stroke from the use replace the copy's own values. The use's
                    // transform goes in front of the copy's transform. Every other attribute of
                    // the use fills only keys the copy lacks.
                    for (java.util.Map.Entry<String, String> entry : child.attributes.entrySet())
                    {
                        if ("x".equals(entry.getKey()) || "y".equals(entry.getKey()))
                        {
                            continue;
                        }
                        if ("fill".equals(entry.getKey()) && child2.attributes.containsKey(entry.getKey()))
                        {
                            child2.attributes.remove(entry.getKey());
                        }
                        if ("transform".equals(entry.getKey()) && child2.attributes.containsKey(entry.getKey()))
                        {
                            child2.attributes.put("transform", entry.getValue() + " " + child2.attributes.get("transform"));
                        }
                        if ("stroke".equals(entry.getKey()) && child2.attributes.containsKey(entry.getKey()))
                        {
                            child2.attributes.remove(entry.getKey());
                        }
                        if (!child2.attributes.containsKey(entry.getKey()))
                        {
                            child2.attributes.put(entry.getKey(), entry.getValue());
                        }
                    }
                    // From here on, the drawing and the recursion work on the copy and not on the
                    // use. resolveElement runs with overrideKey true, so the copy's presentation
                    // attributes replace those of its children. The copy is also drawn with
                    // isInheritedAttributes true.
                    child = child2; // after applying inherited attributes apply the shape parameters

                    this.resolveElement(child, viewPort[0].duplicate(), true);
                }
                // A tref whose target is registered ends this call. That tref and every later
                // sibling are not drawn by this walk.
                if ("tref".equals(child.name) && child.attributes.containsKey("xlink:href") && this.shapeRenderer.getStyleApplier().getElementsById().containsKey(StringHelper.replace(child.attributes.get("xlink:href"), "#", "")))
                {
                    return;
                }
                // The lowercase clippath name is accepted as well. Clip definitions are registered
                // under their id, first one wins, and neither they nor their subtree are drawn.
                if ("clipPath".equals(child.name) || StringHelper.areEqual(child.name, StringHelper.toLower("clipPath")))
                {
                    if (!this.shapeRenderer.getDefinitions().containsKey(child.attributes.get("id")))
                    {
                        this.shapeRenderer.getDefinitions().put(child.attributes.get("id"), child);
                    }
                }
                else if ("defs".equals(child.name))
                {
                    // The contents of defs are registered but not drawn by this walk.
                    collectDefinitions(child);
                }
                else if (!"style".equals(child.name))
                {
                    // layer is the canvas the children will be drawn into. It starts as the
                    // current canvas and is replaced by wrapper canvases only for g elements.
                    Canvas layer = canvas;
                    // A g element is not drawn itself. It only decides which canvas receives its
                    // children.
                    if ("g".equals(child.name))
                    {
                        if (child.attributes.containsKey("clip-path"))
                        {
                            Canvas canvas0;
                            canvas0 = new Canvas();
                            // The clip canvas is built from the current viewport and the g
                            // element, and it is added to the current canvas before any children
                            // are drawn into it.
                            canvas0.setLayout(this.shapeRenderer.buildClipPath(viewPort[0].duplicate(), child));
                            canvas.addChild(canvas0);
                            // When a clip matrix exists, the g element's transform is parsed,
                            // normalized and multiplied into that clip matrix.
                            if (canvas0.getClipMatrix() != null && child.attributes.containsKey("transform"))
                            {
                                Matrix2 svgMatrix = this.viewBoxMapper.parseTransform(child.attributes.get("transform"), viewPort[0].duplicate());
                                svgMatrix = GeometryConverter.normalizeMatrix(svgMatrix);
                                canvas0.getClipMatrix().multiply(svgMatrix);
                            }
                            layer = canvas0;
                        }
                        String blendMode = StringHelper.EMPTY;
                        String isolation = StringHelper.EMPTY;
                        // When both apply, the blend canvas is nested inside the clip canvas,
                        // giving canvas, then clip, then blend, then children. The blend mode is
                        // stored in parsed form and isolation as raw text, each only when it is
                        // not empty.
                        if (child.attributes.containsKey("mix-blend-mode") || child.attributes.containsKey("isolation"))
                        {
                            blendMode = child.attributes.get("mix-blend-mode");
                            isolation = child.attributes.get("isolation");
                            Canvas canvas1 = new Canvas();
                            if (!StringHelper.isNullOrEmpty(blendMode))
                            {
                                canvas1.getAttributes().put("mix-blend-mode", BlendModeParser.parse(blendMode));
                            }
                            if (!StringHelper.isNullOrEmpty(isolation))
                            {
                                canvas1.getAttributes().put("isolation", isolation);
                            }
                            layer.addChild(canvas1);
                            layer = canvas1;
                        }
                    }
                    else
                    {
                        // Non-g elements are drawn into the current canvas with a copy of the
                        // viewport, so renderers cannot change the shared size.
                        this.renderNode(child, canvas, viewPort[0].duplicate(), isInheritedAttributes, true);
                    }
                    // The viewport array itself is passed down, so a size change made while
                    // handling the top svg element is visible to the caller.
                    this.renderChildren(child, layer, viewPort);
                }
            }
        }
        catch (CssException e)
        {
            // errors in nested nodes are ignored
        }
    }
    /**
     * Checks only a media declaration inside the inline style. An element without a style
     * attribute always matches. A media value matches when it contains all, print or screen
     * anywhere as a substring: "print and (color)" passes and "speech" fails. An empty value
     * fails.
     */
    private boolean matchesMedia(SvgNode node)
    {
        if (!node.attributes.containsKey("style"))
        {
            return true;
        }
        String[] styleRules = StringHelper.split(node.attributes.get("style"), new String[]{";"}, 1);
        for (String s : styleRules)
        {
            String[] nameValue = StringHelper.split(s, new String[]{":"}, 1);
            String name = StringHelper.trim(nameValue[0]);
            String value = StringHelper.EMPTY;
            if (nameValue.length > 1)
            {
                value = StringHelper.trim(nameValue[1]);
            }
            if ("media".equals(name))
            {
                if (!StringHelper.contains(value, "all") && !StringHelper.contains(value, "print") && !StringHelper.contains(value, "screen"))
                {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Registers the element's id, with every '#' removed, in the element map (first registration
     * wins), so that later use elements and filters can find it. It then draws the element when
     * its media matches, choosing the renderer by the element's position in knownElementNames.
     * Names outside the handled cases draw nothing here. Their children are still visited by
     * renderChildren's recursion.
     */
    public void renderNode(SvgNode element0, Canvas canvas, SizeF2 viewport, boolean isInheritedAttributes, boolean returnLayer)
    {
        try
        {
            if (element0.attributes.containsKey("id"))
            {
                String id = StringHelper.replace(element0.attributes.get("id"), "#", "");
                if (!this.shapeRenderer.getStyleApplier().getElementsById().containsKey(id))
                {
                    this.shapeRenderer.getStyleApplier().getElementsById().put(id, element0);
                }
            }
            SvgNode child = element0;
            if (this.matchesMedia(child))
            {
                switch (SvgParser.knownElementNames.indexOf(child.name))
                {
                    case 0: // "circle"
                        this.shapeRenderer.renderCircle(child, canvas, viewport.duplicate(), isInheritedAttributes);
                        break;
                    case 1: // "ellipse"
                        this.shapeRenderer.renderImageElement(child, canvas, viewport.duplicate());
                        break;
                    case 2: // "path"
                        this.shapeRenderer.renderPath(child, canvas, viewport.duplicate());
                        break;
                    case 3: // "polygon"
                        this.shapeRenderer.renderPolyline(child, canvas, viewport.duplicate(), true);
                        break;
                    case 4: // "polyline"
                        this.shapeRenderer.renderPolyline(child, canvas, viewport.duplicate(), false);
                        break;
                    case 5: // "rect"
                        // render single element
                        this.shapeRenderer.renderSimpleElement(child, canvas, viewport.duplicate(), returnLayer);
                        break;
                    // The children of a symbol are drawn directly through renderNode, which skips
                    // renderChildren's display and visibility checks. path children are left out
                    // of this direct loop.
                    case 14: // "symbol"
                        for (SvgNode child2 : child.getChildren())
                        {
                            if (!child2.name.equals("path"))
                            {
                                this.renderNode(child2, canvas, viewport.duplicate(), isInheritedAttributes, returnLayer);
                            }
                        }
                        break;
                    case 6: // "a"
                        this.visitElement(child);
                        break;
                    case 7: // "image"
                        // render svg image element
                        this.renderImage(child, canvas, viewport.duplicate());
                        break;
                    case 8: // "line"
                        // render line element
                        this.shapeRenderer.renderLineElement(child, canvas, viewport.duplicate());
                        break;
                    case 9: // "foreignObject"
                        // A foreignObject adds nothing to the canvas in this call. Only its
                        // requiredExtensions attribute is looked up.
                        this.checkRequiredExtensions(child);
                        // don't render this element
                        break;
                    // rawText is drawn only when its parent is text, altGlyph or tspan. Text and
                    // altGlyph parents go through the fallback path, and tspan parents through
                    // plain text drawing. The parent reference must be set.
                    case 10: // "rawText"
                        // render text and tspan
                        if ("text".equals(child.parent.name) || "altGlyph".equals(child.parent.name))
                        {
                            this.textRenderer.renderTextWithFallback(child, canvas, viewport.duplicate());
                        }
                        if ("tspan".equals(child.parent.name))
                        {
                            this.textRenderer.renderText(child, canvas, viewport.duplicate());
                        }
                        break;
                    // A text element draws nothing itself. It resets the use offset and reads its
                    // position, and its rawText children are drawn when renderChildren recurses
                    // into it.
                    case 11: // "text"
                        this.textRenderer.setUseOffsetX(0.0F);
                        this.textRenderer.readTextPosition(child, viewport.duplicate());
                        break;
                    case 12: // "altGlyph"
                        this.textRenderer.renderUseElement(child, canvas, viewport.duplicate());
                        break;
                    // Reached for use elements that renderChildren did not expand, and for use
                    // elements found among a symbol's children.
                    case 13: // "use"
                        this.renderReference(child, canvas, viewport.duplicate(), true);
                        break;

                    default:
                        break;
                }
            }
        }
        catch (CssException e)
        {
            // errors in nested nodes are ignored
        }
    }

    /**
     * Copies each listed attribute that node has and target lacks. A value target already holds is
     * never replaced.
     */
    private void copyAttributes(SvgNode node, SvgNode target, String[] attributes)
    {
        for (String att : attributes)
        {
            if (node.attributes.containsKey(att) && !target.attributes.containsKey(att))
            {
                target.attributes.put(att, node.attributes.get(att));
            }
        }
    }

    /**
     * Two passes over the filter's children. The first registers every primitive that has a result
     * name, and gives feImage primitives any missing x, y, width and height from the filter
     * element. The second applies each feBlend. Because registration finishes first, an feBlend
     * can name a result defined after it. An unknown filter id makes node null, and the resulting
     * exception reaches renderReference's catch.
     */
    private void applyFilters(SvgNode node, Canvas canvas, SizeF2 viewport)
    {
        int k;
        for (k = 0; k < node.getChildren().size(); k++)
        {
            SvgNode child = node.getChildren().get(k);
            if (child.attributes.containsKey("result"))
            {
                if ("feImage".equals(child.name))
                {
                    // try to copy coordinates from node
                    copyAttributes(node, child, new String[] { "x", "y", "width", "height" });
                }
                this.filterResults.put(child.attributes.get("result"), child);
            }
        }
        for (k = 0; k < node.getChildren().size(); k++)
        {
            SvgNode child = node.getChildren().get(k);

            switch (SvgParser.knownElementNames.indexOf(child.name))
            {
                case 15: // "feBlend"
                    this.applyFilterInputs(child, canvas, viewport.duplicate());
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Draws the in source and then the in2 source of an feBlend, each only if its result name is
     * registered. The blend mode is written onto the source node itself, so it stays there for
     * later uses of that result. Sources are drawn through renderImage, so only a source with
     * loadable image data adds to the canvas.
     */
    private void applyFilterInputs(SvgNode node, Canvas canvas, SizeF2 viewport)
    {
        if (node.attributes.containsKey("in"))
        {
            if (this.filterResults.containsKey(node.attributes.get("in")))
            {
                SvgNode source = this.filterResults.get(node.attributes.get("in"));
                if (node.attributes.containsKey("mode"))
                {
                    source.attributes.put("mode", node.attributes.get("mode"));
                }
                this.filterCounter++;
                this.renderImage(source, canvas, viewport.duplicate());
            }
        }
        if (node.attributes.containsKey("in2"))
        {
            if (this.filterResults.containsKey(node.attributes.get("in2")))
            {
                SvgNode source = this.filterResults.get(node.attributes.get("in2"));
                if (node.attributes.containsKey("mode"))
                {
                    source.attributes.put("mode", node.attributes.get("mode"));
                }
                // Example: with the counter at 0, the in source is drawn and the counter becomes
                // 1. The in2 source then gets order 1, and the counter becomes 2.
                source.order = this.filterCounter;
                this.filterCounter++;
                this.renderImage(source, canvas, viewport.duplicate());
            }
        }
    }

    /**
     * Draws the element a use points to, then applies any filter named on the use. Any exception
     * skips the rest of the method. For example, a failure while drawing the target means the
     * filter is not applied.
     */
    public void renderReference(SvgNode node, Canvas canvas, SizeF2 viewport, boolean isInheritedAttributes)
    {
        try
        {
            String href = "";
            if (node.attributes.containsKey("xlink:href"))
            {
                // replace removes every '#', not only a leading one, so "a#b" is looked up as
                // "ab". With no href, the empty key normally finds nothing.
                href = StringHelper.replace(node.attributes.get("xlink:href"), "#", "");
            }
            if (this.shapeRenderer.getStyleApplier().getElementsById().containsKey(href))
            {
                // The registered element itself is drawn, not a copy, and isInheritedAttributes is
                // false whatever was passed in. Attributes of the use are not merged here.
                this.renderNode((SvgNode) this.shapeRenderer.getStyleApplier().getElementsById().get(href), canvas, viewport.duplicate(), false, true);
            }
            // extractUrlId turns the filter value into an id, and the element registered under
            // that id supplies the filter primitives.
            if (node.attributes.containsKey("filter"))
            {
                String id = this.shapeRenderer.extractUrlId(node.attributes.get("filter"));
                // render internal filter elements
                this.applyFilters((SvgNode) this.shapeRenderer.getStyleApplier().getElementsById().get(id), canvas, viewport.duplicate());
            }
        }
        catch (Exception e)
        {
            // a reference that fails to render is skipped
        }
    }

    /**
     * An a element produces no drawing through this call. Its children are still visited by
     * renderChildren's recursion.
     */
    public void visitElement(SvgNode node)
    {

    }


    /**
     * Reads position, size, source and transform from the attributes, loads the image bytes, and
     * places an ImageNode inside a canvas that carries the element's transform. The pixel size of
     * the image becomes a viewBox, which is fitted into the requested width and height with the
     * aspect-ratio keyword. A missing width or height leaves a target of 0. Any exception, such as
     * a failed load or undecodable data, skips the image.
     */
    public void renderImage(SvgNode node, Canvas canvas, SizeF2 viewport)
    {
        try
        {
            float x = 0;
            float y = 0;
            float realWidth = 0;
            float realHeight = 0;
            byte[] imageData = new byte[0];
            Matrix2 ctm = new Matrix2();
            // Each case writes its own variable, so the order in which the map is iterated does
            // not change the result.
            for (java.util.Map.Entry<String, String> attribute : node.attributes.entrySet())
            {
                switch (SvgParser.knownElementNames.indexOf(attribute.getKey().toString()))
                {
                    case 24: // 'x'
                        x = this.lengthResolver.resolveLength(node.attributes.get("x"), "x", node);
                        break;
                    case 25: // 'y':
                        y = this.lengthResolver.resolveLength(node.attributes.get("y"), "y", node);
                        break;
                    case 26: // 'width':
                        realWidth = this.lengthResolver.resolveLength(node.attributes.get("width"), "width", node);
                        break;
                    case 27: // Height
                        realHeight = this.lengthResolver.resolveLength(node.attributes.get("height"), "height", node);
                        break;
                    case 28: // "xlink:href"
                        // The href is resolved against baseUri and the whole resource is loaded.
                        // When no href is present, imageData stays empty and nothing is drawn.
                        imageData = this.resourceLoader.load(this.baseUri, node.attributes.get("xlink:href"), new LoadOptions()).getContent();
                        break;
                    case 88: // "transform"
                        // The parsed transform is normalized before the canvas uses it. Without a
                        // transform attribute the identity matrix from above is kept.
                        ctm = this.viewBoxMapper.parseTransform(node.attributes.get("transform"), viewport);
                        ctm = GeometryConverter.normalizeMatrix(ctm);
                        break;
                    default:
                        break;
                }
            }

            if (imageData.length > 0)
            {
                Canvas recCanvas = new Canvas();
                recCanvas.setTransform(ctm);
                float imWidth = 0;
                float imHeight = 0;

                float[] imWidthArray = new float[] {imWidth};
                float[] imHeightArray = new float[] {imHeight};
                SvgParser.readImageSize(imageData, imWidthArray, imHeightArray);
                imWidth  = imWidthArray[0];
                imHeight = imHeightArray[0];
                SizeF2 childViewport = new SizeF2(imWidth, imHeight);
                // Example: a 200 by 100 pixel image gives the viewBox {0, 0, 200, 100}. With
                // width="100" and height="100", 100 by 100 is the target size handed to
                // viewBoxMatrix below.
                float[] viewBox = new float[]{ 0, 0, imWidth, imHeight };

                float targetHeight = realHeight;
                float targetWidth = realWidth;
                String aspectRatio = "xMidYMid";
                if (node.attributes.containsKey("preserveAspectRatio"))
                {
                    aspectRatio = node.attributes.get("preserveAspectRatio");
                }
                Matrix2 v = this.viewBoxMapper.viewBoxMatrix(viewBox, targetWidth, targetHeight, aspectRatio);

                Rectangle2 viewRect = new Rectangle2(0, 0, childViewport.getWidth(), childViewport.getHeight());
                // The fitted matrix is applied to the full image rectangle, and viewRect is read
                // back afterwards for the placed offset and size.
                v.multiply(viewRect.toMatrix()).applyRect(viewRect);
                // The image is placed at the element's x and y plus the offset from fitting, at
                // the fitted size, and it keeps the original bytes.
                recCanvas.addChild(new ImageNode(
                                new FloatPoint(x + viewRect.getX(), y + viewRect.getY()),
                                viewRect.getSize().duplicate(),
                                imageData
                        )
                );
                canvas.addChild(recCanvas);

            }
        }
        catch (Exception e)
        {
            // an image that fails to load is skipped
        }
    }

    /**
     * Writes the decoded pixel width and height into slot 0 of each array, which serve as out
     * parameters. An exception from decoding propagates to renderImage's catch.
     */
    private static void readImageSize(byte[] data, float[] imWidthArray, float[] imHeightArray)
    {
        // The finally block disposes of the bitmap even when reading the size throws.
        Bitmap2 imageMap = new Bitmap2(new MemoryStream2(data));
        try
        {
            imWidthArray[0] = imageMap.getWidth();
            imHeightArray[0] = imageMap.getHeight();
        }
        finally
        {
            if (imageMap != null)
             imageMap.dispose();
        }
    }

    /**
     * Reads requiredExtensions, which is empty when the attribute is absent, and looks it up in
     * knownElementNames. A CssException raised during the lookup is absorbed.
     */
    public void checkRequiredExtensions(SvgNode node)
    {
        try
        {
            // check supported extensions
            String requiredExtensions = "";
            if (node.attributes.containsKey("requiredExtensions"))
            {
                requiredExtensions = node.attributes.get("requiredExtensions");
            }
            switch (SvgParser.knownElementNames.indexOf(requiredExtensions))
            {
                default:
                    break;
            }
        }
        catch (CssException e)
        {
            // extensions are not checked further
        }
    }


}
