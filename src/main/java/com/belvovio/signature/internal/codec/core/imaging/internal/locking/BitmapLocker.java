/*
 * Lets only one region of a RasterImage2 be locked at a time. lockBitmap stores the area, mode and
 * format in a BitmapLockInfo, asks AlternateScan for a RasterFactory that produces the returned
 * RasterTarget, and sets the locked flag. unlockBitmap has UnlockStrategyFactory build a
 * Completable from the image, the stored lock info and that raster, calls flush, and clears the
 * flag. Both run under one monitor, so calls must alternate: a second lock throws
 * InvalidOperationException2, and an unlock without a lock throws ExternalException2.
 */
package com.belvovio.signature.internal.codec.core.imaging.internal.locking;

import com.belvovio.signature.internal.drawing4.RasterImage2;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ExternalException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.metafile.ppt.RasterTarget;
import com.belvovio.signature.internal.codec.core.imaging.internal.palette.UnlockStrategyFactory;
import com.belvovio.signature.internal.c.a.b.internal.pixelconvert.Completable;
import com.belvovio.signature.internal.codec.core.imaging.internal.pixelconvert.RasterFactory;
import com.belvovio.signature.internal.codec.core.imaging.internal.rasterformats.AlternateScan;

public class BitmapLocker {

  private final Object lockObject = new Object();
  private Boolean locked = false;
  private RasterImage2 bitmap;
  private BitmapLockInfo currentLock;
  private AlternateScan lockFactory = new AlternateScan();
  private UnlockStrategyFactory unlockFactory = new UnlockStrategyFactory();

  public BitmapLocker(RasterImage2 bitmap) {
    this.bitmap = bitmap;
  }

  public RasterTarget lockBitmap(Rect2 rect2, int mode, int pixelFormat, boolean flip) {
    synchronized (lockObject) {
      if (isLocked()) {
        throw new InvalidOperationException2("Bitmap is already locked");
      }

      BitmapLockInfo bitmapLockInfo = new BitmapLockInfo(
              rect2.copy(),
              mode,
              pixelFormat);

      RasterFactory factory = createLockedStrategy(
              this.bitmap,
              bitmapLockInfo);
      RasterTarget data = factory.createRaster(flip);
      // The flag and currentLock are set only after createRaster returns, so a failure while
      // building the raster leaves the image unlocked.
      setLocked();
      currentLock = bitmapLockInfo;

      return data;
    }
  }

  public void unlockBitmap(RasterTarget raster) {
    // Checked before taking the monitor, so a null raster throws ArgumentException2 whether or not
    // the image is locked.
    if (raster == null) {
      throw new ArgumentException2("Parameter is not valid");
    }

    synchronized (lockObject) {
      if (!isLocked()) {
        throw new ExternalException2("Image is not locked");
      }
      Completable flushable = createUnlockStrategy(raster);
      flushable.flush();

      // Cleared only after flush returns; if flush throws, the image stays locked.
      clearLocked();
    }

  }

  public boolean isLocked() {
    return locked;
  }

  private void setLocked() {
    locked = true;
  }

  private void clearLocked() {
    locked = false;
  }

  private RasterFactory createLockedStrategy(RasterImage2 image, BitmapLockInfo lockInfo) {
    return lockFactory.create(image, lockInfo);
  }

  /**
   * Pairs the raster passed to unlockBitmap with currentLock, the info stored by the preceding
   * lockBitmap.
   */
  private Completable createUnlockStrategy(RasterTarget raster) {
    Completable flushable = unlockFactory.create(
            bitmap,
            currentLock,
            raster);
    return flushable;
  }

}
