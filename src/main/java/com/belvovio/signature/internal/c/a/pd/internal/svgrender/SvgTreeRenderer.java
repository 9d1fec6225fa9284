/*
 * Walks an SVG subtree and builds a TextRoot layout from it. Container elements such as svg, g,
 * text and marker become layout boxes in every page layer, while shapes, images and text nodes
 * become painters attached under their element. A chain of RenderState objects follows the walk:
 * traverse makes a state for each element and restores the enclosing one afterwards, and boxes and
 * painters are built with the state current at their element. Each public layout method starts a
 * new TextRoot, seeds or keeps the state, walks, and returns the result. Layout and state live in
 * fields, so one instance must not run two layouts at once.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svgrender;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.ShadowRoot;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Text;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CssKeywords;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGAElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGCircleElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGClipPathElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGEllipseElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGGElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGImageElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGLineElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGMarkerElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGPathElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGPatternElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGPolygonElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGPolylineElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGRectElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGSVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGSymbolElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGTSpanElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGTextElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGTextPathElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGUseElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.PageContentArea;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.Size;
import com.belvovio.signature.internal.c.a.pd.internal.svgstyle.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.svgshapes.SvgTreeWalker;
import com.belvovio.signature.internal.c.a.pd.internal.svgtext.ElementGroup;
import com.belvovio.signature.internal.c.a.pd.internal.svgtext.ElementLayout;
import com.belvovio.signature.internal.c.a.pd.internal.svgtext.ElementPainter;
import com.belvovio.signature.internal.c.a.pd.internal.svgtext.EmptyNode;
import com.belvovio.signature.internal.c.a.pd.internal.svgtext.PageLayer;
import com.belvovio.signature.internal.c.a.pd.internal.svgtext.RenderNode;
import com.belvovio.signature.internal.c.a.pd.internal.svgtext.SvgTextLayout;
import com.belvovio.signature.internal.c.a.pd.internal.svgtext.TextRoot;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Stack2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

import java.util.Iterator;

public class SvgTreeRenderer extends SvgTreeWalker {
    /**
     * Factory stack read by every shape and text hook through peek; the constructor seeds it with
     * one factory so it has a top from the first walk on.
     */
    private final Stack2<SvgShapeFactory> elements;
    private TextRoot layout;
    /**
     * State of the element being walked. It is null on a new renderer, which tells traverse to
     * build a root state from the page setup. Every public layout method except layoutRoot
     * replaces it before walking.
     */
    private RenderState state;
    private SvgRenderContext context;

    public SvgTreeRenderer(SvgRenderContext context) {
        setContext(context);
        elements = new Stack2<SvgShapeFactory>();
        elements.push(new SvgShapeFactory());
    }

    private SvgRenderContext getContext() {
        return context;
    }

    private void setContext(SvgRenderContext context) {
        this.context = context;
    }

    /**
     * Leaves state untouched, so on a new renderer traverse derives the root content area from the
     * page setup; the TextRoot is sized from the options rather than from an explicit size.
     */
    public TextRoot layoutRoot(SVGSVGElement rootElement) {
        layout = new TextRoot(getContext().getOptions());
        traverse(rootElement);
        return layout;
    }

    public TextRoot layoutElement(SVGElement svgNode, PageContentArea clipRect) {
        return layoutElementInSize(svgNode, clipRect, new Size(clipRect.getWidth(), clipRect.getHeight()), false);
    }

    /**
     * When traverseChildren is true, the box state built from clipRect becomes svgNode's own
     * state, because super.traverse bypasses the override below; when false, traverse nests a
     * further state under it and also applies its never-rendered and display checks to svgNode
     * itself.
     */
    public TextRoot layoutElementInSize(SVGElement svgNode, PageContentArea clipRect, Size size, boolean traverseChildren) {
        layout = new TextRoot(size);
        state = createBoxState(svgNode, clipRect);

        if (traverseChildren) {
            super.traverse(svgNode);
        } else {
            traverse(svgNode);
        }

        return layout;
    }

    public TextRoot layoutElementWithState(SVGElement element, ComputedStyle style, Size size, boolean includeChildren) {
        layout = new TextRoot(size);
        state = createState(element, style);
        // Forces the in-text flag off on this new state, so the content is not treated as inside a
        // text element unless enterSVGText sets the flag again.
        state.setInText(false);
        if (includeChildren) {
            super.traverse(element);
        } else {
            traverse(element);
        }

        return layout;
    }

    public RenderNode layoutInline(SVGElement element, ComputedStyle style) {
        layout = new TextRoot(new Size());
        state = createState(element, style);
        super.traverse(element);
        // Expects the walk to produce at least one layer holding at least one node, and returns
        // the first node of the first layer.
        return ((PageLayer) layout.get(0)).getNode(0);
    }

    public TextRoot layoutWithState(SVGElement element, RenderState state) {
        // The layout size comes from the area of the caller's state, and that state is used as
        // given, without initState.
        layout = new TextRoot(new Size(state.getArea().getWidth(), state.getArea().getHeight()));
        this.state = state;
        super.traverse(element);
        return layout;
    }

    public TextRoot layoutAll(GenericList<SVGElement> elements, PageContentArea size, Size containerSize) {
        layout = new TextRoot(containerSize);
        Iterator<SVGElement> iterator = elements.iterator();
        try {
            while (iterator.hasNext()) {
                SVGElement element = iterator.next();
                // Each element gets a new box state over the same content area, so no element
                // inherits another's state, while all of them add to the one TextRoot.
                state = createBoxState(element, size);
                traverse(element);
            }
        } finally {
            // Disposes the iterator when it supports it, even when a traversal throws.
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        return layout;
    }

    @Override
    public void traverse(SVGElement element) {
        // Never-rendered elements are skipped before any state is made, so the state chain stays
        // balanced.
        if (element.flags.isSet(Node.NodeFlags.NEVER_RENDERED_BIT)) {
            return;
        }

        // With no state yet, the content area comes from the first page if it is set, otherwise
        // from the left page, and otherwise from the general page setting.
        if (state == null) {
            PageContentArea size = null;
            if (getContext().getOptions().getPageSetup().getFirstPage() != null) {
                size = PageContentArea.fromPage(getContext().getOptions().getPageSetup().getFirstPage());
            } else if (getContext().getOptions().getPageSetup().getLeftPage() != null) {
                size = PageContentArea.fromPage(getContext().getOptions().getPageSetup().getLeftPage());
            } else {
                size = PageContentArea.fromPage(getContext().getOptions().getPageSetup().getAnyPage());
            }

            state = createBoxState(element, size);
        } else {
            // Otherwise the element's state is built from the current one, so style carries down
            // the tree.
            state = createState(element, state);
        }

        // With display none, the new state is dropped at once and super.traverse is not reached
        // for this element, so nothing beneath it is laid out.
        if (CSSValue.op_Equality(state.getStyle().getDisplay(), CssKeywords.Values.NONE)) {
            state = state.getParent();
            return;
        }

        super.traverse(element);
        // Restoring the enclosing state after the walk keeps the next sibling from building on
        // this element's state.
        state = state.getParent();
    }

    /**
     * Adds one layout box for node to every page layer, grouped under node's parent element or,
     * for a node just under a shadow root, its shadow host; text elements get a text-specific box.
     */
    private void addBoxes(SVGElement node) {
        PageLayer[] layers = layout.getEngine().getLayers(Rectangle2.EMPTY.copy());
        // Position code for each layer: a single layer gets 3; with several layers the first gets
        // 1, the last 2 and any in between 0, so three layers give 1, 0, 2.
        for (int i = 0; i < layers.length; i++) {
            int BoxPosition = 0;
            if (layers.length == 1) {
                BoxPosition = 3;
            } else if (i == 0) {
                BoxPosition = 1;
            } else if (i == layers.length - 1) {
                BoxPosition = 2;
            }

            PageLayer layer = layers[i];
            ElementGroup group;
            // a node directly under a shadow root is grouped under the shadow host
            group = layer.getChildFor((node.getParentNode().getNodeType() == 11)
                    ? ((ShadowRoot) node.getParentNode()).getHost()
                    : node.getParentElement());

            ElementLayout box;
            if (TypeConverter.isInstance(node, SVGTextElement.class)) {
                box = new SvgTextLayout(node, BoxPosition, state);
            } else {
                box = new ElementLayout(node, BoxPosition, state);
            }

            // The box goes both into the parent's group, which sets its place in the tree, and
            // into the layer's own entry list.
            group.add(box);
            layer.addEntry(box);
        }
    }

    /**
     * Text painters have no element of their own, so they are attached under the text node's
     * parent element.
     */
    private <T extends Node> void attachNode(ElementPainter<T> painter) {
        attachBoxes(painter, painter.getNode().getParentElement());
    }

    /**
     * Attaches node under element's group in every layer. When the current style's position is the
     * excluded value and the state's node has the graphics or text-content flag, an EmptyNode is
     * attached in place of the real painter.
     */
    private <T extends Element> void attachBoxes(RenderNode node, T element) {
        RenderNode nodeToRender;
        if (CSSValue.op_Equality(state.getStyle().getPosition(), CssKeywords.Values.EXCLUDED_POSITION)
                && (state.getNode().flags.isSet(Node.NodeFlags.GRAPHICS_BIT)
                || state.getNode().flags.isSet(Node.NodeFlags.TEXT_CONTENT_BIT))) {
            nodeToRender = new EmptyNode();
        } else {
            nodeToRender = node;
        }

        PageLayer[] layers = layout.getEngine().getLayers(Rectangle2.EMPTY.copy());
        for (PageLayer pageLayer : layers) {
            // The same instance is added to every layer, not a separate one per layer.
            pageLayer.getChildFor(element).add(nodeToRender);
        }
    }

    /**
     * addBoxes runs first, so each layer already has the element's box before its painter is
     * attached under that element.
     */
    private <T extends SVGElement> void attachElement(ElementPainter<T> painter) {
        addBoxes(painter.getNode());
        attachBoxes(painter, painter.getNode());
    }

    private RenderState createBoxState(SVGElement element, PageContentArea rect) {
        return initState(new RenderState(rect, element));
    }

    private RenderState createState(SVGElement element, ComputedStyle style) {
        return initState(new RenderState(style, element));
    }

    /**
     * Every state built by createBoxState or createState gets the context's options here.
     */
    private RenderState initState(RenderState state) {
        state.setOptions(getContext().getOptions());

        return state;
    }

    @Override
    protected boolean enterPattern(SVGPatternElement pattern) {
        addBoxes(pattern);
        return true;
    }

    @Override
    protected boolean enterSVG(SVGSVGElement element) {
        addBoxes(element);
        return true;
    }

    @Override
    protected boolean enterG(SVGGElement element) {
        addBoxes(element);
        return true;
    }

    @Override
    protected boolean enterUse(SVGUseElement element) {
        // The use element gets its box, then its instance tree, when there is one, is walked
        // through traverse so it gets its own state; this is the only hook here that returns
        // false.
        addBoxes(element);

        if (element.getAnimatedInstanceRoot() != null) {
            traverse(element.getAnimatedInstanceRoot());
        }

        return false;
    }

    @Override
    protected boolean enterTSpan(SVGTSpanElement element) {
        addBoxes(element);
        return true;
    }

    @Override
    protected boolean enterTextPath(SVGTextPathElement pathElement) {
        addBoxes(pathElement);
        return true;
    }

    @Override
    protected boolean enterA(SVGAElement element) {
        addBoxes(element);
        return true;
    }

    @Override
    protected boolean enterClipPath(SVGClipPathElement element) {
        addBoxes(element);
        return true;
    }

    @Override
    protected boolean enterSVGText(SVGTextElement element) {
        // Marks the current state as in-text before the box is built, so the SvgTextLayout made
        // next sees the flag.
        state.setInText(true);
        addBoxes(element);
        return true;
    }

    @Override
    protected boolean enterSymbol(SVGSymbolElement symbolEl) {
        addBoxes(symbolEl);
        return true;
    }

    @Override
    protected boolean enterMarker(SVGMarkerElement markerElement) {
        addBoxes(markerElement);
        return true;
    }

    // Shapes.
    @Override
    protected boolean enterCircle(SVGCircleElement element) {
        // Each shape and image hook works the same way: the top factory builds a painter from the
        // element and the current state, and attachElement adds both a box and the painter for it.
        attachElement(elements.peek().create(element, state));

        return true;
    }

    @Override
    protected boolean enterEllipse(SVGEllipseElement element) {
        attachElement(elements.peek().create(element, state));

        return true;
    }

    @Override
    protected boolean enterLine(SVGLineElement element) {
        attachElement(elements.peek().create(element, state));

        return true;
    }

    @Override
    protected boolean enterPath(SVGPathElement element) {
        attachElement(elements.peek().create(element, state));

        return true;
    }

    @Override
    protected boolean enterPolygon(SVGPolygonElement element) {
        attachElement(elements.peek().create(element, state));

        return true;
    }

    @Override
    protected boolean enterPolyline(SVGPolylineElement element) {
        attachElement(elements.peek().create(element, state));

        return true;
    }

    @Override
    protected boolean enterRect(SVGRectElement element) {
        attachElement(elements.peek().create(element, state));

        return true;
    }

    @Override
    protected boolean enterImage(SVGImageElement element) {
        attachElement(elements.peek().create(element, state));

        return true;
    }

    @Override
    public void visitText(Text node) {
        // A text node whose current state is not visible produces no painter at all.
        if (!state.isVisible()) {
            return;
        }

        attachNode(elements.peek().create(node, state));
    }
}
