/*
 * Base class for converters that write planar 8-bit sample rows into a BufferedImage of fixed
 * width and height. convert delegates to the subclass's convertRows, which reads
 * rows[channel][index] with stride samples per source row.
 */
package com.belvovio.signature.internal.c.a.b.internal.colorconversion2;

import java.awt.image.BufferedImage;

public abstract class PixelConverter {
  public final int height;
  public final int width;
  protected final BufferedImage image;

  protected PixelConverter(int width, int height, BufferedImage image) {
    this.width = width;
    this.height = height;
    this.image = image;
  }

  public void convert(byte[][] rows, int stride) {
    this.convertRows(rows, stride);
  }

  protected abstract void convertRows(byte[][] rows, int stride);
}
