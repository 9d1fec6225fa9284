/*
 * Convolution filter driven by SharpenOptions whose createKernel returns a plain double matrix,
 * built the same way as the Gaussian blur kernel. Radius 0 gives the identity kernel; otherwise it
 * is a Gaussian of side 2 * radius + 1, divided by its sum.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.filters;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.resampling.OptionsBase;
import com.belvovio.signature.internal.c.a.pd.internal.resampling.SharpenOptions;

public class SharpenFilter extends KernelFilter
{
    public SharpenFilter(OptionsBase options)
    {
        super(options);
        // Options that are not SharpenOptions are rejected here, which createKernel's unchecked
        // cast depends on.
        SharpenOptions opt = (SharpenOptions)TypeHelper.castTo(source,SharpenOptions.class);
        if (opt == null)
            throw new ArgumentException("Error filter options");
    }

    @Override protected double[][] createKernel()
    {
        SharpenOptions opts = (SharpenOptions)source;

        double sigma;
        double[][] kernel;
        int filterSize;
        if (opts.getRadius() == 0) {
            kernel = KernelFactory.IDENTITY_KERNEL;
            sigma = KernelFactory.sumOf(kernel);
            filterSize = kernel.length;
        } else {
            filterSize = opts.getRadius() * 2 + 1;
            double[] kernel_sum = new double[1];
            kernel = KernelFactory.gaussianKernel(filterSize,opts.getStrength(), kernel_sum);
            sigma = kernel_sum[0];
        }

        // A zero sum becomes 1 to avoid dividing by zero.
        if (sigma == 0) {
            sigma = 1.0;
        }

        // The division is done in place on the matrix returned above, so the entries end up adding
        // to 1 when the sum was nonzero; for radius 1 that is a 3 x 3 matrix.
        for (int x = 0; x < filterSize; x++) {
            for (int y = 0; y < filterSize; y++) {
                kernel[y][x] /= sigma;
            }
        }

        return kernel;
    }
}
