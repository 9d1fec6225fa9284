/*
 * Builds and writes a PDF type 0 (sampled) function of one input from a table of rows, each
 * holding input values followed by output values. create scans the table for each column's minimum
 * and maximum to derive /Domain and /Range. buildSamples then either keeps the rows as given or
 * resamples them onto an even grid of 256 positions. writeObject quantizes each output to one byte
 * within its range and emits those bytes before the base class writes the function object;
 * writeExtras adds /Size and /BitsPerSample.
 */
package com.belvovio.signature.internal.c.a.pd.internal.contentstream;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfContext;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfWriter;

/**
 * PDF function type 0.
 * <p>
 * Type 0 functions use a sequence of sample values (contained in a stream)
 * to provide an approximation for functions whose domain and range values are
 * intended to be confined to intervals that are known in advance.
 */
class SampledFunction extends FunctionBase {
    private static final int MAX_SAMPLES = 256;
    private static final int BITS_PER_SAMPLE = 8;
    private final int bitsPerSample = BITS_PER_SAMPLE;
    private final float[][] samples;
    /**
     * Number of sample rows actually stored, written as /Size; it becomes 256 when resampling
     * happens.
     */
    private final int outputCount2;

    private SampledFunction(PdfContext resources, int inputCount, int outputCount1, int outputCount, float[][] samples, float[] domain, float[] range) {
        super(resources, inputCount, outputCount1, domain, range);
        this.samples = samples;
        this.outputCount2 = outputCount;
    }

    /**
     * Only the first count rows of values are read, and each must have at least inputCount +
     * outputCount entries. For rows (0, 1, 0, 0) and (1, 0, 0, 1), the domain is [0 1] and the
     * range is [0 1 0 0 0 1].
     */
    public static SampledFunction create(PdfContext resources, float[][] values, int count, int inputCount, int outputCount) {
        // Calculate range for every component of in and out values
        float maxValue = Float.NEGATIVE_INFINITY;
        float minValue = Float.POSITIVE_INFINITY;
        float[] inMinValues = new float[inputCount + outputCount];
        float[] outMaxValues = new float[inputCount + outputCount];
        for (int i = 0; i < inputCount + outputCount; i++) {
            inMinValues[i] = minValue;
            outMaxValues[i] = maxValue;
        }
        for (int j = 0; j < count; j++) {
            for (int i = 0; i < inputCount + outputCount; i++) {
                if (inMinValues[i] > values[j][i]) {
                    inMinValues[i] = values[j][i];
                }
                if (outMaxValues[i] < values[j][i]) {
                    outMaxValues[i] = values[j][i];
                }
            }
        }
        float[] domain = new float[inputCount * 2];
        float[] range = new float[outputCount * 2];
        for (int i = 0; i < inputCount + outputCount; i++) {
            if (i < inputCount) {
                domain[i * 2] = inMinValues[i];
                domain[i * 2 + 1] = outMaxValues[i];
            } else {
                range[(i - inputCount) * 2] = inMinValues[i];
                range[(i - inputCount) * 2 + 1] = outMaxValues[i];
            }
        }
        // A one-element array lets buildSamples report back the sample count it ends with.
        int[] tmpCount = new int[1];
        tmpCount[0] = count;
        float[][] samples = buildSamples(values, domain, range, tmpCount, inputCount, outputCount);
        int outputCount2 = tmpCount[0];

        return new SampledFunction(resources, inputCount, outputCount, outputCount2, samples, domain, range);
    }

    /**
     * Returns the rows unchanged when their positions are evenly spaced; otherwise builds 256 rows
     * by linear interpolation between the two rows that bracket each sample position.
     */
    private static float[][] buildSamples(float[][] values, float[] domain, float[] range, int[] count, int inputCount, int outputCount) {
        if (inputCount != 1)
            throw new NotSupportedException3("Only support functions with one input variable.");

        float[][] samples = values;
        float[] increments = new float[inputCount];
        if (hasVariableStep(values, count[0], inputCount, increments)) {
            // For example, domain [0, 1] gives a step of 1/256, about 0.0039. Sample x values
            // start at domain[0].
            increments[0] = (domain[1] - domain[0]) / MAX_SAMPLES;
            samples = new float[MAX_SAMPLES][];
            for (int i = 0; i < MAX_SAMPLES; i++) {
                samples[i] = new float[inputCount + outputCount];
            }
            int outIndex = -1;
            int inIndex = 0;
            for (int i = 0; i < MAX_SAMPLES; i++) {
                // Positions advance from domain[0] by the increment, so the last sample sits
                // 255/256 of the width along, about 0.996 for domain [0, 1].
                samples[i][0] = domain[0] + i * increments[0];
                // Moves past every row whose x lies below the sample x, stopping at the last row,
                // so the previous and current rows bracket the sample.
                while (inIndex < count[0] - 1 && samples[i][0] > values[inIndex][0]) {
                    inIndex++;
                    outIndex++;
                }
                float value = values[inIndex][0];
                // Before the first row is passed, outIndex is -1, and the previous row is taken as
                // position 0 with all outputs 0.
                float outValue = outIndex >= 0 ? values[outIndex][0] : 0;
                for (int j = inputCount; j < inputCount + outputCount; j++) {
                    float result = values[inIndex][j];
                    float resultOut = outIndex >= 0 ? values[outIndex][j] : 0;
                    // Rows that share a position, such as a repeated stop at 1, give a zero gap,
                    // so the current row's output is used instead of dividing. For rows (0, a) and
                    // (1, b), x 0 keeps inIndex 0 and yields a, while x 0.5 moves to inIndex 1 and
                    // outIndex 0 and yields a + (b - a) * 0.5.
                    if (value - outValue != 0) {
                        samples[i][j] = (result - resultOut) / (value - outValue) * (samples[i][0] - outValue) + resultOut;
                        // Interpolated outputs are clamped to the range found in create, so
                        // quantization later stays within 0..255.
                        if (samples[i][j] < range[(j - inputCount) * 2])
                            samples[i][j] = range[(j - inputCount) * 2];
                        if (samples[i][j] > range[(j - inputCount) * 2 + 1])
                            samples[i][j] = range[(j - inputCount) * 2 + 1];
                    } else {
                        samples[i][j] = result;
                    }
                }
            }
            count[0] = MAX_SAMPLES;
        }

        return samples;
    }

    /**
     * Returns true when any step between consecutive rows differs from the smallest step seen
     * before it; steps ends up holding the smallest step per input. Positions 0, 0.5, 1 give
     * false, while 0, 1, 1 have steps 1 then 0 and give true.
     */
    private static boolean hasVariableStep(float[][] values, int count, int inputCount, float[] steps)
    {
        boolean result = false;
        for (int j = 0; j < inputCount; j++) {
            steps[j] = Float.POSITIVE_INFINITY;
        }
        for (int i = 1; i < count; i++) {
            for (int j = 0; j < inputCount; j++) {
                float step = values[i][j] - values[i - 1][j];
                if (step != steps[j] && steps[j] != Float.POSITIVE_INFINITY)
                    result = true;
                if (step < steps[j])
                    steps[j] = step;
            }
        }

        return result;
    }

    @Override
    protected int getFunctionType() {
        return 0;
    }

    /**
     * Write type specific extras for metadata.
     */
    @Override
    public void writeExtras(PdfWriter writer) {
        super.writeExtras(writer);
        // /BitsPerSample 8 matches the single byte per value that writeObject emits.
        writer.writeEntry("/Size", new int[]{outputCount2});
        writer.writeEntry("/BitsPerSample", bitsPerSample);
    }

    /**
     * Writes the sample data and the function object.
     */
    @Override
    public void writeObject(PdfWriter writer) {
        byte[][] buffer = new byte[outputCount2][];
        for (int j = 0; j < outputCount2; j++)
            buffer[j] = new byte[getInputCount() + getOutputCount()];

        for (int i = 0; i < getInputCount() + getOutputCount(); i++) {
            double min, max;
            if (i < getInputCount())
            {
                min = getDomain()[i * 2];
                max = getDomain()[i * 2 + 1];
            } else {
                min = getRange()[(i - getInputCount()) * 2];
                max = getRange()[(i - getInputCount()) * 2 + 1];
            }
            // Scales a column so its minimum maps to 0 and its maximum to 255; a column with no
            // spread uses factor 1. For range [0, 1], 0.5 becomes 127.5 and rounds to 128.
            double factor = max - min != 0 ? 255 / (max - min) : 1;
            for (int j = 0; j < outputCount2; j++) {
                float value = samples[j][i];
                // Values above 127 wrap to negative Java bytes but keep their low eight bits.
                buffer[j][i] = (byte) MathHelper.round((value - min) * factor);
            }
        }
        // Only output columns are emitted, row by row; in a type 0 function the sample positions
        // follow from /Domain and /Size rather than being stored.
        for (int j = 0; j < outputCount2; j++) {
            for (int i = getInputCount(); i < getInputCount() + getOutputCount(); i++)
                writeByte(buffer[j][i]);
        }

        super.writeObject(writer);
    }
}
