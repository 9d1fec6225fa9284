/*
 * Converts pixels between color spaces through an ICC ColorTransform. Each source byte becomes a
 * float from 0 to 1, the float pixel is transformed, and the results are scaled by 255 back to
 * bytes. loadProfiles has to run first, because it creates the transform, and both conversion
 * methods throw ArgumentNullException without it. When useDirect is true, each pixel goes through
 * a dictionary that remembers the output for every distinct input color, keyed by float arrays
 * compared bit for bit; otherwise every pixel is transformed afresh. The per-pixel converter is
 * built on demand and held only through a weak reference.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.external.graphics.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.external.graphics.imaging.internal.delegates.actions.ArrayConverter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.icc.ColorTransform;
import com.belvovio.signature.internal.external.graphics.imaging.internal.icc.IccProfileException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.IccProfiles;
import com.belvovio.signature.internal.external.graphics.imaging.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.external.graphics.imaging.system.collections.Generic.IGenericEqualityComparer;

import java.lang.ref.WeakReference;

public class CachedColorConverter extends PixelConverter
{
    /**
     * Compares float arrays by content, so two pixel arrays with the same values hit the same
     * cache entry. Equality uses Float.floatToIntBits, so NaN matches NaN but 0.0 and -0.0 differ;
     * the hash uses the same bits, so equal arrays always get equal hashes.
     */
    private static class FloatArrayComparer
        implements IGenericEqualityComparer<float[]>
    {

        @Override
        public boolean equals( Object a, Object b )
        {
            return arraysEqual( (float[])a, (float[])b );
        }

        @Override
        public int hashCode( Object obj )
        {
            return hashArray( (float[])obj );
        }

        public final boolean arraysEqual( float a[], float b[] )
        {
            if( a.length != b.length )
            {
                return false;
            }
            for( int i = 0; i < a.length; i++ )
            {
                if( Float.floatToIntBits( a[ i ] ) != Float.floatToIntBits( b[ i ] ) )
                {
                    return false;
                }
            }

            return true;
        }

        /**
         * Uses the same 31-multiplier scheme as Arrays.hashCode(float[]): the array {1f} gives 31
         * + floatToIntBits(1f).
         */
        public final int hashArray( float a[] )
        {
            int hash = 1;
            float values[] = a;
            int length = values.length;
            for( int i = 0; i < length; i++ )
            {
                float value = values[ i ];
                hash = 31 * hash + Float.floatToIntBits( value );
            }

            return hash;
        }

        /**
         * The typed entry points call the same helpers as equals and hashCode, so both pairs
         * always agree.
         */
        @Override
        public int hashCodeT( Object obj )
        {
            return hashArray( (float[])obj );
        }

        @Override
        public boolean equalsT( Object a, Object b )
        {
            return arraysEqual( (float[])a, (float[])b );
        }

        private FloatArrayComparer()
        {
        }

    }


    public CachedColorConverter()
    {
        // The comparer makes lookups depend on array contents rather than on array identity; 1000
        // is only the starting capacity.
        colorCache = new Dictionary<float[], float[]>( 1000, new FloatArrayComparer() );
        useDirect = true;
        // Starts empty, so the first getCachedConverter call builds a converter.
        cachedConverter = new WeakReference<ArrayConverter<float[], float[]>>( null );
    }

    public final boolean isUseDirect()
    {
        return useDirect;
    }

    public final void setUseDirect( boolean useDirect )
    {
        this.useDirect = useDirect;
        // Drops the stored converter so that the next getCachedConverter builds one for the new
        // mode.
        cachedConverter = new WeakReference<ArrayConverter<float[], float[]>>( null );
    }

    /**
     * Returns the stored converter while the weak reference still holds it; otherwise it builds
     * one for the current useDirect setting and stores it. The converter may be collected between
     * calls and rebuilt later.
     */
    protected final ArrayConverter<float[], float[]> getCachedConverter()
    {
        ArrayConverter converter = cachedConverter.get();
        if( converter != null )
        {
            return converter;
        }
        if( useDirect )
        {
            converter = new ArrayConverter<float[], float[]>() {
                @Override
                public void convert( float src[], float dest[] )
                {
                    convertWithCache( src, dest );
                }

            }   ;
        }
        else
        {
            converter = new ArrayConverter<float[], float[]>() {

                @Override
                public void convert( float src[], float dest[] )
                {
                    // Bypasses the cache and reads the converter field at call time, so it always
                    // uses the current ColorTransform.
                    CachedColorConverter.this.converter.transformPixels( src, dest );
                }


            };
        }
        cachedConverter = new WeakReference<ArrayConverter<float[], float[]>>( converter );
        return converter;
    }

    /**
     * Replaces the transform and empties the cache, because cached outputs belong to the old
     * profiles. A source profile that fails with IccProfileException is replaced by the printing
     * profile, and a failing destination profile by sRGB. Profiles are added source first, then
     * destination.
     */
    public final void loadProfiles( StreamContainer iccFrom, StreamContainer iccTo, boolean useBlackPointCompensation, boolean usePreserveK )
    {
        converter = new ColorTransform( true, useBlackPointCompensation, usePreserveK );
        colorCache.clear();
        try
        {
            converter.addProfileFromStream( iccFrom.toStream() );
        }
        catch( IccProfileException exception )
        {
            converter.addProfileFromStream( IccProfiles.getPrintingProfile().getStream() );
        }
        try
        {
            converter.addProfileFromStream( iccTo.toStream() );
        }
        catch( IccProfileException exception )
        {
            converter.addProfileFromStream( IccProfiles.getSrgbProfile().getStream() );
        }
        // Every profile load switches back to the cached path.
        useDirect = true;
    }

    @Override
    protected void convertLine( byte src[], int srcOffset, int bitOffset, int width, int height,
            byte dest[], int destOffset, int destStride )
    {
        if( converter == null )
        {
            throw new ArgumentNullException( "converter" );
        }
        // Holds one float per channel of each format. Both arrays are reused for every pixel,
        // which is why convertWithCache stores clones.
        int srcChannels = srcFormat.getChannelsCount();
        int destChannels = destFormat.getChannelsCount();
        float srcPixel[] = new float[ srcChannels ];
        float destPixel[] = new float[ destChannels ];
        int srcRow = srcOffset;
        int destRow = destOffset;
        // Holding the converter in a local keeps it reachable for the whole call, even though the
        // field references it only weakly.
        ArrayConverter thisConverter = getCachedConverter();
        for( int row = 0; row < height; row++ )
        {
            int srcIndex = srcRow;
            int destIndex = destRow;
            for( int x = 0; x < width; x++ )
            {
                for( int channel = 0; channel < srcPixel.length; channel++ )
                {
                    int value = src[ srcIndex++ ] & 0xff;
                    // For example, a byte of 128 becomes 128 / 255, about 0.502.
                    srcPixel[ channel ] = (float)value / 255F;
                }

                thisConverter.convert( srcPixel, destPixel );

                for( int channel = 0; channel < destPixel.length; channel++ )
                {
                    float f = destPixel[ channel ];
                    // A result of 0.5 is scaled to 127.5 before TypeHelper.floatToByte turns it
                    // into a byte.
                    dest[ destIndex++ ] = TypeHelper.floatToByte( f * 255F );
                }

            }

            // bitOffset plays no part here, since every sample is a whole byte.
            srcRow += srcLineSize;
            destRow += destStride;
        }

    }

    @Override
    protected void convertPlanarLine( Rectangle rectangle, byte planes[][],
            int srcOffset, int bitOffset, int width, int height, byte dest[], int destOffset,
            int destStride, int srcStride )
    {
        if( converter == null )
        {
            throw new ArgumentNullException( "The converter is null" );
        }
        int srcChannels = srcFormat.getChannelsCount();
        int destChannels = destFormat.getChannelsCount();
        float srcPixel[] = new float[ srcChannels ];
        float destPixel[] = new float[ destChannels ];
        // Planar data keeps one plane per channel. The first row comes from the rectangle's top,
        // and columns run from its left edge to its right edge rather than from width.
        int srcRow = srcOffset + rectangle.getTop() * srcStride;
        int destRow = destOffset;
        int right = rectangle.getRight();
        int left = rectangle.getLeft();

        ArrayConverter thisConverter = getCachedConverter();
        for( int row = 0; row < height; row++ )
        {
            int destIndex = destRow;
            for( int x = left; x < right; x++ )
            {
                for( int channel = 0; channel < srcChannels; channel++ )
                {
                    // Every plane is read at the same offset, so all planes share the layout given
                    // by srcStride.
                    int srcIndex = srcRow + x;
                    byte sample = planes[ channel ][ srcIndex ];
                    int value = sample & 0xff;
                    srcPixel[ channel ] = (float)value / 255F;
                }

                thisConverter.convert( srcPixel, destPixel );
                for( int channel = 0; channel < destChannels; channel++ )
                {
                    float f = destPixel[ channel ];
                    float scaled = 255F * f;
                    dest[ destIndex++ ] = TypeHelper.floatToByte( scaled );
                }

            }

            srcRow += srcStride;
            destRow += destStride;
        }

    }

    /**
     * Looks up the normalized input color. On a hit, the stored output reaches this method through
     * the single slot of lastLookup and is copied into dest. On a miss, the transform runs and
     * both arrays are cloned before storing, because the caller reuses them for the next pixel and
     * a key that changed in place would no longer match its hash.
     */
    private void convertWithCache( float src[], float dest[] )
    {
        if( colorCache.tryGetValue( src, lastLookup ) )
        {
            float lastLookupValue[] = lastLookup[ 0 ];
            System.arraycopy( lastLookupValue, 0, dest, 0, lastLookupValue.length );
        }
        else
        {
            converter.transformPixels( src, dest );
            ((Dictionary) colorCache).set_Item( src.clone(), dest.clone() );
        }
    }

    /**
     * Maps normalized input pixels to their transformed output; loadProfiles clears it.
     */
    private final Dictionary<float[], float[]> colorCache;
    private ColorTransform converter;
    private boolean useDirect;
    private WeakReference<ArrayConverter<float[], float[]>> cachedConverter;
    /**
     * A single slot that tryGetValue fills with the value it finds, reused for every lookup.
     */
    private final float lastLookup[][] = { null };

}
