/*
 * Grows a bar segment sideways into a chain of neighbouring segments and splits the origin's
 * regions among them. traceCandidates builds candidates on one side of the origin from the bitmap
 * and orders them by similarity. Each candidate then claims the origin regions that fall in the
 * band of its edge, and the search recurses into claimants while the path budget lasts. A
 * dictionary of claimed regions is passed through collectInRange, so within one pass no region
 * goes to two candidates. filterOverlapping turns the accepted claims into new bounded segments,
 * and the abort check is polled between stages.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.arrayutil.DoubleHelper;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.LineGeometry;
import com.belvovio.signature.internal.binarization.Quad;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.drawing4.IntPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class PatternMatcher {
   /**
    * The origin is the fallback on every path, so the result is never empty, and it holds more
    * than the origin only when at least two split segments survive.
    */
   public static List<BarSegment> traceCandidates(
      BarSegment origin, ByteBitmap2 map, AbstractDecoder pathFinder, boolean findLeft, int maxPaths, float positionDelta, float minSize, float buildDelta, AbortCheck thresholdTask
   ) {
      thresholdTask.shouldAbort(true);
      List<BarSegment> segments = new ArrayList<>();
      segments.add(origin);
      // The budget drops by one per call and the lowered value is passed down, which bounds
      // recursion depth: with maxPaths 2 the origin call leaves 1, its child leaves 0, and a
      // grandchild drops to -1 and returns only itself.
      if (--maxPaths < 0) {
         return segments;
      } else if (!Grouper.hasMinLength(origin, minSize, 8.0F)) {
         return segments;
      } else {
         thresholdTask.shouldAbort(true);
         List<BarSegment> all = buildCandidates(origin, map, pathFinder, findLeft, buildDelta, thresholdTask);
         // Candidates are filtered with positionDelta before any claiming; if none remain, the
         // origin is returned alone.
         all = Grouper.filterByMinSpan(all, positionDelta, 4.0F);
         if (all.size() <= 0) {
            return segments;
         } else {
            thresholdTask.shouldAbort(true);
            // The most similar candidates come first, so they claim shared regions before weaker
            // ones can.
            List<BarSegment> others = sortByDistance(origin, all);
            List<BarSegment> chosen = new ArrayList<>();
            // Regions claimed so far in this pass; collectInRange adds to it, so later candidates
            // get only what earlier ones left.
            Dictionary2<DecodeResult, DecodeResult> skips = new Dictionary2<>();

            for (int i = 0; i < others.size(); i++) {
               thresholdTask.shouldAbort(true);
               BarSegment candidate = others.get(i);
               // The candidate supplies the band and the denominator of the ratio, while the
               // regions tested belong to the origin.
               List<DecodeResult> filtered = collectInRange(candidate, origin.regions, findLeft, -0.5, 0.5, 4, skips);
               if (filtered.size() > 0) {
                  // A claimant long enough is traced further; its traced list replaces it only
                  // when that list holds more than one segment, otherwise the candidate itself is
                  // kept.
                  if (Grouper.hasMinLength(candidate, minSize, 8.0F) && 0 <= maxPaths) {
                     List<BarSegment> traced = traceCandidates(candidate, map, pathFinder, findLeft, maxPaths, positionDelta, minSize, buildDelta, thresholdTask);
                     if (1 < traced.size()) {
                        chosen.addAll(traced);
                        continue;
                     }
                  }

                  chosen.add(candidate);
               }
            }

            thresholdTask.shouldAbort(true);
            // Claims are redone from a fresh dictionary with a ratio of 0.5; fewer than two
            // resulting segments means the split failed and the origin is returned.
            List<BarSegment> results = filterOverlapping(origin, map, chosen, findLeft, 0.5, thresholdTask);
            return 1 < results.size() ? results : segments;
         }
      }
   }

   /**
    * Turns each candidate's claim on the origin's regions into a new segment with the origin's
    * source and code, keeping the order of others. A claim whose segment lacks enough points under
    * the default FilterOptions is released from the dictionary, so a later candidate may take
    * those regions.
    */
   protected static List<BarSegment> filterOverlapping(
      BarSegment origin, ByteBitmap2 region, List<BarSegment> others, boolean findLeft, double minimumRatio, AbortCheck thresholdTask
   ) {
      List<BarSegment> results = new ArrayList<>();
      Dictionary2<DecodeResult, DecodeResult> chosen = new Dictionary2<>();
      Grouper.FilterOptions minimumCount = new Grouper.FilterOptions();

      for (int i = 0; i < others.size(); i++) {
         thresholdTask.shouldAbort(true);
         BarSegment candidate = others.get(i);
         List<DecodeResult> filtered = collectInRange(candidate, origin.regions, findLeft, -0.5, minimumRatio, 4, chosen);
         if (filtered.size() > 0) {
            BarSegment bounded = new BarSegment(origin.source, origin.code);
            bounded.regions.addAll(filtered);
            BoxGrouper.computeBounds(bounded);
            if (!Grouper.hasEnoughPoints(bounded, minimumCount)) {
               removeFrom(filtered, chosen);
            } else {
               BoxGrouper.refine(bounded, region, 0);
               results.add(bounded);
            }
         }
      }

      return results;
   }

   /**
    * Releases claimed regions so that a later collectInRange call can claim them again.
    */
   protected static void removeFrom(List<DecodeResult> items, Dictionary2<DecodeResult, DecodeResult> source) {
      for (int i = 0; i < items.size(); i++) {
         source.remove(items.get(i));
      }
   }

   /**
    * Scores each segment by LabelPlacementUtils.similarity to source, sorts ascending and then
    * reverses, so the highest score comes first; because the sort is stable, equal scores end up
    * in reverse of their input order.
    */
   protected static List<BarSegment> sortByDistance(BarSegment source, List<BarSegment> datas) {
      List<PatternMatcher.ScoredCandidate> comparers = new ArrayList<>();

      for (int i = 0; i < datas.size(); i++) {
         comparers.add(new PatternMatcher.ScoredCandidate(source, datas.get(i)));
      }

      Collections.sort(comparers);
      Collections.reverse(comparers);
      List<BarSegment> results = new ArrayList<>();

      for (int i = 0; i < comparers.size(); i++) {
         results.add(comparers.get(i).candidate);
      }

      return results;
   }

   /**
    * Searches the strip beside source on the findLeft side. It builds a scan line from the
    * computed height and range, then traces diagonal paths across it. Paths are filtered with
    * filterByPeriod using the offset-to-height ratio and bounds 0.8 and 1.2, and only boxes near
    * the source are kept. Those boxes are clustered and refined, and the clusters are split into
    * new segments.
    */
   protected static List<BarSegment> buildCandidates(
      BarSegment source, ByteBitmap2 scanline, AbstractDecoder convertor, boolean findLeft, float buildDelta, AbortCheck thresholdTask
   ) {
      float boxDelta = 0.0F;
      boolean findAll = true;
      float maxHeight = GeometryHelper.clamp(source.height * 1.5F, 3.0F, 15.0F);
      float minWidth = buildDelta * source.height + source.offset;
      float maxWidth = MathUtil.min(source.height * 1.5F, 2.5F);
      float start = 0.0F;
      float end = 0.0F;
      // The range is mirrored by side: for the left it runs from -maxWidth to the min of minWidth
      // and offset+buildDelta, and for the right those two values are swapped. With height 4,
      // offset 2 and buildDelta 0.5, minWidth is 0.5*4+2 = 4 and offset+buildDelta is 2.5.
      if (findLeft) {
         start = -maxWidth;
         end = MathUtil.min(minWidth, source.offset + buildDelta);
      } else {
         end = -maxWidth;
         start = MathUtil.min(minWidth, source.offset + buildDelta);
      }

      thresholdTask.shouldAbort(true);
      LineGeometry line = LabelPlacementUtils.buildLine(source, findLeft, maxHeight, start, end, 10.0F);
      List<Quad> paths = HatchPathFactory.buildDiagonalPaths(scanline, GeometryHelper.pairByStep(line, 1), convertor, findAll, thresholdTask);
      // With offset 2 and height 4 the ratio is 0.5; a zero height makes this float division give
      // an infinite or NaN ratio.
      float pathDelta = source.offset / source.height;
      paths = Grouper.filterByPeriod(
         paths,
         pathDelta,
         source.offset,
         0.8F,
         1.2F,
         3.0F,
         MathUtil.min(3.0F * source.height, 15.0F)
      );
      thresholdTask.shouldAbort(true);
      float minimumDistance = MathUtil.min(source.height * 0.25F, 0.5F);
      float maxCenter = MathUtil.min(source.height * 1.5F, 3.0F);
      List<DecodeResult> boxes = LabelPlacementUtils.filterByDistance(source, paths, findLeft, minimumDistance, maxCenter, 10.0F);
      thresholdTask.shouldAbort(true);
      List sources = Grouper.filterByPointCount(BoxGrouper.clusterBoxes(boxes, new BoxGrouper.CompactGroupParams(), thresholdTask), new Grouper.FilterOptions());
      BoxGrouper.refine(sources, scanline, 0, thresholdTask);
      thresholdTask.shouldAbort(true);
      List<BarSegment> results = LabelPlacementUtils.splitCluster(source, scanline, boxes, sources, findLeft, findLeft, minimumDistance, 10.0F);
      thresholdTask.shouldAbort(true);
      return results;
   }

   /**
    * Collects the regions of datas that lie between the boundary lines through the two ends of
    * source's edge on the searched side, skipping any already in skips. The free set is returned
    * and claimed only if it is non-empty, holds at least minimumCount regions, and its size over
    * source's region count reaches endRatio. Otherwise an empty list is returned and skips is left
    * unchanged.
    */
   protected static List<DecodeResult> collectInRange(
      BarSegment source,
      List<DecodeResult> datas,
      boolean findLeft,
      double startRatio,
      double endRatio,
      int minimumCount,
      Dictionary2<DecodeResult, DecodeResult> skips
   ) {
      List<DecodeResult> res = new ArrayList<>();
      IntPoint p1 = new IntPoint();
      IntPoint p2 = new IntPoint();
      // The regions' opposite points face the searched edge: searching left of source tests each
      // region's right point, and searching right tests its left point.
      boolean checkRight = !findLeft;
      if (findLeft) {
         source.leftEdge.start.copyTo(p1);
         source.leftEdge.end.copyTo(p2);
      } else {
         source.rightEdge.start.copyTo(p1);
         source.rightEdge.end.copyTo(p2);
      }

      LineGeometry segLine = new LineGeometry(p1, p2);
      LineGeometry startLine = GeometryUtils.lineThroughPointAtAngleInt(segLine.getAngle(), p1);
      LineGeometry endLine = GeometryUtils.lineThroughPointAtAngleInt(segLine.getAngle(), p2);
      List<DecodeResult> filtered = selectByProjection(datas, startLine, p1.copy(), endLine, p2.copy(), checkRight, startRatio);
      List<DecodeResult> subregions = new ArrayList<>();

      for (int i = 0; i < filtered.size(); i++) {
         DecodeResult next = filtered.get(i);
         if (!skips.containsKey(next)) {
            subregions.add(next);
         }
      }

      if (subregions.size() <= 0) {
         return res;
      } else if ((double)subregions.size() / source.regions.size() < endRatio) {
         return res;
      } else if (subregions.size() < minimumCount) {
         return res;
      } else {
         for (int i = 0; i < subregions.size(); i++) {
            DecodeResult next = subregions.get(i);
            res.add(next);
            // The test matters only when the same region appears twice in datas; it keeps the
            // second copy from being added to skips again.
            if (!skips.containsKey(next)) {
               skips.add(next, next);
            }
         }

         return res;
      }
   }

   /**
    * Keeps a region when its chosen point projects at least threshold onto both boundary lines
    * after each line's sign has been normalised. A negative threshold such as -0.5 also admits
    * points slightly outside the band.
    */
   protected static List<DecodeResult> selectByProjection(
      List<DecodeResult> datas, LineGeometry start, IntPoint startPoint, LineGeometry end, IntPoint endPoint, boolean checkRight, double threshold
   ) {
      List<DecodeResult> res = new ArrayList<>();
      List<IntPoint> points = new ArrayList<>(datas.size());
      if (checkRight) {
         for (int i = 0; i < datas.size(); i++) {
            points.add(datas.get(i).leftPoints.copy());
         }
      } else {
         for (int i = 0; i < datas.size(); i++) {
            points.add(datas.get(i).rightPoints.copy());
         }
      }

      // Each boundary line is oriented so that the opposite boundary point lies on its positive side.
      double endSign = 1.0;
      // A projection of exactly zero leaves the sign at +1.
      if (GeometryUtils.signedProjectionInt(startPoint, end) < 0.0) {
         endSign = -1.0;
      }

      double startSign = 1.0;
      if (GeometryUtils.signedProjectionInt(endPoint, start) < 0.0) {
         startSign = -1.0;
      }

      List<Double> endProjections = GeometryUtils.projectPointsInt(points, end);
      if (endSign < 0.0) {
         for (int i = 0; i < endProjections.size(); i++) {
            endProjections.set(i, endProjections.get(i) * endSign);
         }
      }

      List<Double> startProjections = GeometryUtils.projectPointsInt(points, start);
      if (startSign < 0.0) {
         for (int i = 0; i < startProjections.size(); i++) {
            startProjections.set(i, startProjections.get(i) * startSign);
         }
      }

      for (int i = 0; i < points.size(); i++) {
         if (threshold <= endProjections.get(i) && threshold <= startProjections.get(i)) {
            res.add(datas.get(i));
         }
      }

      return res;
   }

   /**
    * Pairs a candidate with its similarity score to the source so that candidates can be sorted by
    * that score; compareTo casts its argument, so comparing with another type throws
    * ClassCastException.
    */
   protected static class ScoredCandidate implements Comparable {
      public BarSegment candidate;
      private double distance;

      public ScoredCandidate(BarSegment source, BarSegment other) {
         this.candidate = other;
         this.distance = LabelPlacementUtils.similarity(source, other);
      }

      public int compareDistance(PatternMatcher.ScoredCandidate comparer) {
         // A null counterpart counts as smaller, so this instance compares greater.
         return comparer == null ? 1 : DoubleHelper.compare(this.distance, comparer.distance);
      }

      @Override
      public int compareTo(Object oObj) {
         PatternMatcher.ScoredCandidate comparer = (PatternMatcher.ScoredCandidate)oObj;
         return this.compareDistance(comparer);
      }
   }
}
