package com.belvovio.signature.internal.quantization.internal.octree;

import com.belvovio.signature.internal.bitmap.ArgbBitmap;
import com.belvovio.signature.internal.bitmap.ArgbColor;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.codec.core.imaging.internal.maps.CountMap;
import com.belvovio.signature.internal.codec.core.imaging.internal.containers.IntList;
import com.belvovio.signature.internal.collections2.GenericList;

/**
 * Limits the number of colors in a bitmap using the Octree Quantization
 * algorithm.
 */
public class OctreeQuantizer {
  /** Limits the number of colors in a bitmap. 
   * @param data The bitmap
   * @param maxColors The maximum number of colors in the bitmap
   * @param abortCheck Abort checker.
   * @return The quantized bitmap data
   */
  public static ByteBitmap2 quantize(ArgbBitmap data, int maxColors, AbortCheck abortCheck) {
    // Checked before any work starts; the returned flag is not used here.
    abortCheck.shouldAbort(true);

    // With fewer than two colours there is nothing to split into ink and background, so the result
    // is a plain grayscale conversion.
    if (maxColors < 2) {
      return ArgbBitmap.toGrayscale(data);
    }

    abortCheck.shouldAbort(true);

    // maxColors becomes the leaf limit of the octree.
    QuantizationResult result = new OctreeCodec(maxColors).encode(data, abortCheck);

    abortCheck.shouldAbort(true);

    // encode returns null only for a null bitmap.
    if (result == null) {
      return ArgbBitmap.toGrayscale(data);
    }

    // A single quantized colour cannot be split into ink and background.
    if (result.getColorCounts().getCount() < 2) {
      return ArgbBitmap.toGrayscale(data);
    }

    // filter out pixels
    GenericList<ArgbColor> colors = filterPixels(result);

    abortCheck.shouldAbort(true);

    // Empty when every colour lies above the cut-off. For example, lightness 100 to 110 gives
    // midpoint 105 and cut-off 95.
    if (colors.size() == 0) {
      return ArgbBitmap.toGrayscale(data);
    }

    // recreate image
    return remapImage(result, colors, abortCheck);
  }

  /**
   * Filters out pixel colors.
   * @param result Encoded result. 
   * @return List of filtered colors.
   */
  protected static GenericList<ArgbColor> filterPixels(QuantizationResult result) {
    // ignore very bright pixels
    final int MAX_BRIGHTNESS = 240;
    // 240 is the top of the lightness scale, not a cut-off; the cut-off is derived below from the
    // spread of the colours.
    final int MAX_VALUE = 255;

    // min() and max() below need entries; quantize calls this only with at least two colours.
    IntList brightness = new IntList();
    for (ArgbColor color : result.getColorCounts().getKeys()) {
      // lightness ((max + min) / 2) scaled to [0, MAX_BRIGHTNESS]
      int vmax = (Math.max(Math.max(color.getRed() & 0xff, color.getGreen() & 0xff), color.getBlue() & 0xff) + Math.min(Math.min(color.getRed() & 0xff, color.getGreen() & 0xff), color.getBlue() & 0xff)) * MAX_BRIGHTNESS;
      final int HSLMax = MAX_VALUE;
      // Rounded division. White gives (510*240+255)/510 = 240, pure red gives 120, and black gives
      // 0.
      brightness.add((vmax + HSLMax) / (2 * HSLMax));
    }

    // determine optimal range
    int average = (brightness.max() + brightness.min()) / 2;

    // Keeps colours at most 10% below the midpoint of the lightness range. For example, min 20 and
    // max 200 give midpoint 110 and cut-off 99.
    int maxBrightness = average - (average / 10);

    // get pixels in the range
    int i = 0;
    GenericList<ArgbColor> colors = new GenericList<ArgbColor>();
    // Must visit the keys in the same order as the first loop, since i pairs each colour with its
    // lightness by position.
    for (ArgbColor color : result.getColorCounts().getKeys()) {
      if (brightness.get(i) <= maxBrightness) {
        colors.add(color);
      }
      i++;
    }

    return colors;
  }

  /**
   * Gets the quantized image using the result of the quantizer
   * algorithm. Pixels with one of the given colors are set to 0,
   * all others to 0xFF.
   * @param result Encoded result. 
   * @param colors List of result colors. 
   * @param abortCheck Abort checker. 
   * @return Bitmap with quantized image.
   */
  protected static ByteBitmap2 remapImage(QuantizationResult result, GenericList<ArgbColor> colors, AbortCheck abortCheck) {
    // The output has the quantized image's size, with one byte per pixel.
    ByteBitmap2 data = new ByteBitmap2(result.getImage().width, result.getImage().height);

    // quantized pixels
    byte[] qpixs = data.data;

    // raw data
    int[] pixs = result.getImage().data;
    // Used as a set of selected ARGB values; duplicates are skipped and the stored copies are
    // never read.
    CountMap<Integer, ArgbColor> vqrefs = new CountMap<Integer, ArgbColor>();

    for (int i = 0; i < colors.size(); i++) {
      if (!vqrefs.containsKey(colors.getItem(i).argb)) {
        vqrefs.add(colors.getItem(i).argb, colors.getItem(i).copy());
      }
    }

    int n;
    for (int y = 0; y < data.height; y++) {
      // On abort, the remaining rows are left as the constructor made them.
      if (abortCheck.shouldAbort(false)) {
        break;
      }

      for (int x = 0; x < data.width; x++) {
        // Row-major index; the source pixel array must have this same width.
        n = y * data.width + x;
        int v = pixs[n];
        // Defaults to 0xFF; pixels whose quantized colour was selected (the darker ones) become 0.
        qpixs[n] = (byte)0xff;
        if (vqrefs.containsKey(v)) {
          qpixs[n] = 0;
        }
      }
    }

    abortCheck.shouldAbort(true);

    return data;
  }
}
