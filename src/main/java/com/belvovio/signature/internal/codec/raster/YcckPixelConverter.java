/*
 * Converts a locked region of YCCK image bytes into the target image's byte buffer through the
 * image's YcckColorSpace. Only the row-wise decodeRow path works; the visitor, generic and
 * single-pixel paths all throw. The constructor casts the image's colour space, so an image with
 * any other colour space fails there with a ClassCastException.
 */
package com.belvovio.signature.internal.codec.raster;

import com.belvovio.signature.internal.imaging.core.engine.drawing.bitmapdata.BitmapData;
import com.belvovio.signature.internal.imaging.core.engine.drawing.colorspace.YcckColorSpace;
import com.belvovio.signature.internal.pixels.cursor.BlockIterator;
import com.belvovio.signature.internal.pixels.cursor.ByteCursor;
import com.belvovio.signature.internal.imaging.core.engine.drawing.draw.RasterBitmap;
import com.belvovio.signature.internal.imaging.core.engine.drawing.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.a.g.raster.BitmapLockInfo;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBufferByte;

public class YcckPixelConverter extends KernelDecoder
{
    private YcckColorSpace colorSpace;

    public YcckPixelConverter( RasterBitmap image0, BitmapLockInfo imageLock, BitmapData image1 )
    {
        super( image0, imageLock, image1 );
        ColorModel colorModel = image0.getImage().getColorModel();
        colorSpace = ( YcckColorSpace ) colorModel.getColorSpace();
    }

    @Override
    protected void decodeRow()
    {
        byte[] temp = readPixelBytes();
        byte[] imageBytes = ( ( DataBufferByte ) getDataBuffer2() ).getData();
        BufferedImage image = getImage();
        // The single bulk conversion needs the region at the origin, the full image size and no
        // padding between source rows. Its pixel count is the destination length divided by four
        // bytes per pixel.
        if ( ( imageWidth == 0 && imageHeight == 0 ) && scanStride == image.getWidth() && regionHeight == image.getHeight() && rowBytes == 0 )
        {
            colorSpace.convertPixels( temp, 0, imageBytes, 0, imageBytes.length / 4 );
        }
        else
        {
            int dstStride = image.getWidth() * 4;
            int numbBytes = scanStride * 4;
            // Offsets work as in the row copier: imageWidth and imageHeight are the column and row
            // at four bytes per pixel, so numbBytes / 4 below is scanStride pixels per row.
            int dstOffset = imageWidth * 4 + imageHeight * dstStride;
            int srcOffset = 0;
            for ( int y = 0; y < regionHeight; y++ )
            {
                int dstCount0 = dstOffset;
                int srcCount0 = srcOffset;
                colorSpace.convertPixels( temp, srcCount0, imageBytes, dstCount0, numbBytes / 4 );
                dstOffset += dstStride;
                srcOffset += rowBytes + numbBytes;
            }
        }
    }

    @Override
    protected BlockIterator.PixelVisitor createCallback()
    {
        throw new InvalidOperationException2( "This method must not be called!" );
    }

    @Override
    protected void decodeGeneric()
    {
        throw new InvalidOperationException2( "Ycck unlocker can process only YCCK image" );
    }

    @Override
    protected int readPixel( ByteCursor bufferCursor )
    {
        throw new InvalidOperationException2( "Ycck unlocker can process only YCCK image" );
    }
}
