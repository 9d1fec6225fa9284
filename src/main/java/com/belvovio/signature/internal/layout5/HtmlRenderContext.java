/*
 * Holds per-document state for laying out an SVG-style element tree. It keeps id lookup, caches
 * for clip paths, markers and drawables, a stack of container elements used to resolve percentage
 * lengths, and a stack of render groups that collects results. layoutElement is the entry point:
 * it picks a style stack, walks the tree computing each element's style and registering ids, then
 * fills in the root's size. Nested work must pair pushGroup with popGroup and pushElement with
 * popElement, because addToCurrentGroup and the resolve methods read the top of those stacks.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ClipPathRef;
import com.belvovio.signature.internal.document.layout.internal.Drawable;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.HrefBuilder;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.Match2;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.words.internal.PatternMatcher;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.RenderResult;
import com.belvovio.signature.internal.document.layout.internal.Stack2;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class HtmlRenderContext
{
    private String baseUri;
    private ResourceLoader2 resourceLoader;
    /**
     * Maps ids to elements. It may be supplied and shared by the caller, and it grows as
     * processChildren registers descendants.
     */
    private Map<String, SvgElement> elementsById;
    /**
     * Keyed by the unwrapped reference. Only non-null paths are stored, so a failed lookup is
     * retried on every call.
     */
    private Map<String, ClipPathRef> fontCache = new HashMap<String, ClipPathRef>();
    /**
     * Once the element is found, whatever SvgMarker.load returns is cached, null included.
     */
    private Map<String, SvgMarker> styleCache = new HashMap<String, SvgMarker>();
    private StyleContext settings;
    private ArrayList<FormatSet> stylesheets;
    /**
     * A style stack supplied by the caller. When it is null, createWriter builds one from the
     * stylesheets.
     */
    private StyleStack writer;
    /**
     * The style stack chosen by the last layoutElement. writeElement uses it, so layoutElement
     * must run first.
     */
    private StyleStack rootWriter;
    /**
     * When true, an element with no width or height declaration and no fallback size gets 225 by
     * 112.5 instead of 0 by 0.
     */
    private boolean defaultSizeEnabled;
    private SvgElement currentElement;
    private TextLayoutEngine mainBuilder;
    /**
     * Holds only container elements, and its top is the reference box for percentage lengths.
     */
    private Stack2<SvgElement> elementStack = new Stack2<SvgElement>();
    private Map<String, Drawable> imageCache = new HashMap<String, Drawable>();
    /**
     * The constructor pushes a root group, so getCurrentGroup stays non-null until that group is
     * popped.
     */
    private Stack2<EmptyRenderResult> groupStack = new Stack2<EmptyRenderResult>();
    private ArrayList<SvgElement> elements;
    private boolean inlineMode;
    
    HtmlRenderContext(String baseUri, ResourceLoader2 resourceLoader, StyleContext settings, ITextShaperFactory textShaperFactory, boolean defaultSizeEnabled, boolean inlineMode)
    {
        this(baseUri, resourceLoader, null, null, null, settings, textShaperFactory, defaultSizeEnabled, inlineMode);
    }
    
    HtmlRenderContext(String baseUri, ResourceLoader2 resourceLoader, Map<String, SvgElement> elementsById, ArrayList<FormatSet> stylesheets, StyleStack writer, StyleContext settings, ITextShaperFactory textShaperFactory, boolean defaultSizeEnabled, boolean inlineMode)
    {
        super();
        this.settings = settings;
        this.baseUri = baseUri;
        this.resourceLoader = ((resourceLoader == null) ? new ResourceLoader2() : resourceLoader);
        this.elementsById = ((elementsById == null) ? new HashMap<String, SvgElement>() : elementsById);
        // A snapshot of the supplied map's values at construction. Ids registered later are not
        // added to it.
        this.elements = ((elementsById == null) ? new ArrayList<SvgElement>() : ListUtil.toArrayList(elementsById.values()));
        this.mainBuilder = new TextLayoutEngine(this, this.settings.getStyleSheet(), textShaperFactory);
        // The root group is pushed without being attached to any parent.
        this.pushGroup(false);
        this.stylesheets = stylesheets;
        this.writer = writer;
        this.defaultSizeEnabled = defaultSizeEnabled;
        this.inlineMode = inlineMode;
    }
    
    /**
     * Does nothing without a callback. Every warning carries the given code plus a fixed second
     * value of 22.
     */
    final void reportWarning(int code, String message)
    {
        if (this.settings.getWarningCallback() != null)
        {
            this.settings.getWarningCallback().warning(new WarningInfo(code, 22, message));
        }
    }
    
    final void addToCurrentGroup(RenderResult result)
    {
        this.getCurrentGroup().add(result);
    }
    
    /**
     * Accepts either url(...) or a plain reference. The clip path is built from the referenced
     * element's child through SvgShapeParser.
     */
    final ClipPathRef getFont(String url) throws Exception
    {
        url = unwrapUrl(url);
        if (this.fontCache.containsKey(url))
        {
            return this.fontCache.get(url);
        }
        ClipPathRef element = null;
        SvgElement element2;
        if ((element2 = this.findElement(url)) != null && (element = SvgShapeParser.getChildPath(this, element2)) != null)
        {
            ObjectUtil.addToMap(this.fontCache, url, element);
        }
        return element;
    }
    
    final Drawable getImage(SvgElement element, RectF clip) throws Exception
    {
        // A cached drawable is returned only when the element has a clip. Otherwise a new shape is
        // created on every call, though the first one built is still stored.
        if (element.getClip() != null && this.imageCache.containsKey(element.getId()))
        {
            return this.imageCache.get(element.getId());
        }
        Drawable shape;
        if ((shape = SvgElementRenderer.createElementShape(this, element, clip)) != null)
        {
            // The first drawable stored for an id is kept, and later ones never replace it.
            if (!this.imageCache.containsKey(element.getId()))
            {
                ObjectUtil.addToMap(this.imageCache, element.getId(), shape);
            }
        }
        return shape;
    }
    
    final SvgMarker getStyle(String url) throws Exception
    {
        url = unwrapUrl(url);
        if (this.styleCache.containsKey(url))
        {
            return this.styleCache.get(url);
        }
        SvgMarker style = null;
        SvgElement element = this.findElement(url);
        if (element != null)
        {
            style = SvgMarker.load(this, element);
            ObjectUtil.addToMap(this.styleCache, url, style);
        }
        return style;
    }
    
    /**
     * The argument must be non-null and non-empty. It tries the normalized key first, then the
     * same key with leading '#' characters trimmed, so "url(#a)" can match id "a".
     */
    final SvgElement findElement(String urlOrId)
    {
        StringUtil2.checkNotNullOrEmpty(urlOrId);

        urlOrId = unwrapUrl(urlOrId);
        String key;
        if (this.elementsById.containsKey(( key = HrefBuilder.normalizeHref(urlOrId))))
        {
            return this.elementsById.get(key);
        }
        if (this.elementsById.containsKey((key = StringUtil.trimStart(key, '#'))))
        {
            return this.elementsById.get(key);
        }
        return null;
    }
    
    /**
     * Sets the current element, chooses the style stack, styles the whole subtree, then fills in
     * the element's missing size from size and size2.
     */
    final void layoutElement(SvgElement element, SizeF2 size, SizeF2 size2) throws Exception
    {
        this.currentElement = element;
        this.rootWriter = this.createWriter(element);
        this.processElement(element, this.rootWriter);
        this.applySize(element, size, size2);
    }
    
    /**
     * When addToCurrent is true, the new group becomes a child of the current group before it
     * becomes the new top.
     */
    final EmptyRenderResult pushGroup(boolean addToCurrent)
    {
        EmptyRenderResult g = new EmptyRenderResult();
        if (addToCurrent)
        {
            this.getCurrentGroup().add(g);
        }
        this.groupStack.push(g);
        return g;
    }
    
    /**
     * A group that is still empty is detached from its parent before being popped, so empty groups
     * leave nothing behind.
     */
    final void popGroup()
    {
        if (this.getCurrentGroup().getCount() == 0)
        {
            this.getCurrentGroup().removeFromParent();
        }
        this.groupStack.pop();
    }
    
    final byte[] readResource(String url) throws Exception
    {
        return this.resourceLoader.loadResourceData(this.baseUri, url);
    }
    
    /**
     * Pushes a synthetic empty "g" frame styled with rootStyle, so the whole subtree cascades from
     * it, then pops that frame after the walk.
     */
    final void writeElement(CssStyle rootStyle, SvgElement element)
    {
        this.rootWriter.processNode(new SvgElement("g", "", new HashMap<String, String>(), new HashMap<String, String>(), null), rootStyle);
        processTree(this.rootWriter, element);
        this.rootWriter.popFrame();
    }
    
    final void buildElement(SvgElement element) throws Exception
    {
        this.mainBuilder.layout(element);
    }
    
    final void pushElement(final SvgElement element)
    {
        if (element.isContainerElement())
        {
            this.elementStack.push(element);
        }
    }
    
    /**
     * Returns the given percentage of the nearest container's viewBox width, or of its viewport
     * width when there is no viewBox. For example, 50 against a width of 200 gives 100. A negative
     * input, no container, or a zero reference width yields 0.
     */
    final double resolveWidth(double width)
    {
        this.elementStack.size();
        if (width < 0.0)
        {
            return 0.0;
        }
        SvgElement element;
        if ((element = this.elementStack.peek()) == null)
        {
            return 0.0;
        }
        double value = (element.hasViewBox() && element.getViewBox() != null) ? element.getViewBox().getWidth() : element.getViewportWidth();
        if (MathUtils.isZero(value))
        {
            return 0.0;
        }
        return value / 100.0 * width;
    }
    
    /**
     * Same rules as resolveWidth, applied to the viewBox or viewport height.
     */
    final double resolveHeight(double height)
    {
        this.elementStack.size();
        if (height < 0.0)
        {
            return 0.0;
        }
        SvgElement element;
        if ((element = this.elementStack.peek()) == null)
        {
            return 0.0;
        }
        double value = (element.hasViewBox() && element.getViewBox() != null) ? element.getViewBox().getHeight() : element.getViewportHeight();
        if (MathUtils.isZero(value))
        {
            return 0.0;
        }
        return value / 100.0 * height;
    }
    
    /**
     * Pops only for container elements, mirroring pushElement, so the two stay balanced.
     */
    final void popElement(final SvgElement element)
    {
        if (!element.isContainerElement())
        {
            return;
        }
        element.equals(this.elementStack.peek());
        this.elementStack.pop();
    }
    
    final EmptyRenderResult getCurrentGroup()
    {
        return (this.groupStack.size() > 0) ? this.groupStack.peek() : null;
    }
    
    final SvgElement getCurrentElement()
    {
        return this.currentElement;
    }
    
    final FontResolver getFontSource()
    {
        return this.settings.getStyleSheet();
    }
    
    final StyleContext getSettings()
    {
        return this.settings;
    }
    
    final ArrayList<SvgElement> getElements()
    {
        return this.elements;
    }
    
    public final boolean isInlineMode()
    {
        return this.inlineMode;
    }
    
    private void processElement(SvgElement element, StyleStack writer)
    {
        prepareElement(writer, element);
        this.processChildren(writer, element);
        finishElement(writer, element);
    }
    
    /**
     * Stylesheets are collected from the tree only on the first call and kept for later calls. A
     * style stack supplied at construction is reused instead of creating a new one.
     */
    private StyleStack createWriter(SvgElement element) throws Exception
    {
        if (this.stylesheets == null)
        {
            StyleSheetCollector collector;
            (collector = ColorMatrix2.getInstance().createCollector(this.baseUri, this.resourceLoader)).collect(element);
            this.stylesheets = collector.getRules();
        }
        StyleStack writer;
        if ((writer = this.writer) == null)
        {
            writer = ColorMatrix2.getInstance().createStyleStack(this.stylesheets);
        }
        return writer;
    }
    
    /**
     * Elements with a viewBox are left unchanged. When width is less than x, min-width is used
     * instead of width, and likewise min-height when height is less than y. A missing declaration
     * takes size2's value if positive, else the default. A value-type-5 declaration is scaled
     * against size, so 25 with a width of 400 gives 100. Any other declaration type leaves the
     * value unset.
     */
    private void applySize(SvgElement element, SizeF2 size, SizeF2 size2)
    {
        if (element.hasViewBox())
        {
            return;
        }
        Declaration declaration = element.getStyle().get("width");
        Declaration declaration2 = element.getStyle().get("min-width");
        Declaration declaration3 = element.getStyle().get("height");
        Declaration declaration4 = element.getStyle().get("min-height");
        if (element.getWidth() < element.getX())
        {
            declaration = declaration2;
        }
        if (element.getHeight() < element.getY())
        {
            declaration3 = declaration4;
        }
        double d = 0.0;
        double d2 = 0.0;
        if (size != null)
        {
            d = size.getWidth();
            d2 = size.getHeight();
        }
        double n = 0.0;
        double n2 = 0.0;
        if (this.defaultSizeEnabled)
        {
            n = 225.0;
            n2 = 112.5;
        }
        if (declaration == null)
        {
            element.setStrokeWidth((size2 != null && size2.getWidth() > 0.0) ? size2.getWidth() : n);
        }
        else if (declaration.hasValueType(5))
        {
            element.setStrokeWidth(d / 100.0 * declaration.getValue().asPrimitive().getDoubleValue());
        }
        if (declaration3 == null)
        {
            element.setOpacity((size2 != null && size2.getHeight() > 0.0) ? size2.getHeight() : n2);
        }
        else if (declaration3.hasValueType(5))
        {
            element.setOpacity(d2 / 100.0 * declaration3.getValue().asPrimitive().getDoubleValue());
        }
    }
    
    /**
     * The first element seen with a given id wins, and ids already present, including
     * caller-supplied ones, are kept.
     */
    private void registerElementId(SvgElement element)
    {
        if (element.hasId() && !this.elementsById.containsKey(element.getId()))
        {
            ObjectUtil.addToMap(this.elementsById, element.getId(), element);
        }
    }
    
    /**
     * Depth-first walk. Each child's id is registered before it is styled. The frame pushed by
     * prepareElement is popped only after all of the child's descendants, so they inherit from it.
     */
    private void processChildren(StyleStack writer, SvgElement childElement)
    {
        for (SvgElement childElement2 : childElement.getChildren())
        {
            this.registerElementId(childElement2);
            prepareElement(writer, childElement2);
            this.processChildren(writer, childElement2);
            finishElement(writer, childElement2);
        }
    }
    
    private static void prepareElement(StyleStack writer, SvgElement element)
    {
        // Name-and-value elements copy their parent's style and push no frame. finishElement skips
        // the pop for them too, keeping frames balanced.
        if (element.hasNameAndValue())
        {
            element.setStyle(element.getParentElement().getStyle());
            return;
        }
        // An element whose text content equals the XHTML namespace URI is neither visited nor
        // popped.
        if ("http://www.w3.org/1999/xhtml".equals(element.getTextContent()))
        {
            return;
        }
        writer.visitNode(element);
        // When the element already has a style, the cascaded style is copied first and the
        // element's own declarations are set over it.
        if (element.getStyle() == null)
        {
            element.setStyle(writer.getCurrentStyle());
        }
        else
        {
            StyleCollection2 merged;
            (merged = new StyleCollection2()).addAll(writer.getCurrentStyle());
            merged.setAll(element.getStyle());
            element.setStyle(merged.snapshot());
        }
        element.setInheritedStyle(writer.getFrameStyle());
        SvgStyleParser.applySizes(null, element);
        SvgStyleParser.applyViewBox(element);
    }
    
    private static void finishElement(StyleStack writer, SvgElement element)
    {
        if ("http://www.w3.org/1999/xhtml".equals(element.getTextContent()))
        {
            return;
        }
        if (!element.hasNameAndValue())
        {
            writer.popFrame();
        }
    }
    
    /**
     * Same walk as processChildren, but without id registration.
     */
    private static void processTree(StyleStack writer, SvgElement element)
    {
        prepareElement(writer, element);
        for (SvgElement element2 : element.getChildren())
        {
            processTree(writer, element2);
        }
        finishElement(writer, element);
    }
    
    // Extracts the reference from a CSS "url(...)" value.
    private static String unwrapUrl(String text)
    {
        // The prefix check is case-sensitive. The pattern captures the text inside the
        // parentheses, so "url(#clip)" becomes "#clip", and any other text is returned unchanged.
        if (StringUtil.startsWith(text, "url", StringComparison.ORDINAL))
        {
            PatternMatcher matcher;
            Match2 match;
            text = (match = (matcher = new PatternMatcher("url\\(([^\\(\\)]+)\\)")).match(text)).getGroups().get(1).getValue();
        }
        return text;
    }
}
