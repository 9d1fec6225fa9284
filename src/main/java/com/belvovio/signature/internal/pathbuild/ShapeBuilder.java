/*
 * Static factories that turn points, rectangles and angles into GlyphPath objects, each holding
 * one or more GraphicsPath2 figures. Most methods create a GlyphPath, add an empty GraphicsPath2
 * to it first, and then append arcs and polylines to that path in drawing order.
 * computeBezierCurve turns a point list into cubic Bezier control points through
 * computeBezierSegment. createPathFromTypes walks a points array alongside a parallel flags array.
 * It groups runs of the same segment kind and flushes each run through appendSubpath into a
 * GraphicsPath2 for each figure, which startSubpath creates and registers.
 */
package com.belvovio.signature.internal.pathbuild;

import com.belvovio.signature.internal.compat.runtime.shared.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.drawing2.GraphicsConverter;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.AngleCalculator;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.EllipticArc;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GlyphPath;
import com.belvovio.signature.internal.compat.runtime.shared.internal.geometry6.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.Polyline;
import com.belvovio.signature.internal.compat.runtime.shared.internal.pathmodel.SourcePath;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compat.runtime.shared.ms.System.SystemArray;

public class ShapeBuilder {
   /**
    * Builds one figure from the whole array via GraphicsPath2.createFromSegments, passing closed
    * through unchanged.
    */
   public static GlyphPath createFromPoints(PointF2[] points, boolean closed) {
      GlyphPath glyph = new GlyphPath();
      glyph.addPath(GraphicsPath2.createFromSegments(points, closed));
      return glyph;
   }

   /**
    * Adds one figure for each inner array, in order; an empty outer array gives a GlyphPath with
    * no figures.
    */
   public static GlyphPath createFromPointSets(PointF2[][] pointSet, boolean closed) {
      GlyphPath glyph = new GlyphPath();
      PointF2[][] sets = pointSet;
      int count = pointSet.length;

      for(int index = 0; index < count; ++index) {
         PointF2[] points = sets[index];
         glyph.addPath(GraphicsPath2.createFromSegments(points, closed));
      }

      return glyph;
   }

   /**
    * Converts the Point3 values with GraphicsConverter.toPoints and delegates to createPolyline,
    * which takes no closed flag.
    */
   public static GlyphPath createFromCurves(Point3[] points) {
      return createPolyline(GraphicsConverter.toPoints(points));
   }

   /**
    * Uses GraphicsPath2.createFromPoints rather than createFromSegments, so unlike
    * createFromPoints above there is no closed argument.
    */
   public static GlyphPath createPolyline(PointF2[] points) {
      GlyphPath glyph = new GlyphPath();
      glyph.addPath(GraphicsPath2.createFromPoints(points));
      return glyph;
   }

   /**
    * The figure holds only the arc that AngleCalculator.angleBetween derives from bounds, start
    * and end; no straight segments are added.
    */
   public static GlyphPath createLine(RectangleF2 bounds, PointF2 start, PointF2 end) {
      GlyphPath glyph = new GlyphPath();
      GraphicsPath2 path = new GraphicsPath2();
      glyph.addPath(path);
      path.addArc(new AngleCalculator().angleBetween(bounds.copy(), start.copy(), end.copy()));
      return glyph;
   }

   /**
    * Adds one EllipticArc over bounds that starts at startAngle and sweeps sweepAngle, with no
    * closing lines.
    */
   public static GlyphPath createOffsetShape(RectangleF2 bounds, float startAngle, float sweepAngle) {
      GlyphPath glyph = new GlyphPath();
      GraphicsPath2 path = new GraphicsPath2();
      glyph.addPath(path);
      path.addArc(new EllipticArc(bounds.copy(), startAngle, sweepAngle));
      return glyph;
   }

   /**
    * Adds one EllipticArc built from the rectangle alone, with no angle arguments.
    */
   public static GlyphPath createRectangle(RectangleF2 rect) {
      GlyphPath glyph = new GlyphPath();
      GraphicsPath2 path = new GraphicsPath2();
      glyph.addPath(path);
      path.addArc(new EllipticArc(rect.copy()));
      return glyph;
   }

   /**
    * Same wedge as createCurvedShape, but the arc comes from the bounds and two points via
    * angleBetween instead of explicit angles.
    */
   public static GlyphPath createCurvedLine(RectangleF2 bounds, PointF2 start, PointF2 end) {
      GlyphPath glyph = new GlyphPath();
      GraphicsPath2 path = new GraphicsPath2();
      glyph.addPath(path);
      EllipticArc arc = new AngleCalculator().angleBetween(bounds.copy(), start.copy(), end.copy(), 1);
      path.addArc(arc);
      // close the arc through its center back to the start point
      Polyline polyline = new Polyline();
      polyline.getPoints().addItem(arc.getCenter().copy());
      polyline.getPoints().addItem(arc.getStartPoint().copy());
      path.addPolyline(polyline);
      return glyph;
   }

   /**
    * Wedge built from explicit angles: the arc, then a two-point polyline from the arc center back
    * to the arc start point.
    */
   public static GlyphPath createCurvedShape(RectangleF2 bounds, float startAngle, float sweepAngle) {
      GlyphPath glyph = new GlyphPath();
      GraphicsPath2 path = new GraphicsPath2();
      glyph.addPath(path);
      EllipticArc arc = new EllipticArc(bounds.copy(), startAngle, sweepAngle);
      path.addArc(arc);
      Polyline polyline = new Polyline();
      polyline.getPoints().addItem(arc.getCenter().copy());
      polyline.getPoints().addItem(arc.getStartPoint().copy());
      path.addPolyline(polyline);
      return glyph;
   }

   /**
    * Like createCurvedLine but without the center point, so the closing polyline holds only the
    * arc's start point.
    */
   public static GlyphPath createSingleCurve(RectangleF2 bounds, PointF2 start, PointF2 end) {
      GlyphPath glyph = new GlyphPath();
      GraphicsPath2 path = new GraphicsPath2();
      glyph.addPath(path);
      EllipticArc arc = new AngleCalculator().angleBetween(bounds.copy(), start.copy(), end.copy(), 1);
      path.addArc(arc);
      // close the arc with a straight line back to the start point
      Polyline polyline = new Polyline();
      polyline.getPoints().addItem(arc.getStartPoint().copy());
      path.addPolyline(polyline);
      return glyph;
   }

   /**
    * Walks the outline as top edge, right side, bottom edge, left side, with a corner arc between
    * each pair. Example: rect (0,0,100,50) and radius (20,10) give a top edge from (10,0) to
    * (90,0), then a top-right arc in box (80,0,20,10) from (90,0) to (100,5).
    */
   public static GlyphPath createRoundedRectangle(RectangleF2 rect, SizeF2 radius) {
      GlyphPath glyph = new GlyphPath();
      GraphicsPath2 path = new GraphicsPath2();
      glyph.addPath(path);
      // Each corner arc fills a box of the full radius, so the straight sides stop half a radius
      // short of each corner.
      SizeF2 halfRadius = new SizeF2(radius.getWidth() / 2.0F, radius.getHeight() / 2.0F);
      Polyline line = new Polyline();
      line.getPoints().addItem(new PointF2(rect.getLeft() + halfRadius.getWidth(), rect.getTop()));
      line.getPoints().addItem(new PointF2(rect.getRight() - halfRadius.getWidth(), rect.getTop()));
      path.addPolyline(line);
      AngleCalculator calculator = new AngleCalculator();
      path.addArc(calculator.angleBetween(new RectangleF2(rect.getRight() - radius.getWidth(), rect.getTop(), radius.getWidth(), radius.getHeight()), new PointF2(rect.getRight() - halfRadius.getWidth(), rect.getTop()), new PointF2(rect.getRight(), rect.getTop() + halfRadius.getHeight())));
      // After the top edge, each side polyline holds just its far end point; its near end is where
      // the preceding arc ends, e.g. (100,5) down to (100,45).
      line = new Polyline();
      line.getPoints().addItem(new PointF2(rect.getRight(), rect.getBottom() - halfRadius.getHeight()));
      path.addPolyline(line);
      path.addArc(calculator.angleBetween(new RectangleF2(rect.getRight() - radius.getWidth(), rect.getBottom() - radius.getHeight(), radius.getWidth(), radius.getHeight()), new PointF2(rect.getRight(), rect.getBottom() - halfRadius.getHeight()), new PointF2(rect.getRight() - halfRadius.getWidth(), rect.getBottom())));
      line = new Polyline();
      line.getPoints().addItem(new PointF2(rect.getLeft() + halfRadius.getWidth(), rect.getBottom()));
      path.addPolyline(line);
      path.addArc(calculator.angleBetween(new RectangleF2(rect.getLeft(), rect.getBottom() - radius.getHeight(), radius.getWidth(), radius.getHeight()), new PointF2(rect.getLeft() + halfRadius.getWidth(), rect.getBottom()), new PointF2(rect.getLeft(), rect.getBottom() - halfRadius.getHeight())));
      line = new Polyline();
      line.getPoints().addItem(new PointF2(rect.getLeft(), rect.getTop() + halfRadius.getHeight()));
      path.addPolyline(line);
      // The last arc ends at (left + halfRadius, top), the point where the top edge began, so the
      // outline meets itself.
      path.addArc(calculator.angleBetween(new RectangleF2(rect.getLeft(), rect.getTop(), radius.getWidth(), radius.getHeight()), new PointF2(rect.getLeft(), rect.getTop() + halfRadius.getHeight()), new PointF2(rect.getLeft() + halfRadius.getWidth(), rect.getTop())));
      return glyph;
   }

   // Cubic Bezier segment from points[index] to points[index + 1], with control points taken from the neighbouring tangents.
   private static PointF2[] computeBezierSegment(PointF2[] points, int index, float tension) {
      PointF2[] bezierSegment = (PointF2[]) SystemArray.unwrap(SystemArray.createInstance(TypeHelper.typeOf(PointF2.class), 4));
      // At the first point there is no predecessor, so the index is clamped to 0 and the start
      // tangent uses the current point instead.
      int preIndex = index - 1;
      if (preIndex < 0) {
         preIndex = 0;
      }

      int endIndex = index + 1;
      // Past the end of the array, the index falls back to endIndex, so the end tangent becomes
      // next minus current.
      int nexIndex = index + 2;
      if (nexIndex > points.length - 1) {
         nexIndex = endIndex;
      }

      PointF2 currentPoint = points[index].copy();
      PointF2 nextPoint = points[endIndex].copy();
      // Each tangent is tension times the span between the two neighbours of its end point.
      PointF2 startTangent = new PointF2(tension * (points[endIndex].getX() - points[preIndex].getX()), tension * (points[endIndex].getY() - points[preIndex].getY()));
      PointF2 endTangent = new PointF2(tension * (points[nexIndex].getX() - points[index].getX()), tension * (points[nexIndex].getY() - points[index].getY()));
      // Control points sit a third of a tangent from their end points: first = current +
      // startTangent/3, second = next - endTangent/3. Example with tension 1 and points
      // (0,0),(3,0),(6,3) at index 0: tangents (3,0) and (6,3), controls (1,0) and (1,-1).
      PointF2 firstControl = new PointF2((startTangent.getX() + 3.0F * currentPoint.getX()) / 3.0F, (startTangent.getY() + 3.0F * currentPoint.getY()) / 3.0F);
      PointF2 secondControl = new PointF2((3.0F * nextPoint.getX() - endTangent.getX()) / 3.0F, (3.0F * nextPoint.getY() - endTangent.getY()) / 3.0F);
      // Results are written into the array's existing elements with copyTo, not by assigning new
      // references.
      currentPoint.copyTo(bezierSegment[0]);
      firstControl.copyTo(bezierSegment[1]);
      secondControl.copyTo(bezierSegment[2]);
      nextPoint.copyTo(bezierSegment[3]);
      return bezierSegment;
   }

   /**
    * Returns segmentCount*3+1 points, because neighbouring segments share an end point: segment i
    * fills slots 3i to 3i+3, and its last slot is the next segment's first. Example: four open
    * points give 3 segments and 10 points; closed, they give 4 segments and 13 points.
    */
   public static PointF2[] computeBezierCurve(PointF2[] points, boolean closed, float tension) {
      int segmentCount = points.length - 1;
      if (closed) {
         ++segmentCount;
      }

      PointF2[] path = (PointF2[]) SystemArray.unwrap(SystemArray.createInstance(TypeHelper.typeOf(PointF2.class), segmentCount * 3 + 1));
      PointF2[] source;
      if (closed) {
         // wrap around: last point in front, first two points appended at the end
         source = (PointF2[]) SystemArray.unwrap(SystemArray.createInstance(TypeHelper.typeOf(PointF2.class), points.length + 3));
         SystemArray.wrap(points).copyTo(SystemArray.wrap(source), 1);
         points[points.length - 1].copyTo(source[0]);
         // These copies read source[1] and source[2], so they must come after the array copy has
         // filled them.
         source[1].copyTo(source[points.length + 1]);
         source[2].copyTo(source[points.length + 2]);
      } else {
         source = points;
      }

      for(int i = 0; i < segmentCount; ++i) {
         int segmentIndex;
         if (closed) {
            // Closed sources start one slot later because slot 0 holds the wrapped last point.
            segmentIndex = i + 1;
         } else {
            segmentIndex = i;
         }

         PointF2[] bezierSegment = computeBezierSegment(source, segmentIndex, tension);
         bezierSegment[0].copyTo(path[i * 3]);
         bezierSegment[1].copyTo(path[i * 3 + 1]);
         bezierSegment[2].copyTo(path[i * 3 + 2]);
         bezierSegment[3].copyTo(path[i * 3 + 3]);
      }

      return path;
   }

   // Type flags: 0 starts a figure, low three bits give the segment kind, 0x20 keeps the figure open, 0x80 ends the figure.
   public static GlyphPath createPathFromTypes(PointF2[] points, int[] types, boolean closed) {
      GlyphPath glyph = new GlyphPath();
      // The first figure exists before any point is read, so points gathered before the first
      // flush go into it.
      GraphicsPath2 path = startSubpath(glyph, closed);
      // The collection stays null until a type-0 entry or a kind change creates it; appendSubpath
      // ignores null.
      List collection = null;
      int previousType = 0;

      for(int i = 0; i < points.length; ++i) {
         int lastPoint = i == points.length - 1 ? 1 : 0;
         int type = types[i];
         // A start marker flushes the figure gathered so far. It closes that figure as requested
         // unless the previous point carried 0x20, and opens a new figure unless this is the last
         // point.
         if (type == 0) {
            if (collection != null && collection.size() > 0) {
               boolean currentClosed = closed;
               if ((previousType & 32) == 32) {
                  currentClosed = false;
               }

               path.setClosed(currentClosed);
               appendSubpath(path, collection, previousType);
               if (lastPoint == 0) {
                  path = startSubpath(glyph, closed);
               }
            }

            collection = new List();
         }

         int previouseBaseType = previousType & 7;
         int baseType = type & 7;
         // A change of segment kind inside one figure flushes the finished run and seeds the next
         // one with the previous point, so line and Bezier runs join without a gap.
         boolean kindChanged = previousType != 0 && previouseBaseType != baseType;
         if (kindChanged && type != 0) {
            appendSubpath(path, collection, previousType);
            collection = new List();
            collection.addItem(points[i - 1].copy());
         }

         if (collection != null) {
            collection.addItem(points[i].copy());
         }

         // 0x80 flushes using this point's kind and starts a new figure; the flushed path keeps
         // the closed state startSubpath gave it.
         boolean newSubpath = (type & 128) == 128;
         if (newSubpath) {
            appendSubpath(path, collection, baseType);
            if (lastPoint == 0) {
               path = startSubpath(glyph, closed);
            }

            collection = new List();
         }

         previousType = type;
         // The last point flushes whatever run is still open. Example: types 0,1,1,0x81 collect
         // all four points and hand them to addLines at the 0x81 entry, with no second flush here.
         if (!newSubpath && lastPoint != 0) {
            appendSubpath(path, collection, previousType);
         }
      }

      return glyph;
   }

   /**
    * Each figure gets its own GraphicsPath2, added to the glyph at once and preset to the caller's
    * closed flag.
    */
   private static GraphicsPath2 startSubpath(GlyphPath glyph, boolean closed) {
      GraphicsPath2 path = new GraphicsPath2();
      glyph.addPath(path);
      path.setClosed(closed);
      return path;
   }

   public static GlyphPath createPathFromSource(SourcePath source, boolean closed) {
      // The flag array must line up index for index with source.getPoints(), since
      // createPathFromTypes reads types[i] for each points[i].
      int[] types = GraphicsConverter.toUnsignedIntArray(source);
      return createPathFromTypes(source.getPoints(), types, closed);
   }

   // Kind 3 is a Bezier run, kind 1 a line run.
   private static void appendSubpath(GraphicsPath2 path, List<PointF2> points, int type) {
      // Only the two low bits are tested: 3 selects addBeziers, 1 selects addLines, and 0 or 2
      // adds nothing. The Bezier test comes first because 3 also has bit 0 set.
      if (points != null) {
         if ((type & 3) == 3) {
            path.addBeziers(points.toArray(new PointF2[0]));
         } else if ((type & 1) == 1) {
            path.addLines(points.toArray(new PointF2[0]));
         }

      }
   }
}
