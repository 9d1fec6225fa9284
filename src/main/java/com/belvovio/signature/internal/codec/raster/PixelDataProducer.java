/*
 * Produces a byte buffer for a rectangular region of a bitmap and wraps it in a BitmapData.
 * getImageInfo validates the region and format first. It then fills the buffer either through the
 * subclass's direct fillPixelBytes or, when the formats differ, by reading each source pixel
 * through the image's ColorModel, converting it with convertRgb and storing it with writePixel.
 * Subclasses supply those three hooks.
 */
package com.belvovio.signature.internal.codec.raster;

import com.belvovio.signature.internal.imaging.core.engine.drawing.bitmapdata.BitmapData;
import com.belvovio.signature.internal.pixels.cursor.ByteCursor;
import com.belvovio.signature.internal.pixels.cursor.RowIterator;
import com.belvovio.signature.internal.imaging.core.engine.drawing.draw.RasterBitmap;
import com.belvovio.signature.internal.imaging.core.engine.drawing.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.raster.BitmapLockInfo;
import com.belvovio.signature.internal.c.a.a.g.raster.RasterConverter;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;

public abstract class PixelDataProducer extends RasterConverter implements ImageInfoProvider
{
    protected PixelDataProducer( RasterBitmap source, BitmapLockInfo sourceRect )
    {
        super( source, sourceRect );
    }

    @Override
    public BitmapData getImageInfo( boolean bpp )
    {
        validateFormat();
        // The buffer holds paddedStride bytes per row, and when bpp is true it is returned
        // unfilled, with every byte zero.
        byte[] imageBytes = new byte[paddedStride * regionHeight];
        if ( !bpp )
        {
            if ( getSourceFormat() == getRegionHeight() )
            {
                fillPixelBytes( imageBytes );
            }
            else
            {
                fillFromImage( imageBytes );
            }
        }
        return new BitmapData( scanStride, regionHeight, getRegionHeight(), paddedStride, 0, imageBytes );
    }

    protected abstract void fillPixelBytes( byte[] bpp );

    protected void fillFromImage( byte[] bpp )
    {
        final BufferedImage image = getImage();
        final ColorModel colorModel = image.getColorModel();
        final WritableRaster raster = image.getRaster();
        final Object samples = createSampleArray( raster );
        RowIterator iterator = createImageData( bpp );
        iterator.forEachPixel( new RowIterator.PixelVisitor()
        {
            @Override
            public void visit( int dstX, int dstY, int srcX, int srcY, ByteCursor bufferCursor )
            {
                // The samples array is reused for every pixel, and getRGB turns the raw elements
                // into a packed ARGB int in the default RGB colour space.
                Object imageElements = raster.getDataElements( srcX, srcY, samples );
                int rgb = colorModel.getRGB( imageElements );
                rgb = convertRgb( rgb );
                writePixel( rgb, bufferCursor );
            }
        } );
    }

    protected abstract void writePixel( int rgb, ByteCursor bufferCursor );

    protected abstract int convertRgb( int rgb );

    protected void validateFormat()
    {
        // Rejects negative offsets, an empty region, or a region that runs past the source: with a
        // source width of 100, imageWidth 90 and scanStride 20 reach 110 and throw.
        if ( imageWidth < 0 || imageHeight < 0 || scanStride < 1 || regionHeight < 1 || imageWidth + scanStride > source.getWidth7() || imageHeight + regionHeight > source
            .getHeight7() )
        {
            throwInvalidFormat();
        }
        // From here on, the local regionHeight holds getRegionHeight() and shadows the field
        // tested above.
        int regionHeight = getRegionHeight();
        if ( getSourceFormat() != 1052676 && regionHeight == 1052676 && hasFirstFlag( getRegionWidth() ) )
        {
            throwInvalidFormat();
        }
        if ( getRegionWidth() == 4 )
        {
            throwInvalidFormat();
        }
        // Each value in this list is refused as a format.
        if ( regionHeight == 131072 || regionHeight == 2097152 || regionHeight == 262144 || regionHeight == 0 || regionHeight == 1048576 || regionHeight == 65536 || regionHeight == 15
            || regionHeight == 524288 )
        {
            throwInvalidFormat();
        }
    }

    private void throwInvalidFormat()
    {
        throw new ArgumentException2( "Parameter 'format' is not valid" );
    }
}
