/*
 * Evaluates a sampled function: the constructor reads the whole sample table from the stream as
 * normalized doubles. Each evaluate call maps inputs through Domain and Encode onto grid
 * coordinates and fetches the 2^m surrounding samples. It blends them by multilinear
 * interpolation, then applies Decode and clips to Range. Size, Encode, Decode, Order and
 * BitsPerSample are read lazily and cached. Buffers for grid cells, fractions and the corner cube
 * are allocated once and reused by every evaluate call.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfunction;

import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.pdfdata.PdfStreamHandle;
import com.belvovio.signature.internal.c.a.pd.internal.fdf.BitReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public class SampledFunction2 extends PdfFunction {

    /**
     * Mark Order and BitsPerSample as read, since their int fields cannot use null for that.
     */
    private boolean orderLoaded = false;
    private boolean bitsLoaded = false;
    private double[] decode;
    private int order;
    private int bitsPerSample;
    private int[] sizes;
    private double[] encode;

    public SampledFunction2(ContentStream stream) {
        super(stream);
        // Samples are read before anything else, which needs Size, BitsPerSample, Range and the
        // stream data.
        readSamples();

        // Row 0 holds the lower and row 1 the upper grid index per input; cube and scratch hold up
        // to 2^MAX_BITS = 256 corner values, enough for MAX_BITS inputs.
        cellIndices = new int[1 << 1][MAX_BITS];
        fractions = new double[MAX_BITS];
        cube = new double[1 << MAX_BITS];
        scratch = new double[1 << MAX_BITS];

        inputCount = getDomain().length / 2;
        outputCount = getRange().length / 2;
        // Rejects more inputs than the fixed-size buffers can hold, and a Size array shorter than
        // the input count.
        if (inputCount > MAX_BITS || sizes.length < inputCount) {
            throw new ArgumentException3("Size shall have one entry for each input value");
        }
    }

    @Override
    public int getFunctionType() {
        return FunctionType.Sampled;
    }

    private double domainAt(int i, int j) {
        return getDomain()[2 * i + j];
    }

    private double decodeAt(int i, int j) {
        return getDecode()[2 * i + j];
    }

    private double encodeAt(int i, int j) {
        return getEncode()[2 * i + j];
    }

    private double rangeAt(int i, int j) {
        return getRange()[2 * i + j];
    }

    @Override
    public double[] evaluate(double[] parameters) {
        if (parameters == null) {
            throw new ArgumentNullException2("parameters");
        }
        if (parameters.length != getInputCount()) {
            throw new ArgumentException3("wrong parameters count");
        }

        double[] result = new double[getOutputCount()];
        for (int i = 0; i < inputCount; i++) {

            double t = parameters[i];
            // Maps x from its Domain interval onto its Encode interval, then clamps to the grid
            // [0, Size - 1]; with Domain [0, 1], Encode [0, 3] and Size 4, x = 0.5 gives t = 1.5.
            t = (t - domainAt(i, 0)) / (domainAt(i, 1) - domainAt(i, 0)) * (encodeAt(i, 1) - encodeAt(i, 0)) + encodeAt(i, 0);
            if (t < 0) {
                t = 0;
            } else if (t > sizes[i] - 1) {
                t = sizes[i] - 1;
            }

            // t = 1.5 gives cells 1 and 2 with fraction 0.5; on an exact grid point floor and ceil
            // coincide and the fraction is 0.
            cellIndices[0][i] = (int) Math.floor(t);
            cellIndices[1][i] = (int) Math.ceil(t);
            fractions[i] = t - cellIndices[0][i];
        }

        for (int i = 0; i < outputCount; i++) {

            // Corner j takes, for input n, the lower cell when bit n of j is 0 and the upper one
            // when it is 1.
            for (int j = 0; j < (1 << inputCount); j++) {
                // calculate offset

                int offset;
                // Builds a row-major index with input 0 varying fastest: for Size [4, 3] and cells
                // (2, 1) the offset is 1 * 4 + 2 = 6.
                offset = cellIndices[(j >> (inputCount - 1)) & 1][inputCount - 1];
                for (int n = inputCount - 2; n >= 0; n--) {
                    offset = offset * sizes[n] + cellIndices[(j >> n) & 1][n];
                }
                // get sample of output band
                int pos = offset * outputCount + i;
                // Outputs are interleaved per grid point, so with 3 outputs, output i of grid
                // point 6 sits at index 6 * 3 + i.
                cube[j] = samples[pos];
            }

            // multilinear interpolation: each pass halves the cube along one input
            for (int j = 0; j < inputCount; j++) {

                // Pairs k and k+1 differ only in the lowest remaining bit, which after j halvings
                // stands for input j; with one input, cube [a, b] and fraction 0.25 this gives
                // 0.75a + 0.25b.
                for (int k = 0; k < (1 << (inputCount - j)); k += 2) {
                    scratch[k >> 1] = (1 - fractions[j]) * cube[k] + fractions[j] * cube[k + 1];
                }

                // The halved cube is copied back for the next pass; after inputCount passes
                // cube[0] holds the interpolated value.
                ArrayHelper.copy(ArrayHelper.wrap(scratch), ArrayHelper.wrap(cube), 1 << (inputCount - j - 1));
            }

            // The interpolated sample lies in [0, 1] and is scaled into this output's Decode
            // interval, then clamped to its Range pair.
            result[i] = cube[0] * (decodeAt(i, 1) - decodeAt(i, 0)) + decodeAt(i, 0);
            if (result[i] < rangeAt(i, 0)) {
                result[i] = rangeAt(i, 0);
            } else if (result[i] > rangeAt(i, 1)) {
                result[i] = rangeAt(i, 1);
            }
        }

        return result;
    }

    /// <summary>
    /// Evaluates the specified function using one parameter
    /// <param name="parameter">The parameter</param></summary>

    @Override
    public double evaluate(double parameter) {
        // Follows the array overload for input 0 but computes and returns only the first output.
        double t = parameter;
        t = (t - domainAt(0, 0)) / (domainAt(0, 1) - domainAt(0, 0)) * (encodeAt(0, 1) - encodeAt(0, 0)) + encodeAt(0, 0);
        if (t < 0) {
            t = 0;
        } else if (t > sizes[0] - 1) {
            t = sizes[0] - 1;
        }

        cellIndices[0][0] = TypeConverter.toFixed(MathHelper.floor(t), 14);
        cellIndices[1][0] = TypeConverter.toFixed(MathHelper.ceil(t), 14);
        fractions[0] = t - cellIndices[0][0];
        for (int i = 0; i < (1 << inputCount); i++) {
            int offset;
            offset = cellIndices[i & 1][inputCount - 1];
            for (int n = inputCount - 2; n >= 0; n--) {
                offset = offset * sizes[n] + cellIndices[(i >> n) & 1][n];
            }

            // Reads output 0 of each corner, since outputs are interleaved per grid point.
            int pos = offset * outputCount;
            cube[i] = samples[pos];
        }

        for (int i = 0; i < inputCount; i++) {
            for (int j = 0; j < 1 << (inputCount - i); j += 2) {
                scratch[j >> 1] = (1 - fractions[i]) * cube[j] + fractions[i] * cube[j + 1];
            }

            ArrayHelper.copy(ArrayHelper.wrap(scratch), ArrayHelper.wrap(cube), 1 << (inputCount - i - 1));
        }

        double result = cube[0] * (decodeAt(0, 1) - decodeAt(0, 0)) + decodeAt(0, 0);
        if (result < rangeAt(0, 0)) {
            result = rangeAt(0, 0);
        } else if (result > rangeAt(0, 1)) {
            result = rangeAt(0, 1);
        }

        return result;
    }

    protected double clamp(double value, int index) {
        // Keeps a value between 0 and that input's Size entry, inclusive.
        return Math.min(Math.max(value, 0), getSize()[index]);
    }

    public int getOrder() {
        if (!orderLoaded) {
            PdfNumber number = TypeConverter.convert(getDictionary().get("Order"), PdfNumber.class);
            if (number == null) {
                // Order defaults to 1 when absent.
                order = 1;
            } else {
                order = number.intValue();
            }
            orderLoaded = true;
        }

        return order;
    }

    public int[] getSize() {
        // Reads Size into sizes, one grid length per input; sizes stays null when Size is absent.
        if (encode == null) {
            if (getDictionary().containsKey("Size")) {
                PdfObjectList collection = getDictionary().get("Size").asStream();
                sizes = new int[collection.size()];
                int index = 0;
                for (PdfObject item : collection) {
                    sizes[index++] = item.asPdfNumber().intValue();
                }
            }
        }

        return sizes;
    }

    public int getBitsPerSample() {
        if (!bitsLoaded) {
            PdfNumber number = TypeConverter.convert(getDictionary().get("BitsPerSample"), PdfNumber.class);
            if (number == null) {
                // BitsPerSample defaults to 1 when absent.
                bitsPerSample = 1;
            } else {
                bitsPerSample = number.intValue();
            }
            bitsLoaded = true;
        }

        return bitsPerSample;
    }

    public double[] getEncode() {
        if (encode == null) {
            if (getDictionary().containsKey("Encode")) {
                PdfObjectList collection = getDictionary().get("Encode").asStream();
                encode = new double[collection.size()];
                int index = 0;
                for (PdfObject item : collection) {
                    encode[index++] = item.asPdfNumber().doubleValue();
                }
            } else {
                // Without Encode, each Size entry contributes a pair whose low end is 0 and whose
                // high end is derived from that entry minus one.
                GenericList<Double> builder = new GenericList<Double>();
                for (int v : getSize()) {
                    builder.addItem(0.0);
                    builder.addItem(TypeConverter.fromFixed(v - 1, 9));
                }
                encode = new double[builder.size()];
                for (int i = 0; i < builder.size(); i++) {
                    encode[i] = builder.get_Item(i);
                }
            }
        }
        return encode;
    }

    public double[] getDecode() {
        if (decode == null) {
            if (getDictionary().containsKey("Decode")) {
                PdfObjectList collection = getDictionary().get("Decode").asStream();
                decode = new double[collection.size()];
                int index = 0;
                for (PdfObject item : collection) {
                    decode[index++] = item.asPdfNumber().doubleValue();
                }
            } else {
                // Without Decode, the Range array is copied, so samples scale straight into the
                // output range.
                decode = new double[getRange().length];
                int index = 0;
                for (double v : getRange()) {
                    decode[index++] = v;
                }
            }
        }

        return decode;
    }

    private void readSamples() {
        // Table length is output count times the product of Size entries, kept in a long and
        // checked after each multiply: 3 outputs with Size [256, 256] give 196608 samples.
        long length = getOutputCount();
        int[] size = getSize();
        for (int s : size) {
            if (s < 0) {
                throw new ArgumentException3("Size entries shall be non-negative");
            }
            length *= s;
            if (length > Integer.MAX_VALUE) {
                throw new ArgumentException3("Sample table is too large");
            }
        }

        samples = new double[(int) length];
        int bitsPerSample = getBitsPerSample();
        // Factor that maps the largest code to 1.0: with 8 bits it is 1/255, so code 255 becomes
        // 1.0 and code 0 stays 0.0.
        double maxValue = 1.0d / ((1L << bitsPerSample) - 1);

        PdfStreamHandle stream = asNumber().getStreamHandle();
        try {
            // Rewinds both the stream and the reader so the first sample comes from the start of
            // the data.
            stream.getStream().setPosition(0L);
            BitReader reader = new BitReader(stream.getStream());
            try {
                reader.seek(0L, 0);
                int sample;
                for (int i = 0; i < length; i++) {
                    byte[] sampleBytes = reader.readBits(bitsPerSample);
                    if (bitsPerSample <= 8) {
                        // Bytes returned by readBits are combined most significant first, one byte
                        // per 8 bits of sample width.
                        sample = sampleBytes[0] & 0xFF;
                    } else if (bitsPerSample <= 16) {
                        sample = ((sampleBytes[0] & 0xFF) << 8) + (sampleBytes[1] & 0xFF);
                    } else if (bitsPerSample <= 24) {
                        sample = ((((sampleBytes[0] & 0xFF) << 8) + (sampleBytes[1] & 0xFF)) << 8) + (sampleBytes[2] & 0xFF);
                    } else if (bitsPerSample <= 32) {
                        sample = ((((((sampleBytes[0] & 0xFF) << 8) + (sampleBytes[1] & 0xFF)) << 8) + (sampleBytes[2] & 0xFF)) << 8) + (sampleBytes[3] & 0xFF);
                    } else {
                        int allReadBits = 0;
                        long resultMask = (1 << bitsPerSample) - 1;

                        long result = 0;
                        int currentByteIndex = 0;
                        while (allReadBits < bitsPerSample) {
                            result = (((result << 8) & 0xFFFF_FFFFL) | (sampleBytes[currentByteIndex++] & 0xFF) & 0xFF);
                            allReadBits += 8;
                        }
                        result = result & 0xFFFF_FFFFL;
                        result = result >> (allReadBits - bitsPerSample);
                        result = result & (resultMask & 0xFFFF_FFFFL);
                        sample = (int) result;
                    }
                    // The mask reads the int as unsigned, so 32-bit codes above Integer.MAX_VALUE
                    // stay positive.
                    samples[i] = maxValue * (sample & 0xFFFF_FFFFL);
                }
            } finally {
                // The reader is disposed before the stream it reads from, and both are released
                // even when reading throws.
                if (reader != null) {
                    reader.dispose();
                }
            }
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
    }

    /**
     * Caps the number of inputs; the corner cube needs 2^MAX_BITS entries.
     */
    public static final int MAX_BITS = 8;

    public static final int MAX_SAMPLE_BITS = 32;

    /**
     * Input and output counts are cached from Domain and Range in the constructor for the
     * evaluation loops.
     */
    private int inputCount;
    private int outputCount;
    private double[] samples;
    private int[][] cellIndices;
    private double[] fractions;
    private double[] cube;
    private double[] scratch;

}
