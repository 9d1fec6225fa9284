/*
 * Applies a square convolution kernel, supplied by a subclass, to 64-bit pixels with 16-bit
 * channels. initialize builds the kernel through createKernel before the base initialization.
 * applyFilter then convolves red, green and blue from source into target, multiplies by the
 * options' factor, adds the bias, clamps to 0..65535 and keeps each pixel's alpha.
 */
package com.belvovio.signature.internal.deconvolution;

import com.belvovio.signature.internal.external.library.imaging.imagefilters.filteroptions.ConvolutionFilterOptions;
import com.belvovio.signature.internal.external.library.imaging.imagefilters.filteroptions.FilterOptionsBase;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.buffer2.ILongBuffer;

public abstract class ConvolutionFilter16Bit extends Argb64FilterBase {
    ////region Fields

    private double[][] kernel3;

    ////endregion

    protected ConvolutionFilter16Bit(FilterOptionsBase filterOptions) {
        super(filterOptions);
    }

    ////region Methods

    @Override
    public void initialize() {
        // applyFilter reads kernel3 without a check, so initialize must run before any filtering.
        kernel3 = createKernel();
        super.initialize();
    }

    protected abstract double[][] createKernel();

    @Override
    protected void applyFilter(ILongBuffer source, ILongBuffer target) {
        ConvolutionFilterOptions options = (ConvolutionFilterOptions) this.filterOptions;
        final int side = kernel3[0].length;
        final int height = getBounds().getHeight(), width = getBounds().getWidth();
        // border is the kernel radius: a side of 5 gives 2, so offsets run from -2 to 2.
        final int border = (side - 1) / 2;
        final double[][] kernel = kernel3;
        // These hold the last neighbour read. A neighbour that fails the bounds test reuses them,
        // and before any read they count as 65535 on every channel.
        long red = 65535, green = 65535, blue = 65535;
        final double factor = options.getFactor();
        final int white = options.getBias();

        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                double tr = 0, tg = 0, tb = 0;
                int index = y * width + x;
                for (int i = -border; i <= border; ++i) {
                    final int yi = y + i;
                    int is = i + border;
                    for (int j = -border; j <= border; ++j) {
                        final int xi = x + j;
                        final int pos = index + j + i * width;
                        // The kernel is indexed by column offset first, then by row offset.
                        final double wij = kernel[j + border][is];
                        if (pos >= 0 && xi >= 0 && xi < width && yi < height) {
                            final long color = source.get(pos);
                            // Red sits in bits 32-47, green in bits 16-31 and blue in bits 0-15.
                            red = color >> 32 & 0xFFFF;
                            green = color >> 16 & 0xFFFF;
                            blue = color & 0xFFFF;
                        }

                        tr += red * wij;
                        tg += green * wij;
                        tb += blue * wij;
                    }
                }

                // Multiply by convolution factor
                tr *= factor;
                tg *= factor;
                tb *= factor;

                // Increment all channels by the white bias
                tr += white;
                tg += white;
                tb += white;

                // Clamp and keep in range
                tr = tr > 65535 ? 65535 : tr < 0 ? 0 : tr;
                tg = tg > 65535 ? 65535 : tg < 0 ? 0 : tg;
                tb = tb > 65535 ? 65535 : tb < 0 ? 0 : tb;

                // Convert to 16-bit channels
                long a = (source.get(index) >> 48 << 48);
                long r = (TypeHelper.round(tr) << 32);
                long g = (TypeHelper.round(tg) << 16);
                long b = (TypeHelper.round(tb));

                target.set(index, a | r | g | b);
            }
        }
    }
    ////endregion
}
