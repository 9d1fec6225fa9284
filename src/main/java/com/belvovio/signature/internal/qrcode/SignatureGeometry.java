/*
 * Works out the geometry of marks found in a byte image, where each Frame carries an OrientedBox
 * holding two axes, a size along each and a center. selectSide reorients a box so that its start
 * axis lies closest to a given direction, and most other methods build on it to measure sizes
 * along the line joining two marks, to check that three marks form a near right-angled, evenly
 * spaced triangle, or to place corner quadrilaterals at a multiple of the box size. findBlobs and
 * findMatchingSegments flood-fill two masks and pair an outer blob with an inner blob of fitting
 * size. traceStrokeQuad, refinePoint and the private stepping helpers walk along the axes,
 * re-centering at edges found on thresholded line samples, and buildSamplePaths turns several
 * sampled lines into run lists whose lengths are in pixels.
 */
package com.belvovio.signature.internal.qrcode;

import com.belvovio.signature.internal.bitmap.ByteBitmap;
import com.belvovio.signature.internal.components.imaging.barcode.internal.bitmap.ByteImage;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.components.imaging.barcode.internal.common.Chainable;
import com.belvovio.signature.internal.c.a.b.internal.contour.Frame;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.components.imaging.barcode.internal.drawing.PointF;
import com.belvovio.signature.internal.binarization.ExtremePoints;
import com.belvovio.signature.internal.binarization.FloodFill;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.LineGeometry;
import com.belvovio.signature.internal.binarization.LineRasterizer;
import com.belvovio.signature.internal.binarization.LineUtil;
import com.belvovio.signature.internal.binarization.PointPair;
import com.belvovio.signature.internal.components.imaging.barcode.internal.processing.QuadRegion;
import com.belvovio.signature.internal.components.imaging.barcode.internal.processing.Quadrilateral;
import com.belvovio.signature.internal.binarization.Thresholder;
import com.belvovio.signature.internal.binarization.Thresholds;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.components.imaging.barcode.internal.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class SignatureGeometry {

   /**
    * Picks whichever of the box's two axes makes the smaller angle with topAxis. If startLine is
    * closer, the box is copied as is; otherwise it is transposed, so that in the result startLine
    * is the closer axis and width is measured along it. On a tie the transposed box is returned.
    */
   public static SignatureGeometry.OrientedBox selectSide(Frame pattern, LineGeometry topAxis) {
      new SignatureGeometry.OrientedBox();
      LineGeometry startAxis = pattern.params.startLine;
      float firstDiff = (float)GeometryUtils.normalizedAngleDiff(topAxis.getAngle(), startAxis.getAngle());
      LineGeometry endAxis = pattern.params.endLine;
      float angleDiff = (float)GeometryUtils.normalizedAngleDiff(topAxis.getAngle(), endAxis.getAngle());
      return firstDiff < angleDiff
         ? new SignatureGeometry.OrientedBox(pattern.params)
         : pattern.params.transpose();
   }

   /**
    * Copies both points, so the axis line holds no reference to the caller's points.
    */
   public static SignatureGeometry.OrientedBox selectSideByPoints(Frame pattern, PointF p1, PointF p2) {
      LineGeometry topAxis = new LineGeometry(p1.copy(), p2.copy());
      return selectSide(pattern, topAxis);
   }

   /**
    * Uses the box's own center; rectangleCornersAt allows the rectangle to be centered elsewhere.
    */
   public static Quadrilateral rectangleCorners(SignatureGeometry.OrientedBox box, double scale) {
      SignatureGeometry.OrientedBox sourceBox = box;
      PointF c = box.center.copy();
      double factor = scale;
      return rectangleCornersAt(sourceBox, c, factor);
   }

   /**
    * Moves from c by half the scaled width along startLine and by half the scaled height along
    * endLine. Lines through those offset points, each parallel to the other axis, are intersected
    * pairwise to give the four corners. For example, width 4 and scale 9 put the two edge points
    * 18 units either side of c. The intersections are read with getValue() without a check, so the
    * two axes must not be parallel.
    */
   public static Quadrilateral rectangleCornersAt(SignatureGeometry.OrientedBox box, PointF c, double scale) {
      LineGeometry axisA = box.startLine;
      LineGeometry axisB = box.endLine;
      float w = (float)box.width;
      float h = (float)box.height;
      PointPair edges = GeometryUtils.offsetEndpoints(w * scale / 2.0, axisA, c.copy());
      PointPair sides = GeometryUtils.offsetEndpoints(h * scale / 2.0, axisB, c.copy());
      LineGeometry firstEdge = GeometryUtils.lineThroughPointAtAngleAlt(axisB.getAngle(), edges.first.copy());
      LineGeometry firstSide = GeometryUtils.lineThroughPointAtAngleAlt(axisA.getAngle(), sides.first.copy());
      PointF p1 = GeometryUtils.intersectAxes(firstEdge, firstSide).getValue().copy();
      LineGeometry secondEdge = GeometryUtils.lineThroughPointAtAngleAlt(axisB.getAngle(), edges.second.copy());
      PointF p2 = GeometryUtils.intersectAxes(secondEdge, firstSide).getValue().copy();
      LineGeometry secondSide = GeometryUtils.lineThroughPointAtAngleAlt(axisA.getAngle(), sides.second.copy());
      PointF p3 = GeometryUtils.intersectAxes(secondEdge, secondSide).getValue().copy();
      // Rebuilds the line through edges.first, which is the same line as firstEdge, and meets it
      // with secondSide to close the rectangle.
      PointF p4 = GeometryUtils.intersectAxes(GeometryUtils.lineThroughPointAtAngleAlt(axisB.getAngle(), edges.first.copy()), secondSide).getValue().copy();
      // keep the corners in a consistent winding order
      return GeometryUtils.isLeftTurnFloat(p1.copy(), p2.copy(), p3.copy()) ? new Quadrilateral(p1.copy(), p2.copy(), p3.copy(), p4.copy()) : new Quadrilateral(p1.copy(), p4.copy(), p3.copy(), p2.copy());
   }

   /**
    * Returns a rectangle nine times the pattern's width and height, centered on the pattern;
    * traceStrokeQuad uses it as the region for its threshold.
    */
   public static Quadrilateral defaultCorners(Frame pattern) {
      SignatureGeometry.OrientedBox box = pattern.params;
      PointF center = pattern.params.center.copy();
      return rectangleCornersAt(box, center, 9.0);
   }

   public static Quadrilateral scaledCorners(Frame pattern, double scale) {
      SignatureGeometry.OrientedBox param = pattern.params;
      PointF center = pattern.params.center.copy();
      return rectangleCornersAt(param, center, scale);
   }

   /**
    * Finds the corner nearest targetPoint, with ties keeping the lower index, and rotates the
    * corners left by that index so the nearest one comes first while the cyclic order is kept. For
    * example, a nearest index of 2 gives the order third, fourth, first, second. With no corners
    * closestIndex stays -1, the rotation loop does not run and the order is left unchanged.
    */
   public static SignatureGeometry.Quad alignQuadToPoint(PointF targetPoint, Quadrilateral quadrilateral) {
      SignatureGeometry.Quad result = new SignatureGeometry.Quad();
      // Starts far above any realistic pixel distance, so the first corner checked always becomes
      // the current nearest.
      double closestDistance = 2.147483647E9;
      int closestIndex = -1;

      for (int index = 0; index < quadrilateral.getCount(); index++) {
         PointF corner = quadrilateral.getCorner(index);
         double distance = GeometryUtils.distanceFloat(targetPoint.copy(), corner.copy());
         if (distance < closestDistance) {
            closestDistance = distance;
            closestIndex = index;
         }
      }

      // rotate so that the corner closest to the target comes first
      Quadrilateral rotation = rotateQuad(quadrilateral, closestIndex, true);
      // Fields are filled by name; Quad declares fourthCorner before thirdCorner, but that has no
      // effect here.
      rotation.first.copyTo(result.firstCorner);
      rotation.second.copyTo(result.secondCorner);
      rotation.third.copyTo(result.thirdCorner);
      rotation.fourth.copyTo(result.fourthCorner);
      return result;
   }

   /**
    * Each neighbor first gives a scale through computeRatio, and the two scales are averaged. Each
    * spacing is then the center distance plus one, divided by that average scale minus 7, as
    * computeScale does.
    */
   public static SignatureGeometry.SpacingTriple computeSpacing(Frame pattern, Frame leftNeighbor, Frame rightNeighbor) {
      SignatureGeometry.SpacingTriple result = new SignatureGeometry.SpacingTriple();
      SignatureGeometry.ScaledValue leftRatio = computeRatio(pattern, leftNeighbor);
      SignatureGeometry.ScaledValue rightRatio = computeRatio(pattern, rightNeighbor);
      // For example, a left scale of 20 and a right scale of 22 give 21, and both spacings use 21.
      float avgScale = (leftRatio.scale + rightRatio.scale) / 2.0F;
      SignatureGeometry.ScaledValue leftSpacing = computeScale(avgScale, pattern.params.center.copy(), leftNeighbor.params.center.copy());
      SignatureGeometry.ScaledValue rightSpacing = computeScale(avgScale, pattern.params.center.copy(), rightNeighbor.params.center.copy());
      result.scale = avgScale;
      result.leftSpacing = leftSpacing.size;
      result.rightSpacing = rightSpacing.size;
      return result;
   }

   /**
    * Both boxes are oriented along the line joining the two centers, so side is the mean of their
    * widths in that direction. Scale is the center distance in units of that side plus 7. For
    * example, a distance of 70 and widths of 5 and 5 give side 5, scale 14 + 7 = 21 and size 5.
    */
   public static SignatureGeometry.ScaledValue computeRatio(Frame pattern, Frame neighbor) {
      SignatureGeometry.ScaledValue result = new SignatureGeometry.ScaledValue();
      double distance = GeometryUtils.distanceFloat(pattern.params.center.copy(), neighbor.params.center.copy());
      SignatureGeometry.OrientedBox p1 = selectSideByPoints(pattern, pattern.params.center.copy(), neighbor.params.center.copy());
      SignatureGeometry.OrientedBox p2 = selectSideByPoints(neighbor, pattern.params.center.copy(), neighbor.params.center.copy());
      double side = (p1.width + p2.width) / 2.0;
      result.scale = (float)(distance / side) + 7.0F;
      result.size = (float)side;
      return result;
   }

   /**
    * Divides the center distance plus one by scale minus 7. For example, a distance of 69 and
    * scale 21 give 70 / 14 = 5. A scale of exactly 7 divides by zero in floating point and yields
    * an infinite size rather than an exception.
    */
   public static SignatureGeometry.ScaledValue computeScale(float scale, PointF first, PointF second) {
      SignatureGeometry.ScaledValue result = new SignatureGeometry.ScaledValue();
      result.scale = scale;
      result.size = (float)((GeometryUtils.distanceFloat(first.copy(), second.copy()) + 1.0) / (scale - 7.0));
      return result;
   }

   /**
    * Applies three tests, and all must pass. The angle computed from the three centers must lie
    * within about 0.0873 rad of a right angle. The distances from A to B and from A to C, each
    * counted in units of the local mark size and rescaled to the larger size, must differ by no
    * more than that same 0.0873 as a fraction. The distance from B to C must be within 5% of the
    * hypotenuse built from the other two distances. The comparisons are strict, so a value exactly
    * at a limit still passes.
    */
   public static boolean isValidTriangle(Triangle triangle) {
      // 0.08726646 rad is about 5 degrees; it is also the limit for sizeRatio further down.
      float maxAdjustedAngleRadians = 0.08726646F;
      float maxGapRatio = 0.05F;
      double angle = GeometryUtils.absAngleAtVertexFloat(triangle.edgeA.params.center.copy(), triangle.edgeB.params.center.copy(), triangle.edgeC.params.center.copy());
      // Turns the angle into its deviation from a right angle; the absolute value is taken next,
      // so angles on either side of 90 degrees are treated alike.
      angle = 1.5707963267948966 - angle;
      double adj = MathUtil.abs(angle);
      SignatureGeometry.OrientedBox sideAB1 = selectSideByPoints(triangle.edgeA, triangle.edgeA.params.center.copy(), triangle.edgeB.params.center.copy());
      SignatureGeometry.OrientedBox sideAB2 = selectSideByPoints(triangle.edgeB, triangle.edgeA.params.center.copy(), triangle.edgeB.params.center.copy());
      // Mark size along the A to B direction, averaged from the widths of A and B oriented to that
      // line.
      float avgSide = (float)(sideAB1.width + sideAB2.width) / 2.0F;
      // One pixel is added to each center distance, as computeScale does.
      float lenAB = (float)GeometryUtils.distanceFloat(triangle.edgeA.params.center.copy(), triangle.edgeB.params.center.copy()) + 1.0F;
      SignatureGeometry.OrientedBox sideAC1 = selectSideByPoints(triangle.edgeA, triangle.edgeA.params.center.copy(), triangle.edgeC.params.center.copy());
      SignatureGeometry.OrientedBox sideAC2 = selectSideByPoints(triangle.edgeC, triangle.edgeA.params.center.copy(), triangle.edgeC.params.center.copy());
      float bottomLen = (float)(sideAC1.width + sideAC2.width) / 2.0F;
      float lenAC = (float)GeometryUtils.distanceFloat(triangle.edgeA.params.center.copy(), triangle.edgeC.params.center.copy()) + 1.0F;
      float lenBC = (float)GeometryUtils.distanceFloat(triangle.edgeB.params.center.copy(), triangle.edgeC.params.center.copy()) + 1.0F;
      // Both distances are divided by their own mark size and multiplied by the larger size. For
      // example, AB = 100 with size 5 and AC = 105 with size 5 give 100 and 105, so sizeRatio = 5
      // / 105 ≈ 0.048, which is under the limit.
      float scaleAngle = MathUtil.max(avgSide, bottomLen);
      float scaled1 = lenAB / avgSide * scaleAngle;
      float scaled2 = lenAC / bottomLen * scaleAngle;
      float diff = MathUtil.abs(scaled1 - scaled2);
      float combined = MathUtil.max(scaled1, scaled2);
      float sizeRatio = diff / combined;
      // the third side is compared with the hypotenuse of a right triangle
      float hyp = (float)MathUtil.sqrt(lenAB * lenAB + lenAC * lenAC);
      diff = MathUtil.abs(hyp - lenBC);
      combined = MathUtil.max(hyp, lenBC);
      float hypRatio = diff / combined;
      boolean isValid = true;
      if (maxAdjustedAngleRadians < adj) {
         isValid = false;
      }

      if (maxAdjustedAngleRadians < sizeRatio) {
         isValid = false;
      }

      if (maxGapRatio < hypRatio) {
         isValid = false;
      }

      return isValid;
   }

   /**
    * Scans the mask row by row. Each pixel still equal to 0 is set to 1 and seeds a flood fill
    * that writes into the new blob's outline, with width × height as the limit passed to the fill.
    * The bitmap is changed in place, so a filled region is not picked up again by later seeds.
    * Blobs come out in the order of their first pixel in the scan.
    */
   public static GenericList<SignatureGeometry.Blob> findBlobs(final ByteBitmap bmp) {
        GenericList<Blob> blobs = new GenericList<Blob>();
        byte[] ptr = bmp.getData();
        int width = bmp.getWidth();
        for (int y = 0; y < bmp.getHeight(); ++y) {
            for (int x = 0; x < width; ++x) {
                int ix = y * width + x;
                if (ptr[ix] == 0) {
                    // The seed is marked before the fill, so it cannot be seeded a second time.
                    ptr[ix] = 1;
                    Blob b = new Blob();
                    final GenericList<IntPoint> v = new GenericList<IntPoint>();
                    v.append(new IntPoint(x, y));
                    FloodFill.fill(bmp, v, (byte)1, false, b.outline, bmp.getWidth() * bmp.getHeight());
                    // The center is the centroid of the collected points, and box holds their
                    // extreme points.
                    GeometryUtils.centroidOfPoints(b.outline).getValue().copyTo(b.center);
                    b.box = new ExtremePoints(b.outline);
                    blobs.append(b);
                }
            }
        }
        return blobs;
    }

   /**
    * Builds masks from bmp for the byte values 0 and -1, and collects blobs from each. Each blob
    * of the -1 mask whose extent along the two stripe axes is about three times the box size is
    * paired with the first unvisited blob of the 0 mask that lies within maxSpanDist and is about
    * one box size. The pair's points and center are shifted by offset into the caller's
    * coordinates. A 0-mask blob joins at most one pair, and the results follow the order of the -1
    * mask blobs.
    */
   public static GenericList<SignatureGeometry.Component2> findMatchingSegments(IntPoint offset, ByteImage bmp, SignatureGeometry.OrientedBox stripeBox) {
      GenericList<SignatureGeometry.Component2> result = new GenericList<>();
      GenericList<SignatureGeometry.Blob> backBlobs = findBlobs(FloodFill.createMask(bmp, (byte)0));
      GenericList<SignatureGeometry.Blob> frontBlobs = findBlobs(FloodFill.createMask(bmp, (byte)-1));
      // Half the smaller box dimension, but at least 1.5. For example, a 4 by 5 box gives 2.0,
      // while a 2 by 2 box gives 1.0, which is raised to 1.5.
      float maxSpanDist = (float)MathUtil.min(stripeBox.width, stripeBox.height) * 0.5F;
      if (maxSpanDist < 1.5F) {
         maxSpanDist = 1.5F;
      }

      for (int i = 0; i < frontBlobs.size(); i++) {
         Blob m = frontBlobs.getItem(i);
         Pair<Double, Double> measure = measureBlob(stripeBox, m);
         // A dimension rejects the blob only if it is off by more than 2 pixels and also by more
         // than 37%. For example, with width 4 the expected size is 12: a measured 16 (off by 4,
         // 33%) passes, and a measured 17 (off by 5, 42%) fails.
         float dx = MathUtil.abs((float)(measure.first - (float)stripeBox.width * 3.0F));
         float rx = dx / ((float)stripeBox.width * 3.0F);
         float dy = MathUtil.abs((float)(measure.second - (float)stripeBox.height * 3.0F));
         float ry = dy / ((float)stripeBox.height * 3.0F);
         // an outer blob of about three box sizes is paired with an unvisited inner blob near its center
         if (!(2.0F < dx && 0.37F < rx || 2.0F < dy && 0.37F < ry)) {
            Blob n = null;

            for (int k = 0; k < backBlobs.size(); k++) {
               Blob t = backBlobs.getItem(k);
               if (!t.visited && !(maxSpanDist < GeometryUtils.distanceFloat(m.center.copy(), t.center.copy()))) {
                  Pair<Double, Double> nmeasure = measureBlob(stripeBox, t);
                  // The inner blob uses a 50% tolerance. For example, with width 4 a measured 6 is
                  // off by exactly 2, which is not over 2, so it passes.
                  dx = MathUtil.abs((float)(nmeasure.first - (float)stripeBox.width));
                  rx = dx / (float)stripeBox.width;
                  dy = MathUtil.abs((float)(nmeasure.second - (float)stripeBox.height));
                  ry = dy / (float)stripeBox.height;
                  if (!(2.0F < dx && 0.5F < rx || 2.0F < dy && 0.5F < ry)) {
                     n = t;
                     break;
                  }
               }
            }

            if (null != n) {
               // Marked so that a later outer blob cannot pair with the same inner blob.
               n.visited = true;
               SignatureGeometry.Component2 p = new SignatureGeometry.Component2();
               final GenericList<IntPoint> v = new GenericList<>();

               // Inner points are added first and outer points after them, both shifted by offset.
               for (int j = 0; j < n.outline.size(); j++) {
                  IntPoint pt = n.outline.getItem(j).copy();
                  v.append(new IntPoint(pt.getX() + offset.getX(), pt.getY() + offset.getY()));
               }

               for (int j = 0; j < m.outline.size(); j++) {
                  IntPoint pt = m.outline.getItem(j).copy();
                  v.append(new IntPoint(pt.getX() + offset.getX(), pt.getY() + offset.getY()));
               }

               p.points = v;
               p.box = new ExtremePoints(v);
               // The average of the two blob centers, not the centroid of the merged points.
               p.center = new PointF(offset.getX() + (m.center.getX() + n.center.getX()) / 2.0F,
                  offset.getY() + (m.center.getY() + n.center.getY()) / 2.0F);
               result.append(p);
            }
         }
      }

      return result;
   }

   /**
    * Projects the outline onto each stripe axis and takes the distance between the two extreme
    * endpoints plus one, as width along startLine and height along endLine. A blob with fewer than
    * two points measures 0 by 0, which findMatchingSegments rejects whenever the expected size is
    * over 2 pixels.
    */
   private static Pair<Double, Double> measureBlob(SignatureGeometry.OrientedBox stripe, SignatureGeometry.Blob c) {
      if (c.outline.size() < 2) {
         return new Pair<>(0.0, 0.0);
      } else {
         IntPoint[] v = c.outline.toArray(new IntPoint[0]);
         PointPair nedges = GeometryUtils.endpointsAlongAxis(stripe.startLine, v);
         double ww = GeometryUtils.distanceFloat(nedges.first.copy(), nedges.second.copy());
         nedges = GeometryUtils.endpointsAlongAxis(stripe.endLine, v);
         double hh = GeometryUtils.distanceFloat(nedges.first.copy(), nedges.second.copy());
         return new Pair<>(ww + 1.0, hh + 1.0);
      }
   }

   /**
    * Width and height always come from the seg box oriented to startAxis. The axes are the given
    * ones when useGivenAxes is true and otherwise the oriented box's own axes, in which case the
    * endAxis argument is not used.
    */
   public static SignatureGeometry.Placement buildPlacement(Frame seg, LineGeometry startAxis, LineGeometry endAxis, boolean useGivenAxes) {
      SignatureGeometry.Placement result = new SignatureGeometry.Placement();
      SignatureGeometry.OrientedBox newSeg = selectSide(seg, startAxis);
      if (useGivenAxes) {
         result.startAxis = startAxis;
         result.endAxis = endAxis;
      } else {
         result.startAxis = newSeg.startLine;
         result.endAxis = newSeg.endLine;
      }

      result.width = newSeg.width;
      result.height = newSeg.height;
      return result;
   }

   /**
    * Each of the three directions from origin keeps its distance plus one, rescaled by toScale /
    * fromScale, and the new point is placed along that line on the side the true flag selects. For
    * example, a distance of 59 becomes 60, and with fromScale 15 and toScale 18 the point lands 72
    * units from origin. Corners run origin, side, diagonal, top.
    */
   public static Quadrilateral buildCornerQuad(PointF origin, PointF sideEnd, PointF topEnd, PointF diagonalEnd, float fromScale, float toScale) {
      double sideLength = (double)GeometryUtils.distanceFloat(origin.copy(), sideEnd.copy()) + 1.0;
      double topLength = (double)GeometryUtils.distanceFloat(origin.copy(), topEnd.copy()) + 1.0;
      double diagonalLength = (double)GeometryUtils.distanceFloat(origin.copy(), diagonalEnd.copy()) + 1.0;
      LineGeometry sideAxis = new LineGeometry(origin.copy(), sideEnd.copy());
      LineGeometry topAxis = new LineGeometry(origin.copy(), topEnd.copy());
      LineGeometry diagonalAxis = new LineGeometry(origin.copy(), diagonalEnd.copy());
      PointF sidePoint = GeometryUtils.pickOffsetPointAxis(sideAxis, sideLength / (double)fromScale * (double)toScale, origin.copy(), sideEnd.copy(), true).copy();
      PointF topPoint = GeometryUtils.pickOffsetPointAxis(topAxis, topLength / (double)fromScale * (double)toScale, origin.copy(), topEnd.copy(), true).copy();
      PointF diagonalPoint = GeometryUtils.pickOffsetPointAxis(diagonalAxis, diagonalLength / (double)fromScale * (double)toScale, origin.copy(), diagonalEnd.copy(), true).copy();
      return new Quadrilateral(
         origin.copy(),
         sidePoint.copy(),
         diagonalPoint.copy(),
         topPoint.copy()
      );
   }

   /**
    * The side and top distances are the pattern's box sizes, taken with the box oriented along
    * sideAxis and multiplied by widthScale and heightScale. For example, width 4 and widthScale 7
    * place sidePoint 28 units from origin. The diagonal length comes from lawOfCosines using the
    * two scaled sides and π minus the angle measured at origin between sidePoint and topPoint.
    */
   public static Quadrilateral buildQuadFromPoints(
      Frame pattern, PointF origin, PointF sideEnd, PointF topEnd, PointF diagonalEnd, float widthScale, float heightScale
   ) {
      LineGeometry sideAxis = new LineGeometry(origin.copy(), sideEnd.copy());
      LineGeometry topAxis = new LineGeometry(origin.copy(), topEnd.copy());
      SignatureGeometry.OrientedBox box = selectSide(pattern, sideAxis);
      float width = (float)box.width;
      float height = (float)box.height;
      PointF sidePoint = GeometryUtils.pickOffsetPointAxis(sideAxis, (double)(width * widthScale), origin.copy(), sideEnd.copy(), true).copy();
      PointF topPoint = GeometryUtils.pickOffsetPointAxis(topAxis, (double)(height * heightScale), origin.copy(), topEnd.copy(), true).copy();
      LineGeometry diagonalAxis = new LineGeometry(origin.copy(), diagonalEnd.copy());
      double innerAngle = 3.141592653589793 - GeometryUtils.absAngleAtVertexFloat(origin.copy(), sidePoint.copy(), topPoint.copy());
      double diagonal = GeometryUtils.lawOfCosines((double)(width * widthScale), (double)(height * heightScale), innerAngle);
      PointF diagonalPoint = GeometryUtils.pickOffsetPointAxis(diagonalAxis, diagonal, origin.copy(), diagonalEnd.copy(), true).copy();
      return new Quadrilateral(
         origin.copy(),
         sidePoint.copy(),
         diagonalPoint.copy(),
         topPoint.copy()
      );
   }

   /**
    * Thresholds the image over a region nine times the master's size, then orients the master's
    * box to the seed1 to seed2 direction. Along each axis it first walks toward a far point on the
    * side of seed2 or target, using budget minus 4 steps, and then walks 3 steps toward the
    * opposite side. Lines parallel to axA through the two B results and lines parallel to axB
    * through the two A results bound the quadrilateral built by quadFromAxes. A budget of 4 or
    * less skips the first walk, so that point stays at the master center.
    */
   public static Quadrilateral traceStrokeQuad(ByteImage bmp, Frame master, PointF seed1, PointF seed2, PointF target, int budgetA, int budgetB) {
      Quadrilateral nPattern = defaultCorners(master);
      byte nThreshold = Thresholds.computeOptimalThreshold(bmp, new QuadRegion(nPattern), 20);
      SignatureGeometry.OrientedBox ra = selectSide(master, new LineGeometry(seed1.copy(), seed2.copy()));
      float wx = (float)ra.width;
      float hx = (float)ra.height;
      LineGeometry axA = ra.startLine;
      LineGeometry axB = ra.endLine;
      // A point 10000 units away serves only as the direction target for the steps in refinePoint.
      PointF farA = GeometryUtils.pickOffsetPoint(axA.getAngle(), 10000.0, master.params.center.copy(), seed2.copy(), true).copy();
      PointF farB = GeometryUtils.pickOffsetPoint(axB.getAngle(), 10000.0, master.params.center.copy(), target.copy(), true).copy();
      PointF nearA = refinePoint(bmp, master.params.center.copy(), farA.copy(), axA, axB, (double)wx, (double)hx, budgetA - 4, nThreshold).copy();
      PointF nearB = refinePoint(bmp, master.params.center.copy(), farB.copy(), axB, axA, (double)hx, (double)wx, budgetB - 4, nThreshold).copy();
      // trace again from the opposite direction
      GeometryUtils.pickOffsetPoint(axA.getAngle(), 10000.0, master.params.center.copy(), seed2.copy(), false).copyTo(farA);
      GeometryUtils.pickOffsetPoint(axB.getAngle(), 10000.0, master.params.center.copy(), target.copy(), false).copyTo(farB);
      PointF finalA = refinePoint(bmp, master.params.center.copy(), farA.copy(), axA, axB, (double)wx, (double)hx, 3, nThreshold).copy();
      PointF finalB = refinePoint(bmp, master.params.center.copy(), farB.copy(), axB, axA, (double)hx, (double)wx, 3, nThreshold).copy();
      LineGeometry edge1 = GeometryUtils.lineThroughPointAtAngleAlt(axA.getAngle(), finalB.copy());
      LineGeometry edge2 = GeometryUtils.lineThroughPointAtAngleAlt(axA.getAngle(), nearB.copy());
      LineGeometry edge3 = GeometryUtils.lineThroughPointAtAngleAlt(axB.getAngle(), finalA.copy());
      LineGeometry edge4 = GeometryUtils.lineThroughPointAtAngleAlt(axB.getAngle(), nearA.copy());
      return new Quadrilateral(GeometryUtils.quadFromAxes(edge1, edge4, edge2, edge3));
   }

   /**
    * Each step first moves stepA along axisA toward targetPt and then re-centers through
    * stepPoint, so the walk follows the axis while being pulled back between nearby edges. For
    * example, count 3 and stepA 5 give three 5-unit moves, each followed by re-centering. A count
    * of zero or less returns a copy of seedPt.
    */
   public static PointF refinePoint(
      ByteImage bmp, PointF seedPt, PointF targetPt, LineGeometry axisA, LineGeometry axisB, double stepA, double stepB, int count, byte thresh
   ) {
      // A threshold of zero is replaced by -128 before any line is thresholded; every edge probe
      // in this walk gets the replaced value.
      if (TypeHelper.castToInt32(Byte.valueOf(thresh), 6) == 0) {
         thresh = -128;
      }

      PointF bestCenter = seedPt.copy();

      for (int i = 0; i < count; i++) {
         GeometryUtils.pickOffsetPoint(axisA.getAngle(), stepA, bestCenter.copy(), targetPt.copy(), true).copyTo(bestCenter);
         stepPoint(bmp, bestCenter.copy(), axisA, axisB, stepA, stepB, thresh).copyTo(bestCenter);
      }

      return bestCenter;
   }

   /**
    * Re-centers along axisA first and then along axisB from that result, so the second correction
    * starts from the first.
    */
   private static PointF stepPoint(ByteImage bmp, PointF seedPt, LineGeometry axisA, LineGeometry axisB, double stepA, double stepB, byte thresh) {
      PointF result = new PointF();
      offsetPoint(bmp, stepA, axisA, seedPt.copy(), thresh).copyTo(result);
      offsetPoint(bmp, stepB, axisB, result.copy(), thresh).copyTo(result);
      return result;
   }

   /**
    * Probes 0.7 × distance to both sides of the seed along the axis. If both probes hit an edge,
    * the candidate is the bisector point of the two hits. If only one hits, the candidate lies
    * half of distance plus one from that hit, toward the seed. The seed is returned unchanged when
    * neither probe hits, and otherwise the midpoint of seed and candidate is returned, so each
    * correction moves only halfway. For example, with distance 10 the probes reach 7 units each
    * way.
    */
   private static PointF offsetPoint(ByteImage bmp, double distance, LineGeometry axis, PointF seedPt, byte thresh) {
      double angle = axis.getAngle();
      PointPair ends = GeometryUtils.offsetEndpointsByAngle(distance * 0.7, angle, seedPt.copy());
      IntPoint m1 = traceEdgeHit(bmp, seedPt.copy(), ends.first.copy(), thresh).copy();
      IntPoint m2 = traceEdgeHit(bmp, seedPt.copy(), ends.second.copy(), thresh).copy();
      if (m1.isEmpty() && m2.isEmpty()) {
         return seedPt;
      } else {
         PointF result = new PointF();
         if (IntPoint.notEqual(m1, IntPoint.empty) && IntPoint.notEqual(m2, IntPoint.empty)) {
            GeometryUtils.bisectorPointInt(m1.copy(), m2.copy()).copyTo(result);
         } else if (IntPoint.notEqual(m1, IntPoint.empty)) {
            GeometryUtils.pickOffsetPoint(angle, (distance + 1.0) / 2.0, IntPoint.toFloatPoint(m1).copy(), seedPt.copy(), true).copyTo(result);
         } else {
            GeometryUtils.pickOffsetPoint(angle, (distance + 1.0) / 2.0, IntPoint.toFloatPoint(m2).copy(), seedPt.copy(), true).copyTo(result);
         }

         return GeometryUtils.midpointFloat(seedPt.copy(), result.copy());
      }
   }

   /**
    * Samples pixels from one point to the other, thresholds them and splits them into runs. It
    * returns IntPoint.empty when fewer than two runs are found, and otherwise the image point
    * where the second run begins.
    */
   private static IntPoint traceEdgeHit(ByteImage bmp, PointF from, PointF to, byte thresh) {
      IntPoint start = GeometryUtils.toIntPoint(from.copy()).copy();
      IntPoint end = GeometryUtils.toIntPoint(to.copy()).copy();
      // -1 is passed to sampleLine as its fill byte, and the thresholded data is split into runs.
      List<LineUtil.RunSegment> segs = LineUtil.findRuns(Thresholder.applyThreshold(LineRasterizer.sampleLine(bmp, start.copy(), end.copy(), (byte)-1), thresh).data);
      IntPoint result = IntPoint.empty.copy();
      // the second run marks the first edge crossed along the line
      if (segs.size() > 1) {
         LineUtil.RunSegment seg1 = segs.get(1);
         LineRasterizer.pointAt(start.copy(), end.copy(), seg1.position).copyTo(result);
      }

      return result;
   }

   /**
    * Each pass rotates the four corners by one place: with flip false the last corner moves to the
    * front, and with flip true the first moves to the back. For example, a, b, c, d with one
    * rotation gives d, a, b, c without flip and b, c, d, a with flip. A count of zero or less
    * returns the corners unchanged, and the loop runs the full count without reducing it modulo 4.
    */
   public static Quadrilateral rotateQuad(Quadrilateral quad, int rotations, boolean flip) {
      PointF[] corners = (PointF[])DotNetArray.toJavaArray(DotNetArray.createInstance(TypeHelper.typeOf(PointF.class), 4));
      quad.first.copyTo(corners[0]);
      quad.second.copyTo(corners[1]);
      quad.third.copyTo(corners[2]);
      quad.fourth.copyTo(corners[3]);

      for (int i = 0; i < rotations; i++) {
         PointF[] rotated = (PointF[])DotNetArray.toJavaArray(DotNetArray.createInstance(TypeHelper.typeOf(PointF.class), 4));
         if (!flip) {
            corners[3].copyTo(rotated[0]);
            corners[0].copyTo(rotated[1]);
            corners[1].copyTo(rotated[2]);
            corners[2].copyTo(rotated[3]);
         } else {
            corners[1].copyTo(rotated[0]);
            corners[2].copyTo(rotated[1]);
            corners[3].copyTo(rotated[2]);
            corners[0].copyTo(rotated[3]);
         }

         corners = rotated;
      }

      return new Quadrilateral(corners[0].copy(), corners[1].copy(), corners[2].copy(), corners[3].copy());
   }

   /**
    * Samples the line, thresholds it with the default window and splits it into runs. The raw runs
    * are always added, and the runs simplified with simplifyRuns are added only when their count
    * differs.
    */
   private static GenericList<List<LineUtil.RunSegment>> buildPaths(IntPoint startPt, IntPoint endPt, ByteImage src) {
      GenericList<List<LineUtil.RunSegment>> result = new GenericList<>();
      byte[] data = Thresholder.applyDefaultWindowThreshold(LineRasterizer.sampleLine(src, startPt, endPt, (byte)-1)).data;
      List<LineUtil.RunSegment> scan = LineUtil.findRuns(data);
      result.add(scan);
      List<LineUtil.RunSegment> erode = LineUtil.simplifyRuns(scan, 1, true);
      if (erode.size() != scan.size()) {
         result.append(erode);
      }

      // scale run lengths from samples to pixels
      double factor = (GeometryUtils.distanceInt(startPt, endPt) + 1.0) / (double)data.length;
      factor = Math.max(1.0, factor);

      for (int i = 0; i < result.size(); i++) {
         for (int j = 0; j < result.getItem(i).size(); j++) {
            // Lengths are changed in place on the run objects held in result.
            result.getItem(i).get(j).length = TypeHelper.castToInt32(factor * (double)result.getItem(i).get(j).length, 14);
         }
      }

      return result;
   }

   /**
    * Moves both endpoints half a pixel back before rounding to pixels. Paths are then taken along
    * the main line and along four more lines whose ends are the points one unit either side of the
    * start and the end. Two of those lines keep the same side at both ends and two cross over.
    * Each call to buildPaths adds one or two run lists.
    */
   public static List<List<LineUtil.RunSegment>> buildSamplePaths(PointF from, PointF to, double minRadius, ByteImage src) {
      List<List<LineUtil.RunSegment>> result = new ArrayList<>();
      PointF start = new PointF(from.getX() - 0.5F, from.getY() - 0.5F);
      PointF end = new PointF(to.getX() - 0.5F, to.getY() - 0.5F);
      IntPoint startPixel = GeometryUtils.toIntPoint(start);
      IntPoint endPixel = GeometryUtils.toIntPoint(end);
      LineGeometry axis = new LineGeometry(start.copy(), end.copy());
      result.addAll(buildPaths(startPixel.copy(), endPixel.copy(), src));
      // The cross lines are built from the main axis angle through each endpoint, and
      // offsetEndpoints takes the points one unit away on them.
      LineGeometry startCross = GeometryUtils.lineThroughPointAtAngle(axis.getAngle(), start.copy());
      double spread = minRadius * 0.4;
      PointPair startSides = GeometryUtils.offsetEndpoints(1.0, startCross, start.copy());
      IntPoint startLeft = GeometryUtils.toIntPoint(startSides.first.copy()).copy();
      IntPoint startRight = GeometryUtils.toIntPoint(startSides.second.copy()).copy();
      LineGeometry endCross = GeometryUtils.lineThroughPointAtAngle(axis.getAngle(), end.copy());
      PointPair endSides = GeometryUtils.offsetEndpoints(1.0, endCross, end.copy());
      IntPoint endLeft = GeometryUtils.toIntPoint(endSides.first.copy()).copy();
      IntPoint endRight = GeometryUtils.toIntPoint(endSides.second.copy()).copy();
      result.addAll(buildPaths(startPixel.copy(), endPixel.copy(), src));
      result.addAll(buildPaths(startLeft.copy(), endLeft.copy(), src));
      result.addAll(buildPaths(startLeft.copy(), endRight.copy(), src));
      result.addAll(buildPaths(startRight.copy(), endLeft.copy(), src));
      result.addAll(buildPaths(startRight.copy(), endRight.copy(), src));
      return result;
   }

   /**
    * Mean of the box's width and height.
    */
   public static double averageSize(Frame pattern) {
      return (pattern.params.width + pattern.params.height) / 2.0;
   }

   private static double averageTriangleSize(Triangle triangle) {
      double a = averageSize(triangle.edgeA);
      double b = averageSize(triangle.edgeB);
      double c = averageSize(triangle.edgeC);
      return (a + b + c) / 3.0;
   }

   /**
    * True when the mean size over the three marks is at least 2.1. For example, sizes 2, 2 and 2.4
    * average about 2.13, which passes.
    */
   public static boolean isLargeTriangle(Triangle triangle) {
      double avg = averageTriangleSize(triangle);
      if (avg < 2.1) {
         return false;
      }
      return true;
   }

   /**
    * True when the mean size of rect.image is at least 2.3.
    */
   public static boolean isLargeRect(FinderCandidate rect) {
      double avg = averageSize(rect.image);
      if (avg < 2.3) {
         return false;
      }
      return true;
   }

   /**
    * True when the mean size of shape.pattern is at least 2.3.
    */
   public static boolean isLargeShape(CandidateContext shape) {
      double avg = averageSize(shape.pattern);
      if (avg < 2.3) {
         return false;
      }
      return true;
   }

   /**
    * Result of buildPlacement: width is measured along startAxis and height along endAxis.
    */
   static class Placement {
      public double width = 0.0;
      public LineGeometry startAxis = null;
      public double height = 0.0;
      public LineGeometry endAxis = null;
   }

   /**
    * A connected region from findBlobs: outline holds the points the flood fill collected, center
    * is their centroid, and visited stops findMatchingSegments from pairing the region twice.
    */
   public static class Blob implements Chainable {
      public GenericList<IntPoint> outline = new GenericList<>();
      public PointF center = new PointF(0.0F, 0.0F);
      public ExtremePoints box = null;
      public boolean visited = false;

      /**
       * Returns the center rounded through toIntPoint.
       */
      @Override
      public IntPoint getPoint() {
         return GeometryUtils.toIntPoint(this.center.copy());
      }
   }

   /**
    * A matched pair of blobs, with points and center already shifted by the caller's offset.
    */
   public static class Component2 {
      public PointF center = new PointF(0.0F, 0.0F);
      public GenericList<IntPoint> points = new GenericList<>();
      public ExtremePoints box = null;
   }

   /**
    * The corners in the order alignQuadToPoint gives, with the corner nearest the target point
    * first.
    */
   public static class Quad {
      public PointF firstCorner = new PointF(0.0F, 0.0F);
      public PointF secondCorner = new PointF(0.0F, 0.0F);
      public PointF fourthCorner = new PointF(0.0F, 0.0F);
      public PointF thirdCorner = new PointF(0.0F, 0.0F);
   }

   /**
    * Holds the scale and size that computeRatio and computeScale produce.
    */
   static class ScaledValue {
      public float scale = 0.0F;
      public float size = 0.0F;
   }

   /**
    * An axis pair with sizes: width is measured along startLine and height along endLine, as
    * rectangleCornersAt and measureBlob use them.
    */
   public static class OrientedBox {
      public LineGeometry startLine = null;
      public LineGeometry endLine = null;
      public double width = 0.0;
      public double height = 0.0;
      public PointF center = new PointF();

      /**
       * Swaps the axes and the sizes together, so width stays paired with the axis it is measured
       * along; the center is copied by value and the line objects are shared.
       */
      public SignatureGeometry.OrientedBox transpose() {
         SignatureGeometry.OrientedBox result = new SignatureGeometry.OrientedBox();
         this.center.copyTo(result.center);
         result.startLine = this.endLine;
         result.endLine = this.startLine;
         result.width = this.height;
         result.height = this.width;
         return result;
      }

      public OrientedBox() {
      }

      /**
       * The center is copied by value, while the two axis lines are shared with o.
       */
      public OrientedBox(SignatureGeometry.OrientedBox o) {
         o.center.copyTo(this.center);
         this.startLine = o.startLine;
         this.endLine = o.endLine;
         this.width = o.width;
         this.height = o.height;
      }
   }

   /**
    * The averaged scale and the two neighbor spacings from computeSpacing.
    */
   static class SpacingTriple {
      public float scale = 0.0F;
      public float leftSpacing = 0.0F;
      public float rightSpacing = 0.0F;
   }
}
