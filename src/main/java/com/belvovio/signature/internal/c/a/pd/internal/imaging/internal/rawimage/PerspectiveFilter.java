/*
 * Resamples a source raster of sourceWidth by sourceHeight through the first four matrix entries
 * into its own pixel array, whose size mapPoint derives from the matrix when the filter is built.
 * process reads the source from rasterData and walks every output pixel row by row. It maps each
 * pixel back into the source around the two centers and stores an interpolated, copied or zero
 * pixel, which callers read through getPixels. The bounds, otState and otherRasterSize arguments
 * are not read.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;

public final class PerspectiveFilter implements PixelProcessor
{
	/**
	 * The output raster is row-major with the width times height of bounds; process fills it from
	 * index 0 in order.
	 */
	private int[] pixels;
	private final int sourceWidth;
	private final int sourceHeight;
	private final TransformMatrix transform = new TransformMatrix();
	private final Rectangle2 bounds;

	public PerspectiveFilter(double[] matrix, int sourceWidth, int sourceHeight)
	{
            transform.setMatrix(matrix);
            this.sourceWidth = sourceWidth;
            this.sourceHeight = sourceHeight;
            // bounds must be set before pixels is sized, because the array length is read through
            // getBounds.
            bounds = new Rectangle2(new Point2(), mapPoint(this.sourceWidth, this.sourceHeight));
            pixels = new int[this.getBounds().getWidth() * this.getBounds().getHeight()];
	}

	/**
	 * Each channel, alpha included, is blended linearly: value 0 gives color1 and value 1 gives
	 * color2, so red 100 and 200 at 0.25 give round(75 + 50) = 125. Each byte is masked with 0xff
	 * when repacked, so sign extension cannot spill into higher channels.
	 */
	private static int blendArgb(int color1, int color2, double value)
	{
            byte red = TypeHelper.toByte(MathUtils.round(((color1 >> 16) & 0xff) * (1 - value) + ((color2 >> 16) & 0xff) * value));
            byte green = TypeHelper.toByte(MathUtils.round(((color1 >> 8) & 0xff) * (1 - value) + ((color2 >> 8) & 0xff) * value));
            byte blue = TypeHelper.toByte(MathUtils.round(((color1) & 0xff) * (1 - value) + ((color2) & 0xff) * value));
            byte alpha = TypeHelper.toByte(MathUtils.round(((color1 >> 24) & 0xff) * (1 - value) + ((color2 >> 24) & 0xff) * value));
            return (alpha & 0xff) << 24 | ((red & 0xff) << 16) | ((green & 0xff) << 8) | (blue & 0xff);
	}

	/**
	 Gets or sets the bitmap data.
	*/
	public final int[] getPixels()
	{
            return pixels;
	}

	public final void setPixels(int[] value)
	{
            pixels = value;
	}

	/**
	 Gets the bitmap boundaries.
	*/
	public final Rectangle2 getBounds()
	{
            // A clone is returned, so changing the result leaves this filter's bounds alone.
            return bounds.Clone();
	}

	/**
        * Performs pixel processing.
        *
        * @param bounds The bounds of region being processed.
        * @param rasterData The raster array pixels of region being processed.
        * @param otState The start point of the region.
        * @param otherRasterSize The end point of the region.
        */
        @Override
	public final void process(Rectangle2 bounds, int[] rasterData, Point2 otState, Point2 otherRasterSize)
	{
            int[] pixelsData = getPixels();
            int height = this.getBounds().getHeight();
            int width = this.getBounds().getWidth();

            int otWidth = sourceWidth;
            int otHeight = sourceHeight;

            double halfWidth = width / 2D;
            double halfHeight = height / 2D;

            double otHalfWidth = sourceWidth / 2D;
            double otHalfHeight = sourceHeight / 2D;

            int pixelIndex = 0;
            if (pixelsData != null)
            {
            	double[] normalizedMatrix = this.transform.getNormalizedMatrix();
            	PointF2 scale = this.transform.getScale();
                PointF2 scaleRatio = new PointF2(scale.getX() / scale.getY(), 1F);
                for (int y = 0; y < height; y++)
                {
            		// The factors are offsets from the output center, so the output center gives 0
            		// for both and lands exactly on the source center whatever the matrix.
            		double yFactor = (y - halfHeight) * MathUtils.sqrt(scale.getY());
                    for (int x = 0; x < width; x++)
                    {
            			double xFactor = (x - halfWidth) / (scaleRatio.getX() * scaleRatio.getX()) * MathUtils.sqrt(scale.getX());
            			double xPos = normalizedMatrix[0] * xFactor - normalizedMatrix[2] * yFactor;
            			xPos *= MathUtils.sqrt(scale.getX());
            			xPos += otHalfWidth;
                        double yPos = -normalizedMatrix[1] * xFactor + normalizedMatrix[3] * yFactor;
                        yPos *= MathUtils.sqrt(scale.getY());
                        yPos += otHalfHeight;
            			// Only the x fraction is used and the y position is truncated, so the
            			// blend is horizontal, between a pixel and its right neighbour.
            			double percentWeight = (xPos - TypeHelper.toInt(xPos));
                        int xOffset = TypeHelper.toInt(xPos);
                        int yOffset = TypeHelper.toInt(yPos);
            			// xPos must be below the width minus 1 so that xOffset + 1 stays in the
            			// same row; testing xPos >= 0 before truncating keeps values such as -0.5
            			// out of column 0.
            			if ((xPos >= 0) && (xPos < (otWidth - 1)) && (yPos >= 0) && (yPos < (otHeight - 1)))
                        {
            				int c1 = rasterData[yOffset * sourceWidth + xOffset];
            				int c2 = rasterData[yOffset * sourceWidth + xOffset + 1];
                            pixelsData[pixelIndex++] = blendArgb(c1, c2, percentWeight);
                        }
            			else if ((xPos >= 0) && (xPos < otWidth) && (yPos >= 0) && (yPos < otHeight))
                        {
                            // Positions in the last column or the last row of the source land here
                            // and take the truncated pixel without blending.
                            pixelsData[pixelIndex++] = rasterData[TypeHelper.toInt(yPos) * sourceWidth + TypeHelper.toInt(xPos)];
                        }
                        else
                        {
            				// Outside the source the output pixel is 0, which is fully
            				// transparent.
            				pixelsData[pixelIndex++] = 0;
                        }
                    }
                }
            }
	}

	private Size2 mapPoint(int width, int height)
	{
    	double[] matrix = this.transform.getMatrix();
        double determinantFactor = this.transform.getDeterminant();
    	// Each output side sums the absolute contributions of both source sides, with each entry
    	// divided by the determinant. If the entries are 1, 0, 0, 1 and the determinant is 1, a
    	// 100 by 50 source keeps its 100 by 50 size.
    	int offsetWidth = TypeHelper.toInt(MathUtils.round(MathUtils.abs(width * matrix[0] / determinantFactor) + MathUtils.abs(height * matrix[2] / determinantFactor)));
    	int offsetHeight = TypeHelper.toInt(MathUtils.round(MathUtils.abs(width * matrix[1] / determinantFactor) + MathUtils.abs(height * matrix[3] / determinantFactor)));
    	return new Size2(offsetWidth, offsetHeight);
    }
}
