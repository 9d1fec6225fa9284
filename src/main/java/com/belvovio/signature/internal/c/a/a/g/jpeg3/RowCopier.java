/*
 * A ComponentProcessor that moves one row per call between a caller's byte array and target. Each
 * call advances its position in target by rowStride, so successive calls walk down target row by
 * row.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg3;

import com.belvovio.signature.internal.buffer.ByteBuffer2;
import com.belvovio.signature.internal.flatarrays.AbstractArray;
import com.belvovio.signature.internal.c.a.a.g.imaging2.BufferUtils;

/// <summary>
/// Class for copying component rows between a byte array and a target buffer
/// </summary>
public class RowCopier implements ComponentProcessor
{
    private final ByteBuffer2 target;

    private final int bytesPerPixel;

    private final int rowStride;

    private int offset;

    public RowCopier(ByteBuffer2 target, int offset, int bytesPerPixel, int rowStride)
    {
        this.target = target;
        this.offset = offset;
        this.bytesPerPixel = bytesPerPixel;
        this.rowStride = rowStride;
    }

    @Override
    public void writeRow(byte[] buffer, int length, int components, int lastComponent)
    {
        // The length argument is the position inside buffer, and the byte count is components *
        // bytesPerPixel here but elements * bytesPerPixel in readRow, with the two ranges passed
        // to copyBufferRange in opposite order.
        BufferUtils.copyBufferRange(target, offset, AbstractArray.wrap(buffer), length, components * bytesPerPixel);
        offset += rowStride;
    }

    @Override
    public void readRow(byte[] buffer, int length, int elements, int components)
    {
        BufferUtils.copyBufferRange(AbstractArray.wrap(buffer), length, target, offset, elements * bytesPerPixel);
        offset += rowStride;
    }
}
