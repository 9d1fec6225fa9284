package com.belvovio.signature.internal.codec.core.imaging.internal.locking;

import com.belvovio.signature.internal.drawing4.Rect2;

/**
 * Represents description of locking bitmap memory.
 */
public class BitmapLockInfo {


  /**
   * Set once in the constructor and never reassigned, so a lock description does not change after
   * creation.
   */
  private Rect2 bitmap;
  private int mode;
  private int pixelFormat;

  /**
   * Constructs new instance of BitmapLockInfo.
   *
   * @param bitmap      locking area
   * @param mode        locking mode
   * @param pixelFormat the data format
   */
  BitmapLockInfo(Rect2 bitmap, int mode, int pixelFormat) {
    // Package-private, so only classes in this package create lock descriptions.
    this.bitmap = bitmap;
    this.mode = mode;
    this.pixelFormat = pixelFormat;
  }

  /**
   * Gets locking area.
   *
   * @return Locking area.
   */
  public Rect2 getBitmap() {
    return this.bitmap;
  }

  /**
   * Gets locking mode.
   *
   * @return Locking mode.
   */
  public int getMode() {
    return this.mode;
  }

  /**
   * Gets pixel format.
   *
   * @return Pixel format.
   */
  public int getPixelFormat() {
    return this.pixelFormat;
  }
}
