/*
 * Converts an SVG document string into a PathPoint drawing tree. renderSvg parses the text,
 * registers fonts, spreads attributes and style sheets over the element tree, then walks it with
 * renderChildren. renderChildren handles nested svg viewBox transforms, expands use references and
 * clip-path groups, and passes each child to renderNode, which dispatches on tag name to the
 * element, text and image renderers. Filter results collected by renderReference are kept in
 * instance fields, so they carry over between calls on the same renderer.
 */
package com.belvovio.signature.internal.svg.render;

import com.belvovio.signature.internal.common.api.shared.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.common.api.shared.Collections.Generic.IGenericDictionary;
import com.belvovio.signature.internal.common.api.shared.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.common.api.shared.internal.drawing.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.graphics.support.MatrixConverter;
import com.belvovio.signature.internal.svg.dom.SvgElement;
import com.belvovio.signature.internal.c.a.s.internal.svg.LengthResolver;
import com.belvovio.signature.internal.c.a.s.internal.svg.ReferenceHolder;
import com.belvovio.signature.internal.c.a.s.internal.svg.ResourceResolver;
import com.belvovio.signature.internal.c.a.s.internal.svg.SvgElementProcessor;
import com.belvovio.signature.internal.c.a.s.internal.svg.StyleRegistry;
import com.belvovio.signature.internal.c.a.s.internal.svg.TransformParser;
import com.belvovio.signature.internal.c.a.s.internal.svg.UriResourceResolver;
import com.belvovio.signature.internal.svg2.Image2;
import com.belvovio.signature.internal.svg2.Svg;
import com.belvovio.signature.internal.svg2.Use;
import com.belvovio.signature.internal.svgstyle.ParseSettings;
import com.belvovio.signature.internal.svgstyle.SvgParser;
import com.belvovio.signature.internal.svgstyle.SvgTextReader;
import com.belvovio.signature.internal.c.a.s.internal.svgtext.RawTextNode;
import com.belvovio.signature.internal.c.a.s.internal.svgtext.SvgTextStyle;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.Drawable;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DiagramNode;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DrawingStyle;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.PathPoint;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.TransformTracker;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.common.api.shared.ms.System.IDisposable;
import com.belvovio.signature.internal.common.api.shared.ms.System.MathUtil;
import com.belvovio.signature.internal.common.api.shared.ms.System.StringHelper;

import java.util.Iterator;

public class SvgRenderer {
    /**
     * Maps a filter primitive's result name to its element; registerFilterResults fills it and
     * applyFilterInputs reads it. Nothing shown clears it, so entries persist across renderSvg
     * calls on the same instance.
     */
    private Dictionary<String, SvgElement> namedResults = new Dictionary<String, SvgElement>();
    /**
     * Running count of filter inputs rendered by applyFilterInputs; an in2 input takes the current
     * value as its index before the count is raised.
     */
    private int resultCounter = 0;
    private LengthResolver lengthParser;
    private TransformParser contextSource;
    private TransformApplier transformer;
    private SvgElementRenderer elementRenderer;
    private StyleRegistry definitions;
    private TextLayoutFactory shapeRenderer;
    private ReferenceHolder styleContext;
    private ResourceResolver resourceLoader;
    /**
     * Style data handed to every propagateAttributes call, both for the whole document and for
     * each cloned use target.
     */
    private Dictionary<String, IGenericDictionary<String, String>> cssStyles = new Dictionary<String, IGenericDictionary<String, String>>();

    public SvgRenderer() {
        this(new UriResourceResolver());
    }

    /**
     * The helpers are built in dependency order: the transform parser needs the length resolver,
     * the applier needs the parser, and the text factory needs the element renderer. The element
     * renderer gets this instance so it can call back into rendering.
     */
    public SvgRenderer(ResourceResolver resourceLoader) {
        this.resourceLoader = resourceLoader;
        definitions = new StyleRegistry();
        styleContext = new ReferenceHolder();
        lengthParser = new LengthResolver();
        contextSource = new TransformParser(lengthParser);
        transformer = new TransformApplier(contextSource);
        elementRenderer = new SvgElementRenderer(this, definitions, lengthParser, styleContext, transformer);
        shapeRenderer = new TextLayoutFactory(elementRenderer, transformer, definitions, lengthParser, styleContext,
                this.resourceLoader);
    }

    /**
     * The size starts at 0 by 0 and is filled in by the root svg element's dimensions; a zero side
     * is then taken from the rendered content's bounds instead. For example, an svg with no width
     * or height whose shapes span 120 by 80 yields a 120 by 80 PathPoint.
     */
    public final PathPoint renderSvg(String svgDocument) {
        SvgElement svgElement = SvgParser.parseSvg(svgDocument).documentElement;
        SvgElementProcessor.registerFonts(svgElement, definitions, resourceLoader);
        SvgElementProcessor.propagateAttributes(svgElement, false, cssStyles);
        SvgElementProcessor.processStyleSheets(svgElement, resourceLoader, styleContext);
        SizeF2 viewport = new SizeF2(0.0F, 0.0F);
        DrawingStyle rootParent = new DrawingStyle();
        // Held in a one-element array so the nested calls can replace the size. The same array
        // reaches every recursive call, so copyTo reads back whatever the last write to context[0]
        // left.
        SizeF2[] context = { viewport };
        renderChildren(svgElement, rootParent, context);
        context[0].copyTo(viewport);
        if (viewport.getWidth() == 0 || viewport.getHeight() == 0) {
            RectangleF2 bounds = new TransformTracker().render((DiagramNode) rootParent).getBounds();
            if (viewport.getWidth() == 0)
                viewport.setWidth(bounds.getWidth());
            if (viewport.getHeight() == 0)
                viewport.setHeight(bounds.getHeight());
        }
        PathPoint pathGroup = new PathPoint(viewport.getWidth(), viewport.getHeight());
        // The root group always leaves with a transform, identity when no viewBox supplied one.
        if (rootParent.getTransform() == null)
            rootParent.setTransform(new Matrix2());
        pathGroup.setContent(rootParent);
        return pathGroup;
    }

    /**
     * Any RuntimeException propagates only when ParseSettings.throwOnError is false; when it is
     * true the exception is swallowed and the remaining children of this call are skipped.
     */
    private void renderChildren(SvgElement element, DrawingStyle parent, SizeF2[] context) {
        try {
            if ("svg".equals(element.tagName)) {
                String[] viewBox = null;
                if (element.attributes.hasAttribute("viewBox")) {
                    viewBox = StringHelper.split(element.attributes.getAttribute("viewBox"), new String[] { " ", "," },
                            1);
                }
                // The dimensions are resolved before the viewBox matrix is built, because the
                // matrix scales the viewBox into context[0]'s width and height.
                SvgElementProcessor.resolveDimensions(element, lengthParser, context, ((Svg) element).getViewBox());
                if (element.attributes.hasAttribute("viewBox")) {
                    String preserveAspectRatio = "xMidYMid";
                    if (element.attributes.hasAttribute("preserveAspectRatio")) {
                        preserveAspectRatio = element.attributes.getAttribute("preserveAspectRatio");
                    }
                    // A viewBox that does not split into exactly four parts is ignored and adds no
                    // matrix.
                    if (viewBox.length == 4) {
                        float x = TypeHelper.toFloat(Float.valueOf(this.lengthParser.resolveLength(viewBox[0],
                                StringHelper.EMPTY, element)), 13);
                        float y = TypeHelper.toFloat(Float.valueOf(this.lengthParser.resolveLength(viewBox[1],
                                StringHelper.EMPTY, element)), 13);
                        // The viewBox width and height are stored in the length resolver while the
                        // children of this svg are processed.
                        this.lengthParser.setViewportWidth(this.lengthParser.resolveLength(viewBox[2], "viewBox",
                                element));
                        this.lengthParser.setViewportHeight(this.lengthParser.resolveLength(viewBox[3], "viewBox",
                                element));
                        float[] viewBoxValues = { x, y, this.lengthParser.getViewportWidth(),
                                this.lengthParser.getViewportHeight() };
                        Matrix2 viewBoxMatrix = this.contextSource.computeViewBoxTransform(viewBoxValues,
                                context[0].getWidth(), context[0].getHeight(), preserveAspectRatio);
                        if (parent.getTransform() == null)
                            parent.setTransform(new Matrix2());
                        // The viewBox matrix is combined into the transform of the group that
                        // receives this svg's children.
                        parent.getTransform().multiply(viewBoxMatrix, 1);
                    }
                }
            }
            for (int i = 0; i < element.getChildren().getCount(); i++) {
                SvgElement childElement = element.getChildren().getItem(i);
                if (SvgElementProcessor.isRenderableElement(childElement)) {
                    if (TypeHelper.is(childElement, Use.class)) {
                        // A use element is swapped for a clone of its target; when the href
                        // matches no definition the child is skipped entirely.
                        childElement = (resolveUse(element, childElement, context[0].copy(), definitions, lengthParser, cssStyles, true));
                        if (childElement == null)
                            continue;
                    }
                    DrawingStyle childParent = parent;
                    // Only a g with clip-path gets its own container; its clip bounds come from
                    // convertClipPath and are moved by the group's own transform. Any other child
                    // draws straight into the current parent.
                    if (childElement.attributes.hasAttribute("clip-path") && "g".equals(childElement.tagName)) {
                        childParent = new DrawingStyle();
                        childParent.setBounds(elementRenderer.convertClipPath(context[0].copy(), childElement));
                        parent.addChild(childParent);
                        if (childParent.getBounds() != null && childElement.attributes.hasAttribute("transform")) {
                            childParent.getBounds().transform(MatrixConverter.toInternalMatrix(contextSource.parseTransform(
                                            childElement.attributes.getAttribute("transform").toString(), context[0].copy())));
                        }
                    }
                    // The node is drawn first, then its descendants are walked into the same
                    // container. Each node gets a copy of the size, but the recursion shares the
                    // array.
                    renderNode(childElement, childParent, context[0].copy(), true);
                    renderChildren(childElement, childParent, context);
                }
            }
        } catch (RuntimeException e) {
            if (!ParseSettings.throwOnError)
                throw e;
        }

    }

    /**
     * Looks up the target by href and returns a clone with the use element's attributes merged in,
     * or null when no definition matches. The clone is also appended as a child of the use
     * element, so each call adds another copy there.
     */
    public static SvgElement resolveUse(SvgElement context, SvgElement element, SizeF2 canvasSize, StyleRegistry definitions,
            LengthResolver lengthParser, Dictionary<String, IGenericDictionary<String, String>> cssStyles,
            boolean recursionAllowed) {
        SvgElement definitionNode = definitions.getItem(((Use) element).getHref());
        if (definitionNode != null) {
            SvgElement clonedNode = definitionNode.copy();
            // A rect without x or y is given 0, so the merge below cannot fill those from the use
            // element, which skips x and y anyway.
            if ("rect".equals(clonedNode.tagName) && !clonedNode.attributes.hasAttribute("x"))
                clonedNode.attributes.setAttribute("x", "0");
            if ("rect".equals(clonedNode.tagName) && !clonedNode.attributes.hasAttribute("y"))
                clonedNode.attributes.setAttribute("y", "0");
            element.getChildren().insert(element.getChildren().getCount(), clonedNode);
            // The use element's width and height are recorded as bounding-box-width and
            // bounding-box-height unless those are already set.
            if (element.attributes.hasAttribute("width"))
                if (!element.attributes.hasAttribute("bounding-box-width"))
                    element.attributes.setAttribute("bounding-box-width", element.attributes.getAttribute("width"));
            if (element.attributes.hasAttribute("height"))
                if (!element.attributes.hasAttribute("bounding-box-height"))
                    element.attributes.setAttribute("bounding-box-height", element.attributes.getAttribute("height"));
            float x = 0.0F;
            float y = 0.0F;
            if (element.attributes.hasAttribute("x"))
                lengthParser.resolveLength(element.attributes.getAttribute("x"), StringHelper.EMPTY, context);
            if (element.attributes.hasAttribute("y"))
                lengthParser.resolveLength(element.attributes.getAttribute("y"), StringHelper.EMPTY, context);
            Iterator iterator = element.attributes.iterator();
            try {
                while (iterator.hasNext()) {
                    KeyValuePair attribute = (KeyValuePair) iterator.next();
                    // Every attribute except x and y is copied only when the clone lacks it,
                    // except fill and stroke, which always override. For example, use fill="red"
                    // over a target with fill="blue" gives red, while a target's own opacity is
                    // kept over the use element's.
                    if (!"x".equals(attribute.getKey()) && !"y".equals(attribute.getKey())) {
                        if ("fill".equals(attribute.getKey()) && clonedNode.attributes.hasAttribute((String) attribute.getKey()))
                            clonedNode.attributes.removeAttribute((String) attribute.getKey());
                        if ("stroke".equals(attribute.getKey()) && clonedNode.attributes.hasAttribute((String) attribute.getKey()))
                            clonedNode.attributes.removeAttribute((String) attribute.getKey());
                        if (!clonedNode.attributes.hasAttribute((String) attribute.getKey()))
                            clonedNode.attributes.setAttribute((String) attribute.getKey(), (String) attribute.getValue());
                    }
                }
            } finally {
                if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                    ((IDisposable) iterator).dispose();
            }
            // Inherited values are spread again after the merge, so the clone's children see the
            // merged attributes.
            SvgElementProcessor.propagateAttributes(clonedNode, true, cssStyles);
            return clonedNode;
        }
        return null;
    }

    /**
     * Hidden or collapsed visibility, display none or an inapplicable media rule leaves the node
     * out with nothing drawn. Otherwise the tag's position in knownTags picks the renderer; tags
     * not in the table fall to the default branch and draw nothing.
     */
    public final void renderNode(SvgElement element, DrawingStyle parent, SizeF2 context, boolean clipVisual) {
        String visibility = element.attributes.getAttribute("visibility");
        if (!StringHelper.equals("hidden", visibility, (short) 3) && !StringHelper.equals("collapse",
                visibility, (short) 3)) {
            String display = element.attributes.getAttribute("display");
            if (StringHelper.equals("none", display, (short) 3))
                return;
            if (!SvgElementProcessor.isMediaApplicable(element))
                return;
            // The text factory is pointed at the current container before dispatch, so any text
            // drawn by this call lands in parent.
            this.shapeRenderer.setTransform(parent);
            try {
                switch (knownTags.indexOf(element.tagName)) {
                case 0:
                    // An a element draws nothing itself; renderChildren still walks its children.
                    skipElement(element);
                    break;
                case 1:
                    elementRenderer.renderShape(element, parent, context.copy());
                    break;
                case 2:
                    elementRenderer.renderGeometry(element, parent, context.copy());
                    break;
                case 3:
                    renderImage(element, parent, context.copy());
                    break;
                case 4:
                    element.applyInheritedAttributes();
                    elementRenderer.renderGradient(element, parent, context.copy());
                    break;
                case 5:
                    checkRequiredExtensions(element);
                    break;
                case 6:
                    elementRenderer.renderElement(element, parent, context.copy());
                    break;
                case 7:
                    elementRenderer.renderPath(element, parent, context.copy(), true);
                    break;
                case 8:
                    elementRenderer.renderPath(element, parent, context.copy(), false);
                    break;
                case 9:
                    IGenericDictionary<String, String> defaults = element.defaults;
                    // A stroke-width default of "-1" is replaced by "1" before the rect is drawn;
                    // any other value is left as it is.
                    if (defaults.containsKey("stroke-width") && "-1".equals(defaults.get_Item("stroke-width"))) {
                        defaults.removeItemByKey("stroke-width");
                        defaults.addItem("stroke-width", "1");
                    }
                    elementRenderer.renderPrimitive(element, parent, context.copy(), clipVisual);
                    break;
                case 10:
                    // Raw text is drawn only under text, altGlyph or tspan; anywhere else it is
                    // dropped.
                    if ("text".equals(element.parent.tagName) || "altGlyph".equals(element.parent.tagName)
                            || "tspan".equals(element.parent.tagName))
                        shapeRenderer.renderRawText((RawTextNode) element, context.copy());
                    break;
                case 11:
                    // A text element resets the spacing to 0 before rendering, while tspan keeps
                    // whatever spacing its enclosing text left in the factory.
                    shapeRenderer.setSpacing(0.0F);
                    shapeRenderer.renderText((SvgTextStyle) element, context.copy());
                    break;
                case 12:
                    shapeRenderer.renderText((SvgTextStyle) element, context.copy());
                    break;
                case 13:
                    renderReference(element, parent, context.copy(), true);
                    break;
                case 14: {
                    Iterator iterator = element.getChildren().iterator();
                    try {
                        while (iterator.hasNext()) {
                            // A symbol's children are drawn straight into the same parent with the
                            // same clipVisual flag.
                            renderNode((SvgElement) ((KeyValuePair) iterator.next()).getValue(), parent, context.copy(), clipVisual);
                        }
                    } finally {
                        if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                            ((IDisposable) iterator).dispose();
                    }
                    break;
                }
                default:
                    break;
                }
            } catch (RuntimeException e) {
                if (!ParseSettings.throwOnError)
                    throw e;
            }
        }
    }

    /**
     * Copies only the named attributes that the source has and the target lacks; existing target
     * values are never overwritten.
     */
    private void copyAttributes(SvgElement element, SvgElement targetElement, String[] attributeNames) {
        for (String attributeName : attributeNames) {
            if (element.attributes.hasAttribute(attributeName) && !targetElement.attributes.hasAttribute(attributeName))
                targetElement.attributes.setAttribute(attributeName, element.attributes.getAttribute(attributeName));
        }
    }

    /**
     * Runs two passes over the filter's children. The first records every child with a result
     * name, so an feBlend can refer to a result defined after it; the second blends. An feImage
     * also picks up the filter's x, y, width and height where it has none of its own.
     */
    private void registerFilterResults(SvgElement element, DrawingStyle parent, SizeF2 context) {
        for (int i = 0; i < element.getChildren().getCount(); i++) {
            SvgElement child = element.getChildren().getItem(i);
            if (child.attributes.hasAttribute("result")) {
                if ("feImage".equals(child.tagName)) {
                    copyAttributes(element, child, new String[] { "x", "y", "width", "height" });
                }
                namedResults.addItem(child.attributes.getAttribute("result"), child);
            }
        }
        for (int i = 0; i < element.getChildren().getCount(); i++) {
            SvgElement child = element.getChildren().getItem(i);
            switch (knownTags.indexOf(child.tagName)) {
            case 15:
                applyFilterInputs(child, parent, context.copy());
                break;
            default:
                break;
            }
        }
    }

    /**
     * Renders the elements named by in and then by in2, copying the blend's mode onto each.
     * Starting from 0, in raises the counter to 1, then in2 takes index 1 and the counter becomes
     * 2.
     */
    private void applyFilterInputs(SvgElement element, DrawingStyle parent, SizeF2 context) {
        if (element.attributes.hasAttribute("in") && namedResults.containsKey(element.attributes.getAttribute("in"))) {
            SvgElement feImageElement = namedResults.get_Item(element.attributes.getAttribute("in").toString());
            if (element.attributes.hasAttribute("mode")) {
                feImageElement.attributes.setAttribute("mode", element.attributes.getAttribute("mode").toString());
            }
            resultCounter++;
            renderImage(feImageElement, parent, context.copy());
        }
        if (element.attributes.hasAttribute("in2") && namedResults.containsKey(element.attributes.getAttribute("in2"))) {
            SvgElement feImageElement = namedResults.get_Item(element.attributes.getAttribute("in2").toString());
            if (element.attributes.hasAttribute("mode")) {
                feImageElement.attributes.setAttribute("mode", element.attributes.getAttribute("mode").toString());
            }
            feImageElement.index = resultCounter;
            resultCounter++;
            renderImage(feImageElement, parent, context.copy());
        }
    }

    public final void renderReference(SvgElement element, DrawingStyle parent, SizeF2 context,
            boolean clipVisual) {
        try {
            String referenceId = StringHelper.EMPTY;
            // Every "#" is removed from the href, so "#logo" looks up "logo" in the definitions.
            if (element.attributes.hasAttribute("xlink:href"))
                referenceId = StringHelper.replace(element.attributes.getAttribute("xlink:href").toString(), "#",
                        StringHelper.EMPTY);
            if (this.definitions.getItemsByKey().containsKey(referenceId)) {
                SvgElement referencedElement = (SvgElement) this.definitions.getItemsByKey().get_Item(referenceId);
                renderNode(referencedElement, parent, context.copy(), true);
            }
            // A filter attribute resolves its url reference and collects that filter's results
            // after the referenced content is drawn.
            if (element.attributes.hasAttribute("filter")) {
                String filterUrl = SvgElementProcessor.extractUrlReference(element.attributes.getAttribute("filter").toString());
                SvgElement feFilterElement = (SvgElement) definitions.getItemsByKey().get_Item(filterUrl);
                registerFilterResults(feFilterElement, parent, context.copy());
            }
        } catch (RuntimeException e) {
            if (!ParseSettings.throwOnError)
                throw e;
        }
    }

    /**
     * Intentionally empty: the dispatch for a uses it so such elements draw nothing themselves.
     */
    public final void skipElement(SvgElement element) {
    }

    /**
     * The attribute loop dispatches on attribute names through knownTags positions 16 to 22. When
     * both xlink:href and href are present, the one iterated later supplies the bytes. Nothing is
     * drawn when no bytes result.
     */
    public final void renderImage(SvgElement element, DrawingStyle parent, SizeF2 context) {
        try {
            float x = 0.0F;
            float y = 0.0F;
            float width = 0.0F;
            float height = 0.0F;
            Matrix2 matrix = new Matrix2();
            byte[] imageBytes = new byte[0];
            Iterator iterator = element.attributes.iterator();
            try {
                while (iterator.hasNext()) {
                    KeyValuePair keyValuePair = (KeyValuePair) iterator.next();
                    switch (knownTags.indexOf((String) keyValuePair.getKey())) {
                    case 16:
                        x = lengthParser.resolveLength(element.attributes.getAttribute("x").toString(), "x", element);
                        break;
                    case 17:
                        y = lengthParser.resolveLength(element.attributes.getAttribute("y").toString(), "y", element);
                        break;
                    case 18:
                        width = lengthParser.resolveLength(element.attributes.getAttribute("width").toString(), "width", element);
                        break;
                    case 19:
                        height = lengthParser.resolveLength(element.attributes.getAttribute("height").toString(), "height", element);
                        break;
                    case 20:
                        matrix = MatrixConverter.toInternalMatrix(
                                contextSource.parseTransform(element.attributes.getAttribute("transform"), context.copy()));
                        break;
                    case 21:
                        imageBytes = resourceLoader.resolve(this,
                                new SvgTextReader(element.attributes.getAttribute("xlink:href").toString())).getData();
                        break;
                    case 22:
                        imageBytes = ((Image2) element).loadImageData(resourceLoader);
                        break;
                    default:
                        break;
                    }
                }
            } finally {
                if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                    ((IDisposable) iterator).dispose();
            }
            if (imageBytes.length > 0) {
                DrawingStyle imageContainer = new DrawingStyle();
                imageContainer.setTransform(new Matrix2());
                float offsetX = 0.0F;
                float offsetY = 0.0F;
                float[] imgWidth = new float[] { 0.0F };
                float[] imgHeight = new float[] { 0.0F };
                // The image's natural pixel size from the decoded bitmap serves as the viewBox
                // that is fitted into the target box.
                readImageSize(imageBytes, imgWidth, imgHeight);
                SizeF2 preferedSize = new SizeF2(imgWidth[0], imgHeight[0]);
                float[] viewBox = new float[] { 0.0F, 0.0F, imgWidth[0], imgHeight[0] };
                // The target box is capped by the canvas; width="300" on a 200-wide canvas gives
                // 200. A missing width leaves it at 0.
                float imageWidth = MathUtil.min(width, context.getWidth());
                float imageHeight = MathUtil.min(height, context.getHeight());
                String preserveAspectRatio = "xMidYMid";
                if (element.attributes.hasAttribute("preserveAspectRatio")) {
                    preserveAspectRatio = element.attributes.getAttribute("preserveAspectRatio");
                }
                // Maps the image's natural rectangle into the target box under preserveAspectRatio
                // and keeps the bounds of the result.
                RectangleF2 imageBounds = contextSource.computeViewBoxTransform(viewBox, imageWidth, imageHeight,
                        preserveAspectRatio)
                        .transformRectangle(new RectangleF2(new PointF2(0.0F, 0.0F), preferedSize.copy()))
                        .getBounds();
                // An identity matrix with zero x and y leaves the fitted bounds unchanged.
                // Otherwise the bounds are shifted by x and y, transformed, and the result is
                // written back through mapTo.
                if (!matrix.isIdentity() || x != 0.0F || y != 0.0F)
                    matrix.transformRectangle(new RectangleF2(new PointF2(x + imageBounds.getX(),
                            y + imageBounds.getY()), imageBounds.getSize().copy()))
                            .mapTo(imageBounds);
                imageContainer.addChild(new Drawable(new PointF2(imageBounds.getX(),
                        imageBounds.getY()), imageBounds.getSize().copy(), imageBytes));
                // The image sits in its own container with an identity transform, so its placement
                // comes only from the computed bounds.
                parent.addChild(imageContainer);
            }
        } catch (RuntimeException e) {
            if (!ParseSettings.throwOnError)
                throw e;
        }
    }

    /**
     * Decodes the bytes to read their pixel size, returning it through one-element arrays; the
     * bitmap is disposed even if reading fails.
     */
    private static void readImageSize(byte[] imageBytes, float[] imageWidth, float[] imageHeight) {
        Bitmap2 png = new Bitmap2(new MemoryStream2(imageBytes));
        try {
            imageWidth[0] = png.getWidth();
            imageHeight[0] = png.getHeight();
        } finally {
            if (png != null)
                png.dispose();
        }
    }

    /**
     * The requiredExtensions value reaches only the default branch, so a foreignObject produces no
     * drawing output.
     */
    public final void checkRequiredExtensions(SvgElement element) {
        try {
            String extensionUrl = StringHelper.EMPTY;
            if (element.attributes.hasAttribute("requiredExtensions"))
                extensionUrl = element.attributes.getAttribute("requiredExtensions").toString();
            switch (knownTags.indexOf(extensionUrl)) {
            default:
                break;
            }
        } catch (RuntimeException e) {
            if (!ParseSettings.throwOnError)
                throw e;
        }
    }

    /**
     * One table serves three lookups, and case labels depend on positions: tags 0 to 14 in
     * renderNode, feBlend at 15 in registerFilterResults, and attribute names 16 to 22 in
     * renderImage. Inserting an entry shifts every later index.
     */
    private static final KeywordTable knownTags = new KeywordTable("a", "circle", "ellipse", "image", "line",
            "foreignObject", "path", "polygon", "polyline", "rect", "rawText", "text", "tspan", "use", "symbol",
            "feBlend", "x", "y", "width", "height", "transform", "xlink:href", "href");
}
