/*
 * Builds a tree of drawing elements under root from calls such as addLine, addRectangle, addText
 * and drawImage, taking styles from a subclass's abstract getters. After beginPath, shape calls
 * add geometry to currentPath, which flushPath or flushPathWithFill move into currentFigures;
 * endFill, endStroke or endFillAndStroke then style that set, and flushFigure appends it to root.
 * Otherwise most shape calls build a finished element at once and hand it to a commit helper,
 * which sets the state's result transform and appends the element. The state field must be set
 * before any call that reads it.
 */
package com.belvovio.signature.internal.geometry2;

import com.belvovio.signature.internal.c.a.i.DisposableObject;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.SizeF;
import com.belvovio.signature.internal.c.a.i.imageoptions.VectorRasterizationOptions;
import com.belvovio.signature.internal.geometry2.f;
import com.belvovio.signature.internal.geometry2.h;
import com.belvovio.signature.internal.geometry2.i;
import com.belvovio.signature.internal.drawing.color.e;
import com.belvovio.signature.internal.drawing.color.k;
import com.belvovio.signature.internal.drawing.color.m;
import com.belvovio.signature.internal.c.a.i.internal.text2.F;
import com.belvovio.signature.internal.c.a.i.internal.text2.G;
import com.belvovio.signature.internal.c.a.i.internal.text2.p;
import com.belvovio.signature.internal.c.a.i.internal.text2.x;
import com.belvovio.signature.internal.c.a.i.internal.text2.z;
import com.belvovio.signature.internal.array.aV;
import com.belvovio.signature.internal.graphics.X;
import com.belvovio.signature.internal.graphics.cE;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.util.HashMap;
import java.util.Map;

public abstract class BasePathRenderer extends DisposableObject
{
  /**
   * Source of the replacement mapping used by applyReplaceMapping; setOptions can swap it later.
   */
  private VectorRasterizationOptions options;

  /**
   * root is whatever container.a returns for a new kT.j. workingRoot is a separate kT.j that holds
   * root as a child, and getCleanedRoot hands workingRoot out.
   */
  protected BasePathRenderer(com.belvovio.signature.internal.c.a.i.internal.cl.b elementContainer, VectorRasterizationOptions imageOptions)
  {
    this.container = elementContainer;
    root = container.a(new com.belvovio.signature.internal.c.a.i.internal.kT.j());
    workingRoot = new com.belvovio.signature.internal.c.a.i.internal.kT.j();
    workingRoot.a(root);
    options = imageOptions;
  }

  /**
   * The copy gets its own root, produced by container.a from the source's cleaned working root.
   * That root is wrapped in a new workingRoot, as in the main constructor.
   */
  protected BasePathRenderer(BasePathRenderer copyFrom)
  {
    this.container = copyFrom.container;
    this.root = container.a(copyFrom.getCleanedRoot());
    workingRoot = new com.belvovio.signature.internal.c.a.i.internal.kT.j();
    workingRoot.a(root);
  }

  /**
   * Used by addText to build a background element from the text element's w() value and the back
   * color. addText adds it to root before the text, so the background comes first.
   */
  public static F buildTextElement(p textElement, com.belvovio.signature.internal.c.a.i.internal.kI.d color)
  {
    F background = F.a(textElement.w());
    background.a(new com.belvovio.signature.internal.c.a.i.internal.kI.p(color));
    return background;
  }

  /**
   * Passes the running string through aV.a once per mapping entry, so each entry works on the
   * output of the ones before it. Entries are taken in HashMap iteration order. A null or empty
   * mapping returns source as it is.
   */
  protected final String applyReplaceMapping(String source)
  {
    String newSource = source;
    HashMap<String, String> mapping =  options.getReplaceTextMapping();
    if (mapping != null && !mapping.isEmpty() )
    {
      for(Map.Entry<String,String> entry : mapping.entrySet())
      {
          newSource = aV.a(newSource, entry.getKey(), entry.getValue());
      }
    }
    return newSource;
  }

  public final GraphicsState getState()
  {
    return state;
  }

  public final com.belvovio.signature.internal.c.a.i.internal.kT.j getRoot()
  {
    return root;
  }
  
  public final VectorRasterizationOptions getOptions()
  {
    return options;
  }
    
  public final void setOptions(VectorRasterizationOptions value)
  {
    options = value;
  }

  /**
   * Shared with copies made by the copy constructor, and used to produce each root.
   */
  protected final com.belvovio.signature.internal.c.a.i.internal.cl.b container;

  /**
   * Every appended element goes here. prepareForEdit may swap it for a new kT.j.
   */
  protected com.belvovio.signature.internal.c.a.i.internal.kT.j root;

  /**
   * Returned by getCleanedRoot; it has held root as a child since construction.
   */
  protected com.belvovio.signature.internal.c.a.i.internal.kT.j workingRoot;

  /**
   * True from beginPath until stopPath or resetPath. It decides whether shape calls build onto
   * currentPath or commit right away.
   */
  protected boolean pathOpen;
  protected GraphicsState state;
  /**
   * Built lazily by ensurePath and set back to null by each flush, so a non-null value means
   * geometry not yet moved into currentFigures.
   */
  protected G currentPath;
  /**
   * Created by beginPath and cleared by flushFigure or resetPath. flushPath and flushPathWithFill
   * need it to be non-null whenever currentPath is set.
   */
  protected F currentFigures;

  public void addPoint(PointF point)
  {
    // In path mode the point joins currentPath; otherwise it is committed at once as a path from
    // the point to itself.
    if (pathOpen)
    {
      ensurePath();
      currentPath.b(new X[]{ f.a(point)});
    }
    else
    {
      commitPath(G.a(f.a(point), f.a(point)));
    }
  }

  public void addLine(PointF pt1, PointF pt2)
  {
    // In path mode both points are appended to currentPath; otherwise the line is committed as its
    // own stroked path.
    if (pathOpen)
    {
      ensurePath();
      currentPath.b(f.a(new PointF[]{pt1, pt2}));
    }
    else
    {
      commitPath(G.a(f.a(pt1), f.a(pt2)));
    }
  }

  public final void addRectangle(RectangleF rect)
  {
    // In path mode this replaces currentPath rather than appending to it, so geometry added since
    // the last flush is dropped. Otherwise the rectangle is committed with fill style and fill
    // color through commitStrokeFill.
    if (pathOpen)
    {
      currentPath = G.a(f.a(rect));
    }
    else
    {
      commitStrokeFill(G.a(f.a(rect)));
    }
  }

  public final void setRectangle(RectangleF rect)
  {
    // Path mode behaves as in addRectangle, but the committed form sets only the fill color,
    // through commitStrokePath.
    if (pathOpen)
    {
      currentPath = G.a(f.a(rect));
    }
    else commitStrokePath(G.a(f.a(rect)));
  }

  /**
   * Always committed at once, whatever pathOpen says. Four 90-degree arcs start at 180, 270, 0 and
   * 90 degrees, each in a cornerSize box at one corner, and then true is passed as the closing
   * flag. Example: rect (10,20,100,50) with corner (8,6) puts the boxes at (10,20), (102,20),
   * (102,64) and (10,64).
   */
  public final void addRoundedRectangle(RectangleF rect, SizeF cornerSize)
  {
    RectangleF arcRect = new RectangleF(rect.getLocation(), cornerSize);
    F s = new F();

    // An empty corner size falls back to a plain rectangle, filled through commitFill.
    if (cornerSize.isEmpty())
    {
      s.a(G.a(f.a(rect)));
      commitFill(s);
      return;
    }

    G path = new G();
    path.a(new com.belvovio.signature.internal.c.a.i.internal.kT.a(f.a(arcRect), 180, 90));
    arcRect.setX(rect.getRight() - cornerSize.getWidth());
    path.a(new com.belvovio.signature.internal.c.a.i.internal.kT.a(f.a(arcRect), 270, 90));
    arcRect.setY(rect.getBottom() - cornerSize.getHeight());
    path.a(new com.belvovio.signature.internal.c.a.i.internal.kT.a(f.a(arcRect), 0, 90));
    arcRect.setX(rect.getLeft());
    path.a(new com.belvovio.signature.internal.c.a.i.internal.kT.a(f.a(arcRect), 90, 90));
    path.a(true);

    s.a(path);
    commitFill(s);
  }

  /**
   * Always committed at once as a stroked path. Distinct points go through ArcHelper, with the
   * state's start-angle value used as the direction. Equal points use the kT.a form with no
   * angles.
   */
  public final void addArc(Rectangle rect, Point startPoint, Point endPoint)
  {
    G arcPath = new G();
    if (Point.op_Inequality(startPoint, endPoint))
    {
      float[] startAngle = { 0 };
      float[] sweepAngle = { 0 };
      ArcHelper.computeAngles(RectangleF.to_RectangleF(rect), Point.to_PointF(startPoint), Point.to_PointF(endPoint),
        state.getStartAngle(), startAngle, sweepAngle);
      arcPath.a(new com.belvovio.signature.internal.c.a.i.internal.kT.a(cE.a(f.a(rect)), startAngle[0], sweepAngle[0]));
    }
    else
      arcPath.a(new com.belvovio.signature.internal.c.a.i.internal.kT.a(cE.a(f.a(rect))));

    commitPath(arcPath);
  }

  public final void addArcSegment(RectangleF rect, float startAngle, float sweepAngle)
  {
    if (pathOpen)
    {
      ensurePath();
      com.belvovio.signature.internal.c.a.i.internal.kT.a arc = new com.belvovio.signature.internal.c.a.i.internal.kT.a(f.a(rect), startAngle, sweepAngle);
      currentPath.a(arc);
    }
    else
    {
      G path = new G();
      path.a(new com.belvovio.signature.internal.c.a.i.internal.kT.a(f.a(rect), startAngle, sweepAngle));
      commitPath(path);
    }
  }

  public final void addEllipse(RectangleF rect)
  {
    G pathFigure = new G();
    pathFigure.a(new com.belvovio.signature.internal.c.a.i.internal.kT.a(f.a(rect)));

    commitStrokeFill(pathFigure);
  }

  /**
   * Works like addArc, except that distinct points also get true as the closing flag and the
   * result is committed with fill style and fill color. Equal points give the angle-less form
   * without that flag.
   */
  public final void addPie(Rectangle rect, Point startPoint, Point endPoint)
  {
    G figure = new G();
    if (Point.op_Inequality(startPoint, endPoint))
    {
      float[] startAngle = { 0 };
      float[] sweepAngle = { 0 };
      ArcHelper.computeAngles(RectangleF.to_RectangleF(rect), Point.to_PointF(startPoint), Point.to_PointF(endPoint), state.getStartAngle(), startAngle, sweepAngle);
      figure.a(new com.belvovio.signature.internal.c.a.i.internal.kT.a(cE.a(f.a(rect)), startAngle[0], sweepAngle[0]));
      figure.a(true);
    }
    else figure.a(new com.belvovio.signature.internal.c.a.i.internal.kT.a(cE.a(f.a(rect))));

    commitStrokeFill(figure);
  }

  /**
   * Distinct points give an arc closed by a straight line joining its ends.
   */
  public final void addChord(Rectangle rect, Point startPoint, Point endPoint)
  {
    // Both branches commit through commitStrokeFill, so like addPie this ignores pathOpen.
    G figure = new G();
    if (Point.op_Inequality(startPoint, endPoint))
    {
      float[] startAngle = { 0 };
      float[] sweepAngle = { 0 };
      ArcHelper.computeAngles(RectangleF.to_RectangleF(rect), Point.to_PointF(startPoint), Point.to_PointF(endPoint),
          state.getStartAngle(), startAngle, sweepAngle);
      figure.a(new com.belvovio.signature.internal.c.a.i.internal.kT.a(cE.a(f.a(rect)), startAngle[0], sweepAngle[0]));
      figure.a(true);
      commitStrokeFill(figure);
    }
    else
    {
      // Equal points fall back to the angle-less form, without the closing flag.
      figure.a(new com.belvovio.signature.internal.c.a.i.internal.kT.a(cE.a(f.a(rect))));
      commitStrokeFill(figure);
    }
  }

  /**
   * Always committed at once through commitStrokeFill, whatever pathOpen says.
   */
  public final void addPieSlice(RectangleF rect, float startAngle, float sweepAngle)
  {
    G path = new G();
    // Centre of rect; for example, rect (0,0,40,20) gives (20,10).
    float x = rect.getX() + rect.getWidth() / 2;
    float y = rect.getY() + rect.getHeight() / 2;
    path.a(new com.belvovio.signature.internal.c.a.i.internal.kT.a(f.a(rect), startAngle, sweepAngle));
    // The start point is read from the first segment the arc added. If path is still empty,
    // PointF.getEmpty() is used instead.
    PointF arcStart = path.d() > 0 ? f.a(((com.belvovio.signature.internal.c.a.i.internal.kT.f) path.a(0)).a().a()) : PointF.getEmpty();
    // Appends the centre and then that start point before closing, so the last point added is the
    // arc's own start.
    path.b(f.a(new PointF(x, y)), f.a(arcStart));
    path.a(true);
    commitStrokeFill(path);
  }

  public final void addPolygon(PointF[] points)
  {
    // In path mode the points are added and flushed at once as a closed, separately indexed entry
    // of currentFigures. Otherwise a closed path is committed with stroke style, fill color and
    // the state's index.
    if (pathOpen)
    {
      ensurePath();

      currentPath.b(f.a(points));

      flushPathWithFill(true);
    }
    else commitFillPath(G.a(f.a(points), true));
  }

  public final void addPolyline(PointF[] points)
  {
    // Works like addPolygon, but the path stays open and, in path mode, is not flushed, so later
    // calls can extend it.
    if (pathOpen)
    {
      ensurePath();
      currentPath.b(f.a(points));
    }
    else commitPath(G.a(f.a(points), false));
  }

  /**
   * Each point array from curve.a() becomes its own open path. In path mode the paths are flushed
   * one by one into currentFigures; otherwise they are gathered into one element with the stroke
   * style. An empty list adds nothing in path mode but still commits an empty element otherwise.
   */
  public final void addCurvePaths(h curve)
  {
    PointF[][] data = curve.a();
    if (pathOpen)
    {
      for (PointF[] point : data)
      {
        ensurePath();
        currentPath.b(f.a(point));
        flushPath(false);
      }
    }
    else
    {
      F stroke = new F();
      for (PointF[] point : data)
          stroke.a(G.a(f.a(point), false));
      commitOutline(stroke);
    }
  }

  /**
   * Filled counterpart of addCurvePaths: each array is closed and carries the state's index. In
   * path mode this happens per array through flushPathWithFill; otherwise it happens once for the
   * whole element.
   */
  public final void addFilledCurvePaths(h curve)
  {
    PointF[][] data = curve.a();
    if (pathOpen)
    {
      for (PointF[] point : data)
      {
        ensurePath();
        currentPath.b(f.a(point));
        flushPathWithFill(true);
      }
    }
    else
    {
      F stroke = new F();
      for (PointF[] point : data)
          stroke.a(G.a(f.a(point), true));
      commitFillStroke(stroke);
    }
  }

  /**
   * Points are added through c(...) rather than the b(...) used by addPolyline. Outside path mode
   * they are committed at once as a stroked path.
   */
  public final void addBezier(PointF[] points)
  {
    G bezier = new G();

    if (pathOpen)
    {
      ensurePath();
      currentPath.c(f.a(points));
    }
    else
    {
      bezier.c(f.a(points));
      commitPath(bezier);
    }
  }

  /**
   * Always adds straight to root, whatever pathOpen is. The state's transform is not applied here;
   * the given transform is handed to the text element instead.
   */
  public final void addText(String str,
                            e fontInfo,
                            m strokeStyle,
                            com.belvovio.signature.internal.c.a.i.internal.kI.b fillStyle,
                            com.belvovio.signature.internal.c.a.i.internal.kI.d backColor,
                            RectangleF rect,
                            k transform,
                            boolean isSelected)
  {
    // The mapping is applied before the element is built, so the element stores the replaced text.
    str = applyReplaceMapping(str);
    p textElement = new p(fontInfo, fillStyle, strokeStyle, f.a(rect.getLocation()), str,f.a(rect.getSize()), 0);
    textElement.a(isSelected);
    textElement.a(transform);
    // A background is built only for a non-null backColor that passes kI.d.d against kI.d.bL. It
    // is added first so it precedes the text in root.
    if (backColor != null && com.belvovio.signature.internal.c.a.i.internal.kI.d.d(backColor, com.belvovio.signature.internal.c.a.i.internal.kI.d.bL))
    {
      F background = buildTextElement(textElement, backColor);
      root.a((z) background);
    }
    root.a(textElement);
  }

  public final void drawTextInRectangle(String str, RectangleF rect, k transform, boolean isSelected)
  {
    // Uses the subclass's font, stroke style and text color, with kI.d.bK as the back color.
    addText(str, getFontInfo(), getStrokeStyle(), getTextColor(), com.belvovio.signature.internal.c.a.i.internal.kI.d.bK, rect, transform, isSelected);
  }

  public final void drawTextAt(String str, PointF point, k transform, boolean isSelected)
  {
    e fontInfo = getFontInfo();
    // The box takes its size from fontInfo.b(str), which is measured on the text before addText
    // applies the replacement mapping.
    addText(str, fontInfo, getStrokeStyle(), getTextColor(), com.belvovio.signature.internal.c.a.i.internal.kI.d.bK, new RectangleF(point, f.a(fontInfo.b(str))), transform, isSelected);
  }

  public final void drawTextAtDefault(String str, PointF point, k transform)
  {
    drawTextAt(str, point, transform, false);
  }

  /**
   * Does nothing without an open figure set or a fill brush. Otherwise the pending path is closed,
   * the brush and the state's index are set, and flushFigure appends the set to root.
   * currentFigures is then null, so beginPath must run again before any further flush.
   */
  public final void endFill()
  {
    final com.belvovio.signature.internal.c.a.i.internal.kI.b fillBrush = getFillColor();

    if (currentFigures == null || fillBrush == null) return;

    flushPath(true);
    currentFigures.a(fillBrush);
    currentFigures.b(state.getIndex());

    flushFigure();
  }

  public final void endStroke()
  {
    final m strokePen = getStrokeStyle();

    // Works like endFill, but the pending path stays open and only the pen is set, with no index.
    if (currentFigures == null || strokePen == null) return;
    flushPath(false);
    currentFigures.a(strokePen);
    flushFigure();
  }

  public final void endFillAndStroke()
  {
    final m strokePen = getStrokeStyle();
    final com.belvovio.signature.internal.c.a.i.internal.kI.b fillBrush = getFillColor();
    // Only currentFigures is checked, so null styles are passed on as they are. The path is
    // closed, and both styles and the index are set.
    if (currentFigures == null) return;

    flushPath(true);
    currentFigures.a(strokePen);
    currentFigures.a(fillBrush);
    currentFigures.b(state.getIndex());

    flushFigure();
  }

  public final void setCurrentPoint(PointF point)
  {
    // Stored in the shared state, not on any path.
    state.setCurrentPoint(point);
  }

  public final void resetPath()
  {
    // Drops pending geometry and figures without committing anything.
    pathOpen = false;
    currentFigures = null;
    currentPath = null;
  }

  public final void beginPath()
  {
    // Any earlier currentFigures or currentPath is replaced without being committed.
    pathOpen = true;
    currentFigures = new F();
    currentPath = null;
  }

  public final void stopPath()
  {
    // Moves the pending path, still open, into currentFigures but leaves the set itself pending,
    // so an end call is still needed to append it to root.
    flushPath(false);
    pathOpen = false;
  }

  public final void finishFigure()
  {
    // Closes the pending path and moves it into currentFigures; path mode stays on.
    flushPath(true);
  }

  public final void appendElements(com.belvovio.signature.internal.c.a.i.internal.kT.j container)
  {
    // Adds the given container under root as it is, with no transform applied.
    root.a(container);
  }

  public final com.belvovio.signature.internal.c.a.i.internal.kT.j getCleanedRoot()
  {
    // Before workingRoot is returned, its direct children that are kT.m instances with d() of 0
    // are removed.
    ensureRoot();
    int count = workingRoot.d();

    com.belvovio.signature.internal.c.a.i.internal.kT.m temp;
    for (int i = 0; i < count; i++)
    {
      z element = workingRoot.a(i);
      if ((temp = com.belvovio.signature.internal.c.a.i.internal.qE.d.a(element, com.belvovio.signature.internal.c.a.i.internal.kT.m.class)) != null)
        if (temp.d() == 0)
        {
          workingRoot.b(element);

          //reset counters
          count--;
          // After a removal the next child moves down to index i, so i is stepped back to check
          // it. Example: with children [empty, B] and count 2, i=0 removes the empty one, count
          // becomes 1, i becomes -1, and the loop then checks B at index 0.
          i--;
        }
    }

    return workingRoot;
  }

  protected final void commitElement(F s)
  {
    // Every commit helper ends here: the state's result transform is set on the element, which is
    // then appended to root.
    s.b(state.getResultTransform());
    root.a((z) s);
  }

  private void commitOutline(F s)
  {
    // Sets the stroke style only; used for the unfilled curve paths.
    s.a(getStrokeStyle());
    commitElement(s);
  }

  private void commitFill(F s)
  {
    // Sets the stroke style and fill color, without the state's index.
    s.a(getStrokeStyle());
    s.a(getFillColor());
    commitElement(s);
  }

  private void commitFillStroke(F s)
  {
    // Sets the stroke style, fill color and the state's index.
    s.a(getStrokeStyle());
    s.a(getFillColor());
    s.b(state.getIndex());
    commitElement(s);
  }

  protected final void commitPath(G path)
  {
    // Wraps a single path in a new element that carries the stroke style; subclasses use this too.
    F s = new F();
    s.a(getStrokeStyle());
    s.a(path);
    commitElement(s);
  }

  private void commitStrokePath(G path)
  {
    F s = new F();
    // Despite the name, only the fill color is set on the element.
    s.a(getFillColor());
    s.a(path);
    commitElement(s);
  }

  private void commitStrokeFill(G path)
  {
    F s = new F();
    // Sets the fill style and fill color, with no stroke style.
    s.a(getFillStyle());
    s.a(getFillColor());
    s.a(path);
    commitElement(s);
  }

  private void commitFillPath(G path)
  {
    // Sets the stroke style, fill color and state index around a single path; used for closed
    // polygons.
    F s = new F();
    s.a(getStrokeStyle());
    s.a(getFillColor());
    s.b(state.getIndex());
    s.a(path);
    commitElement(s);
  }

  public final void drawImage(RectangleF imageRect, RasterImage image, int markerId)
  {
    Stream stream = i.a(image);
    // The stream is rewound to position 0 so drawStream reads it from the start.
    stream.setPosition(0);

    drawStream(imageRect, stream, markerId);
  }

  public void drawStream(RectangleF imageRect, Stream embeddedStream, int markerId)
  {
    // The raster goes into its own kT.j that carries the state's result transform, so the
    // transform is not set on the raster itself.
    x raster = new x(f.a(imageRect.getLocation()), f.a(imageRect.getSize()), embeddedStream);
    raster.b(markerId);

    com.belvovio.signature.internal.c.a.i.internal.kT.j drawingContainer = new com.belvovio.signature.internal.c.a.i.internal.kT.j();
    drawingContainer.b(state.getResultTransform());
    drawingContainer.a(raster);

    root.a(drawingContainer);
  }

  public final void drawStreamDefault(RectangleF imageRect, Stream embeddedStream)
  {
    // Uses a fixed marker id.
    drawStream(imageRect, embeddedStream, 13369376);
  }

  /**
   * These getters are called at commit or end time, so the styles in effect at that moment are the
   * ones used.
   */
  public abstract m getStrokeStyle();
  public abstract m getFillStyle();
  public abstract com.belvovio.signature.internal.c.a.i.internal.kI.b getFillColor();
  public abstract e getFontInfo();
  public abstract com.belvovio.signature.internal.c.a.i.internal.kI.b getTextColor();

  protected final void ensurePath()
  {
    // Creates the path only on first use, so each flush leaves the next call to start a fresh one.
    if (currentPath == null)
    {
      currentPath = new G();
    }
  }

  protected final void flushPath(boolean closeFigure)
  {
    // Returns at once when nothing is pending. The transform is applied to the path only when its
    // a() reports false, and the path then goes into currentFigures, which must be non-null here.
    if (currentPath == null) return;
    currentPath.a(closeFigure);

    final k transform = state.getResultTransform();
    if (!transform.a()) currentPath.a(transform);

    currentFigures.a(currentPath);

    currentPath = null;
  }

  private void flushPathWithFill(boolean closeFigure)
  {
    // Works like flushPath, but the path is wrapped in its own element carrying the state's index
    // before it goes into currentFigures, so each entry keeps its own index.
    if (currentPath == null) return;
    currentPath.a(closeFigure);

    if (!state.getResultTransform().a()) currentPath.a(state.getResultTransform());
    F s = new F();
    s.b(state.getIndex());
    s.a(currentPath);
    currentFigures.a((z) s);

    currentPath = null;
  }

  protected void flushFigure()
  {
    // currentFigures must be non-null. Its a() and f() values, when set, are passed with the
    // result transform to f.a before the set is appended to root and cleared.
    if (currentFigures.a() != null)
      f.a(currentFigures.a(), state.getResultTransform());

    if (currentFigures.f() != null)
      f.a(currentFigures.f(), state.getResultTransform());

    root.a((z) currentFigures);
    currentFigures = null;
  }

  protected final void finishPath()
  {
    // Does the same as stopPath but without ending path mode.
    flushPath(false);
  }

  protected final void prepareForEdit()
  {
    // Order matters: ensureRoot may add the state's fill path to the current root before
    // replaceRootWithCopy swaps root for a new container.
    ensureRoot();
    replaceRootWithCopy();
  }

  protected final void ensureRoot()
  {
    // A root whose b() holds elements is left as it is. Otherwise the state's fill path is added
    // if the state holds either a font or a fill path, and getFillPath builds it from the font
    // when needed.
    if (root.b() != null && root.b().d() != 0) return;
    if (!state.hasNoFont() || !state.hasNoFillPath()) root.a(state.getFillPath());
  }

  // replace root and keep its content at containers tree
  private void replaceRootWithCopy()
  {
    com.belvovio.signature.internal.c.a.i.internal.kT.j copy = new com.belvovio.signature.internal.c.a.i.internal.kT.j();
    copy.b(root.m());
    // root must have a kT.m parent. The assert only runs when assertions are enabled; otherwise a
    // null parent fails at parent.a.
    com.belvovio.signature.internal.c.a.i.internal.kT.m parent = (com.belvovio.signature.internal.c.a.i.internal.kT.m) root.C();
    assert parent != null : "Parent must be not null.";
    parent.a(copy);
    root = copy;
  }

  @Override
  protected void releaseManagedResources()
  {
    // if workingRoot has no parent then it is not a part of larger tree
    // dispose it directly with all children
    if (workingRoot != null && workingRoot.C() == null)
    {
      // root can be disconnected from workingRoot, therefore disposing of it directly
      if (root != null) root.dispose();
      workingRoot.dispose();
    }
    // Both fields are nulled whether or not they were disposed here, so any drawing call
    // afterwards fails on root.
    root = null;
    workingRoot = null;
    super.releaseManagedResources();
  }
}
