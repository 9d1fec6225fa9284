/*
 * Base for accessors over the pixels of a locked region of a RasterImage2. The constructor takes
 * the region from BitmapLockInfo. When the requested format equals the image's own and the left
 * edge is aligned, it widens the region to whole image rows starting at x 0. Stride and data
 * offset for that width and the format's bit depth come from RasterTarget. createBitmapData wraps
 * a byte array in a RectWalker over the region, and the getters expose the backing BufferedImage,
 * its raster and data buffer, and the lock's mode and format.
 */
package com.belvovio.signature.internal.codec.core.imaging.internal.locking;

import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.ByteStream;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.RectWalker;
import com.belvovio.signature.internal.drawing4.ImageBase;
import com.belvovio.signature.internal.drawing4.RasterImage2;
import com.belvovio.signature.internal.metafile.ppt.RasterTarget;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

public abstract class AbstractPixelAccessor {

  protected RasterImage2 image;
  protected BitmapLockInfo lockInfo;
  protected int dataOffset;
  protected int stride;
  protected int left;
  protected int top;
  protected int width;
  protected int height;

  protected AbstractPixelAccessor(RasterImage2 image, BitmapLockInfo lockInfo) {
    this.image = image;
    this.lockInfo = lockInfo;
    left = lockInfo.getBitmap().getX();
    top = lockInfo.getBitmap().getY();
    width = lockInfo.getBitmap().getWidth();
    height = lockInfo.getBitmap().getHeight();
    // Widening keeps top and height but replaces left and width. For example, a lock at x 16 and
    // width 10 on a 100-pixel-wide image in matching format 196865 becomes x 0, width 100.
    if (isAlignedFormat(this.getNativeFormat(), getPixelFormatValue(), left)) {
      left = 0;
      width = this.image.getWidth();
    }
    // Computed after widening, so stride and offset describe the full row whenever the region was
    // widened.
    stride = RasterTarget.getStride(width, getBitsPerPixel());
    dataOffset = RasterTarget.getDataOffset(width, getBitsPerPixel(), stride);

  }

  /**
   * True only when the formats match and the offset is 0, or is a multiple of 8 for 196865, or a
   * multiple of 2 for 197634. Every other nonzero offset gives false.
   */
  private boolean isAlignedFormat(int nativeFormat, int pixelFormatValue, int offset) {
    if (nativeFormat == pixelFormatValue) {
      if (offset == 0) {
        return true;
      }
      // Check if the offset is aligned to a byte boundary for the packed formats
      if (pixelFormatValue == 196865
              && offset % Byte.SIZE == 0) {
        return true;
      }

      if (pixelFormatValue == 197634
              && offset % 2 == 0) {
        return true;
      }

    }

    return false;

  }

  @Deprecated
  protected int getPixelOffset() {
    // Element index of the region's top-left pixel in the full raster. For example, left 2, top 3,
    // image width 10 and 4 elements per pixel give (2 + 30) × 4 = 128.
    return (left + top * getImage().getWidth()) * getRaster().getNumDataElements();
  }

  @Deprecated
  protected int getRowPadding() {
    // Elements per row outside the region. For example, an image 10 wide, a region 6 wide and 4
    // elements per pixel give 16.
    return (getImage().getWidth() - width) * getRaster().getNumDataElements();
  }

  protected int getNativeFormat() {
    return image.getPixelFormat();
  }

  protected BufferedImage getImage() {
    return image.getBufferedImage();
  }

  protected WritableRaster getRaster() {
    return getImage().getRaster();
  }

  protected DataBuffer getDataBuffer() {
    return getImage().getRaster().getDataBuffer();
  }

  protected int getMode() {
    return lockInfo.getMode();
  }

  protected int getPixelFormatValue() {
    return lockInfo.getPixelFormat();
  }

  protected int getBitsPerPixel() {
    // Bits per pixel live in the high byte of the format value. getBytesPerPixel truncates, so a
    // 1-bit format yields 0 bytes.
    return ImageBase.extractHighByte(getPixelFormatValue());
  }

  protected final int getBytesPerPixel() {
    return getBitsPerPixel() >> 3;
  }

  protected boolean isFirstBitSet(int value) {
    return (value & 0x1) != 0;
  }

  protected boolean isSecondBitSet(int value) {
    return (value & 0x2) != 0;
  }


  protected RectWalker createBitmapData(byte[] data) {

    return new RectWalker(
            left,
            top,
            width,
            height,
            createDataBuffer(data));

  }


  protected ByteStream createDataBuffer(byte[] data) {
    // Uses the width and dataOffset fixed in the constructor, so the buffer reflects any widening.
    return new ByteStream(this.width, this.dataOffset, data);
  }

  /**
   * Create a pixel buffer of type appropriate for the given Raster.
   *
   * @param raster a pixel's Raster
   * @return a Object whose type is based on the Raster's DataBuffer
   * type.
   */
  protected Object createPixelArray(final Raster raster) {
    final int bands = raster.getNumBands();

    final int type = raster.getDataBuffer().getDataType();

    switch (type) {
      case DataBuffer.TYPE_BYTE:
        return new byte[bands];

      case DataBuffer.TYPE_USHORT:
        return new short[bands];

      case DataBuffer.TYPE_INT:
        return new int[bands];

      case DataBuffer.TYPE_FLOAT:
        return new float[bands];

      case DataBuffer.TYPE_DOUBLE:
        return new double[bands];

      // Any other buffer type, such as DataBuffer.TYPE_SHORT, is rejected.
      default:
        throw new IllegalArgumentException("Unknown data buffer type: " + type);
    }
  }


}
