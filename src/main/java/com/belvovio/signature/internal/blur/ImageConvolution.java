/*
 * Blurs BufferedImages with Gaussian kernels through java.awt.image.ConvolveOp, either as one m×n
 * pass or as two 1-D passes. Both paths build their kernels with createKernel1D, which always
 * returns a kernel whose values sum to 1.
 */
package com.belvovio.signature.internal.blur;

import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;
import java.awt.image.WritableRaster;

public class ImageConvolution {
    /**
     * Runs the m×1 kernel and then the 1×n kernel; with EDGE_NO_OP, pixels too close to an edge
     * for the kernel are copied unchanged.
     */
    public static BufferedImage convolveSeparable(BufferedImage image, int m, int n, double sigma, double sigmaScale) {
        float[] horizontalKernel = createKernel1D(m, 1, sigma, sigmaScale);
        float[] verticalKernel = createKernel1D(1, n, sigma, sigmaScale);

        Kernel kernelH = new Kernel(horizontalKernel.length, 1, horizontalKernel);
        Kernel kernelV = new Kernel(1, verticalKernel.length, verticalKernel);

        RenderingHints rh = new RenderingHints(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);

        ConvolveOp convOpH = new ConvolveOp(kernelH, ConvolveOp.EDGE_NO_OP, rh);
        ConvolveOp convOpV = new ConvolveOp(kernelV, ConvolveOp.EDGE_NO_OP, rh);

        BufferedImage horizontalConvolvedImage = convOpH.filter(image, null);

        // ConvolveOp rejects a source equal to its destination, so the vertical pass reads a copy
        // and writes over the horizontal result.
        return convOpV.filter(copyImage(horizontalConvolvedImage), horizontalConvolvedImage);
    }

    public static BufferedImage blurImage(BufferedImage image, int m, int n, double sigma, double sigmaScale) {
        float[] kernel = createKernel1D(m, n, sigma, sigmaScale);
        Kernel convKernel = new Kernel(m, n, kernel);
        RenderingHints rh = new RenderingHints(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
        ConvolveOp op = new ConvolveOp(convKernel, ConvolveOp.EDGE_NO_OP, rh);
        return op.filter(image, null);
    }

    /**
     * Builds an m×n row-major kernel centered at (m/2, n/2), with exponent
     * -(x²+y²)/(2*sigma*sigmaScale); for m 3, n 1 and sigma 1, the values e^-0.5,1,e^-0.5
     * normalize to about 0.274,0.452,0.274.
     */
    public static float[] createKernel1D(int m, int n, double sigma, double sigmaScale) {
        float[] kernel = new float[m * n];
        float sum = 0;
        for (int j = 0; j < n; j++) {
            for (int i = 0; i < m; i++) {
                int k = j * m + i;
                int x = i - m / 2;
                int y = j - n / 2;
                kernel[k] = (float)Math.pow(Math.E, -(x * x + y * y)/(2.0 * (sigma * sigmaScale)));
                sum += kernel[k];
            }
        }
        //normalize
        for (int i = 0; i < kernel.length; i++) {
            kernel[i] = kernel[i] /= sum;
        }
        return kernel;
    }

    /**
     * copyData(null) allocates a new raster holding a copy of the pixels; the result keeps the
     * source color model and alpha premultiplication.
     */
    static BufferedImage copyImage(BufferedImage source){
		ColorModel cm = source.getColorModel();
		boolean isAlphaPremultiplied = cm.isAlphaPremultiplied();
        WritableRaster raster = source.copyData(null);
        return new BufferedImage(cm, raster, isAlphaPremultiplied, null);
	}
}
