/*
 * Controls a one-at-a-time lock on a RasterBitmap's pixels. lockBits hands out pixel data through
 * a converter from ConverterFactory, and unlockBits pushes the caller's data back through a
 * processor from RowDecoderFactory. Both methods guard the locked flag with one monitor.
 * unlockBits needs the lockRegion saved by the preceding lockBits, so calls must alternate between
 * lock and unlock.
 */
package com.belvovio.signature.internal.c.a.a.g.raster;

import com.belvovio.signature.internal.imaging.engine.core.graphics.data.BitmapData;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.IntRectangle;
import com.belvovio.signature.internal.imaging.engine.core.graphics.draw.RasterBitmap;
import com.belvovio.signature.internal.imaging.engine.core.graphics.exceptions.ArgumentException2;
import com.belvovio.signature.internal.imaging.engine.core.graphics.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.imaging.engine.core.graphics.exceptions.imaging.common.ImageException;
import com.belvovio.signature.internal.codec.raster.ImageInfoProvider;
import com.belvovio.signature.internal.codec.raster.RowProcessor;
import com.belvovio.signature.internal.c.a.a.g.rastercodec.ConverterFactory;
import com.belvovio.signature.internal.imaging.decoding.RowDecoderFactory;

/**
 * Class for locking image bits, reading and writing.
 */
public class BitmapLocker {
    /**
     * Monitor shared by lockBits and unlockBits, so that checking and changing locked happen
     * together.
     */
    private final Object lock = new Object();
    private Boolean locked = false;
    private RasterBitmap source;
    private BitmapLockInfo lockRegion;
    private ConverterFactory readerFactory = new ConverterFactory();
    private RowDecoderFactory writerFactory = new RowDecoderFactory();

    /**
     * Initializes a new instance of the BitmapLocker class.
     *
     * @param source The source.
     */
    public BitmapLocker(RasterBitmap source) {
        this.source = source;
    }

    /**
     * Locks specified region to image bits.
     *
     * @param rect The rectangle.
     * @param x    The x.
     * @param y    The y.
     * @param full The full flag.
     * @return The image data.
     */
    public BitmapData lockBits(IntRectangle rect, int x, int y, boolean full) {
        synchronized (lock) {
            if (isLocked()) {
                throw new InvalidOperationException2("Bitmap is already locked");
            }
            // The y argument is stored as the lock info's height, which ConverterFactory switches
            // on to pick a converter, so an unsupported y makes createReader throw.
            BitmapLockInfo lockInfo = new BitmapLockInfo(rect.copy(), x, y);
            ImageInfoProvider reader = createReader(source, lockInfo);

            BitmapData info = reader.getImageInfo(full);
            // The bitmap is marked locked only after the reader has returned data; if creating or
            // reading throws, the bitmap stays unlocked.
            markLocked();
            lockRegion = lockInfo;
            return info;
        }
    }

    public void unlockBits(BitmapData bitmap) {
        if (bitmap == null) {
            throw new ArgumentException2("Parameter is not valid");
        }
        synchronized (lock) {
            if (!isLocked()) throw new ImageException("Image is not locked");
            RowProcessor writer = createWriter(bitmap);
            // If process throws, markUnlocked is skipped and the bitmap remains locked.
            writer.process();
            markUnlocked();
        }
    }

    public boolean isLocked() {
        return locked;
    }

    private void markLocked() {
        locked = true;
    }

    private void markUnlocked() {
        locked = false;
    }

    private ImageInfoProvider createReader(RasterBitmap source, BitmapLockInfo lockInfo) {
        return readerFactory.createConverter(source, lockInfo);
    }

    private RowProcessor createWriter(BitmapData imageData) {
        // Reuses lockRegion from the last lockBits, which is why an unlock must follow a lock.
        return writerFactory.createDecoder(source, lockRegion, imageData);
    }
}
