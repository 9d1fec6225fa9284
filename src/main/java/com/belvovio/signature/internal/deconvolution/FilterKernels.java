/*
 * Static builders that turn filter options into convolution kernels: a Gaussian and a motion-line
 * kernel as Complex arrays for the Wiener filters, and a sharpen and a Gaussian blur kernel as
 * double arrays. When the radius or size option is zero they start from a KernelTemplates default.
 * Otherwise they get the weights from KernelTemplates.createGaussianKernel, reading its total
 * through a one-element array. Each builder then divides the cells by a sum, guarding against
 * division by zero.
 */
package com.belvovio.signature.internal.deconvolution;

import com.belvovio.signature.internal.vendor.graphics.imaging.imagefilters.filteroptions.GaussWienerFilterOptions;
import com.belvovio.signature.internal.vendor.graphics.imaging.imagefilters.filteroptions.GaussianBlurFilterOptions;
import com.belvovio.signature.internal.vendor.graphics.imaging.imagefilters.filteroptions.MotionWienerFilterOptions;
import com.belvovio.signature.internal.vendor.graphics.imaging.imagefilters.filteroptions.SharpenFilterOptions;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.complex.fft.Complex;

public final class FilterKernels {
    private FilterKernels() {
    }

    /**
     * Creates Gauss-Wiener kernel.
     *
     * @param options Filter options
     * @return Gauss-Wiener kernel.
     */
    public static Complex[][] createGaussWienerKernel(GaussWienerFilterOptions options) {
        double[][] kernel;

        double sum = 0.0;
        int side;

        // A radius of 0 uses the default template; otherwise the side is 2r+1, so radius 2 gives a
        // 5x5 kernel, and createGaussianKernel writes its total into sumOut[0].
        if (options.getRadius() == 0) {
            kernel = KernelTemplates.DEFAULT_GAUSSIAN;
            sum = KernelTemplates.sumOf(kernel);
            side = kernel.length;
        } else {
            side = options.getRadius() * 2 + 1;
            double[] sumOut = new double[]{sum};
            kernel = KernelTemplates.createGaussianKernel(side, options.getSmooth(), sumOut);
            sum = sumOut[0];
        }

        // A zero sum is replaced by 1, so the division below leaves the weights unscaled instead
        // of producing infinities or NaN.
        if (sum == 0) sum = 1.0;
        Complex[][] k = (Complex[][]) BaseArray.getInnerArray(BaseArray.setValueTwo(TypeHelper.getType(Complex.class), side, side));
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                // Only the real part is set from the normalized weight.
                k[x][y].setReal(kernel[x][y] / sum);
            }
        }

        return k;
    }

    /**
     * Creates motion Wiener kernel.
     *
     * @param options Filter options
     * @return Motion Wiener kernel.
     */
    public static Complex[][] createMotionWienerKernel(MotionWienerFilterOptions options) {
        int len = options.getLength();
        double smooth = options.getSmooth();

        double rad = options.getAngle() * Math.PI / 180.0;
        double cos = MathUtils.cos(rad);
        double sin = MathUtils.sin(rad);

        // The angle is in degrees, and mx and my center the line in the len by len grid; for len 5
        // and angle 0, sin is 0 and cos is 1, so mx is 2 and my is 0, and the loop fills cells x =
        // 2, y = 0..4.
        double mx = (double) (len - 1) - (sin * (double) (len - 1));
        double my = (double) (len - 1) - (cos * (double) (len - 1));
        mx /= 2;
        my /= 2;

        // Weights follow a Gaussian of xx = len - i with spread smooth; xx runs from len down to
        // 1, so the last cell on the line gets the largest weight.
        double k = 1.0 / (2 * smooth * smooth * Math.PI);
        double sum = 0.0;

        Complex[][] kernel = (Complex[][]) BaseArray.getInnerArray(BaseArray.setValueTwo(TypeHelper.getType(Complex.class), len, len));
        for (int i = 0; i < len; i++) {
            int xx = len - i;
            int x = TypeHelper.castToInt(MathUtils.round((double) i * sin + mx));
            int y = TypeHelper.castToInt(MathUtils.round((double) i * cos + my));
            kernel[x][y] = new Complex(MathUtils.exp(-k * (xx * xx)), 0);
            sum += kernel[x][y].getReal();
        }

        if (sum == 0) sum = 1.0;
        for (int y = 0; y < len; y++) {
            for (int x = 0; x < len; x++) {
                // Every cell, including those off the line, is divided by the total of the weights
                // written in the loop.
                Complex.divided(kernel[x][y], sum).copyTo(kernel[x][y]);
            }
        }

        return kernel;
    }

    /**
     * Creates sharpen kernel.
     *
     * @param options Filter options
     * @return Sharpen kernel.
     */
    public static double[][] createSharpenKernel(SharpenFilterOptions options) {
        int side;
        double[][] kernel;
        int sum = 0;

        // A size of 0 uses the default sharpen template; any other size is used directly as the
        // side, unlike the radius-based builders.
        if (options.getSize() == 0) {
            kernel = KernelTemplates.DEFAULT_SHARPEN;
            side = kernel.length;
            sum = TypeHelper.castToInt(KernelTemplates.sumOf(kernel));
        } else {
            side = options.getSize();
            double[] scale = new double[]{0.0};
            kernel = KernelTemplates.createGaussianKernel(side, options.getSigma(), scale);
            // Scales each Gaussian weight relative to the corner cell kernel[0][0], caps the ratio
            // at 65535, converts it to an integer and totals the results in scaledSum.
            double first = kernel[0][0];
            int scaledSum = 0;
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) {
                    double value = kernel[x][y] / first;
                    if (value > 65535) value = 65535;
                    kernel[x][y] = TypeHelper.castToInt(value);
                    scaledSum += TypeHelper.castToInt(kernel[x][y]);
                }
            }

            // The center becomes 2*scaledSum minus its own value and every other cell is negated,
            // so the new total equals scaledSum; with scaledSum 16 and center 4, the center turns
            // into 28 and the other cells total -12, giving 16.
            int center = side >> 1;
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) {
                    if (x == center && y == center) {
                        kernel[x][y] = 2 * scaledSum - kernel[x][y];
                    } else {
                        kernel[x][y] = -kernel[x][y];
                    }
                    sum += TypeHelper.castToInt(kernel[x][y]);
                }
            }
        }

        // Dividing by that total makes the coefficients add up to one, and a zero total leaves the
        // kernel undivided.
        if (sum != 0) {
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) {
                    kernel[x][y] = kernel[x][y] / sum;
                }
            }
        }

        return kernel;
    }

    /**
     * Create Gaussian blur kernel.
     *
     * @param options Filter options
     * @return Gaussian blur kernel.
     */
    public static double[][] createGaussianBlurKernel(GaussianBlurFilterOptions options) {
        int side;
        double[][] kernel;
        double sum = 0.0;

        if (options.getRadius() == 0) {
            kernel = KernelTemplates.DEFAULT_GAUSSIAN;
            sum = KernelTemplates.sumOf(kernel);
            side = kernel.length;
        } else {
            side = options.getRadius() * 2 + 1;
            double[] sumOut = new double[]{sum};
            kernel = KernelTemplates.createGaussianKernel(side, options.getSigma(), sumOut);
            sum = sumOut[0];
        }

        // Normalization is skipped when the sum is zero or no larger in magnitude than
        // Double.MIN_VALUE, and the kernel is then returned as built.
        if (sum != 0 && Math.abs(sum) > Double.MIN_VALUE) {
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) {
                    kernel[x][y] /= sum;
                }
            }
        }

        return kernel;
    }
}
