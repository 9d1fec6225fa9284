/*
 * Converts four 8-bit planes into a packed 3-byte-per-pixel raster through an ICC color transform,
 * feeding each plane byte, scaled to 0..1, straight into the transform. The constructor loads the
 * input and output profiles into a CachingTransform, using built-in SWOP and sRGB profiles when
 * reading one throws TagException.
 */
package com.belvovio.signature.internal.c.a.b.internal.colorconvert;

import com.belvovio.signature.internal.lib.imaging.core.internal.support.CachingTransform;
import com.belvovio.signature.internal.shaded.imaging.core.internal.color.ColorTransform;
import com.belvovio.signature.internal.tiff.exception.TagException;
import com.belvovio.signature.internal.raster2.IccProfiles;
import com.belvovio.signature.internal.raster2.OffsetStream;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

public class TransformRgbConverter extends ImageConverterBase
{
    protected ColorTransform transform;

    public TransformRgbConverter( final int w, final int h, final OffsetStream inputProfileStream, final OffsetStream outputProfileStream, final BufferedImage r )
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
        // Both arrays are allocated once and reused for every pixel.
        final double outputColor[] = new double[ outputChannels ];
        final byte buf[] = ( (DataBufferByte) this.image.getRaster().getDataBuffer() ).getData();

        for ( int y = 0; y < this.height; ++y )
        {
            for ( int x = 0; x < this.width; ++x )
            {
                for ( int c = 0; c < inputChannels; ++c )
                {
                    // Bytes are masked to 0..255 before scaling, so 0xFF gives 1.0 rather than a
                    // negative value.
                    inputColor[ c ] = ( planes[ ( c ) ][ si ] & 0xFF ) / 255.0;
                }

                this.transform.transformDouble(inputColor, outputColor);

                for ( int r = 0; r < outputChannels; ++r )
                {
                    // Scaled output is cast with truncation, so 0.5 gives 127; the target holds
                    // three bytes per pixel and has no row padding.
                    buf[ ti++ ] = (byte) ( outputColor[ r ] * 255.0 );
                }

                ++si;
            }

            // Skips the source row padding.
            si += rowStride - this.width;
        }
    }
}
