/*
 * Flattens transparency onto an opaque tint color in place, then forwards the changed pixels to
 * the wrapped loader. Opaque pixels stay as they are, fully transparent pixels become the tint
 * color, and partly transparent ones are mixed with the tint by their alpha; every pixel leaves
 * with alpha 255.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelloaders;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.memory.ISizeEstimator;

public class TintPixelLoader implements IPartialArgb32PixelLoader, ISizeEstimator {
  private final IPartialArgb32PixelLoader inner;
  private final int red;
  private final int green;
  private final int blue;

  public final IPartialArgb32PixelLoader getInner() {
    return this.inner;
  }

  /**
   * Takes only the red, green and blue bytes of the packed color; its alpha byte is ignored.
   */
  public TintPixelLoader(int color, IPartialArgb32PixelLoader inner) {
    this.red = (color >> 16) & 0xff;
    this.green = (color >> 8) & 0xff;
    this.blue = color & 0xff;
    this.inner = inner;
  }

  @Override
  public final void process(Rectangle rectangle, int[] pixels, Point start, Point end) {
    for (int index = 0; index < pixels.length; ++index) {
      int pixel = pixels[index];
      int alpha = pixel >> 24 & 255;
      if (alpha != 255) {
        int pixelRed = pixel >> 16 & 255;
        int pixelGreen = pixel >> 8 & 255;
        int pixelBlue = pixel & 255;
        if ((alpha & 255) == 0) {
          pixelRed = this.red;
          pixelGreen = this.green;
          pixelBlue = this.blue;
        } else {
          // 255 * x / 65025 equals x / 255 in integer math: red 200 at alpha 128 over tint red 0
          // gives 6528000 / 65025 = 100.
          pixelRed = 255 * pixelRed * alpha / 65025 + 255 * this.red * (255 - alpha) / 65025 & 255;
          pixelGreen = 255 * (pixelGreen & 255) * alpha / 65025 + 255 * this.green * (255 - alpha) / 65025 & 255;
          pixelBlue = 255 * (pixelBlue & 255) * alpha / 65025 + 255 * this.blue * (255 - alpha) / 65025 & 255;
        }

        pixels[index] = 255 << 24 | pixelRed << 16 | pixelGreen << 8 | pixelBlue;
      }
    }

    this.inner.process(rectangle, pixels, start, end);
  }

  @Override
  public final long toByteOffset(long value) {
    // Reports the wrapped loader's byte offset when it is an ISizeEstimator, and 0 otherwise.
    long size = 0L;
    ISizeEstimator estimator = TypeHelper.safeCast(this.inner, ISizeEstimator.class);
    if (estimator != null) {
      size += estimator.toByteOffset(value);
    }

    return size;
  }
}
