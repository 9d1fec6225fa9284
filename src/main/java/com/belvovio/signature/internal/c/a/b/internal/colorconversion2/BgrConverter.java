/*
 * Copies three planar 8-bit channels into the image's byte buffer as interleaved pixels, writing
 * plane 2 first, then plane 1, then plane 0, for each pixel.
 */
package com.belvovio.signature.internal.c.a.b.internal.colorconversion2;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

public class BgrConverter extends PixelConverter {
  public BgrConverter(int width, int height, BufferedImage image) {
    super(width, height, image);
  }

  @Override
  protected void convertRows(byte[][] rows, int stride) {
    int sourceIndex = 0;
    int targetIndex = 0;
    byte[] data = ((DataBufferByte) this.image.getRaster().getDataBuffer()).getData();
    for (int y = 0; y < this.height; y++) {
      for (int x = 0; x < this.width; x++) {
        data[targetIndex++] = rows[2][sourceIndex];
        data[targetIndex++] = rows[1][sourceIndex];
        data[targetIndex++] = rows[0][sourceIndex];
        sourceIndex++;
      }

      // Skips the padding at the end of each source row, so with stride 10 and width 8 the next
      // row starts two samples later.
      sourceIndex += stride - this.width;
    }
  }
}
