/*
 * Measures a grid of alternating dark and light runs inside a quadrilateral held by a
 * TiffRasterWriter (origin, firstSide, secondSide, opposite, scaleX, scaleY) on a ByteBitmap2, and
 * corrects that quadrilateral. Each public entry point computes its own threshold from the two
 * edge point lists. It then samples pixel profiles between two small bands of start and end
 * points, binarizes them and splits them into runs wrapped as SegmentStats. Candidates are
 * filtered against an expected run length, outliers are pruned, and one is picked near the median
 * run length. The pick yields a run count and spacing, a fitted edge line that moves the opposite
 * corner, new per-axis scales, or dark/light fractions for an orientation class. All methods are
 * static and share no fields, so calls need no set order.
 */
package com.belvovio.signature.internal.imaging.analysis.core.internal.geometry3;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.binarization.DualSize;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.ImageWarp;
import com.belvovio.signature.internal.binarization.IntegerStatistics;
import com.belvovio.signature.internal.binarization.LineGeometry;
import com.belvovio.signature.internal.binarization.LineRasterizer;
import com.belvovio.signature.internal.binarization.LineSampling;
import com.belvovio.signature.internal.binarization.LineUtil;
import com.belvovio.signature.internal.binarization.PointPair;
import com.belvovio.signature.internal.binarization.PointPair2;
import com.belvovio.signature.internal.binarization.QuadGroup;
import com.belvovio.signature.internal.binarization.Thresholder;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.bitmap.ObjectBitmap;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.drawing4.Size2;
import com.belvovio.signature.internal.c.a.b.internal.imagewarp.GridCell;
import com.belvovio.signature.internal.imaging.threshold.Thresholds;
import com.belvovio.signature.internal.imaging.analysis.core.internal.tuples.Counts;
import com.belvovio.signature.internal.imaging.analysis.core.internal.tuples.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BitListUtils {
  
  /**
   * Delegates with use_short_lines true and max_error_x 0. Because trimByParity only acts on 1 and
   * 2, no trailing run is trimmed.
   */
  public static GridCell fitBounds(TiffRasterWriter raster, ByteBitmap2 img) {
    return fitBoundsLimited(raster, img, true, 0);
  }

  /**
   * Scores both axes with the same routine by swapping firstSide/secondSide and scaleX/scaleY.
   * When an axis yields no usable candidate, the count is instead estimated from corner distance
   * and the current scale. The locals ratio_x and ratio_y do not affect the result.
   */
  public static GridCell fitBoundsLimited(TiffRasterWriter raster, ByteBitmap2 img, boolean use_short_lines, int max_error_x) {
    byte threshold = ContourGeometry.computeThresholdLists(new List[] { raster.firstEdge.points, raster.secondEdge.points }, img);
    double ratio_x = 1.0D;
    double ratio_y = 1.0D;
    GridCell raster_return = null;
    // For this QuadGroup, generateCandidates draws start points around the firstSide–origin line
    // and end points around the opposite–secondSide line, so each sampled profile crosses the cell
    // in the x direction.
    Pair<Integer, Double> sc_x = scoreLine(new QuadGroup(raster.firstSide.copy(), raster.opposite.copy(), raster.secondSide.copy(), raster.origin.copy()), img, threshold, raster.scaleX, raster.scaleY, use_short_lines, max_error_x);
    Pair<Integer, Double> sc_y = scoreLine(new QuadGroup(raster.secondSide.copy(), raster.opposite.copy(), raster.firstSide.copy(), raster.origin.copy()), img, threshold, raster.scaleY, raster.scaleX, use_short_lines, max_error_x);
    if (null == sc_x) {
      // The fallback measures origin to secondSide with scaleX, which keeps the spacing at the
      // input scale and derives only the count.
      sc_x = estimateSpan(raster.origin.copy(), raster.secondSide.copy(), raster.scaleX);
    }
    if (null == sc_y) {
      sc_y = estimateSpan(raster.origin.copy(), raster.firstSide.copy(), raster.scaleY);
    }
    // GridCell receives the two spacings first and then the two counts, x before y in each pair.
    raster_return = new GridCell(((Double)sc_x.second).doubleValue(), ((Double)sc_y.second).doubleValue(), ((Integer)sc_x.first).intValue(), ((Integer)sc_y.first).intValue());
    return raster_return;
  }

  /**
   * Moves raster.opposite in place to the intersection of two fitted edge lines and returns the
   * same object. If either fit or the intersection fails, raster comes back unchanged. Only a null
   * raster gives null.
   */
  public static TiffRasterWriter adjustQuad(TiffRasterWriter raster, ByteBitmap2 img, boolean use_short_lines) {
    if (raster == null)
      return null; 
    byte threshold = ContourGeometry.computeThresholdLists(new List[] { raster.firstEdge.points, raster.secondEdge.points }, img);
    double ratio_x = 1.0D;
    double ratio_y = 1.0D;
    PointPair cnr_group1 = null;
    PointPair cnr_group2 = null;
    cnr_group1 = new PointPair(raster.firstSide.copy(), raster.origin.copy());
    cnr_group2 = new PointPair(raster.secondSide.copy(), raster.origin.copy());
    LineGeometry lineA = null;
    LineGeometry lineB = null;
    // lineA is fitted from the firstSide–origin segment, searching toward secondSide with scaleX
    // as the expected run length. lineB below mirrors this with the sides and scales swapped.
    lineA = intersectSegments(cnr_group1, cnr_group2, new PointPair(raster.origin.copy(), raster.secondSide.copy()), img, threshold, raster.scaleX, raster.scaleY, use_short_lines);
    if (null == lineA)
      return raster; 
    lineB = intersectSegments(cnr_group2, cnr_group1, new PointPair(raster.origin.copy(), raster.firstSide.copy()), img, threshold, raster.scaleY, raster.scaleX, use_short_lines);
    if (null == lineB)
      return raster; 
    DualSize<PointF2> cx_pt = GeometryUtils.intersect(lineA, lineB);
    if (null == cx_pt)
      return raster; 
    // Writing into the existing opposite point means every holder of this raster sees the new
    // corner.
    cx_pt.getValue().copyTo(raster.opposite);
    return raster;
  }

  /**
   * Replaces scaleX and scaleY with the measured mean run lengths. When computeScaledCorners
   * rejects the measurement, null is returned and raster keeps its old scales.
   */
  public static TiffRasterWriter refineQuad(TiffRasterWriter raster, ByteBitmap2 img, boolean remove_images) {
    if (raster == null)
      return null; 
    Pair<Double, Double> refined_ratios = computeScaledCorners(raster, img, remove_images);
    if (refined_ratios == null)
      return null; 
    raster.scaleX = ((Double)refined_ratios.first).doubleValue();
    raster.scaleY = ((Double)refined_ratios.second).doubleValue();
    return raster;
  }

  /**
   * Each axis ratio is the mean run length of the chosen candidate, or -1 when none survives. A -1
   * is always rejected by the 0.9 floor. The two ratios must also lie within a factor of 1.7 of
   * each other: for example 4.0 and 2.0 give 2.0 > 1.7, so null is returned.
   */
  public static Pair<Double, Double> computeScaledCorners(TiffRasterWriter raster, ByteBitmap2 img, boolean remove_images) {
    double low_clamp = 0.5D;
    double hi_clamp = 6.0D;
    double low_prod_clamp = 0.9D;
    double max_ratio_clamp = 1.7D;
    boolean use_short_lines = true;
    byte threshold = ContourGeometry.computeThresholdLists(new List[] { raster.firstEdge.points, raster.secondEdge.points }, img);
    // low_clamp and hi_clamp bound the search distance through estimateLength. With an orthogonal
    // side of 200 px and scaleX 3, the distance is min(200*0.5, 3*6) = 18. The last argument, the
    // axis's own scale, is the expected run length for the loose filter.
    double ratio_x = estimateRatio(new PointPair(raster.firstSide.copy(), raster.origin.copy()), new PointPair(raster.origin.copy(), raster.secondSide.copy()), img, threshold, raster.scaleX, raster.scaleY, remove_images, use_short_lines, low_clamp, hi_clamp, raster.scaleX);
    double ratio_y = estimateRatio(new PointPair(raster.secondSide.copy(), raster.origin.copy()), new PointPair(raster.origin.copy(), raster.firstSide.copy()), img, threshold, raster.scaleX, raster.scaleY, remove_images, use_short_lines, low_clamp, hi_clamp, raster.scaleY);
    if (ratio_x < low_prod_clamp || ratio_y < low_prod_clamp || ratio_x / ratio_y > max_ratio_clamp || ratio_y / ratio_x > max_ratio_clamp)
      return null; 
    return new Pair<>(Double.valueOf(ratio_x), Double.valueOf(ratio_y));
  }

  /**
   * Returns 0 when both averaged fractions are below 0.55 and differ by less than 0.35. Otherwise
   * it returns 1 when the second average is not larger than the first, and 2 when it is larger.
   * For example, (0.7, 0.3) gives 1 and (0.48, 0.52) gives 0.
   */
  public static int classifyOrientation(TiffRasterWriter raster, ByteBitmap2 img) {
    Pair<Double, Double> raster_corners = computeAverageCorners(raster, img);
    double max_ratio = MathUtil.max(((Double)raster_corners.first).doubleValue(), ((Double)raster_corners.second).doubleValue());
    double diff = MathUtil.abs(((Double)raster_corners.first).doubleValue() - ((Double)raster_corners.second).doubleValue());
    if (max_ratio < 0.55D && diff < 0.35D)
      return 0; 
    return (((Double)raster_corners.second).doubleValue() <= ((Double)raster_corners.first).doubleValue()) ? 1 : 2;
  }

  /**
   * Samples two short strips from the opposite corner, one toward firstSide and one toward
   * secondSide, each split into count_points cells. Each cell adds frac to one sum and 1 - frac to
   * the other, so the two returned averages always add up to 1. Returns null only when no cell was
   * read.
   */
  public static Pair<Double, Double> computeAverageCorners(TiffRasterWriter raster, ByteBitmap2 img) {
    int count_points = 3;
    int cycles = 5;
    int steps = 1;
    byte threshold = ContourGeometry.computeThresholdLists(new List[] { raster.firstEdge.points, raster.secondEdge.points }, img);
    PointF2 cross = raster.opposite.copy();
    PointF2 pos_point = PointF2.Empty.copy();
    PointF2 neg_point = PointF2.Empty.copy();
    double ratio_x = 1.0D;
    double ratio_y = 1.0D;
    raster.firstSide.copyTo(pos_point);
    raster.secondSide.copyTo(neg_point);
    double[] frac_points = sampleRunDensities(cross.copy(), pos_point.copy(), neg_point.copy(), raster.scaleX, raster.scaleY, count_points, img, threshold, cycles, steps);
    // The second strip swaps the direction points and the two scales, measuring along secondSide
    // instead.
    raster.secondSide.copyTo(pos_point);
    raster.firstSide.copyTo(neg_point);
    double[] frac_points2 = sampleRunDensities(cross.copy(), pos_point.copy(), neg_point.copy(), raster.scaleY, raster.scaleX, count_points, img, threshold, cycles, steps);
    double line_z = 0.0D;
    double line_x = 0.0D;
    int line_y = 0;
    // Parity 0 starts at index 0, so every cell of both strips is included.
    Counts<Double, Double, Integer> sums = sumParity(0, frac_points);
    Counts<Double, Double, Integer> sums2 = sumParity(0, frac_points2);
    double ratio_total_z = ((Double)sums.first).doubleValue() + ((Double)sums2.first).doubleValue();
    double ratio_total_x = ((Double)sums.second).doubleValue() + ((Double)sums2.second).doubleValue();
    int count_total = ((Integer)sums.third).intValue() + ((Integer)sums2.third).intValue();
    if (0 == count_total)
      return null; 
    return new Pair<>(Double.valueOf(ratio_total_z / count_total), Double.valueOf(ratio_total_x / count_total));
  }

  /**
   * Samples one profile between the given points, with the double scan on, no final-run drop and
   * the exact trailing-run limit. It accepts the first candidate whose mean run is near orthoNum
   * and whose run count is near orthoDenom. With orthoNum 4 the mean must lie in [1.2, 5.2]. With
   * orthoDenom 20 the tolerance is max(1, 2.6) = 2.6, so 18 to 22 runs pass.
   */
  public static boolean hasValidSegment(ByteBitmap2 img, PointPair2 points, byte threshold, double orthoNum, int orthoDenom) {
    List<SegmentStats> stats = findCandidates(points, img, threshold, true, false, true);
    double want_min7 = MathUtil.max(MathUtil.max(1.3D * orthoNum, orthoNum + 1.0D), orthoNum);
    double want_min6 = MathUtil.max(MathUtil.min(0.3D * orthoNum, orthoNum - 1.0D), 0.9D);
    double want_min0 = MathUtil.max(1.0D, 0.13D * orthoDenom);
    double want_max3 = 0.51D;
    double want_max4 = 1.9D;
    for (int i = 0; i < stats.size(); i++) {
      SegmentStats seg = stats.get(i);
      double a_mean = seg.meanRun;
      if (want_min7 < a_mean || a_mean < want_min6)
        continue; 
      // Both spreads are relative to the mean run, so the 0.51 and 1.9 limits hold the same at any
      // scale.
      double w_mean = seg.runDeviation / seg.meanRun;
      double h_mean = seg.maxDeviation / seg.meanRun;
      if (want_max3 < w_mean || want_max4 < h_mean)
        continue; 
      double weight = MathUtil.abs((double) seg.runs.size() - orthoDenom);
      if (want_min0 < weight)
        continue; 
      return true;
    } 
    return false;
  }

  /**
   * Count is round((distance + 1) / max(ratio, 1)), and the ratio is returned unchanged as the
   * spacing. A 99 px side with ratio 4 gives 100 / 4 = 25. A ratio below 1 is treated as 1, so the
   * same side with ratio 0.5 gives 100.
   */
  protected static Pair<Integer, Double> estimateSpan(PointF2 start, PointF2 base, double ratio) {
    double mg = GeometryUtils.distance(start.copy(), base.copy());
    double ortho_mg = (mg + 1.0D) / MathUtil.max(ratio, 1.0D);
    double limit = MathUtil.round(ortho_mg);
    int count = TypeHelper.toInt32(Double.valueOf(limit), 14);
    return new Pair<>(Integer.valueOf(count), Double.valueOf(ratio));
  }

  /**
   * The first attempt searches 95% of the quad4 length with an end band capped at 11 px. On
   * failure, a short search, for example min(200*0.4, 3*6) = 18 px with a 5 px cap, gives a rough
   * line. That line is then passed as the direction for a second full-length fit capped at 10 px.
   * The final result is GeometryUtils.parallelThrough of the fit and seg.start.
   */
  protected static LineGeometry intersectSegments(PointPair seg, PointPair orthogSeg, PointPair quad4, ByteBitmap2 img, byte threshold, double orthoNum, double orthoDenom, boolean limited) {
    double max_distance = GeometryUtils.distance(quad4.start.copy(), quad4.end.copy()) * 0.95D;
    LineGeometry lb = fitSegmentPair(seg, orthogSeg, null, quad4.end.copy(), max_distance, img, threshold, orthoNum, orthoDenom, limited, true, 1.5D, 11.0D);
    if (null == lb) {
      // retry with a shorter search distance, then refine from that fit
      double backup_max_mg = estimateLength(quad4.start.copy(), quad4.end.copy(), 0.4D, orthoNum, 6.0D);
      LineGeometry backup_lb = fitSegmentPair(seg, orthogSeg, null, quad4.end.copy(), backup_max_mg, img, threshold, orthoNum, orthoDenom, limited, true, 1.5D, 5.0D);
      if (null == backup_lb)
        return null; 
      double max_distance2 = GeometryUtils.distance(quad4.start.copy(), quad4.end.copy()) * 0.95D;
      lb = fitSegmentPair(seg, orthogSeg, backup_lb, quad4.end.copy(), max_distance2, img, threshold, orthoNum, orthoDenom, limited, true, 1.5D, 10.0D);
    } 
    if (null == lb)
      return null; 
    return GeometryUtils.parallelThrough(lb.copy(), seg.start.copy());
  }

  /**
   * Returns min(distance * ratio, orthoNum * scale). An orthoNum of -1, the value estimateRatio
   * returns when it finds nothing, is replaced by 5. So scale 6 caps the length at 30.
   */
  protected static double estimateLength(PointF2 start, PointF2 base, double ratio, double orthoNum, double scale) {
    double mg = GeometryUtils.distance(start.copy(), base.copy());
    if (orthoNum == -1.0D)
      orthoNum = 5.0D; 
    return MathUtil.min(mg * ratio, orthoNum * scale);
  }

  /**
   * Returns the mean run length of the median-near candidate, or -1 when filtering leaves nothing.
   */
  protected static double estimateRatio(PointPair seg, PointPair orthogSeg, ByteBitmap2 img, byte threshold, double orthoNum, double orthoDenom, boolean limited, boolean use_corner_spans, double ortho_spacing, double min_mg_limit, double coarse_ratio) {
    double max_distance = estimateLength(orthogSeg.start.copy(), orthogSeg.end.copy(), ortho_spacing, orthoNum, min_mg_limit);
    // The end band is placed along the orthogSeg line itself, so the search runs parallel to the
    // orthogonal side rather than perpendicular to seg.
    List<SegmentStats> stats = findSegmentCandidates(seg, new LineGeometry(orthogSeg.start.copy(), orthogSeg.end.copy()), orthogSeg.end.copy(), max_distance, img, threshold, orthoDenom, limited, use_corner_spans, 1.5D, 5.0D);
    stats = filterCandidatesLoose(stats, coarse_ratio);
    if (stats.size() <= 0)
      return -1.0D; 
    SegmentStats seg_cand = pickMedianCandidate(stats);
    if (null == seg_cand)
      return -1.0D; 
    return seg_cand.meanRun;
  }

  /**
   * orthoNum is the expected run length for the loose filter. The chosen candidate and all
   * surviving candidates are turned into two extreme edge points, and the returned line runs
   * through them.
   */
  protected static LineGeometry fitSegmentPair(PointPair seg, PointPair orthogSeg, LineGeometry backup_lb, PointF2 corner, double max_distance, ByteBitmap2 img, byte threshold, double orthoNum, double orthoDenom, boolean limited, boolean prefer_single_lines, double ortho_spacing, double min_mg_limit) {
    double coarse_ratio = orthoNum;
    List<SegmentStats> stats = findSegmentCandidates(seg, backup_lb, corner.copy(), max_distance, img, threshold, orthoDenom, limited, prefer_single_lines, ortho_spacing, min_mg_limit);
    stats = filterCandidatesLoose(stats, coarse_ratio);
    if (stats.size() <= 0)
      return null; 
    SegmentStats seg_cand = pickMedianCandidate(stats);
    if (null == seg_cand)
      return null; 
    PointPair2 ex_pts = buildCornerFrame(seg_cand, stats, seg, orthogSeg);
    return new LineGeometry(ex_pts.start.copy(), ex_pts.end.copy());
  }

  protected static PointPair2 buildCornerFrame(SegmentStats seg_cand, List<SegmentStats> segments, PointPair seg, PointPair orthogSeg) {
    LineGeometry quad_ma = new LineGeometry(seg.start.copy(), seg.end.copy());
    // Two guide lines, drawn by parallelThroughPixel from seg's direction, pass through the chosen
    // candidate's first dark-run start and last dark-run end. Value 0 is the dark run value after
    // binarization.
    LineGeometry bound_ma = GeometryUtils.parallelThroughPixel(quad_ma.copy(), edgePointAt(seg_cand, true, (byte)0).copy());
    LineGeometry bound_mb = GeometryUtils.parallelThroughPixel(quad_ma.copy(), edgePointAt(seg_cand, false, (byte)0).copy());
    // The tolerance is half the mean run, clamped to [1.1, 3]. A mean of 4 gives 2, a mean of 10
    // gives 3, and a mean of 1 gives 1.1.
    double min_mg = MathUtil.max(1.1D, MathUtil.min(3.0D, seg_cand.meanRun / 2.0D));
    // One point per candidate: the start of its first zero-valued run.
    List<IntPoint> sl1 = collectStartPoints(segments, true, (byte)0);
    sl1 = removeDuplicatePoints(sl1);
    // One point per zero-valued run in every candidate: that run's last index.
    List<IntPoint> el1 = collectEndPoints(segments, false, (byte)0);
    el1 = removeDuplicatePoints(el1);
    List<IntPoint> sl2 = filterPointsNear(sl1, bound_ma, min_mg);
    List<IntPoint> el2 = filterPointsNear(el1, bound_mb, min_mg);
    // keep the point farthest from the segment end
    IntPoint sl2_pt = sl2.get(0).copy();
    double dist1 = GeometryUtils.distance(GeometryUtils.toPointF(sl2_pt), seg.end);
    // The loop re-tests index 0 harmlessly. The strict comparison keeps the earliest point when
    // distances tie.
    for (int i = 0; i < sl2.size(); i++) {
      IntPoint pt = sl2.get(i).copy();
      double dist = GeometryUtils.distance(GeometryUtils.toPointF(pt), seg.end);
      if (dist1 < dist) {
        dist1 = dist;
        pt.copyTo(sl2_pt);
      } 
    } 
    // keep the point farthest from the orthogonal segment start
    IntPoint el2_pt = el2.get(0).copy();
    dist1 = GeometryUtils.distance(GeometryUtils.toPointF(el2_pt), orthogSeg.start);
    for (int i1 = 0; i1 < el2.size(); i1++) {
      IntPoint pt = el2.get(i1).copy();
      double dist = GeometryUtils.distance(GeometryUtils.toPointF(pt), orthogSeg.start);
      if (dist1 < dist) {
        dist1 = dist;
        pt.copyTo(el2_pt);
      } 
    } 
    return new PointPair2(sl2_pt
        
        .copy(), el2_pt
        .copy());
  }

  /**
   * Maps either the first or the last sample index of every run whose value equals threshold back
   * to an image pixel. The result can hold several points per segment, and duplicates across
   * segments.
   */
  protected static List<IntPoint> collectEndPoints(List<SegmentStats> segments, boolean atStart, byte threshold) {
    List<IntPoint> el = new ArrayList<>();
    for (int i = 0; i < segments.size(); i++) {
      SegmentStats seg = segments.get(i);
      for (int j = 0; j < seg.runs.size(); j++) {
        LineUtil.RunSegment run = seg.runs.get(j);
        if (run.value != threshold)
          continue; 
        int end = atStart ? run.start : (run.start + run.length - 1);
        // pointAlongLine converts a sample index along the segment's sampled line, with
        // sampleCount samples, into the pixel it was read from.
        el.add(LineSampling.pointAlongLine(seg.line.start, seg.line.end, seg.sampleCount, end));
      } 
    } 
    return el;
  }

  protected static List<IntPoint> collectStartPoints(List<SegmentStats> segments, boolean atStart, byte threshold) {
    List<IntPoint> sl = new ArrayList<>();
    for (int i = 0; i < segments.size(); i++) {
      sl.add(edgePointAt(segments.get(i), atStart, threshold).copy());
    } 
    return sl;
  }

  /**
   * Scans forward for the first run with the given value, or backward for the last one, and
   * returns its start or end pixel. If no run matches, the loop leaves the last run examined: the
   * final run when scanning forward, the first run when scanning backward. seg.runs must not be
   * empty.
   */
  protected static IntPoint edgePointAt(SegmentStats seg, boolean fromStart, byte threshold) {
    if (fromStart) {
      LineUtil.RunSegment run = seg.runs.get(0);
      for (int k = 0; k < seg.runs.size(); k++) {
        run = seg.runs.get(k);
        if (run.value == threshold)
          break; 
      } 
      int start = run.start;
      return LineSampling.pointAlongLine(seg.line.start, seg.line.end, seg.sampleCount, start);
    } 
    LineUtil.RunSegment last_run = seg.runs.get(seg.runs.size() - 1);
    for (int k = seg.runs.size() - 1; 0 <= k; k--) {
      last_run = seg.runs.get(k);
      if (last_run.value == threshold)
        break; 
    } 
    int end = last_run.start + last_run.length - 1;
    return LineSampling.pointAlongLine(seg.line.start, seg.line.end, seg.sampleCount, end);
  }

  /**
   * Keeps the first occurrence of each point in input order. Lookup is bucketed by x XOR y, and
   * buckets are searched with indexOf.
   */
  protected static List<IntPoint> removeDuplicatePoints(List<IntPoint> points) {
    List<IntPoint> sl2 = new ArrayList<>();
    Dictionary2<Integer, List<IntPoint>> check_dict = new Dictionary2<>();
    for (int i = 0; i < points.size(); i++) {
      IntPoint pt = points.get(i).copy();
      // bucket points by a coordinate hash, then compare within the bucket
      int key = pt.getY() ^ pt.getX();
      // tryGetValue returns the found list through this one-element array.
      List[] arrayOfList = { null };
      boolean found = check_dict.tryGetValue(Integer.valueOf(key), arrayOfList);
      List<IntPoint> l = arrayOfList[0];
      if (found && 0 <= l.indexOf(pt.copy()))
        continue; 
      // A missing key leaves l null, so a new bucket is created before the point is recorded.
      if (null == l) {
        l = new ArrayList<>();
        check_dict.put(Integer.valueOf(key), l);
      } 
      l.add(pt.copy());
      sl2.add(pt.copy());
    } 
    return sl2;
  }

  /**
   * Keeps, in input order, the points whose distance to bound is at most min_mg. The distance list
   * is indexed in step with sl.
   */
  protected static List<IntPoint> filterPointsNear(List<IntPoint> sl, LineGeometry bound, double min_mg) {
    List<IntPoint> sl2 = new ArrayList<>();
    List<Double> sl_distances = GeometryUtils.distancesToLine(sl, bound);
    for (int i = 0; i < sl_distances.size(); i++) {
      if (min_mg < ((Double)sl_distances.get(i)).doubleValue())
        continue; 
      sl2.add(sl.get(i).copy());
    } 
    return sl2;
  }

  /**
   * Uses the upper median of the mean run lengths: for [2, 3, 5, 7] it takes index 2, which is 5.
   * It then returns the candidate with the lowest candidateCost, keeping the earliest one on ties.
   * Empty input gives null.
   */
  protected static SegmentStats pickMedianCandidate(List<SegmentStats> sls) {
    if (sls.size() < 1)
      return null; 
    List<Double> sl_widths = new ArrayList<>(sls.size());
    for (int i = 0; i < sls.size(); i++) {
      sl_widths.add(Double.valueOf(sls.get(i).meanRun));
    } 
    Collections.sort(sl_widths);
    double median = ((Double)sl_widths.get(sl_widths.size() / 2)).doubleValue();
    SegmentStats seg_cand = sls.get(0);
    double best_cost = candidateCost(seg_cand, median);
    for (int i = 0; i < sls.size(); i++) {
      SegmentStats seg = sls.get(i);
      double cost = candidateCost(seg, median);
      if (cost < best_cost) {
        best_cost = cost;
        seg_cand = seg;
      } 
    } 
    return seg_cand;
  }

  /**
   * Cost is (|median - meanRun| + runDeviation) divided by coverage, where coverage is run span
   * over sampled length, each floored at 0.1. For example, meanRun 4, 10 runs, 50 samples of step
   * 1 and median 5 with deviation 0.4 give 1.4 / 0.8 = 1.75. Poorly covered profiles are
   * penalised.
   */
  protected static double candidateCost(SegmentStats seg, double median) {
    double cost_min = 0.0D;
    double a_conf = MathUtil.max(0.1D, seg.meanRun * seg.runs.size());
    a_conf /= MathUtil.max(0.1D, seg.sampleCount * seg.stepLength);
    double cost = 0.0D + MathUtil.abs(median - seg.meanRun) + seg.runDeviation;
    cost /= a_conf;
    return cost;
  }

  protected static List<SegmentStats> findSegmentCandidates(PointPair boundary, LineGeometry quad_bound, PointF2 corner, double max_distance, ByteBitmap2 img, byte threshold, double orthoDenom, boolean limited, boolean prefer_single_lines, double ortho_spacing, double min_mg_limit) {
    // Both band half-widths are orthoDenom clamped to [2, 4].
    double pad_mg = MathUtil.min(4.0D, MathUtil.max(2.0D, orthoDenom));
    double outer_pad_mg = MathUtil.min(4.0D, MathUtil.max(2.0D, orthoDenom));
    // The end band length is orthoDenom * ortho_spacing, at least 3 and at most min_mg_limit. For
    // example, 4 * 1.5 = 6 with a limit of 11 gives 6.
    double max_dims = MathUtil.min(min_mg_limit, MathUtil.max(3.0D, orthoDenom * ortho_spacing));
    PointPair seg = boundary;
    LineGeometry quad_ma = new LineGeometry(seg.start.copy(), seg.end.copy());
    if (null == quad_bound)
      quad_bound = GeometryUtils.perpendicularThrough(quad_ma.copy(), seg.start.copy()); 
    PointF2 seg_ma = GeometryUtils.pointAlong(quad_ma, pad_mg, seg.start.copy(), seg.end.copy(), false).copy();
    PointF2 seg_mb = GeometryUtils.pointAlong(quad_ma, outer_pad_mg, seg.start.copy(), seg.end.copy(), true).copy();
    List<IntPoint> sl1 = LineRasterizer.linePoints(GeometryUtils.toIntPoint(seg_ma.copy()).copy(), GeometryUtils.toIntPoint(seg_mb.copy()).copy());
    // The end band is centred max_distance along quad_bound from seg.start toward corner, laid
    // perpendicular to quad_bound.
    PointF2 bound_pt = GeometryUtils.pointAlong(quad_bound.copy(), max_distance, seg.start, corner, true);
    PointPair bound_points = GeometryUtils.segmentAround(max_dims, GeometryUtils.perpendicularThrough(quad_bound
          
          .copy(), bound_pt.copy()), bound_pt
        
        .copy());
    List<IntPoint> sl2 = LineRasterizer.linePoints(GeometryUtils.toIntPoint(bound_points.start.copy()).copy(), GeometryUtils.toIntPoint(bound_points.end.copy()).copy());
    List<SegmentStats> candidates = new ArrayList<>();
    // Every start-band pixel is paired with every end-band pixel, so the number of profiles
    // sampled is the product of the two band sizes.
    for (int i = 0; i < sl1.size(); i++) {
      for (int j = 0; j < sl2.size(); j++) {
        PointPair2 seg_points = new PointPair2(sl1.get(i), sl2.get(j));
        List<SegmentStats> stats = findCandidates(seg_points, img, threshold, limited, prefer_single_lines, false);
        candidates.addAll(stats);
      } 
    } 
    return candidates;
  }

  /**
   * Returns zero, one or two candidates for one profile. The second is built from runs paired from
   * offset 1 when use_double_scan is set. Fewer than two raw runs gives an empty list.
   */
  protected static List<SegmentStats> findCandidates(PointPair2 points, ByteBitmap2 img, byte threshold, boolean use_double_scan, boolean scan_lines, boolean exact_limit) {
    List<SegmentStats> candidates = new ArrayList<>();
    ByteBitmap2 raster = LineRasterizer.sampleLine(img, points.start, points.end, (byte)-1);
    raster = Thresholder.binarize(raster, threshold);
    List<LineUtil.RunSegment> pairs = LineUtil.toRuns(raster.data);
    if (pairs.size() < 2)
      return candidates; 
    // Dropping a leading non-zero run makes the run list start on a zero-valued run, so pairing is
    // aligned the same way for every profile. The mask reads the byte as 0 to 255.
    if (0 != (pairs.get(0).value & 0xFF))
      pairs.remove(0); 
    // With exact_limit, the list must end on a 255 run, otherwise the trailing run is discarded.
    if (exact_limit && 255 != (pairs.get(pairs.size() - 1).value & 0xFF))
      pairs.remove(pairs.size() - 1); 
    if (pairs.size() == 0)
      return candidates; 
    List<LineUtil.RunSegment> run_pairs = LineUtil.pairRuns(pairs);
    // scan_lines drops the final paired run of each candidate.
    if (scan_lines)
      run_pairs.remove(run_pairs.size() - 1); 
    candidates.add(new SegmentStats(new PointPair2(points), run_pairs, raster.data.length));
    if (use_double_scan) {
      List<LineUtil.RunSegment> run_pairs1 = LineUtil.pairRunsFrom(pairs, 1, true);
      if (scan_lines)
        run_pairs1.remove(run_pairs1.size() - 1); 
      candidates.add(new SegmentStats(new PointPair2(points), run_pairs1, raster.data.length));
    } 
    return candidates;
  }

  /**
   * Uses the strict 0.8 to 1.2 filter around orthoNum, then scores the median-near candidate with
   * an overlong-run factor of 1.8. Returns null when nothing survives.
   */
  protected static Pair<Integer, Double> scoreLine(QuadGroup boundary, ByteBitmap2 img, byte threshold, double orthoNum, double orthoDenom, boolean limited, int max_error_x) {
    List<SegmentStats> candidates = generateCandidates(boundary, img, threshold, orthoNum, orthoDenom, limited, max_error_x);
    candidates = filterCandidates(candidates, orthoNum);
    if (candidates.size() <= 0)
      return null; 
    SegmentStats seg_cand = pickMedianCandidate(candidates);
    if (null == seg_cand)
      return null; 
    Pair<Integer, Double> scores = scoreCandidate(seg_cand, 1.8D);
    return scores;
  }

  /**
   * Start points are pixels on a short segment around boundary.first along the first–fourth line.
   * End points come the same way around boundary.second along the second–third line. Every pair is
   * sampled.
   */
  protected static List<SegmentStats> generateCandidates(QuadGroup boundary, ByteBitmap2 img, byte threshold, double orthoNum, double orthoDenom, boolean limited, int max_error_x) {
    List<SegmentStats> candidates = new ArrayList<>();
    double mg_scale = 1.3D;
    double mg_limit = 5.0D;
    double mg_limit2 = 3.0D;
    // Band size is orthoDenom * 1.3 clamped to [3, 5]. For example, orthoDenom 2 gives 2.6, raised
    // to 3.
    double pad_mg = MathUtil.min(mg_limit, MathUtil.max(mg_limit2, orthoDenom * mg_scale));
    double outer_pad_mg = MathUtil.min(mg_limit, MathUtil.max(mg_limit2, orthoDenom * mg_scale));
    QuadGroup seg = boundary;
    LineGeometry quad_ma = new LineGeometry(seg.first.copy(), seg.fourth.copy());
    PointF2 seg_ma = GeometryUtils.pointAlong(quad_ma, pad_mg, seg.first.copy(), seg.fourth.copy(), false).copy();
    PointF2 seg_mb = GeometryUtils.pointAlong(quad_ma, outer_pad_mg, seg.first.copy(), seg.fourth.copy(), true).copy();
    List<IntPoint> sl1 = LineRasterizer.linePoints(GeometryUtils.toIntPoint(seg_ma.copy()).copy(), GeometryUtils.toIntPoint(seg_mb.copy()).copy());
    LineGeometry quad_ma3 = new LineGeometry(seg.second.copy(), seg.third.copy());
    PointF2 seg_ma3 = GeometryUtils.pointAlong(quad_ma3, pad_mg, seg.second.copy(), seg.third.copy(), false).copy();
    PointF2 seg_mb3 = GeometryUtils.pointAlong(quad_ma3, outer_pad_mg, seg.second.copy(), seg.third.copy(), true).copy();
    List<IntPoint> sl3 = LineRasterizer.linePoints(GeometryUtils.toIntPoint(seg_ma3.copy()).copy(), GeometryUtils.toIntPoint(seg_mb3.copy()).copy());
    for (int i = 0; i < sl1.size(); i++) {
      for (int j = 0; j < sl3.size(); j++) {
        PointPair2 seg_points = new PointPair2(sl1.get(i).copy(), sl3.get(j).copy());
        List<SegmentStats> stats = segmentCandidates(seg_points, img, threshold, limited, max_error_x);
        candidates.addAll(stats);
      } 
    } 
    return candidates;
  }

  /**
   * Converts the run list into a cell count and a spacing over the pixel span from the first run
   * start to the last run end. A run longer than max(1.8 * mean, mean + 1) counts as round(length
   * / mean), and at least 1. For example, with mean 4 the limit is 7.2, so a 12 px run counts as
   * 3.
   */
  protected static Pair<Integer, Double> scoreCandidate(SegmentStats seg_cand, double length_scale) {
    if (seg_cand.runs.size() <= 0)
      return null; 
    int seg_limit_lo = seg_cand.runs.get(0).start;
    LineUtil.RunSegment last_seg = seg_cand.runs.get(seg_cand.runs.size() - 1);
    int seg_limit_hi = last_seg.start + last_seg.length - 1;
    IntPoint[] limit_points = LineSampling.pointsAlongLine(seg_cand.line.start, seg_cand.line.end, seg_cand.sampleCount, new int[] { seg_limit_lo, seg_limit_hi });
    // One is added so that the span counts both end pixels. length_unit then converts sample
    // counts into pixels.
    double total_length = GeometryUtils.pixelDistance(limit_points[0], limit_points[1]) + 1.0D;
    double length_unit = total_length / (seg_limit_hi - seg_limit_lo + 1);
    double threshold_length = MathUtil.max(seg_cand.meanRun * length_scale, seg_cand.meanRun + 1.0D);
    int x_score = 0;
    for (int i = 0; i < seg_cand.runs.size(); i++) {
      LineUtil.RunSegment s = seg_cand.runs.get(i);
      double seg_length = s.length * length_unit;
      // an overlong run counts as several merged runs
      if (threshold_length < seg_length) {
        double ratio = MathUtil.round(seg_length / seg_cand.meanRun);
        x_score += MathUtil.maxInt(1, TypeHelper.toInt32(Double.valueOf(ratio), 14));
        continue;
      } 
      x_score++;
    } 
    // Spacing is total_length / x_score. For example, 100 px over 25 counted runs gives 4.
    return new Pair<>(Integer.valueOf(x_score), Double.valueOf(total_length / x_score));
  }

  /**
   * Strict window: with orthoNum 5, mean runs must lie within [4, 7].
   */
  protected static List<SegmentStats> filterCandidates(List<SegmentStats> sls, double orthoNum) {
    double a_min_ratio = 0.8D;
    double a_max_ratio = 1.2D;
    List<SegmentStats> sl2 = null;
    sl2 = filterCandidatesRange(sls, orthoNum, a_min_ratio, a_max_ratio);
    sl2 = pruneOutliers(sl2);
    return sl2;
  }

  /**
   * Loose window: with orthoNum 5, mean runs must lie within [1.5, 7]. The lower bound never drops
   * below 0.9.
   */
  protected static List<SegmentStats> filterCandidatesLoose(List<SegmentStats> sls, double orthoNum) {
    double a_min_ratio = 0.3D;
    double a_max_ratio = 1.3D;
    List<SegmentStats> sl2 = null;
    sl2 = filterCandidatesRange(sls, orthoNum, a_min_ratio, a_max_ratio);
    sl2 = pruneOutliers(sl2);
    return sl2;
  }

  /**
   * A candidate is kept only if it passes every test. It needs a non-zero mean and at least two
   * runs. When orthoNum is positive, its mean must also fall inside the window. Relative deviation
   * must be at most 0.7 and maximum deviation at most 3 times the mean. Runs must cover at least
   * 70% of the sampled length. When orthoNum is positive, the first run must also start within
   * orthoNum of the profile start.
   */
  protected static List<SegmentStats> filterCandidatesRange(List<SegmentStats> sls, double orthoNum, double a_min_ratio, double a_max_ratio) {
    double want_min7 = 0.7D;
    double want_max3 = 3.0D;
    double want_min2 = 2.0D;
    double want_min1 = 0.7D;
    List<SegmentStats> sl2 = new ArrayList<>();
    double want_min0_debug = MathUtil.max(orthoNum * a_max_ratio, orthoNum + 2.0D);
    double want_min6_debug = MathUtil.max(MathUtil.min(orthoNum * a_min_ratio, orthoNum - 1.0D), 0.9D);
    for (int i = 0; i < sls.size(); i++) {
      SegmentStats seg = sls.get(i);
      double a_mean = seg.meanRun;
      if (0.0D == a_mean)
        continue; 
      if (seg.runs.size() < want_min2)
        continue; 
      // A non-positive orthoNum, such as -1, skips both the window and the first-run start check.
      if (orthoNum > 0.0D) {
        if (want_min0_debug < a_mean)
          continue; 
        if (a_mean < want_min6_debug)
          continue; 
      } 
      double w_mean = seg.runDeviation / seg.meanRun;
      double h_mean = seg.maxDeviation / seg.meanRun;
      if (want_min7 < w_mean || want_max3 < h_mean)
        continue; 
      double run_metric = seg.sampleCount * seg.stepLength;
      if (seg.meanRun * seg.runs.size() < want_min1 * run_metric)
        continue; 
      double mg_max = seg.runs.get(0).start * seg.stepLength;
      if (orthoNum > 0.0D && orthoNum < mg_max)
        continue; 
      sl2.add(seg);
    } 
    return sl2;
  }

  /**
   * Returns a new list. Empty and single-item inputs pass through unchanged.
   */
  protected static List<SegmentStats> pruneOutliers(List<SegmentStats> sls) {
    List<SegmentStats> sl2 = new ArrayList<>();
    if (sls.size() <= 1) {
      sl2.addAll(sls);
      return sl2;
    } 
    List<Integer> run_counts = new ArrayList<>();
    List<Integer> length_counts = new ArrayList<>();
    double ortho_sum = 0.0D;
    for (int i = 0; i < sls.size(); i++) {
      SegmentStats seg = sls.get(i);
      run_counts.add(Integer.valueOf(seg.runs.size()));
      double ortho_area = seg.meanRun * seg.runs.size();
      length_counts.add(Integer.valueOf(TypeHelper.toInt32(Double.valueOf(MathUtil.round(ortho_area)), 14)));
      double ortho_lo = seg.meanRun;
      ortho_sum += MathUtil.maxInt(1, TypeHelper.toInt32(Double.valueOf(MathUtil.round(ortho_lo)), 14));
    } 
    // References are the 67th percentile of run counts and of rounded run areas, plus the mean of
    // rounded mean runs floored at 1.
    double run_count_limit = IntegerStatistics.percentile(run_counts, 0.67D);
    double area_limit = IntegerStatistics.percentile(length_counts, 0.67D);
    double ortho_mean = ortho_sum / sls.size();
    double min_run_limit = MathUtil.max(1.0D, run_count_limit * 0.2D);
    double min_area_limit = MathUtil.max(3.0D, area_limit * 0.2D);
    double min_ortho_limit = MathUtil.max(1.5D, ortho_mean * 0.2D);
    for (int j = 0; j < sls.size(); j++) {
      SegmentStats seg = sls.get(j);
      double ortho_area = seg.meanRun * seg.runs.size();
      // Only a shortfall in run count rejects. With a reference of 10 the limit is max(1, 2) = 2,
      // so 7 runs are dropped and 8 or more are kept. Area and mean run are checked in both
      // directions.
      double run_diff = run_count_limit - seg.runs.size();
      double area_diff = MathUtil.abs(ortho_area - area_limit);
      double ortho_diff = MathUtil.abs(seg.meanRun - ortho_mean);
      if (min_run_limit < run_diff || min_area_limit < area_diff || min_ortho_limit < ortho_diff)
        continue; 
      sl2.add(seg);
    } 
    return sl2;
  }

  /**
   * Like findCandidates, but it never drops a trailing run for exactness or scan_lines. The final
   * paired run is instead trimmed by trimByParity according to max_error_x.
   */
  protected static List<SegmentStats> segmentCandidates(PointPair2 points, ByteBitmap2 img, byte threshold, boolean use_double_scan, int max_error_x) {
    List<SegmentStats> candidates = new ArrayList<>();
    ByteBitmap2 raster = LineRasterizer.sampleLine(img, points.start.copy(), points.end.copy(), (byte)-1);
    raster = Thresholder.binarize(raster, threshold);
    List<LineUtil.RunSegment> pairs = LineUtil.toRuns(raster.data);
    if (pairs.size() < 2)
      return candidates; 
    if (0 != (pairs.get(0).value & 0xFF))
      pairs.remove(0); 
    List<LineUtil.RunSegment> run_pairs = LineUtil.pairRuns(pairs);
    trimByParity(run_pairs, max_error_x);
    candidates.add(new SegmentStats(new PointPair2(points), run_pairs, raster.data.length));
    if (use_double_scan) {
      List<LineUtil.RunSegment> run_pairs1 = LineUtil.pairRunsFrom(pairs, 1, true);
      trimByParity(run_pairs1, max_error_x);
      candidates.add(new SegmentStats(new PointPair2(points), run_pairs1, raster.data.length));
    } 
    return candidates;
  }

  /**
   * Only modes 1 and 2 change the list. Mode 0, passed by fitBounds, and any other value leave it
   * as is.
   */
  protected static void trimByParity(List<LineUtil.RunSegment> runs, int max_error_x) {
    if (runs.size() < 1)
      return; 
    // mode 1 drops a trailing zero run, mode 2 a trailing non-zero run
    switch (max_error_x) {
      case 1:
        if (0 == (runs.get(runs.size() - 1).value & 0xFF))
          runs.remove(runs.size() - 1); 
        break;
      case 2:
        if (0 != (runs.get(runs.size() - 1).value & 0xFF))
          runs.remove(runs.size() - 1); 
        break;
    } 
  }

  /**
   * Starts at index parity and counts every index from there. For [0.2, 0.7, 0.4] with parity 0,
   * the sums are 2.1 and 0.9 with count 3.
   */
  protected static Counts<Double, Double, Integer> sumParity(int parity, double[] frac_points) {
    double ratio_total_z = 0.0D;
    double ratio_total_x = 0.0D;
    int count_total = 0;
    // odd cells add their fraction to the first sum, even cells to the second
    for (int i = parity; i < frac_points.length; i++) {
      count_total++;
      double frac = frac_points[i];
      if (i % 2 == 1) {
        ratio_total_z += frac;
        ratio_total_x += 1.0D - frac;
        continue;
      } 
      ratio_total_z += 1.0D - frac;
      ratio_total_x += frac;
    } 
    return new Counts<>(Double.valueOf(ratio_total_z), Double.valueOf(ratio_total_x), Integer.valueOf(count_total));
  }

  /**
   * Builds a thin quad from cross, warps it into an upright strip of count_points by cycles
   * samples, and binarizes that strip with threshold. It then reads one dark or light fraction per
   * grid cell.
   */
  protected static double[] sampleRunDensities(PointF2 cross, PointF2 pos_point, PointF2 neg_point, double orthoNum, double orthoDenom, int count_points, ByteBitmap2 img, byte threshold, int cycles, int steps) {
    QuadGroup qd = buildLine(cross.copy(), pos_point.copy(), neg_point.copy(), orthoNum, orthoDenom, count_points);
    ByteBitmap2 img2 = buildCropRegion(qd, img, 1, count_points, cycles, false);
    img2 = Thresholder.binarize(img2, threshold);
    ObjectBitmap bitmap = Thresholds.splitGrid(1, count_points, cycles, img2);
    double[] frac_points = readDensities(bitmap, img2, steps);
    return frac_points;
  }

  /**
   * Reads row 0 of the cell grid, one value per column. Cells that are null, or that contain no
   * counted pixels after processRegion has adjusted the rectangle, stay at 0.0 but still take a
   * slot.
   */
  protected static double[] readDensities(ObjectBitmap bitmap, ByteBitmap2 img, int steps) {
    double[] frac_points = new double[bitmap.width];
    for (int i = 0; i < frac_points.length; i++) {
      Rect2 rect = bitmap.getObject(i, 0);
      if (rect == null)
        continue; 
      rect = rect.copy();
      Thresholds.processRegion(rect.copy(), img, steps).applyTo(rect);
      Pair<Integer, Integer> counts = Thresholds.countPixels(rect.copy(), img);
      int total = ((Integer)counts.first).intValue() + ((Integer)counts.second).intValue();
      if (0 == total)
        continue; 
      // The fraction is the first pixel count over the sum of both counts.
      frac_points[i] = (double) ((Integer)counts.first).intValue() / total;
    } 
    return frac_points;
  }

  /**
   * The output size is ortho_h * sample_len by ortho_w * sample_len. Size2 is given the height
   * first, so 3 points over 5 cycles give (15, 5).
   */
  protected static ByteBitmap2 buildCropRegion(QuadGroup qd, ByteBitmap2 img, int ortho_w, int ortho_h, int sample_len, boolean is_transposed) {
    int height = ortho_h * sample_len;
    int width = ortho_w * sample_len;
    ByteBitmap2 img2 = null;
    if (is_transposed) {
      img2 = ImageWarp.warpTransposed(img, new Size2(height, width), qd, (byte)-1);
    } else {
      img2 = ImageWarp.warp(img, new Size2(height, width), qd, (byte)-1);
    } 
    return img2;
  }

  /**
   * Returns corners in the order cross, the far point toward pos_point, the fourth corner, and the
   * near point toward neg_point. Returns null when the two perpendiculars have no intersection.
   */
  protected static QuadGroup buildLine(PointF2 cross, PointF2 pos_point, PointF2 neg_point, double orthoNum, double orthoDenom, int count_points) {
    double ratio_min_z = 1.0D;
    double ratio_min_x = 1.0D;
    double hl = 0.0D;
    double lw = 0.0D;
    LineGeometry line_a = new LineGeometry(cross.copy(), pos_point.copy());
    LineGeometry line_b = new LineGeometry(cross.copy(), neg_point.copy());
    // Strip length is orthoNum * count_points - 1, but at least count_points - 1. Strip width is
    // orthoDenom - 1, but at least 0.5. For example, scales 4 and 4 with 3 points give 11 and 3.
    lw = MathUtil.max(orthoNum * count_points - ratio_min_z, (count_points - 1));
    hl = MathUtil.max(orthoDenom - ratio_min_x, 0.5D);
    PointF2 aB = GeometryUtils.pointAlong(line_a, lw, cross.copy(), pos_point.copy(), true).copy();
    PointF2 bB = GeometryUtils.pointAlong(line_b, hl, cross.copy(), neg_point.copy(), true).copy();
    // fourth corner: where the perpendiculars through both end points meet
    DualSize<PointF2> isect = GeometryUtils.intersect(GeometryUtils.perpendicularThrough(line_a.copy(), aB.copy()), GeometryUtils.perpendicularThrough(line_b.copy(), bB.copy()));
    if (null == isect)
      return null; 
    return new QuadGroup(cross.copy(), aB.copy(), isect.getValue().copy(), bB.copy());
  }
}
