/*
 * Evaluates a PDF sampled function by interpolating between samples packed bit by bit in the
 * function's stream. calculate maps each input through a domain pair and the Encode pair into
 * sample-grid coordinates, loads the table once through getCache, and interpolates. It then maps
 * each result from [0, 2^bits-1] through the Decode pair and clamps it. The dictionary arrays and
 * the decoded table are cached in fields on first use. readBits keeps its position in the shared
 * bitOffset field, so one table's reads must run in order on one stream.
 */
package com.belvovio.signature.internal.xml.curve;

import com.belvovio.signature.internal.c.a.s.exceptions.IOException;
import com.belvovio.signature.internal.c.a.s.internal.pdfutils.CosPoint;
import com.belvovio.signature.internal.c.a.s.internal.pdfutils.MultilinearInterpolator;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.objects.ObjectList;
import com.belvovio.signature.internal.objects.PdfInteger;
import com.belvovio.signature.internal.objects.PdfName;
import com.belvovio.signature.internal.objects.PdfObject;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

// 
// Sampled function: outputs are interpolated from samples read bit by bit from the stream.
// 
public class BitStreamCurve extends PdfFunction {
    /**
     * Returns the Size array, one sample count per input, resolved once and then kept in
     * weightsCache.
     */
    public final ObjectList getDomainValues() {
        if (weightsCache == null) {
            weightsCache = (ObjectList) getDictionary().getResolved(PdfName.SIZE);
        }
        return weightsCache;
    }

    public BitStreamCurve(PdfObject wrapper) {
        super(wrapper);
    }

    /**
     * Returns the BitsPerSample value, the width in bits of each stored sample.
     */
    public final int getDimensionCount() {
        return getDictionary().getInt(PdfName.BITS_PER_SAMPLE);
    }

    private ObjectList valuesCache;

    private ObjectList indicesCache;

    private ObjectList weightsCache;

    private int[][] cache;

    /**
     * Returns the Encode array, or when it is absent a default that pairs 0 with size-1 for each
     * Size entry; Size [4, 3] gives [0, 3, 0, 2].
     */
    private ObjectList getCachedValues() {
        if (valuesCache == null) {
            valuesCache = (ObjectList) getDictionary().getResolved(PdfName.ENCODE);
            if (valuesCache == null) {
                valuesCache = new ObjectList();
                ObjectList tempVar = getDomainValues();
                int pointCount = tempVar.getCount();
                for (int i = 0; i < pointCount; i++) {
                    valuesCache.add(PdfInteger.getZero());
                    valuesCache.add(PdfInteger.valueOf(tempVar.getInt(i) - 1));
                }
            }
        }
        return valuesCache;
    }

    /**
     * Returns the Decode array, falling back to the function's Range when the dictionary has none.
     */
    private ObjectList getCachedIndices() {
        if (indicesCache == null) {
            indicesCache = (ObjectList) getDictionary().getResolved(PdfName.DECODE);
            if (indicesCache == null) {
                indicesCache = getRange();
            }
        }
        return indicesCache;
    }

    /**
     * Builds a point from the Encode list at index; returns null when the list has fewer than
     * 2*index+1 entries, so index 1 needs at least 3.
     */
    public final CosPoint getLowerSegment(int index) {
        CosPoint result = null;
        ObjectList values = getCachedValues();
        if ((values != null) && (values.getCount() >= ((index * 2) + 1))) {
            result = new CosPoint(values, index);
        }
        return result;
    }

    public final CosPoint getUpperSegment(int index) {
        CosPoint result = null;
        ObjectList values = getCachedIndices();
        if ((values != null) && (values.getCount() >= ((index * 2) + 1))) {
            result = new CosPoint(values, index);
        }
        return result;
    }

    /**
     * Decodes the whole sample table once; it has one row per grid point, the product of the Size
     * entries over all inputs, and each row holds one value per output.
     */
    public final int[][] getCache() {
        if (cache == null) {
            long totalSamples = 1;

            int rangeCount = getInputCount();
            int dimensionCount = getOutputCount();
            ObjectList domain = getDomainValues();
            for (int i = 0; i < rangeCount; i++) {
                int size = domain.getInt(i);
                if (size < 0) {
                    throw new IllegalStateException("Invalid sample table size.");
                }
                // Checked after each multiply, so the long product is rejected as soon as it
                // passes int range; Size [16, 16] gives 256 rows.
                totalSamples *= size;
                if (totalSamples > Integer.MAX_VALUE) {
                    throw new IllegalStateException("Sample table is too large.");
                }
            }
            int sampleCount = (int) totalSamples;

            int bitsPerSample = getDimensionCount();

            int iter = 0;

            try {
                Stream2 reader = getWrapper().getStreamObject().openStream();
                if (bitsPerSample > 0 && dimensionCount > 0) {
                    // Rejects tables that need more bits than the stream holds; 256 rows of 3
                    // outputs at 8 bits need 6144 bits, a stream of at least 768 bytes.
                    long availableBits = reader.getLength() * 8L;
                    if ((long) sampleCount * dimensionCount > availableBits / bitsPerSample) {
                        throw new IllegalStateException("Sample table exceeds the sample data.");
                    }
                }

                cache = allocateCache(sampleCount, dimensionCount);

                // Rewinds and resets the shared bit offset so the first sample starts at bit 0 of
                // byte 0.
                reader.seek(0, 0);

                bitOffset = 0;
                for (int sampleNumber = 0; sampleNumber < sampleCount; sampleNumber++) {
                    for (int dimension = 0; dimension < dimensionCount; dimension++) {
                        cache[iter][dimension] = (int)readBits(reader, bitsPerSample);
                    }
                    iter++;
                }
            } catch (IOException ex) {
            }

            // If the stream throws before allocation, an all-zero table of the same shape is used
            // instead.
            if (cache == null) {
                cache = allocateCache(sampleCount, dimensionCount);
            }
        }

        return cache;
    }

    private static int[][] allocateCache(int sampleCount, int dimensionCount) {
        int[][] result = new int[sampleCount][];
        for (int i = 0; i < result.length; i++) {
            result[i] = new int[dimensionCount];
        }
        return result;
    }

    private int bitOffset;

    /**
     * Returns the next bitCount bits, most significant first, starting at bitOffset; returns -1 if
     * the stream cannot be read, a byte is missing, or bitCount is outside 0..64.
     */
    public final long readBits(Stream2 reader, int bitCount) {
        if (!reader.canRead()) {
            return -1;
        }

        if (bitCount < 0 || bitCount > 64) {
            return -1;
        } else if (bitCount == 0) {
            return 0;
        }

        int bitsNeeded = bitCount + bitOffset;
        // Addition binds before the mask, so this is (bitOffset + bitCount) mod 8, the bit offset
        // inside the last byte after this read.
        int bitsAvailable = bitOffset + bitCount & 0x07; // bitsAvailable %= 8;

        long sample = 0;
        while (bitsNeeded > 0) {
            int fetch = reader.readByte();
            if (fetch == -1) {
                return -1;
            }
            // Whole bytes are gathered until the needed bits are covered; offset 4 with 8 bits
            // reads two bytes and leaves bitsNeeded at -4.
            sample = (sample << 8) | fetch;
            bitsNeeded -= 8;
        }

        // a partly used byte is read again for the next sample
        if (bitsAvailable != 0) {
            reader.seek(reader.getPosition() - 1, 0);
        }

        bitOffset = bitsAvailable;

        // Drops the surplus low bits; in that example the 16 gathered bits shift right by 4 and
        // the mask keeps 8, the low half of the first byte and the high half of the second.
        sample = sample >> -bitsNeeded;

        return sample & (-1L >>> (64 - bitCount));
    }

    /**
     * Overwrites the caller's inputs array with the grid coordinates it computes.
     */
    @Override
    public float[] calculate(float[] inputs) {
        float[] domains = getDomainValues().toFloatArray();
        // Largest raw sample value, 255 for 8 bits per sample, used as the top of the output
        // mapping.
        float gridSamples = (float) (MathUtil.pow(2.0, getDimensionCount()) - 1.0);
        int iterations = inputs.length;
        int dimensionCount = getOutputCount();

        int[] lower = new int[iterations];
        int[] upper = new int[iterations];

        for (int idx = 0; idx < iterations; idx++) {
            CosPoint domain = getRangeSample(idx);
            CosPoint range = getLowerSegment(idx);

            // Clamps to the getRangeSample pair, maps onto the Encode pair, then clamps to [0,
            // size-1]; with pair [0,1], Encode [0,15] and Size 16, input 0.5 becomes 7.5.
            inputs[idx] = clamp(inputs[idx], domain.getX(), domain.getY());
            inputs[idx] = interpolate(inputs[idx], domain.getX(), domain.getY(), range.getX(), range.getY());
            inputs[idx] = clamp(inputs[idx], 0.0F, domains[idx] - 1.0F);

            // Floor and ceiling of the coordinate, 7 and 8 for 7.5, go through
            // TypeHelper.toFixedPoint before reaching the interpolator.
            lower[idx] = TypeHelper.toFixedPoint(Double.valueOf(MathUtil.floor(inputs[idx])), 14);
            upper[idx] = TypeHelper.toFixedPoint(Double.valueOf(MathUtil.ceiling((double) inputs[idx])), 14);
        }

        int[][] samples = getCache();

        MultilinearInterpolator interpolator = new MultilinearInterpolator(
                inputs, lower, upper,
                dimensionCount,
                getDomainValues(),
                samples);
        float[] outputs = interpolator.interpolate();

        for (int idx = 0; idx < dimensionCount; idx++) {
            CosPoint domain = getDomainSample(idx);
            CosPoint range = getUpperSegment(idx);

            // Maps the interpolated raw value from [0, gridSamples] onto the Decode pair, then
            // clamps it to the getDomainSample pair.
            outputs[idx] = interpolate(outputs[idx], 0, gridSamples, range.getX(), range.getY());
            outputs[idx] = clamp(outputs[idx], domain.getX(), domain.getY());
        }

        return outputs;
    }

}
