/*
 * Applies a horizontal difference predictor to rows that take one byte per pixel and are stored in
 * a wrapped stream, an EndianSwappedImage over a CompressedRaster built from the raw data. Writing
 * replaces each row in place with left-neighbour differences, then hands the buffer to the stream;
 * reading fills the buffer from the stream, then sums the differences back.
 */
package com.belvovio.signature.internal.c.a.a.g.psd;

import com.belvovio.signature.internal.drawing.text.Size2;

public class HorizontalDeltaCodec extends RasterBase
{
    private final RasterBase predictorStream;

    public HorizontalDeltaCodec(byte[] rawData, Size2 size)
    {
        super(size.copy(), 8);

        CompressedRaster rawRaster = new CompressedRaster(rawData, size.copy(), 8);
        this.predictorStream = new EndianSwappedImage(rawRaster);
    }

    @Override
    protected boolean needsCopy()
    {
        return true;
    }

    @Override
    public byte[] getBytes()
    {
        return this.predictorStream.getBytes();
    }

    @Override
    public void readBytes(byte[] data)
    {
        if (data.length == 0) return;
        // The stream must fill the buffer first, because the running sums need the stored
        // differences.
        this.predictorStream.readBytes(data);
        this.accumulateRows(data);
    }

    @Override
    public void writeBytes(byte[] data)
    {
        if (data.length == 0) return;
        // The caller's buffer is changed in place before the stream sees it.
        this.differenceRows(data);
        this.predictorStream.writeBytes(data);
    }

    private void differenceRows(byte[] data)
    {
        int offset = 0;
        for (int y = 0; y < this.getImage().getHeight(); y++)
        {
            int frontOffset = offset + this.getImage().getWidth();
            int length = this.getImage().getWidth();
            byte[] line = new byte[length];

            for (int x = 0; x < this.getImage().getWidth(); x++)
            {
                line[x] = data[offset + x];
            }

            // Going right to left lets each byte subtract its left neighbour while that neighbour
            // still holds its original value, modulo 256; 10,12,15 becomes 10,2,3.
            for (int x = length - 1; x > 0; x--)
            {
                line[x] = (byte) ((line[x] & 0xff) - (line[x - 1] & 0xff));
                data[offset + x] = line[x];
            }

            offset = frontOffset;
        }
    }

    private void accumulateRows(byte[] data)
    {
        int offset = 0;
        for (int y = 0; y < this.getImage().getHeight(); y++)
        {
            int frontOffset = offset + this.getImage().getWidth();
            int length = this.getImage().getWidth();
            byte[] line = new byte[length];

            line[0] = data[offset];
            // Going left to right adds each byte to its already restored left neighbour; 10,2,3
            // becomes 10,12,15.
            for (int x = 1; x < this.getImage().getWidth(); x++)
            {
                line[x] = data[offset + x];
                line[x] = (byte) ((line[x] & 0xff) + (line[x - 1] & 0xff));
                data[offset + x] = line[x];
            }

            offset = frontOffset;
        }
    }
}
