/*
 * Decodes 16-bit little-endian pixels. When the formats match, ImageDecoderBase copies the raw
 * values; otherwise each value is converted from RGB555 to 32-bit ARGB before it is set on the
 * image.
 */
package com.belvovio.signature.internal.imaging.internal.palette;

import com.belvovio.signature.internal.codec.core.imaging.internal.locking.BitmapLockInfo;
import com.belvovio.signature.internal.metafile.ppt.RasterTarget;
import com.belvovio.signature.internal.drawing.geometry2.PixelConverter;
import com.belvovio.signature.internal.drawing4.RasterImage2;

/**
 * Class to decode image which has Rgb555 pixel format
 */
@Deprecated
public class Gray16Decoder extends ImageDecoderBase
{
    public Gray16Decoder( RasterImage2 image, BitmapLockInfo lockInfo, RasterTarget source )
    {
        super( image, lockInfo, source );
    }
    
    @Override
    protected int convertPixel( int pixel )
    {
        return PixelConverter.rgb555ToArgb8888( pixel );
    }
    
}
