/*
 * Samples an exponential interpolation c0 + x^N * (c1 - c0) at 64 evenly spaced inputs across the
 * domain and caches inputs and outputs. Callers call sample, then read getInputs and getOutputs;
 * evaluate only throws.
 */
package com.belvovio.signature.internal.c.a.pd.internal.function;

public class ExponentialFunction extends Function
{
    float exponent;
    float[] c0;
    float[] c1;
    private float[] inputs;
    private float[] outputs;

    /**
     * Used in place of the sampleCount argument, which is ignored.
     */
    private static final int SAMPLE_COUNT = 64;

    public ExponentialFunction(float[] xy, float[] rg, float n, float[] c0, float[] c1)
    {
        super(xy, rg);
        this.exponent = n;
        this.c0 = c0;
        this.c1 = c1;
    }

    @Override
    public float evaluate(float[] operands)
    {
        throw new RuntimeException("Method is not implemented");
    }
    
    @Override
    public void computeSamples(int sampleCount, float[] domains)
    {
        // Results are computed once; later calls keep the first arrays even if the domain differs.
        if (inputs != null && outputs != null) return;
                
        inputs = new float[SAMPLE_COUNT];

        float step = (domains[1] - domains[0]) / SAMPLE_COUNT;

        // Sampling starts one step above the lower bound: domain [0, 1] gives 1/64, 2/64, ..., 1.
        inputs[0] = domains[0] + step;
        
        for (int i = 1; i < inputs.length; i++) inputs[i] = inputs[i - 1] + step;

        // These defaults give one component that rises from 0 to 1.
        if (c0 == null) c0 = new float[] { 0f };
        if (c1 == null) c1 = new float[] { 1f };
        // Outputs are interleaved, c0.length values per input, in input order.
        outputs = new float[SAMPLE_COUNT * c0.length];

        for (int i = 0; i < SAMPLE_COUNT; i++)
            for (int j = 0; j < c0.length; j++)
                outputs[i * c0.length + j] = c0[j] + (float)Math.pow(inputs[i], exponent) * (c1[j] - c0[j]);
    }

    @Override
    public void sample(int sampleCount)
    {
        computeSamples(sampleCount, domain);        
    }

    @Override
    public float[] getInputs()
    {        
        return inputs;
    }

    @Override
    public float[] getOutputs()
    {        
        return outputs;
    }    
}
