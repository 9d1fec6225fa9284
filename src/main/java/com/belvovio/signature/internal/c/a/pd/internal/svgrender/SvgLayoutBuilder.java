/*
 * Walks an SVG element tree through the SvgTreeWalker enter and visit hooks, registering element
 * records and attaching painters into per-element containers. Each layout entry point replaces
 * result with a new TextRoot, sets currentState from a page area, a parent style or a given state,
 * and then traverses. currentState is the style that the shape factory receives for each painter
 * it builds. Since getLayout throws NotSupportedException for an element that was never
 * registered, a parent must be registered before its children attach. Shape elements and text
 * nodes get their painters from one shared SvgShapeFactory.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svgrender;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.ShadowRoot;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Text;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CssValues;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGAElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGCircleElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGClipPathElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGEllipseElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGForeignObjectElement;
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
import com.belvovio.signature.internal.html.rendering.PageSetup;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.svgstyle.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.svgshapes.SvgTreeWalker;
import com.belvovio.signature.internal.c.a.pd.internal.svgtext.ElementContainer;
import com.belvovio.signature.internal.c.a.pd.internal.svgtext.ElementPainter;
import com.belvovio.signature.internal.c.a.pd.internal.svgtext.ElementRecord;
import com.belvovio.signature.internal.c.a.pd.internal.svgtext.TextRoot;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

/*
* Layout builder processes tree of SVG elements and creates text with elements
* inside.
*/
class SvgLayoutBuilder extends SvgTreeWalker {
  /**
   * The factory has no fields, so one static instance serves every builder.
   */
  private static final SvgShapeFactory shapeFactory;

  /**
   * Replaced by a new TextRoot at the start of every layout call, so a builder keeps only the
   * latest result.
   */
  private TextRoot result;
  /**
   * Style of the element being processed; layoutElement moves it to a child state and back through
   * getParent().
   */
  private ComputedStyle currentState;
  private SvgRenderContext context;

  static {
    shapeFactory = new SvgShapeFactory();
  }

  /**
   * Maps elements to the containers that receive their painters and child records. Nothing here
   * removes entries, so registrations outlive a single layout call on the same builder.
   */
  private final Dictionary2<Element, ElementContainer>
          elementMap = new Dictionary2<Element, ElementContainer>();

  public SvgLayoutBuilder(SvgRenderContext context) {
    this.context = context;
  }

  public final ElementContainer getLayout(Element e) {
    // Null and unregistered elements are both rejected with NotSupportedException, so callers
    // never get a null container.
    if (e == null || !elementMap.containsKey(e))
      throw new NotSupportedException();

    return elementMap.get_Item(e);
  }

  public final void registerLayout(ElementRecord element) {
    // The record is keyed by the element it wraps, so getLayout on that element returns the record
    // itself.
    elementMap.addItem(element.getElement(), element);
  }

  public final TextRoot layoutRoot(SVGSVGElement rootNode) {
    result = new TextRoot();
    traverse((SVGElement) rootNode);

    throw new NotSupportedException();
  }

  public final TextRoot layout(SVGElement rootNode, PageContentArea area) {
    // The viewport is sized from the page area's width and height, and the walk starts with
    // traverse set to false.
    return layout(rootNode, area, new Size(area.getWidth(), area.getHeight()),
            false);
  }

  private TextRoot layout(SVGElement rootNode, PageContentArea area, Size viewPort,
                          boolean traverse) {
    result = new TextRoot();
    currentState = createState(rootNode, area);

    if (traverse)
      super.traverse(rootNode);
    else
      traverse(rootNode);

    return result;
  }

  public final TextRoot layout(SVGElement rootNode, ComputedStyle style, Size viewport,
                               boolean traverse) {
    result = new TextRoot();
    currentState = createState(rootNode, style);
    // Text mode is turned off on the new state; enterSVGText turns it on when a text element is
    // entered.
    currentState.setTextMode(false);

    if (traverse)
      super.traverse(rootNode);
    else
      traverse(rootNode);

    return result;
  }


  public final TextRoot layout(SVGElement rootNode, LayoutState state) {
    result = new TextRoot();
    // The caller's state is used as it is, without binding options from the render context.
    currentState = state;
    super.traverse(rootNode);

    return result;
  }


  public final ElementPainter layoutPainter(SVGElement rootNode, ComputedStyle style) {
    result = new TextRoot();
    currentState = createState(rootNode, style);
    super.traverse(rootNode);

    throw new NotSupportedException();
  }

  public final TextRoot layout(GenericList<SVGElement> elements, PageContentArea area,
                               Size viewPort) {
    result = new TextRoot();
    // Each element gets a fresh state built from the area, so elements in the list do not inherit
    // each other's styles.
    Iterator iterator_i = elements.iterator();
    try {
      while (iterator_i.hasNext()) {
        SVGElement element = (SVGElement) iterator_i.next();

        currentState = createState(element, area);
        traverse(element);
      }
    } finally {
      // The iterator is disposed in finally only if it implements Disposable, so a walk that
      // throws still releases it.
      if (TypeConverter.is(iterator_i, Disposable.class))
        ((Disposable) iterator_i).dispose();
    }
    return result;
  }

  static PageContentArea getPageArea(PageSetup pageSetup) {
    PageContentArea area;
    // Page preference is the first page if it is set, then the left page, then getAnyPage.
    if (pageSetup.getFirstPage() != null)
      area = PageContentArea.fromPage(pageSetup.getFirstPage());
    else if (pageSetup.getLeftPage() != null)
      area = PageContentArea.fromPage(pageSetup.getLeftPage());
    else
      area = PageContentArea.fromPage(pageSetup.getAnyPage());
    return area;
  }

  public void layoutElement(SVGElement node) {
    // Nodes flagged as never rendered return before any state is created, so currentState stays
    // unchanged.
    if (node.flags.isSet(Node.NodeFlags.NEVER_RENDERED_BIT))
      return;

    // With no current state, the node's state is rooted in the page area from the render options;
    // otherwise it is built from the current state.
    if (currentState == null)
      currentState = createState(node, getPageArea(context.getOptions().getPageSetup()));
    else
      currentState = createState(node, currentState);

    // A node with display none keeps its state but its subtree is not walked.
    if (!currentState.getStyle().getDisplay().equals(CssValues.Keywords.DISPLAY_NONE))
      super.traverse(node);

    // Steps back through getParent() once for each node, which matches the one state created
    // above.
    currentState = currentState.getParent();
  }

  private void attachToParent(SVGElement node) {
    Element parent;
    // A parent that is a document fragment is cast to ShadowRoot and its host stands in as the
    // parent element; a fragment that is not a ShadowRoot fails with ClassCastException.
    if (node.getParentNode().getNodeType() == Node.DOCUMENT_FRAGMENT_NODE)
      parent = ((ShadowRoot) node.getParentNode()).getHost();
    else parent = node.getParentElement();

    // Throws NotSupportedException if the parent was not registered first.
    ElementContainer parentContainer = getLayout(parent);

    ElementRecord record = null;

    if (record == null)
      throw new NotSupportedException();

    parentContainer.add(record);
    registerLayout(record);
  }

  private <T extends Node> void addPainter(ElementPainter<T> painter) {
    // The painter goes into the container of its element's parent element.
    addPainter(painter, painter.getElement().getParentElement());
  }

  private <T extends Element> void addPainter(ElementPainter painter, T parentElement) {
    // Absolute positioning is rejected only when the current node has the graphics or text-content
    // flag; other nodes are added normally.
    if (currentState.getStyle().getPosition().equals(CssValues.Keywords.POSITION_ABSOLUTE) &&
            (currentState.getNode().flags.isSet(Node.NodeFlags.GRAPHICS_BIT) ||
                    currentState.getNode().flags.isSet(Node.NodeFlags.TEXT_CONTENT_BIT)))
      throw new NotSupportedException();

    getLayout(parentElement).add(painter);
  }


  private <T extends SVGElement> void attachPainter(ElementPainter<T> painter) {
    // The element is attached before the painter is added, because addPainter then looks up the
    // container registered for that same element.
    attachToParent(painter.getElement());
    addPainter(painter, painter.getElement());
  }

  private LayoutState createState(SVGElement node, ComputedStyle parent) {
    return this.bindContext(new LayoutState(parent, node));
  }

  private LayoutState createState(SVGElement node, PageContentArea area) {
    return bindContext(new LayoutState(area, node));
  }

  private LayoutState bindContext(LayoutState state) {
    // Every state created through createState carries the render context's options.
    state.setOptions(context.getOptions());

    return state;
  }

  @Override
  protected boolean enterPattern(SVGPatternElement node) {
    attachToParent(node);
    return true;
  }

  @Override
  protected boolean enterSVG(SVGSVGElement node) {
    attachToParent(node);
    return true;
  }

  @Override
  protected boolean enterG(SVGGElement node) {
    attachToParent(node);
    return true;
  }

  @Override
  protected boolean enterUse(SVGUseElement node) {
    attachToParent(node);
    // The use element's instance tree is walked here directly, and this hook returns false where
    // the other enter hooks return true.
    if (node.getAnimatedInstanceRoot() != null)
      traverse(node.getAnimatedInstanceRoot());
    return false;
  }

  @Override
  protected boolean enterTSpan(SVGTSpanElement node) {
    attachToParent(node);
    return true;
  }

  @Override
  protected boolean enterTextPath(SVGTextPathElement node) {
    attachToParent(node);
    return true;
  }

  @Override
  protected boolean enterA(SVGAElement node) {
    attachToParent(node);
    return true;
  }

  @Override
  protected boolean enterClipPath(SVGClipPathElement node) {
    attachToParent(node);
    return true;
  }

  @Override
  protected boolean enterSVGText(SVGTextElement node) {
    // Text mode is set on the current state before the element is attached.
    currentState.setTextMode(true);
    attachToParent(node);
    return true;
  }

  @Override
  protected boolean enterSymbol(SVGSymbolElement node) {
    attachToParent(node);
    return true;
  }

  @Override
  protected boolean enterMarker(SVGMarkerElement node) {
    attachToParent(node);
    return true;
  }

  @Override
  protected boolean enterCircle(SVGCircleElement node) {
    // Each shape hook builds a painter from the current state and attaches it under its own
    // element; the hooks below follow the same pattern.
    attachPainter(shapeFactory.create(node, currentState));

    return true;
  }

  @Override
  protected boolean enterEllipse(SVGEllipseElement node) {
    attachPainter(shapeFactory.create(node, currentState));

    return true;
  }

  @Override
  protected boolean enterLine(SVGLineElement node) {
    attachPainter(shapeFactory.create(node, currentState));

    return true;
  }

  @Override
  protected boolean enterPath(SVGPathElement node) {
    attachPainter(shapeFactory.create(node, currentState));

    return true;
  }

  @Override
  protected boolean enterPolygon(SVGPolygonElement node) {
    attachPainter(shapeFactory.create(node, currentState));

    return true;
  }

  @Override
  protected boolean enterForeignObject(SVGForeignObjectElement node) {
    attachPainter(shapeFactory.create(node, currentState));

    return true;
  }

  @Override
  protected boolean enterPolyline(SVGPolylineElement node) {
    attachPainter(shapeFactory.create(node, currentState));

    return true;
  }

  @Override
  protected boolean enterRect(SVGRectElement node) {
    attachPainter(shapeFactory.create(node, currentState));

    return true;
  }

  @Override
  protected boolean enterImage(SVGImageElement node) {
    attachPainter(shapeFactory.create(node, currentState));

    return true;
  }

  @Override
  public void visitText(Text text) {
    // Text under a state that is not visible gets no painter.
    if (!currentState.isVisible())
      return;
    // Text nodes are not registered themselves, so their painter is added to the container of the
    // parent element.
    addPainter(shapeFactory.create(text, currentState));
  }
}
