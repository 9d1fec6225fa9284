/*
 * Fills a caller's buffer from the image's byte array and rotates each four-byte pixel so that its
 * first byte moves to the end. fillBuffer either converts the whole array in one pass or walks the
 * region row by row, and rotateBytes does the byte shuffle in both cases. The per-pixel reader is
 * disabled, and unlike most classes here, this one is built without a lock object.
 */
package com.belvovio.signature.internal.pixel.convert2;

import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.core.api.imaging.internal.formats.PixelFormat2;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.pixel.stream.PixelRegion;

import java.awt.image.DataBufferByte;

public class ArgbRotateProcessor extends IntBytePixelProcessor
{
	public ArgbRotateProcessor(Bitmap2 originalImage, PixelFormat2 pixelFormat)
	{
		super(originalImage, pixelFormat);
	}

	@Override
	protected void fillBuffer(final byte[] buffer)
	{
        final byte[] originPixels = ((DataBufferByte)getDataBuffer()).getData();

        int stride; //bytes per row
		// The whole-image path converts width*height pixels starting at index 0 and does not
		// consult lineSkip.
		if (this.originX == 0 && this.originY == 0 && this.width == this.getImage().getWidth() && this.height == this.getImage().getHeight())
		{
            // копируем все разом
			rotateBytes(originPixels, buffer, 0, 0, width * height);
		}
		else
		{
			stride = this.getImage().getWidth() * 4;
			int rowSize = width * 4;

			//начальная точка в буфере, с которой начинаем читать
			int offset = this.originX * 4 + this.originY * stride;
			int targetI = 0;

			//чтобы не делать лишние расчеты в цикле, получим итоговое значение заранее
			int rowOffsetFinal = rowSize + (int)this.lineSkip;

			// Source offsets step by the image stride, and target offsets step by the region row
			// plus lineSkip. rowSize / 4 turns the byte count back into the pixel count that
			// rotateBytes expects.
			for (int row = 0; row < this.height; row++)
			{
				rotateBytes(originPixels, buffer, offset, targetI, rowSize / 4);
				offset += stride;
				targetI += rowOffsetFinal;
			}
		}
	}

    /**
     * Both positions advance by 4 per pixel, so length counts pixels, not bytes. Example: the
     * source bytes AA 11 22 33 become 11 22 33 AA in the target.
     */
    private void rotateBytes(byte[] origPixels, byte[] targetBuffer, int fromPos, int toPos, int length)
    {
        for (int i = 0; i < length; i++)
        {
            targetBuffer[toPos] = origPixels[fromPos + 1];
            targetBuffer[toPos + 1] = origPixels[fromPos + 2];
            targetBuffer[toPos + 2] = origPixels[fromPos + 3];
            targetBuffer[toPos + 3] = origPixels[fromPos];

            fromPos += 4;
            toPos += 4;
        }
    }

	@Override
	protected PixelRegion.PixelAction createReader()
	{
        throw new InvalidOperationException("This method must not be called!");
    }
}
