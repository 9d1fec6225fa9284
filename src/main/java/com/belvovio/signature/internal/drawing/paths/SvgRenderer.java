/*
 * Walks an SVG element tree and draws it onto a Renderer canvas, or, when a ClipBounds is passed
 * down, adds shape geometry to that clip instead of painting. renderNode sets up each element's
 * transform and clip-path, renderSvg maps a nested svg viewBox onto its viewport, and
 * renderElement checks visibility, draws by tag and recurses through renderChildren. The canvas
 * transform is shared state: pushTransform saves the current matrix on transformStack and
 * popTransform restores it, so calls pair up in finally blocks. A tspan or rawText element reuses
 * the text painter made by the latest text element.
 */
package com.belvovio.signature.internal.drawing.paths;

import com.belvovio.signature.internal.slides.Collections.Generic.Stack;
import com.belvovio.signature.internal.c.a.s.internal.css.StyleRule;
import com.belvovio.signature.internal.svg.dom.ElementBuilder;
import com.belvovio.signature.internal.svg.dom.SvgElement;
import com.belvovio.signature.internal.svg.dom.SvgFormatException;
import com.belvovio.signature.internal.drawing8.ClipBounds;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.c.a.s.internal.svgvalues.FillRule;
import com.belvovio.signature.internal.graphics.support.FontRegistry;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.graphics4.Renderer;
import com.belvovio.signature.internal.c.a.s.internal.svg2.RectF;
import com.belvovio.signature.internal.c.a.s.internal.render2.ContentRenderer;
import com.belvovio.signature.internal.c.a.s.internal.render2.SvgStyleHelper;
import com.belvovio.signature.internal.drawing11.PathProvider;
import com.belvovio.signature.internal.svgstyle.ParseSettings;
import com.belvovio.signature.internal.c.a.s.internal.shapes.CircleShape;
import com.belvovio.signature.internal.c.a.s.internal.shapes.EllipseShape;
import com.belvovio.signature.internal.svg2.Group2;
import com.belvovio.signature.internal.svg2.Image2;
import com.belvovio.signature.internal.svg2.Svg;
import com.belvovio.signature.internal.c.a.s.internal.svg.LengthResolver;
import com.belvovio.signature.internal.c.a.s.internal.svg.ReferenceHolder;
import com.belvovio.signature.internal.c.a.s.internal.svg.ResourceResolver;
import com.belvovio.signature.internal.c.a.s.internal.svg.StyleRegistry;
import com.belvovio.signature.internal.c.a.s.internal.svg.SvgElementProcessor;
import com.belvovio.signature.internal.c.a.s.internal.svg.TransformParser;
import com.belvovio.signature.internal.c.a.s.internal.svgtext.RawTextNode;
import com.belvovio.signature.internal.c.a.s.internal.svgtext.SvgTextStyle;
import com.belvovio.signature.internal.c.a.s.internal.svgtext.TextNode;
import com.belvovio.signature.internal.c.a.s.internal.svgtext.TspanNode;
import com.belvovio.signature.internal.compat.engine.core.internal.textpaint.TextPainterFactory;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

public class SvgRenderer {
    private Renderer canvas;
    private final ResourceResolver resources;
    private final ExternalResourceLoader styles;
    private final StyleRegistry fonts;
    private final LengthResolver units;
    private final ReferenceHolder imageLoader;
    private final TransformParser transformParser;
    /**
     * Created anew for each text element and reused by the tspan and rawText elements that follow
     * it, so those tags rely on a text element having been rendered first; it is null until then.
     */
    private TextPainterFactory textPainter;
    private final FontRegistry clipState = new FontRegistry();
    /**
     * Holds the canvas matrices saved by pushTransform, newest on top, each restored by the
     * matching popTransform.
     */
    private final Stack<Matrix2> transformStack = new Stack<>();
    // an all-zero transform collapses the element, so it is not drawn
    private final Matrix2 emptyMatrix = new Matrix2(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
    /**
     * Case numbers in renderElement are positions in this array, from 0 for circle to 10 for
     * image, so reordering or inserting names changes which branch a tag takes; any index outside
     * 0 to 10 falls to the default branch and draws nothing itself.
     */
    private static final KeywordTable TAG_NAMES = new KeywordTable(new String[]{"circle", "ellipse", "line", "rect", "polyline", "polygon", "path", "text", "tspan", "rawText", "image"});

    public final Renderer getCanvas() {
        return this.canvas;
    }

    public final ResourceResolver getResources() {
        return this.resources;
    }

    public final ExternalResourceLoader getStyles() {
        return this.styles;
    }

    public final StyleRegistry getFonts() {
        return this.fonts;
    }

    public final LengthResolver getUnits() {
        return this.units;
    }

    public final ReferenceHolder getImageLoader() {
        return this.imageLoader;
    }

    public final TransformParser getTransformParser() {
        return this.transformParser;
    }

    public final FontRegistry getClipState() {
        return this.clipState;
    }

    public SvgRenderer(Renderer canvas, ExternalResourceLoader styles, StyleRegistry fonts, LengthResolver units, ReferenceHolder imageLoader, TransformParser transformParser, ResourceResolver resources) {
        this.canvas = canvas;
        this.styles = styles;
        this.fonts = fonts;
        this.units = units;
        this.imageLoader = imageLoader;
        this.transformParser = transformParser;
        this.resources = resources;
    }

    /**
     * Renders each child in document order against the same parent size and clip.
     */
    public final void renderChildren(SvgElement element, SizeF2 size, ClipBounds clip) {
        try {
            for (int i = 0; i < element.getChildren().size(); ++i) {
                SvgElement child = element.getChildren().get(i);
                // raw text is drawn only when it belongs to a text or tspan element
                if (!"rawText".equals(child.tagName) || TypeHelper.is(child.getParent(), TextNode.class) || TypeHelper.is(child.parent, TspanNode.class)) {
                    this.renderNode(child, size.copy(), clip);
                }
            }
        } catch (RuntimeException e) {
            // A runtime failure stops the whole loop, leaving later siblings undrawn; it is
            // rethrown when ParseSettings.throwOnError is false and swallowed when it is true.
            if (!ParseSettings.throwOnError) {
                throw e;
            }
        }

    }

    /**
     * Sets up the element's own transform and clip-path around renderElement and undoes both in
     * the finally block, whether drawing succeeds or fails.
     */
    public final void renderNode(SvgElement element, SizeF2 size, ClipBounds clip) {
        // Elements reported as not renderable are dropped together with their whole subtree.
        if (!SvgElementProcessor.isRenderableElement(element)) {
            return;
        }
        Svg svg = TypeHelper.as(element, Svg.class);
        // A nested svg element gets viewport handling in renderSvg, so its transform attribute and
        // clip-path are not examined here.
        if (svg != null) {
            this.renderSvg(svg, size.copy(), clip);
            return;
        }
        boolean hasTransform = element.attributes.contains("transform");
        if (hasTransform) {
            Matrix2 transform = this.transformParser.parseTransform(element.attributes.get("transform"), size.copy());
            // Returning before pushTransform means no popTransform is owed for this element.
            if (transform.equals(this.emptyMatrix)) {
                return;
            }

            this.pushTransform(transform);
        }

        ClipBounds previousClip = null;
        ClipBounds childClip = null;
        // When drawing normally (clip is null) the element's clip-path is set on the canvas in
        // mode 1 and the saved render state is put back in mode 0 afterwards; while a clip is
        // being built, the clip-path is instead applied to that outer clip once the element's
        // geometry has been added.
        if (TypeHelper.is(element, ElementBuilder.class)) {
            ClipBounds clipPath = SvgStyleHelper.buildClipPath(this, (ElementBuilder) element, size.copy(), element);
            if (clipPath != null) {
                if (clip == null) {
                    previousClip = this.getCanvas().getRenderState();
                    this.getCanvas().setClipWithMode(clipPath, 1);
                } else {
                    childClip = clipPath;
                }
            }
        }

        try {
            this.renderElement(element, size.copy(), clip);
        } catch (RuntimeException e) {
            // Same rethrow rule as renderChildren; when the error is swallowed, the finally block
            // still restores clip and transform.
            if (!ParseSettings.throwOnError) {
                throw e;
            }
            return;
        } finally {
            if (previousClip != null) {
                this.getCanvas().setClipWithMode(previousClip, 0);
            }

            if (childClip != null) {
                clip.applyClip(childClip);
            }

            if (hasTransform) {
                this.popTransform();
            }

        }
    }

    /**
     * Lays out a nested svg element: its bounds come from build against the parent size, and its
     * children are drawn in viewBox coordinates through a pushed matrix.
     */
    private void renderSvg(Svg svg, SizeF2 size, ClipBounds clip) {
        RectangleF2 bounds = svg.build(this.units, size.copy()).copy();
        // Each side is rounded up to a whole unit; bounds of 100.2 by 50 give a 101 by 50
        // viewport.
        SizeF2 viewportSize = new SizeF2((float) MathUtil.ceiling((double) bounds.getWidth()), (float) MathUtil.ceiling((double) bounds.getHeight()));
        // Saved on every call and restored in finally, so the canvas clip is reset even when no
        // overflow clip was set.
        ClipBounds previousClip = this.getCanvas().getRenderState();

        try {
            if (svg.isOverflowClipped()) {
                this.getCanvas().setClip(new ClipBounds(new RectangleF2(new PointF2(bounds.getX(), bounds.getY()), viewportSize.copy())));
            }

            // maps the viewBox onto the viewport
            Matrix2 matrix = new Matrix2();
            RectF viewBox = svg.getViewBox();
            // With no viewBox, content is measured in viewport units.
            SizeF2 contentSize = (viewBox != null ? viewBox.transform(this.getUnits()).getSize() : viewportSize).copy();
            RectangleF2 target = SvgElementProcessor.fitViewBox(svg.getPreserveAspectRatio(), new RectangleF2(PointF2.EMPTY.copy(), contentSize.copy()), bounds.copy()).copy();
            if (viewBox != null) {
                matrix.translateWithOrder(-viewBox.transform(this.getUnits()).getX(), -viewBox.transform(this.getUnits()).getY(), 1);
            }

            // The scale is target size over content size: if a 50 by 50 viewBox is fitted to a 100
            // by 100 target, the factor is 2 on both axes. The viewBox origin is subtracted first
            // and the target origin added last.
            matrix.scaleWithOrder(target.getWidth() / contentSize.getWidth(), target.getHeight() / contentSize.getHeight(), 1);
            matrix.translateWithOrder(target.getX(), target.getY(), 1);
            this.pushTransform(matrix);
            // Children resolve their sizes against the content size, not the viewport.
            this.renderChildren(svg, contentSize.copy(), clip);
        } finally {
            this.popTransform();
            this.getCanvas().setClip(previousClip);
        }

    }

    /**
     * Applies the visibility, display and media checks, then draws the element by tag, either
     * painting it or adding it to clip, and finally recurses into its children; any early return
     * here also skips the children.
     */
    public final void renderElement(SvgElement element, SizeF2 size, ClipBounds clip) {
        String visibility = element.attributes.get("visibility");
        // Hidden or collapsed elements are skipped entirely, with no drawing and no recursion into
        // children.
        if (!StringHelper.areEqual("hidden", visibility, (short) 3) && !StringHelper.areEqual("collapse", visibility, (short) 3)) {
            if (StringHelper.areEqual("none", element.attributes.get("display"), (short) 3)) {
                return;
            }

            if (!SvgElementProcessor.isMediaApplicable(element)) {
                return;
            }

            if (TypeHelper.is(element, Group2.class)) {
                // A group's class rules are looked up from the image loader's value, keyed by the
                // element's class attribute.
                Iterator iterator = SvgStyleHelper.findMatchingRules(this.getImageLoader().getValue(), element.attributes.get("class"), null).iterator();

                // a group is skipped when any matching class rule hides it
                matchRules: {
                    try {
                        while (true) {
                            if (!iterator.hasNext()) {
                                break matchRules;
                            }

                            StyleRule rule = (StyleRule) iterator.next();
                            if (!StringHelper.areEqual("hidden", rule.getVisibility(), (short) 3) && !StringHelper.areEqual("collapse", rule.getVisibility(), (short) 3)) {
                                if (StringHelper.areEqual("none", rule.getDisplay(), (short) 3)) {
                                    return;
                                }
                                continue;
                            }

                            return;
                        }
                    } finally {
                        // Runs on every exit, including the early returns that skip a hidden
                        // group.
                        if (TypeHelper.isOfType(iterator, IDisposable.class)) {
                            ((IDisposable) iterator).dispose();
                        }

                    }
                }
            }

            try {
                // While a clip is being built, the element's clip-rule decides the path fill rule;
                // otherwise its fill-rule does.
                int fillRule = FillRule.parseFillRule(clip != null ? element.getClipRule() : element.getFillRule());
                switch (TAG_NAMES.indexOf(element.tagName)) {
                    // Each shape branch builds a path and either adds it to the passed clip or
                    // paints it with the element's style.
                    case 0: {
                        CircleShape circle = (CircleShape) element;
                        GraphicsPath2 circlePath = new GraphicsPath2(fillRule);
                        circlePath.fromShape(circle.build(this.units, size.copy()).copy());
                        if (clip != null) {
                            SvgStyleHelper.addClipGeometry(clip, circlePath, this, element, size.copy());
                        } else {
                            SvgStyleHelper.renderPath(this, circlePath, element, size.copy());
                        }
                        break;
                    }
                    case 1: {
                        EllipseShape ellipse = (EllipseShape) element;
                        GraphicsPath2 ellipsePath = new GraphicsPath2(fillRule);
                        ellipsePath.fromShape(ellipse.build(this.getUnits(), size.copy()).copy());
                        if (clip != null) {
                            SvgStyleHelper.addClipGeometry(clip, ellipsePath, this, element, size.copy());
                        } else {
                            SvgStyleHelper.renderPath(this, ellipsePath, element, size.copy());
                        }
                        break;
                    }
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6: {
                        // Line, rect, polyline, polygon and path all supply geometry through
                        // PathProvider; PathConverter turns it into a path that then takes the
                        // chosen fill rule.
                        GraphicsPath2 path = PathConverter.convertPath(((PathProvider) element).getPaths(this.units, size.copy()));
                        path.setFillRule(fillRule);
                        if (clip != null) {
                            SvgStyleHelper.addClipGeometry(clip, path, this, element, size.copy());
                        } else {
                            SvgStyleHelper.renderPath(this, path, element, size.copy());
                        }
                        break;
                    }
                    case 7:
                        // A fresh painter is bound to the current clip for each text element and
                        // kept in the field for later tspan and rawText elements.
                        this.textPainter = new TextPainterFactory(this, clip);
                        this.textPainter.paintText((SvgTextStyle) element, size.copy());
                        break;
                    case 8:
                        // Uses the painter from the latest text element, so it is still null if no
                        // text element has been rendered yet.
                        this.textPainter.paintText((SvgTextStyle) element, size.copy());
                        break;
                    case 9:
                        // Raw text outside text or tspan draws nothing, matching the filter in
                        // renderChildren.
                        if (!"text".equals(element.parent.tagName) && !"tspan".equals(element.parent.tagName)) {
                            break;
                        }

                        this.textPainter.paintRawText((RawTextNode) element, size.copy());
                        break;
                    case 10:
                        try {
                            ContentRenderer.renderDocument(this, (Image2) element, size.copy());
                        } catch (SvgFormatException e) {
                            // an image that cannot be read is left out
                        }
                        break;
                    default:
                        break;
                }

                // Children are rendered after the element itself, so a text element's painter
                // exists before its tspan and rawText children are reached.
                this.renderChildren(element, size.copy(), clip);
            } catch (RuntimeException e) {
                if (!ParseSettings.throwOnError) {
                    throw e;
                }
            }

        }
    }

    /**
     * Saves the canvas's current matrix, as returned by getFontState, on the stack and composes a
     * copy of it with the given matrix in order 0; each call must be matched by one popTransform.
     */
    public final void pushTransform(Matrix2 transform) {
        this.transformStack.push(this.getCanvas().getFontState());
        Matrix2 combined = this.getCanvas().getFontState().copy();
        combined.appendWithOrder(transform, 0);
        this.getCanvas().setTransform(combined);
    }

    public final void popTransform() {
        this.getCanvas().setTransform(this.transformStack.pop());
    }
}
