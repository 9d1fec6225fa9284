package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

public class GrayToYuv extends ColorConverter
{
    @Override
    protected void convertRegion(byte[] data, int dataOffset, int bitOffset, int width, int height, byte[] outputData, int outputDataOffset, int lineSize)
    {
        // -128 is the byte 0x80, the neutral midpoint for both chroma channels.
        byte grey = -128;
        int idxOut = 0;
        // Every data byte becomes one three-byte pixel, written from output index 0.
        for (int j = 0; j < data.length; j++)
        {
            byte y = data[j];
            outputData[(idxOut++)] = y;
            outputData[(idxOut++)] = grey;
            outputData[(idxOut++)] = grey;
        }
    }
}
