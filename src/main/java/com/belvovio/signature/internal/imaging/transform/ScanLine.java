/*
 * Reads pixel rows out of a locked bitmap's native memory, taking width, height, stride and the
 * data address from the BitmapLock.
 */
package com.belvovio.signature.internal.imaging.transform;

import com.belvovio.signature.internal.array.ImageAttributes2;
import com.belvovio.signature.internal.core.engine.imaging.internal.interop.NativeMemory;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.BitmapLock;

class ScanLine {
    protected BitmapLock lock;
    private byte[] buffer;

    public ScanLine(BitmapLock lock) {
        this.lock = lock;
    }

    public final byte[] getRow(int rowIndex) {
        int stride = this.getStride();
        // One buffer is reused across calls and reallocated only when the stride changes, so the
        // array returned for one row is overwritten by the next getRow.
        if (this.buffer == null || this.buffer.length != stride) {
            this.buffer = new byte[stride];
        }

        // The offset is computed in long so that rowIndex times stride cannot overflow int on
        // large images.
        NativeMemory.readBytes(new ImageAttributes2(this.getData().getAddress() + (long) rowIndex * (long) stride), this.buffer, 0, stride);
        return this.buffer;
    }

    public byte[] getBuffer() {
        return this.buffer;
    }

    public final int getWidth() {
        return this.lock.getWidth();
    }

    public final int getHeight() {
        return this.lock.getHeight();
    }

    public final int getStride() {
        return this.lock.getStride();
    }

    protected final ImageAttributes2 getData() {
        return this.lock.getData();
    }
}
