/*
 * Converts pixels between two color profiles one pixel at a time, with an optional cache of
 * results keyed by the input channel values. configure must run first: it clears the cache, builds
 * the ColorTransform from the source and destination profile streams, falling back to default
 * spaces on InvalidTagException, and turns caching on. convertLine for interleaved source bytes
 * and interleavePlanes for one-plane-per-channel sources both scale bytes to doubles in [0, 1],
 * pass them through pixelTransform, and scale the results back to bytes. pixelTransform either
 * consults the cache through convertCached or calls the transform directly, as setDirectMode
 * chose.
 */
package com.belvovio.signature.internal.pixelconvert;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DoubleChecks;
import com.belvovio.signature.internal.vendor.imaging.core.engine.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.drawing.engine.core.imaging.delegates.Actions.Action2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ColorSpaces;
import com.belvovio.signature.internal.c.a.a.g.labcolor.ColorTransform;
import com.belvovio.signature.internal.imaging.engine.core.graphics.profileexceptions.InvalidTagException;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.vendor.imaging.core.system.collections.generic.EqualityComparer;

public class CachedColorConverter extends AbstractColorConverter
{
    /**
     * Keys are compared by content, not reference, through ArrayKeyComparer. Entries are removed
     * only when configure runs, so between configurations the cache grows by one entry per distinct
     * input tuple.
     */
    private final Dictionary2<double[], double[]> cache = new Dictionary2<>(new ArrayKeyComparer());
    private boolean directMode = true;
    /**
     * Null until configure runs; both conversion methods throw ArgumentNullException2 while it is
     * null.
     */
    private ColorTransform forwardConverter;
    /**
     * Set by setDirectMode and null before its first call, which configure makes.
     */
    private Action2<double[], double[]> pixelTransform;

    // When enabled, results are looked up in the cache before converting.
    public final void setDirectMode(boolean value)
    {
        // true routes pixels through convertCached; false calls the transform directly, so no
        // entries are added to the cache.
        if (value)
        {
            pixelTransform = new Action2<double[], double[]>()
            {
                @Override
                public void invoke(double[] src, double[] dst)
                {
                    convertCached(src, dst);
                }
            };
        }
        else
            pixelTransform = new Action2<double[], double[]>()
            {
                @Override
                public void invoke(double[] src, double[] dst)
                {
                    // Reads the field at call time, so a transform replaced by a later configure
                    // is used without rebuilding this action.
                    forwardConverter.convertPixels(src, dst);
                }
            };
        directMode = value;
    }

    protected final Action2<double[], double[]> getPixelTransform()
    {
        return pixelTransform;
    }

    public final void configure(StreamSlice sourceProfile, StreamSlice destProfile, boolean preferEmbeddedSource,
                                boolean preferEmbeddedDest)
    {
        // Cached results belong to the previous profile pair and would be wrong for the new one.
        cache.clear();
        forwardConverter = new ColorTransform(true, preferEmbeddedSource, preferEmbeddedDest);
        try
        {
            // The source profile is added before the destination one; a stream that fails with
            // InvalidTagException is replaced by the default source space's profile.
            forwardConverter.addProfileFromStream(sourceProfile.getBaseStream());
        }
        catch (InvalidTagException e)
        {
            forwardConverter.addProfile(ColorSpaces.getDefaultSourceSpace().getProfile());
        }
        try
        {
            forwardConverter.addProfileFromStream(destProfile.getBaseStream());
        }
        catch (InvalidTagException e)
        {
            forwardConverter.addProfile(ColorSpaces.getDefaultDestinationSpace().getProfile());
        }
        // Caching is turned back on at every configure, even if setDirectMode(false) was called
        // earlier.
        setDirectMode(true);
    }

    @Override
    protected void convertLine(byte[] src, int srcOffsetInBytes, int srcX, int srcWidth, int lineCount,
                               byte[] dst, int dstOffsetInBytes, int dstStrideInBytes)
    {
        if (forwardConverter == null)
            throw new ArgumentNullException2("converter");
        // Channel counts set how many source bytes form one pixel and how many bytes are written
        // per pixel; the two buffers are reused for every pixel of the call.
        int srcChannelCount = sourceFormat.getChannelCount();
        int dstChannelCount = destFormat.getChannelCount();
        double[] srcChannels = new double[srcChannelCount];
        double[] dstChannels = new double[dstChannelCount];
        int srcOffset = srcOffsetInBytes;
        int dstOffset = dstOffsetInBytes;
        int lineIndex = 0;
        while (lineIndex < lineCount)
        {
            int srcDataOffset = srcOffset;
            int dstDataOffset = dstOffset;
            int pixelIndex = 0;
            while (pixelIndex < srcWidth)
            {
                int ch = 0;
                while (ch < srcChannelCount)
                {
                    // & 255 reads the byte unsigned, so 0xFF gives 1.0 and 0x80 gives 128/255,
                    // about 0.502.
                    srcChannels[ch] = (src[srcDataOffset++] & 255) / 255.0;
                    ch++;
                }
                pixelTransform.invoke(srcChannels, dstChannels);
                ch = 0;
                while (ch < dstChannelCount)
                {
                    // Results are scaled back by 255 before TypeUtils.toByte turns them into the
                    // stored byte.
                    dst[dstDataOffset++] = TypeUtils.toByte(dstChannels[ch] * 255.0);
                    ch++;
                }
                pixelIndex++;
            }
            // Source rows advance by the converter's srcLineSize, destination rows by the caller's
            // stride.
            srcOffset += srcLineSize;
            dstOffset += dstStrideInBytes;
            lineIndex++;
        }
    }

    /**
     * Reads a planar source where planes[ch] holds channel ch and writes interleaved pixels.
     * Columns run from the bounds' left to right edge rather than from srcX and srcWidth, and the
     * first row starts at planeStart plus top times planeStride: planeStart 0, top 2, stride 100
     * and left 5 give first index 205.
     */
    @Override
    protected void interleavePlanes(Rectangle2 bounds, byte[][] planes, int planeStart, int srcX, int srcWidth, int lineCount,
                                    byte[] dst, int dstOffsetInBytes, int dstStrideInBytes, int planeStride)
    {
        if (forwardConverter == null)
            throw new ArgumentNullException2("The converter is null");
        int srcChannelCount = sourceFormat.getChannelCount();
        int dstChannelCount = destFormat.getChannelCount();
        double[] srcChannels = new double[srcChannelCount];
        double[] dstChannels = new double[dstChannelCount];
        int planeOffset = planeStart + (bounds.getTop() * planeStride);
        int dstOffset = dstOffsetInBytes;
        int right = bounds.getRight();
        int left = bounds.getLeft();
        int lineIndex = 0;
        while (lineIndex < lineCount)
        {
            int dstDataOffset = dstOffset;
            int pixelIndex = left;
            while (pixelIndex < right)
            {
                int srcIdx = planeOffset + pixelIndex;
                int ch = 0;
                while (ch < srcChannelCount)
                {
                    // Every plane is read at the same index, so all planes must share planeStride
                    // and layout.
                    srcChannels[ch] = (planes[ch][srcIdx] & 255) / 255.0;
                    ch++;
                }
                pixelTransform.invoke(srcChannels, dstChannels);
                ch = 0;
                while (ch < dstChannelCount)
                {
                    dst[dstDataOffset++] = TypeUtils.toByte(dstChannels[ch] * 255.0);
                    ch++;
                }
                pixelIndex++;
            }
            planeOffset += planeStride;
            dstOffset += dstStrideInBytes;
            lineIndex++;
        }
    }

    private void convertCached(double[] src, double[] dst)
    {
        // One-element array used as the out slot for the value tryGetValue finds; keys match by
        // content through ArrayKeyComparer.
        double[][] outHolderd = {null};
        boolean result = cache.tryGetValue(src, outHolderd);
        double[] cached = outHolderd[0];
        if (result)
        {
            // A hit copies the cached result, cached.length values, into dst.
            System.arraycopy(cached, 0, dst, 0, cached.length);
        }
        else
        {
            forwardConverter.convertPixels(src, dst);
            // src and dst are the per-call buffers the caller overwrites for the next pixel, so
            // storing them directly would change both key and value after insertion; the copies
            // keep the entry stable.
            cache.set_Item(src.clone(), dst.clone());
        }
    }

    /**
     * Makes double[] keys compare by content, so equal channel tuples from different pixels hit
     * the same cache entry.
     */
    private static class ArrayKeyComparer implements EqualityComparer<double[]>
    {
        @Override
        public boolean equals(Object x, Object y)
        {
            return this.arraysEqual((double[]) x, (double[]) y);
        }

        @Override
        public int hashCode(Object x)
        {
            return this.arrayHash((double[]) x);
        }

        public final boolean arraysEqual(double[] as1, double[] as2)
        {
            if (as1.length != as2.length)
            {
                return false;
            }
            for (int i = 0; i < as1.length; i++)
            {
                // Compares bit patterns rather than using ==, so NaN matches NaN while 0.0 and
                // -0.0 differ.
                if (Double.doubleToLongBits(as1[i]) != Double.doubleToLongBits(as2[i]))
                {
                    return false;
                }
            }
            return true;
        }

        public final int arrayHash(double[] as)
        {
            // Starts at 1 and folds in each element's hash with multiplier 31, so an empty array
            // hashes to 1.
            int result = 1;
            for (double a : as)
            {
                result = 31 * result + DoubleChecks.getHashCode(a);
            }
            return result;
        }

        @Override
        public int hashCodeT(Object obj)
        {
            return this.arrayHash((double[]) obj);
        }

        @Override
        public boolean equalsT(Object x, Object y)
        {
            return this.arraysEqual((double[]) x, (double[]) y);
        }
    }
}
