/*
 * Blurs a layer with a separable Gaussian. `execute` runs up to two one-dimensional convolutions:
 * first horizontal with `sigmaX`, then vertical with `sigmaY`, each sigma scaled by the context
 * transform. The horizontal pass writes into this primitive's result layer, and the vertical pass
 * then reads from that layer, so the passes must run in this order. A zero or negative sigma skips
 * its pass, and if both are non-positive nothing is executed.
 */
package com.belvovio.signature.internal.c.a.pd.internal.filter;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.operators.Operators;

/**
 * Filter primitive that applies a separable Gaussian blur.
 */
public class GaussianShadowFilter extends FilterPrimitive
{
    private String layerName;
    private float sigmaX;
    private float sigmaY;

    public GaussianShadowFilter(String layerName, String resultLayerName, float sigmaX,
                                float sigmaY, boolean useLinearRgb)
    {
        super(resultLayerName, useLinearRgb);

        this.layerName = layerName;
        this.sigmaX = sigmaX;
        this.sigmaY = sigmaY;
    }

    /**
     * Returns the normal density value exp(-x²/2σ²)/sqrt(2πσ²) at x; for x 0 and sigma 1 this is
     * about 0.399.
     */
    public static float gaussian(float x, float sigma)
    {
        return (float)(MathHelper.exp(-x * x / (2.0F * sigma * sigma)) / MathHelper.sqrt(6.283185307179586 * sigma * sigma));
    }

    @Override
    protected void process(FilterContext context, Rectangle2 clip,
                           PixelCanvas output)
    {

    }

    @Override
    public void execute(FilterContext context, Rectangle2 sourceRect, Rectangle2 destRect)
    {
        String layerName = this.layerName;

        if (sigmaX > 0.0f)
        {
            // The kernel spans three sigmas, with sigma multiplied by transform element 0; for
            // example, sigmaX 2 and element 1.5 give a width of 9, and the kernel sigma becomes 3.
            int kernelWidth = Operators.toInt(sigmaX * 3.0f * context.getTransform().getElements()[0], 13);

            float[][] gaussian = gaussianKernel(kernelWidth, sigmaX * context.getTransform().getElements()[0], true);
            // This is the kernel's centre tap offset: width 9 gives 4, and an even width of 4
            // gives 2.
            int oX = Operators.toInt(MathHelper.floor(kernelWidth / 2.0f), 14);

            ConvolutionOperation convolution = new ConvolutionOperation(layerName, getName(), false,
                gaussian, kernelWidth, 1, oX, 0, 1, 0, new PixelSampler(),
                true);
            convolution.execute(context, sourceRect.copy(), destRect.copy());

            // Makes the vertical pass read the horizontal result; when sigmaX is not positive, the
            // vertical pass reads the original layer instead.
            layerName = getName();
        }

        if (sigmaY > 0.0f)
        {
            // Sized the same way as the horizontal pass, but scaled by transform element 3 instead
            // of element 0.
            int kernelHeight = Operators.toInt(sigmaY * 3.0f * context.getTransform().getElements()[3], 13);

            float[][] gaussian = gaussianKernel(kernelHeight, sigmaY * context.getTransform().getElements()[3], false);
            int oY = Operators.toInt(MathHelper.floor(kernelHeight / 2.0f), 14);

            ConvolutionOperation convolution = new ConvolutionOperation(layerName, getName(), false,
                gaussian, 1, kernelHeight, 0, oY, 1, 0, new PixelSampler(),
                true);
            convolution.execute(context, sourceRect.copy(), destRect.copy());
        }
    }

    private float[][] gaussianKernel(int width, float sigma, boolean horizontal)
    {
        float[][] result;
        // Samples are centred on the kernel: width 5 evaluates at -2 through 2, and width 4 at
        // -1.5, -0.5, 0.5 and 1.5.
        float offset = (width - 1) / 2.0f;
        // A horizontal kernel is one row of `width` weights and a vertical one is `width` rows of
        // one weight, matching the 1×n or n×1 sizes passed to ConvolutionOperation.
        if (horizontal)
        {
            result = new float[1][];
            result[0] = new float[width];
            for (int i = 0; i < width; ++i)
            {
                result[0][i] = gaussian(i - offset, sigma);
            }
        }
        else
        {
            result = new float[width][];
            for (int i = 0; i < width; ++i)
            {
                result[i] = new float[1];
                result[i][0] = gaussian(i - offset, sigma);
            }
        }

        return result;
    }
}
