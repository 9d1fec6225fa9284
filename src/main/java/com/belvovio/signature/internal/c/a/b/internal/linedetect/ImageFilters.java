/*
 * Derives line-direction data from a byte image in stages that share one OrientationMaps or
 * ChannelImage object. createFilterChannels fills four direction maps and a max-response map
 * through a parallel task on a grid reduced by depth. cleanMask thresholds and smooths the max
 * response into a mask and clears the cells it rejects. computeChannels then scores each masked
 * cell from integral images of the four maps, using evaluatePixel, evaluateWindow and
 * computeMaxRatio. enhanceContrast builds a mask from the combined response and inverts it.
 * Four-element arrays keep the order horizontal, 45°, vertical, 135°, and AbortCheck is polled
 * between stages.
 */
package com.belvovio.signature.internal.c.a.b.internal.linedetect;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.binarization.BitmapTransforms;
import com.belvovio.signature.internal.binarization.IntegralImage;
import com.belvovio.signature.internal.binarization.Thresholder;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.bitmap.FloatBitmap;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.thirdparty.imaging.barcode.internal.filters.ImageUtils;
import com.belvovio.signature.internal.c.a.b.internal.parallel.ParallelRunner;

public class ImageFilters
{

  // flips bit 1 and keeps bit 0: 0 <-> 2, 1 <-> 3
  public static int mapIndex(int index) {
    // Any index maps into 0..3, and in the direction order used here it pairs horizontal with
    // vertical and 45° with 135°; for example 1 gives (~1 & 2) | (1 & 1) = 2 | 1 = 3.
    return (index ^ 0xFFFFFFFF) & 2 | index & 1;
  }

  public static OrientationMaps createFilterChannels(ByteBitmap2 image, int depth, float strength, AbortCheck abortCheck) {
    abortCheck.shouldAbort(true);
    int width = BitmapTransforms.divideCeil(image.width, depth);
    int height = BitmapTransforms.divideCeil(image.height, depth);
    FloatBitmap horizontalMap = new FloatBitmap(width, height);
    FloatBitmap diagonal45Map = new FloatBitmap(width, height);
    FloatBitmap verticalMap = new FloatBitmap(width, height);
    FloatBitmap diagonal135Map = new FloatBitmap(width, height);
    FloatBitmap maxResponseMap = new FloatBitmap(width, height);
    final float[] maxResponseData = maxResponseMap.data;
    final float[] horizontalData = horizontalMap.data;
    final float[] diagonal45Data = diagonal45Map.data;
    final float[] verticalData = verticalMap.data;
    final float[] diagonal135Data = diagonal135Map.data;
    abortCheck.shouldAbort(true);
    // The task is given the output arrays themselves, so the five maps are filled in place by its
    // runs and nothing is returned from it.
    ChannelFilterTask task = new ChannelFilterTask();
    task.image = image;
    task.strength = strength;
    task.depth = depth;
    task.width = width;
    task.height = height;
    task.maxResponseData = maxResponseData;
    task.horizontalData = horizontalData;
    task.diagonal45Data = diagonal45Data;
    task.verticalData = verticalData;
    task.diagonal135Data = diagonal135Data;
    task.abortCheck = abortCheck;
    // The value passed grows by one per three rows of the reduced grid and is floored at 1, so a
    // grid 10 high passes 3 and one under 3 high still passes 1.
    ParallelRunner.defaultRunner.invokeWithLimit(MathUtil.max(height / 3, 1), task);
    abortCheck.shouldAbort(true);
    // The returned object wraps the same FloatBitmap instances the task wrote into.
    OrientationMaps maps = new OrientationMaps(width, height, depth);
    maps.setMaxResponse(maxResponseMap);
    maps.setHorizontalMap(horizontalMap);
    maps.setDiagonal45Map(diagonal45Map);
    maps.setVerticalMap(verticalMap);
    maps.setDiagonal135Map(diagonal135Map);
    return maps;
  }

  // replaces each pixel by the best mean of its box mean and the neighbour means above half of it,
  // taken along four directions; each neighbour mean is taken on its own
  public static ByteBitmap2 smoothImage(ByteBitmap2 srcImg, int radius)
  {
    int height = srcImg.height;
    int width = srcImg.width;
    ByteBitmap2 result = new ByteBitmap2(width, height);
    IntegralImage gp = new IntegralImage(srcImg);
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        // Box mean of radius radius centred on the pixel, read in constant time from the integral
        // image.
        float center = gp.boxMean(x, y, radius);

        // A neighbour mean joins the mean only when it exceeds half the centre box mean.
        float half = center / 2.0F;

        // best only ever rises from the centre mean, so before clamping each output is at least
        // its own box mean; e.g. centre 100 with neighbours 40 and 160 skips 40 and gives (100 +
        // 160) / 2 = 130.
        float best = center;

        float sum = center;
        float count = 1.0F;
        // Horizontal pair, two radii left and right; centres are clamped to the image edge so a
        // border pixel reuses the edge box instead of reading outside.
        float neighbour = gp.boxMean(MathUtil.max(x - radius * 2, 0), y, radius);
        if (half < neighbour) {
          sum += neighbour;
          count += 1.0F;
        }
        neighbour = gp.boxMean(MathUtil.min(x + radius * 2, width - 1), y, radius);
        if (half < neighbour) {
          sum += neighbour;
          count += 1.0F;
        }
        float mean = sum / count;
        if (best < mean) {
          best = mean;
        }

        // Anti-diagonal pair, up-right and down-left, one radius plus one away on each axis.
        sum = center;
        count = 1.0F;
        neighbour = gp.boxMean(MathUtil.min(x + radius + 1, width - 1), MathUtil.max(y - radius - 1, 0), radius);
        if (half < neighbour) {
          sum += neighbour;
          count += 1.0F;
        }
        neighbour = gp.boxMean(MathUtil.max(x - radius - 1, 0), MathUtil.min(y + radius + 1, height - 1), radius);
        if (half < neighbour) {
          sum += neighbour;
          count += 1.0F;
        }
        mean = sum / count;
        if (best < mean) {
          best = mean;
        }

        // Vertical pair, two radii above and below, clamped like the horizontal pair.
        sum = center;
        count = 1.0F;
        neighbour = gp.boxMean(x, MathUtil.max(y - radius * 2, 0), radius);
        if (half < neighbour) {
          sum += neighbour;
          count += 1.0F;
        }
        neighbour = gp.boxMean(x, MathUtil.min(y + radius * 2, height - 1), radius);
        if (half < neighbour) {
          sum += neighbour;
          count += 1.0F;
        }
        mean = sum / count;
        if (best < mean) {
          best = mean;
        }

        // Main-diagonal pair, up-left and down-right.
        sum = center;
        count = 1.0F;
        neighbour = gp.boxMean(MathUtil.max(x - radius - 1, 0), MathUtil.max(y - radius - 1, 0), radius);
        if (half < neighbour) {
          sum += neighbour;
          count += 1.0F;
        }
        neighbour = gp.boxMean(MathUtil.min(x + radius + 1, width - 1), MathUtil.min(y + radius + 1, height - 1), radius);
        if (half < neighbour) {
          sum += neighbour;
          count += 1.0F;
        }
        mean = sum / count;
        if (best < mean) {
          best = mean;
        }

        // Clamping first keeps the byte cast from wrapping (300 would become 44).
        if (best < 0.0F) {
          best = 0.0F;
        }

        if (255.0F < best) {
          best = 255.0F;
        }
        result.setPixel(x, y, (byte)best);
      }
    }
    return result;
  }

  public static OrientationMaps cleanMask(OrientationMaps chans, int radius) {
    FloatBitmap inm = chans.getMaxResponse();
    // Quantizes the float max response into a byte bitmap, then smooths it with smoothImage,
    // filters it at the same radius and applies a local contrast threshold.
    ByteBitmap2 step1 = ImageUtils.thresholdLevels(inm, 1024, 0.03F);

    ByteBitmap2 step2 = smoothImage(step1, radius);
    ByteBitmap2 step3 = BitmapTransforms.applyLinearFilter(step2, radius);

    ByteBitmap2 thresholded = Thresholder.applyLocalContrastThreshold(step3, 3);

    int imHeight = chans.getHeight();
    int imWidth = chans.getWidth();

    for (int y = 0; y < imHeight; y++) {
      for (int x = 0; x < imWidth; x++) {
        // The loop indexes the thresholded bitmap with the maps' width and height, so it must be
        // at least that large; any non-zero value keeps the cell.
        if ((thresholded.getPixel(x, y) & 0xFF) == 0) {
          chans.clearAt(x, y);
        }
      }
    }
    // The thresholded bitmap becomes the mask computeChannels tests per cell, and the same maps
    // object is returned after being changed in place.
    chans.setMask(thresholded);
    return chans;
  }

  // shifts the row so its minimum is zero and reports the minimum and the new maximum
  public static void normalizeRow(float[][] y, float[] ymin, float[] ymax) {
    // The row must hold at least one value, as element 0 is read directly; one-element arrays act
    // as output parameters. For example {3, 5, 4} gives min 3, row {0, 2, 1} and max 2.
    ymin[0] = y[0][0];
    for (int n = 1; n < y[0].length; ) {
      if (y[0][n] < ymin[0]) {
        ymin[0] = y[0][n];
      }
      n++;
    }

    for (int n = 0; n < y[0].length; ) {
      y[0][n] -= ymin[0];
      n++;
    }
    // After the shift this maximum is the row's original spread, max minus min.
    ymax[0] = y[0][0];
    for (int n = 1; n < y[0].length; ) {
      if (ymax[0] < y[0][n]) {
        ymax[0] = y[0][n];
      }
      n++;
    }
  }

  public static void evaluateWindow(IntegralImage[] gps, int xl, int yl, int xr, int yr, int radius, int maxWidth, int maxHeight, float intensityStabMin, float[] meanVals, float meanSum, float[] maxVal, float[] minVal, float[][] vals)
  {
    // Both sample centres are clamped into [0, maxWidth] by [0, maxHeight] separately, so the
    // order of the two points does not matter.
    if (xl < 0) {
      xl = 0;
    }
    if (xr < 0) {
      xr = 0;
    }
    if (yl < 0) {
      yl = 0;
    }
    if (yr < 0) {
      yr = 0;
    }
    if (maxWidth < xl) {
      xl = maxWidth;
    }
    if (maxWidth < xr) {
      xr = maxWidth;
    }
    if (maxHeight < yl) {
      yl = maxHeight;
    }
    if (maxHeight < yr) {
      yr = maxHeight;
    }
    // average starts from the centre profile and count2 from 1, so the centre box is always part
    // of the mean.
    float[] average = new float[4];
    float sum = 0.0F;
    float div = 0.0F;
    float[] vs = new float[4];
    float count = 0.0F;
    float countDiv = 0.0F;
    int count2 = 1;

    for (int n = 0; n < average.length; ) {
      average[n] = meanVals[n];
      n++;
    }
    for (int n = 0; n < vs.length; ) {
      vs[n] = gps[n].boxMean(xl, yl, radius);

      n++;
    }
    for (int n = 0; n < vs.length; ) {
      sum += vs[n];
      n++;
    }
    // A side box joins only if its summed strength is at least intensityStabMin times the
    // centre's; with 0.9 and a centre sum of 10 it needs 9. A zero meanSum gives Infinity, which
    // passes, or NaN for a zero sum, which fails.
    if (intensityStabMin <= sum / meanSum) {
      for (int n = 0; n < average.length; ) {
        average[n] += vs[n];
        n++;
      }
      count2++;
    }

    for (int n = 0; n < vs.length; ) {
      vs[n] = gps[n].boxMean(xr, yr, radius);

      n++;
    }
    sum = 0.0F;
    for (int n = 0; n < vs.length; ) {
      sum += vs[n];
      n++;
    }
    if (intensityStabMin <= sum / meanSum) {
      for (int n = 0; n < average.length; ) {
        average[n] += vs[n];
        n++;
      }
      count2++;
    }

    // Divides by the number of boxes used, 1 to 3.
    for (int n = 0; n < average.length; ) {
      average[n] /= count2;
      n++;
    }
    float[][] tav = new float[1][];

    tav[0] = average;
    float[] tvmin = new float[1];
    float[] tvmax = new float[1];

    // normalizeRow takes arrays as output parameters, hence the one-row wrapper around average.
    normalizeRow(tav, tvmin, tvmax);
    average = tav[0];
    float vmin = tvmin[0];
    float vmax = tvmax[0];
    // minVal holds the largest normalized maximum seen so far, maxVal the matching minimum
    if (minVal[0] < vmax)
    {
      minVal[0] = vmax;
      maxVal[0] = vmin;
      // Copies the winning normalized profile into the array evaluatePixel allocated, overwriting
      // the one from any earlier winning window.
      for (int n = 0; n < average.length; ) {
        vals[0][n] = average[n];

        n++;
      }
    }
  }

  public static void evaluatePixel(OrientationMaps chans, IntegralImage[] gaussPyramids, int x, int y, int radius, float[] maxVal, float[] minVal, float[][] vals)
  {
    // Last valid indices, used as clamp limits; all four integral images are read with these
    // bounds, so they must share the first one's size.
    int maxWidth = gaussPyramids[0].getWidth() - 1;
    int maxHeight = gaussPyramids[0].getHeight() - 1;

    // Resets the outputs, so only a window whose spread exceeds zero is kept; if none does, vals
    // stays all zeros.
    maxVal[0] = 0.0F;
    minVal[0] = 0.0F;
    vals[0] = new float[4];

    float[] vs = new float[4];
    for (int n = 0; n < vs.length; ) {
      vs[n] = gaussPyramids[n].boxMean(x, y, radius);
      n++;
    }
    float sum = 0.0F;
    for (int n = 0; n < vs.length; ) {
      sum += vs[n];
      n++;
    }
    float intensityStabMin = 0.9F;
    // Tries the four neighbour pairs smoothImage uses: horizontal, anti-diagonal, vertical, main
    // diagonal. The second call lists its right point first, which is harmless because each point
    // is sampled on its own.
    evaluateWindow(gaussPyramids, x - 2 * radius, y - 0, x + 2 * radius, y + 0, radius, maxWidth, maxHeight, intensityStabMin, vs, sum, maxVal, minVal, vals);

    evaluateWindow(gaussPyramids, x + radius + 1, y - radius - 1, x - radius - 1, y + radius + 1, radius, maxWidth, maxHeight, intensityStabMin, vs, sum, maxVal, minVal, vals);

    evaluateWindow(gaussPyramids, x - 0, y - 2 * radius, x + 0, y + 2 * radius, radius, maxWidth, maxHeight, intensityStabMin, vs, sum, maxVal, minVal, vals);

    evaluateWindow(gaussPyramids, x - radius - 1, y - radius - 1, x + radius + 1, y + radius + 1, radius, maxWidth, maxHeight, intensityStabMin, vs, sum, maxVal, minVal, vals);
  }

  // adds the strongest other direction (excluding the perpendicular one) unless it is under a third of the chosen one
  public static void computeMaxRatio(float[] r, int bnorm, float[] lsum) {
    lsum[0] = 0.0F;

    // lind is the perpendicular direction, excluded along with bnorm itself.
    int lind = mapIndex(bnorm);

    int windMax = 0;
    float wsum = 0.0F;

    // wsum starts at 0, so only a positive strength can be picked.
    for (int n = 0; n < r.length; ) {
      if ((n != bnorm) && (n != lind) && (wsum < r[n])) {
        windMax = n;
        wsum = r[n];
      }

      n++;
    }
    float bsum = r[bnorm];

    // For example r = {0, 5, 1, 3} with bnorm 1 excludes 1 and 3, picks 1 at index 2, and as 5 <=
    // 3 gives 6; r = {0, 9, 2, 1} gives 9, since 9 > 3 * 2.
    if (bsum <= 3.0F * wsum) {
      bsum += wsum;
    }
    lsum[0] = bsum;
  }

  public static ChannelImage computeChannels(OrientationMaps ch, int radius, AbortCheck abortCheck)
  {
    int height = ch.getHeight();
    int width = ch.getWidth();
    abortCheck.shouldAbort(true);

    ChannelImage res = new ChannelImage(width, height, ch.getDepth());
    // One integral image per direction, in the shared index order, so windowed means cost the same
    // for any radius.
    IntegralImage[] gaussPyramids = new IntegralImage[4];
    abortCheck.shouldAbort(true);
    gaussPyramids[0] = new IntegralImage(ch.getHorizontalMap());
    abortCheck.shouldAbort(true);
    gaussPyramids[1] = new IntegralImage(ch.getDiagonal45Map());
    abortCheck.shouldAbort(true);
    gaussPyramids[2] = new IntegralImage(ch.getVerticalMap());
    abortCheck.shouldAbort(true);
    gaussPyramids[3] = new IntegralImage(ch.getDiagonal135Map());

    for (int y = 0; y < height; y++) {
      abortCheck.shouldAbort(true);

      for (int x = 0; x < width; x++) {
        // Only cells with a non-zero mask are scored; this loop writes nothing for the others.
        if (0 != ch.getMask().getPixel(x, y))
        {
          float[] vs = null;
          float sum = 0.0F;
          float scor = 0.0F;

          float[] maxVal = { 0.0F };

          float[] minVal = { 0.0F };
          // One-element arrays carry the three results back from evaluatePixel.
          float[][] vsm = { vs };

          evaluatePixel(ch, gaussPyramids, x, y, radius, maxVal, minVal, vsm);
          float maxValue = maxVal[0];
          float minValue = minVal[0];
          vs = vsm[0];

          // minValue holds the winning spread, which equals the largest value in the normalized
          // vs, so this finds the first direction at that peak. An all-zero profile with minValue
          // 0 matches at index 0.
          int bnorm = 0;
          for (int n = 0; n < vs.length; n++) {
            if (minValue == vs[n]) {
              bnorm = n;
              break;
            }
          }
          float tmp = 0.0F;

          float[] lsum = { 0.0F };
          computeMaxRatio(vs, bnorm, lsum);
          tmp = lsum[0];

          // Response is the peak direction's strength, plus the strongest non-perpendicular other
          // direction when computeMaxRatio adds it.
          res.response().setValue(x, y, tmp);
          res.horizontalStrength().setValue(x, y, vs[0]);
          res.diagonal45Strength().setValue(x, y, vs[1]);
          res.verticalStrength().setValue(x, y, vs[2]);
          res.diagonal135Strength().setValue(x, y, vs[3]);

          // score receives the winning profile's minimum before the shift, the level shared by all
          // four directions.
          res.score().setValue(x, y, maxValue);
        }
      }
    }
    return res;
  }

  protected static float computeContrast(ChannelImage ch)
  {
    float[] horzResp = ch.horizontalStrength().data;
    float[] diagResp1 = ch.diagonal45Strength().data;
    float[] vertResp = ch.verticalStrength().data;
    float[] diagResp2 = ch.diagonal135Strength().data;
    // All four strength arrays are read up to the horizontal one's length, so they must be at
    // least that long.
    int pixelCount = horzResp.length;

    float[] sumResp = new float[4];

    for (int i = 0; i < pixelCount; i++) {
      sumResp[0] += horzResp[i];
      sumResp[1] += diagResp1[i];
      sumResp[2] += vertResp[i];
      sumResp[3] += diagResp2[i];
    }
    float sumResp2 = 0.0F;

    float maxSum = 0.0F;

    for (int i = 0; i < sumResp.length; i++) {
      if (maxSum < sumResp[i]) {
        maxSum = sumResp[i];
      }
      sumResp2 += sumResp[i];
    }
    // Ratio of the strongest total to the sum of the others, with 1 added so a single non-zero
    // direction does not divide by zero; totals {50, 5, 3, 2} give 50 / (60 - 50 + 1), about 4.5.
    return maxSum / (sumResp2 - maxSum + 1.0F);
  }

  public static ChannelImage enhanceContrast(ChannelImage ch, AbortCheck abortCheck)
  {
    // Grids under 40000 cells whose one direction dominates by more than 5 get a fresh bitmap as
    // mask and return early, skipping the inversion below; 200 by 200 is 40000 and does not
    // qualify.
    if ((ch.response().data.length < 40000) && (5.0D < computeContrast(ch))) {
      ch.setMask(new ByteBitmap2(ch.width(), ch.height()));
      return ch;
    }

    abortCheck.shouldAbort(true);
    float erm = 5000.0F;
    // The 8-bit copy decides the branch and is the source of the mask in the light-frame branch;
    // the other branch works from the float response.
    ByteBitmap2 resp8 = BitmapTransforms.toByteBitmap(ImageUtils.normalizeFloatImage(ch.response(), 5000.0F));

    if (hasLightFrame(resp8)) {
      abortCheck.shouldAbort(true);
      ch.setMask(BitmapTransforms.applyLinearFilter(resp8, 2));

      abortCheck.shouldAbort(true);
      // Light-frame branch: filter the 8-bit copy, then a fixed cut at 127.
      ch.setMask(Thresholder.applyThreshold(ch.mask(), (byte)127));
    } else {
      abortCheck.shouldAbort(true);
      // Other branch: level threshold of the raw response, filter, then an Otsu threshold.
      ch.setMask(ImageUtils.thresholdLevels(ch.response(), 1024, 0.15F));

      abortCheck.shouldAbort(true);
      ch.setMask(BitmapTransforms.applyLinearFilter(ch.mask(), 2));

      abortCheck.shouldAbort(true);
      ch.setMask(Thresholder.applyOtsuThreshold(ch.mask()));
    }
    abortCheck.shouldAbort(true);
    byte[] mask = ch.mask().data;

    // invert the mask
    for (int i = 0; i < mask.length; i++) {
      // Rewrites the mask's data array in place; 200 becomes 55, 0 becomes 255.
      mask[i] = ((byte)(255 - (mask[i] & 0xFF)));
    }
    return ch;
  }

  // true when bright pixels are far denser in the border band (a tenth of the shorter side) than inside it
  private static boolean hasLightFrame(ByteBitmap2 mask) {
    int width = mask.width;
    int height = mask.height;

    // For a 100 by 60 image the band is 6 wide. With a shorter side under 10 the band is 0 wide,
    // the border mean becomes 0 / 0 = NaN, and the final test returns false.
    int borderWidth = MathUtil.min(width, height) / 10;
    if ((width < 2 * borderWidth) || (height < 2 * borderWidth)) {
      return false;
    }

    int borderSum = 0;
    int inSum = 0;

    for (int x = 0; x < width; x++) {
      for (int y = 0; y < borderWidth; y++) {
        // Each top pixel and its bottom mirror add at most 1 together.
        if (((mask.getPixel(x, y) & 0xFF) > 127) || ((mask.getPixel(x, height - 1 - y) & 0xFF) > 127))
        {
          borderSum++;
        }
      }
    }
    for (int x = 0; x < borderWidth; x++) {
      for (int y = borderWidth; y < height - 1 - borderWidth; y++) {
        if (((mask.getPixel(x, y) & 0xFF) > 127) || ((mask.getPixel(width - 1 - x, y) & 0xFF) > 127))
        {
          borderSum++;
        }
      }
    }
    float res = 0.0F;

    // Area of a frame of width borderWidth; for 100 by 60 it is 2 * 6 * 160 - 4 * 36 = 1776, which
    // is 6000 minus the 88 by 48 inside.
    float borderSumMean = (float)borderSum / (2 * borderWidth * (width + height) - 4 * borderWidth * borderWidth);

    for (int x = borderWidth; x < width - 1 - borderWidth; x++) {
      for (int y = borderWidth; y < height - 1 - borderWidth; y++) {
        if ((mask.getPixel(x, y) & 0xFF) > 127) {
          inSum++;
        }
      }
    }
    // With no bright inner pixel the ratio is Infinity when any border pixel is bright, and the
    // frame is reported, or NaN when none is, and it is not.
    float inSummean = (float)inSum / ((width - 2 * borderWidth) * (height - 2 * borderWidth));

    res = borderSumMean / inSummean;
    if (50.0F < res) {
      return true;
    }
    return false;
  }
}
