package com.belvovio.signature.internal.lib.imaging.core.internal.support;

import com.belvovio.signature.internal.shaded.imaging.core.internal.color.ColorTransform;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * A ColorTransform that caches the results of double array conversions.
 */
public class CachingTransform extends ColorTransform
{
    /**
     * Unbounded: every distinct source array adds an entry that is kept for the life of this
     * transform.
     */
    private Map<ArrayKey, double[]> cache = new HashMap<ArrayKey, double[]>();

    /**
     * Creates an instance of CachingTransform.
     */
    public CachingTransform()
    {
    }

    /**
     * Creates an instance of CachingTransform.
     */
    public CachingTransform(AsyncStream iccStream1, AsyncStream iccStream2)
    {
        super(iccStream1, iccStream2);
    }

    /**
     * Converts source float array to destination one without caching.
     *
     * @param source Source array containing source channel components.
     * @param output An array the source color will be converted to.
     */
    @Override
    public void transform(float[] source, float[] output)
    {
        // Only the double overload uses the cache.
        super.transform(source, output);
    }

    /**
     * Converts source double array to destination one and stores it in cache.
     *
     * @param source Source array containing source channel components.
     * @param output An array the source color will be converted to.
     */
    @Override
    public void transform(double[] source, double[] output)
    {
        // The key copies source, so a caller reusing its array can't alter a stored key. Equality
        // follows Arrays.equals, so NaN matches NaN but 0.0 and -0.0 are different keys.
        ArrayKey key = new ArrayKey(source);
        double[] value = cache.get(key);
        if (value == null)
        {
            super.transform(source, output);
            // The stored copy is independent of output, which the caller may overwrite.
            value = new double[output.length];
            System.arraycopy(output, 0, value, 0, output.length);
            cache.put(key, value);
        }
        else
        {
            // On a hit, output must hold at least as many elements as the first result did.
            System.arraycopy(value, 0, output, 0, value.length);
        }
    }

    /**
     * Wraps double[].
     */
    private static class ArrayKey
    {
        private ArrayKey(double[] values)
        {
            this.values = new double[values.length];
            System.arraycopy(values, 0, this.values, 0, values.length);
        }

        public double[] values;

        @Override
        public boolean equals(Object o)
        {
            if (this == o)
            {
                return true;
            }
            if (o == null || getClass() != o.getClass())
            {
                return false;
            }

            ArrayKey arrayKey = (ArrayKey) o;

            return Arrays.equals(values, arrayKey.values);
        }

        @Override
        public int hashCode()
        {
            return Arrays.hashCode(values);
        }
    }
}
