/*
 * Copies the whole locked area of a bitmap into a Java byte array for editing, and writes it back
 * on commit. The constructor locks the full bitmap and reads stride × height bytes. commit writes
 * that many bytes back through the same data pointer and returns the same bitmap. dispose hands
 * the lock back to the bitmap, so commit has to be called before dispose, and callers dispose in
 * finally as GaussianBlur does.
 */
package com.belvovio.signature.internal.c.a.i.internal.effects;

import com.belvovio.signature.internal.array.ImageAttributes2;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.graphics.IntRect;
import com.belvovio.signature.internal.core.engine.imaging.internal.interop.NativeMemory;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.BitmapLock;
import com.belvovio.signature.internal.core.base.imaging.system.IDisposable;

public class PixelBuffer implements IDisposable {

    private Bitmap2 source;
    private BitmapLock lockedRegion;
    private ImageAttributes2 dataPointer;
    private int length;

    public int getStride() {
        return lockedRegion.getStride();
    }

    public PixelBuffer(Bitmap2 bitmap) {
        source = bitmap;
        lockedRegion = source.lockRegion(new IntRect(0, 0, source.getWidth(), source.getHeight()), 3, 2498570);

        dataPointer = lockedRegion.getData();

        // The length uses the stride, so any row padding is copied along with the pixels.
        length = getStride() * source.getHeight();
        buffer = new byte[length];

        NativeMemory.readBytes(dataPointer, buffer, 0, length);
    }

    private byte[] buffer;

    public byte[] getBuffer() {
        return buffer;
    }

    /**
     * commit writes length bytes from whatever array is set here, so a replacement array must be
     * at least that long.
     */
    public void setBuffer(byte[] buffer) {
        this.buffer = buffer;
    }

    /**
     * Returns the same Bitmap2 that was passed to the constructor, now holding the buffer's
     * contents.
     */
    public Bitmap2 commit() {
        NativeMemory.writeBytes(buffer, 0, dataPointer, length);

        return source;
    }

    @Override
    public void dispose() {
        source.setRegionLock(lockedRegion);
    }

    public int getWidth() {
        return lockedRegion.getWidth();
    }

    public int getHeight() {
        return lockedRegion.getHeight();
    }
}
