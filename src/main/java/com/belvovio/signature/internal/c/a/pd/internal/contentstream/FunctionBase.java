package com.belvovio.signature.internal.c.a.pd.internal.contentstream;

import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfContext;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;

/**
 * Base function resource.
 */
abstract class FunctionBase extends ContentStream {
    private final int inputCount;
    private final int outputCount;
    private final float[] domain;
    private final float[] range;

    /**
     * Creates base function resource.
     *
     * @param context     PDF serialization context.
     * @param inputCount  Number of arguments.
     * @param outputCount Number of results.
     * @param domain      Min/Max pairs for argument values.
     * @param range       Min/Max pairs for result values.
     */
    public FunctionBase(
            PdfContext context, int inputCount, int outputCount,
            float[] domain, float[] range) {
        super(context);
        this.inputCount = inputCount;
        this.outputCount = outputCount;

        // The counts set how many min/max pairs each array must hold. Example: domain {0, 1,
        // 0, 1} with 2 inputs passes, since it holds 2 pairs and both pairs have min ≤ max.
        validateBounds(domain, getInputCount());
        this.domain = domain;

        validateBounds(range, getOutputCount());
        this.range = range;
    }

    private static void validateBounds(float[] array, int dimension) {
        // Checks that the array holds exactly `dimension` min/max pairs. The loop below checks
        // each pair.
        if (array.length != dimension * 2) {
            throw new ArgumentException3("Incorrect array dimension.");
        }

        for (int i = 0; i < dimension; i++) {
            if (array[i * 2] > array[i * 2 + 1]) {
                throw new ArgumentException3("Min is greater than Max.");
            }
        }
    }

    /**
     * Type, domain and range go before the base stream extras.
     */
    @Override
    public void writeExtras(PdfWriter writer) {
        writer.writeEntry("/FunctionType", getFunctionType());
        writer.writeEntry("/Domain", domain);
        writer.writeEntry("/Range", range);
        super.writeExtras(writer);
    }

    /**
     * Min/Max pairs for argument values.
     */
    public float[] getDomain() {
        return this.domain;
    }

    /**
     * Min/Max pairs for result values.
     */
    public float[] getRange() {
        return this.range;
    }

    /**
     * Number of arguments this function accepts.
     */
    public int getInputCount() {
        return this.inputCount;
    }

    /**
     * Number of values this function produces.
     */
    public int getOutputCount() {
        return this.outputCount;
    }

    /**
     * The function kind.
     *
     * @return The function type.
     */
    protected abstract int getFunctionType();
}
