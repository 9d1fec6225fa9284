package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

public class GrayToYuv extends ColorConverter
{
    @Override
    protected void convertRegion(byte[] data, int dataOffset, int bitOffset, int width, int height, byte[] outputData, int outputDataOffset, int lineSize)
    {
        // -128 is the byte 0x80, the neutral midpoint for both chroma channels.
        byte grey = -128;
        // Every data byte of the region becomes one three-byte pixel. Source rows are this.lineSize
        // bytes apart, and output rows are the lineSize argument apart.
        for (int k = 0; k < height; k++)
        {
            int j = dataOffset + this.lineSize * k;
            int idxOut = outputDataOffset + k * lineSize;
            for (int x = 0; x < width; x++)
            {
                byte y = data[j++];
                outputData[(idxOut++)] = y;
                outputData[(idxOut++)] = grey;
                outputData[(idxOut++)] = grey;
            }
        }
    }
}
