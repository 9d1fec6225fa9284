/*
 * Makes the read-only buffer stream writable, keeping its bytes in a direct ByteBuffer that grows
 * on demand. The base class keeps length, position and buffer. allocatedLength adds the length
 * rounded up to a multiple of allocationGranularity, which is 64 KiB by default. Writes past the
 * end go through setLength, which keeps the buffer's limit equal to the logical length.
 */
package com.belvovio.signature.internal.c.a.i.internal.memory;

import com.belvovio.signature.internal.core.base.runtime.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.core.base.runtime.internal.hashing.TypeHelper;

import java.nio.ByteBuffer;

public final class GrowableMemoryStream extends ReadOnlyBufferStream {
    private long allocationGranularity;
    private long allocatedLength;

    public GrowableMemoryStream() {
        setLengthValue(0);
        this.allocatedLength = 0;
        setBuffer(null);
        this.allocationGranularity = 0x10000;
    }

    public GrowableMemoryStream(long allocationGranularity) {
        this();

        // Checked after this() has set the default. The value is the divisor in setLength's
        // rounding, so a non-positive one would break it.
        if (allocationGranularity <= 0) {
            throw new ArgumentOutOfRangeException("allocationGranularity", "allocation granularity is less or equals zero.");
        }

        this.allocationGranularity = allocationGranularity;
    }


    @Override
    public boolean canWrite() {
        return true;
    }

    public void clear() {
        if (getBuffer() != null) {
            setBuffer(null);
        }

        this.allocatedLength = 0;
        setLengthValue(0);
    }

    @Override
    public void setLength(long newLength) {
        if (newLength < 0) {
            throw new ArgumentOutOfRangeException("newLength", "length is less than zero.");
        }

        setLengthValue(newLength);

        // round the new length up to a multiple of the allocation granularity
        long correctedLength = TypeHelper.toLong(MathUtils.ceiling((double) newLength / allocationGranularity) * allocationGranularity);

        ByteBuffer buffer = getBuffer();
        // Same rounded size, so only the limit moves: with granularity 65536, growing from 100 to
        // 200 bytes keeps the same 65536-byte buffer.
        if (correctedLength == this.allocatedLength) {
            if (buffer != null) {
                buffer.limit((int) newLength);
            }
        } else if (correctedLength == 0) {
            clear();
        } else {
            this.allocatedLength = correctedLength;

            // A buffer with enough capacity is reused. Shrinking from 70000 to 100 bytes sets
            // allocatedLength to 65536 but keeps the 131072-byte buffer and only lowers its limit.
            if (getBuffer() == null || buffer.capacity() < correctedLength) {
                ByteBuffer newBuffer = ByteBuffer.allocateDirect((int) correctedLength);
                if (buffer != null) {
                    // Rewinding makes put copy from offset 0 up to the old limit, which is the old
                    // logical length, so existing bytes keep their offsets.
                    buffer.position(0);
                    newBuffer.put(buffer);
                }
                newBuffer.limit((int) newLength);

                setBuffer(newBuffer);
            } else {
                getBuffer().limit((int) newLength);
            }
        }
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {
        checkBufferRange(buffer, offset, count);

        if (count == 0) {
            return;
        }

        // Grow first so the limit reaches position + count; otherwise moving the buffer's position
        // or putting past its limit would throw.
        if (getPosition() + count > getLength()) {
            setLength(getPosition() + count);
        }

        getBuffer().position((int) getPosition());
        getBuffer().put(buffer, offset, count);
        setPosition(getPosition() + count);
    }

    @Override
    protected void dispose(boolean disposing) {
        clear();

        super.dispose(disposing);
    }

}
