/*
 * Reuses the 16-bit copy from ImageDecoderBase on the matching-format path. Its conversion always
 * throws UnsupportedOperationException, so fillImage fails as soon as a pixel is converted. The
 * constructor is protected.
 */
package com.belvovio.signature.internal.imaging.internal.palette;

import com.belvovio.signature.internal.codec.core.imaging.internal.locking.BitmapLockInfo;
import com.belvovio.signature.internal.metafile.ppt.RasterTarget;
import com.belvovio.signature.internal.drawing4.RasterImage2;

/**
 * Class to decode image which has Grayscale pixel format
 */
@Deprecated
public class GrayscaleDecoder extends ImageDecoderBase
{
    protected GrayscaleDecoder( RasterImage2 image, BitmapLockInfo lockInfo, RasterTarget source )
    {
        super( image, lockInfo, source );
    }
    
    @Override
    protected int convertPixel( int pixel )
    {
    	throw new  UnsupportedOperationException ("Operation converting Grayscale to RGB is not supported");
    }
    
}
