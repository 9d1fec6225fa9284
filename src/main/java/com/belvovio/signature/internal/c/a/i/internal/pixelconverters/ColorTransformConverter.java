/*
 * Turns 4-byte pixels into 3-byte output through an ICC color converter, reading either an
 * interleaved buffer or four separate planes. Both paths do the same per-pixel work. They invert
 * the four bytes and apply the JPEG YCbCr-to-RGB formula to the first three. Each result is
 * subtracted from 255 and clamped to give CMY, and CMY plus the inverted fourth byte are scaled to
 * 0..1. These go through the cached IccColorConverter, and the three outputs are written back
 * scaled by 255, in reverse order when the destination pixel format code is 1.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.colormanagement.icc.IccColorConverter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class ColorTransformConverter extends IccPixelConverterBase
{
    @Override
    protected void convertLine(byte[] input, int offset, int param3, int inputWidth, int inputHeight, byte[] outputData, int destWidth, int destHeight)
    {
        boolean reverseChannelOrder = (destFormat.getPixelFormat() == 1);

        // Input and output arrays are allocated once per call and overwritten for every pixel.
        float[] floatInput = new float[4];
        float[] floatOutput = new float[3];

        int imageSrcIndex = offset;
        // destWidth holds the destination start offset here, and destHeight below is the
        // destination row stride.
        int imageDestIndex = destWidth;

        // Fetched once and reused for every pixel of the call.
        IccColorConverter converter = getCachedConverter();

        for (int i = 0; i < inputHeight; i++)
        {
            int imageOffset1 = imageSrcIndex;
            int imageNewIndex2 = imageDestIndex;

            for (int j = 0; j < inputWidth; j++)
            {
                // inversion of YCCK image
                int c = (byte)(255 - (input[imageOffset1++]&0xFF)); // C
                int m = (byte)(255 - (input[imageOffset1++]&0xFF)); // M
                int y = (byte)(255 - (input[imageOffset1++]&0xFF)); // Y
                int k = (byte)(255 - (input[imageOffset1++]&0xFF)); // K

                // The constants fold in the 128 offset of the chroma inputs, e.g. 1.402 × 128 =
                // 179.456. The inverted first byte acts as luma and the second and third as the
                // color-difference values.
                float r = ((c & 0xFF) + 1.402f * (y & 0xFF) - 179.456f);
                float g = ((c & 0xFF) - 0.34414f * (m & 0xFF) - 0.71414f * (y & 0xFF)+135.45984f);
                float bl = ((c & 0xFF) + 1.7718f * (m & 0xFF) - 226.816f);

                // Worked case: source bytes of 127 invert to 128, giving r = g = 128 and bl ≈
                // 127.97, so each CMY input is about 127/255 ≈ 0.498.
                float cyanRChannel = 255 - r;
                float magentaGChannel = 255 - g;
                float yellowBChannel = 255 - bl;

                floatInput[0]= clamp(cyanRChannel) / 255F;
                floatInput[1]= clamp(magentaGChannel) / 255F;
                floatInput[2]= clamp(yellowBChannel) / 255F;
                // The fourth value skips the YCbCr step; only inversion and scaling apply.
                floatInput[3]= (k & 0xFF) / 255F;

                converter.convert(floatInput, floatOutput);

                if (reverseChannelOrder)
                {
                    // reversed order for BGR image

                    outputData[imageNewIndex2++] = TypeHelper.toByte(floatOutput[2] * 255);
                    outputData[imageNewIndex2++] = TypeHelper.toByte(floatOutput[1] * 255);
                    outputData[imageNewIndex2++] = TypeHelper.toByte(floatOutput[0] * 255);

                }
                else
                {
                    outputData[imageNewIndex2++] = TypeHelper.toByte(floatOutput[0] * 255);
                    outputData[imageNewIndex2++] = TypeHelper.toByte(floatOutput[1] * 255);
                    outputData[imageNewIndex2++] = TypeHelper.toByte(floatOutput[2] * 255);
                }

            }

            imageSrcIndex += srcLineSize;
            imageDestIndex += destHeight;
        }
    }

    @Override
    protected void convertPlanarLine(Rectangle rect, byte[][] data, int arg2, int arg3, int arg4, int stride, byte[] outputData,
                     int arg7, int arg8, int destStride)
    {
        boolean reverseChannelOrder = (destFormat.getPixelFormat() == 1);
        // Planes are indexed from arg2 plus the rectangle's top row times destStride, which acts
        // as the source plane row stride; stride is the number of rows.
        int imageSrcIndex = arg2 + rect.getTop() * destStride;
        // Output is written from arg7 onward with no per-row jump, so rows are packed 3 bytes per
        // pixel back to back.
        int value1 = arg7;
        float[] floatInput = new float[4];
        float[] floatOutput = new float[3];
        int right = rect.getRight();

        IccColorConverter tInput = getCachedConverter();

        for (int i = 0; i < stride; i++)
        {
            for (int j = rect.getLeft(); j < right; j++)
            {
                // All four planes share one index: column j of the current row.
                int imageOffset1 = imageSrcIndex + j;

                // inversion of YCCK image
                int c = (byte)(255 - (data[0][imageOffset1]&0xFF)); // C
                int m = (byte)(255 - (data[1][imageOffset1]&0xFF)); // M
                int y = (byte)(255 - (data[2][imageOffset1]&0xFF)); // Y
                int k = (byte)(255 - (data[3][imageOffset1]&0xFF)); // K

                float r = ((c & 0xFF) + 1.402f * (y & 0xFF) - 179.456f);
                float g = ((c & 0xFF) - 0.34414f * (m & 0xFF) - 0.71414f * (y & 0xFF)+135.45984f);
                float bl = ((c & 0xFF) + 1.7718f * (m & 0xFF) - 226.816f);

                float cyanRChannel = 255 - r;
                float magentaGChannel = 255 - g;
                float yellowBChannel = 255 - bl;

                floatInput[0]= clamp(cyanRChannel )/ 255F;
                floatInput[1]= clamp(magentaGChannel) / 255F;
                floatInput[2]= clamp(yellowBChannel) / 255F;
                floatInput[3]= (k & 0xFF) / 255F;

                tInput.convert(floatInput, floatOutput);

                if (reverseChannelOrder)
                {
                    // reversed order for BGR image

                    outputData[value1++] =TypeHelper.toByte(floatOutput[2] * 255.0);
                    outputData[value1++] =TypeHelper.toByte(floatOutput[1] * 255.0);
                    outputData[value1++] =TypeHelper.toByte(floatOutput[0] * 255.0);

                }
                else
                {
                    outputData[value1++] =TypeHelper.toByte(floatOutput[0] * 255.0);
                    outputData[value1++] =TypeHelper.toByte(floatOutput[1] * 255.0);
                    outputData[value1++] =TypeHelper.toByte(floatOutput[2] * 255.0);
                }
            }
            imageSrcIndex += destStride;
        }
    }

    /**
     * Limits a value to 0..255, e.g. 434.456 becomes 255 and -3 becomes 0.
     */
    private static float clamp(float value)
    {
        return (value < 0) ? 0 : Math.min(value, 255);
    }

}
