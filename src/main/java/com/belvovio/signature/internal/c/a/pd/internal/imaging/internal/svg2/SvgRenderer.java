/*
 * Turns SVG markup or a parsed SvgDocument into a Canvas whose root is a tree of CanvasElement
 * nodes. render first runs fixed passes over the node tree: it gathers CSS rules for class
 * lookups, pushes presentation attributes from class, style and plain attributes down to children,
 * loads style and link sheets, registers @font-face rules and fills per-tag defaults.
 * renderElement then walks the tree, and dispatchElement routes each node by tag to a handler here
 * or in SvgElementRenderer and SvgTextRenderer. The CSS parser, stylesheet store, id tables, use
 * references, filter results and cached clip value live in fields that no method here clears, so
 * they carry over between render calls on one instance. Sizes come back from calls through
 * single-element arrays, and dispose releases the shared font factory.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.svg2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.css.ResourceContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.css.Stylesheet;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.css.StylesheetParserFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.numerics.EmptyBytes;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.numerics.FloatMath;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Annotation2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Canvas;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.CanvasElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ClipOpacityEffect;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ClipPathElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ColorSpaceConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.TransformCalculator;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render.RenderContext2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dom.SvgDocument;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dom.SvgNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Converter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.NumberFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.attributes.AttributeCollection;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.attributes.AttributeEntry;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.definitions.ElementDefinition;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ElementDefinitionFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.styling.DefaultAttributes;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.styling.FontFaceLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.styling.StyleApplier;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.imageinfo.ImageSizeReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.logging.Logger2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.globalization.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fonts.FontFactory2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.Encoding2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.resources.FontFileData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.resources.FontUrl;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.FontFormatList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster5.TransformParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.svg.SvgParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing2d.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.PageList;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class SvgRenderer implements RenderContext2, Disposable {
    /**
     * Lookup table shared by two switches: dispatchElement uses positions 0 to 16 for element
     * tags, and renderImage uses positions 17 to 22 for attribute names. Inserting or reordering
     * an entry shifts every case label after it; for example "rect" sits at 9 and "xlink:href" at
     * 22.
     */
    private static final FontFormatList elementIndex = new FontFormatList("a", "circle", "ellipse", "image", "line", "foreignObject", "path", "polygon", "polyline", "rect", "rawText", "text", "tspan", "altGlyph", "use", "symbol", "feBlend", "x", "y", "width", "height", "href", "xlink:href");
    private static final String boundingBoxWidthKey = "bounding-box-width";
    private static final String boundingBoxHeightKey = "bounding-box-height";
    static float defaultFontSize = 16f;
    /**
     * Wrapped in leading and trailing commas so a lookup can search for ",name," and match whole
     * names only: ",opacity," finds the opacity entry but is not found inside ",fill-opacity,".
     */
    private static final String presentationAttributes =
            ",x,y,width,height,fill,stroke,stroke-width,font-size,font-family,font-weight," +
                    "transform,opacity,fill-opacity,stroke-opacity,cap-height,rotate,text-anchor,x,y,glyph-orientation-horizontal," +
                    "glyph-orientation-vertical,bounding-box-width,bounding-box-height,view-clip-id,clip-path,";
    /**
     * Filter primitive nodes keyed by their result name. registerFilterResults fills it and
     * applyFilterInputs reads it, and entries remain after a render finishes.
     */
    private final Dictionary2<String, SvgNode> filterResults = new Dictionary2<String, SvgNode>();
    /**
     * Receives the text of every style element in collectStyles; resolveElement later asks it to
     * expand class attributes into name:value declarations.
     */
    private final CssParser cssParser = new CssParser();
    private static final String styleAttribute = "style";
    private static final String viewBoxAttribute = "viewBox";
    private static final String visibilityAttribute = "visibility";
    private static final String strokeWidthAttribute = "stroke-width";
    /**
     * Collects the sheets parsed from style and link elements in loadStyles; the same instance is
     * handed to the text renderer in both constructors.
     */
    private final FontSource2 styleSheet;
    private final LengthParser lengthResolver;
    private final TransformHandler transformParser;
    private final SvgElementRenderer elementRenderer;
    private SvgTextRenderer textRenderer;
    /**
     * Loads linked CSS and image data; the one-argument constructor replaces it and rebuilds the
     * text renderer around the new loader.
     */
    private FontLoader resourceLoader = new DefaultFontLoader();
    /**
     * Running counter that applyFilterInputs raises once per drawn filter input; its value also
     * becomes the order of in2 inputs.
     */
    private int filterCounter = 0;
    /**
     * Maps a target id to the attribute collection of the svg, g or use element that referenced it
     * with xlink:href, so the target can take attributes it lacks.
     */
    private final Dictionary2<String, AttributeCollection> useReferences = new Dictionary2<String, AttributeCollection>();
    /**
     * A width of 0 means no preset viewport; renderElement then measures against the client size
     * instead.
     */
    private final SizeF2 viewport = SizeF2.EMPTY.copy();
    /**
     * Element definitions keyed by normalized tag, so that ElementDefinitionFactory builds each
     * definition once per renderer.
     */
    private final Dictionary2<String, ElementDefinition> defaultAttributeCache;
    private final FontFactory2 fontManager;
    /**
     * Positive infinity marks "not computed yet". The first clipped group under a transformed
     * parent sets it, and every later clipped group drawn by this instance reuses that value.
     */
    private float clipOpacity = Float.POSITIVE_INFINITY;

    /**
     * Construction order matters: the transform handler needs the length parser, and the element
     * renderer needs both plus this renderer as its context. The text renderer needs the element
     * renderer and the font factory, which is also used by registerFontFaces and released in
     * dispose.
     */
    public SvgRenderer() {
        styleSheet = new FontSource2();
        lengthResolver = new LengthParser();
        transformParser = new TransformHandler(lengthResolver);
        elementRenderer = new SvgElementRenderer(this, lengthResolver, transformParser);
        fontManager = new FontFactory2(FontFactory2.getDefaultSettings());
        textRenderer = new SvgTextRenderer(elementRenderer, lengthResolver, transformParser, resourceLoader, styleSheet, fontManager);
        defaultAttributeCache = new Dictionary2<String, ElementDefinition>();
    }

    /**
     * this() builds textRenderer with the DefaultFontLoader, so textRenderer is built again here
     * with the given loader.
     */
    public SvgRenderer(FontLoader resourceLoader) {
        this();
        this.resourceLoader = resourceLoader;
        textRenderer = new SvgTextRenderer(elementRenderer, lengthResolver, transformParser, resourceLoader, styleSheet, fontManager);
    }

    /**
     * Pushes one presentation attribute from a node onto each direct child. resolveElement visits
     * a node before its children, so a value pushed here is pushed again when the child is visited
     * and reaches the whole subtree. A transform is prepended to the child's own: parent
     * "scale(2)" over child "translate(5 0)" gives "scale(2) translate(5 0)". Other attributes are
     * added when missing, or replaced when forceOverwrite is true.
     */
    private static void applyPresentationAttribute(SvgNode parent, String attributeName, String value, boolean forceOverwrite) {
        Iterator iterator = parent.children.iterator();
        try {
            while (iterator.hasNext()) {
                SvgNode child = (SvgNode) ((AttributeEntry) iterator.next()).getValue();
                AttributeCollection attributes = child.getAttributes();
                if ("transform".equals(attributeName)) {
                    if (attributes.containsKey("transform")) {
                        String existing = attributes.getItem("transform").toString();
                        attributes.set(attributeName, StringUtils.concat(new String[]{value, " ", existing}));
                    } else {
                        attributes.set(attributeName, value);
                    }
                } else if ("x".equals(attributeName) || "y".equals(attributeName)) {
                    // x and y flow down only from g, svg, symbol or image parents, and never
                    // overwrite a child's own position.
                    if ("g".equals(parent.tag) || "svg".equals(parent.tag) || "symbol".equals(parent.tag) || "image".equals(parent.tag)) {
                        if (!attributes.containsKey(attributeName)) {
                            attributes.add(attributeName, value);
                        }
                    }
                } else if (!"clip-path".equals(attributeName) && (!attributes.containsKey(attributeName) || forceOverwrite)) {
                    if (forceOverwrite && attributes.containsKey(attributeName)) {
                        attributes.remove(attributeName);
                    }

                    attributes.add(attributeName, value);
                }

                // Bounding-box sizes are set on every child whatever forceOverwrite is, so the
                // nearest svg, g or use with width or height defines the reference box for its
                // children.
                if ("bounding-box-width".equals(attributeName)) {
                    attributes.set("bounding-box-width", value);
                }

                if ("bounding-box-height".equals(attributeName)) {
                    attributes.set("bounding-box-height", value);
                }
            }
        } finally {
            // Iterators are disposed when they implement Disposable; the same pattern is repeated
            // for every iterator in this class.
            if (TypeHelper.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    /**
     * Reads an image's pixel size into the first slot of each holder array. A full decode through
     * Bitmap2 is tried first. If that throws anything, ImageSizeReader reads the size from the raw
     * bytes instead, and only an IOException from that fallback escapes, wrapped in the library's
     * own IOException type.
     */
    private static void readImageDimensions(byte[] imageData, float[] widthHolder, float[] heightHolder) {
        try {
            Bitmap2 surface = new Bitmap2(new MemoryStream2(imageData));
            try {
                widthHolder[0] = surface.getWidth();
                heightHolder[0] = surface.getHeight();
            } finally {
                // Disposed in finally so the decoded bitmap is released even if reading its size
                // throws.
                surface.dispose();
            }

        } catch (Exception e) {
            try {
                ImageSizeReader.read(new ByteArrayInputStream(imageData), widthHolder, heightHolder);
            } catch (IOException readError) {
                throw new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.IO.IOException(readError.getMessage(), readError);
            }

        }
    }

    /**
     * Returns the live field, so a caller that changes the returned object changes the viewport
     * used by later renders.
     */
    public SizeF2 getViewport() {
        return viewport;
    }

    /**
     * Copies the values into the existing field instead of keeping the caller's object; a width of
     * 0 makes renderElement fall back to the client size.
     */
    public void setViewport(SizeF2 value) {
        value.copyTo(viewport);
    }

    /**
     * Feeds the text of every style element in the subtree to cssParser in document order. It must
     * run before resolveElement so that class attributes can be expanded with rules from any style
     * element, including one placed after the element that uses the class. The walk also descends
     * into each style element's own children.
     */
    private void collectStyles(SvgNode parentNode) {
        if ("style".equals(parentNode.tag)) {
            String styleSheetContent = StringUtils.EMPTY;
            Iterator iterator = parentNode.children.iterator();
            try {
                while (iterator.hasNext()) {
                    SvgNode childNode = (SvgNode) ((AttributeEntry) iterator.next()).getValue();
                    // The text of all child nodes is joined without separators before parsing, so
                    // rules split across several text chunks are parsed as one sheet.
                    styleSheetContent = StringUtils.append(styleSheetContent, childNode.text);
                }
            } finally {
                if (TypeHelper.isInstance(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }

            cssParser.parse(styleSheetContent);
        }

        Iterator iterator = parentNode.children.iterator();
        try {
            while (iterator.hasNext()) {
                collectStyles((SvgNode) ((AttributeEntry) iterator.next()).getValue());
            }
        } finally {
            if (TypeHelper.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

    }

    /**
     * Parses style element text and linked stylesheets into styleSheet, the store the text
     * renderer reads. A new parser, with a resource context around resourceLoader, is created for
     * each sheet. The walk stops at style and link elements; every other node passes its non-null
     * children down.
     */
    private void loadStyles(SvgNode parentNode) {
        if ("style".equals(parentNode.tag)) {
            TextBuilder2 styleBuilder = new TextBuilder2();

            Iterator iterator = parentNode.children.iterator();
            try {
                while (iterator.hasNext()) {
                    styleBuilder.append(((SvgNode) ((AttributeEntry) iterator.next()).getValue()).text);
                }
            } finally {
                if (TypeHelper.isInstance(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }

            com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.css.Stylesheet styleSheetNode =
                    new StylesheetParserFactory().create(null, new ResourceContext(resourceLoader));
            styleSheet.add(styleSheetNode.parse(styleBuilder.toString()));
        } else if ("link".equals(parentNode.tag)) {
            // A link is loaded only when type is text/css, rel is stylesheet and href exists. The
            // loaded bytes are decoded with Encoding2's default encoding before they are parsed.
            if (parentNode.getAttributes().containsKey("type") && "text/css".equals(parentNode.getAttributes().getItem("type")) && parentNode.getAttributes().containsKey("rel") && "stylesheet".equals(parentNode.getAttributes().getItem("rel")) && parentNode.getAttributes().containsKey("href")) {
                FontFileData data = resourceLoader.load(this, new FontUrl((String) parentNode.getAttributes().getItem("href")));
                String cssContent = Encoding2.getDefault().decode(data.getData());
                com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.css.Stylesheet styleSheetNode =
                        new StylesheetParserFactory().create(null, new ResourceContext(resourceLoader));
                styleSheet.add(styleSheetNode.parse(cssContent));
            }
        } else {
            Iterator iterator = parentNode.children.iterator();
            try {
                while (iterator.hasNext()) {
                    SvgNode childNode = (SvgNode) ((AttributeEntry) iterator.next()).getValue();
                    if (childNode != null) {
                        loadStyles(childNode);
                    }
                }
            } finally {
                if (TypeHelper.isInstance(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        }

    }

    /**
     * Resolves attribute inheritance for a subtree before anything is drawn. In order it records
     * href references from svg, g and use, lets a referenced element take missing attributes from
     * its referrer, copies width and height into bounding-box attributes, and gives an unstyled
     * text element a black fill. It then applies class rules and pushes presentation attributes
     * from class, style and plain attributes to the children. defs subtrees are skipped, so
     * definitions keep only their own attributes here.
     */
    private void resolveElement(SvgNode parentNode, boolean isSubSection) {
        if ("defs".equals(parentNode.tag)) {
            return;
        }

        List<String> tagsWithHrefs = Arrays.asList("svg", "g", "use");
        AttributeCollection collection = parentNode.getAttributes();
        if (collection.containsKey("xlink:href")) {
            String hrefValue = collection.getItem("xlink:href").toString();
            if (tagsWithHrefs.contains(parentNode.tag)) {
                if (StringUtils.startsWith(hrefValue, "#")) {
                    // Only the leading '#' is removed, so "#logo" is stored under "logo".
                    String key = StringUtils.remove(hrefValue, 0, 1);
                    // useReferences fills as the walk goes, so only a target reached after its
                    // referrer in document order finds an entry.
                    useReferences.set_Item(key, collection);
                }
            }
        }

        if (collection.containsKey("id")) {
            String id = collection.getItem("id").toString();
            // Only keys missing on the target are copied, so the target's own attributes win. The
            // referrer's own xlink:href is among the copied keys when the target has none.
            if (useReferences.containsKey(id)) {
                Iterator iterator = useReferences.get_Item(id).iterator();
                try {
                    while (iterator.hasNext()) {
                        AttributeEntry entry = (AttributeEntry) iterator.next();
                        if (!collection.containsKey(entry.getKey())) {
                            collection.set(entry.getKey(), entry.getValue());
                        }
                    }
                } finally {
                    if (TypeHelper.isInstance(iterator, Disposable.class)) {
                        ((Disposable) iterator).dispose();
                    }
                }
            }
        }

        // bounding-box-width and bounding-box-height mark the reference box for svg, g and use.
        // Both names are in presentationAttributes, so the attribute pass below pushes them on to
        // every child.
        if (collection.containsKey("width") && tagsWithHrefs.contains(parentNode.tag)) {
            collection.set("bounding-box-width", collection.getItem("width").toString());
        }

        if (collection.containsKey("height") && tagsWithHrefs.contains(parentNode.tag)) {
            collection.set("bounding-box-height", collection.getItem("height").toString());
        }

        // A text element with no id, fill or stroke gets an explicit black fill. This is added
        // before the attribute pass, so its children inherit the fill as well.
        if ("text".equals(parentNode.tag) && !collection.containsKey("id") && !collection.containsKey("fill") && !collection.containsKey("stroke")) {
            collection.add("fill", "#000000");
        }

        // The expanded class text is read as semicolon-separated name:value declarations. Each one
        // is set on the node, overriding a plain attribute of the same name, and presentation ones
        // are also pushed to the children. For example, a class rule fill:red sets fill=red here
        // and on each child that lacks fill.
        if (collection.containsKey("class")) {
            String expandedClassList = cssParser.expand((String) collection.getItem("class"));
            String[] classNames = StringUtils.split(expandedClassList, new String[]{";"}, 1);

            for (String cn : classNames) {
                // Requiring at least two parts after splitting on ':' drops pieces without a
                // colon, such as an empty piece.
                String[] nameValueArr = StringUtils.split(cn, new String[]{":"}, 1);
                if (nameValueArr.length >= 2) {
                    String name = StringUtils.trim(nameValueArr[0]);
                    String value = StringUtils.trim(nameValueArr[1]);
                    collection.set(name, value);
                    if (EmptyBytes.contains(presentationAttributes, StringUtils.concat(new String[]{",", name, ","}), true)) {
                        applyPresentationAttribute(parentNode, name, value, isSubSection);
                    }
                }
            }
        }

        // Second pass over all attributes, including those just added from class rules, bounding
        // boxes and referrers. Declarations inside style are pushed to children but, unlike class
        // declarations, they are not written onto the node itself.
        Iterator attributeIterator = collection.iterator();
        try {
            while (attributeIterator.hasNext()) {
                AttributeEntry attributeEntry = (AttributeEntry) attributeIterator.next();
                String name = attributeEntry.getKey().toString();
                String value = attributeEntry.getValue().toString();
                String styleValue;
                if ("style".equals(attributeEntry.getKey().toString())) {
                    styleValue = value;
                    String[] styleElements = StringUtils.split(styleValue, new String[]{";"}, 1);

                    for (String style : styleElements) {
                        String[] array = StringUtils.split(style, new String[]{":"}, 1);
                        if (array.length >= 2) {
                            name = StringUtils.trim(array[0]);
                            value = StringUtils.trim(array[1]);
                            if (EmptyBytes.contains(presentationAttributes, StringUtils.concat(new String[]{",", name, ","}), true)) {
                                applyPresentationAttribute(parentNode, name, value, isSubSection);
                            }
                        }
                    }
                } else if (EmptyBytes.contains(presentationAttributes, StringUtils.concat(new String[]{",", attributeEntry.getKey().toString(), ","}), true)) {
                    applyPresentationAttribute(parentNode, name, value, isSubSection);
                }
            }
        } finally {
            if (TypeHelper.isInstance(attributeIterator, Disposable.class)) {
                ((Disposable) attributeIterator).dispose();
            }
        }

        // Children are resolved after the parent has pushed its values, so inherited values move
        // down one level on each call.
        Iterator childIterator = parentNode.children.iterator();
        try {
            while (childIterator.hasNext()) {
                resolveElement((SvgNode) ((AttributeEntry) childIterator.next()).getValue(), isSubSection);
            }
        } finally {
            if (TypeHelper.isInstance(childIterator, Disposable.class)) {
                ((Disposable) childIterator).dispose();
            }
        }

    }

    /**
     * Fills the attributes that an element type declares but the node lacks, for the whole
     * subtree. render runs this after resolveElement, so inherited, class and style values are
     * already present and defaults only fill what is still missing.
     */
    private void collectDefinitions(SvgNode parentNode) {
        String key = parentNode.tag;
        ElementDefinition[] definitionHolder = new ElementDefinition[]{null};
        // The lookup uses the raw tag, while a new definition is stored under the normalized tag
        // that the factory writes into the holder, and only if that key is not present yet.
        boolean isMissing = !defaultAttributeCache.tryGetValue(key, definitionHolder);
        ElementDefinition def = definitionHolder[0];
        if (isMissing) {
            String[] tag = new String[]{null};
            def = ElementDefinitionFactory.create(parentNode.tag, tag);
            String normalizedTag = tag[0];
            if (!defaultAttributeCache.containsKey(normalizedTag)) {
                defaultAttributeCache.addItem(normalizedTag, def);
            }
        }

        Dictionary2 presAttr = DefaultAttributes.defaultValues;
        PageList attrKeys = def.getAttributeNames();
        AttributeCollection attributes = parentNode.getAttributes();

        Iterator keyIterator = attrKeys.iterator();
        while (keyIterator.hasNext()) {
            String attrKey = (String) keyIterator.next();
            if (!attributes.hasAttribute(attrKey)) {
                // Each missing attribute gets the value that DefaultAttributes.defaultValues holds
                // under the same name.
                attributes.add(attrKey, presAttr.get_Item(attrKey));
            }
        }

        Iterator childIterator = parentNode.children.iterator();
        try {
            while (childIterator.hasNext()) {
                collectDefinitions((SvgNode) ((AttributeEntry) childIterator.next()).getValue());
            }
        } finally {
            if (TypeHelper.isInstance(childIterator, Disposable.class)) {
                ((Disposable) childIterator).dispose();
            }
        }

    }

    /**
     * Registers the content of a defs element for later lookup. font elements load glyph faces
     * into the text renderer, an id-less g is flattened by recursing into it, and altGlyphDef ids
     * map to the target of a glyphRef. clipPath elements go to the element renderer's clip table,
     * and any other element with an id goes to the style processor's element table, which use and
     * filter lookups search. Other elements without an id are ignored.
     */
    private void applyDefaultAttributes(SvgNode definitions) {
        try {
            Iterator iterator = definitions.children.iterator();
            try {
                while (iterator.hasNext()) {
                    AttributeEntry entry = (AttributeEntry) iterator.next();
                    SvgNode child = (SvgNode) entry.getValue();
                    if ("font".equals(child.tag)) {
                        textRenderer.loadFontFaces(child);
                    } else {
                        // An id-less g is not registered itself; its children are handled as if
                        // they sat directly in defs.
                        if ("g".equals(child.tag) && !child.getAttributes().containsKey("id")) {
                            applyDefaultAttributes(child);
                        } else {
                            if (child.getAttributes().containsKey("id") && "altGlyphDef".equals(child.tag)) {
                                Iterator containedIterator = child.children.iterator();
                                try {
                                    while (containedIterator.hasNext()) {
                                        SvgNode containedChild = (SvgNode) ((AttributeEntry) containedIterator.next()).getValue();
                                        if ("glyphRef".equals(containedChild.tag)) {
                                            String href = containedChild.getAttributes().getItem("xlink:href").toString();
                                            if (StringUtils.startsWith(href, "#")) {
                                                href = StringUtils.remove(href, 0, 1);
                                            }

                                            // Only the first glyphRef that yields a target for a
                                            // given altGlyphDef id is kept, because the symbol
                                            // table is checked before adding; the stored value is
                                            // the bare id without '#'.
                                            if (containedChild.getAttributes().containsKey("xlink:href") && !textRenderer.getSymbols().containsKey(child.getAttributes().getItem("id").toString())) {
                                                textRenderer.getSymbols().addItem(child.getAttributes().getItem("id").toString(), href);
                                            }
                                        }
                                    }
                                } finally {
                                    if (TypeHelper.isInstance(containedIterator, Disposable.class)) {
                                        ((Disposable) containedIterator).dispose();
                                    }
                                }
                            } else if (child.getAttributes().containsKey("id")) {
                                if ("clipPath".equals(child.tag)) {
                                    // This is the same table that renderElement fills with
                                    // clipPath elements found outside defs.
                                    elementRenderer.getElements().addItem(child.getAttributes().getItem("id").toString(), (SvgNode) entry.getValue());
                                } else {
                                    elementRenderer.getStyleProcessor().getElements().addItem(child.getAttributes().getItem("id").toString(), (SvgNode) entry.getValue());
                                }
                            }
                        }
                    }
                }
            } finally {
                if (TypeHelper.isInstance(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        } catch (RuntimeException ex) {
            ;
        }

    }

    /**
     * Parses the SVG text with SvgParser and renders the resulting document.
     */
    public Canvas render(String svgSection, Size2 clientSize) {
        SvgDocument svgDocument = SvgParser.parse(svgSection);
        return render(svgDocument, clientSize);
    }

    /**
     * Runs the preparation passes in a fixed order before drawing. collectStyles must come before
     * resolveElement so that class expansion sees every rule, and resolveElement must come before
     * collectDefinitions so that defaults fill only what inheritance left empty. renderNode then
     * builds the CanvasElement tree under root and grows canvasSize from the outermost svg's width
     * and height.
     */
    public Canvas render(SvgDocument svgSection, Size2 clientSize) {
        if (svgSection == null) {
            throw new ArgumentNullException("svgSection");
        }
        collectStyles(svgSection.getRoot());
        CanvasElement root = new CanvasElement();
        SizeF2 canvasSize = new SizeF2(0.0F, 0.0F);
        resolveElement(svgSection.getRoot(), false);
        loadStyles(svgSection.getRoot());
        // Font faces are registered before drawing, so text handlers run with @font-face fonts
        // already in the font factory.
        registerFontFaces(svgSection.getRoot(), svgSection.getBasePath());
        collectDefinitions(svgSection.getRoot());

        // The size travels in a one-element array, and renderElement updates that object in place
        // across its recursive calls.
        SizeF2[] canvasSizeHolder = new SizeF2[]{canvasSize};
        renderNode(svgSection.getRoot(), root, clientSize, canvasSizeHolder);
        canvasSize = canvasSizeHolder[0];
        // When the outermost svg gave no usable width or height, the missing side comes from the
        // bounds that TransformCalculator computes over the rendered tree; a side that is already
        // known is kept.
        if (canvasSize.getWidth() == 0.0F || canvasSize.getHeight() == 0.0F) {
            TransformCalculator transformCalculator = new TransformCalculator();
            RectangleF2 rect = transformCalculator.compute((Annotation2) root);
            if (canvasSize.getWidth() == 0.0F) {
                canvasSize.setWidth(rect.getWidth());
            }

            if (canvasSize.getHeight() == 0.0F) {
                canvasSize.setHeight(rect.getHeight());
            }
        }

        // Each side and 96 are passed through FloatMath.scale to size the canvas. The ratio of
        // that result to the drawing size becomes a scale on the root transform; for a drawing 200
        // wide whose scaled width is 150, the root is scaled by 0.75 horizontally.
        float monitorDpi = 96F;
        float calculatedWidth = (float) FloatMath.scale((double) canvasSize.getWidth(), (double) monitorDpi);
        float calculatedHeight = (float) FloatMath.scale((double) canvasSize.getHeight(), (double) monitorDpi);
        Canvas canvas = new Canvas(calculatedWidth, calculatedHeight);
        // A root without a transform gets an identity matrix here so that the scale below has a
        // matrix to act on.
        if (root.getTransform() == null) {
            root.setTransform(new Matrix2());
        }

        float scaleWidth = calculatedWidth / canvasSize.getWidth();
        float scaleHeight = calculatedHeight / canvasSize.getHeight();
        // The root's scale factors are read before scaling, while they still show whether an svg
        // viewBox in renderElement already put a non-unit scale on the root.
        float originX = root.getTransform().getScaleX();
        float originY = root.getTransform().getScaleY();

        root.getTransform().scale(scaleWidth, scaleHeight, 1);
        // The document's viewBox matrix is multiplied in only when that earlier scale was exactly
        // 1 on both axes; a root whose scale became 2 from an svg viewBox skips this step.
        if (svgSection.getViewBoxMatrix() != null && originX == 1.0F && originY == 1.0F) {
            root.getTransform().multiply(svgSection.getViewBoxMatrix(), 1);
        }

        canvas.setRoot(root);
        return canvas;
    }

    private void registerFontFaces(SvgNode node, String data) {
        Iterator iterator = node.children.iterator();
        try {
            while (iterator.hasNext()) {
                SvgNode containedNode = (SvgNode) ((AttributeEntry) iterator.next()).getValue();
                if ("style".equals(containedNode.tag)) {
                    Iterator styleIterator = containedNode.children.iterator();
                    try {
                        while (styleIterator.hasNext()) {
                            SvgNode child = (SvgNode) ((AttributeEntry) styleIterator.next()).getValue();
                            if (StringUtils.indexOf(StringUtils.toLowerCase(StringUtils.trim(child.text)), "@font-face") > -1) {
                                FontFaceLoader.load(child.text, data, fontManager);
                            }
                        }
                    } finally {
                        if (TypeHelper.isInstance(styleIterator, Disposable.class)) {
                            ((Disposable) styleIterator).dispose();
                        }
                    }
                }

                registerFontFaces(containedNode, data);
            }
        } finally {
            if (TypeHelper.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

    }

    @Override
    public final void renderNode(SvgNode node, CanvasElement parent, Size2 clientSize, SizeF2[] canvasSize) {
        Size2 size = clientSize.copy();
        if (size.getWidth() <= 0) {
            size.setWidth(TypeHelper.convert(SvgDefaults.getWidth()));
        }

        if (size.getHeight() <= 0) {
            size.setHeight(TypeHelper.convert(SvgDefaults.getHeight()));
        }

        this.renderElement(node, parent, size, canvasSize, this, false);
    }

    /**
     * Recursive walk that turns each visible child of node into canvas content. For an svg node it
     * first sets up the length parser's viewport, the canvas size and any viewBox transform on
     * parent. Each child is then filtered, use references are expanded, and definitions and clip
     * paths are registered; the remaining nodes go to dispatchElement and are then walked
     * themselves. A RuntimeException is logged and ends only this call, so the caller continues
     * with the next sibling.
     */
    private void renderElement(SvgNode node, CanvasElement parent, Size2 clientSize, SizeF2[] canvasSize, RenderContext2 nullCtx, boolean isSubSection) {
        try {
            if ("svg".equals(node.tag)) {
                boolean isNested = false;
                // Only the first svg reached takes this branch: isSubSection becomes true and is
                // passed to every recursive call, so nested svg elements skip it. isNested
                // therefore marks the outermost svg.
                if (!isSubSection) {
                    isSubSection = true;
                    isNested = true;
                    // The preset viewport is used when its width is non-zero; otherwise the client
                    // size is used.
                    lengthResolver.setViewportWidth(NumberFormatter.isEqual(viewport.getWidth(), 0.0F) ? clientSize.getWidth() : viewport.getWidth());
                    lengthResolver.setViewportHeight(NumberFormatter.isEqual(viewport.getWidth(), 0.0F) ? clientSize.getHeight() : viewport.getHeight());
                    if (node.getAttributes().containsKey("width")) {
                        float width = lengthResolver.parseLength(node.getAttributes().getItem("width").toString(), "width", node);
                        // The canvas only grows: a width smaller than the value already stored is
                        // ignored. When no width is given, or it parses to 0 or less, the viewport
                        // width is used instead. For width="300" on an empty canvas, the canvas
                        // width becomes 300.
                        if (width > canvasSize[0].getWidth()) {
                            canvasSize[0].setWidth(width);
                        }
                    }

                    if (canvasSize[0].getWidth() <= 0.0F) {
                        canvasSize[0].setWidth(lengthResolver.getViewportWidth());
                    }

                    if (node.getAttributes().containsKey("height")) {
                        float height = lengthResolver.parseLength(node.getAttributes().getItem("height").toString(), "height", node);
                        if (height > canvasSize[0].getHeight()) {
                            canvasSize[0].setHeight(height);
                        }
                    }

                    if (canvasSize[0].getHeight() <= 0.0F) {
                        canvasSize[0].setHeight(lengthResolver.getViewportHeight());
                    }
                }

                // A viewBox needs exactly four values, split on spaces or commas; otherwise it is
                // ignored. preserveAspectRatio defaults to xMidYMid.
                if (node.getAttributes().containsKey("viewBox")) {
                    String preserveAspectRatio = "xMidYMid";
                    if (node.getAttributes().containsKey("preserveAspectRatio")) {
                        preserveAspectRatio = (String) node.getAttributes().getItem("preserveAspectRatio");
                    }

                    String[] viewBox = StringUtils.split(node.getAttributes().getItem("viewBox").toString(), new String[]{" ", ","}, 1);
                    if (viewBox.length == 4) {
                        float minX = TypeHelper.convert(lengthResolver.parseLength(viewBox[0], StringUtils.EMPTY, node));
                        float minY = TypeHelper.convert(lengthResolver.parseLength(viewBox[1], StringUtils.EMPTY, node));
                        // From here on the length parser's viewport is the viewBox width and
                        // height, and later lengths parsed in this subtree use it.
                        lengthResolver.setViewportWidth(lengthResolver.parseLength(viewBox[2], "viewBox", node));
                        lengthResolver.setViewportHeight(lengthResolver.parseLength(viewBox[3], "viewBox", node));
                        float viewWidth = lengthResolver.getViewportWidth();
                        float viewHeight = lengthResolver.getViewportHeight();
                        // The target size is the canvas size for the outermost svg and the
                        // element's own width and height for a nested one, falling back to the
                        // viewBox size when those are absent. For viewBox "0 0 50 50" on an outer
                        // svg whose canvas is 100 by 100, computeViewBox receives the box 0, 0,
                        // 50, 50 and the size 100 by 100.
                        float sizeWidth = viewWidth;
                        if (isNested) {
                            sizeWidth = canvasSize[0].getWidth();
                        } else if (node.getAttributes().containsKey("width")) {
                            sizeWidth = lengthResolver.parseLength(node.getAttributes().getItem("width").toString(), "width", node);
                        }

                        float sizeHeight = viewHeight;
                        if (isNested) {
                            sizeHeight = canvasSize[0].getHeight();
                        } else if (node.getAttributes().containsKey("height")) {
                            sizeHeight = lengthResolver.parseLength(node.getAttributes().getItem("height").toString(), "height", node);
                        }

                        Matrix2 viewBoxMatrix = TransformHandler.computeViewBox(new float[]{minX, minY, lengthResolver.getViewportWidth(),
                                lengthResolver.getViewportHeight()}, sizeWidth, sizeHeight, preserveAspectRatio);
                        // The viewBox matrix is multiplied into the parent's transform, creating
                        // an identity matrix first if needed, so it applies to everything the
                        // parent holds.
                        if (parent.getTransform() == null) {
                            parent.setTransform(new Matrix2());
                        }

                        parent.getTransform().multiply(viewBoxMatrix, 1);
                    }
                }

                // An svg's inline style is parsed into node.styles only while styles is still
                // empty; when a name appears twice, the first declaration is kept.
                if (node.getAttributes().containsKey("style") && node.styles.size() == 0) {
                    String ts = SvgTextRenderer.stripWhitespace(node.getAttributes().getItem("style").toString());
                    String[] array = StringUtils.split(ts, new String[]{";"}, 1);

                    for (String ce : array) {
                        String[] array2 = StringUtils.splitByChar(ce, ':');
                        if (array2.length >= 2 && !node.styles.containsKey(StringUtils.trim(array2[0]))) {
                            node.styles.add(StringUtils.trim(array2[0]), StringUtils.trim(array2[1]));
                        }
                    }

                    if (node.styles.containsKey("position") && "absolute".equals(node.styles.getItem("position").toString())) {
                        if (node.styles.containsKey("left")) {
                            lengthResolver.parseLength(node.styles.getItem("left").toString(), "left", node);
                        }

                        if (node.styles.containsKey("top")) {
                            lengthResolver.parseLength(node.styles.getItem("top").toString(), "top", node);
                        }
                    }
                }
            }

            for (int elementCount = 0; elementCount < node.children.size(); ++elementCount) {
                boolean useNode = false;
                SvgNode contentNode = (SvgNode) node.children.getItem(Integer.valueOf(elementCount));
                // pattern elements, and children whose visibility is hidden or collapse, are
                // skipped together with their subtrees; a missing visibility attribute counts as
                // visible.
                if (!"pattern".equals(contentNode.tag) && (!contentNode.getAttributes().containsKey("visibility") || !"hidden".equals(Converter.stringValue(contentNode.getAttributes().getItem("visibility"))) && !"collapse".equals(Converter.stringValue(contentNode.getAttributes().getItem("visibility"))))) {
                    String clipAttrValue;
                    SvgNode copyNode;
                    // A use that points, after '#' is removed, to an element in the style
                    // processor table is drawn through a copy of that element. The copy is also
                    // appended to the use node's children.
                    if ("use".equals(contentNode.tag) && contentNode.getAttributes().containsKey("xlink:href") && elementRenderer.getStyleProcessor().getElements().containsKey(StringUtils.replace(contentNode.getAttributes().getItem("xlink:href").toString(), "#", StringUtils.EMPTY))) {
                        clipAttrValue = StringUtils.replace(contentNode.getAttributes().getItem("xlink:href").toString(), "#", StringUtils.EMPTY);
                        copyNode = (SvgNode) ((SvgNode) elementRenderer.getStyleProcessor().getElements().get_Item(clipAttrValue)).copy();
                        // A referenced rect without x or y gets 0, so its position comes from the
                        // use's translate built below.
                        if ("rect".equals(copyNode.tag) && !copyNode.getAttributes().containsKey("x")) {
                            copyNode.getAttributes().add("x", "0");
                        }

                        if ("rect".equals(copyNode.tag) && !copyNode.getAttributes().containsKey("y")) {
                            copyNode.getAttributes().add("y", "0");
                        }

                        contentNode.children.add(Integer.valueOf(contentNode.children.size()), copyNode);
                        if (contentNode.getAttributes().containsKey("width") && !contentNode.getAttributes().containsKey("bounding-box-width")) {
                            contentNode.getAttributes().add("bounding-box-width", contentNode.getAttributes().getItem("width").toString());
                        }

                        if (contentNode.getAttributes().containsKey("height") && !contentNode.getAttributes().containsKey("bounding-box-height")) {
                            contentNode.getAttributes().add("bounding-box-height", contentNode.getAttributes().getItem("height").toString());
                        }

                        // The use's x and y become a translate appended after any existing
                        // transform, formatted with the invariant culture. For x=10, y=0 and
                        // transform="rotate(45)", the result is rotate(45) followed by a translate
                        // of 10 and 0. When both offsets are 0, no translate is added.
                        float x = 0.0F;
                        float yValue = 0.0F;
                        if (contentNode.getAttributes().containsKey("x")) {
                            x = lengthResolver.parseLength(contentNode.getAttributes().getItem("x").toString(), StringUtils.EMPTY, node);
                        }

                        if (contentNode.getAttributes().containsKey("y")) {
                            yValue = lengthResolver.parseLength(contentNode.getAttributes().getItem("y").toString(), StringUtils.EMPTY, node);
                        }

                        if (x != 0.0F || yValue != 0.0F) {
                            String translateString = StringUtils.concat(new String[]{" translate(", NumberFormatter.format(x, CultureInfo2.getInvariantCulture()), " ", NumberFormatter.format(yValue, CultureInfo2.getInvariantCulture()), ")"});
                            if (contentNode.getAttributes().containsKey("transform")) {
                                contentNode.getAttributes().set("transform", contentNode.getAttributes().getItem("transform") + translateString);
                            } else {
                                contentNode.getAttributes().add("transform", translateString);
                            }
                        }

                        // The use's attributes are merged into the copy, except x and y, which are
                        // already in the translate. fill and stroke from the use replace the
                        // copy's own values; any other attribute is added only if the copy lacks
                        // it.
                        Iterator attributeIterator = contentNode.getAttributes().iterator();
                        try {
                            while (attributeIterator.hasNext()) {
                                AttributeEntry attribute = (AttributeEntry) attributeIterator.next();
                                if (!"x".equals(attribute.getKey().toString()) && !"y".equals(attribute.getKey().toString())) {
                                    if ("fill".equals(attribute.getKey().toString()) && copyNode.getAttributes().containsKey(attribute.getKey().toString())) {
                                        copyNode.getAttributes().remove(attribute.getKey().toString());
                                    }

                                    if ("stroke".equals(attribute.getKey().toString()) && copyNode.getAttributes().containsKey(attribute.getKey().toString())) {
                                        copyNode.getAttributes().remove(attribute.getKey().toString());
                                    }

                                    if (!copyNode.getAttributes().containsKey(attribute.getKey().toString())) {
                                        copyNode.getAttributes().add(attribute.getKey().toString(), attribute.getValue().toString());
                                    }
                                }
                            }
                        } finally {
                            if (TypeHelper.isInstance(attributeIterator, Disposable.class)) {
                                ((Disposable) attributeIterator).dispose();
                            }
                        }

                        // From here the copy stands in for the use. useNode is passed on as
                        // dispatchElement's isSubSection argument, and resolveElement pushes the
                        // copy's presentation attributes to its own children before it is drawn.
                        contentNode = copyNode;
                        useNode = true;
                        resolveElement(contentNode, false);
                    }

                    if ("tref".equals(contentNode.tag) && contentNode.getAttributes().containsKey("xlink:href") && elementRenderer.getStyleProcessor().getElements().containsKey(StringUtils.replace(contentNode.getAttributes().getItem("xlink:href").toString(), "#", StringUtils.EMPTY))) {
                        return;
                    }

                    clipAttrValue = "clipPath";
                    // clipPath is matched both exactly and case-insensitively. Such elements are
                    // only registered by id in the element renderer's clip table, defs content is
                    // registered through applyDefaultAttributes, and style elements are skipped,
                    // so none of these subtrees is drawn here.
                    boolean isClipPath = StringUtils.equalsIgnoreCase(contentNode.tag, StringUtils.toLowerCase(clipAttrValue));
                    if ("clipPath".equals(contentNode.tag) || isClipPath) {
                        elementRenderer.getElements().addItem((String) contentNode.getAttributes().getItem("id"), contentNode);
                    } else if ("defs".equals(contentNode.tag)) {
                        applyDefaultAttributes(contentNode);
                    } else if (!"style".equals(contentNode.tag)) {
                        CanvasElement clipped = parent;
                        // A g with clip-path gets its own wrapper holding the clip that
                        // getElements2 builds for the current canvas size. The group's content is
                        // drawn into that wrapper, which is added to parent.
                        if (contentNode.getAttributes().containsKey("clip-path") && "g".equals(contentNode.tag)) {
                            AttributeCollection clipPathAttributes = contentNode.getAttributes();
                            clipped = new CanvasElement();
                            ClipPathElement originClipped = elementRenderer.getElements2(canvasSize[0], contentNode);
                            clipped.addChild(originClipped);
                            if (parent.getTransform() != null && !parent.getTransform().isIdentity() && originClipped != null) {
                                // Under a transformed parent, the clip gets a ClipOpacityEffect
                                // with the value from computeAspectWidth; a value of 1 or infinity
                                // leaves the clip unchanged. The value is computed once per
                                // renderer and then reused.
                                if (this.clipOpacity == Float.POSITIVE_INFINITY) {
                                    this.clipOpacity = this.computeAspectWidth(clipPathAttributes);
                                }

                                if (this.clipOpacity != Float.POSITIVE_INFINITY && this.clipOpacity != 1.0F) {
                                    ClipOpacityEffect filter = new ClipOpacityEffect();
                                    filter.apply(originClipped, this.clipOpacity);
                                }
                            }

                            parent.addChild(clipped);
                            // The group's transform is parsed against the canvas size and set on
                            // the clip element, not on the wrapper.
                            if (originClipped != null && clipPathAttributes.containsKey("transform")) {
                                originClipped.setTransform(TransformParser.parse(transformParser.parseTransform(clipPathAttributes.getItem("transform").toString(),
                                        canvasSize[0])));
                            }

                            StyleApplier.apply(clipped, contentNode);
                        } else {
                            if ("g".equals(contentNode.tag)) {
                                CanvasElement originClipped = new CanvasElement();
                                StyleApplier.apply(originClipped, contentNode);
                                if (!originClipped.isEmpty()) {
                                    continue;
                                }
                            }

                        }

                        // The node is drawn into the wrapper or parent, and then its children are
                        // walked with that same container, so the content of a clipped group lands
                        // inside the clipped wrapper.
                        dispatchElement(contentNode, clipped, canvasSize[0], useNode, true, nullCtx);
                        renderElement(contentNode, clipped, clientSize, canvasSize, nullCtx, isSubSection);
                    }
                }
            }

            return;
        } catch (RuntimeException ex) {
            Logger2.log(ex);
        }

        return;
    }

    /**
     * Returns the parsed length of one unit of the width or height value, taking the smaller when
     * both have one and positive infinity when neither does. The unit is taken as the last two
     * characters, so width="5cm" is measured as "1cm"; percentage values are skipped.
     */
    private float computeAspectWidth(AttributeCollection atts) {
        Object width = atts.getItem("width");
        Object height = atts.getItem("height");
        float widthUnitSize = Float.POSITIVE_INFINITY;
        float heightUnitSize = Float.POSITIVE_INFINITY;
        String unit;
        if (width != null) {
            unit = width.toString();
            if (!unit.endsWith("%")) {
                unit = StringUtils.substring(unit, unit.length() - 2);
                widthUnitSize = lengthResolver.parseLength(StringUtils.concat(new String[]{"1", unit}), StringUtils.EMPTY, null);
            }
        }

        if (height != null) {
            unit = height.toString();
            if (!unit.endsWith("%")) {
                unit = StringUtils.substring(unit, unit.length() - 2);
                heightUnitSize = lengthResolver.parseLength(StringUtils.concat(new String[]{"1", unit}), StringUtils.EMPTY, null);
            }
        }

        if (widthUnitSize != Float.POSITIVE_INFINITY && heightUnitSize != Float.POSITIVE_INFINITY) {
            widthUnitSize = MathUtils.min(widthUnitSize, heightUnitSize);
        } else if (heightUnitSize != Float.POSITIVE_INFINITY) {
            widthUnitSize = heightUnitSize;
        }

        return widthUnitSize;
    }

    /**
     * A node is drawn unless its style attribute holds a media declaration whose value matches
     * none of all, print or screen. For example, style="media: speech" excludes the node, while no
     * style at all, or media: print, keeps it.
     */
    private static boolean isMediaApplicable(SvgNode parentNode) {
        if (!parentNode.getAttributes().containsKey("style")) {
            return true;
        } else {
            String[] array = StringUtils.split(parentNode.getAttributes().getItem("style").toString(), new String[]{";"}, 1);

            for (String current : array) {
                String[] nameValue = StringUtils.split(current, new String[]{":"}, 1);
                String elementName = StringUtils.trim(nameValue[0]);
                String mediaName = StringUtils.EMPTY;
                if (nameValue.length > 1) {
                    mediaName = StringUtils.trim(nameValue[1]);
                }

                if ("media".equals(elementName) && !StringUtils.matchesKeyword(mediaName, "all") && !StringUtils.matchesKeyword(mediaName, "print") && !StringUtils.matchesKeyword(mediaName, "screen")) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Routes one node to its drawing handler by the node's index in elementIndex. Before that, a
     * node with an id is registered under that id, with '#' removed, in the style processor's
     * element table unless the id is already taken, so later lookups find the first element drawn
     * with that id. Nodes excluded by isMediaApplicable are still registered but not drawn.
     */
    void dispatchElement(SvgNode parentNode, CanvasElement parent, SizeF2 canvasSize, boolean isSubSection, boolean hasBackup, RenderContext2 data) {
        try {
            if (parentNode.getAttributes().containsKey("id")) {
                String id = StringUtils.replace(parentNode.getAttributes().getItem("id").toString(), "#", StringUtils.EMPTY);
                if (!elementRenderer.getStyleProcessor().getElements().containsKey(id)) {
                    elementRenderer.getStyleProcessor().getElements().addItem(id, parentNode);
                }
            }

            if (!isMediaApplicable(parentNode)) {
                return;
            }

            // Cases follow the order of elementIndex: 0 is "a", 1 is "circle", and so on up to 15,
            // "symbol". Any index not listed here falls to default and draws nothing.
            switch (elementIndex.indexOf(parentNode.tag)) {
                case 0:
                    visitDefinition(parentNode, data);
                    break;
                case 1:
                    elementRenderer.renderShape(parentNode, parent, canvasSize.copy(), isSubSection, data);
                    break;
                case 2:
                    elementRenderer.renderImage(parentNode, parent, canvasSize.copy(), data);
                    break;
                case 3:
                    this.renderImage(parentNode, parent, canvasSize.copy());
                    break;
                case 4:
                    elementRenderer.renderLine(parentNode, parent, canvasSize.copy(), data);
                    break;
                case 5:
                    visitElement(parentNode);
                    break;
                case 6:
                    elementRenderer.applyElement(parentNode, parent, canvasSize.copy(), data);
                    break;
                case 7:
                    elementRenderer.renderUse(parentNode, parent, canvasSize.copy(), true, data);
                    break;
                case 8:
                    // Cases 8 ("polyline"), 9 ("rect") and 10 ("rawText") pass canvasSize without
                    // calling copy(), so those handlers receive the caller's object.
                    elementRenderer.renderUse(parentNode, parent, canvasSize, false, data);
                    break;
                case 9:
                    // For "rect", a stroke-width of "-1" in the style collection is replaced by
                    // "1" before the handler runs.
                    AttributeCollection style = parentNode.getStyleCollection();
                    if (style.containsKey("stroke-width") && "-1".equals(style.getItem("stroke-width"))) {
                        style.remove("stroke-width");
                        style.add("stroke-width", "1");
                    }

                    elementRenderer.renderGroup(parentNode, parent, canvasSize, hasBackup, data);
                    break;
                case 10:
                    // Raw text goes to addText when its parent is text or altGlyph, and to
                    // addTextElement when its parent is tspan; under any other parent it is not
                    // drawn.
                    if ("text".equals(parentNode.getParent().tag) || "altGlyph".equals(parentNode.getParent().tag)) {
                        textRenderer.addText(parentNode, parent, canvasSize, data);
                    }

                    if ("tspan".equals(parentNode.getParent().tag)) {
                        textRenderer.addTextElement(parentNode, parent, canvasSize, data);
                    }
                    break;
                case 11:
                    // Each text element resets the text offset to 0 before its position is
                    // computed.
                    textRenderer.setTextOffset(0.0F);
                    textRenderer.updatePosition(parentNode, canvasSize.copy());
                    break;
                case 12:
                    textRenderer.addTextElement(parentNode, parent, canvasSize.copy(), data);
                    break;
                case 13:
                    textRenderer.addTextPath(parentNode, parent, canvasSize.copy(), data);
                    break;
                case 14:
                    renderUse(parentNode, parent, canvasSize.copy(), data);
                    break;
                case 15:
                    // symbol children are dispatched directly into the same parent with the same
                    // flags. renderElement does not walk them here, so nested content is reached
                    // only through dispatchElement.
                    Iterator iterator = parentNode.children.iterator();
                    try {
                        while (iterator.hasNext()) {
                            dispatchElement((SvgNode) ((AttributeEntry) iterator.next()).getValue(), parent, canvasSize, isSubSection, hasBackup, data);
                        }
                    } finally {
                        if (TypeHelper.isInstance(iterator, Disposable.class)) {
                            ((Disposable) iterator).dispose();
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (RuntimeException ex) {
            ;
        }

    }

    /**
     * Copies each named attribute that fromParent has and toParent lacks; values already on
     * toParent stay.
     */
    private static void copyAttributes(SvgNode fromParent, SvgNode toParent, String[] menu) {
        for (String s : menu) {
            if (fromParent.getAttributes().containsKey(s) && !toParent.getAttributes().containsKey(s)) {
                toParent.getAttributes().add(s, fromParent.getAttributes().getItem(s));
            }
        }

    }

    /**
     * Makes two passes over the filter's children. The first registers every primitive that has a
     * result name in filterResults; the second has each feBlend (index 16) draw its inputs.
     * Registering first lets an feBlend use a result defined after it in the filter. An feImage
     * with a result takes x, y, width and height from the filter element when it has none of its
     * own.
     */
    private void registerFilterResults(SvgNode filterNode, CanvasElement parent, SizeF2 canvasSize) {
        int elementCount;
        for (elementCount = 0; elementCount < filterNode.children.size(); ++elementCount) {
            SvgNode child = (SvgNode) filterNode.children.getItem(Integer.valueOf(elementCount));
            if (child.getAttributes().containsKey("result")) {
                if ("feImage".equals(child.tag)) {
                    String[] menu = new String[]{"x", "y", "width", "height"};
                    copyAttributes(filterNode, child, menu);
                }

                // Result names key a renderer-wide table, so they stay visible to filters used
                // later.
                filterResults.addItem((String) child.getAttributes().getItem("result"), child);
            }
        }

        for (elementCount = 0; elementCount < filterNode.children.size(); ++elementCount) {
            SvgNode contentNode = (SvgNode) filterNode.children.getItem(Integer.valueOf(elementCount));
            if (elementIndex.indexOf(contentNode.tag) == 16) {
                this.applyFilterInputs(contentNode, parent, canvasSize.copy());
            }
        }

    }

    /**
     * Draws the primitives named by the in and in2 attributes as images through renderImage; names
     * not in filterResults are ignored, and a mode attribute is copied onto each input node.
     * filterCounter rises once per drawn input, and only the in2 node gets setOrder. Starting from
     * 0, in is drawn and the counter becomes 1; then in2 gets order 1 and the counter becomes 2.
     */
    private void applyFilterInputs(SvgNode filterNode, CanvasElement parent, SizeF2 canvasSize) {
        AttributeCollection atts = filterNode.getAttributes();
        SvgNode node2;
        if (atts.containsKey("in") && filterResults.containsKey((String) atts.getItem("in"))) {
            node2 = filterResults.get_Item(atts.getItem("in").toString());
            if (atts.containsKey("mode")) {
                node2.getAttributes().add("mode", atts.getItem("mode").toString());
            }

            ++filterCounter;
            renderImage(node2, parent, canvasSize.copy());
        }

        if (atts.containsKey("in2") && filterResults.containsKey((String) atts.getItem("in2"))) {
            node2 = filterResults.get_Item(atts.getItem("in2").toString());
            if (atts.containsKey("mode")) {
                node2.getAttributes().add("mode", atts.getItem("mode").toString());
            }

            node2.setOrder(filterCounter);
            ++filterCounter;
            renderImage(node2, parent, canvasSize.copy());
        }

    }

    /**
     * Draws the element a use points to by dispatching it directly into parent, after removing '#'
     * from xlink:href; a missing or unknown reference draws nothing. A filter attribute then runs
     * registerFilterResults for the filter whose id SvgElementRenderer.extractUrlId returns.
     */
    void renderUse(SvgNode parentNode, CanvasElement parent, SizeF2 canvasSize, RenderContext2 data) {
        try {
            String key = StringUtils.EMPTY;
            if (parentNode.getAttributes().containsKey("xlink:href")) {
                key = StringUtils.replace(parentNode.getAttributes().getItem("xlink:href").toString(), "#", StringUtils.EMPTY);
            }

            SvgNode node;
            if (elementRenderer.getStyleProcessor().getElements().containsKey(key)) {
                node = (SvgNode) elementRenderer.getStyleProcessor().getElements().get_Item(key);
                // The referenced node is dispatched with isSubSection false and hasBackup true;
                // its children are not walked by renderElement from here.
                dispatchElement(node, parent, canvasSize.copy(), false, true, data);
            }

            if (parentNode.getAttributes().containsKey("filter")) {
                // The filter is looked up in the style processor table, where
                // applyDefaultAttributes and dispatchElement register elements that have an id.
                key = SvgElementRenderer.extractUrlId(parentNode.getAttributes().getItem("filter").toString());
                node = (SvgNode) elementRenderer.getStyleProcessor().getElements().get_Item(key);
                registerFilterResults(node, parent, canvasSize.copy());
            }
        } catch (RuntimeException ex) {
            ;
        }

    }

    void visitDefinition(SvgNode elementNode, RenderContext2 data) {
    }

    /**
     * Builds an image element from the x, y, width, height and href or xlink:href attributes.
     * Positions are resolved against canvasSize, and the image data comes from resourceLoader
     * through a ResourceDataSource. When both href forms are present, the one iterated last wins.
     * The natural size from readImageDimensions is fitted into the x, y, width, height box by
     * createViewBox, using preserveAspectRatio (default xMidYMid), and then by fitTo.
     */
    void renderImage(SvgNode parentNode, CanvasElement parent, SizeF2 canvasSize) {
        try {
            float x = 0.0F;
            float y = 0.0F;
            float width = 0.0F;
            float height = 0.0F;
            byte[] imageData = new byte[0];

            Iterator iterator = parentNode.getAttributes().iterator();
            try {
                while (iterator.hasNext()) {
                    AttributeEntry attribute = (AttributeEntry) iterator.next();
                    // Attribute names are matched by their position in elementIndex, so the labels
                    // 17 to 22 must stay in step with that table.
                    switch (elementIndex.indexOf(attribute.getKey().toString())) {
                        case 17:
                            x = lengthResolver.parseLengthRelative(parentNode.getAttributes().getItem("x").toString(), "x", parentNode, canvasSize);
                            break;
                        case 18:
                            y = lengthResolver.parseLengthRelative(parentNode.getAttributes().getItem("y").toString(), "y", parentNode, canvasSize);
                            break;
                        case 19:
                            width = lengthResolver.parseLengthRelative(parentNode.getAttributes().getItem("width").toString(), "width", parentNode, canvasSize);
                            break;
                        case 20:
                            height = lengthResolver.parseLengthRelative(parentNode.getAttributes().getItem("height").toString(), "height", parentNode, canvasSize);
                            break;
                        case 21:
                        case 22:
                            FontFileData data = resourceLoader.load(this, new ResourceDataSource(parentNode.getAttributes().getItem(attribute.getKey().toString()).toString()));
                            imageData = data.getData();
                            break;
                        default:
                            break;
                    }
                }
            } finally {
                if (TypeHelper.isInstance(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }

            // An empty array means no href was resolved or the resource held no bytes, and then
            // nothing is added.
            if (imageData.length > 0) {
                CanvasElement image = new CanvasElement();
                if (parentNode.getAttributes().containsKey("transform")) {
                    image.setTransform(TransformParser.parse(transformParser.parseTransform(parentNode.getAttributes().get("transform").toString(),
                            canvasSize)));
                }

                float aspectWidth = 0.0F;
                float aspectHeight = 0.0F;
                float[] imageWidth = new float[]{0.0F};
                float[] imageHeight = new float[]{0.0F};
                readImageDimensions(imageData, imageWidth, imageHeight);
                aspectWidth = imageWidth[0];
                aspectHeight = imageHeight[0];
                RectangleF2 imageRect = new RectangleF2(x, y, width, height);
                String alignment = "xMidYMid";
                if (parentNode.getAttributes().containsKey("preserveAspectRatio")) {
                    alignment = (String) parentNode.getAttributes().getItem("preserveAspectRatio");
                }

                RectangleF2 imageBounds = TransformHandler.createViewBox(aspectWidth, aspectHeight, imageRect, alignment);
                RectangleF2 fittedRect = imageBounds.fitTo(imageRect);
                // The image element receives only the fitted x and y with the data; the transform
                // and styles go on the wrapper, which is then added to parent.
                ColorSpaceConverter img = new ColorSpaceConverter(fittedRect.getX(), fittedRect.getY(), imageData);
                image.addChild(img);
                StyleApplier.apply(image, parentNode);
                parent.addChild(image);
            }
        } catch (RuntimeException e) {
            ;
        }

    }

    void visitElement(SvgNode elementNode) {
    }

    @Override
    public void dispose() {
        // Releases the font factory that the text renderer and registerFontFaces both use.
        fontManager.dispose();
    }
}
