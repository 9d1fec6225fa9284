/*
 * Holds the runs found along one sampled line together with their statistics. Those are the mean
 * run length, the mean absolute deviation from it and the largest deviation. Each constructor
 * computes the statistics at once. The values are then rescaled from sample counts to pixel
 * distance along the profile, and the factor used is kept in normalizer.
 */
package com.belvovio.signature.internal.c.a.b.internal.geometry3;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.LineSampling;
import com.belvovio.signature.internal.binarization.LineUtil;
import com.belvovio.signature.internal.binarization.LineUtil.RunSegment;
import com.belvovio.signature.internal.binarization.PointPair2;
import com.belvovio.signature.internal.drawing4.IntPoint;

import java.util.List;

// Summary of run lengths along a line profile
public class SegmentStats {
  /**
   * Line whose samples the run positions index; window is passed with it to map indices back to
   * points.
   */
  public PointPair2 profile;
  public List<RunSegment> runs;
  public int window;
  public double mean = 0.0, deviationSum = 0.0, maxDeviation = 0.0;

  /**
   * Pixels per sample over the runs' span; it stays 0.0 when there are no runs.
   */
  public double normalizer = 0.0;

  public void computeStatistics() {
    // With no runs every statistic keeps its previous value, 0.0 for a new object.
    if (runs.size() < 1) return;
    {
      int sum = 0;
      // process list
      for (int i = 0; i < runs.size(); i++) {
        sum += runs.get(i).length;
      }
      mean = (double) sum / runs.size();

      // Reset before summing, so calling this again recomputes from runs instead of accumulating.
      deviationSum = 0.0;
      maxDeviation = 0.0;
      for (int i = 0; i < runs.size(); i++) {
        double item = MathUtil.abs(mean - runs.get(i).length);
        deviationSum += item;
        if (maxDeviation < item) maxDeviation = item;
      }
      deviationSum = deviationSum / runs.size();

      // Adjust the mean to account for line slope
      final int start = runs.get(0).start;
      // End of the last run as an inclusive index: a run starting at 6 with length 4 ends at 9.
      final int stop = runs.get(runs.size() - 1).start + runs.get(runs.size() - 1).length - 1;

      IntPoint[] bounds = LineSampling.pointsAlongLine(this.profile.start, this.profile.end, this.window, new int[]{start, stop});
      // For runs spanning indices 0 to 9 (10 samples) whose bounds lie 14 pixels apart, the
      // normalizer is 15/10 = 1.5 and a mean of 4 becomes 6.
      double normalizer = (GeometryUtils.distanceInt(bounds[0], bounds[1]) + 1) / (double) (stop - start + 1);

      this.normalizer = normalizer;
      mean *= normalizer;
      deviationSum *= normalizer;
      maxDeviation *= normalizer;
    }
  }

  public SegmentStats(PointPair2 line, List<RunSegment> runs, int windowSize) {
    this.profile = line;
    this.runs = runs;
    this.window = windowSize;
    computeStatistics();
  }

  /**
   * Copies the profile and the run list, then recomputes, so the copy does not share them with the
   * source.
   */
  public SegmentStats(SegmentStats seg) {
    this.profile = new PointPair2(seg.profile);
    this.runs = LineUtil.copyList(seg.runs);
    this.window = seg.window;
    computeStatistics();
  }
}
