package com.belvovio.signature.internal.c.a.pd.internal.pdfunction;

import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

/**
 * Type 2 computes out[i] = C0[i] + x^N * (C1[i] - C0[i]). Example: C0 [0], C1 [1], N 2, x 0.5
 * gives 0.25.
 */
public class ExponentialFunction extends PdfFunction {
    private double[] c0;
    private double[] c1;
    private double n;
    private boolean nLoaded = false;

    public ExponentialFunction(ContentStream source) {
        super(source);
    }

    /// <summary>
    /// Gets the <see name="FunctionType"/> value.
    /// </summary>
    @Override
    public int getFunctionType() {
        return 2;
    }

    /// <summary>
    /// Evaluates the function for the specified input parameters.
    /// </summary>
    @Override
    public double[] evaluate(double[] inputs) {
        // Only the first input is used, clipped to the first domain interval. The output count
        // follows C0, so C1 needs at least as many entries.
        double value = clipToDomain(inputs[0], 0);
        double[] results = new double[getC0().length];
        for (int i = 0; i < getC0().length; i++) {
            results[i] =
                    clipToRange(
                            getC0()[i] + Math.pow(value, getN()) * (getC1()[i] - getC0()[i])
                            , i);
        }
        return results;
    }

    @Override
    public double evaluate(double input) {
        double value = clipToDomain(input, 0);
        // The single-value form computes component 0 only, using MathHelper.pow.
        double result = getC0()[0] + MathHelper.pow(value, getN()) * (getC1()[0] - getC0()[0]);
        return clipToRange(result, 0);
    }

    /**
     * Gets the value of the C0 dictionary entry.
     */
    public double[] getC0() {
        // Read once and cached. A missing entry or a non-list value falls back to [0]. Only
        // numeric entries are stored, packed from index 0, and the remaining slots stay
        // 0.
        if (this.c0 == null) {
            if (getDictionary().containsKey("C0")) {
                PdfObjectList c0Array = getDictionary().get("C0").asStream();
                if (c0Array != null) {
                    int i = 0;
                    this.c0 = new double[c0Array.size()];
                    for (PdfObject c0Value : c0Array) {
                        if (c0Value.asNumber() != null)
                            this.c0[i++] = c0Value.asNumber().getReal();
                    }
                }
            }
            if (this.c0 == null)
            {
                this.c0 = new double[1];
                this.c0[0] = (double)0;
            }
        }
        return this.c0;
    }

    /**
     * Gets the value of the C1 dictionary entry.
     */
    public double[] getC1() {
        // Same caching and packing as C0, but the fallback is [1].
        if (this.c1 == null) {

            if (getDictionary().containsKey("C1")) {
                PdfObjectList c1Array = getDictionary().get("C1").asStream();
                if (c1Array != null) {
                    int i = 0;
                    this.c1 = new double[c1Array.size()];
                    for (PdfObject c1alue : c1Array) {
                        if (c1alue.asNumber() != null)
                            this.c1[i++] = c1alue.asNumber().getReal();
                    }
                }
            }
            if (this.c1 == null) {
                this.c1 = new double[1];
                this.c1[0] = (double) 1;
            }
        }
        return this.c1;
    }

    /**
     * Gets the value of the N dictionary entry.
     */
    public double getN() {
        // N has no default. The flag lets a value of 0 stay cached too.
        if (!nLoaded) {
            this.n = getDictionary().get("N").asNumber().getReal();
            nLoaded = true;
        }
        return this.n;
    }
}
