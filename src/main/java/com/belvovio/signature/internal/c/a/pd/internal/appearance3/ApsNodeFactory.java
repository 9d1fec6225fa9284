/*
 * Builds rendering nodes, geometry values, colors, pens, brushes and text styles as one shared
 * singleton, checking arguments through LatexHelper before constructing anything. The composite
 * builders all fill their new node through addChildren in array order. createText resolves a font
 * family and keeps loaded TrueType fonts in a static synchronized map, looking them up once
 * without the lock and once again under it before loading.
 */
package com.belvovio.signature.internal.c.a.pd.internal.appearance3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Line2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Quad;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.font4.SystemFontMapper;
import com.belvovio.signature.internal.c.a.pd.internal.font4.TrueTypeFont;
import com.belvovio.signature.internal.c.a.pd.internal.texutil.LatexFonts;
import com.belvovio.signature.internal.c.a.pd.internal.texutil.LatexHelper;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontProgram;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Brush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.SolidBrush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.StrokeStyle;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.BezierSegment2;
import com.belvovio.signature.internal.foundation.rendering.Bookmark;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.foundation.rendering.CompositeNode;
import com.belvovio.signature.internal.foundation.rendering.GlyphRun;
import com.belvovio.signature.internal.foundation.rendering.GroupNode;
import com.belvovio.signature.internal.foundation.rendering.ImageNode;
import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.foundation.rendering.PathFigure;
import com.belvovio.signature.internal.foundation.rendering.PolyLineSegment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ApsNodeFactory
{
  /**
   * Serializes font loading in createText; although it is an instance field, only the single
   * instance exists, so every load goes through this one lock.
   */
  private Object lock = new Object();
  
  private ApsNodeFactory() {}
  
  /**
   * Keyed by the first name returned from listFontNames and shared by all callers; no entry is
   * ever removed in this class.
   */
  static private Map<String, TrueTypeFont> fontCache = Collections.synchronizedMap(new HashMap<String, TrueTypeFont>());
  
  public static ApsNodeFactory getInstance()
  {
    return instance;
  }
  
  /**
   * Created eagerly during class initialization, after fontCache, because static initializers run
   * in textual order.
   */
  private static final ApsNodeFactory instance = new ApsNodeFactory();
  
  /**
   * Each component is range-checked against 0 and 255 before the color is built.
   */
  public DrColor createColor(int red, int green, int blue)
  {
    LatexHelper.checkRange(red, 0L, 255L, true, true, "red");
    LatexHelper.checkRange(green, 0L, 255L, true, true, "green");
    LatexHelper.checkRange(blue, 0L, 255L, true, true, "blue");
    return new DrColor(red, green, blue);
  }
  
  /**
   * The four control points are copied into new FloatPoint values in order from first to fourth.
   */
  public BezierSegment2 createBezier(Quad bezier, DrColor color)
  {
    LatexHelper.checkNotNull(bezier, "bezier");
    FloatPoint a = createPoint(bezier.getPoint1().x, bezier.getPoint1().y);
    FloatPoint b = createPoint(bezier.getPoint2().x, bezier.getPoint2().y);
    FloatPoint c = createPoint(bezier.getPoint3().x, bezier.getPoint3().y);
    FloatPoint d = createPoint(bezier.getPoint4().x, bezier.getPoint4().y);
    FloatPoint[] points = { a, b, c, d };
    return new BezierSegment2(points, color);
  }
  
  /**
   * Keeps the result of pt.copy() rather than the caller's point object.
   */
  public Bookmark createNamedPoint(FloatPoint pt, String id)
  {
    LatexHelper.checkNotNull(pt, "point");
    LatexHelper.checkNotNull((Object) id, "name");
    return new Bookmark(pt.copy(), id);
  }
  
  /**
   * Position and size are duplicated, but the image bytes are passed on as the same array.
   */
  public ImageNode createImage(FloatPoint pos, SizeF2 size, byte[] fileBytes)
  {
    LatexHelper.checkNotNull(pos, "point");
    LatexHelper.checkNotNull(size, "size");
    LatexHelper.checkNotNull(fileBytes, "fileContent");
    return new ImageNode(pos.copy(), size.duplicate(), fileBytes);
  }
  
  public FloatPoint createPoint(float x, float y)
  {
    return new FloatPoint(x, y);
  }
  
  public SizeF2 createSize(float width, float height)
  {
    return new SizeF2(width, height);
  }
  
  /**
   * The size is truncated to an int for family resolution and fallback loading but kept as a float
   * for listFontNames and the returned style, so 10.5 resolves as 10. A null name list falls back
   * to the system mapper using the fallback program's name. Otherwise element 0 is the cache key
   * and element 1 the name handed to getFontInfo, so the list needs at least two entries.
   */
  public TextStyle createText(String fontName, float fontSize, int fontStyle)
  {
    fontName = LatexFonts.resolveFontFamily(fontName, (int)fontSize, fontStyle);
    FontProgram fontProgram = LatexFonts.loadFallbackFont(fontName, (int)fontSize, fontStyle);
    
    String[] fontNames = LatexFonts.listFontNames(fontName, fontStyle, fontSize);
    if (fontNames == null)
    {
      return SystemFontMapper.getInstance().createFont(fontProgram.getName(), fontSize, fontStyle);
    }
    
    TrueTypeFont font = fontCache.get(fontNames[0]);
    if (font != null)
    {
      return new TextStyle(fontSize, fontStyle, font);
    }
    
    // Check the cache again under the lock before loading the font
    synchronized (lock)
    {
      font = fontCache.get(fontNames[0]);
      if (font != null)
      {
        return new TextStyle(fontSize, fontStyle, font);
      }
      // The loaded font is stored while still holding the lock, so another thread waiting on the
      // lock finds it in its second lookup.
      font = LatexFonts.getFontInfo(fontNames[1]);
      fontCache.put(fontNames[0], font);
    }
    return new TextStyle(fontSize, fontStyle, font);
  }
  


  public PolyLineSegment createPath(FloatPoint[] points, DrColor color)
  {
    LatexHelper.checkNotNull((Object) points, "points");
    PolyLineSegment path = new PolyLineSegment(points, color);
    return path;
  }
  
  /**
   * Unlike the other builders this one checks no arguments, and it always passes -1.0F as the
   * final value.
   */
  public ApsNode createTextNode(TextStyle style, DrColor borderColor, DrColor fillColor, FloatPoint origin, String text, SizeF2 size)
  {
    return new GlyphRun(style, borderColor, fillColor, origin, text, size, -1.0F);
  }
  
  public Page2 createContainer(float width, float height, ApsNode... nodes)
  {
    LatexHelper.checkNotNull((Object) nodes, "nodes");
    Page2 group = new Page2(width, height);
    addChildren(nodes, group);
    return group;
  }
  
  public CompositeNode createGroup(ApsNode... apsNodes)
  {
    LatexHelper.checkNotNull((Object) apsNodes, "apsNodes");
    GroupNode result = new GroupNode();
    addChildren(apsNodes, result);
    return result;
  }
  
  /**
   * The block must be non-null because its frame is read. The frame's layout is copied to the
   * canvas only when a frame exists.
   */
  public CompositeNode createLayer(Line2 block, ApsNode[] nodes)
  {
    LatexHelper.checkNotNull((Object) nodes, "nodes");
    Canvas group = new Canvas();
    if (block.getFrame() != null)
    {
      group.setLayout(block.getFrame().getLayout());
    }
    addChildren(nodes, group);
    return group;
  }
  
  /**
   * Returns an ApsPath typed as CompositeNode; convertContainer depends on that concrete type when
   * it casts the result.
   */
  public CompositeNode createStack(ApsNode... nodes)
  {
    LatexHelper.checkNotNull((Object) nodes, "nodes");
    ApsPath group = new ApsPath();
    addChildren(nodes, group);
    return group;
  }
  
  public CompositeNode createVisibilityGroup(boolean visible, ApsNode... nodes)
  {
    LatexHelper.checkNotNull((Object) nodes, "nodes");
    PathFigure group = new PathFigure();
    group.setVisible(visible);
    addChildren(nodes, group);
    return group;
  }
  
  /**
   * Children are added in array order after the array itself passes the null check.
   */
  private void addChildren(ApsNode[] nodes, CompositeNode group)
  {
    LatexHelper.checkArrayNotNull(nodes, "nodes");
    for (ApsNode child : nodes)
    {
      group.addChild(child);
    }
  }
  
  public StrokeStyle createBorder(Brush2 fill, float thickness)
  {
    return new StrokeStyle(fill, thickness);
  }
  
  public SolidBrush2 createFill(DrColor color)
  {
    return new SolidBrush2(color);
  }
}
