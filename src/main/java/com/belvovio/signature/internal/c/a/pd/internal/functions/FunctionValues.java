package com.belvovio.signature.internal.c.a.pd.internal.functions;

/**
 * The function values pack.
 *
 */
public  class FunctionValues implements ValueSource {
    private com.belvovio.signature.internal.c.a.pd.internal.image2.PdfImage function;
    private double[] values;

    /**
     * Initializes a new instance of the {@link FunctionValues } class.
     *
     * @param function The function image.
     */
    public FunctionValues(com.belvovio.signature.internal.c.a.pd.internal.image2.PdfImage function) {
        this.function = function;
    }

    /**
     * Gets the function image.
     * @return the function image.
     */
    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.image2.PdfImage getFunction() {
        return function;
    }

    /**
     * Gets the values of the integer entries; computed on the first call.
     *
     * @return The values.
     */
    @Override
    public double[] getValues() {
        // Built once on the first call and cached, so later changes to the function list are not
        // seen. Returns null while getFunctions() is null. Entries that are not PdfInteger stay
        // 0.0, keeping positions aligned: [2, 1.5, 4] gives {2.0, 0.0, 4.0}.
        if (values == null && function.getFunctions() != null) {
            values = new double[function.getFunctions().size()];

            for (int it = 0; it < function.getFunctions().size(); it++) {
                com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject obj = function.getFunctions().get(it);
                if (obj instanceof com.belvovio.signature.internal.c.a.pd.internal.cos.PdfInteger) {
                    values[it] = obj.asNumber().getDouble();
                }
            }
        }
        return values;
    }
}
