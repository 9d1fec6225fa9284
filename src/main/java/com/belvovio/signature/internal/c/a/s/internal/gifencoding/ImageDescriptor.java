/*
 * Writes a seven-byte descriptor: 16-bit width and height, then a size byte packed by
 * FrameHeader.encodeSize from flags, then the depth byte and a zero byte. Copy, clone and equality
 * helpers cover all four fields.
 */
package com.belvovio.signature.internal.c.a.s.internal.gifencoding;

import com.belvovio.signature.internal.c.a.s.internal.helpers.ShortWriter;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

/**
 * Image descriptor header.
 */
public class ImageDescriptor extends CloneableBase {
    public int width;
    public int height;
    public byte depth;
    public int flags;


    public final void writeTo(Stream2 output) {
        ShortWriter.writeShort(output, (int) width & 0xFFFF);
        ShortWriter.writeShort(output, (int) height & 0xFFFF);
        // flags is passed as a palette size, so it must be 0 to 256. Otherwise encodeSize throws
        // ArgumentOutOfRangeException after width and height have already been written.
        output.writeByte(FrameHeader.encodeSize(flags));
        output.writeByte(depth);
        output.writeByte((byte) 0);
    }

    public void copyTo(ImageDescriptor target) {
        target.width = width;
        target.height = height;
        target.depth = depth;
        target.flags = flags;
    }

    public ImageDescriptor copy() {
        ImageDescriptor clone = new ImageDescriptor();
        this.copyTo(clone);
        return clone;
    }

    @Override
    public Object clone() {
        return this.copy();
    }

    /**
     * depth is compared as a signed byte, while the other three fields are compared as ints.
     */
    private boolean valueEquals(ImageDescriptor other) {
        return other.width == this.width && other.height == this.height && other.depth == this.depth && other.flags == this.flags;
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj))
            return false;

        if (ObjectUtils.referenceEquals(this, obj))
            return true;

        if (!(obj instanceof ImageDescriptor))
            return false;

        return this.valueEquals((ImageDescriptor) obj);
    }



    @Override
    public Object Clone() {
        return this.copy() ;
    }

    @Override
    public void CloneTo(Object slot) {
        this.copyTo((ImageDescriptor) slot);
    }
}
