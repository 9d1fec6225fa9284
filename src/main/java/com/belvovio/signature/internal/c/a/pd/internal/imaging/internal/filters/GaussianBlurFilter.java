/*
 * Gaussian blur convolution filter whose kernel size and shape come from GaussianOptions, with
 * every weight divided by the kernel sum.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.filters;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.buffers.Vector3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.resampling.GaussianOptions;
import com.belvovio.signature.internal.c.a.pd.internal.resampling.OptionsBase;

public class GaussianBlurFilter extends ConvolutionFilter
{
    public GaussianBlurFilter(OptionsBase options)
    {
        super(options);
        // The base constructor already requires BaseSettings; this adds the GaussianOptions
        // requirement that createKernel's cast relies on.
        if (!TypeHelper.isInstance(options,GaussianOptions.class))
        {
            throw new ArgumentException("Error filter options");
        }
    }
    
    @Override protected Vector3[][] createKernel() 
    {
        GaussianOptions opts = (GaussianOptions)source;

        double sigma;
        double kernelSum = 0;
        double[][] matrix;
        int filterSize;

        // Radius 0 uses the identity kernel. Otherwise the side is 2 * radius + 1, so radius 2
        // gives a 5 x 5 Gaussian kernel, whose sum gaussianKernel returns through the one-element
        // array.
        if (opts.getRadius() == 0) {
            matrix = KernelFactory.IDENTITY_KERNEL;
            sigma = KernelFactory.sumOf(matrix);
            filterSize = matrix.length;
        } else {
            filterSize = opts.getRadius() * 2 + 1;
            double[] kernel_sum = new double[1];
            matrix = KernelFactory.gaussianKernel(filterSize,opts.getStrength(), kernel_sum);
            sigma = kernel_sum[0];
        }

        // A zero sum is replaced by 1 so the division below leaves the entries unchanged instead
        // of dividing by zero.
        if (sigma == 0) {
            sigma = 1.0;
        }

        Vector3[][] kernel = (Vector3[][])ArrayUtils.toArray(ArrayUtils.newArray(TypeHelper.arrayTypeOf(Vector3.class), filterSize, filterSize));

        for (int x = 0; x < filterSize; x++) {
            for (int y = 0; y < filterSize; y++) {
                // Dividing each entry by the sum makes the weights add up to 1 when the sum was
                // nonzero; each value is stored in the matching Vector3.
                kernel[y][x].set(matrix[y][x] / sigma);
            }
        }

        return kernel;
    }
}
