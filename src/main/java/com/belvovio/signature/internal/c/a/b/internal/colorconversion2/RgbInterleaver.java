/*
 * Copies three planar 8-bit channels into the image's byte buffer as interleaved pixels, keeping
 * plane order 0, 1, 2.
 */
package com.belvovio.signature.internal.c.a.b.internal.colorconversion2;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

public class RgbInterleaver extends PixelConverter {
  public RgbInterleaver(int width, int height, BufferedImage image) {
    super(width, height, image);
  }

  @Override
  protected void convertRows(byte[][] rows, int stride) {
    int sourceIndex = 0;
    int targetIndex = 0;
    byte[] data = ((DataBufferByte) this.image.getRaster().getDataBuffer()).getData();
    for (int y = 0; y < this.height; y++) {
      for (int x = 0; x < this.width; x++) {
        data[targetIndex++] = rows[0][sourceIndex];
        data[targetIndex++] = rows[1][sourceIndex];
        data[targetIndex++] = rows[2][sourceIndex];
        sourceIndex++;
      }

      // Skips the stride - width padding samples after each source row.
      sourceIndex += stride - this.width;
    }
  }
}
