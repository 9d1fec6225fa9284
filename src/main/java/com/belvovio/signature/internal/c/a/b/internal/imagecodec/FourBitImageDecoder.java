package com.belvovio.signature.internal.c.a.b.internal.imagecodec;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;

/// <summary>
/// Pixel transformer for 4BIT per pixel images.
/// </summary>

class FourBitImageDecoder extends PngPixelTransform
{


    /// <summary>
    /// Creates new instance of <see cref="FourBitImageDecoder"/> class.
    /// </summary>

    public FourBitImageDecoder(int srcWidth, int rows, boolean inverted)
    {
        super(srcWidth,rows,inverted);
    }


    /// <inheritdoc />
    @Override
    public byte[] transform(byte[] input)
    {

        int srcOffset = 0;
        ByteBuffer2 bytes = new ByteBuffer2();
        try
        {

            for (int y = 0; y < rows; y++)
            {
                int rest = 0;
                int data = 0;
                for (int x = 0; x < columns; x++)
                {
                    if (rest <= 0)
                    {
                        data = input[srcOffset++] & 0xFF;
                        rest = 5;
                    }

                    // high nibble first, then low nibble
                    int color = (data >> (rest - 1)) & 0xF;

                    rest -= 4;

                    if (rawValues)
                    {
                        bytes.writeByte((byte) color);
                    } else
                    {
                        // scale the 4-bit value to the 0-255 range
                        bytes.writeByte((byte) (int) MathUtil.floor(color * 255 / 15.0 + 0.5));
                    }
                }
            }
            return bytes.toArray();
        } finally
        {
            if (bytes != null) bytes.close();
        }

    }
}
