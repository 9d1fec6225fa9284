/*
 * Converts colors between packed ARGB integers, packed CMYK integers and DrawingColor values. The
 * plain methods use arithmetic: black is 255 minus the largest channel, and the other inks scale
 * against it. The WithProfiles methods instead build a ColorTransform from two ICC profile streams
 * and pass each color through it, with components scaled to 0..1. The default-profile variants
 * read their streams from IccProfiles: CMYK as source for the CMYK-to-color direction, and RGB as
 * source for the reverse. Packed CMYK keeps cyan in the top byte and black in the low byte.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.shaded.imaging.core.internal.color.ColorTransform;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class ColorConversion {

  /**
   * The shift is arithmetic, but the 0xff mask drops any sign-extended bits, so each extract
   * method returns 0..255.
   */
  public static int extractAlpha(int argb) {
    return (argb >> 24) & 0xff;
  }
  
  public static int extractRed(int argb) {
    return (argb >> 16) & 0xff;
  }

  public static int extractGreen(int argb) {
    return (argb >> 8) & 0xff;
  }
  
  public static int extractBlue(int argb) {
    return argb & 0xff;
  }

  /**
   * Each component must fit in 0..255; negative values fail too, because masking changes them.
   * Example: (10, 20, 30, 40) packs to 0x0A141E28.
   */
  public static int packCmyk(int cyan, int magenta, int yellow, int black) {
    validateComponent(cyan, "cyan");
    validateComponent(magenta, "magenta");
    validateComponent(yellow, "yellow");
    validateComponent(black, "black");
    return (cyan << 24) | (magenta << 16) | (yellow << 8) | black;
  }

  private static void validateComponent(int value, String name) {
    if ((value & 0xFF) != value) {
      throw new ArgumentOutOfRangeException2(name);
    }
  }

  /**
   * Reads the low byte as r, the second byte as g and the third as b; the top byte is ignored.
   * Example: low byte 200, second 100, third 50 gives k = 55 and c = 200. The packed inks are then
   * 191, 127, 0, 55 from the top byte down; integer division truncates 127.5 to 127.
   */
  public static int[] toCmykInts(int[] argbs) {
    int[] result = new int[argbs.length];
    for (int i = 0; i < argbs.length; i++) {
      int r = argbs[i] & 0xff;
      int g = (argbs[i] >> 8) & 0xff;
      int b = (argbs[i] >> 16) & 0xff;

      // black is the smallest of the inverted components
      int k = MathUtil.min(MathUtil.min(255 - r, 255 - g), 255 - b);

      // c equals the largest channel, so it is at least 1 here and no division can be by zero.
      // When all three channels are 0, the result is pure black: 255 in the low byte and zero
      // inks.
      if (k < 255) {
        int c = 255 - k;
        result[i] = ((255 * (c - b)) / c) << 24 |
                     ((255 * (c - g)) / c) << 16 |
                     ((255 * (c - r)) / c) << 8 |
                     k;
      }
      else {
        result[i] = k;
      }
    }

    return result;
  }

  /**
   * Converts argbs[offset..min(offset+count, length)) into four bytes per pixel, cyan first and
   * black last, using the toCmykInts formula. count may run past the array end, but offset must
   * not exceed argbs.length, or the array size goes negative.
   */
  public static byte[] toCmykBytes(int[] argbs, int offset, int count) {
    int end = MathUtil.min(offset + count, argbs.length);
    byte[] bytes = new byte[(end - offset) * 4];
    int pos = 0;
    for (int i = offset; i < end; i++) {
      int r = argbs[i] & 0xff;
      int g = (argbs[i] >> 8) & 0xff;
      int b = (argbs[i] >> 16) & 0xff;
      
      int k = MathUtil.min(MathUtil.min(255 - r, 255 - g), 255 - b);

      if (k < 255) {
        int c = 255 - k;
        bytes[pos++] = (byte) (((255 * (c - b)) / c));
        bytes[pos++] = (byte) (((255 * (c - g)) / c));
        bytes[pos++] = (byte) (((255 * (c - r)) / c));
        bytes[pos++] = (byte) k;
      }
      else {
        bytes[pos++] = 0;
        bytes[pos++] = 0;
        bytes[pos++] = 0;
        bytes[pos++] = (byte) k;
      }
    }

    return bytes;
  }

  /**
   * Single-value form of toCmykInts, with the same byte order and formula.
   */
  public static int toCmykInt(int argb) {
    int r = argb & 0xff;
    int g = (argb >> 8) & 0xff;
    int b = (argb >> 16) & 0xff;

    int k = MathUtil.min(MathUtil.min(255 - r, 255 - g), 255 - b);
    if (k < 255) {
      int c = 255 - k;
      return ((255 * (c - b)) / c) << 24 |
              ((255 * (c - g)) / c) << 16 |
              ((255 * (c - r)) / c) << 8 |
              k;
    }
    else {
      return k;
    }
  }

  public static int toCmykIntFromColor(DrawingColor color) {
    return toCmykInt(color.toArgb());
  }

  /**
   * Same as toCmykInts, applied to each color's toArgb value.
   */
  public static int[] toCmykIntsFromColors(DrawingColor[] colors) {
    int[] result = new int[colors.length];
    for (int i = 0; i < colors.length; i++) {
      int argb = colors[i].toArgb();
      int r = argb & 0xff;
      int g = (argb >> 8) & 0xff;
      int b = (argb >> 16) & 0xff;

      int k = MathUtil.min(MathUtil.min(255 - r, 255 - g), 255 - b);

      if (k < 255) {
        int c = 255 - k;
        result[i] = ((255 * (c - b)) / c) << 24 |
                     ((255 * (c - g)) / c) << 16 |
                     ((255 * (c - r)) / c) << 8 |
                     k;
      }
      else {
        result[i] = k;
      }
    }

    return result;
  }
  
  /**
   * Input ints are packed CMYK as made by packCmyk or toCmykInts, so a, r, g and b hold cyan,
   * magenta, yellow and black. Each RGB channel is (255 - ink) * (255 - black) / 255, and alpha is
   * forced to 255. Example: inks 191, 127, 0, 55 give 50, 100 and 200 in the high, middle and low
   * color bytes, which restores the toCmykInts example.
   */
  public static DrawingColor[] toColorArray(int[] argbs) {
    DrawingColor[] colors = (DrawingColor[]) DotNetArray.toJavaArray(
        DotNetArray.createInstance(TypeHelper.getType(DrawingColor.class), argbs.length));
    for (int i = 0; i < argbs.length; i++) {
      int argb = argbs[i];
      int a = (argb >> 24) & 0xff;
      int r = (argb >> 16) & 0xff;
      int g = (argb >> 8) & 0xff;
      int b = argb & 0xff;

      // The converted color is copied into the slot's existing instance with copyTo instead of
      // being stored by reference.
      DrawingColor.fromArgb(
                0xff000000 |
                (((255 - a) * (255 - b)) / 255) << 16 |
                (((255 - r) * (255 - b)) / 255) << 8 |
                (((255 - g) * (255 - b)) / 255)
                ).copyTo(colors[i]);
    }

    return colors;
  }

  /**
   * Single-value form of toColorArray.
   */
  public static DrawingColor toColor(int argb) {
    int a = (argb >> 24) & 0xff;
    int r = (argb >> 16) & 0xff;
    int g = (argb >> 8) & 0xff;
    int b = argb & 0xff;

    return DrawingColor.fromArgb(0xff000000 |
                                      (((255 - a) * (255 - b)) / 255) << 16 |
                                      (((255 - r) * (255 - b)) / 255) << 8 |
                                      (((255 - g) * (255 - b)) / 255));
  }

  /**
   * Applies the toColorArray formula but returns packed opaque ARGB ints instead of DrawingColor
   * values.
   */
  public static int[] invertArgbArray(int[] argbs) {
    int[] result = new int[argbs.length];
    for (int i = 0; i < argbs.length; i++) {
      int argb = argbs[i];

      int a = (argb >> 24) & 0xff;
      int r = (argb >> 16) & 0xff;
      int g = (argb >> 8) & 0xff;
      int b = argb & 0xff;

      result[i] = 0xff000000 |
                         (((255 - a) * (255 - b)) / 255) << 16 |
                         (((255 - r) * (255 - b)) / 255) << 8 |
                         (((255 - g) * (255 - b)) / 255);
    }

    return result;
  }

  public static DrawingColor[] toColorArrayWithDefaultProfiles(int[] argbs) {
    // Uses the CMYK profile as source and the RGB profile as target.
    return toColorArrayWithProfiles(argbs, IccProfiles.getCmykProfile().getStream(), IccProfiles.getRgbProfile().getStream());
  }
  
  public static DrawingColor[] toColorArrayWithProfiles(int[] argbs, AsyncStream sourceStream, AsyncStream targetStream) {
    // One ColorTransform, built from the two profile streams, serves every element, and the two
    // scratch arrays are reused for each pixel.
    ColorTransform ct = new ColorTransform(sourceStream, targetStream);

    double[] source = new double[3];
    double[] destination = new double[4];

    DrawingColor[] colors = (DrawingColor[]) DotNetArray.toJavaArray(
        DotNetArray.createInstance(TypeHelper.getType(DrawingColor.class), argbs.length));
    for (int i = 0; i < argbs.length; i++) {
      int argb = argbs[i];

      // The four-element array is the transform's input here: all four packed bytes, top byte
      // first, scaled to 0..1. The three-element array receives the output.
      destination[0] = ((argb >> 24) & 0xff) / 255.0;
      destination[1] = ((argb >> 16) & 0xff) / 255.0;
      destination[2] = ((argb >> 8) & 0xff) / 255.0;
      destination[3] = (argb & 0xff) / 255.0;
      ct.transform(destination, source);

      // Outputs are scaled back to 0..255 and masked to unsigned before being packed as opaque
      // RGB.
      DrawingColor.fromArgb(
                0xff000000 |
                (TypeHelper.castToByte(source[0] * 255, 14) & 0xff) << 16 |
                (TypeHelper.castToByte(source[1] * 255, 14) & 0xff) << 8 |
                TypeHelper.castToByte(source[2] * 255, 14) & 0xff
               ).copyTo(colors[i]);
    }

    return colors;
  }

  public static DrawingColor toColorWithDefaultProfiles(int argb) {
    return toColorWithProfiles(argb, IccProfiles.getCmykProfile().getStream(), IccProfiles.getRgbProfile().getStream());
  }
  
  public static DrawingColor toColorWithProfiles(int argb, AsyncStream sourceStream, AsyncStream targetStream) {
    // Builds a new ColorTransform on every call; the array form builds one and reuses it for all
    // colors.
    ColorTransform ct = new ColorTransform(sourceStream, targetStream);

    double[] source = new double[3];
    double[] destination = new double[4];

    destination[0] = ((argb >> 24) & 0xff) / 255.0;
    destination[1] = ((argb >> 16) & 0xff) / 255.0;
    destination[2] = ((argb >> 8) & 0xff) / 255.0;
    destination[3] = (argb & 0xff) / 255.0;
    ct.transform(destination, source);

    return DrawingColor.fromArgb(
                0xff000000 |
                (TypeHelper.castToByte(source[0] * 255, 14) & 0xff) << 16 |
                (TypeHelper.castToByte(source[1] * 255, 14) & 0xff) << 8 |
                TypeHelper.castToByte(source[2] * 255, 14) & 0xff
               );
  }

  public static int[] toArgbArrayWithProfiles(DrawingColor[] colors, AsyncStream sourceStream, AsyncStream targetStream) {
    // Reads only the three low RGB bytes of each color, dropping alpha. The four transform outputs
    // are packed from the top byte down, matching the packCmyk layout.
    ColorTransform ct = new ColorTransform(sourceStream, targetStream);

    double[] source = new double[3];
    double[] destination = new double[4];

    int[] result = new int[colors.length];
    for (int i = 0; i < colors.length; i++) {
      int argb = colors[i].toArgb();
      source[0] = ((argb >> 16) & 0xff) / 255.0;
      source[1] = ((argb >> 8) & 0xff) / 255.0;
      source[2] = (argb & 0xff) / 255.0;
      ct.transform(source, destination);

      result[i] = (TypeHelper.castToByte(destination[0] * 255, 14) & 0xff) << 24 | 
              (TypeHelper.castToByte(destination[1] * 255, 14) & 0xff) << 16 | 
              (TypeHelper.castToByte(destination[2] * 255, 14) & 0xff) << 8 | 
              (TypeHelper.castToByte(destination[3] * 255, 14) & 0xff);
    }
    
    return result;
  }
  
  public static byte[] toCmykBytesWithProfiles(int[] argbs, int offset, int count, AsyncStream sourceStream, AsyncStream targetStream) {
    // Covers the same index range as toCmykBytes. It reads the third byte as the first channel and
    // the low byte as the third, and writes the four transform outputs in order.
    ColorTransform ct = new ColorTransform(sourceStream, targetStream);

    double[] source = new double[3];
    double[] destination = new double[4];

    int end = MathUtil.min(offset + count, argbs.length);
    byte[] bytes = new byte[(end - offset) * 4];
    int pos = 0;
    for (int i = offset; i < end; i++) {
      source[0] = ((argbs[i] >> 16) & 0xff) / 255.0;
      source[1] = ((argbs[i] >> 8) & 0xff) / 255.0;
      source[2] = (argbs[i] & 0xff) / 255.0;
      ct.transform(source, destination);

      bytes[pos++] = TypeHelper.castToByte(destination[0] * 255, 14);
      bytes[pos++] = TypeHelper.castToByte(destination[1] * 255, 14);
      bytes[pos++] = TypeHelper.castToByte(destination[2] * 255, 14);
      bytes[pos++] = TypeHelper.castToByte(destination[3] * 255, 14);
    }

    return bytes;
  }
    
  public static int[] toArgbArrayReversed(DrawingColor[] colors) {
    // Uses the RGB profile as source and the CMYK profile as target.
    return toArgbArrayWithProfiles(colors, IccProfiles.getRgbProfile().getStream(), IccProfiles.getCmykProfile().getStream());
  }
  
  public static int toArgbReversed(DrawingColor color) {
    // Converts a cloneValue copy of the color, with the RGB profile as source and the CMYK profile
    // as target.
    return toArgbWithProfiles(color.cloneValue(), IccProfiles.getRgbProfile().getStream(), IccProfiles.getCmykProfile().getStream());
  }

  public static int toArgbWithProfiles(DrawingColor color, AsyncStream sourceStream, AsyncStream targetStream) {
    // Single-value form of toArgbArrayWithProfiles, building a fresh ColorTransform on each call.
    ColorTransform ct = new ColorTransform(sourceStream, targetStream);

    double[] source = new double[3];
    double[] destination = new double[4];

    int argb = color.toArgb();
    source[0] = ((argb >> 16) & 0xff) / 255.0;
    source[1] = ((argb >> 8) & 0xff) / 255.0;
    source[2] = (argb & 0xff) / 255.0;
    ct.transform(source, destination);

    return (TypeHelper.castToByte(destination[0] * 255, 14) & 0xff) << 24 | 
           (TypeHelper.castToByte(destination[1] * 255, 14) & 0xff) << 16 | 
           (TypeHelper.castToByte(destination[2] * 255, 14) & 0xff) << 8 | 
           (TypeHelper.castToByte(destination[3] * 255, 14) & 0xff);
  }
}
