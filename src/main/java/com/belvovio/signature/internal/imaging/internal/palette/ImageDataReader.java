package com.belvovio.signature.internal.imaging.internal.palette;

import com.belvovio.signature.internal.c.a.b.internal.pixelconvert.Completable;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.AccessViolationException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.codec.core.imaging.internal.locking.AbstractPixelAccessor;
import com.belvovio.signature.internal.codec.core.imaging.internal.locking.BitmapLockInfo;
import com.belvovio.signature.internal.metafile.ppt.RasterTarget;
import com.belvovio.signature.internal.drawing4.RasterImage2;

/**
 * This base class for all Decoders where we use Bytes array of pixels to directly create BuffredImage.
 */
public abstract class ImageDataReader extends AbstractPixelAccessor implements Completable
{
    protected RasterTarget source;
    
    /**
     * The source is kept for flush(), which validates it and reads its bytes.
     */
    public ImageDataReader( RasterImage2 image, BitmapLockInfo rect, RasterTarget source )
    {
        super( image, rect );
        this.source = source;
    }
    
    /**
     * Fills image or raster depending on current condition
     */
    public void flush()
    {
        // Validation runs before any write, so an invalid source leaves the image untouched.
        validate( source );
        
        // Nothing is written unless isSecondBitSet(getMode()) holds or the native format equals
        // the requested one.
        if ( !isDecodeRequired() )
        {
            return;
        }
        
        // create image or raster
        if ( getNativeFormat() == getPixelFormatValue() )
        {
            fillRaster();
        }
        else
        {
            fillImage();
        }
    }
    
    /**
     * Fills the raster directly with the pixel data source when the formats match.
     */
    protected abstract void fillRaster();
    
    /**
     * Fills the target bitmap with the decoded pixel data source.
     */
    protected abstract void fillImage();
    
    protected byte[] getRawBytes()
    {
        // The source storage must be backed by a byte[]; the cast fails otherwise.
        return (byte[]) source.getData().getStorage().getArray();
    }
    
    /**
     * Both checks apply only when isSecondBitSet(getMode()) holds.
     */
    private void validate( RasterTarget desc )
    {
        // validate bitmap buffer
        if ( isSecondBitSet( getMode() )
            && ( ( desc.getWidth() > image.getWidth() && image.getPixelFormat() != 197634 )
                || desc.getHeight() > image.getHeight() ) )
        {
            throw new AccessViolationException2();
        }
        
        // in any other case the format specification must match the one of the image
        if ( getPixelFormatValue() == 1052676 && getNativeFormat() != getPixelFormatValue()
            && isSecondBitSet( getMode() ) )
        {
            throw new ArgumentException2( "Parameter 'format' is not valid" );
        }
    }
    
    private boolean isDecodeRequired()
    {
        // Must stay consistent with the branch in flush(): when this is true and the formats
        // differ, fillImage() runs.
        return isSecondBitSet( getMode() ) || getNativeFormat() == getPixelFormatValue();
    }
    
}
