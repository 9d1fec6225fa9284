package com.belvovio.signature.internal.deconvolution;

import com.belvovio.signature.internal.external.library.imaging.imagefilters.filteroptions.ConvolutionFilterOptions;
import com.belvovio.signature.internal.external.library.imaging.imagefilters.filteroptions.FilterOptionsBase;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.buffer2.ArgbStore;

/**
 * Represents a base class for convolution filters on 8-bit per channel ARGB data.
 */
public abstract class ConvolutionFilter8Bit extends Argb32FilterBase {
    ////region Fields

    private double[][] kernel2;

    ////endregion

    protected ConvolutionFilter8Bit(FilterOptionsBase filterOptions) {
        super(filterOptions);
    }

    ////region Methods

    @Override
    public void initialize() {
        // The kernel must exist before super.initialize, and applyFilter reads it.
        kernel2 = createKernel();
        super.initialize();
    }

    /**
     * Creates the convolution kernel.
     *
     * @return The kernel matrix.
     */
    protected abstract double[][] createKernel();


    @Override
    protected void applyFilter(ArgbStore source, ArgbStore target) {
        ConvolutionFilterOptions options = (ConvolutionFilterOptions) this.filterOptions;
        // The kernel is treated as square with an odd side. Side 3 gives border 1 and side 5 gives
        // border 2.
        final int side = kernel2[0].length;
        final int height = getBounds().getHeight(), width = getBounds().getWidth();
        final int border = (side - 1) / 2;
        final double[][] kernel = kernel2;
        // Starting at white means neighbours that are not read contribute white until a pixel has
        // been sampled. After that, the last sampled channels are reused.
        int red = 255, green = 255, blue = 255;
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
                        // The kernel is indexed as [column][row], that is, kernel[j + border][i +
                        // border].
                        final double wij = kernel[j + border][is];
                        // A neighbour is read only when its flat index is non-negative, xi is
                        // non-negative and xi and yi are below the width and height.
                        if (pos >= 0 && xi >= 0 && xi < width && yi < height) {
                            final int color = source.get(pos);
                            red = color >> 16 & 0xFF;
                            green = color >> 8 & 0xFF;
                            blue = color & 0xFF;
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
                tr = tr > 255 ? 255 : tr < 0 ? 0 : tr;
                tg = tg > 255 ? 255 : tg < 0 ? 0 : tg;
                tb = tb > 255 ? 255 : tb < 0 ? 0 : tb;

                // Convert to byte
                long a = (source.get(index) & 0xFF000000);
                int r = (TypeHelper.toInt(tr) & 0xFF);
                int g = (TypeHelper.toInt(tg) & 0xFF);
                int b = (TypeHelper.toInt(tb) & 0xFF);

                target.set(index, (int) a | r << 16 | g << 8 | b);
            }
        }
    }
    ////endregion
}
