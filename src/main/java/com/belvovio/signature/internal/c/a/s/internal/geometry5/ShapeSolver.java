/*
 * Base for tracers that turn a Brush2 cap outline into points on the traced path. buildContext
 * flattens a deep copy of the subclass's source path and records its figures with PathRecorder. It
 * measures the outline's lowest crossing of the y axis to set the context's offset and length, and
 * sets lengthLimit from the miter-limit scale. The BaseTracer hooks route setCurrentPoint to
 * setPosition, lineTo to process and finish to apply, while quadTo and cubicTo reach empty final
 * hooks. apply then prepends a move to the start point, shifted along the first segment by the
 * stroke offset.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry5;

import com.belvovio.signature.internal.c.a.s.internal.bounds.Bounds2;
import com.belvovio.signature.internal.geometry.contour.ContourFactory;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Brush2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GeometryUtil;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Line2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.LineSegment2;
import com.belvovio.signature.internal.c.a.s.internal.path2.PathItem;
import com.belvovio.signature.internal.drawing.shapes.LineStyle;
import com.belvovio.signature.internal.drawing.shapes.PathWalker;

import java.util.Iterator;
import java.util.List;

abstract class ShapeSolver<TCtx extends TraceContext> extends BaseTracer {
  protected final Brush2 stroke;

  protected ShapeSolver(LineStyle style, Brush2 stroke) {
    super(style);
    this.stroke = stroke;
  }

  /**
   * Unlike getScale, the miter limit is used here without replacing non-positive values.
   */
  protected float computeWidth() {
    return context.getWidth() * stroke.getMiterLimit();
  }

  protected abstract GraphicsPath2 getSourcePath();

  protected abstract TCtx createContext();

  protected TCtx buildContext() {
    final TCtx ctx = createContext();
    // The path is deep-cloned so that flatten, which changes it in place, leaves the subclass's
    // source path untouched.
    ctx.transform = (GraphicsPath2) getSourcePath().deepClone();
    ctx.transform.flatten();
    extractPathData(ctx);
    float minExtent = findClosestApproach(ctx);
    // If the lowest crossing is at y = -4, minExtent is 4 and offset is -4.
    ctx.offset = -minExtent;
    float scale = getScale();
    // This uses the scale before any doubling; with minExtent 4, a factor of 1 and scale 2, length
    // is 8.
    ctx.length = minExtent * geometry.hasSharpCorners() * scale;
    // The doubling happens after length is computed, so it affects only lengthLimit.
    if (computeWidth() >= context.getWidthThreshold()) {
      scale = 2.0f * scale;
    }
    ctx.lengthLimit = scale;
    return ctx;
  }

  protected float getScale() {
    float scale = stroke.getMiterLimit();
    // A zero or negative miter limit would collapse lengths to zero or flip them, so it falls back
    // to 1.
    if (scale <= 0.0f) {
      scale = 1.0f;
    }
    return scale;
  }

  private float computeOffset() {
    float scale = getScale();
    return stroke.getWidth35() * geometry.hasSharpCorners() * scale;
  }

  protected void setPosition(TCtx ctx, float x, float y) {
    ctx.pointX = x;
    ctx.pointY = y;
    // A zero length turns the check off, and once finished is set it stays set; with centre (0, 0)
    // and length 5, the point (3, 4) is exactly 5 away and does not finish.
    if (!ctx.finished && ctx.length != 0.0f) {
      float dist = GeometryUtil.distance(ctx.centerX, ctx.centerY, x, y);
      if (dist > ctx.length) {
        ctx.finished = true;
      }
    }
  }

  protected boolean canApply(TCtx ctx) {
    return true;
  }

  protected void apply(TCtx ctx) {
    computeStartPoint(ctx);
    PointF2 centerPt = new PointF2(ctx.centerX, ctx.centerY);
    PointF2 startPt = centerPt;
    float offset = computeOffset();
    // With a zero offset or when canApply refuses, the move stays at the centre.
    if (offset != 0.0f && canApply(ctx)) {
      // A null lastPoint means computeIntersectionAngle recorded no hit, so the start is advanced
      // along the first segment, which may be removed through the iterator.
      if (ctx.lastPoint == null) {
        Iterator<PathItem> it = ctx.segments.iterator();
        if (it.hasNext()) {
          PathItem item = it.next();
          PointF2 endPt = item.getEndPoint();
          startPt = advancePoint(offset, centerPt, endPt, it);
        }
      } else {
        startPt = advancePoint(offset, centerPt, ctx.lastPoint, null);
      }
    }
    // The move is put first so that the traced segments begin from the computed start point.
    ctx.segments.addFirst(PathItem.createMove(startPt.getX(), startPt.getY()));
  }

  private void computeStartPoint(TCtx ctx) {
    Iterator<PathItem> it = ctx.segments.iterator();
    if (it.hasNext()) {
      PathItem firstItem = it.next();
      PointF2 targetPt = firstItem.getEndPoint();
      // startPoint is left unset when there are no segments.
      float[] projected = projector.projectPoint(ctx.centerX, ctx.centerY, targetPt.getX(), targetPt.getY());
      ctx.startPoint = new PointF2(projected[0], projected[1]);
    }
  }

  private void extractPathData(TraceContext ctx) {
    PathRecorder recorder = new PathRecorder();
    PathWalker.walkSource(ctx.transform, recorder);
    ctx.transformStack = recorder.getPaths();
    ctx.pathPoints = recorder.getSegmentLists();
    ctx.pointFlags = recorder.getClosedFlags();
  }

  // Lowest crossing of the outline with the y axis, including the gaps between figures.
  private float findClosestApproach(TraceContext ctx) {
    // The axis is the line x = 0 through (0, 0) and (0, 1).
    Line2 axis = new Line2(new PointF2(0.0f, 0.0f), new PointF2(0.0f, 1.0f));
    // Starting at 0 means only crossings below y = 0 count; if there are none, the result is 0.
    float closest = 0.0f;
    for (int idx = 0; idx < ctx.pathPoints.size(); idx++) {
      List<LineSegment2> segs = ctx.pathPoints.get(idx);
      for (LineSegment2 seg : segs) {
        Line2 segLine = new Line2(seg.getStart(), seg.getEnd());
        PointF2 hit = axis.intersect(segLine);
        if (hit != null && GeometryUtil.isFinite(hit) && hit.getY() < closest
            && seg.containsPoint(hit, 0.01f)) {
          closest = hit.getY();
          // pending records whether the figure holding the lowest crossing was closed.
          ctx.pending = ctx.pointFlags.get(idx).booleanValue();
        }
      }
      // The gap from the previous figure's last segment end to this figure's first segment start
      // is also tested, and a hit there counts as open.
      if (idx > 0) {
        List<LineSegment2> prevSegs = ctx.pathPoints.get(idx - 1);
        if (!prevSegs.isEmpty() && !segs.isEmpty()) {
          LineSegment2 prevSeg = prevSegs.get(prevSegs.size() - 1);
          LineSegment2 currSeg = segs.get(0);
          LineSegment2 bridge = new LineSegment2(prevSeg.getEnd(), currSeg.getStart());
          Line2 bridgeLine = new Line2(bridge.getStart(), bridge.getEnd());
          PointF2 hit = axis.intersect(bridgeLine);
          if (hit != null && GeometryUtil.isFinite(hit) && hit.getY() < closest
              && bridge.containsPoint(hit, 0.01f)) {
            closest = hit.getY();
            ctx.pending = false;
          }
        }
      }
    }
    // Crossings at y = -3 and y = -7 give 7.
    return Math.abs(closest);
  }

  protected PointF2 computeOffsetPoint(TraceContext ctx, float cx, float cy, PointF2 pt) {
    float ox = ctx.centerX;
    float oy = ctx.centerY;
    float[] projected = projector.projectPoint(ox, oy, cx, cy);
    Bounds2 bounds = ContourFactory.createDefaultContour(context).boundsAt(projected[0], projected[1]);
    // The contour bounds at the projected point, scaled by lengthLimit, serve as the cosine and
    // sine terms that rotate and scale pt about the centre.
    float dispX = -bounds.left * ctx.lengthLimit;
    float dispY = -bounds.top * ctx.lengthLimit;
    float resultX = rotateX(ox, dispX, dispY, pt.getX(), pt.getY());
    float resultY = rotateY(oy, dispX, dispY, pt.getX(), pt.getY());
    return new PointF2(resultX, resultY);
  }

  /**
   * Standard rotation plus translation, with the cosine and sine already multiplied by the radius.
   */
  private float rotateX(float ox, float rcosa, float rsina, float x, float y) {
    return ox + x * rcosa - y * rsina;
  }

  private float rotateY(float oy, float rcosa, float rsina, float x, float y) {
    return oy + x * rsina + y * rcosa;
  }

  // Intersects the edge with the circle of radius length around the centre.
  protected float computeIntersectionAngle(TraceContext ctx, float x1, float y1, float x2, float y2) {
    Line2 edgeLine = new Line2(new PointF2(x1, y1), new PointF2(x2, y2));
    LineSegment2 edgeSeg = new LineSegment2(x1, y1, x2, y2);
    double ox = ctx.centerX;
    double oy = ctx.centerY;
    double r = ctx.length;
    // For a vertical edge x is fixed at x2, and solving (y - oy)² + (x2 - ox)² = r² for y gives
    // these coefficients.
    if (edgeLine.isVertical()) {
      double vx = x2;
      double a = 1.0;
      double b = -2.0 * oy;
      double c = oy * oy + vx * vx - 2.0 * vx * ox + ox * ox - r * r;
      double[] roots = GeometryUtil.solveQuadratic(a, b, c);
      // No real root means the edge line misses the circle; the angle is 0 and lastPoint is left
      // unchanged.
      if (roots == null) {
        return 0.0f;
      }
      // The first root is tried first, and the second only if the first lies outside the segment
      // by more than 0.01.
      double iy = roots[0];
      if (edgeSeg.containsPoint(new PointF2((float) vx, (float) iy), 0.01f)) {
        ctx.lastPoint = new PointF2((float) vx, (float) iy);
        return GeometryUtil.angleBetween((float) (x2 - ox), (float) (y2 - oy),
            (float) (vx - ox), (float) (iy - oy));
      } else if (roots.length < 2) {
        return 0.0f;
      } else {
        iy = roots[1];
        if (edgeSeg.containsPoint(new PointF2((float) vx, (float) iy), 0.01f)) {
          ctx.lastPoint = new PointF2((float) vx, (float) iy);
          return GeometryUtil.angleBetween((float) (x2 - ox), (float) (y2 - oy),
              (float) (vx - ox), (float) (iy - oy));
        }
        return 0.0f;
      }
    } else {
      // Substituting y - oy = slope·x + yOff from ax + by + c = 0 into (x - ox)² + (y - oy)² = r²
      // gives (1 + slope²)x² + (2·slope·yOff - 2·ox)x + ox² + yOff² - r² = 0.
      double slope = -edgeLine.a / edgeLine.b;
      double yOff = -edgeLine.c / edgeLine.b - oy;
      double a = 1.0 + slope * slope;
      double b = 2.0 * slope * yOff - 2.0 * ox;
      double c = ox * ox + yOff * yOff - r * r;
      double[] xRoots = GeometryUtil.solveQuadratic(a, b, c);
      if (xRoots == null) {
        return 0.0f;
      }
      double ix = xRoots[0];
      double iy = edgeLine.yAt((float) ix);
      if (edgeSeg.containsPoint(new PointF2((float) ix, (float) iy), 0.01f)) {
        ctx.lastPoint = new PointF2((float) ix, (float) iy);
        // The result is the angle from the centre-to-(x2, y2) vector to the centre-to-hit vector,
        // and the hit is kept in lastPoint for apply.
        return GeometryUtil.angleBetween((float) (x2 - ox), (float) (y2 - oy),
            (float) (ix - ox), (float) (iy - oy));
      } else if (xRoots.length < 2) {
        return 0.0f;
      } else {
        ix = xRoots[1];
        iy = edgeLine.yAt((float) ix);
        if (edgeSeg.containsPoint(new PointF2((float) ix, (float) iy), 0.01f)) {
          ctx.lastPoint = new PointF2((float) ix, (float) iy);
          return GeometryUtil.angleBetween((float) (x2 - ox), (float) (y2 - oy),
              (float) (ix - ox), (float) (iy - oy));
        }
        return 0.0f;
      }
    }
  }

  private PointF2 advancePoint(float offset, PointF2 start, PointF2 end, Iterator<PathItem> it) {
    Line2 segLine = new Line2(start, end);
    PointF2 advanced = GeometryUtil.projectAlong(segLine, start, end, offset);
    // When the offset reaches past the segment, for example offset 5 on a segment of length 3, the
    // consumed item is removed, but only when an iterator was passed.
    if (offset > 0.0f && offset >= GeometryUtil.distanceBetween(start, end) && it != null) {
      it.remove();
    }
    return advanced;
  }

  protected abstract void process(TCtx ctx);

  protected final void onStart(TCtx ctx) {
  }

  protected final void onFinish(TCtx ctx) {
  }

  @Override protected void setCurrentPoint(SolverState s, float x, float y) {
    // The state always comes from createState, which returns buildContext's TCtx, so this
    // unchecked cast holds.
    setPosition((TCtx) s, x, y);
  }

  @Override protected void finish(SolverState s) {
    apply((TCtx) s);
  }

  @Override protected void quadTo(SolverState s) {
    onFinish((TCtx) s);
  }

  @Override protected void cubicTo(SolverState s) {
    onStart((TCtx) s);
  }

  @Override protected void lineTo(SolverState s) {
    process((TCtx) s);
  }

  @Override protected SolverState createState() {
    return buildContext();
  }
}
