/*
 * Fills a fixed 18-byte record of type 0x023E from a ShapeInfo, writing options, width, outline
 * level, a format index and two sizes at fixed byte offsets.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.cells.engine.core.base.system.ByteConverter;

class ColumnRecord extends RecordBase
{
    ColumnRecord()
    {
        setRecordType(0x023E);
        setDataLength(18);
        data = new byte[18];
    }

    /**
     * Only two bytes are kept at offset 2, so the width is capped at 65535.
     */
    private void setWidth(int width)
    {
        if (width > 65535)
        {
            width = 65535;
        }

        System.arraycopy(ByteConverter.getBytes(width), 0, data, 2, 2);
    }

    private void setOutlineLevel(int level)
    {
        data[4] = (byte) level;
    }

    void populate(ShapeInfo info)
    {
        // The first two bytes of the options go to offset 0, and a preview then also sets bit 0x08
        // of byte 1.
        System.arraycopy(ByteConverter.getBytes(info.options), 0, data, 0, 2);

        if (info.isPreview())
        {
            data[1] |= 0x08;
        }
        setWidth(info.width);
        setOutlineLevel(info.outlineLevel);
        int extxf = info.formatIndex;
        // A format index of -1 writes 0x40 in its place.
        if (extxf == -1)
        {
            data[6] = 0x40;
        }
        else
        {
            data[6] = (byte) extxf;
        }

        // The sizes are stored in reverse order, with sizes[1] at offset 10 and sizes[0] at offset
        // 12.
        System.arraycopy(ByteConverter.getBytes(info.sizes[1]), 0, data, 10, 2);
        System.arraycopy(ByteConverter.getBytes(info.sizes[0]), 0, data, 12, 2);
    }
}
