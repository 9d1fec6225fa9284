/*
 * Copies a locked region of 4-byte pixels into the target image's byte buffer, reordering the
 * bytes of each pixel as it goes. It replaces the parent's per-pixel visitor path with a row-wise
 * bulk copy in decodeRow.
 */
package com.belvovio.signature.internal.codec.raster;

import com.belvovio.signature.internal.imaging.core.engine.drawing.bitmapdata.BitmapData;
import com.belvovio.signature.internal.pixels.cursor.BlockIterator;
import com.belvovio.signature.internal.imaging.core.engine.drawing.draw.RasterBitmap;
import com.belvovio.signature.internal.imaging.core.engine.drawing.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.a.g.raster.BitmapLockInfo;

import java.awt.image.DataBufferByte;

public class ArgbRowCopier extends ArgbPixelReader
{
    public ArgbRowCopier( RasterBitmap image0, BitmapLockInfo imageLock, BitmapData image1 )
    {
        super( image0, imageLock, image1 );
    }

    @Override
    protected void decodeRow()
    {
        byte[] temp = readPixelBytes();
        byte[] imageBytes = ( ( DataBufferByte ) getDataBuffer2() ).getData();
        // When the region starts at the origin and spans the whole image, source and destination
        // are both contiguous, so the entire region is copied in one call of scanStride times
        // regionHeight pixels.
        if ( imageWidth == 0 && imageHeight == 0 && scanStride == getImage().getWidth() && regionHeight == getImage().getHeight() )
        {
            copyArgbRow( temp, imageBytes, 0, 0, scanStride * regionHeight );
        }
        else
        {
            int dstStride = getImage().getWidth() * 4;
            int numbBytes = scanStride * 4;
            // imageWidth and imageHeight act as the region's column and row offsets here: for an
            // image 100 pixels wide at offset 5, 2, dstStride is 400 and the copy starts at byte
            // 20 + 800 = 820.
            int dstOffset = imageWidth * 4 + imageHeight * dstStride;
            int srcOffset = 0;
            for ( int y = 0; y < regionHeight; y++ )
            {
                int dstCount0 = dstOffset;
                int srcCount0 = srcOffset;
                copyArgbRow( temp, imageBytes, srcCount0, dstCount0, scanStride );
                dstOffset += dstStride;
                // Source rows are separated by rowBytes extra bytes after each row's scanStride *
                // 4 pixel bytes.
                srcOffset += rowBytes + numbBytes;
            }
        }
    }

    // Moves the fourth byte of each 4-byte source pixel to the front
    private void copyArgbRow( byte[] source, byte[] destination, int srcOffset, int dstOffset, int srcStride )
    {
        // srcStride counts pixels, not bytes, and each pixel advances both offsets by four.
        for ( int x = 0; x < srcStride; x++ )
        {
            destination[dstOffset] = source[srcOffset + 3];
            destination[dstOffset + 1] = source[srcOffset];
            destination[dstOffset + 2] = source[srcOffset + 1];
            destination[dstOffset + 3] = source[srcOffset + 2];
            srcOffset += 4;
            dstOffset += 4;
        }
    }

    @Override
    protected BlockIterator.PixelVisitor createCallback()
    {
        throw new InvalidOperationException2( "This method must not be called!" );
    }
}
