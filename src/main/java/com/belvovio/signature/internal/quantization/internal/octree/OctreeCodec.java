package com.belvovio.signature.internal.quantization.internal.octree;

import com.belvovio.signature.internal.bitmap.ArgbBitmap;
import com.belvovio.signature.internal.bitmap.ArgbColor;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.codec.core.imaging.internal.maps.CountMap;

/** 
 * A procedure for determining the most appropriate colors of a bitmap
 * using the Octree quantization algorithm. 
 */
class OctreeCodec implements Codec<ArgbBitmap, QuantizationResult> {
  /**
   * Maximum number of colors kept in the octree
   */
  private final int maxDepth;

  /** Constructor. 
   * @param depth The maximum number of colors
   */
  public OctreeCodec(int depth) {
    // Despite the field name, this is the colour limit handed to the octree, not a tree depth.
    this.maxDepth = depth;
  }

  /** Encodes specified image into quantization result with data.
   * @param data The image data
   * @param abortCheck Abort checker
   * @return Encoded result.
   */
  public QuantizationResult encode(ArgbBitmap data, AbortCheck abortCheck) {
    // Created before the null check, so an abort returns it with image and counts still null.
    QuantizationResult result = new QuantizationResult();

    // create the octree and set flags
    OctreeNode tree = OctreeNode.create(8, maxDepth, true, true);

    // quantize falls back to grayscale on null.
    if (data == null) {
      return null;
    }

    // fill the octree
    for (int x = 0; x < data.width; x++) {
      // Pixels are inserted column by column. Since the tree reduces during insertion, changing
      // this order can change the resulting palette.
      for (int y = 0; y < data.height; y++) {
        if (abortCheck.shouldAbort(false)) {
          return result;
        }

        ArgbColor color = data.getArgb(x, y);
        // Path depth 3 uses the top three bits of each channel, so leaves sit at level 3 and there
        // are at most 512 before reduction.
        tree.insert(toPath(color, (byte)3), new int[] { color.getRed() & 0xff, color.getGreen() & 0xff, color.getBlue() & 0xff });
      }
    }

    // scan the bitmap to find color indexes
    CountMap<ArgbColor, Integer> colorCounts = new CountMap<ArgbColor, Integer>();
    ArgbBitmap image = new ArgbBitmap(data.width, data.height);

    for (int x = 0; x < data.width; x++) {
      for (int y = 0; y < data.height; y++) {
        if (abortCheck.shouldAbort(false)) {
          return result;
        }

        ArgbColor color = data.getArgb(x, y);
        // Linear search over all leaves for every pixel, so the cost is pixels times leaves. The
        // tree has leaves here because every pixel was inserted above.
        int[] colori = tree.findNearest(new int[] { color.getRed() & 0xff, color.getGreen() & 0xff, color.getBlue() & 0xff });
        ArgbColor dcolor = new ArgbColor(colori[0], colori[1], colori[2]);
        if (!colorCounts.containsKey(dcolor)) {
          colorCounts.add(dcolor, 0);
        }

        // Counts the pixels that map to each averaged leaf colour.
        colorCounts.setItem(dcolor, colorCounts.get(dcolor) + 1);
        // remapImage matches this mapped ARGB value against the selected colours.
        image.setArgbRaw(x, y, dcolor.argb);
      }
    }

    result.setColorCounts(colorCounts);
    result.setImage(image);

    return result;
  }

  /** Decodes specified image into result.
   * Not supported.
   * @param data The octree.
   * @param abortCheck Abort checker
   * @return Decoded data. 
   */
  public ArgbBitmap decode(QuantizationResult data, AbortCheck abortCheck) {
    // Decoding is not supported; this always throws.
    throw new NotImplementedException2();
  }

  /** Gets the path to the where point must be placed. 
   * @param color Color
   * @param depth Length of the path
   * @return Bytes describing the path.
   */
  private static byte[] toPath(ArgbColor color, byte depth) {
    // get the colors as binary string
    String[] bcolors = new String[] { Integer.toString(color.getRed() & 0xff, 2),
      Integer.toString(color.getGreen() & 0xff, 2),
      Integer.toString(color.getBlue() & 0xff, 2) };

    // fill the strings with zero to ensure constant length
    for (int i = 0; i < bcolors.length; i++) {
      // Pads to 8 digits so that index 0 is always the most significant bit.
      while (bcolors[i].length() < 8) {
        bcolors[i] = "0" + bcolors[i];
      }
    }

    // fill the path
    char[] blueChars = bcolors[2].toCharArray();
    char[] greenChars = bcolors[1].toCharArray();
    char[] redChars = bcolors[0].toCharArray();
    // A depth above 8 would run past the 8-digit strings.
    byte[] path = new byte[depth & 0xff];
    for (int i = 0; i < (depth & 0xff); i++) {
      // Child index from bit i of each channel, weighted blue 1, green 2, red 4. For example,
      // (200,100,50) gives path [4,6,3].
      path[i] = (byte)((blueChars[i] == '0' ? 0 : 1) + (greenChars[i] == '0' ? 0 : 1) * 2 + (redChars[i] == '0' ? 0 : 1) * 4);
    }

    return path;
  }

}
