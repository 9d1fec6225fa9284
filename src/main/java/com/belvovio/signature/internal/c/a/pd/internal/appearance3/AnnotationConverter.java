/*
 * Converts a tree of drawing-model elements into rendering nodes by testing each element's runtime
 * type and handing construction to the shared ApsNodeFactory. Composite elements are converted
 * recursively through convertChildren, which calls convert with isRaw set to true, so children
 * come back unwrapped. Only a convert call with isRaw false wraps a result that is not already a
 * Page2 in a fresh fixed-size Page2. Quad and polyline shapes get extra handling: outside raw mode
 * each bare segment is wrapped in a Canvas holding a path with a thin solid pen of the shape's own
 * color. Element types that match no branch convert to null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.appearance3;

import com.belvovio.signature.internal.c.a.pd.internal.model.Block;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.ColoredPaint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.ComponentFunction;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.ComponentGroup;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.ComponentShading;
import com.belvovio.signature.internal.c.a.pd.internal.model.CompositeElement;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Font2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.ImageShape;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Line2;
import com.belvovio.signature.internal.c.a.pd.internal.model.Paint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Polyline;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Quad;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.QuadShape;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Rule;
import com.belvovio.signature.internal.c.a.pd.internal.model.Segment;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Stroke2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.TextBlock;
import com.belvovio.signature.internal.c.a.pd.internal.model.TextSpan;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Brush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.SolidBrush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.StrokeStyle;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.BezierSegment2;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.foundation.rendering.CompositeNode;
import com.belvovio.signature.internal.foundation.rendering.ImageNode;
import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.foundation.rendering.PathFigure;
import com.belvovio.signature.internal.foundation.rendering.PolyLineSegment;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class AnnotationConverter
{
  private AnnotationConverter() {}
  
  /**
   * All node, style and geometry construction in this class goes through this one factory
   * instance.
   */
  static private ApsNodeFactory factory = ApsNodeFactory.getInstance();
  
  /**
   * Returns null for a null collection. Otherwise each element is converted with isRaw false, so
   * each result is its own Page2 (or an existing Page2), in the collection's iteration order.
   */
  public static Collection<ApsNode> convertAll(Collection<Element2> caNodes)
  {
    if (caNodes == null)
    {
      return null;
    }
    
    LinkedList<ApsNode> pdNodes = new LinkedList<ApsNode>();
    for (Element2 caNode : caNodes)
    {
      pdNodes.add(convert(caNode, false));
    }
    return pdNodes;
  }
  
  /**
   * Puts every converted element on one shared page, calling convertInternal directly so no
   * per-element Page2 wrapping happens; a null array throws NullPointerException in the loop.
   */
  public static Page2 convertToPage(Element2[] caNodes)
  {
    // Letter-sized page (8.5 x 11 in at 96 dpi)
    Page2 container = new Page2(816.0F, 1056.0F);
    for (Element2 caNode : caNodes)
    {
      ApsNode pdNode = convertInternal(caNode, false);
      container.addChild(pdNode);
    }
    return container;
  }
  
  /**
   * With isRaw true the converted node is returned as is. Otherwise it is returned directly only
   * if it is already a Page2 (for example from a Block via createContainer); anything else becomes
   * the single child of a new page.
   */
  public static ApsNode convert(Element2 caNode, boolean isRaw)
  {
    ApsNode pdNode = convertInternal(caNode, isRaw);
    if (((pdNode instanceof Page2)) || (isRaw))
    {
      return pdNode;
    }
    

    Page2 container = new Page2(816.0F, 1056.0F);
    container.addChild(pdNode);
    return container;
  }
  
  /**
   * The composite subtype checks are reached only for CompositeElement instances. A null element
   * fails every instanceof test and falls through to null.
   */
  private static ApsNode convertInternal(Element2 caNode, boolean isRaw)
  {
    if ((!(caNode instanceof QuadShape)) && (!(caNode instanceof Polyline)))
    {
      if ((caNode instanceof ComponentShading))
      {
        return convertPath((ComponentShading)caNode);
      }
      if ((caNode instanceof TextSpan))
      {
        return convertText((TextSpan)caNode);
      }
      if ((caNode instanceof ImageShape))
      {
        return convertImage((ImageShape)caNode);
      }
      if ((caNode instanceof CompositeElement))
      {
        if ((caNode instanceof ComponentGroup))
        {
          return convertSequence((ComponentGroup)caNode);
        }
        if ((caNode instanceof Block))
        {
          return convertCurve((Block)caNode);
        }
        if ((caNode instanceof Line2))
        {
          return convertLayer((Line2)caNode);
        }
        if ((caNode instanceof Segment))
        {
          return convertContainer((Segment)caNode);
        }
        if ((caNode instanceof ComponentFunction))
        {
          return convertWrapper((ComponentFunction)caNode);
        }
        if ((caNode instanceof TextBlock))
        {
          return convertStack((TextBlock)caNode);
        }
        if ((caNode instanceof Rule))
        {
          return convertComposite((Rule)caNode);
        }
      }
      return null;
    }
    // Quad and polyline shapes both reach this point; the later instanceof check overrides the
    // earlier one if an element is both.
    ApsNode branch = null;
    DrColor color = DrColor.BLACK;
    if ((caNode instanceof QuadShape))
    {
      QuadShape node = (QuadShape)caNode;
      branch = convertShape(node);
      // The cast holds because createBezier returns a BezierSegment2.
      color = ((BezierSegment2)branch).getColor();
    }
    if ((caNode instanceof Polyline))
    {
      Polyline node = (Polyline)caNode;
      branch = convertPolygon(node);
      color = ((PolyLineSegment)branch).getColor();
    }
    
    // In raw mode the bare segment is returned without a pen, leaving styling to whatever
    // container holds it. At top level it is nested as Canvas, then ApsPath with a 0.4-width pen,
    // then PathFigure, then the segment.
    if (!isRaw)
    {
      // convertColor yields null for a missing Color2, so black is substituted here.
      if (color == null)
      {
        color = DrColor.BLACK;
      }
      ApsPath stack = new ApsPath();
      SolidBrush2 br = new SolidBrush2(color);
      StrokeStyle border = new StrokeStyle(br, 0.4F);
      stack.setPen(border);
      PathFigure wrapper = new PathFigure();
      stack.addChild(wrapper);
      wrapper.addChild(branch);
      Canvas container = new Canvas();
      container.addChild(stack);
      return container;
    }
    
    return branch;
  }
  


  /**
   * The shading's color is already a DrColor and is used without conversion, unlike the Color2 of
   * a polyline.
   */
  private static ApsNode convertPath(ComponentShading node)
  {
    FloatPoint[] points = convertPoints(node.getPoints());
    DrColor color = node.getColor();
    return factory.createPath(points, color);
  }
  


  private static ApsNode convertPolygon(Polyline node)
  {
    FloatPoint[] points = convertPoints(node.getPoints());
    DrColor color = convertColor(node.getColor());
    return factory.createPath(points, color);
  }
  
  /**
   * Builds a one-to-one array in list order; an empty list gives an empty array.
   */
  private static FloatPoint[] convertPoints(List<Point2> points1)
  {
    FloatPoint[] points = new FloatPoint[points1.size()];
    for (int i = 0; i < points1.size(); i++)
    {
      points[i] = convertPoint(points1.get(i));
    }
    return points;
  }
  
  private static ApsNode convertImage(ImageShape node)
  {
    FloatPoint pos = convertPoint(node.getPosition());
    SizeF2 size = convertSize(node.getBounds());
    byte[] imageData = node.getImageData();
    ImageNode result = factory.createImage(pos, size, imageData);
    return result;
  }
  


  /**
   * A missing font color falls back to black, and the fill color is always DrColor.EMPTY.
   */
  private static ApsNode convertText(TextSpan node)
  {
    TextStyle style = convertFont(node.getMetrics());
    Color2 color1 = node.getFont();
    DrColor color = color1 == null ? DrColor.BLACK : convertColor(color1);
    FloatPoint origin = convertPoint(node.getOrigin());
    String text = node.getText();
    

    // Clears the override on the input span itself before reading the effective rectangle, so the
    // text size comes from the style without the override; this changes the caller's node.
    node.setStyleOverride((Rectangle2)null);
    Rectangle2 r = node.getEffectiveStyle();
    SizeF2 size = convertSize(r);
    ApsNode result = factory.createTextNode(style, color, DrColor.EMPTY, origin, text, size);
    return result;
  }
  
  private static SizeF2 convertSize(Rectangle2 bounds)
  {
    return factory.createSize(bounds.getWidth(), bounds.getHeight());
  }
  
  private static TextStyle convertFont(Font2 metrics)
  {
    // The size is truncated to an int before being passed as a float, so 10.7 becomes 10.0.
    TextStyle font = factory.createText(metrics.getFamily(), (int)metrics.getSize(), metrics.getStyle());
    return font;
  }
  
  /**
   * Returns null for null input and leaves the fallback to each caller.
   */
  private static DrColor convertColor(Color2 color)
  {
    DrColor out = null;
    if (color != null)
    {
      out = factory.createColor(color.getRed(), color.getGreen(), color.getBlue());
    }
    return out;
  }
  


  /**
   * Visibility is taken from the element and set on the PathFigure built by createVisibilityGroup.
   */
  private static ApsNode convertWrapper(ComponentFunction node)
  {
    ApsNode[] nodes = convertChildren(node);
    CompositeNode group = factory.createVisibilityGroup(node.isVisible(), nodes);
    return group;
  }
  


  /**
   * The pen comes from the spacer stroke, the brush from the style paint, and the fill mode from
   * the index. A null stroke or paint leaves the pen or brush null. The cast relies on createStack
   * returning an ApsPath.
   */
  private static ApsNode convertContainer(Segment node)
  {
    ApsNode[] nodes = convertChildren(node);
    ApsPath stack = (ApsPath)factory.createStack(nodes);
    StrokeStyle border = convertBorder(node.getSpacer());
    stack.setPen(border);
    Brush2 fill = convertFill(node.getStyle());
    stack.setBrush(fill);
    stack.setFillMode(node.getIndex());
    return stack;
  }
  
  /**
   * The dash array is copied only when the dash style is 5. Phase, start cap, join and miter limit
   * are always copied.
   */
  private static StrokeStyle convertBorder(Stroke2 border)
  {
    if (border == null)
    {
      return null;
    }
    Brush2 fill = convertFill(border.getBrush());
    StrokeStyle out = factory.createBorder(fill, border.getWidth());
    out.setDashStyle(border.getDashStyle());
    if (border.getDashStyle() == 5)
    {
      out.setDashArray(border.getDashArray());
    }
    out.setDashPhase(border.getDashPhase());
    out.setStartCap(border.getStartCap());
    out.setLineJoin(border.getLineJoin());
    out.setMiterLimit(border.getMiterLimit());
    return out;
  }
  
  /**
   * Only the Solid paint type is handled. Any other type leaves the switch and throws
   * ArgumentException3 with the type in its message.
   */
  private static Brush2 convertFill(Paint fill)
  {
    if (fill == null)
    {
      return null;
    }
    switch (fill.getType())
    {
    case Solid: 
      ColoredPaint colorFill = (ColoredPaint)fill;
      DrColor color = convertColor(colorFill.getColor());
      Brush2 out = factory.createFill(color);
      return out;
    }
    
    throw new ArgumentException3(StringHelper.concat("Specified parameter is not valid: ", fill.getType()));
  }
  




  /**
   * Children are converted first. The owner segment, if any, is then converted as a styled path
   * and appended after them. The Canvas cast relies on createLayer returning a Canvas.
   */
  private static ApsNode convertLayer(Line2 inlines)
  {
    ApsNode[] nodes = convertChildren(inlines);
    Canvas group = (Canvas)factory.createLayer(inlines, nodes);
    if (inlines.getOwner() != null)
    {
      ApsPath container = (ApsPath)convertContainer(inlines.getOwner());
      group.addChild(container);
    }
    return group;
  }
  
  private static ApsNode convertShape(QuadShape node)
  {
    Quad bezier = node.getQuad();
    DrColor color = convertColor(node.getColor());
    BezierSegment2 curve = factory.createBezier(bezier, color);
    return curve;
  }
  
  /**
   * The block's X and Y are passed as the width and height of the resulting Page2.
   */
  private static ApsNode convertCurve(Block box)
  {
    ApsNode[] nodes = convertChildren(box);
    Page2 c = factory.createContainer(box.getX(), box.getY(), nodes);
    return c;
  }
  


  private static ApsNode convertSequence(CompositeElement node)
  {
    ApsNode[] nodeChildren = convertChildren(node);
    CompositeNode c = factory.createGroup(nodeChildren);
    return c;
  }
  


  private static ApsNode convertStack(CompositeElement node)
  {
    ApsNode[] nodeChildren = convertChildren(node);
    ApsNode g = factory.createGroup(nodeChildren);
    return g;
  }
  


  /**
   * Several children, or a single child that is not a text span, produce a plain group.
   */
  private static ApsNode convertComposite(CompositeElement node)
  {
    // A single text span is converted directly instead of being wrapped in a group
    if ((node.childCount() == 1) && (node.getChild(0) instanceof TextSpan))
    {
      TextSpan caTextSpan = (TextSpan)node.getChild(0);
      return convertText(caTextSpan);
    }
    ApsNode[] nodeChildren = convertChildren(node);
    CompositeNode c = factory.createGroup(nodeChildren);
    return c;
  }
  

  /**
   * The array is sized from childCount and filled in iteration order, so the element's iterator
   * must yield exactly that many children. More would overflow the array, and fewer would leave
   * trailing nulls.
   */
  private static ApsNode[] convertChildren(CompositeElement node)
  {
    ApsNode[] children = new ApsNode[node.childCount()];
    int i = 0;
    for (Element2 child : node)
    {
      children[(i++)] = convert(child, true);
    }
    return children;
  }
  
  private static FloatPoint convertPoint(Point2 point)
  {
    FloatPoint result = factory.createPoint(point.x, point.y);
    return result;
  }
}
