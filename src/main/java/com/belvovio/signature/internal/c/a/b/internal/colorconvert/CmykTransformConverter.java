/*
 * Converts four 8-bit planes of a planar image into a packed 3-byte-per-pixel raster through an
 * ICC color transform. The constructor loads the input and output profiles into a
 * CachingTransform, falling back to built-in profiles on TagException. convert then reads each
 * pixel, maps its first three planes through YCbCr-style formulas, and writes the transform's
 * three output channels to the image's byte buffer.
 */
package com.belvovio.signature.internal.c.a.b.internal.colorconvert;

import com.belvovio.signature.internal.lib.imaging.core.internal.support.CachingTransform;
import com.belvovio.signature.internal.shaded.imaging.core.internal.color.ColorTransform;
import com.belvovio.signature.internal.tiff.exception.TagException;
import com.belvovio.signature.internal.raster2.IccProfiles;
import com.belvovio.signature.internal.raster2.OffsetStream;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

public class CmykTransformConverter extends ImageConverterBase
{
    protected ColorTransform transform;

    public CmykTransformConverter( final int w, final int h, final OffsetStream inputProfileStream, final OffsetStream outputProfileStream, final BufferedImage r )
    {
        super(w, h, r);
        this.transform = new CachingTransform();

        // fall back to built-in profiles when the embedded ones cannot be read
        try
        {
            // The input profile is set before the output profile; only TagException is caught, so
            // other failures propagate out of the constructor.
            this.transform.setProfile(inputProfileStream.getBaseStream());
        }
        catch ( final TagException e )
        {
            this.transform.setProfile(IccProfiles.createSwopProfile().getStream());
        }

        try
        {
            this.transform.setProfile(outputProfileStream.getBaseStream());
        }
        catch ( final TagException e )
        {
            this.transform.setProfile(IccProfiles.createSrgbProfile().getStream());
        }
    }

    @Override
    protected void convert( final byte planes[][], final int rowStride )
    {
        int si = 0;
        int ti = 0;
        final int inputChannels = 4;
        final int outputChannels = 3;
        final double inputColor[] = new double[ inputChannels ];
        final double outputColor[] = new double[ outputChannels ];
        // The raster must be backed by a DataBufferByte holding at least width * height * 3 bytes,
        // or the cast or the writes fail.
        final byte buf[] = ( (DataBufferByte) this.image.getRaster().getDataBuffer() ).getData();

        for ( int y = 0; y < this.height; ++y )
        {
            for ( int x = 0; x < this.width; ++x )
            {
                // Each plane byte is masked to 0..255 and then inverted.
                final int c = ( 255 - ( planes[ ( 0 ) ][ si ] & 0xFF ) );
                final int m = ( 255 - ( planes[ ( 1 ) ][ si ] & 0xFF ) );
                final int yel = ( 255 - ( planes[ ( 2 ) ][ si ] & 0xFF ) );
                final int k = ( 255 - ( planes[ ( 3 ) ][ si ] & 0xFF ) );
                // The offsets are the chroma coefficients times 128 (1.402 * 128 = 179.456), so
                // the inverted first plane acts as luma and the inverted second and third planes
                // as chroma, and each result is subtracted from 255. For example, all four planes
                // at 127 give c = m = yel = k = 128, so cc = 127, mm = 127, yy is about 127.03 and
                // k / 255 is about 0.502.
                final double cc = 255.0 - ( c + 1.402 * yel - 179.456 );
                final double mm = 255.0 - ( c - 0.34414 * m - 0.71414 * yel + 135.45984 );
                final double yy = 255.0 - ( c + 1.7718 * m - 226.816 );
                inputColor[ 0 ] = ( cc / 255.0 );
                inputColor[ 1 ] = ( mm / 255.0 );
                inputColor[ 2 ] = ( yy / 255.0 );
                inputColor[ 3 ] = ( k / 255.0 );
                this.transform.transformDouble(inputColor, outputColor);

                for ( int b = 0; b < outputChannels; ++b )
                {
                    // Output channels are scaled by 255 and cast, truncating toward zero, so 0.5
                    // becomes 127.
                    buf[ ti++ ] = (byte) ( outputColor[ b ] * 255.0 );
                }

                ++si;
            }

            // Skips the padding between the end of one source row and the start of the next; the
            // target has no row padding.
            si += rowStride - this.width;
        }
    }
}
