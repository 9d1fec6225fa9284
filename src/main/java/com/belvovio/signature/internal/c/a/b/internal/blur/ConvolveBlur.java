/*
 * Blurs a BufferedImage with Gaussian weights through java.awt ConvolveOp, either as two
 * one-dimensional passes or as one two-dimensional pass. Both paths build their weights with
 * gaussianKernel, which centres on w/2 and h/2 and scales the weights to sum to one. The separable
 * path needs copyImage because ConvolveOp will not filter an image into itself.
 */
package com.belvovio.signature.internal.c.a.b.internal.blur;

import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;
import java.awt.image.WritableRaster;

public class ConvolveBlur {
	
	public static BufferedImage gaussianBlur(BufferedImage bufferedImage, int kernelWidth, int kernelHeight, double sigmaX, double sigmaY) {
	    // Create one-dimensional kernels for x and y directions
	    float[] kernelX = gaussianKernel(kernelWidth, 1, sigmaX, sigmaY);
	    float[] kernelY = gaussianKernel(1, kernelHeight, sigmaX, sigmaY);

	    // Create the kernels
	    Kernel kernelFirst = new Kernel(kernelX.length, 1, kernelX);
	    Kernel kernelSecond = new Kernel(1, kernelY.length, kernelY);

	    // Initialize rendering hints and convolution operations
	    RenderingHints hints = new RenderingHints(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
	    // EDGE_NO_OP copies border pixels unchanged wherever the kernel would reach past the
	    // image, so a band about half the kernel wide stays sharp.
	    ConvolveOp opFirst = new ConvolveOp(kernelFirst, ConvolveOp.EDGE_NO_OP, hints);
	    ConvolveOp opSecond = new ConvolveOp(kernelSecond, ConvolveOp.EDGE_NO_OP, hints);

	    // Apply convolution and return the result
	    BufferedImage lImage = opFirst.filter(bufferedImage, null);
	    // The second pass reads from a copy and writes back into lImage, because ConvolveOp throws
	    // when source and destination are the same image.
	    BufferedImage rImage = copyImage(lImage);
	    return opSecond.filter(rImage, lImage);
	}
	
	 public static BufferedImage gaussianBlur2D(BufferedImage bufferedImage, int kernelWidth, int kernelHeight, double sigmaX, double sigmaY)
	  {
	    float[] kernel = gaussianKernel(kernelWidth, kernelHeight, sigmaX, sigmaY);
	    Kernel op = new Kernel(kernelWidth, kernelHeight, kernel);

	    RenderingHints hints = new RenderingHints(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
	    return new ConvolveOp(op, ConvolveOp.EDGE_NO_OP, hints).filter(bufferedImage, null);
	  }
	 
	 public static float[] gaussianKernel(int w, int h, double sigmaX, double sigmaY)
	  {
	    float[] data = new float[w * h];
	    float qtyAccumulator = 0;

	    for (int y = 0; y < h; y++)
	    {
	      for (int x = 0; x < w; x++)
	      {
	        int id = (y * w) + x;
	        int distToRoot_x = (x - (w / 2));
	        int distToRoot_y = (y - (h / 2));
	        // With w=3, h=1 and both sigmas 1, offsets -1, 0, 1 give 0.607, 1, 0.607, and these
	        // normalise to about 0.274, 0.452, 0.274. The exponent divides by twice sigmaX times
	        // sigmaY for both axes.
	        data[id] =
	                (float) Math.pow(Math.E, -((distToRoot_x * distToRoot_x) + (distToRoot_y * distToRoot_y)) / (2 * (sigmaX * sigmaY)));
	        qtyAccumulator += data[id];
	      }
	    }

	    // Normalize
	    for (int i = 0; i < data.length; i++)
	    {
	      // Dividing by the running total makes the weights sum to one, so a flat region keeps its
	      // brightness.
	      data[i] /= qtyAccumulator;
	    }
	    return data;
	  }

	  static BufferedImage copyImage(BufferedImage bufferedImage)
	  {
	    ColorModel colorModel = bufferedImage.getColorModel();
	    boolean isAlphaPremultiplied = colorModel.isAlphaPremultiplied();
	    WritableRaster lockedData = bufferedImage.copyData(null);
	    // The result shares the colour model but owns the fresh raster from copyData, so writes to
	    // one image do not reach the other.
	    return new BufferedImage(colorModel, lockedData, isAlphaPremultiplied, null);
	  }

	
}
