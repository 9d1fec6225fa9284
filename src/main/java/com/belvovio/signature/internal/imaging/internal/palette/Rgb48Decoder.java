/*
 * Decodes pixels stored as four little-endian 16-bit channels, eight bytes each. When the formats
 * match, fillRaster writes the four values to the data buffer in the order third, second, first,
 * fourth. Otherwise fillImage narrows the first three through JavaImageHelper into the low, middle
 * and high bytes of an ARGB int, and derives alpha from the fourth.
 */
package com.belvovio.signature.internal.imaging.internal.palette;

import com.belvovio.signature.internal.codec.core.imaging.internal.locking.BitmapLockInfo;
import com.belvovio.signature.internal.metafile.ppt.RasterTarget;
import com.belvovio.signature.internal.external.libs.imaging.internal.ms.core.System.Drawing.Imaging.JavaImageHelper;
import com.belvovio.signature.internal.drawing4.RasterImage2;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;

/**
 * Class to decode image which has four 16-bit channels per pixel
 */
@Deprecated
public class Rgb48Decoder extends ImageDataReader
{
    public Rgb48Decoder( RasterImage2 image, BitmapLockInfo lockInfo, RasterTarget source )
    {
        super( image, lockInfo, source );
    }
    
    @Override
    protected void fillRaster()
    {
        DataBuffer buffer = getDataBuffer();
        byte[] rawData = getRawBytes();
        
        int srcPos = 0;
        int dstPos = getPixelOffset();
        int padding = getRowPadding();
        
        for ( int i = 0; i < height; i++ )
        {
            for ( int j = 0; j < width; j++ )
            {
                // For example, bytes 0x00 then 0x80 give p0 = 0x8000.
                int p0 = ( rawData[ srcPos + 1 ] & 0xff ) << 8 | ( rawData[ srcPos + 0 ] & 0xff );
                int p1 = ( rawData[ srcPos + 3 ] & 0xff ) << 8 | ( rawData[ srcPos + 2 ] & 0xff );
                int p2 = ( rawData[ srcPos + 5 ] & 0xff ) << 8 | ( rawData[ srcPos + 4 ] & 0xff );
                int p3 = ( rawData[ srcPos + 7 ] & 0xff ) << 8 | ( rawData[ srcPos + 6 ] & 0xff );
                
                buffer.setElem( dstPos++, p2 );
                buffer.setElem( dstPos++, p1 );
                buffer.setElem( dstPos++, p0 );
                buffer.setElem( dstPos++, p3 );

				// Each pixel consumes exactly 8 source bytes; dataOffset then skips the bytes left
				// at the end of the row.
				srcPos += 8;
            }
            
            srcPos += dataOffset;
            dstPos += padding;
        }
    }
    
    @Override
    protected void fillImage()
    {
		BufferedImage image = getImage();
		byte[] rawData = getRawBytes();

		int srcPos = 0;
		
		for (int i = 0; i < height; i++)
		{
			for (int j = 0; j < width; j++)
			{
				int p0 = (rawData[srcPos + 1] & 0xff) << 8 | (rawData[srcPos + 0] & 0xff);
				int p1 = (rawData[srcPos + 3] & 0xff) << 8 | (rawData[srcPos + 2] & 0xff);
				int p2 = (rawData[srcPos + 5] & 0xff) << 8 | (rawData[srcPos + 4] & 0xff);

				// p0 fills bits 0-7, p1 bits 8-15 and p2 bits 16-23 of the ARGB value.
				int argb8888 = (JavaImageHelper.as8BitColorComponent(p0) & 0xff) |
						((JavaImageHelper.as8BitColorComponent(p1) & 0xff) << 8) |
						((JavaImageHelper.as8BitColorComponent(p2) & 0xff) << 16);

				int alphaLow = rawData[srcPos + 6] & 0xff;
				// The high byte is multiplied by 0xFF, not 256. For example, high 0x10 and low
				// 0x00 give 4080, and shifting right by 5 gives alpha 127.
				int alpha16 = (rawData[srcPos + 7] & 0xff) * 0xFF + alphaLow;
				int alpha;
				// values that don't fit into 8 bits after the shift are scaled instead
				if ((alpha16 >> 5) > 255)
				{
					// This branch runs when alpha16 is 8192 or more; for example, high 0xFF and
					// low 0xFF give 65280, and its shifted value 2040 exceeds 255.
					alpha = JavaImageHelper.as8BitColorComponent(alpha16) & 0xff;
				}
				else
				{
					alpha = (alpha16 >> 5) & 0xff;
				}

				image.setRGB(left + j, top + i, argb8888 | (alpha << 24));
                
				srcPos += 8;
            }
            
            srcPos += dataOffset;
        }
    }
    
}
