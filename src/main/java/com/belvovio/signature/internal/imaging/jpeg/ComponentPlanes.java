/*
 * Owns up to four byte planes and their row strides. configure sizes them from a width, height and
 * pixel-format code, and the MemoryScope passed in creates them. Format 1 lays out 4:2:0 YCbCr
 * plus a full-size alpha plane, with dimensions padded to a multiple of 32. Any other code gets a
 * single plane of four bytes per pixel. YccConverter configures with 1 and then writes luma, Cb,
 * Cr and alpha into slots 0–3 using these strides; disposal disposes each plane that casts to
 * Disposable.
 */
package com.belvovio.signature.internal.imaging.jpeg;

import com.belvovio.signature.internal.drawing.text.DisposableBase;
import com.belvovio.signature.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.buffer.ByteBuffer2;
import com.belvovio.signature.internal.imaging.core.engine.codec.webp.Maths;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class ComponentPlanes extends DisposableBase {

    private final MemoryScope factory;

    private int width;

    private int height;

    /**
     * Slot 0 holds luma, or the whole RGBA image; slots 1 and 2 hold the half-resolution chroma
     * planes and slot 3 holds alpha. In RGBA mode only slot 0 is filled.
     */
    private ByteBuffer2[] planes;

    /**
     * Bytes per row of the plane in the same slot; rows are padded, so a stride can exceed the
     * width.
     */
    private int[] strides;

    private int mode;

    /**
     * Set only after a full scan finds every alpha byte opaque; a scan that finds a non-opaque
     * byte leaves it false, so the next call scans again.
     */
    private boolean scanned;

    private boolean transparent;


    public ComponentPlanes(MemoryScope factory) {
        this.factory = factory;
        setPlanes(new ByteBuffer2[4]);
        setStrides(new int[4]);
    }


    public final int getWidth() {
        return width;
    }

    public final void setWidth(int value) {
        width = value;
    }


    public final int getHeight() {
        return height;
    }

    public final void setHeight(int value) {
        height = value;
    }


    public final ByteBuffer2[] getPlanes() {
        return planes;
    }

    private void setPlanes(ByteBuffer2[] value) {
        planes = value;
    }


    public final int[] getStrides() {
        return strides;
    }

    private void setStrides(int[] value) {
        strides = value;
    }


    public final int getMode() {
        return mode;
    }

    private void setMode(int value) {
        mode = value;
    }


    /**
     * Size and mode are stored first because the allocators read them back through the getters;
     * any code other than 1 takes the RGBA layout.
     */
    public final void configure(int width, int height, int pixfmt) {
        setHeight(height);
        setWidth(width);
        setMode(pixfmt);
        switch (getMode()) {
            case FF_PIX_YCC420:
                allocateYcc();
                break;
            default:
                allocateRgb();
                break;
        }
    }

    // Scans the first plane once in RGBA mode and caches the result.
    public final boolean hasAlpha() {
        // Outside RGBA mode, or once an opaque result is cached, the stored flag is returned; in
        // YCC mode that is whatever setTransparent last set.
        if (getMode() != FF_PIX_RGBA || scanned)
            return transparent;

        // Offsets 0, 4, 8 and so on read the first byte of each 4-byte pixel, and the first byte
        // other than 0xFF ends the scan with true.
        for (int offset = 0; offset < getPlanes()[0].size(); offset += 4)
            if (getPlanes()[0].getByte(offset) == (byte)0xFF)
                continue;
            else {
                transparent = true;
                return true;
            }

        scanned = true;
        transparent = false;
        return false;
    }

    public final void setTransparent(boolean value) {
        transparent = value;
    }


    @Override
    protected void releaseManagedResources() {
        // In RGBA mode slots 1 to 3 stay null; entries for which castAs gives null are skipped.
        for (final ByteBuffer2 plane : getPlanes()) {
            final Disposable disposable = TypeUtils.castAs(plane, Disposable.class);
            if (disposable != null) {
                disposable.dispose();
            }
        }

        super.releaseManagedResources();
    }


    private void allocateRgb() {
        // The width is rounded up to a multiple of 32 pixels at 4 bytes each, so width 50 becomes
        // 64 pixels and a 256-byte stride.
        getStrides()[0] = Maths.ceilDiv(getWidth(), 32) * 32 * 4;
        getPlanes()[0] = factory.createByteCollection(getStrides()[0] * getHeight(), true);
    }

    private void allocateYcc() {
        // Example: width 50 and height 33 pad to 64 by 64, giving strides 64, 32, 32 and 64 and
        // planes of 4096, 1024, 1024 and 4096 bytes.
        int mb_width = Maths.ceilDiv(getWidth(), 32) * 32;
        int mb_height = Maths.ceilDiv(getHeight(), 32) * 32;

        getStrides()[0] = mb_width;
        getStrides()[1] = getStrides()[0] / 2;
        getStrides()[2] = getStrides()[0] / 2;
        getStrides()[3] = getStrides()[0];

        getPlanes()[0] = factory.createByteCollection(getStrides()[0] * mb_height, true);
        getPlanes()[1] = factory.createByteCollection(getStrides()[1] * mb_height / 2, true);
        getPlanes()[2] = factory.createByteCollection(getStrides()[2] * mb_height / 2, true);
        // The alpha plane is created with an extra 0xFF argument, unlike the others; YccConverter
        // writes it only for images that have a non-opaque pixel.
        getPlanes()[3] = factory.createByteCollection(getStrides()[3] * mb_height, true, (byte)0xFF);
    }

    private static final byte FF_PIX_YCC420 = 1;
    private static final byte FF_PIX_RGBA = 0;
}
