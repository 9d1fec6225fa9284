/*
 * Blends overlay pixels delivered in chunks over a background raster. setBuffer hands in the
 * background pixels and their area through a PixelBuffer and resets the write position. Each
 * process call then blends the incoming chunk at that position with blendPixels, writes the whole
 * background area back to the image and advances the position. setBuffer must come before process,
 * which otherwise does nothing.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelloaders;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.memory.ISizeEstimator;

/**
 * Blends raw pixels with image.
 *
 */
public class BackgroundBlendLoader implements IPartialArgb32PixelLoader, ISizeEstimator {
  private final PixelBuffer buffer;
  /**
   * Index in the background pixel array where the next incoming chunk starts blending.
   */
  private int position = 0;
  /**
   * Overlay opacity in the range 0 to 1; the byte constructor maps 255 to 1.0 and 128 to about
   * 0.502.
   */
  private final double alpha;
  
  /**
   * Initializes blender.
   */
  public BackgroundBlendLoader(RasterImage buffer, byte alpha) {
    // Masking with 0xFF reads the signed byte as 0 to 255, so (byte) -1 becomes 255 and opacity
    // 1.0.
    this(buffer, (alpha & 0xFF) / 255.0D);
  }

  private BackgroundBlendLoader(RasterImage buffer, double alpha) {
    this.buffer = new PixelBuffer(buffer);
    // Clamps to at most 1 after taking the absolute value, so -0.3 becomes 0.3 and 2.0 becomes
    // 1.0.
    this.alpha = MathUtils.min(1.0D, MathUtils.abs(alpha));
  }


  /**
   * Returns buffer position.
   *
   * @return byte offset
   */
  @Override
  public final long toByteOffset(long index) {
    return index * 4;
  }

  /**
   * Blends buffer contents with background buffer and saves it.
   */
  @Override
  public final void process(Rectangle area, int[] buffer, Point clear_background_point, Point clear_buffer_point) {
    PixelBuffer savedBuffer = this.buffer;
    int[] backgroundBuffer = savedBuffer.getPixels();

    // Skips the chunk when no buffer was set or the background is already fully covered.
    if ((backgroundBuffer != null) && (position < backgroundBuffer.length)) {
      int delta = blendPixels(backgroundBuffer, position, buffer, 0, alpha);
      savedBuffer.getImage().saveArgb32Pixels(savedBuffer.getArea(), backgroundBuffer);
      position += delta;
    }
  }

  /**
   * Blends pixels in together. 
   *
   * @return the number of blended pixels
   */
  public static int blendPixels(int[] destination, int destinationOffset, int[] source, int sourceOffset, double alpha) {
    // Verify
    if (destinationOffset >= destination.length) {
        throw new ArgumentOutOfRangeException("backgroundOffset");
    }
    if (sourceOffset >= source.length) {
        throw new ArgumentOutOfRangeException("backgroundOffset");
    }

    // Shift amounts for the alpha, red, green and blue bytes of a packed ARGB int, in that order.
    byte[] offset = {(byte)24, (byte)16, (byte)8, (byte)0};
    byte[] sourceBytes = new byte[4];
    byte[] destBytes = new byte[4];

    final int copiedPixels = MathUtils.min(destination.length - destinationOffset, source.length);

    for (int i = sourceOffset, to = sourceOffset + copiedPixels, j = destinationOffset; i < to; ++i, ++j) {
      int c = source[i];
      int d = destination[j];

      sourceBytes[0] = (byte) (c >> (offset[0] & 0xFF));
      destBytes[0] = (byte) (d >> (offset[0] & 0xFF));
      // source alpha weighted by the overlay opacity
      double sourceAlpha = alpha * (sourceBytes[0] & 0xFF) / 255.0D;
      // Output alpha follows source-over composition: with sourceAlpha 0.5 and background alpha
      // 255 it stays 255, and over a background alpha of 0 it becomes about 127.5 before byte
      // conversion.
      destBytes[0] = TypeHelper.toByte(
              255.0D * (sourceAlpha + (1.0D - sourceAlpha) * (destBytes[0] & 0xFF) / 255.0D));

      // blend the background and foreground
      // components: red, green and blue
      for (int component = 1; component < 4; ++component) {
        sourceBytes[component] = (byte) (c >> (offset[component] & 0xFF));
        destBytes[component] = (byte) (d >> (offset[component] & 0xFF));

        // Each color channel is a weighted mix: with sourceAlpha 0.5, source red 200 and
        // background red 100 the result is 150.
        destBytes[component] = TypeHelper.toByte((sourceAlpha * (sourceBytes[component] & 0xFF) + (1.0D - sourceAlpha) * (destBytes[component] & 0xFF)));
      }

      int blended =
              (((destBytes[0] & 0xFF) << 24) |
              ((destBytes[1] & 0xFF) << 16) |
              ((destBytes[2] & 0xFF) << 8) |
              (destBytes[3] & 0xFF));

      destination[j] = blended;
    }

    // The count lets the caller move its position past the blended pixels.
    return copiedPixels;
  }

  public final void setBuffer(int[] buffer, Rectangle area) {
    this.buffer.setBuffer(buffer, area);
    // clear position - we have a new buffer
    this.position = 0;
  }  
}
