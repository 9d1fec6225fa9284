/*
 * Exposes a bitmap's pixels as a managed byte array. The constructor locks the whole bitmap and
 * copies stride × height bytes out, and callers edit the array from getBytes(). flush() then
 * copies the array back into the locked memory, and dispose() unlocks the bitmap. flush must come
 * before dispose, since the copy targets memory that is only held while locked.
 */
package com.belvovio.signature.internal.c.a.pd.internal.colorfilter;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.BitmapLock;
import com.belvovio.signature.internal.c.a.pd.internal.interop.Marshal;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NativeHandle;

/**
 * FOR INTERNAL USE ONLY!
 */
public class BitmapBuffer implements Disposable {

    private Bitmap2 source;
    private BitmapLock locked;
    private NativeHandle scan0;
    private int byteCount;
    private byte[] bytes;

    public int getStride() {
        return locked.getStride();
    }

    public BitmapBuffer(Bitmap2 bitmap) {

        source = bitmap;
        locked = source.lockBits(new Rectangle3(0, 0, source.getWidth(), source.getHeight()), 3, 2498570);
        scan0 = locked.getPixels();
        // Covers every row including any stride padding, e.g. stride 40 and height 10 give 400
        // bytes.
        byteCount = getStride() * source.getHeight();
        bytes = new byte[byteCount];
        Marshal.copyFromPointer(scan0, bytes, 0, byteCount);
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    /**
     * Copies byteCount bytes from the current array, so an array given to setBytes needs at least
     * that many.
     */
    public Bitmap2 flush() {
        Marshal.copyToPointer(bytes, 0, scan0, byteCount);
        return source;
    }

    public void dispose() {
        source.unlockBits(locked);
    }

    public int getWidth() {
        return locked.getWidth();
    }

    public int getHeight() {
        return locked.getHeight();
    }
}
