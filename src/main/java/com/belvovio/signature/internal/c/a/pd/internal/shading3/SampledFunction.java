package com.belvovio.signature.internal.c.a.pd.internal.shading3;

import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

/**
 * Pdf-function that represents any function as sampled computed values of the
 * function Restricted only for case with one input variable.
 */
public class SampledFunction extends FunctionBase {
    /**
     * Fixed row count used whenever the input needs resampling.
     */
    private static final int SAMPLE_COUNT = 256;

    private static final int BITS_PER_SAMPLE = 8;

    private final int bitsPerSample = SampledFunction.BITS_PER_SAMPLE;

    private final float[][] samples;

    private final int outputCount;

    private SampledFunction(PdfDocument document, int inputCount, int outputCount, int sampleCount, float[][] samples,
            float[] domain, float[] range) {
        super(document, inputCount, outputCount, domain, range);
        this.samples = samples;
        // This field holds the row count of samples, which is written as /Size and bounds the rows
        // in accept. The output variable count comes from getOutputCount().
        this.outputCount = sampleCount;
    }

    /**
     * Creates new function from computed values
     * 
     * @param document
     *            - owner document
     * @param samples
     *            - an array each row of which is an output variable values
     * @param rowCount
     *            - number of rows in samples
     * @param inputCount
     *            - input variable count
     * @param outputCount
     *            - output variable count
     * @return - new function object
     */
    public static SampledFunction create(PdfDocument document, float[][] samples, int rowCount, int inputCount,
            int outputCount) {
        // Domain and range are the min and max of each column over the given rows, so every column
        // spans its own range exactly.
        int dims = inputCount + outputCount;

        float[] mins = new float[dims];
        float[] maxs = new float[dims];

        for (int d = 0; d < dims; d++) {
            mins[d] = Float.POSITIVE_INFINITY;
            maxs[d] = Float.NEGATIVE_INFINITY;
        }

        for (int r = 0; r < rowCount; r++) {
            for (int c = 0; c < dims; c++) {
                if (mins[c] > samples[r][c]) {
                    mins[c] = samples[r][c];
                }

                if (maxs[c] < samples[r][c]) {
                    maxs[c] = samples[r][c];
                }
            }
        }

        float[] domain = new float[inputCount * 2];
        float[] range = new float[outputCount * 2];
        for (int d = 0; d < dims; d++) {
            if (d < inputCount) {
                domain[d * 2] = mins[d];
                domain[(d * 2) + 1] = maxs[d];
            } else {
                range[(d - inputCount) * 2] = mins[d];
                range[((d - inputCount) * 2) + 1] = maxs[d];
            }
        }

        // countRef carries the row count into resample and the resulting count back out.
        int[] countRef = new int[1];

        countRef[0] = rowCount;

        float[][] resampled = resample(samples, domain, range, countRef, inputCount, outputCount);

        int resampledCount = countRef[0];

        return new SampledFunction(document, inputCount, outputCount, resampledCount, resampled, domain, range);
    }

    /**
     * Samples any non discrete (step) function to the discrete function with
     * constant step
     * 
     * @param samples
     *            - an array of values of the function
     * @param domain
     *            - domain of the function
     * @param range
     *            - range of the function
     * @param countRef
     *            - size of samples array (rows only). It will be changed after
     *            calling the method
     * @param inputCount
     *            - input variable count of the function
     * @param outputCount
     *            - output variable count of the function
     * @return resampled function samples
     */
    private static float[][] resample(float[][] samples, float[] domain, float[] range, int[] countRef,
            int inputCount, int outputCount) {
        if (inputCount != 1) {
            throw new NotSupportedException3("Only support functions with one input variable.");
        }

        float[][] result = samples;
        float[] step = new float[inputCount];

        // Rows with unequal input steps are replaced by 256 evenly spaced rows. Data with a
        // uniform step is kept as given.
        if (hasNonUniformStep(samples, countRef[0], inputCount, step)) {
            // Domain [0, 1] gives a step of 1/256, so the last row sits at 255/256, not 1.
            step[0] = (domain[1] - domain[0]) / SampledFunction.SAMPLE_COUNT;
            result = new float[SampledFunction.SAMPLE_COUNT][];

            for (int r = 0; r < SampledFunction.SAMPLE_COUNT; r++) {
                result[r] = new float[inputCount + outputCount];
            }

            int prevIndex = -1;
            int srcIndex = 0;
            for (int s = 0; s < SampledFunction.SAMPLE_COUNT; s++) {
                // The input column starts at domain[0].
                result[s][0] = domain[0] + s * step[0];

                // The source row advances past every row whose input lies below the output row's
                // input, stopping at the last row, so the previous and current rows bracket it.
                while (srcIndex < countRef[0] - 1 && result[s][0] > samples[srcIndex][0]) {
                    srcIndex++;
                    prevIndex++;
                }

                float srcVal = samples[srcIndex][0];
                // Before the first source row, the previous point is taken as input 0 with all
                // outputs 0.
                float prevVal = prevIndex >= 0 ? samples[prevIndex][0] : 0.0f;

                for (int o = inputCount; o < (inputCount + outputCount); o++) {
                    float srcOut = samples[srcIndex][o];
                    float prevOut = prevIndex >= 0 ? samples[prevIndex][o] : 0.0f;

                    // This is linear interpolation clamped to the range. For example, prev (0,
                    // 0.2), src (0.5, 0.6) and x 0.25 give 0.4. Equal inputs copy the source
                    // output instead of dividing by zero.
                    if ((srcVal - prevVal) != 0.0f) {
                        float deltaOut = srcOut - prevOut;
                        float deltaIn = srcVal - prevVal;
                        float offsetIn = result[s][0] - prevVal;

                        result[s][o] = (deltaOut / deltaIn) * offsetIn + prevOut;

                        if (result[s][o] < range[(o - inputCount) * 2]) {
                            result[s][o] = range[(o - inputCount) * 2];
                        }

                        if (result[s][o] > range[((o - inputCount) * 2) + 1]) {
                            result[s][o] = range[((o - inputCount) * 2) + 1];
                        }
                    } else {
                        result[s][o] = srcOut;
                    }
                }
            }

            countRef[0] = SampledFunction.SAMPLE_COUNT;
        }

        return result;
    }

    /**
     * Checks is the function uniform. Returns also does not uniform step exist
     * there or not
     * 
     * @param samples
     *            - an array of function values
     * @param rowCount
     *            - number of values
     * @param dims
     *            - number of leading variables to check
     * @param minSteps
     *            - minimal values of steps for every variable
     * @return does non uniform step exist
     */
    private static boolean hasNonUniformStep(float[][] samples, int rowCount, int dims, float[] minSteps) {
        // Returns true once any step differs from the smallest step seen before it; fewer than
        // three rows never count as non-uniform. For example, inputs 0, 0.5, 1, 1 have steps 0.5,
        // 0.5, 0 and return true. minSteps ends holding the smallest step.
        boolean nonUniform = false;

        for (int d = 0; d < dims; d++) {
            minSteps[d] = Float.POSITIVE_INFINITY;
        }

        for (int r = 1; r < rowCount; r++) {
            for (int d = 0; d < dims; d++) {
                float step = samples[r][d] - samples[r - 1][d];

                if (step != minSteps[d]) {
                    if (minSteps[d] != Float.POSITIVE_INFINITY) {
                        nonUniform = true;
                    }
                }

                if (step < minSteps[d]) {
                    minSteps[d] = step;
                }
            }
        }

        return nonUniform;
    }

    @Override
    public void writeDictionary(PdfWriter writer) {
        super.writeDictionary(writer);
        writer.writeIntArray("/Size", new int[] { outputCount });
        // Every value is quantized to one byte, matching BITS_PER_SAMPLE.
        writer.writeIntEntry("/BitsPerSample", 8);
    }

    @Override
    public void accept(PdfWriter writer) {
        byte[][] discreteValues = new byte[outputCount][];
        for (int i = 0; i < outputCount; i++) {
            discreteValues[i] = new byte[getInputCount() + getOutputCount()];
        }

        for (int i = 0; i < (getInputCount() + getOutputCount()); i++) {
            double d, d1;

            if (i < getInputCount()) {
                d = getDomain()[i * 2];
                d1 = getDomain()[(i * 2) + 1];
            } else {
                d = getRange()[(i - getInputCount()) * 2];
                d1 = getRange()[((i - getInputCount()) * 2) + 1];
            }

            // Scales each column so its min maps to 0 and its max to 255. With range [0.2, 0.6],
            // value 0.5 gives 0.3 * 637.5 = 191.25, rounded to 191. A column whose min equals its
            // max uses factor 1, so all its values become 0.
            double d2 = (d1 - d) != 0.0 ? (255.0 / (d1 - d)) : 1.0;

            for (int r = 0; r < outputCount; r++) {
                double d3 = samples[r][i];
                discreteValues[r][i] = TypeConverter
                        .convert(Double.valueOf(MathHelper.round((d3 - d) * d2)), 14);
            }
        }

        // Only output columns are written, row by row. The input column is quantized but not
        // emitted, since sample positions follow from /Domain and /Size.
        for (int i = 0; i < outputCount; i++) {
            for (int k = getInputCount(); k < (getInputCount() + getOutputCount()); k++) {
                writeByte(discreteValues[i][k]);
            }
        }

        // Sample bytes are passed to writeByte before the base class writes the function object.
        super.accept(writer);
    }

    @Override
    protected int getFunctionType() {
        return 0;
    }
}
