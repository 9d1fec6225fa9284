/*
 * Copies four planar 8-bit channels into the image's byte buffer as interleaved pixels, inverting
 * every sample so that v becomes 255 - v.
 */
package com.belvovio.signature.internal.c.a.b.internal.colorconversion2;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

public class InvertedCmykConverter extends PixelConverter {
  public InvertedCmykConverter(int width, int height, BufferedImage image) {
    super(width, height, image);
  }

  @Override
  protected void convertRows(byte[][] rows, int stride) {
    int sourceIndex = 0;
    int targetIndex = 0;
    byte[] data = ((DataBufferByte) this.image.getRaster().getDataBuffer()).getData();
    for (int y = 0; y < this.height; y++) {
      for (int x = 0; x < this.width; x++) {
        // Subtraction binds before the mask, giving (255 - sample) & 0xFF: a stored 0 becomes 255,
        // and a stored -1 (0xFF) becomes 0.
        data[targetIndex++] = (byte) (255 - rows[0][sourceIndex] & 0xFF);
        data[targetIndex++] = (byte) (255 - rows[1][sourceIndex] & 0xFF);
        data[targetIndex++] = (byte) (255 - rows[2][sourceIndex] & 0xFF);
        data[targetIndex++] = (byte) (255 - rows[3][sourceIndex] & 0xFF);
        sourceIndex++;
      }

      sourceIndex += stride - this.width;
    }
  }
}
