/*
 * Keeps one bitmap from being locked twice at once. lockBits builds a DibHeader from the
 * rectangle, flags and format, gets a locker from LockerFactory and returns its BitmapLock.
 * unlockBits hands that lock, with the saved header, to a converter from ConverterFactory. The
 * lock flag and header are shared state and change only inside a block synchronized on lockObject.
 * Calls must alternate: a second lockBits before unlockBits throws, and so does unlockBits with
 * nothing locked.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bitmapdata;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.BitmapLock;
import com.belvovio.signature.internal.c.a.pd.internal.interop.ExternalComponentException;
import com.belvovio.signature.internal.c.a.pd.internal.pixelencoding.BitmapLocker;
import com.belvovio.signature.internal.c.a.pd.internal.pixelencoding.BitmapUnlocker;
import com.belvovio.signature.internal.thirdparty.graphics.pd.internal.converters.LockerFactory;
import com.belvovio.signature.internal.c.a.pd.internal.raster2.ConverterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;

public class BitmapLockManager {
    /**
     * Private monitor that makes the locked check and the update after it one step, so two threads
     * cannot both pass the check.
     */
    private final Object lockObject = new Object();
    private Bitmap2 source;
    private DibHeader lockInfo;
    private LockerFactory lockerFactory;
    private ConverterFactory unlockerFactory;
    private Boolean locked;

    public BitmapLockManager(Bitmap2 bitmap) {
        this.lockerFactory = new LockerFactory();
        this.unlockerFactory = new ConverterFactory();
        this.locked = false;
        this.source = bitmap;
    }


    public BitmapLock lockBits(Rectangle3 rect, int flags, int pixelFormat, boolean force) {
        BitmapLock result = null;

        synchronized (lockObject) {
            if (this.isLocked()) throw new InvalidOperationException2("Bitmap is already locked");

            DibHeader info = new DibHeader(rect.toRectangle(), flags, pixelFormat);
            BitmapLocker locker = this.createLocker(this.source, info);
            // lock runs before setLocked, so if it throws, the manager stays unlocked and lockInfo
            // keeps its earlier value.
            result = locker.lock(force);
            this.setLocked();
            this.lockInfo = info;
        }
        return result;
    }

    public void unlockBits(BitmapLock locked) {
        // This check runs before the monitor is taken, so a null argument fails even when nothing
        // is locked.
        if (locked == null)
            throw new ArgumentException3("Parameter is not valid");

        synchronized (lockObject) {
            if (!this.isLocked())
                throw new ExternalComponentException("Image is not locked");

            // The unlocker gets the header saved by the matching lockBits, so it uses the same
            // rectangle, flags and format as the lock.
            BitmapUnlocker unlocker = this.createUnlocker(locked);
            unlocker.unlock();
            this.clearLocked();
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

    private BitmapLocker createLocker(Bitmap2 source, DibHeader info) {
        return lockerFactory.createLocker(source, info);
    }

    private BitmapUnlocker createUnlocker(BitmapLock lockData) {
        return this.unlockerFactory.createConverter(this.source, this.lockInfo, lockData);
    }
}
