/*
 * Converts a parsed SVG document tree of StyledNode elements into a Canvas tree and returns it
 * inside a PageSize2 sized in points. convert runs a fixed sequence of depth-first passes over the
 * same tree: it gathers CSS rules, pushes inherited and styled attributes down to children,
 * resolves style sheets into the shared context, registers @font-face rules, and fills missing
 * attributes with presentation defaults. Only then does it render through renderElement and
 * renderChildren, which dispatch each node to a shape, text, image or reference renderer. Those
 * passes share mutable state held in fields: the length resolver's current viewport, the
 * href-target and id registries, the last view box, a clip scale computed once, and filter
 * results. Later passes and later siblings read what earlier ones stored, so the call order and
 * the document order both matter. Most rendering methods catch RuntimeException and drop it, so a
 * failing element yields no output instead of an error.
 */
package com.belvovio.signature.internal.c.a.a.g.svg2;

import com.belvovio.signature.internal.drawing.text.InsertMode;
import com.belvovio.signature.internal.core.port.base.platform.collections.sorted.Dictionary;
import com.belvovio.signature.internal.collections.sorted.ItemList;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.io2.MemoryStream2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.core.port.base.system.arrays2.StringExtensions;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.core.port.base.system.arrays2.ValueConverter;
import com.belvovio.signature.internal.libs.shared.core.graphics.attributes.AttributeNameSet;
import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.imaging.codec.collections.FontIndex;
import com.belvovio.signature.internal.core.port.base.system.collections.MapEntry;
import com.belvovio.signature.internal.c.a.a.g.css.CssContextFactory;
import com.belvovio.signature.internal.c.a.a.g.css.IStyleResolver;
import com.belvovio.signature.internal.c.a.a.g.css.StyleSheetHolder;
import com.belvovio.signature.internal.c.a.a.g.datautil.UnitConverter;
import com.belvovio.signature.internal.c.a.a.g.drawing.Matrix2;
import com.belvovio.signature.internal.core.port.base.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.font.FontManager;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatSize;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.IntSize;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.core.port.base.system.holders.TypeExtensions;
import com.belvovio.signature.internal.c.a.a.g.image.TransformConverter;
import com.belvovio.signature.internal.io.FileOperations;
import com.belvovio.signature.internal.io.PathUtils;
import com.belvovio.signature.internal.svg.model.DocumentPage;
import com.belvovio.signature.internal.svg.model.StyledNode;
import com.belvovio.signature.internal.c.a.a.g.nodes.BitmapItem;
import com.belvovio.signature.internal.c.a.a.g.nodes.Canvas;
import com.belvovio.signature.internal.c.a.a.g.nodes.PageSize2;
import com.belvovio.signature.internal.c.a.a.g.nodes.Point2;
import com.belvovio.signature.internal.c.a.a.g.nodes.ScaleVisitor;
import com.belvovio.signature.internal.c.a.a.g.nodes.TransformVisitor;
import com.belvovio.signature.internal.core.port.base.system.rendering.RenderSink;
import com.belvovio.signature.internal.core.port.base.system.schema.AttributeSetFactory;
import com.belvovio.signature.internal.core.port.base.system.styling.FontFaceRegistry;
import com.belvovio.signature.internal.core.port.base.system.styling.PresentationDefaults;
import com.belvovio.signature.internal.core.port.base.system.styling.StyleApplier;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;
import com.belvovio.signature.internal.c.a.a.g.values.BinaryData;
import com.belvovio.signature.internal.c.a.a.g.values.NamedValue;

import java.util.Iterator;

/**
 * Acts as the RenderSink passed to the path and text renderers, so they can call back into
 * renderNode and renderReference for nested content.
 */
public class SvgConverter implements Disposable, RenderSink {
    static float defaultFontSize = 16.0F;
    /**
     * Filter primitives keyed by their "result" attribute; collectFilterResults fills it and
     * applyBlend reads it to find the inputs named by "in" and "in2".
     */
    private Dictionary<String, StyledNode> resultImages = new Dictionary<>();
    /**
     * Collects the rules from every style element during processStyles; resolveAttributes later
     * asks it for the declarations that match a class attribute.
     */
    private StyleRuleParser cssRules = new StyleRuleParser();
    /**
     * Running counter that applyBlend increments once per rendered blend input; an in2 input takes
     * its current value as its layer index.
     */
    private int filterIndex = 0;
    /**
     * Shared with the transform parser and both renderers. renderChildren overwrites its viewport
     * width and height for the outermost svg and for every svg with a valid viewBox, so each
     * length parsed later is relative to the most recent svg visited.
     */
    private LengthConverter lengthResolver;
    private TransformParser transformParser;
    private SvgPathConverter elementRenderer;
    private SvgTextRenderer textRenderer;
    /**
     * Handed to the text renderer at construction; collectStyleSheets replaces its context each
     * time it resolves a style or link sheet.
     */
    private ContextHolder styleSink;
    /**
     * Loads linked style sheets and image hrefs, and backs every StyleSheetHolder created here.
     */
    private ImageLoader resourceLoader = new DataUriLoader();
    /**
     * Maps a referenced id, without its leading '#', to the attribute table of the svg, g or use
     * element that pointed at it with xlink:href. When resolveAttributes later reaches the element
     * with that id, it copies over the attributes that element lacks. A later referrer to the same
     * id replaces an earlier one.
     */
    private Dictionary<String, FontIndex> hrefTargets = new Dictionary<>();
    /**
     * While its width is approximately zero, the outermost svg takes its viewport from the
     * requested render size instead of from this value.
     */
    private FloatSize defaultViewport = FloatSize.EMPTY.Clone();
    /**
     * Caches attribute-name sets by tag name for applyDefaultAttributes, so
     * AttributeSetFactory.resolve runs at most once for each tag name that is stored.
     */
    private Dictionary<String, AttributeNameSet> fontsByFamily;
    /**
     * Set from the section description in convert; renderImage takes its directory to resolve
     * relative image paths that do not exist as given.
     */
    private String baseUri;
    private final FontManager resourceContext;
    /**
     * The last viewBox parsed by renderChildren as origin and size. Clip effects on clipped groups
     * are shifted by its negative origin whenever it differs from an empty rectangle.
     */
    private FloatRectangle viewBoxRect = new FloatRectangle();
    /**
     * Positive infinity marks "not yet computed". The first clipped group drawn onto a transformed
     * canvas sets it from its width and height units, and that value is then reused for every
     * later clipped group.
     */
    private float clipScale = Float.POSITIVE_INFINITY;
    // Element and attribute names; the index of a name selects the switch branch below.
    private static final KeywordTable elementTypes = new KeywordTable("a",
            "circle", "ellipse", "image", "line", "foreignObject", "path", "polygon", "polyline", "rect", "rawText",
            "text", "tspan", "altGlyph", "use", "symbol", "feBlend", "x", "y", "width", "height", "href", "xlink:href");

    /**
     * The construction order is required: transformParser needs lengthResolver, elementRenderer
     * needs both, and textRenderer needs elementRenderer, the loader, the style holder and
     * resourceContext, which must already be assigned when it is built.
     */
    public SvgConverter() {
        styleSink = new ContextHolder();
        lengthResolver = new LengthConverter();
        transformParser = new TransformParser(lengthResolver);
        elementRenderer = new SvgPathConverter(this, lengthResolver, transformParser);
        resourceContext = FontManager.getInstance();
        textRenderer = new SvgTextRenderer(elementRenderer, lengthResolver, transformParser, resourceLoader, styleSink, resourceContext);
        fontsByFamily = new Dictionary<>();
    }

    /**
     * The list has a comma at each end and between names, so a lookup for ",key," matches whole
     * names only. For example "x" matches ",x," but "fill-o" matches nothing. The repeated x and y
     * entries do not change any result.
     */
    private static String presentationAttributes = ",x,y,width,height,fill,stroke,stroke-width,font-size,font-family,font-weight,transform,opacity," +
            "fill-opacity,stroke-opacity,cap-height,rotate,text-anchor,x,y,glyph-orientation-horizontal,glyph-orientation-vertical,bounding-box-width," +
            "bounding-box-height,view-clip-id,clip-path,";

    /**
     * Depth-first pass that feeds the text of each style element into cssRules. A style element is
     * parsed and its children are still visited, so nested style content is seen twice. The
     * clipmask flag is only passed along to the recursive calls.
     */
    private void processStyles(StyledNode node, boolean clipmask) {
        if ("style".equals(node.tagName)) {
            // Joins the content of all child nodes of the style element, so CSS split across
            // several text children is parsed as one sheet.
            String sheet = StringExtensions.EMPTY;
            Iterator iterator = node.children.iterator();
            try {
                while (iterator.hasNext()) {
                    sheet = StringExtensions.concat(sheet, ((StyledNode) ((MapEntry) iterator.next()).getValue()).content);
                }
            }
            finally {
                // Iterators are disposed only when they implement Disposable; the same finally
                // pattern closes every iterator in this class.
                if (TypeExtensions.isInstanceOf(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
            cssRules.parseRules(sheet);
        }
        // Recursion runs for every node, including style elements, so rules from all depths end up
        // in the single cssRules instance.
        Iterator iterator = node.children.iterator();
        try {
            while (iterator.hasNext()) {
                processStyles((StyledNode) ((MapEntry) iterator.next()).getValue(), clipmask);
            }
        }
        finally {
            if (TypeExtensions.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    /**
     * Resolves the CSS of style elements and linked text/css sheets into the shared style context.
     * Each match calls setContext, so the last sheet found in document order replaces the earlier
     * ones rather than being merged with them. The method recurses only into nodes that are
     * neither style nor link, and it skips null children.
     */
    private void collectStyleSheets(StyledNode node) {
        if ("style".equals(node.tagName)) {
            // Builds the sheet in a CharBuffer from the content of each child, the same way
            // processStyles does with concatenation.
            CharBuffer sb = new CharBuffer();
            Iterator iterator = node.children.iterator();
            try {
                while (iterator.hasNext()) {
                    sb.append(((StyledNode) ((MapEntry) iterator.next()).getValue()).content);
                }
            }
            finally {
                if (TypeExtensions.isInstanceOf(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
            CssContextFactory factory = new CssContextFactory();
            // A fresh resolver is created for every sheet, with a null first argument and a holder
            // over the same resource loader.
            IStyleResolver resolver = factory.createContext(null, new StyleSheetHolder(resourceLoader));
            styleSink.setContext(resolver.resolveStyle(sb.toString()));
        }
        else if ("link".equals(node.tagName)) {
            // All three conditions use exact string matches: type must be "text/css", rel must be
            // "stylesheet", and href must be present. A link with rel "Stylesheet" or without a
            // type is ignored.
            if (node.getAttributes().containsKey("type") && "text/css".equals(node.getAttributes().get("type"))
                    && node.getAttributes().containsKey("rel") && "stylesheet".equals(node.getAttributes().get("rel"))
                    && node.getAttributes().containsKey("href")) {
                // The href is loaded through the resource loader, and the bytes are decoded with
                // the ASCII encoding before they are resolved as CSS.
                BinaryData data = resourceLoader.load(this, new NamedValue(
                        (String) node.getAttributes().get("href")));
                String stylesheet = AsciiEncoding.getInstance().decode(data.getData());
                CssContextFactory factory = new CssContextFactory();
                IStyleResolver resolver = factory.createContext(null, new StyleSheetHolder(resourceLoader));
                styleSink.setContext(resolver.resolveStyle(stylesheet));
            }
        }
        else {
            Iterator iterator = node.children.iterator();
            try {
                while (iterator.hasNext()) {
                    StyledNode child = (StyledNode) ((MapEntry) iterator.next()).getValue();
                    if (child != null) {
                        collectStyleSheets(
                                child
                        );
                    }
                }
            }
            finally {
                if (TypeExtensions.isInstanceOf(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        }
    }

    /**
     * Pre-render pass that pushes attributes from each element down to its direct children, so
     * values flow from the root to the leaves. It returns at once for defs, so nothing inside defs
     * inherits here. For each node the order is: record href targets, merge attributes recorded
     * for its id, copy bounding-box sizes, give text a default fill, apply class rules, then
     * forward its own presentation attributes.
     */
    private void resolveAttributes(StyledNode node, FloatSize viewport, boolean clipmask) {
        if ("defs".equals(node.tagName)) {
            return;
        }
        String tagdeclaration = StringExtensions.EMPTY;
        String tagstyle = StringExtensions.EMPTY;
        // Only svg, g and use elements register href targets and have width and height mirrored
        // into bounding-box attributes.
        ItemList2<String> refTags = new ItemList2<>(SystemArray.fromArray(new String[]{
                "svg",
                "g",
                "use"
        }));
        if (node.getAttributes().containsKey("xlink:href")) {
            String id = node.getAttributes().get("xlink:href").toString();
            // Only local references count: for xlink:href="#a" the attribute table is stored under
            // "a". A reference without a leading '#' is ignored here.
            if (refTags.containsItem(node.tagName) && StringExtensions.startsWith(id, "#")) {
                String linkId = StringExtensions.remove(id, 0, 1);
                hrefTargets.set_Item(linkId, node.getAttributes());
            }
        }
        if (node.getAttributes().containsKey("id")) {
            String id = node.getAttributes().get("id").toString();
            // Works only when the referrer came earlier in this depth-first walk than the element
            // it names. For example, <use xlink:href="#a" fill="red"/> followed by <rect id="a"/>
            // gives the rect fill red, unless the rect already has a fill.
            if (hrefTargets.containsKey(id)) {
                Iterator iterator = hrefTargets.get_Item(id).iterator();
                try {
                    while (iterator.hasNext()) {
                        MapEntry attr = (MapEntry) iterator.next();
                        // Existing attributes on the target always win; only missing keys are
                        // copied from the referrer.
                        if (!node.getAttributes().containsKey(attr.getKey())) {
                            node.getAttributes().set(attr.getKey(), attr.getValue());
                        }
                    }
                }
                finally {
                    if (TypeExtensions.isInstanceOf(iterator, Disposable.class)) {
                        ((Disposable) iterator).dispose();
                    }
                }
            }
        }
        // The bounding-box names are in presentationAttributes, so the forwarding loop below
        // carries these sizes down to descendants.
        if (node.getAttributes().containsKey("width") && refTags.containsItem(node.tagName)) {
            node.getAttributes().set("bounding-box-width", node.getAttributes().get("width").toString());
        }
        if (node.getAttributes().containsKey("height") && refTags.containsItem(node.tagName)) {
            node.getAttributes().set("bounding-box-height", node.getAttributes().get("height").toString());
        }
        // A text element with no id, fill or stroke gets black fill. Text with an id is left
        // alone, because a referrer may still supply its fill through hrefTargets.
        if ("text".equals(node.tagName) && !node.getAttributes().containsKey("id") && (!node.getAttributes().containsKey("fill") && !node.getAttributes()
                .containsKey("stroke"))) {
            node.getAttributes().add("fill", "#000000");
        }
        // Matching class declarations are written onto the node, replacing any value it already
        // had, so for these keys a class rule beats an inline attribute. Presentation keys among
        // them are also forwarded to the children.
        if (node.getAttributes().containsKey("class")) {
            String cls = (String) node.getAttributes().get("class");
            String cssAttrs = cssRules.findMatchingStyles(cls);
            for (String attr : StringExtensions.split(cssAttrs, new String[]{";"}, 1)) {
                String[] keyval = StringExtensions.split(attr, new String[]{":"}, 1);
                // A declaration without a ':' separator yields fewer than two parts and is
                // skipped.
                if (keyval.length >= 2) {
                    String key = StringExtensions.trim(keyval[0]);
                    String val = StringExtensions.trim(keyval[1]);
                    node.getAttributes().set(key, val);
                    if (StringExtensions.indexOf(presentationAttributes,
                            StringExtensions.concat(new String[]{",", key, ","})
                    ) >= 0) {
                        applyAttribute(node, key, val, viewport.Clone(), clipmask);
                    }
                }
            }
        }
        // Walks the node's attributes after the class values were set, so class-derived
        // presentation keys are forwarded again. That repeat changes nothing, because
        // applyAttribute does not overwrite child values when clipmask is false, and the
        // bounding-box keys are set to the same value.
        Iterator iterator = node.getAttributes().iterator();
        try {
            while (iterator.hasNext()) {
                MapEntry attr = (MapEntry) iterator.next();
                String key = attr.getKey().toString();
                String val = attr.getValue().toString();
                // transform is never forwarded; each element's transform is applied to its own
                // canvas during rendering, and copying it to children would apply it twice.
                if ("transform".equals(attr.getKey().toString())) {
                }
                else if ("style".equals(attr.getKey().toString())) {
                    // Inline style declarations are forwarded to the children only when they are
                    // presentation keys. They are not written onto the node itself here.
                    for (String styleItem : StringExtensions.split(val, new String[]{";"}, 1)) {
                        String[] item = StringExtensions.split(styleItem, new String[]{":"}, 1);
                        if (item.length >= 2) {
                            String styleKey = StringExtensions.trim(item[0]);
                            String styleVal = StringExtensions.trim(item[1]);
                            if (StringExtensions.indexOf(presentationAttributes,
                                    StringExtensions.concat(new String[]{",", styleKey, ","})
                            ) >= 0) {
                                applyAttribute(node, styleKey, styleVal, viewport.Clone(), clipmask);
                            }
                        }
                    }
                }
                else if (StringExtensions.indexOf(presentationAttributes,
                        StringExtensions.concat(new String[]{",", attr.getKey().toString(), ","})
                ) >= 0) {
                    applyAttribute(node, key, val, viewport.Clone(), clipmask);
                }
            }
        }
        finally {
            if (TypeExtensions.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        // Children are visited after the parent has forwarded its values, so a chain reaches any
        // depth. For example, in <g fill="red"><g><rect/></g></g> the outer g gives its fill to
        // the inner g, and the inner g then passes it on to the rect.
        Iterator childIterator = node.children.iterator();
        try {
            while (childIterator.hasNext()) {
                StyledNode child = (StyledNode) ((MapEntry) childIterator.next()).getValue();
                resolveAttributes(child, viewport.Clone(), clipmask);
            }
        }
        finally {
            if (TypeExtensions.isInstanceOf(childIterator, Disposable.class)) {
                ((Disposable) childIterator).dispose();
            }
        }
    }

    /**
     * Copies one attribute to each direct child of the node. x and y are passed only from g, svg,
     * symbol and image elements, and only to children that lack them. clip-path is never passed
     * on. Any other key is added when the child lacks it; with clipmask set, the child's own value
     * is removed and replaced by the parent's.
     */
    private static void applyAttribute(StyledNode node, String key, String val, FloatSize viewport, boolean clipmask) {
        Iterator iterator = node.children.iterator();
        try {
            while (iterator.hasNext()) {
                MapEntry entry = (MapEntry) iterator.next();
                StyledNode child = (StyledNode) entry.getValue();
                if ("x".equals(key) || "y".equals(key)) {
                    if ("g".equals(node.tagName) || "svg".equals(node.tagName) || "symbol".equals(node.tagName) || "image".equals(node.tagName)) {
                        if (!child.getAttributes().containsKey(key)) {
                            child.getAttributes().add(key, val);
                        }
                    }
                }
                else if (!"clip-path".equals(key) && (!child.getAttributes().containsKey(key) || clipmask)) {
                    if (clipmask && child.getAttributes().containsKey(key)) {
                        child.getAttributes().removeItem(key);
                    }
                    child.getAttributes().add(key, val);
                }
                // The bounding-box keys are then set unconditionally, so a child always ends up
                // with its parent's bounding-box value even if it had its own.
                if ("bounding-box-width".equals(key)) {
                    child.getAttributes().set("bounding-box-width", val);
                }
                if ("bounding-box-height".equals(key)) {
                    child.getAttributes().set("bounding-box-height", val);
                }
            }
        }
        finally {
            if (TypeExtensions.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    /**
     * Fills the attributes each tag uses but does not have yet with the values in
     * PresentationDefaults.defaults, recursing through every child including defs content. It runs
     * after resolveAttributes, so explicit, inherited and class values take priority and defaults
     * only fill the gaps.
     */
    private void applyDefaultAttributes(StyledNode node) {
        String tagName = null;
        AttributeNameSet attributeNames = null;
        String tag = node.tagName;
        // The one-element arrays serve as out parameters for tryGetValue and resolve.
        AttributeNameSet[] found = {attributeNames};
        // The cache is read under the node's tag but written under the name that resolve returns,
        // so a later lookup hits only when the two names are the same.
        boolean notCached = !fontsByFamily.tryGetValue(tag, found);
        attributeNames = found[0];
        if (notCached) {
            String[] resolvedTag = {tagName};
            attributeNames = AttributeSetFactory.resolve(node.tagName, resolvedTag);
            tagName = resolvedTag[0];
            if (!fontsByFamily.containsKey(tagName)) {
                fontsByFamily.addItem(tagName, attributeNames);
            }
        }
        Dictionary attributedict = PresentationDefaults.defaults;
        ItemList keys = attributeNames.getNames();
        FontIndex al = node.getAttributes();
        Iterator iterator = keys.iterator();
        try {
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                if (!al.contains(key)) {
                    al.add(key, attributedict.get_Item(key));
                }
            }
        }
        finally {
            if (TypeExtensions.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        Iterator childIterator = node.children.iterator();
        try {
            while (childIterator.hasNext()) {
                StyledNode child = (StyledNode) ((MapEntry) childIterator.next()).getValue();
                applyDefaultAttributes(
                        child
                );
            }
        }
        finally {
            if (TypeExtensions.isInstanceOf(childIterator, Disposable.class)) {
                ((Disposable) childIterator).dispose();
            }
        }
    }

    /**
     * Registers the reusable content found directly inside a defs element. font children go to the
     * text renderer as font faces. An altGlyphDef with an id maps that id to the glyph id of its
     * glyphRef. clipPath elements with an id go to the clip definitions, and any other element
     * with an id goes to the node registry. A g without an id is not registered itself; its
     * children are scanned instead, so content wrapped in anonymous groups is still found. A
     * RuntimeException ends the scan silently, leaving the remaining siblings unregistered.
     */
    private void registerDefinitions(StyledNode node) {
        try {
            Iterator iterator = node.children.iterator();
            try {
                while (iterator.hasNext()) {
                    MapEntry entry = (MapEntry) iterator.next();
                    StyledNode child = (StyledNode) entry.getValue();
                    if ("font".equals(child.tagName)) {
                        textRenderer.loadFontFace(child);
                    }
                    else if (StringExtensions.equals("g", child.tagName) && !child.getAttributes().containsKey("id")) {
                        registerDefinitions(
                                child
                        );
                    }
                    else if (child.getAttributes().containsKey("id") && "altGlyphDef".equals(child.tagName)) {
                        Iterator glyphIterator = child.children.iterator();
                        try {
                            while (glyphIterator.hasNext()) {
                                StyledNode glyphRef = (StyledNode) ((MapEntry) glyphIterator.next()).getValue();
                                if ("glyphRef".equals(glyphRef.tagName)) {
                                    String id = glyphRef.getAttributes().get("xlink:href").toString();
                                    if (StringExtensions.startsWith(id, "#")) {
                                        // The leading '#' is removed, so "#g1" is stored as "g1".
                                        id = StringExtensions.remove(id, 0, 1);
                                    }
                                    // Only the first glyphRef recorded for an altGlyphDef id is
                                    // kept; later ones for the same id are ignored.
                                    if (glyphRef.getAttributes().containsKey("xlink:href") && !textRenderer.getSymbolIds().containsKey(child
                                            .getAttributes().get("id").toString())
                                    ) {
                                        textRenderer.getSymbolIds().addItem(child.getAttributes().get("id").toString(), id);
                                    }
                                }
                            }
                        }
                        finally {
                            if (TypeExtensions.isInstanceOf(glyphIterator, Disposable.class)) {
                                ((Disposable) glyphIterator).dispose();
                            }
                        }
                    }
                    else if (child.getAttributes().containsKey("id")) {
                        if ("clipPath".equals(child.tagName)) {
                            elementRenderer.getDefinitions().addItem(child.getAttributes().get("id").toString(), (StyledNode) entry.getValue());
                        }
                        else {
                            elementRenderer.getElementRenderer().getNodeRegistry().addNode(child.getAttributes().get("id").toString(),
                                    (StyledNode) entry.getValue()
                            );
                        }
                    }
                }
            }
            finally {
                if (TypeExtensions.isInstanceOf(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        }
        catch (RuntimeException e) {
        }
    }

    /**
     * Public entry point that turns one document section into a page. The order of the passes is
     * fixed: CSS rules must exist before attributes are resolved, attributes must be resolved
     * before defaults fill the gaps, and everything is prepared before rendering reads the
     * attributes. A null section throws ArgumentNullException2.
     */
    public final PageSize2 convert(DocumentPage svgSection, IntSize size) {
        if (svgSection == null) {
            throw new ArgumentNullException2("svgSection");
        }
        baseUri = svgSection.getDescription();
        processStyles(
                svgSection.owner, false
        );
        Canvas svg = new Canvas();
        // The viewport starts at 0 by 0; rendering the outermost svg raises it to that element's
        // width and height or to the resolver's viewport.
        FloatSize viewport = new FloatSize(0.0F, 0.0F);
        resolveAttributes(
                svgSection.owner, viewport.Clone(), false
        );
        collectStyleSheets(
                svgSection.owner
        );
        registerFontFaces(
                svgSection.owner, svgSection.getDescription()
        );
        applyDefaultAttributes(
                svgSection.owner
        );
        // The holder array lets renderElement and renderChildren change the viewport in place; the
        // result is copied back into the local value afterwards.
        FloatSize[] viewportHolder = new FloatSize[]{viewport};
        renderElement(
                svgSection.owner, svg, size.Clone(), viewportHolder
        );
        viewportHolder[0].copyTo(viewport);
        // When the svg gave no size, the right and bottom edges of the drawn content's bounds are
        // used, which keeps the origin inside the page. For example, content spanning x 10 to 110
        // gives a width of 110.
        if (viewport.getWidth() == 0 || viewport.getHeight() == 0) {
            FloatRectangle bounds = new TransformVisitor().computeMatrix(svg).Clone();
            if (viewport.getWidth() == 0) {
                viewport.setWidth(bounds.getRight());
            }
            if (viewport.getHeight() == 0) {
                viewport.setHeight(bounds.getBottom());
            }
        }
        // The pixel viewport is converted to points at 96 DPI to set the page size. The scale
        // factors appended below map pixel coordinates onto that point-sized page. Float division
        // does not throw when a dimension is still zero.
        float pageWidth = (float) UnitConverter.pixelsToPointsWithDpi(viewport.getWidth(), 96.0);
        float pageHeight = (float) UnitConverter.pixelsToPointsWithDpi(viewport.getHeight(), 96.0);
        PageSize2 result = new PageSize2(pageWidth, pageHeight);
        // The root canvas must have a matrix before the page scale can be appended to it.
        if (svg.getMatrix() == null) {
            svg.setRenderTransform(new Matrix2());
        }
        float scaleX = pageWidth / viewport.getWidth();
        float scaleY = pageHeight / viewport.getHeight();
        // The root scale is read before the page scale is appended. The matrix from
        // svgSection.getChildren() is appended only when the root had scale 1 on both axes and
        // that matrix is non-null.
        float oldX = (float) svg.getMatrix().getScaleX();
        float oldY = (float) svg.getMatrix().getScaleY();
        svg.getMatrix().scale(scaleX, scaleY, InsertMode.Append);
        if (svgSection.getChildren() != null && oldX == 1 && oldY == 1) {
            svg.getMatrix().multiply(svgSection.getChildren(),
                    InsertMode.Append
            );
        }
        result.addChild(svg);
        return result;
    }

    private void registerFontFaces(StyledNode node, String source) {
        Iterator iterator = node.children.iterator();
        try {
            while (iterator.hasNext()) {
                StyledNode node2 = (StyledNode) ((MapEntry) iterator.next()).getValue();
                if ("style".equals(node2.tagName)) {
                    Iterator styleIterator = node2.children.iterator();
                    try {
                        while (styleIterator.hasNext()) {
                            StyledNode sChild = (StyledNode) ((MapEntry) styleIterator.next()).getValue();
                            String style = StringExtensions.toLowerCase(StringExtensions.trim(sChild.content));
                            int idx = StringExtensions.indexOf(style, "@font-face");
                            if (idx > -1) {
                                FontFaceRegistry.register(sChild.content, source, resourceContext);
                            }
                        }
                    }
                    finally {
                        if (TypeExtensions.isInstanceOf(styleIterator, Disposable.class)) {
                            ((Disposable) styleIterator).dispose();
                        }
                    }
                }
                registerFontFaces(
                        node2, source
                );
            }
        }
        finally {
            if (TypeExtensions.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    /**
     * A width or height of zero or less is replaced by the screen size. The walk then starts with
     * svgptr false, so the first svg element reached is treated as the outermost one.
     */
    @Override
    public final void renderElement(StyledNode node, Canvas canvas, IntSize size, FloatSize[] viewport) {
        if (size.getWidth() <= 0) {
            size.setWidth(TypeExtensions.toInt(ScreenMetrics.getScreenWidth()));
        }
        if (size.getHeight() <= 0) {
            size.setHeight(TypeExtensions.toInt(ScreenMetrics.getScreenHeight()));
        }
        renderChildren(node,
                canvas, size.Clone(), viewport, this, false
        );
    }

    /**
     * Renders the children of a node onto the canvas, recursing depth-first. For an svg node it
     * first opens a child canvas and sets up the viewport, the view-box transform and the parsed
     * inline style. It then registers defs, expands use references, wraps clipped and plain groups
     * in their own canvases, and calls renderNode for each visible child before descending into
     * it. Any RuntimeException ends the call with no output for the remaining siblings.
     */
    private void renderChildren(StyledNode node, Canvas canvas, IntSize size, FloatSize[] viewport, RenderSink sink, boolean svgptr) {
        try {
            if ("svg".equals(node.tagName)) {
                Canvas parent = canvas;
                canvas = new Canvas();
                parent.addChild(canvas);
                boolean isFirstSvg = false;
                // Only the first svg reached sets the resolver viewport and the outer viewport.
                // svgptr stays true for all recursion below it, so nested svg elements keep these
                // values unless they carry their own viewBox.
                if (!svgptr) {
                    svgptr = true;
                    isFirstSvg = true;
                    lengthResolver.setViewportWidth(FloatHelper.approxEquals(defaultViewport.getWidth(), 0.0F)
                            ? size.getWidth()
                            : defaultViewport.getWidth());
                    lengthResolver.setViewportHeight(FloatHelper.approxEquals(defaultViewport.getWidth(), 0.0F)
                            ? size.getHeight()
                            : defaultViewport.getHeight());
                    // The width attribute replaces the viewport width only when it is larger. For
                    // example, with the viewport at 0 and width="200", the viewport becomes 200.
                    // When no larger width is given and the width is still zero or less, the
                    // resolver's viewport width is used instead.
                    if (node.getAttributes().containsKey("width") && lengthResolver.parseLength(
                            node.getAttributes().get("width").toString(), "width",
                            node
                    ) > viewport[0].getWidth()) {
                        viewport[0].setWidth(lengthResolver.parseLength(node.getAttributes().get("width").toString(), "width", node));
                    }
                    else if (viewport[0].getWidth() <= 0.0F) {
                        viewport[0].setWidth(lengthResolver.getViewportWidth());
                    }
                    if (node.getAttributes().containsKey("height") && lengthResolver.parseLength(
                            node.getAttributes().get("height").toString(), "height",
                            node
                    ) > viewport[0].getHeight()) {
                        viewport[0].setHeight(lengthResolver.parseLength(node.getAttributes().get("height").toString(), "height", node));
                    }
                    else if (viewport[0].getHeight() <= 0.0F) {
                        viewport[0].setHeight(lengthResolver.getViewportHeight());
                    }
                }
                // A viewBox must split into exactly four numbers, otherwise it is ignored. For "0
                // 0 100 50" the origin is (0, 0) and the resolver viewport becomes 100 by 50 for
                // all lengths parsed after it. The default alignment is xMidYMid unless
                // preserveAspectRatio is given.
                if (node.getAttributes().containsKey("viewBox")) {
                    String eAlign = "xMidYMid";
                    if (node.getAttributes().containsKey("preserveAspectRatio")) {
                        eAlign = (String) node.getAttributes().get("preserveAspectRatio");
                    }
                    String viewBox = node.getAttributes().get("viewBox").toString();
                    String[] items = StringExtensions.split(viewBox, new String[]{" ", ","}, 1);
                    if (items.length == 4) {
                        float x = lengthResolver.parseLength(items[0], StringExtensions.EMPTY, node);
                        float y = lengthResolver.parseLength(items[1], StringExtensions.EMPTY, node);
                        lengthResolver.setViewportWidth(lengthResolver.parseLength(items[2], "viewBox", node));
                        lengthResolver.setViewportHeight(lengthResolver.parseLength(items[3], "viewBox", node));
                        float desiredWidth = lengthResolver.getViewportWidth();
                        float desiredHeight = lengthResolver.getViewportHeight();
                        // The outermost svg fits its view box into the outer viewport. A nested
                        // svg uses its own width and height when present, otherwise the view-box
                        // size, which gives a 1:1 mapping.
                        if (isFirstSvg) {
                            desiredWidth = viewport[0].getWidth();
                        }
                        else if (node.getAttributes().containsKey("width")) {
                            desiredWidth = lengthResolver.parseLength(node.getAttributes().get("width").toString(), "width", node);
                        }
                        if (isFirstSvg) {
                            desiredHeight = viewport[0].getHeight();
                        }
                        else if (node.getAttributes().containsKey("height")) {
                            desiredHeight = lengthResolver.parseLength(node.getAttributes().get("height").toString(), "height", node);
                        }
                        // Records this view box for the clip-group offset below; it stays in
                        // effect for later elements until another svg with a valid viewBox
                        // replaces it.
                        viewBoxRect = new FloatRectangle(x, y, lengthResolver.getViewportWidth(), lengthResolver.getViewportHeight());
                        float[] parameters = {x, y, lengthResolver
                                .getViewportWidth(), lengthResolver.getViewportHeight()};
                        Matrix2 matrix = transformParser.computeViewBoxTransform(parameters, desiredWidth, desiredHeight, eAlign);
                        if (canvas.getMatrix() == null) {
                            canvas.setRenderTransform(new Matrix2());
                        }
                        // x and y are reused here for the svg element's own position, which is
                        // applied after the view-box matrix.
                        x = 0.0F;
                        y = 0.0F;
                        if (node.getAttributes().containsKey("x")) {
                            x = lengthResolver.parseLength(node.getAttributes().get("x").toString(), "x", node);
                        }
                        if (node.getAttributes().containsKey("y")) {
                            y = lengthResolver.parseLength(node.getAttributes().get("y").toString(), "y", node);
                        }
                        // The view-box transform is appended to the canvas matrix first, and the
                        // element's position translation is then applied to that same matrix.
                        canvas.getMatrix().multiply(matrix, InsertMode.Append);
                        canvas.getMatrix().translate(x, y);
                    }
                }
                // Inline style declarations are parsed into overrides only while the map is still
                // empty, so this runs once per node. Within one style string the first occurrence
                // of a property wins, because later duplicates are skipped.
                if (node.getAttributes().containsKey("style") && node.overrides.size() == 0) {
                    for (String prop : StringExtensions.split(SvgTextRenderer.collapseWhitespace(node.getAttributes().get("style").toString()),
                            new String[]{";"}, 1))
                    {
                        String[] part = StringExtensions.split(prop, ':');
                        if (part.length >= 2 && !node.overrides.containsKey(StringExtensions.trim(part[0]))) {
                            node.overrides.add(StringExtensions.trim(part[0]), StringExtensions.trim(part[1]));
                        }
                    }
                    if (node.overrides.containsKey("position") && "absolute".equals(node.overrides.get("position").toString())) {
                        if (node.overrides.containsKey("left")) {
                            lengthResolver.parseLength(node.overrides.get("left").toString(), "left", node);
                        }
                        if (node.overrides.containsKey("top")) {
                            lengthResolver.parseLength(node.overrides.get("top").toString(), "top", node);
                        }
                    }
                }
            }
            int overflow = 0;
            elementRenderer.getElementRenderer().getNodeRegistry().pushScope();
            // defs children are registered in a separate pass before any sibling is drawn, so a
            // use element can refer to an id defined later in the same child list.
            for (int i = 0; i < node.children.size(); i++) {
                StyledNode child = (StyledNode) node.children.get(i);
                if ("defs".equals(child.tagName)) {
                    registerDefinitions(
                            child
                    );
                }
            }
            for (int i = 0; i < node.children.size(); i++) {
                boolean usechild = false;
                StyledNode child = (StyledNode) node.children.get(i);
                // Pattern and defs elements are not drawn, and neither is an element whose
                // visibility is hidden or collapse. Its whole subtree is skipped, because the
                // recursion below never runs for it.
                if (!"pattern".equals(child.tagName) && (!child.getAttributes().containsKey("visibility") || (
                        !"hidden".equals(ValueConverter.toStringValue(child.getAttributes().get("visibility"))) && !"collapse".equals(ValueConverter
                                .toStringValue(child.getAttributes().get("visibility")))))
                        && !"defs".equals(child.tagName)) {
                    // Expands a use element whose target is registered. A copy of the target is
                    // appended as the use element's last child and is then drawn in place of the
                    // use element. A rect copy without x or y gets 0, so a missing position does
                    // not fail when parsed.
                    if ("use".equals(child.tagName) && child.getAttributes().containsKey("xlink:href") && elementRenderer
                            .getElementRenderer().getNodeRegistry().containsNode(StringExtensions.replace(child.getAttributes().get("xlink:href").toString()
                            , "#", StringExtensions.EMPTY)))
                    {
                        String id = StringExtensions.replace(child.getAttributes().get("xlink:href").toString(), "#", StringExtensions.EMPTY);
                        StyledNode template = (StyledNode) elementRenderer.getElementRenderer().getNodeRegistry().getNode(id);
                        StyledNode use = (StyledNode) template.copy();
                        if ("rect".equals(use.tagName) && !use.getAttributes().containsKey("x")) {
                            use.getAttributes().add("x", "0");
                        }
                        if ("rect".equals(use.tagName) && !use.getAttributes().containsKey("y")) {
                            use.getAttributes().add("y", "0");
                        }
                        child.children.add(child.children.size(), use);
                        if (child.getAttributes().containsKey("width") && !child.getAttributes().containsKey("bounding-box-width")) {
                            child.getAttributes().add("bounding-box-width", child.getAttributes().get("width").toString());
                        }
                        if (child.getAttributes().containsKey("height") && !child.getAttributes().containsKey("bounding-box-height")) {
                            child.getAttributes().add("bounding-box-height", child.getAttributes().get("height").toString());
                        }
                        float offsetx = 0.0F;
                        float offsety = 0.0F;
                        if (child.getAttributes().containsKey("x")) {
                            offsetx = lengthResolver.parseLength(child.getAttributes().get("x").toString(), StringExtensions.EMPTY, node);
                        }
                        if (child.getAttributes().containsKey("y")) {
                            offsety = lengthResolver.parseLength(child.getAttributes().get("y").toString(), StringExtensions.EMPTY, node);
                        }
                        // The use position becomes a translate appended to any existing transform
                        // text. For example, x="10" y="5" adds " translate(10 5)", formatted with
                        // the invariant culture so decimals use a point.
                        if (offsetx != 0.0F || offsety != 0.0F) {
                            String transform = StringExtensions.concat(new String[]{
                                    " translate(", FloatHelper.toInvariantString(offsetx, Culture.getInvariant()), " ", FloatHelper
                                            .toInvariantString(offsety, Culture.getInvariant()), ")"});
                            if (child.getAttributes().containsKey("transform")) {
                                child.getAttributes().set("transform", child.getAttributes().get("transform") + transform);
                            }
                            else {
                                child.getAttributes().add("transform", transform);
                            }
                        }
                        Iterator iterator = child.getAttributes().iterator();
                        try {
                            while (iterator.hasNext()) {
                                MapEntry entry = (MapEntry) iterator.next();
                                // The use element's attributes, except x and y, are copied onto
                                // the copy. fill and stroke from the use element replace the
                                // template's values; for any other key the template's own value is
                                // kept.
                                if (!"x".equals(entry.getKey().toString()) && !"y".equals(entry.getKey().toString())) {
                                    if ("fill".equals(entry.getKey().toString()) && use.getAttributes().containsKey(entry.getKey().toString())) {
                                        use.getAttributes().removeItem(entry.getKey().toString());
                                    }
                                    if ("stroke".equals(entry.getKey().toString()) && use.getAttributes().containsKey(entry.getKey().toString())) {
                                        use.getAttributes().removeItem(entry.getKey().toString());
                                    }
                                    if (!use.getAttributes().containsKey(entry.getKey().toString())) {
                                        use.getAttributes().add(entry.getKey().toString(), entry.getValue().toString());
                                    }
                                }
                            }
                        }
                        finally {
                            if (TypeExtensions.isInstanceOf(iterator, Disposable.class)) {
                                ((Disposable) iterator).dispose();
                            }
                        }
                        // The copy is resolved like a fresh tree, with inheritance pushed down
                        // from it. usechild is passed to renderNode as its clipmask flag.
                        child = use;
                        usechild = true;
                        resolveAttributes(
                                child, viewport[0].Clone(), false
                        );
                    }
                    // A tref whose target is registered ends this whole call, so siblings after it
                    // in this list are not rendered.
                    if ("tref".equals(child.tagName) && child.getAttributes().containsKey("xlink:href") && elementRenderer.getElementRenderer()
                            .getNodeRegistry().containsNode(StringExtensions.replace(child.getAttributes().get("xlink:href").toString(), "#",
                            StringExtensions.EMPTY))) {
                        return;
                    }
                    // clipPath elements, in either letter case, are not drawn; they are stored in
                    // the clip definitions under their id for later clip-path lookups.
                    if (!"clipPath".equals(child.tagName) && !StringExtensions.equals(child.tagName, StringExtensions.toLowerCase("clipPath"))) {
                        if (!"style".equals(child.tagName)) {
                            Canvas oldcanvas = canvas;
                            // A clipped g gets its own canvas with the clip effect built from its
                            // clip-path reference. When the parent canvas is transformed, the
                            // effect is scaled by clipScale, which is computed once from the
                            // group's width and height units and skipped when it is 1 or could not
                            // be determined.
                            if (child.getAttributes().containsKey("clip-path") && "g".equals(child.tagName)) {
                                Canvas clipGroup = new Canvas();
                                clipGroup.setEffect(elementRenderer.buildClipPath(viewport[0].Clone(), child));
                                if (canvas.getMatrix() != null && !canvas.getMatrix().isIdentity() && clipGroup.getEffect() != null) {
                                    if (clipScale == Float.POSITIVE_INFINITY) {
                                        this.clipScale = getViewportSize(child.getAttributes());
                                    }
                                    if (clipScale != Float.POSITIVE_INFINITY && clipScale != 1.0F) {
                                        new ScaleVisitor().scaleWith(clipGroup.getEffect(), clipScale);
                                    }
                                }
                                canvas.addChild(clipGroup);
                                if (child.getAttributes().contains("transform")) {
                                    clipGroup.setRenderTransform(TransformConverter.fromMatrix(transformParser.parseTransform(
                                            child.getAttributes().get("transform").toString(), viewport[0].Clone())));
                                }
                                // The clip effect is shifted by the negative view-box origin. For
                                // example, viewBox "10 20 100 100" moves the effect by (-10, -20),
                                // either through its existing matrix or through a new translation
                                // matrix.
                                if (clipGroup.getEffect() != null && FloatRectangle.differ(viewBoxRect, FloatRectangle.empty)) {
                                    if (clipGroup.getEffect().getMatrix() != null) {
                                        clipGroup.getEffect().getMatrix().translate(-viewBoxRect.getX(), -viewBoxRect.getY());
                                    }
                                    else {
                                        clipGroup.getEffect().setRenderTransform(new Matrix2(1.0,
                                                0.0,
                                                0.0,
                                                1.0,
                                                -viewBoxRect.getX(),
                                                -viewBoxRect.getY()
                                        ));
                                    }
                                }
                                StyleApplier.apply(clipGroup, child);
                                canvas = clipGroup;
                            }
                            else if ("g".equals(child.tagName)) {
                                Canvas group = new Canvas();
                                StyleApplier.apply(group, child);
                                // A plain g that the styles make invisible is skipped with
                                // continue, so none of its descendants are drawn. The
                                // clipped-group branch above has no such check.
                                if (!group.isVisible()) {
                                    continue;
                                }
                                if (child.getAttributes().contains("transform")) {
                                    group.setRenderTransform(TransformConverter.fromMatrix(transformParser.parseTransform(
                                            child.getAttributes().get("transform").toString(), viewport[0].Clone())));
                                }
                                canvas.addChild(group);
                                canvas = group;
                            }
                            // The child itself is drawn first and then its children, both onto the
                            // canvas chosen above. Restoring canvas afterwards means the next
                            // sibling draws onto the original parent again, not into the group
                            // just created.
                            renderNode(child,
                                    canvas, viewport[0].Clone(), usechild, true, sink
                            );
                            renderChildren(
                                    child, canvas, size.Clone(),
                                    viewport, sink, svgptr
                            );
                            canvas = oldcanvas;
                        }
                    }
                    else {
                        elementRenderer.getDefinitions().addItem((String) child.getAttributes().get("id"), child);
                    }
                }
            }
            elementRenderer.getElementRenderer().getNodeRegistry().popScope();
        }
        catch (RuntimeException e) {
        }
    }

    /**
     * Returns the pixel size of one unit of the width or height attribute and takes the larger of
     * the two when both are usable. The unit is the last two characters of the value: width="5cm"
     * parses "1cm". Percent values are ignored, and when neither attribute is usable the result is
     * positive infinity, which callers treat as "no scale".
     */
    private float getViewportSize(FontIndex atts) {
        Object w = atts.get("width");
        Object h = atts.get("height");
        float size = Float.POSITIVE_INFINITY;
        float width = Float.POSITIVE_INFINITY;
        float height = Float.POSITIVE_INFINITY;
        if (w != null) {
            String wstr = w.toString();
            if (!StringExtensions.endsWith(wstr, "%")) {
                String type = StringExtensions.substring(wstr, wstr.length() - 2);
                width = lengthResolver.parseLength(StringExtensions.concat(new String[]{"1", type}), StringExtensions.EMPTY, null);
            }
        }
        if (h != null) {
            String hstr = h.toString();
            if (!StringExtensions.endsWith(hstr, "%")) {
                String type = StringExtensions.substring(hstr, hstr.length() - 2);
                height = lengthResolver.parseLength(StringExtensions.concat(new String[]{"1", type}), StringExtensions.EMPTY, null);
            }
        }
        if (width != Float.POSITIVE_INFINITY && height != Float.POSITIVE_INFINITY) {
            size = MathHelper.max(width, height);
        }
        else if (height != Float.POSITIVE_INFINITY) {
            size = height;
        }
        else {
            size = width;
        }
        return size;
    }

    /**
     * Returns false only when the inline style has a media declaration whose value matches none of
     * all, print or screen. A node without a style attribute is always visible.
     */
    private boolean isMediaVisible(StyledNode node) {
        if (!node.getAttributes().containsKey("style")) {
            return true;
        }
        String style = node.getAttributes().get("style").toString();
        for (String item : StringExtensions.split(style, new String[]{";"}, 1)) {
            String[] keyval = StringExtensions.split(item, new String[]{":"}, 1);
            // A declaration without ':' still has its key checked; its value is then empty.
            String key = StringExtensions.trim(keyval[0]);
            String val = StringExtensions.EMPTY;
            if ((keyval.length > 1)) {
                val = StringExtensions.trim(keyval[1]);
            }
            if ("media".equals(key)) {
                if (!StringExtensions.matchesMediaType(val, "all") && !StringExtensions.matchesMediaType(val, "print") && !StringExtensions
                        .matchesMediaType(val, "screen"))
                {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Draws one element by dispatching on its tag's position in elementTypes; tags past symbol, or
     * tags not in the table, draw nothing. The node's id, with any '#' removed, is registered on
     * the first visit, so later use references can find it and an earlier registration is never
     * replaced. Exceptions are swallowed, so one failing element does not stop its siblings.
     */
    final void renderNode(StyledNode node, Canvas canvas, FloatSize viewport, boolean clipmask, boolean nested, RenderSink sink) {
        try {
            if (node.getAttributes().containsKey("id")) {
                String id = StringExtensions.replace(node.getAttributes().get("id").toString(), "#", StringExtensions.EMPTY);
                if (!elementRenderer.getElementRenderer().getNodeRegistry().containsNode(id)) {
                    elementRenderer.getElementRenderer().getNodeRegistry().addNode(id, node);
                }
            }
            if (!isMediaVisible(node)) {
                return;
            }
            switch (elementTypes.indexOf(node.tagName)) {
                // An a element draws nothing itself; its content is still drawn when
                // renderChildren descends into it.
                case 0: // a
                    renderEmpty(node, sink);
                    break;
                case 1: // circle
                    elementRenderer.renderCircle(node, canvas, viewport.Clone(), clipmask, sink);
                    break;
                case 2: // ellipse
                    elementRenderer.renderEllipse(node, canvas, viewport.Clone(), sink);
                    break;
                case 3: // image
                    renderImage(node, canvas, viewport.Clone());
                    break;
                case 4: // line
                    elementRenderer.renderLine(node, canvas, viewport.Clone(), sink);
                    break;
                case 5: // foreignObject
                    processRequiredExtensions(node);
                    break;
                case 6: // path
                    elementRenderer.renderPath(node, canvas, viewport.Clone(), sink);
                    break;
                case 7: // polygon
                    elementRenderer.renderPolygon(node, canvas, viewport.Clone(), true, sink);
                    break;
                case 8: // polyline
                    elementRenderer.renderPolygon(node, canvas, viewport.Clone(), false, sink);
                    break;
                case 9: // rect
                    {
                        // A stroke-width of "-1" is replaced with "1" before the rect is drawn;
                        // any other value is kept as it is.
                        FontIndex attributes = node.getAttributeTable();
                        if (attributes.containsKey("stroke-width") && "-1".equals((String) attributes.get("stroke-width"))) {
                            attributes.removeItem("stroke-width");
                            attributes.add("stroke-width", "1");
                        }
                        elementRenderer.renderRect(node, canvas, viewport.Clone(), nested, sink);
                        break;
                    }
                case 10: // rawText
                    // Raw text is drawn according to its parent element: text and altGlyph parents
                    // draw it as text, a tspan parent draws it as a span, and any other parent
                    // draws nothing.
                    if ("text".equals(node.parent.tagName) || "altGlyph".equals(node.parent.tagName)) {
                        textRenderer.renderText(node, canvas, viewport.Clone(), sink);
                    }
                    if ("tspan".equals(node.parent.tagName)) {
                        textRenderer.renderTextSpan(node, canvas, viewport.Clone(), sink);
                    }
                    break;
                case 11: // text
                    // A text element only resets the running position and lays itself out; its
                    // characters are drawn later, when renderChildren reaches its rawText
                    // children.
                    textRenderer.setPosition(0.0F);
                    textRenderer.layoutText(node, viewport.Clone());
                    break;
                case 12: // tspan
                    textRenderer.renderTextSpan(node, canvas, viewport.Clone(), sink);
                    break;
                case 13: // altGlyph
                    textRenderer.renderAltGlyph(node, canvas, viewport.Clone(), sink);
                    break;
                case 14: // use
                    // use elements reached here go through renderReference with clipmask true;
                    // renderChildren has already expanded use elements whose targets are
                    // registered.
                    renderReference(node, canvas, viewport.Clone(), true, sink);
                    break;
                case 15: // symbol
                    {
                        // A symbol passes its own flags and canvas on to each child, so the
                        // children draw as if they stood in the symbol's place.
                        Iterator iterator = node.children.iterator();
                        try {
                            while (iterator.hasNext()) {
                                renderNode((StyledNode) ((MapEntry) iterator.next()).getValue(), canvas, viewport.Clone(), clipmask, nested, sink);
                            }
                        }
                        finally {
                            if (TypeExtensions.isInstanceOf(iterator, Disposable.class)) {
                                ((Disposable) iterator).dispose();
                            }
                        }
                        break;
                    }
                default:
                    break;
            }
        }
        catch (RuntimeException e) {
        }
    }

    /**
     * Copies each named attribute that the source has and the target lacks; existing target values
     * are kept.
     */
    private void copyAttributes(StyledNode source, StyledNode target, String[] names) {
        for (String name : names) {
            if (source.getAttributes().containsKey(name) && !target.getAttributes().containsKey(name)) {
                target.getAttributes().add(name, source.getAttributes().get(name));
            }
        }
    }

    /**
     * First registers every primitive that has a result attribute, with feImage taking the
     * filter's x, y, width and height where it has none of its own. Then it applies each feBlend.
     * Because registration comes first, a blend can name a result defined after it in the list.
     */
    private void collectFilterResults(StyledNode filter, Canvas canvas, FloatSize viewport) {
        for (int i = 0; i < filter.children.size(); i++) {
            StyledNode primitive = (StyledNode) filter.children.get(i);
            if (primitive.getAttributes().containsKey("result")) {
                if ("feImage".equals(primitive.tagName)) {
                    copyAttributes(filter, primitive, new String[]{"x", "y", "width", "height"});
                }
                resultImages.addItem((String) primitive.getAttributes().get("result"), primitive);
            }
        }
        for (int i = 0; i < filter.children.size(); i++) {
            StyledNode primitive = (StyledNode) filter.children.get(i);
            switch (elementTypes.indexOf(primitive.tagName)) {
                case 16: // feBlend
                    applyBlend(primitive, canvas, viewport.Clone());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Draws the "in" input and then the "in2" input as images onto the canvas, adding the blend
     * mode to each when one is given. Only in2 receives a layer index. For example, with
     * filterIndex 0, "in" is drawn and the counter becomes 1, and "in2" gets layerIndex 1 before
     * the counter becomes 2. An input name not found in resultImages is skipped.
     */
    private void applyBlend(StyledNode blend, Canvas canvas, FloatSize viewport) {
        if (blend.getAttributes().containsKey("in") && resultImages.containsKey((String) blend.getAttributes().get("in"))) {
            StyledNode input = resultImages.get_Item(blend.getAttributes().get("in").toString());
            if (blend.getAttributes().containsKey("mode")) {
                input.getAttributes().add("mode", blend.getAttributes().get("mode").toString());
            }
            filterIndex++;
            renderImage(input, canvas, viewport.Clone());
        }
        if (blend.getAttributes().containsKey("in2") && resultImages.containsKey((String) blend.getAttributes().get("in2"))) {
            StyledNode input = resultImages.get_Item(blend.getAttributes().get("in2").toString());
            if (blend.getAttributes().containsKey("mode")) {
                input.getAttributes().add("mode", blend.getAttributes().get("mode").toString());
            }
            input.layerIndex = filterIndex;
            filterIndex++;
            renderImage(input, canvas, viewport.Clone());
        }
    }

    /**
     * Draws the registered element named by xlink:href with every '#' removed. When the reference
     * has a transform, the element is drawn into a new child canvas carrying that transform. When
     * it has a filter, the filter element is looked up by its url id and its results are collected
     * onto the same canvas.
     */
    final void renderReference(StyledNode node, Canvas canvas, FloatSize viewport, boolean clipmask, RenderSink sink) {
        try {
            String referenceid = StringExtensions.EMPTY;
            if (node.getAttributes().containsKey("xlink:href")) {
                referenceid = StringExtensions.replace(node.getAttributes().get("xlink:href").toString(), "#", StringExtensions.EMPTY);
            }
            Canvas parent = canvas;
            if (node.getAttributes().contains("transform")) {
                canvas = new Canvas();
                parent.addChild(canvas);
                canvas.setRenderTransform(TransformConverter.fromMatrix(transformParser.parseTransform(
                        node.getAttributes().get("transform").toString(), viewport.Clone())));
            }
            if (elementRenderer.getElementRenderer().getNodeRegistry().containsNode(referenceid)) {
                StyledNode refnode = (StyledNode) elementRenderer.getElementRenderer().getNodeRegistry().getNode(referenceid);
                renderNode(refnode,
                        canvas, viewport.Clone(), false, true, sink
                );
            }
            if (node.getAttributes().containsKey("filter")) {
                String filter = node.getAttributes().get("filter").toString();
                String filterid = elementRenderer.extractUrlId(filter);
                StyledNode filterNode = (StyledNode) elementRenderer.getElementRenderer().getNodeRegistry().getNode(filterid);
                collectFilterResults(
                        filterNode, canvas, viewport.Clone()
                );
            }
            canvas = parent;
        }
        catch (RuntimeException e) {
        }
    }

    /**
     * Draws nothing.
     */
    final void renderEmpty(StyledNode node, RenderSink sink) {
    }

    /**
     * Loads and places a raster image. The loop reads x, y, width and height relative to the
     * viewport and loads the bytes from href or xlink:href, whichever comes last in iteration
     * order. Nothing is added when no bytes were loaded. When the image can be decoded, its real
     * size is fitted into the target rectangle using preserveAspectRatio, and the alignment is
     * then cleared so the BitmapItem does not apply it a second time.
     */
    final void renderImage(StyledNode node, Canvas canvas, FloatSize viewport) {
        try {
            float x = 0.0F;
            float y = 0.0F;
            float width = 0.0F;
            float height = 0.0F;
            byte[] imageData = new byte[0];
            Iterator iterator = node.getAttributes().iterator();
            try {
                while (iterator.hasNext()) {
                    MapEntry att = (MapEntry) iterator.next();
                    switch (elementTypes.indexOf(att.getKey().toString())) {
                        case 17: // x
                            x = lengthResolver.parseLength(node.getAttributes().get("x").toString(), "x", node, viewport.Clone());
                            break;
                        case 18: // y
                            y = lengthResolver.parseLength(node.getAttributes().get("y").toString(), "y", node, viewport.Clone());
                            break;
                        case 19: // width
                            width = lengthResolver.parseLength(node.getAttributes().get("width").toString(), "width", node, viewport.Clone());
                            break;
                        case 20: // height
                            height = lengthResolver.parseLength(node.getAttributes().get("height").toString(), "height", node, viewport.Clone());
                            break;
                        case 21: // href
                        case 22: // xlink:href
                            {
                                String path = node.getAttributes().get(att.getKey().toString()).toString();
                                // A path that is not an existing file loses a leading "./" or ".\"
                                // and is then tried relative to the directory of baseUri. For
                                // example, "./img.png" with baseUri "docs/a.svg" tries
                                // "docs/img.png". If that file does not exist either, the stripped
                                // path is passed to the loader as it is.
                                if (!FileOperations.isExistingFile(path)) {
                                    if (StringExtensions.startsWith(path, StringExtensions.concat(new Object[]{".", Character.valueOf(
                                            PathUtils.DIRECTORY_SEPARATOR_CHAR)})) ||
                                            StringExtensions.startsWith(path, ".\\") || StringExtensions.startsWith(path, "./")) {
                                        path = StringExtensions.substring(path, 2);
                                    }
                                    // A null baseUri, or a null directory name, becomes an empty
                                    // string so that combining the paths does not fail.
                                    String baseUriPath = (baseUri == null) ? StringExtensions.EMPTY : baseUri;
                                    baseUriPath = PathUtils.getDirectoryName(baseUriPath);
                                    if (baseUriPath == null) {
                                        baseUriPath = StringExtensions.EMPTY;
                                    }
                                    String combinedPath = PathUtils.combine(baseUriPath, path);
                                    if (FileOperations.isExistingFile(combinedPath)) {
                                        path = combinedPath;
                                    }
                                }
                                imageData = resourceLoader.load(this, new ImageRequest(path)).getData();
                                break;
                            }
                        default:
                            break;
                    }
                }
            }
            finally {
                if (TypeExtensions.isInstanceOf(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
            if (imageData.length > 0) {
                Canvas canvasGroup = new Canvas();
                if (node.getAttributes().containsKey("transform")) {
                    canvasGroup.setRenderTransform(TransformConverter.fromMatrix(transformParser.parseTransform(
                            node.getAttributes().get("transform").toString(), viewport.Clone())));
                }
                boolean reg_imgsize = false;
                float img_width = 0.0F, img_height = 0.0F;
                float[] widthHolder = new float[]{img_width};
                float[] heightHolder = new float[]{img_height};
                reg_imgsize = tryGetImageSize(imageData, widthHolder, heightHolder);
                img_width = widthHolder[0];
                img_height = heightHolder[0];
                FloatRectangle imgr = new FloatRectangle(x, y, width, height);
                String refPos = StringExtensions.EMPTY;
                String rElement = node.getAttributes().containsKey("preserveAspectRatio")
                        ? (String) node.getAttributes().get("preserveAspectRatio")
                        : "xMidYMid";
                // The aspect transform maps the image's natural size into the requested rectangle,
                // and the rectangle's transformed bounds become the drawn bounds.
                if (reg_imgsize) {
                    transformParser.computeAspectTransform(img_width, img_height, imgr.Clone(),
                            rElement
                    ).transformBounds(imgr.Clone()).copyTo(imgr);
                    rElement = StringExtensions.EMPTY;
                }
                BitmapItem imgi = new BitmapItem(new Point2(imgr.getLocation().getX(), imgr.getLocation().getY()), imgr.getSize().Clone(), imageData);
                imgi.setPreserveAspectRatio(rElement);
                canvasGroup.addChild(imgi);
                StyleApplier.apply(canvasGroup, node);
                canvas.addChild(canvasGroup);
            }
        }
        catch (RuntimeException e) {
        }
    }

    /**
     * Reads the pixel size of the image by decoding it into a bitmap, which is disposed
     * afterwards. It returns false on any RuntimeException; the output arrays then keep the values
     * they had.
     */
    private static boolean tryGetImageSize(byte[] imagedata, float[] imageWidth, float[] imageHeight) {
        try {
            RasterBitmap bitmap = new RasterBitmap(new MemoryStream2(imagedata));
            try {
                imageWidth[0] = bitmap.getWidth();
                imageHeight[0] = bitmap.getHeight();
            }
            finally {
                if (bitmap != null) {
                    bitmap.dispose();
                }
            }
            return true;
        }
        catch (RuntimeException e) {
            return false;
        }
    }

    final void processRequiredExtensions(StyledNode node) {
        try {
            String extensionUri = StringExtensions.EMPTY;
            if (node.getAttributes().containsKey("requiredExtensions")) {
                extensionUri = node.getAttributes().get("requiredExtensions").toString();
            }
            switch (elementTypes.indexOf(extensionUri)) {
                default:
                    break;
            }
        }
        catch (RuntimeException e) {
        }
    }

    /**
     * Reloads the FontManager instance taken in the constructor; no other field is released here.
     */
    @Override
    public final void dispose() {
        resourceContext.reload();
    }
}
