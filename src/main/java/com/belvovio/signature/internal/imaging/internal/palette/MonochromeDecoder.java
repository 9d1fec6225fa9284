/*
 * Expands 1-bit-per-pixel source data into one int per pixel for the locked rectangle. fillRaster
 * writes the raw 0 or 1 into band 0 of the raster. fillImage writes opaque black for 0 and opaque
 * white for 1.
 */
package com.belvovio.signature.internal.imaging.internal.palette;

import com.belvovio.signature.internal.codec.core.imaging.internal.locking.BitmapLockInfo;
import com.belvovio.signature.internal.metafile.ppt.RasterTarget;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.drawing4.RasterImage2;

import java.awt.image.BufferedImage;

/**
 * Class to decode image which has BlackWhite pixel format
 */
@Deprecated
public class MonochromeDecoder extends ImageDataReader
{
    private final static int blackArgb = DrawingColor.fromArgb( 255, 0, 0, 0 ).getArgbInt();
    private final static int whiteArgb = DrawingColor.fromArgb( 255, 255, 255, 255 ).getArgbInt();
    
    MonochromeDecoder( RasterImage2 image, BitmapLockInfo lockInfo, RasterTarget source )
    {
        super( image, lockInfo, source );
    }
    
    @Override
    protected void fillRaster()
    {
        int[] scanLine = unpackBits( false );
        getRaster().setSamples( left, top, width, height, 0, scanLine );
    }
    
    @Override
    protected void fillImage()
    {
        int[] scanLine = unpackBits( true );
        BufferedImage image = getImage();
        image.setRGB( left, top, width, height, scanLine, 0, width );
    }
    
    private int[] unpackBits( boolean unpackToRgb )
    {
        byte[] pixelData = getRawBytes();

        int byteOffset = 0;
        int bitOffset = 7;
        // One entry is built per pixel, width times height in all, in a single pass.
        int[] scanLine = new int[ width * height ];

        for ( int i = 0; i < scanLine.length; i++ )
        {
            // Bits are read most significant first, so bit 7 is the leftmost pixel of each byte.
            int bit = ( pixelData[ byteOffset ] >> bitOffset ) & 1;
            scanLine[ i ] = unpackToRgb ? selectColor( bit ) : bit;
            
            bitOffset--;

			// Row end is checked before byte end, so each row starts at bit 7 of a new byte after
			// dataOffset is skipped. With width 10, byte 0 is read fully, then bits 7 and 6 of
			// byte 1; with dataOffset 0 the next row begins at byte 2. With width 8, this branch
			// also handles the used-up byte, so the offset is not advanced twice.
			if (( i + 1) % width == 0)
			{
                bitOffset = 7;
                byteOffset += dataOffset + 1;
            }
            else if ( bitOffset == -1 )
            {
                bitOffset = 7;
                byteOffset += 1;
            }
        }
        
        return scanLine;
    }
    
    private int selectColor( int value )
    {
        return (value == 0) ? blackArgb : whiteArgb;
    }
    
}
