/*
 * Maps each supported SVG shape element, foreign object and Text node to a new painter that is
 * given the node and the style passed in. Java picks the overload at compile time from the static
 * type of the node argument, so a value typed only as SVGElement or Node matches none of them. The
 * factory keeps no state, and each call returns a new painter. Shape painters come from the path
 * package, text from pathvisitor, and images and foreign objects from foreignobject.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svgrender;

import com.belvovio.signature.internal.c.a.pd.internal.foreignobject.ForeignObjectBox;
import com.belvovio.signature.internal.c.a.pd.internal.foreignobject.ImagePainter;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Text;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGCircleElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGEllipseElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGForeignObjectElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGImageElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGLineElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGPathElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGPolygonElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGPolylineElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGRectElement;
import com.belvovio.signature.internal.c.a.pd.internal.path.CirclePainter;
import com.belvovio.signature.internal.c.a.pd.internal.path.EllipsePainter;
import com.belvovio.signature.internal.c.a.pd.internal.path.LinePainter;
import com.belvovio.signature.internal.c.a.pd.internal.path.PathPainter;
import com.belvovio.signature.internal.c.a.pd.internal.path.PolygonPainter;
import com.belvovio.signature.internal.c.a.pd.internal.path.PolylinePainter;
import com.belvovio.signature.internal.c.a.pd.internal.path.RectPainter;
import com.belvovio.signature.internal.c.a.pd.internal.pathvisitor.TextPainter;
import com.belvovio.signature.internal.c.a.pd.internal.svgstyle.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.svgtext.ElementPainter;

public class SvgShapeFactory {
  /**
   * The painter receives the same style object the caller passes; SvgLayoutBuilder passes its
   * current layout state.
   */
  public ElementPainter<SVGCircleElement> create(SVGCircleElement node, ComputedStyle style) {
    return new CirclePainter(node, style);
  }

  public ElementPainter<SVGEllipseElement> create(SVGEllipseElement node, ComputedStyle style) {
    return new EllipsePainter(node, style);
  }

  public ElementPainter<SVGLineElement> create(SVGLineElement node, ComputedStyle style) {
    return new LinePainter(node, style);
  }

  public ElementPainter<SVGPathElement> create(SVGPathElement node, ComputedStyle style) {
    return new PathPainter(node, style);
  }

  public ElementPainter<SVGPolygonElement> create(SVGPolygonElement node, ComputedStyle style) {
    return new PolygonPainter(node, style);
  }

  public ElementPainter<SVGPolylineElement> create(SVGPolylineElement node, ComputedStyle style) {
    return new PolylinePainter(node, style);
  }

  public ElementPainter<SVGRectElement> create(SVGRectElement node, ComputedStyle style) {
    return new RectPainter(node, style);
  }

  public ElementPainter<SVGImageElement> create(SVGImageElement node, ComputedStyle style) {
    return new ImagePainter(node, style);
  }

  public ElementPainter<Text> create(Text node, ComputedStyle style) {
    // This is the one overload that takes a DOM Text node instead of an SVG element;
    // SvgLayoutBuilder adds its painter under the text's parent element.
    return new TextPainter(node, style);
  }

  public ElementPainter<SVGForeignObjectElement> create(SVGForeignObjectElement node, ComputedStyle style) {
    // Foreign objects get a ForeignObjectBox, which callers receive through the ElementPainter
    // type like the other shapes.
    return new ForeignObjectBox(node, style);
  }
}
