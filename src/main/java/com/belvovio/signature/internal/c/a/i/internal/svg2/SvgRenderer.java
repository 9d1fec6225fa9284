/*
 * Turns a parsed SVG tree into a Page2 of nested drawing containers holding shapes, text and
 * raster images. renderSvgSection runs a fixed series of whole-tree passes before anything is
 * drawn: class rules are collected, attributes are resolved and pushed from parents to children,
 * stylesheets and @font-face rules are parsed, defs entries are registered by id, per-element
 * defaults are filled in and viewport data is computed. renderElement then walks the tree through
 * renderChildren, which builds containers for groups, nested svg elements and use clones and hands
 * each node to renderNodeElement. renderNodeElement dispatches on the tag's position in
 * elementTypes to the shared SvgNodeRenderer, the SvgTextRenderer or the image and filter helpers
 * here. The length converter's viewport, the node renderer's id registries and the filter result
 * map are mutable state shared by all of these calls, so the pass order matters.
 */
package com.belvovio.signature.internal.c.a.i.internal.svg2;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.collections6.DictionaryEntry2;
import com.belvovio.signature.internal.collections6.HashTable;
import com.belvovio.signature.internal.c.a.i.internal.containers.indexed.IndexedEntry;
import com.belvovio.signature.internal.c.a.i.internal.css.CssDisplay;
import com.belvovio.signature.internal.c.a.i.internal.css.DefaultStyles;
import com.belvovio.signature.internal.c.a.i.internal.css.FontFaceParser;
import com.belvovio.signature.internal.c.a.i.internal.descriptors.ElementDescriptor;
import com.belvovio.signature.internal.runtime.Debug2;
import com.belvovio.signature.internal.c.a.i.internal.dom.SvgElement;
import com.belvovio.signature.internal.c.a.i.internal.dom.SvgElementInfo;
import com.belvovio.signature.internal.c.a.i.internal.dom.SvgSection;
import com.belvovio.signature.internal.c.a.i.internal.text2.DrawingContainer;
import com.belvovio.signature.internal.c.a.i.internal.text2.Element2;
import com.belvovio.signature.internal.c.a.i.internal.text2.Page2;
import com.belvovio.signature.internal.c.a.i.internal.text2.PathBuilder;
import com.belvovio.signature.internal.c.a.i.internal.text2.Raster2;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.encoding.TextBuilder2;
import com.belvovio.signature.internal.c.a.i.internal.svg3.ElementFactory;
import com.belvovio.signature.internal.c.a.i.internal.font2.FontCatalog;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.graphics.Dimensions;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.graphics.SizeF2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.imaging.SvgImageInfo;
import com.belvovio.signature.internal.wmf.internal.io.FileHelper;
import com.belvovio.signature.internal.wmf.internal.io.PathNames;
import com.belvovio.signature.internal.array.SingleHelper;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.c.a.i.internal.svg.SvgParser;
import com.belvovio.signature.internal.c.a.i.internal.rendering.ElementRenderer;
import com.belvovio.signature.internal.c.a.i.internal.resources.ResourceRequest;
import com.belvovio.signature.internal.c.a.i.internal.resources.ResourceResponse;
import com.belvovio.signature.internal.c.a.i.internal.listener.StyleEngineApi;
import com.belvovio.signature.internal.c.a.i.internal.styles.StyleEngineFactory;
import com.belvovio.signature.internal.c.a.i.internal.listener.StyleEngineImpl;
import com.belvovio.signature.internal.support.io.IndexUtils;
import com.belvovio.signature.internal.support.io.UnitConverter;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Lightweight SVG renderer that converts an SVG document into a paged output
 * by processing SVG elements and emitting drawing shapes into a page.
 */
public class SvgRenderer implements ElementRenderer, IDisposable
{

    /**
     * Tag names whose position in this map is the case label in renderNodeElement and
     * registerFilterResults, e.g. "rect" is 9, "use" is 14 and "feBlend" is 16; inserting or
     * reordering names shifts every later case.
     */
    private static final StringIndexMap elementTypes = new StringIndexMap("a", "circle", "ellipse", "image",
        "line", "foreignObject", "path", "polygon", "polyline", "rect", "rawText", "text", "tspan", "altGlyph", "use",
        "symbol", "feBlend");
    /**
     * Package-visible and not final, so other classes in this package can read or change the
     * shared default of 16.
     */
    static float defaultFontSize = 16.0f;
    /**
     * Comma-delimited list of attribute names with a leading and trailing comma, so a search for
     * ",name," matches whole names only; resolveAttributes tests names against the same list
     * written out as literals.
     */
    private static final String presentationAttributes = ",x,y,width,height,fill,stroke,stroke-width,font-size,font-family,font-weight,transform,opacity,fill-opacity,stroke-opacity,cap-height,rotate,text-anchor,x,y,glyph-orientation-horizontal,glyph-orientation-vertical,bounding-box-width,bounding-box-height,view-clip-id,clip-path,";
    /**
     * Maps a filter primitive's result name to its element. registerFilterResults fills it and
     * resolveFilterInputs reads it, and entries stay for the life of the renderer.
     */
    private final Dictionary<String, SvgElement> filterResults =
        new Dictionary<String, SvgElement>();
    /**
     * Class rules gathered from style elements by collectStyleText and read by resolveAttributes,
     * so collection has to run first.
     */
    private final CssStyleMap cssStyles = new CssStyleMap();
    private final static String styleAttrName = "style";
    private final static String viewBoxAttrName = "viewBox";
    /**
     * Counter handed out to filter inputs in resolveFilterInputs; it keeps growing across filters
     * and renders.
     */
    private int nextResultIndex = 0;
    /**
     * Shared with the transform parser and both sub-renderers; renderChildren overwrites its
     * viewport width and height while walking svg elements, so later length conversions depend on
     * the current position in the tree.
     */
    private final LengthConverter lengthConverter;
    private final TransformParser transformParser;
    private final SvgNodeRenderer nodeRenderer;
    private SvgTextRenderer textRenderer;
    /**
     * Receives the stylesheets parsed by applyCssStyles and is passed to the text renderer.
     */
    private final PreviewContext cssOutput;
    /**
     * Serves stylesheet links and images; the second constructor replaces it, which is why the
     * text renderer is rebuilt there.
     */
    private ResourceLoader resourceLoader = new DataUriLoader();
    /**
     * Maps an id to the attribute table of an svg, g or use element whose xlink:href points at
     * "#id"; resolveAttributes copies those attributes onto the element that later carries that
     * id.
     */
    private final Dictionary<String, HashTable> hrefTargets = new Dictionary<String, HashTable>();
    /**
     * A private clone of the empty size, so the setter can fill it in place without touching the
     * shared EMPTY constant.
     */
    private final SizeF2 defaultSize = SizeF2.EMPTY.deepClone();
    /**
     * Cache from a key reported by ElementFactory to the descriptor that lists an element's
     * default-bearing attributes.
     */
    private final Dictionary<String, ElementDescriptor> elementHandlers;
    /**
     * Path of the SVG source, set at the start of each render and used to resolve relative image
     * references.
     */
    private String basePath;
    private final FontCatalog fontRegistry;
    /**
     * Becomes true once the root svg element of the current render has been handled; nested svg
     * elements only get their own offset container after that.
     */
    private boolean rootProcessed = false;

    /**
     * Creates a new renderer with a default resource loader.
     */
    public SvgRenderer()
    {
        // Construction order matters: the transform parser needs the length converter, the node
        // renderer needs both plus this renderer, and the text renderer needs the node renderer
        // and the current resource loader.
        this.cssOutput = new PreviewContext();
        this.lengthConverter = new LengthConverter();
        this.transformParser = new TransformParser(this.lengthConverter);
        this.nodeRenderer = new SvgNodeRenderer(this, this.lengthConverter, transformParser);
        // Wraps the shared catalog instance; fonts registered from @font-face rules go into this
        // wrapper, and dispose releases it.
        this.fontRegistry = new FontCatalog(FontCatalog.getInstance());
        this.textRenderer = new SvgTextRenderer(this.nodeRenderer, this.lengthConverter, transformParser,
            this.resourceLoader, this.cssOutput, fontRegistry);
        this.elementHandlers = new Dictionary<String, ElementDescriptor>();
    }

    /**
     * Creates a new renderer with a custom resource loader.
     *
     * @param loader Resource loader used for external references.
     */
    public SvgRenderer(ResourceLoader loader)
    {
        // The default constructor has already built the text renderer with the default loader, so
        // after the loader is swapped the text renderer is created again; the node renderer keeps
        // pointing at this renderer and needs no rebuild.
        this();
        this.resourceLoader = loader;
        this.textRenderer = new SvgTextRenderer(this.nodeRenderer, this.lengthConverter, transformParser,
            this.resourceLoader, this.cssOutput, fontRegistry);
    }

    /**
     * Applies a presentation attribute value onto the children of the element
     * unless they already define it and overwriting is not requested.
     *
     * @param element   Target element.
     * @param name      Attribute name.
     * @param value     Attribute value.
     * @param overwrite Overwrite flag.
     */
    private static void setPresentationAttribute(SvgElement element, String name, String value, boolean overwrite)
    {
        // Pushes the value one level down only, into each direct child; deeper levels receive it
        // because resolveAttributes recurses and each child then pushes its own attributes.
        Iterator iterator = element.children.iterator();
        try
        {
            while (iterator.hasNext())
            {
                HashTable attributes = ((SvgElement) ((IndexedEntry) iterator.next()).getValue()).getAttributes();

                // Just update simple presentation attributes. Style attribute is
                // handled separately.
                if ("x".equals(name) || "y".equals(name))
                {
                    // x and y pass down only from g, svg, symbol and image parents, and never
                    // replace a child's own value, even when overwrite is set.
                    if ("g".equals(element.tagName) ||
                        "svg".equals(element.tagName) ||
                        "symbol".equals(element.tagName) || "image".equals(element.tagName))
                    {
                        if (!attributes.containsKey(name))
                        {
                            attributes.add(name, value);
                        }
                    }
                }
                else
                {
                    // clip-path is never copied here; other names are added when the child lacks
                    // them or replace the child's value when overwrite is set, with the old key
                    // removed first so add does not meet an existing key.
                    if (!"clip-path".equals(name) && (!attributes.containsKey(name) || overwrite))
                    {
                        if (overwrite && attributes.containsKey(name))
                        {
                            attributes.removeKey(name);
                        }

                        attributes.add(name, value);
                    }
                }

                // Bounding-box sizes are always written to every child with set, even when the
                // child already had them and overwrite is false.
                if ("bounding-box-width".equals(name))
                {
                    attributes.set("bounding-box-width", value);
                }

                if ("bounding-box-height".equals(name))
                {
                    attributes.set("bounding-box-height", value);
                }
            }
        }
        finally
        {
            // Every iterator loop in this class ends this way so that iterators holding resources
            // are released even if the loop throws.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Attempts to read image size information from a raster image or SVG image.
     *
     * @param data   Image data.
     * @param width  Output width.
     * @param height Output height.
     * @return {@code true} if dimensions were obtained; otherwise {@code false}.
     */
    private static boolean tryReadImageSize(byte[] data, float[] width, float[] height)
    {
        // Tries a raster decode first; any failure, including an unsupported format, falls through
        // to the SVG size reader. The single-element arrays act as output parameters.
        try
        {
            Bitmap2 rasterImage = new Bitmap2(new MemoryStream(data));
            try
            {
                width[0] = rasterImage.getWidth();
                height[0] = rasterImage.getHeight();

            }
            finally
            {
                // Disposed in a finally block so the decoded bitmap is released even if reading a
                // dimension throws.
                rasterImage.dispose();
            }

            return true;
        }
        catch (Exception ignored)
        {
        }

        // Second attempt treats the bytes as an SVG document; only an IOException is caught here,
        // so other exceptions reach the caller.
        try
        {
            SvgImageInfo.getImageSizeForSVG(new ByteArrayInputStream(data), width, height);
            return true;
        }
        catch (IOException ioException)
        {
        }

        // Both readers failed, so the output arrays keep whatever the callers put in them (zero in
        // renderImage).
        return false;
    }

    /**
     * Gets the default size used when the SVG does not specify dimensions.
     *
     * @return Default size.
     */
    public SizeF2 getDefaultSize()
    {
        // Returns the held instance itself, so a caller that changes it changes what the next
        // render uses.
        return this.defaultSize;
    }

    /**
     * Sets the default size used when the SVG does not specify dimensions.
     *
     * @param value Default size.
     */
    public void setDefaultSize(SizeF2 value)
    {
        // Copies into the held instance rather than replacing it, because the field is final.
        value.copyTo(this.defaultSize);
    }

    /**
     * Recursively collects style rules from style elements in the SVG tree.
     *
     * @param element Current element.
     */
    private void collectStyleText(SvgElement element)
    {
        // For a style element, the content of its child nodes is concatenated in order and parsed
        // as one block of class rules.
        if ("style".equals(element.tagName))
        {
            String cssText = StringFormatter.EMPTY;

            Iterator iterator = element.children.iterator();
            try
            {
                while (iterator.hasNext())
                {
                    cssText = StringFormatter.concat(cssText,
                        ((SvgElement) ((IndexedEntry) iterator.next()).getValue()).content);
                }
            }
            finally
            {
                if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                {
                    ((IDisposable) iterator).dispose();
                }
            }

            this.cssStyles.parseRules(cssText);
        }

        // Recursion covers every child, style elements included, so style elements anywhere in the
        // tree contribute rules.
        Iterator iterator = element.children.iterator();
        try
        {
            while (iterator.hasNext())
            {
                collectStyleText((SvgElement) ((IndexedEntry) iterator.next()).getValue());
            }
        }
        finally
        {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Parses style elements and linked stylesheets of the SVG tree into the CSS output.
     *
     * @param element Current element.
     */
    private void applyCssStyles(SvgElement element)
    {
        // Only style and link elements produce stylesheets, and the walk does not descend into
        // either; all other elements are searched recursively.
        if ("style".equals(element.tagName))
        {
            TextBuilder2 sb = new TextBuilder2();
            Iterator iterator = element.children.iterator();
            try
            {
                while (iterator.hasNext())
                {
                    sb.append(((SvgElement) ((IndexedEntry) iterator.next()).getValue()).content);
                }
            }
            finally
            {
                if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                {
                    ((IDisposable) iterator).dispose();
                }
            }

            // A fresh style engine is created for each style element, using the renderer's loader
            // so that imports inside the CSS can be fetched.
            StyleEngineApi activeStyleEngine = new StyleEngineFactory()
                .create(null, new StyleEngineImpl(this.resourceLoader));
            this.cssOutput.addStyles(activeStyleEngine.parse(sb.toString()));

        }
        else if ("link".equals(element.tagName))
        {
            // A link is loaded only when type is exactly "text/css" and rel is exactly
            // "stylesheet"; other links are ignored without descending.
            if (element.getAttributes().containsKey("type") && "text/css".equals(element.getAttributes().lookup("type")) &&
                element.getAttributes().containsKey("rel") && "stylesheet".equals(element.getAttributes().lookup("rel")))
            {
                if (element.getAttributes().containsKey("href"))
                {
                    ResourceResponse response =
                        this.resourceLoader.load(this, new ResourceRequest((String) element.getAttributes().lookup("href")));
                    // The loaded bytes are decoded with the platform default encoding before
                    // parsing.
                    String cssData = Encoding2.getDefaultEncoding().getString(response.getData());
                    StyleEngineApi activeStyleEngine = new StyleEngineFactory()
                        .create(null, new StyleEngineImpl(this.resourceLoader));
                    this.cssOutput.addStyles(activeStyleEngine.parse(cssData));
                }
            }
        }
        else
        {
            Iterator iterator = element.children.iterator();
            try
            {
                while (iterator.hasNext())
                {
                    SvgElement value = (SvgElement) ((IndexedEntry) iterator.next()).getValue();
                    // Null children are skipped here, unlike the other tree walks in this class.
                    if (value != null)
                    {
                        applyCssStyles(value);
                    }
                }
            }
            finally
            {
                if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
    }

    /**
     * Resolves inherited and defined attributes for the element and its children.
     *
     * @param element   Current element.
     * @param overwrite Overwrite flag.
     */
    private void resolveAttributes(SvgElement element, boolean overwrite)
    {
        // Returning here leaves a whole defs subtree unresolved; those elements keep only their
        // own attributes until they are rendered via use or reference.
        if ("defs".equals(element.tagName))
        {
            return;
        }

        // Only these three container tags register link targets and get bounding-box copies of
        // width and height.
        List contains = Arrays.asList(new String[]{"svg", "g", "use"});
        HashTable attribs = element.getAttributes();
        if (attribs.containsKey("xlink:href"))
        {
            String key = attribs.lookup("xlink:href").toString();
            // Only local references such as "#logo" register; the key drops the leading '#', so
            // "#logo" is stored as "logo".
            if (contains.contains(element.tagName) && StringFormatter.startsWith(key, "#"))
            {
                key = StringFormatter.remove(key, 0, 1);
                hrefTargets.set_Item(key, attribs);
            }
        }

        // Inherits from the element that refers to this id. Because the walk is pre-order, this
        // only works when the referring element comes earlier in the document; transform and
        // attributes the target already has are not copied.
        if (attribs.containsKey("id"))
        {
            String key = attribs.lookup("id").toString();
            if (hrefTargets.containsKey(key))
            {
                Iterator iterator = hrefTargets.get_Item(key).iterator();
                try
                {
                    while (iterator.hasNext())
                    {
                        DictionaryEntry2 reference = (DictionaryEntry2) iterator.next();
                        if (!"transform".equals(reference.getKey().toString()))
                        {
                            if (!attribs.containsKey(reference.getKey()))
                            {
                                attribs.set(reference.getKey(), reference.getValue());
                            }
                        }
                    }
                }
                finally
                {
                    if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                    {
                        ((IDisposable) iterator).dispose();
                    }
                }
            }
        }

        // Copies width and height into the bounding-box names, which setPresentationAttribute then
        // pushes to children.
        if (attribs.containsKey("width") && contains.contains(element.tagName))
        {
            attribs.set("bounding-box-width", attribs.lookup("width").toString());
        }

        if (attribs.containsKey("height") && contains.contains(element.tagName))
        {
            attribs.set("bounding-box-height", attribs.lookup("height").toString());
        }

        // A text element with no id, fill or stroke defaults to black fill, which is then
        // inherited by its children through the loops below.
        if ("text".equals(element.tagName) &&
            !attribs.containsKey("id") && (!attribs.containsKey("fill") && !attribs.containsKey("stroke")))
        {
            attribs.add("fill", "#000000");
        }

        if (attribs.containsKey("class"))
        {
            // The matching class rules come back as one declaration string, e.g.
            // "fill:red;stroke:blue", which is split on ';' and then on ':'.
            String style = cssStyles.getMatchingStyles((String) attribs.lookup("class"));
            String[] pairs = StringFormatter.split(style, new String[]{";"}, 1);

            for (String entry : pairs)
            {
                String[] kv = StringFormatter.split(entry, new String[]{":"}, 1);

                // Entries without a colon are skipped. For an entry containing more than one
                // colon, only the text between the first and second colon is kept as the value.
                if (kv.length >= 2)
                {
                    String key = StringFormatter.trim(kv[0]);
                    String value = StringFormatter.trim(kv[1]);
                    // Class declarations are written onto the element itself with set, replacing
                    // any value already present in the attribute table.
                    attribs.set(key, value);

                    // Wrapping the key in commas makes the search match whole names only: "fill"
                    // matches ",fill," but "fill-rule" does not.
                    if (IndexUtils.containsText(",x,y,width,height,fill,stroke,stroke-width,font-size,font-family,font-weight,transform,opacity,fill-opacity,stroke-opacity,cap-height,rotate,text-anchor,x,y,glyph-orientation-horizontal,glyph-orientation-vertical,bounding-box-width,bounding-box-height,view-clip-id,clip-path,",
                        StringFormatter.concatAll(new String[]{",", key, ","}), true))
                    {
                        setPresentationAttribute(element, key, value, overwrite);
                    }
                }
            }
        }

        Iterator iterator = attribs.iterator();
        try
        {
            while (iterator.hasNext())
            {
                DictionaryEntry2 key = (DictionaryEntry2) iterator.next();
                String itemKey = key.getKey().toString();
                String value = key.getValue().toString();
                // transform is never pushed down, so each element keeps only its own transform and
                // container nesting composes them.
                if (!"transform".equals(key.getKey().toString()))
                {
                    // Presentation properties inside a style attribute are pushed to the children
                    // but are not added to the element's own attribute table here; renderChildren
                    // later parses the style into styleTable.
                    if ("style".equals(key.getKey().toString()))
                    {
                        String itemValue = value;
                        String[] styles = StringFormatter.split(itemValue, new String[]{";"}, 1);
                        for (String style : styles)
                        {
                            String[] kv = StringFormatter.split(style, new String[]{":"}, 1);
                            if (kv.length >= 2)
                            {
                                String k = StringFormatter.trim(kv[0]);
                                String v = StringFormatter.trim(kv[1]);

                                if (IndexUtils.containsText(",x,y,width,height,fill,stroke,stroke-width,font-size,font-family,font-weight,transform,opacity,fill-opacity,stroke-opacity,cap-height,rotate,text-anchor,x,y,glyph-orientation-horizontal,glyph-orientation-vertical,bounding-box-width,bounding-box-height,view-clip-id,clip-path,",
                                    StringFormatter.concatAll(new String[]{",", k, ","}), true))
                                {
                                    setPresentationAttribute(element, k, v, overwrite);
                                }
                            }
                        }
                    }
                    else if (IndexUtils.containsText(",x,y,width,height,fill,stroke,stroke-width,font-size,font-family,font-weight,transform,opacity,fill-opacity,stroke-opacity,cap-height,rotate,text-anchor,x,y,glyph-orientation-horizontal,glyph-orientation-vertical,bounding-box-width,bounding-box-height,view-clip-id,clip-path,",
                        StringFormatter.concatAll(new String[]{",", key.getKey().toString(), ","}), true))
                    {
                        // Plain presentation attributes go to the children under the same
                        // overwrite rule.
                        setPresentationAttribute(element, itemKey, value, overwrite);
                    }
                }
            }
        }
        finally
        {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }

        // Children are resolved after this element has pushed its values down, so each child in
        // turn pushes the combined set one level further.
        Iterator childIterator = element.children.iterator();
        try
        {
            while (childIterator.hasNext())
            {
                resolveAttributes((SvgElement) ((IndexedEntry) childIterator.next()).getValue(), overwrite);
            }
        }
        finally
        {
            if (TypeHelper.isInstanceOf(childIterator, IDisposable.class))
            {
                ((IDisposable) childIterator).dispose();
            }
        }
    }

    /**
     * Applies default styles to elements based on the defaults declared by the
     * element factory implementations.
     *
     * @param element Current element.
     */
    private void applyElementDefaults(SvgElement element)
    {
        String elementName = element.tagName;

        ElementDescriptor handler;
        String elementKey = elementName;
        final ElementDescriptor[] handlerHolder = {null};
        // Looks up by tag name. On a miss the factory is asked and its reported key is used for
        // caching, so later lookups hit only when that key equals the tag name.
        boolean found = this.elementHandlers.tryGetValue(elementKey, handlerHolder);
        handler = handlerHolder[0];
        if (!found)
        {
            final String[] keyHolder = {null};
            handler = ElementFactory.createElement(element.tagName, keyHolder);
            final String key = keyHolder[0];
            if (!this.elementHandlers.containsKey(key))
            {
                this.elementHandlers.addItem(key, handler);
            }
        }

        Dictionary defaults = DefaultStyles.DEFAULT_STYLES;
        IGenericList descriptors = handler.getAttributeNames();
        HashTable attribs = element.getAttributes();

        // Each attribute name the descriptor declares is filled from DEFAULT_STYLES only when the
        // element lacks it and a default exists; values already set, from the document or
        // inherited, are never replaced.
        Iterator iterator = descriptors.iterator();
        while (iterator.hasNext())
        {
            String attrName = (String) iterator.next();
            if (!attribs.hasKey(attrName))
            {
                if (defaults.containsKey(attrName))
                {
                    attribs.add(attrName, defaults.get_Item(attrName));
                }
            }
        }

        Iterator childIterator = element.children.iterator();
        try
        {
            while (childIterator.hasNext())
            {
                // Defaults are applied to the whole tree, defs contents included, since this walk
                // has no defs check.
                applyElementDefaults((SvgElement) ((IndexedEntry) childIterator.next()).getValue());
            }
        }
        finally
        {
            if (TypeHelper.isInstanceOf(childIterator, IDisposable.class))
            {
                ((IDisposable) childIterator).dispose();
            }
        }
    }

    /**
     * Collects definitions such as fonts, glyphs and reusable nodes from the SVG tree.
     *
     * @param element Current element.
     */
    private void collectDefinitions(SvgElement element)
    {
        // Any RuntimeException during the scan ends it for this defs element, and entries already
        // registered stay.
        try
        {
            Iterator iterator = element.children.iterator();
            try
            {
                while (iterator.hasNext())
                {
                    IndexedEntry item = (IndexedEntry) iterator.next();
                    SvgElement n = (SvgElement) item.getValue();
                    // Font elements go to the text renderer's font loader whether or not they
                    // carry an id.
                    if ("font".equals(n.tagName))
                    {
                        textRenderer.loadFontFace(n);
                    }
                    else
                    {
                        HashTable attribs = n.getAttributes();
                        // Anonymous groups are flattened, so their children register as if they
                        // were direct children of defs; a group with an id registers as a whole
                        // below.
                        if ("g".equals(n.tagName) && !attribs.containsKey("id"))
                        {
                            collectDefinitions(n);
                        }
                        else if (attribs.containsKey("id") && "altGlyphDef".equals(n.tagName))
                        {
                            // Maps the altGlyphDef id to the first glyphRef target, with a leading
                            // '#' removed; later glyphRefs for the same id are ignored by the
                            // containsKey check.
                            Iterator glyphIterator = n.children.iterator();
                            try
                            {
                                while (glyphIterator.hasNext())
                                {
                                    SvgElement g = (SvgElement) ((IndexedEntry) glyphIterator.next()).getValue();
                                    if ("glyphRef".equals(g.tagName))
                                    {
                                        String val = g.getAttributes().lookup("xlink:href").toString();
                                        val = StringFormatter.startsWith(val, "#") ? StringFormatter.remove(val, 0, 1) : val;
                                        if (g.getAttributes().containsKey("xlink:href"))
                                        {
                                            if (!textRenderer.getSymbolIds().containsKey(attribs.lookup("id").toString()))
                                            {
                                                textRenderer.getSymbolIds().addItem(attribs.lookup("id").toString(), val);
                                            }
                                        }
                                    }
                                }
                            }
                            finally
                            {
                                if (TypeHelper.isInstanceOf(glyphIterator, IDisposable.class))
                                {
                                    ((IDisposable) glyphIterator).dispose();
                                }
                            }
                        }
                        else if (attribs.containsKey("id"))
                        {
                            // clipPath elements go to the node renderer's clip definitions, and
                            // every other element with an id goes to the element registry that
                            // use, tref, filter and xlink references look up.
                            if ("clipPath".equals(n.tagName))
                            {
                                ((Dictionary) nodeRenderer.getDefinitions())
                                    .addItem((Object) attribs.lookup("id").toString(), item.getValue());
                            }
                            else
                            {
                                ((Dictionary) nodeRenderer.getStyleApplier().getElements())
                                    .addItem((Object) attribs.lookup("id").toString(), item.getValue());
                            }
                        }
                    }
                }
            }
            finally
            {
                if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
        catch (RuntimeException ignored)
        {
        }
    }

    /**
     * Renders an SVG document string into a paged drawing output.
     *
     * @param xml      SVG content.
     * @param document Document dimensions (used as default coordinate system).
     * @return Rendered page.
     */
    public Page2 renderSvg(final String xml, final Dimensions document)
    {
        // Parses the markup and renders it with the section pipeline below.
        return renderSvgSection(SvgParser.parseSvg(xml), document);
    }

    /**
     * Renders a parsed SVG section into a paged drawing output.
     *
     * @param svgSection SVG section to render.
     * @param document   Document dimensions (used as default coordinate system).
     * @return Rendered page.
     */
    public Page2 renderSvgSection(final SvgSection svgSection, final Dimensions document)
    {
        if (svgSection == null)
        {
            throw new ArgumentNullException("svgSection");
        }

        // The passes below run in a required order: class rules must exist before
        // resolveAttributes reads them, and ids must be registered before rendering resolves use
        // and filter references.
        this.basePath = svgSection.getBasePath();
        collectStyleText(svgSection.getRoot());
        DrawingContainer rootContainer = new DrawingContainer();
        SizeF2 imageSize = new SizeF2(0.0F, 0.0F);
        // Runs with overwrite false, so inherited values never replace a child's own attributes.
        resolveAttributes(svgSection.getRoot(), false);
        applyCssStyles(svgSection.getRoot());
        collectFontFaces(svgSection.getRoot(), svgSection.getBasePath());
        // findDescendants also returns defs nested inside other defs, so their contents are
        // registered too.
        List<SvgElement> defs = findDescendants("defs", svgSection.getRoot());
        for (SvgElement d : defs)
        {
            collectDefinitions(d);
        }

        // Defaults are filled after inheritance, so inherited values take precedence over the
        // built-in defaults.
        applyElementDefaults(svgSection.getRoot());
        // Computes viewport information for every descendant from the document size;
        // renderChildren repeats this with the image size once the root svg has been measured.
        applyViewport(svgSection.getRoot(), Dimensions.toSizeF(document));
        SizeF2[] sizeHolder = {imageSize};
        // The holder lets the root svg branch of renderChildren replace or grow the size;
        // imageSize is read back from it afterwards.
        renderElement(svgSection.getRoot(), rootContainer, document, sizeHolder);
        imageSize = sizeHolder[0];
        // A zero dimension left after rendering falls back to the bounds of everything drawn, e.g.
        // no width on the svg and shapes spanning 0 to 300 give a width of 300.
        if (imageSize.getWidth() == 0 || imageSize.getHeight() == 0)
        {
            PathBuilder cr = new PathBuilder();
            RectangleF2 drawingRect = cr.getBounds((Element2) rootContainer);
            if (imageSize.getWidth() == 0)
            {
                imageSize.setWidth(drawingRect.getWidth());
            }

            if (imageSize.getHeight() == 0)
            {
                imageSize.setHeight(drawingRect.getHeight());
            }
        }

        // Converts the pixel size to points at 96 pixels per inch; the page is created in those
        // units.
        float pageWidth = (float) UnitConverter.pixelsToPointsAtDpi(imageSize.getWidth(), 96.0);
        float pageHeight = (float) UnitConverter.pixelsToPointsAtDpi(imageSize.getHeight(), 96.0);
        Page2 page = new Page2(pageWidth, pageHeight);

        if (rootContainer.getTransform() == null)
        {
            rootContainer.setTransform((new Matrix2()));
        }

        // Points per pixel for each axis, used to scale the drawing from pixel coordinates to page
        // units.
        float scale_x = pageWidth / imageSize.getWidth();
        float scale_y = pageHeight / imageSize.getHeight();
        // The current scale is read before the page scale is applied, so the check below sees
        // whether a viewBox or other transform had already scaled the root.
        float cur_scale_x = rootContainer.getTransform().getScaleX();
        float cur_scale_y = rootContainer.getTransform().getScaleY();

        rootContainer.getTransform().scale(scale_x, scale_y, 1);
        // The section's own transform is added only when the root container was unscaled before
        // the page scale was applied.
        if (svgSection.getTransform() != null && cur_scale_x == 1 && cur_scale_y == 1)
        {
            rootContainer.getTransform().multiply(svgSection.getTransform(), 1);
        }

        page.accept(rootContainer);
        return page;
    }

    /**
     * Recursively collects {@code @font-face} declarations from style elements.
     *
     * @param element      Current element.
     * @param sourcePrefix Base path/URI prefix for font resolution.
     */
    private void collectFontFaces(SvgElement element, String sourcePrefix)
    {
        Iterator iterator = element.children.iterator();
        try
        {
            while (iterator.hasNext())
            {
                SvgElement n = (SvgElement) ((IndexedEntry) iterator.next()).getValue();
                if ("style".equals(n.tagName))
                {
                    Iterator styleIterator = n.children.iterator();
                    try
                    {
                        while (styleIterator.hasNext())
                        {
                            SvgElement cur = (SvgElement) ((IndexedEntry) styleIterator.next()).getValue();
                            String keywords = StringFormatter.toLowerCase(StringFormatter.trim(cur.getInnerText()));
                            if (StringFormatter.indexOf(keywords, "@font-face") >
                                -1)
                            {
                                FontFaceParser.loadFontFaces(cur.content, sourcePrefix, this.fontRegistry);
                            }
                        }
                    }
                    finally
                    {
                        if (TypeHelper.isInstanceOf(styleIterator, IDisposable.class))
                        {
                            ((IDisposable) styleIterator).dispose();
                        }
                    }
                }

                collectFontFaces(n, sourcePrefix);
            }
        }
        finally
        {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Renders an element subtree into the specified drawing container.
     */
    @Override
    public final void renderElement(SvgElement element,
                                    DrawingContainer dc, Dimensions document, SizeF2[] imageSize)
    {
        // Works on a copy so the caller's dimensions are not changed; a width or height of zero or
        // less is replaced by the screen resolution value, cast to an int.
        Dimensions local = document.copy();
        if (local.getWidth() <= 0)
        {
            local.setWidth(TypeHelper.castToInt(ScreenMetrics.getHorzResolution()));
        }

        if (local.getHeight() <= 0)
        {
            local.setHeight(TypeHelper.castToInt(ScreenMetrics.getVertResolution()));
        }

        // Reset for each call so that the first svg element met in this walk is treated as the
        // root.
        rootProcessed = false;

        renderChildren(element, dc, local, imageSize, this, false);
    }

    /**
     * Recursively collects descendant nodes with the specified name.
     *
     * @param name    Node name to match.
     * @param element Root element.
     * @return List of matching descendants.
     */
    private static List<SvgElement> findDescendants(String name,
                                                    SvgElement element)
    {
        // The internal list type is assigned to java.util.List, so results can be returned and
        // iterated as a standard list.
        List list = new com.belvovio.signature.internal.c.a.i.system.collections.Generic.List<SvgElement>();
        for (IndexedEntry child : element.getChildNodes())
        {
            SvgElement n = (SvgElement) child.getValue();
            if (n == null)
            {
                continue;
            }

            // Matching is depth-first and pre-order; a match is still searched, so nested matches
            // follow their ancestor in the list. Null children are skipped.
            if (StringFormatter.areEqual(n.getTagName(), name))
            {
                list.add(n);
            }

            list.addAll(findDescendants(name, n));
        }

        return list;
    }

    /**
     * Applies viewport transforms to descendant nodes based on viewport size.
     *
     * @param element  Current element.
     * @param viewport Viewport size.
     */
    private void applyViewport(SvgElement element, SizeF2 viewport)
    {
        // The element itself is not updated, only its descendants, each from the same viewport
        // size.
        for (IndexedEntry i : element.getChildNodes())
        {
            SvgElement node = (SvgElement) i.getValue();
            if (node == null)
            {
                continue;
            }

            node.getInfo().updateViewport(transformParser, lengthConverter, viewport);

            applyViewport(node, viewport);
        }
    }

    /**
     * Renders child nodes of the specified element.
     */
    final void renderChildren(SvgElement element, DrawingContainer dc,
                              Dimensions document, SizeF2[] imageSize, ElementRenderer r, boolean isNestedSVG)
    {
        try
        {
            // An svg element either sets up the root viewport and image size, when no svg has been
            // seen on this path, or only applies its own viewBox and style when nested.
            if ("svg".equals(element.tagName))
            {
                boolean isRoot = false;
                if (!isNestedSVG)
                {
                    // Changing the local flag marks every svg below this one as nested for the
                    // recursive calls from this level.
                    isNestedSVG = true;
                    isRoot = true;
                    rootProcessed = true;

                    // Viewport comes from the default size when it has a nonzero width and
                    // otherwise from the document dimensions.
                    lengthConverter.setViewportWidth(
                        SingleHelper.isEqual(this.defaultSize.getWidth(), 0.0F) ? document.getWidth() : this.defaultSize.getWidth());
                    lengthConverter.setViewportHeight(
                        SingleHelper.isEqual(this.defaultSize.getWidth(), 0.0F) ? document.getHeight() : this.defaultSize.getHeight());

                    // The image size only grows: a root width of 500 over a holder width of 0 sets
                    // 500, and if the result is still zero or less the viewport width is used.
                    float RootWidth = element.getInfo().getWidth();
                    if (RootWidth > imageSize[0].getWidth())
                    {
                        imageSize[0].setWidth(RootWidth);
                    }

                    if (imageSize[0].getWidth() <= 0)
                    {
                        imageSize[0].setWidth(lengthConverter.getViewportWidth());
                    }

                    float RootHeight = element.getInfo().getHeight();

                    if (RootHeight > imageSize[0].getHeight())
                    {
                        imageSize[0].setHeight(RootHeight);

                    }

                    if (imageSize[0].getHeight() <= 0)
                    {
                        imageSize[0].setHeight(lengthConverter.getViewportHeight());
                    }
                }

                // Without a preserveAspectRatio attribute the viewBox is aligned centred, as
                // "xMidYMid".
                if (element.getAttributes().containsKey(viewBoxAttrName))
                {
                    String align = "xMidYMid";
                    if (element.getAttributes().containsKey("preserveAspectRatio"))
                    {
                        align = (String) element.getAttributes().lookup("preserveAspectRatio");
                    }

                    // Splits on spaces and commas, and anything other than exactly four parts
                    // leaves the transform unchanged.
                    String[] parts =
                        StringFormatter.split(element.getAttributes().lookup(viewBoxAttrName).toString(), new String[]{" ", ","}, 1);
                    if (parts.length == 4)
                    {
                        // The viewBox origin is truncated to whole units by the int cast, so an x
                        // of 10.7 becomes 10.0.
                        float vb_x = TypeHelper
                            .castToInt(lengthConverter.convertLengthDefault(parts[0], StringFormatter.EMPTY, element));

                        float vb_y = TypeHelper
                            .castToInt(lengthConverter.convertLengthDefault(parts[1], StringFormatter.EMPTY, element));

                        // From here on the length converter's viewport is the viewBox size, so
                        // percentages in descendants resolve against it; it is not restored after
                        // this subtree.
                        lengthConverter
                            .setViewportWidth(lengthConverter.convertLengthDefault(parts[2], viewBoxAttrName, element));

                        lengthConverter
                            .setViewportHeight(lengthConverter.convertLengthDefault(parts[3], viewBoxAttrName, element));

                        float w = lengthConverter.getViewportWidth();
                        float h = lengthConverter.getViewportHeight();
                        // The root maps the viewBox onto the measured image size; a nested svg
                        // uses its own width and height when given and otherwise the viewBox size
                        // itself.
                        if (isRoot)
                        {
                            w = imageSize[0].getWidth();
                        }
                        else if (element.getAttributes().containsKey("width"))
                        {
                            w = lengthConverter.convertLengthDefault(element.getAttributes().lookup("width")
                                .toString(), "width", element);
                        }

                        if (isRoot)
                        {
                            h = imageSize[0].getHeight();
                        }
                        else if (element.getAttributes().containsKey("height"))
                        {
                            h = lengthConverter.convertLengthDefault(
                                element.getAttributes().lookup("height").toString(), "height", element);
                        }


                        // Example: viewBox "0 0 100 50" on a root measured at 200 by 100 gives the
                        // array {0, 0, 100, 50} with w 200 and h 100, from which the aspect
                        // transform is computed.
                        float[] viewboxArray = {
                            vb_x,
                            vb_y,
                            lengthConverter.getViewportWidth(),
                            lengthConverter.getViewportHeight()
                        };
                        Matrix2 matrix2 = TransformParser.computeAspectTransform(viewboxArray, w, h, align);


                        if (dc.getTransform() == null)
                        {
                            dc.setTransform((new Matrix2()));
                        }

                        // The viewBox transform is combined into the container's existing
                        // transform rather than replacing it.
                        dc.getTransform().multiply(matrix2, 1);
                    }
                }

                // The style attribute is parsed only while styleTable is empty, so an element
                // rendered more than once is parsed once; the first occurrence of a property wins.
                if (element.getAttributes().containsKey(styleAttrName) && element.styleTable.size() == 0)
                {
                    String styleStr = SvgTextRenderer.normalizeWhitespace(element.getAttributes().lookup(styleAttrName).toString());

                    String[] parts = StringFormatter.split(styleStr, new String[]{";"}, 1);

                    for (String SingleStyle : parts)
                    {
                        String[] SinglePart = StringFormatter.splitByChar(SingleStyle, ':');

                        if (SinglePart.length >= 2 && !element.styleTable.containsKey(StringFormatter.trim(SinglePart[0])))
                        {
                            element.styleTable
                                .add(StringFormatter.trim(SinglePart[0]), StringFormatter.trim(SinglePart[1]));
                        }
                    }

                    if (element.styleTable.containsKey("position")
                        && "absolute".equals(element.styleTable.lookup("position").toString()))
                    {
                        if (element.styleTable.containsKey("left"))
                        {
                            lengthConverter.convertLengthDefault(
                                element.styleTable.lookup("left").toString(), "left", element);
                        }

                        if (element.styleTable.containsKey("top"))
                        {
                            lengthConverter.convertLengthDefault(
                                element.styleTable.lookup("top").toString(), "top", element);
                        }
                    }
                }

                // Recomputes descendant viewport data against the image size as it now stands,
                // after any viewBox change.
                applyViewport(element, imageSize[0]);

            }

            for (int i = 0; i < element.children.getCount(); i++)
            {
                boolean isUse = false;
                SvgElement node = element.children.getValue(i);
                // Patterns, defs contents and hidden nodes are neither drawn nor descended into at
                // this point.
                if ("pattern".equals(node.tagName))
                {
                    continue;
                }

                if ("defs".equals(node.tagName) || node.getInfo().isHidden())
                {
                    continue;
                }

                // A use whose target id is registered is expanded here; a use without a registered
                // target falls through and, being excluded further down, draws nothing from this
                // loop.
                if ("use".equals(node.getTagName()) && this.nodeRenderer.getStyleApplier().getElements()
                    .containsKey(node.getInfo().getHref()))
                {
                    SvgElementInfo ri = node.getInfo();
                    String refId = ri.getHref();
                    // Works on a copy of the registered element, so the use attributes merged
                    // below do not leak into the original or into other uses of it.
                    SvgElement parentGelement = (SvgElement) ((SvgElement) this.nodeRenderer.getStyleApplier()
                        .getElements().get_Item(refId)).cloneNode();

                    HashTable childAttrs = node.getAttributes();
                    if (childAttrs.containsKey("width") && !childAttrs.containsKey("bounding-box-width"))
                    {
                        childAttrs.add("bounding-box-width", childAttrs.lookup("width").toString());
                    }

                    if (childAttrs.containsKey("height") && !childAttrs.containsKey("bounding-box-height"))
                    {
                        childAttrs.add("bounding-box-height", childAttrs.lookup("height").toString());
                    }

                    // The use element's x and y become a translation on its own transform, which
                    // the new container below carries.
                    if ((ri.getX() != 0) || (ri.getY() != 0))
                    {
                        if (ri.getTransform() == null)
                        {
                            ri.setTransform(new Matrix2());
                        }

                        ri.getTransform().translate(ri.getX(), ri.getY());
                    }

                    // Merges the use element's attributes into the copy: x, y and transform are
                    // skipped, fill and stroke from the use replace the target's, and others are
                    // added only when the target lacks them. Example: use fill red over a target
                    // fill blue gives red, but use opacity 0.5 over target opacity 1 keeps 1.
                    Iterator iterator = childAttrs.iterator();
                    try
                    {
                        while (iterator.hasNext())
                        {
                            DictionaryEntry2 attr = (DictionaryEntry2) iterator.next();
                            String attrKey = attr.getKey().toString();
                            if ("x".equals(attrKey) || "y".equals(attrKey))
                            {
                                continue;
                            }

                            if ("transform".equals(attr.getKey().toString()))
                            {
                                continue;
                            }

                            if ("fill".equals(attr.getKey().toString()) &&
                                parentGelement.getAttributes().containsKey(attr.getKey().toString()))
                            {
                                parentGelement.getAttributes().removeKey(attrKey);
                            }

                            if ("stroke".equals(attrKey))
                            {
                                if (parentGelement.getAttributes().containsKey(attrKey))
                                {
                                    parentGelement.getAttributes().removeKey(attrKey);
                                }
                            }

                            if (!parentGelement.getAttributes().containsKey(attrKey))
                                parentGelement.getAttributes().add(attrKey, attr.getValue().toString());
                        }
                    }
                    finally
                    {
                        if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                        {
                            ((IDisposable) iterator).dispose();
                        }
                    }

                    isUse = true;
                    DrawingContainer newDC = new DrawingContainer();
                    newDC.setTransform(node.getInfo().getTransform());
                    dc.add(newDC);


                    // The copy is wrapped in an empty parent so the recursive call handles it as a
                    // child, with the same group, svg and clip handling as any other node.
                    SvgElement parent2Element = new SvgElement();
                    parent2Element.getChildNodes().insert(0, parentGelement);
                    renderChildren(parent2Element, newDC, document, imageSize, r, isNestedSVG);
                }

                if ("tref".equals(node.getTagName()) && this.nodeRenderer.getStyleApplier().getElements()
                    .containsKey(node.getInfo().getHref()))
                {
                    // A tref whose target is registered stops the loop, so none of the later
                    // siblings at this level are drawn.
                    break;
                }

                // Clip paths met during rendering are registered by id instead of being drawn, and
                // their children are not visited.
                if ("clipPath".equalsIgnoreCase(node.tagName))
                {
                    nodeRenderer.getDefinitions().addItem(node.getInfo().getId(), node);
                }
                else
                {
                    // style elements are skipped, and so are use elements, which were either
                    // expanded above or have no registered target.
                    if (!"style".equals(node.getTagName()) && !"use".equals(node.getTagName()))
                    {
                        // The current container is saved so that a group's new container applies
                        // only to this node and its children, and is restored before the next
                        // sibling.
                        DrawingContainer storedDC = dc;

                        // A group with clip-path gets a container clipped to the bounds computed
                        // from the image size, and is always added even if display would hide it.
                        if (node.getAttributes().containsKey("clip-path") && "g".equals(node.getTagName()))
                        {
                            DrawingContainer newDC = new DrawingContainer();
                            newDC.setClip(nodeRenderer.computeClipBounds(imageSize[0], node));
                            dc.add(newDC);
                            newDC.setTransform(node.getInfo().getTransform());


                            CssDisplay.apply(newDC, node);
                            dc = newDC;
                        }
                        else if ("g".equals(node.tagName))
                        {
                            DrawingContainer newDC = new DrawingContainer();
                            CssDisplay.apply(newDC, node);
                            // An invisible group is dropped before it is added, and continue skips
                            // both the group and its whole subtree.
                            if (newDC.isVisible())
                            {
                                newDC.setTransform(node.getInfo().getTransform());
                                dc.add(newDC);
                                dc = newDC;
                            }
                            else
                            {
                                continue;
                            }
                        }
                        else if ("svg".equals(node.getTagName()) && rootProcessed)
                        {
                            DrawingContainer newDC = new DrawingContainer();

                            newDC.setTransform(node.getInfo().getTransform());
                            if (newDC.getTransform() == null)
                            {
                                newDC.setTransform((new Matrix2()));
                            }

                            // A nested svg after the root gets a container translated by its x and
                            // y on top of its own transform.
                            newDC.getTransform().translate(node.getInfo().getX(), node.getInfo().getY());

                            dc.add(newDC);
                            dc = newDC;

                        }
                        else if ("path".equals(node.getTagName()) && "marker".equals(element.getTagName()))
                        {
                            // A path inside a marker takes the marker's fill, replacing any fill
                            // of its own.
                            HashTable rootAttribs = element.getAttributes();
                            if (rootAttribs.hasKey("fill"))
                            {
                                HashTable childAttribs = node.getAttributes();
                                if (childAttribs.hasKey("fill"))
                                {
                                    childAttribs.set("fill", rootAttribs.lookup("fill"));
                                }
                                else
                                {
                                    childAttribs.add("fill", rootAttribs.lookup("fill"));
                                }
                            }
                        }

                        // The node itself is drawn first, and then its children into the same
                        // container, so children paint over their parent.
                        renderNodeElement(node, dc, imageSize[0], isUse, true, r);

                        renderChildren(node, dc, document, imageSize, r, isNestedSVG);

                        dc = storedDC;

                    }
                }
            }
        }
        catch (RuntimeException ignored)
        {
            // Any RuntimeException ends the loop at this level and is written to the debug log;
            // whatever was already added to the containers stays.
            Debug2.writeException(ignored);
        }
    }

    /**
     * Returns whether the specified element is visible for the current media type.
     *
     * @param element Element to check.
     * @return {@code true} if visible; otherwise {@code false}.
     */
    private static boolean isMediaVisible(SvgElement element)
    {
        // Only a "media" entry in the style attribute can hide an element; its value must be all,
        // print or screen, compared without case. For example "media:speech" hides it, and a bare
        // "media" entry with no value also hides it because the value is then empty.
        if (!element.getAttributes().containsKey(styleAttrName))
        {
            return true;
        }

        String[] pairs = StringFormatter
            .split(element.getAttributes().lookup(styleAttrName).toString(), new String[]{";"}, 1);

        for (String entry : pairs)
        {
            String[] kv = StringFormatter.split(entry, new String[]{":"}, 1);
            String itemKey = StringFormatter.trim(kv[0]);
            String styleValue = StringFormatter.EMPTY;
            if (kv.length > 1)
            {
                styleValue = StringFormatter.trim(kv[1]);
            }

            if ("media".equals(itemKey))
            {
                if (!StringFormatter.equalsIgnoreCase(styleValue, "all"))
                {
                    if (!StringFormatter.equalsIgnoreCase(styleValue, "print"))
                    {
                        if (!StringFormatter.equalsIgnoreCase(styleValue, "screen"))
                        {
                            return false;
                        }
                    }
                }
            }
        }

        return true;
    }

    /**
     * Renders the specified node element into the target drawing container.
     *
     * @param node    Element to render.
     * @param parent  Parent drawing container.
     * @param size    Current viewport size.
     * @param isUse   Indicates whether the element is referenced via a {@code <use>} element.
     * @param topNode Indicates whether this is a top-level node.
     * @param r       Renderer instance.
     */
    void renderNodeElement(SvgElement node, DrawingContainer parent,
                           SizeF2 size, boolean isUse, boolean topNode,
                           ElementRenderer r)
    {
        try
        {
            // The first element rendered with a given id is registered; later elements with the
            // same id do not replace it.
            if (!StringFormatter.isNullOrEmpty(node.getInfo().getId()))
            {
                String id = node.getInfo().getId();
                if (!this.nodeRenderer.getStyleApplier().getElements().containsKey(id))
                {
                    this.nodeRenderer.getStyleApplier().getElements().addItem(id, node);
                }

            }

            // The media check comes after registration, so a hidden element can still be
            // referenced by id.
            if (!isMediaVisible(node))
            {
                return;
            }

            // Dispatch uses the tag's position in elementTypes; indices without a case here, such
            // as 16 for feBlend, draw nothing.
            switch (elementTypes.indexOf(node.tagName))
            {
                case 0:
                    renderNothing(node, r);
                    break;
                case 1:
                    nodeRenderer.renderCircle(node, parent, size, isUse, r);
                    break;
                case 2:
                    nodeRenderer.renderEllipse(node, parent, size, r);
                    break;
                case 3:
                    renderImage(node, parent);
                    break;
                case 4:
                    this.nodeRenderer.renderLine(node, parent, size, r);
                    break;
                case 6:
                    nodeRenderer.renderPath(node, parent, size, r);
                    break;
                case 7:
                    // polygon (index 7) and polyline (index 8) share one routine, and the boolean
                    // is the only thing that tells them apart.
                    nodeRenderer.renderPolyline(node, parent, size, true, r);
                    break;
                case 8:
                    nodeRenderer.renderPolyline(node, parent, size, false, r);
                    break;
                case 10:
                    // Raw text is drawn plainly under text or altGlyph parents and with per-glyph
                    // positions under tspan; under any other parent it draws nothing.
                    if ("text".equals(node.getParent().getTagName()) ||
                        "altGlyph".equals(node.getParent().getTagName()))
                    {
                        textRenderer.addText(node, parent, size, r);
                    }

                    if ("tspan".equals(node.getParent().tagName))
                    {
                        textRenderer.addPositionedText(node, parent, size, r);
                    }

                    break;
                case 12:
                    textRenderer.addPositionedText(node, parent, size, r);
                    break;
                case 13:
                    textRenderer.addSymbolUse(node, parent, size, r);
                    break;
                case 9:
                    // A stroke-width of exactly "-1" in the rect's styles is replaced by "1"
                    // before drawing.
                    HashTable rectAttrs = node.getStyles();
                    if (rectAttrs.containsKey("stroke-width"))
                    {
                        if ("-1".equals(rectAttrs.lookup("stroke-width")))
                        {
                            rectAttrs.removeKey("stroke-width");
                            rectAttrs.add("stroke-width", "1");
                        }
                    }

                    nodeRenderer.renderRect(node, parent, size, isUse, r);
                    break;
                case 11:
                    // A text element draws nothing itself: it resets the running horizontal offset
                    // and reads its starting position, and its rawText and tspan children are then
                    // drawn by renderChildren.
                    textRenderer.setAccumulatedOffset(0.0F);
                    textRenderer.readPosition(node, size);
                    break;
                case 15:
                    // A symbol's children are drawn straight into the same container by this
                    // method, not through renderChildren, so groups inside it get no container of
                    // their own.
                    Iterator iterator = node.children.iterator();
                    try
                    {
                        while (iterator.hasNext())
                        {
                            renderNodeElement((SvgElement) ((IndexedEntry) iterator.next()).getValue(), parent, size,
                                isUse, topNode, r);
                        }
                    }
                    finally
                    {
                        if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                        {
                            ((IDisposable) iterator).dispose();
                        }
                    }

                    break;
                case 14:
                    renderReference(node, parent, size, r);
                    break;
                case 5:
                    ignoreElement(node);
                    break;
                default:
                    break;
            }
        }
        catch (RuntimeException ignored)
        {
        }
    }

    /**
     * Copies selected attributes from one element to another when not already set.
     *
     * @param from      Source element.
     * @param to        Target element.
     * @param attrNames Attribute names to copy.
     */
    private static void copyAttributes(SvgElement from,
                                       SvgElement to, String[] attrNames)
    {
        // Copies each named attribute only when the source has it and the target does not, so
        // values already on the target are kept.
        HashTable fromAttr = from.getAttributes();
        HashTable toAttr = to.getAttributes();
        for (String n : attrNames)
        {
            if (fromAttr.containsKey(n))
            {
                if (!toAttr.containsKey(n))
                {
                    toAttr.add(n, fromAttr.lookup(n));
                }
            }
        }
    }

    /**
     * Collects intermediate filter results and resolves filter dependencies.
     *
     * @param filter   Filter container element.
     * @param parent   Parent drawing container.
     * @param viewport Viewport size.
     */
    private void registerFilterResults(SvgElement filter, DrawingContainer parent,
                                       SizeF2 viewport)
    {
        // The first pass registers every child that has a result name before any input is
        // resolved, so a blend can refer to a result defined after it.
        for (int i = 0; i < filter.children.getCount(); i++)
        {
            SvgElement node = filter.children.getValue(i);
            if (node.getAttributes().containsKey("result"))
            {
                // feImage primitives take the filter's x, y, width and height when they have none
                // of their own.
                if ("feImage".equals(node.tagName))
                {
                    // Copy attributes from parent
                    copyAttributes(filter, node, new String[]{"x", "y", "width", "height"});
                }

                filterResults.addItem((String) node.getAttributes().lookup("result"), node);
            }
        }

        for (int i = 0; i < filter.children.getCount(); i++)
        {
            SvgElement node = filter.children.getValue(i);
            // Only feBlend (index 16) triggers input resolution; other primitives are registered
            // above and drawn only when a blend names them.
            switch (elementTypes.indexOf(node.tagName))
            {
                case 16:
                    resolveFilterInputs(node, parent);
                    break;
            }
        }

    }

    /**
     * Resolves filter input references and emits referenced content into the target container.
     *
     * @param node Filter-related element.
     * @param pd   Parent drawing container.
     */
    private void resolveFilterInputs(SvgElement node, DrawingContainer pd)
    {
        HashTable attributes = node.getAttributes();

        // Each input that names a registered result is drawn as an image, with the blend's mode
        // attached to it. Example: with the counter at 0, in advances it to 1, then in2 gets index
        // 1 and the counter becomes 2.
        if (attributes.containsKey("in") && this.filterResults.containsKey((String) attributes.lookup("in")))
        {
            SvgElement inCing = this.filterResults.get_Item(attributes.lookup("in").toString());
            if (attributes.containsKey("mode"))
            {
                inCing.getAttributes().add("mode", attributes.lookup("mode").toString());
            }

            nextResultIndex++;
            renderImage(inCing, pd);
        }

        if (attributes.containsKey("in2") && this.filterResults.containsKey((String) attributes.lookup("in2")))
        {
            SvgElement inCing = this.filterResults.get_Item(attributes.lookup("in2").toString());
            if (attributes.containsKey("mode"))
            {
                inCing.getAttributes().add("mode", attributes.lookup("mode").toString());
            }

            inCing.setIndex(nextResultIndex);
            nextResultIndex++;
            renderImage(inCing, pd);
        }
    }

    /**
     * Renders an element that references another node (e.g., via {@code xlink:href} or filter id).
     *
     * @param node    Element to render.
     * @param parent  Parent drawing container.
     * @param imgSize Viewport size.
     * @param r       Renderer instance.
     */
    void renderReference(SvgElement node, DrawingContainer parent,
                         SizeF2 imgSize, ElementRenderer r)
    {
        try
        {
            // Every '#' in the reference is removed, not only a leading one, so "#logo" becomes
            // "logo".
            String refID = StringFormatter.EMPTY;
            if (node.getAttributes().containsKey("xlink:href"))
            {
                refID = StringFormatter.replace(node.getAttributes().lookup("xlink:href").toString(), "#",
                    StringFormatter.EMPTY);
            }

            // The target is drawn through renderNodeElement only, so it is drawn as a single node
            // without its children being walked here.
            if (nodeRenderer.getStyleApplier().getElements().containsKey(refID))
            {
                renderNodeElement((SvgElement) nodeRenderer.getStyleApplier().getElements().get_Item(refID), parent,
                    imgSize, false, true, r);
            }

            if (node.getAttributes().containsKey("filter"))
            {
                // A filter value such as url(#f1) is reduced to its id before the filter element
                // is looked up and its results registered.
                String filterId = SvgNodeRenderer.extractUrlId(node.getAttributes().lookup("filter").toString());
                SvgElement filter = (SvgElement) this.nodeRenderer.getStyleApplier().getElements().get_Item(filterId);
                registerFilterResults(filter, parent, imgSize);
            }
        }
        catch (RuntimeException ex)
        {
            // ignored
        }
    }

    /**
     * Handles anchor elements; performs no rendering.
     *
     * @param node Current node.
     * @param r    Renderer instance.
     */
    void renderNothing(SvgElement node,
                       ElementRenderer r)
    {
    }

    /**
     * Renders an image referenced by the element into the target drawing container.
     *
     * @param node   Image element.
     * @param parent Parent drawing container.
     */
    void renderImage(SvgElement node, DrawingContainer parent)
    {
        try
        {
            float x = node.getInfo().getX();
            float y = node.getInfo().getY();
            float width = node.getInfo().getWidth();
            float height = node.getInfo().getHeight();
            String imageRef = node.getInfo().getHref();

            // Data URIs are passed to the loader unchanged; other references are resolved against
            // the source's directory only when they are not already an existing file.
            if (!imageRef.contains("data:image/"))
            {
                if (!FileHelper.exists(imageRef))
                {
                    String imagePath = basePath;
                    if (imagePath == null)
                    {
                        imagePath = StringFormatter.EMPTY;
                    }

                    imagePath = PathNames.getDirectoryName(imagePath);
                    if (imagePath == null)
                    {
                        imagePath = StringFormatter.EMPTY;
                    }

                    // A leading "./" or ".\" is stripped before combining, so "./img/a.png" under
                    // base "/docs/pic.svg" becomes "/docs/img/a.png".
                    if (imageRef.startsWith("." + PathNames.DIRECTORY_SEPARATOR) ||
                        imageRef.startsWith(".\\") || imageRef.startsWith("./"))
                    {
                        imageRef = imageRef.substring(2);
                    }

                    String combined = PathNames.combine(imagePath, imageRef);

                    // The combined path is used only if that file exists; otherwise the original
                    // reference goes to the loader.
                    if (FileHelper.exists(combined))
                    {
                        imageRef = combined;
                    }
                }
            }

            ResourceResponse response = resourceLoader.load(this, new ImageRequest(imageRef));
            byte[] data = response.getData();
            // Empty data draws nothing.
            if (data.length > 0)
            {
                DrawingContainer imgCT = new DrawingContainer();
                imgCT.setTransform(node.getInfo().getTransform());
                float imgWidth = 0;
                float imgHeight = 0;
                float[] widthHolder = {imgWidth};
                float[] heightHolder = {imgHeight};
                boolean readDimensions = tryReadImageSize(data, widthHolder, heightHolder);
                imgWidth = widthHolder[0];
                imgHeight = heightHolder[0];
                RectangleF2 rect = new RectangleF2(x, y, width, height);
                String aspect = "xMidYMid";
                if (node.getAttributes().containsKey("preserveAspectRatio"))
                {
                    aspect = (String) node.getAttributes().lookup("preserveAspectRatio");
                }

                // When the image's own size is known, the target rect is fitted to it here and the
                // aspect string is cleared so the raster does not apply it again; otherwise the
                // raster receives the preserveAspectRatio value and the rect stays as declared.
                if (readDimensions)
                {
                    rect = TransformParser.computeViewportTransform(imgWidth, imgHeight, rect, aspect)
                        .transformRect(rect);
                    aspect = StringFormatter.EMPTY;
                }

                Raster2 imgRT = new Raster2(rect.getLocation(), rect.getSize(),
                    new MemoryStream(data));
                imgRT.setPreserveAspectRatio(aspect);
                imgCT.add(imgRT);
                // Display rules are applied to the image container before it is attached to the
                // parent.
                CssDisplay.apply(imgCT, node);
                parent.add(imgCT);
            }
        }
        catch (RuntimeException ignored) { }
    }

    /**
     * Ignores the element (no rendering performed).
     *
     * @param node Current node.
     */
    void ignoreElement(SvgElement node)
    {
    }

    /**
     * Releases resources used by the renderer.
     */
    @Override
    public void dispose()
    {
        // Only the font catalog is released, so fonts loaded from @font-face rules are dropped
        // with the renderer.
        this.fontRegistry.release();
    }
}
