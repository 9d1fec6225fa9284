package com.belvovio.signature.internal.c.a.i.internal.filters2;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.graphics.IntRect;
import com.belvovio.signature.internal.patchmatch.Area2;
import com.belvovio.signature.internal.utilities.GenericSet;
import com.belvovio.signature.internal.utilities.RasterImage2;

/// <summary>
/// Provides methods for common image manipulation tasks.
/// </summary>
public final class ImageFilters {
    /// <summary>
    /// A convolution matrix approximating the Gaussian blur with 5x5 window size, compatible with <see cref="Convolve"/>, having the scale factor of <c>0.0625</c>.
    /// </summary>
    private static final double[] GAUSSIAN_KERNEL = new double[] {1, 4, 6, 4, 1, 4, 16, 24, 16, 4, 6, 24, 36, 24, 6, 4, 16, 24, 16, 4, 1, 4, 6, 4, 1};

    /**
     * Static helpers only; no instances.
     */
    private ImageFilters() {
    }

	
    /// <summary>
    /// Smooths the image.
    /// </summary>
    /// <param name="image">The image.</param>
    /// <param name="blur">if set to <c>true</c>, applies blurring.</param>
    /// <returns>Smoothed image.</returns>
    public static RasterImage2 smooth(final RasterImage2 image, final boolean blur) {
        // Treats the whole image as the area.
        return ImageFilters.smoothRegion(image, Area2.fromRectangle(0, 0, image.getWidth(), image.getHeight()), blur);
	}
	
    /// <summary>
    /// Optimizes an image for inpainting.
    /// </summary>
    /// <param name="image">The image.</param>
    /// <param name="area">The area.</param>
    /// <param name="blur">if set to <c>true</c> [blur].</param>
    /// <returns>Smoothed image.</returns>
    public static RasterImage2 smoothRegion(final RasterImage2 image, final Area2 area, final boolean blur) {
        RasterImage2 result = image;
        if (blur) {
            // convolve writes into image and returns it, so blurring changes the caller's image.
            // The kernel sums to 256, and scale 1/16 makes a full window weigh 16. convolveInPlace
            // divides by the summed weights, so the scale cancels out.
            result = ImageFilters.convolve(image, area, ImageFilters.GAUSSIAN_KERNEL, (byte) 5, (byte) 5, 1.0 / 16.0);
		}
		
        // halve() is applied whether or not blur is set.
        result = result.halve();
        return result;
	}
	
    /// <summary>
    /// Creates a new pixel area from the provided image. A pixel is included if its first (alpha) component is greater than zero.
    /// </summary>
    /// <param name="image">An image in ARGB color space.</param>
    /// <returns>A new pixel area containing all pixels whose alpha is greater than zero.</returns>
    /// <exception cref="ArgumentException">The <paramref name="image"/> is not in ARGB color space.</exception>
    public static Area2 toMask(final RasterImage2 image) {
        // Component 0 of each pixel is read as alpha, so images with fewer than 4 components are
        // rejected.
        if ((image.getComponentCount() & 0xFF) < 4) {
            throw new ArgumentException("Image in ARGB color space is required.");
		}
		
        int w = image.getWidth(), h = image.getHeight();
        int length = w * h;
        byte components = image.getComponentCount();
        double[] data = image.getPixels();

        // Mask rows are [y][x]. For example, with w = 10, index 23 maps to row 2, column 3.
        byte[][] mask = new byte[h][];
        for (int r = 0; r < h; ++r)
            mask[r] = new byte[w];

        for (int index = 0; index <= length - 1; index++) {
            // Pixels are interleaved, so index * components is the first (alpha) component of that
            // pixel.
            if (data[index * (components & 0xFF)] > 0) {
                mask[index / w][index % w] = (byte) 1;
			}
		}
		
        return Area2.fromMask(0, 0, mask);
	}
	
    /// <summary>
    /// Performs a convolution on the given area.
    /// </summary>
    /// <param name="image">The image to be processed.</param>
    /// <param name="area">The area to be convolved.</param>
    /// <param name="filter">The filter.</param>
    /// <param name="filterWidth">The width of the filter.</param>
    /// <param name="filterHeight">The height of the filter.</param>
    /// <param name="scale">The scale.</param>
    /// <returns>The source.</returns>
    /// <exception cref="ArgumentOutOfRangeException">
    /// The passed size of the filter doesn't match the filter size.
    /// </exception>
    public static RasterImage2 convolve(final RasterImage2 image, final Area2 area, final double[] filter, final byte filterWidth, final byte filterHeight, final double scale) {
        // Sizes are read as unsigned bytes. A 5 x 5 filter needs exactly 25 entries.
        if (((int) filterWidth & 0xFF) * ((int) filterHeight & 0xFF) != filter.length) {
            throw new ArgumentOutOfRangeException("The passed size of the filter doesn't match the filter size.");
		}
		
        // The area is clipped to the image bounds first. The image is modified in place and
        // returned.
        ImageFilters.convolveInPlace(image, area.intersect(Area2.fromRectangle(0, 0, image.getWidth(), image.getHeight())), filter, filterWidth, filterHeight, scale);
        return image;
	}
	
    private static void convolveInPlace(final RasterImage2 image, final Area2 area, final double[] filter, final byte filterWidth, final byte filterHeight, final double scale) {
        if (((int) filterWidth & 0xFF) * ((int) filterHeight & 0xFF) != filter.length) {
            throw new ArgumentOutOfRangeException("The passed size of the filter doesn't match the filter size.");
		}
		
        byte components = image.getComponentCount();

        int imageWidth = image.getWidth();
        int imageHeight = image.getHeight();
        int pointCount = area.count();

        double[] data = image.getPixels();
        int[] points = new int[pointCount];
        area.fillIndices(points, imageWidth);

        // Creating a temporary copy of the image data
        double[] dt = data.clone();

        // The same radius, taken from the filter width, is used for both axes
        final byte radius = (byte) ((filterWidth & 0xFF) / 2);

        // A neighbour contributes only if its index is in this set of area points. Pixels outside
        // the area neither change nor feed the blur.
        GenericSet<Integer> elements = new GenericSet<Integer>(BaseArray.addFixed(BaseArray.getElementByIndices(points)));
        // Per-component accumulator, reused for every point and zeroed after each write.
        double[] values = new double[components & 0xFF];

        int exclusive = pointCount - 1;
        for (int index = 0; index <= exclusive; index++) {
            int startIndex = points[index];
            int startX = startIndex % imageWidth;
            int startY = startIndex / imageWidth;

            // Convolving the point
            double factor = 0;

            for (int iy = -(radius & 0xFF); iy <= (radius & 0xFF); iy++) {
                for (int ix = -(radius & 0xFF); ix <= (radius & 0xFF); ix++) {
                    int col = startX + ix;
                    int row = startY + iy;

                    if (col >= 0 && imageWidth > col && row >= 0 && imageHeight > row && elements.containsItem(col + row * imageWidth)) {
                        // Row-major filter lookup with offsets shifted by radius. With radius 2,
                        // offset (-2,-2) reads entry 0 and offset (0,0) reads the centre, entry
                        // 12.
                        double fcoef = filter[ix + (radius & 0xFF) + (iy + (radius & 0xFF)) * (filterWidth & 0xFF)] * scale;
                        factor += fcoef;
                        int pixelIndex = (row * imageWidth + col) * (components & 0xFF);

                        int pixelIndex2 = 0;
                        while (pixelIndex2 < (components & 0xFF)) {
                            values[pixelIndex2] += dt[pixelIndex + pixelIndex2] * fcoef;
                            pixelIndex2++;
						}
					}
				}
			}
			
            // Avoids dividing by a zero or negative weight sum.
            if (factor <= 0) {
                factor = 1;
			}
			
            int pix = startIndex * (components & 0xFF);

            int k = 0;
            while (k < (components & 0xFF)) {
                data[pix + k] = values[k] / factor;

                // Clamps to 0..1, the range the component values use.
                if (data[pix + k] > 1) {
                    data[pix + k] = 1;
				}
				
                if (data[pix + k] < 0) {
                    data[pix + k] = 0;
				}
				
                values[k] = 0;
                k++;
			}
		}
	}
	
    /// <summary>
    /// Copies the specified area to another area.
    /// </summary>
    /// <param name="destImage">The destination image.</param>
    /// <param name="destArea">A description of destination area.</param>
    /// <param name="srcImage">The source image.</param>
    /// <param name="srcArea">A description of source area.</param>
    /// <returns>The destination image.</returns>
    /// <exception cref="Exception">Different image format</exception>
    public static RasterImage2 copyRegion(final RasterImage2 destImage, final Area2 destArea, final RasterImage2 srcImage, final Area2 srcArea) {
        // Component counts are compared as unsigned bytes.
        int components = destImage.getComponentCount() & 0xFF;
        if (components != (srcImage.getComponentCount() & 0xFF)) {
            throw new com.belvovio.signature.internal.c.a.i.internal.Exceptions.Exception("Different image format");
		}
		
        Area2 outerDestinationArea = Area2.fromRectangle(0, 0, destImage.getWidth(), destImage.getHeight());
        Area2 outerSourceArea = Area2.fromRectangle(0, 0, srcImage.getWidth(), srcImage.getHeight());

        IntRect destinationOffset = destArea.getBounds();
        // Each area is clipped to its own image, then moved so its bounds start at the origin.
        // Their intersection is in shared local coordinates and is shifted back into each image.
        // For example, with destination bounds at (10,5) and source at (0,0), local (2,3) copies
        // source (2,3) to destination (12,8).
        Area2 destinationArea = destArea.intersect(outerDestinationArea).translate(-destinationOffset.getX(), -destinationOffset.getY());
        IntRect sourceOffset = srcArea.getBounds();
        Area2 intersection = destinationArea.intersect(srcArea.intersect(outerSourceArea).translate(-sourceOffset.getX(), -sourceOffset.getY()));
        Area2 destAffectedArea = intersection.translate(destinationOffset.getX(), destinationOffset.getY());
        Area2 srcAffectedArea = intersection.translate(sourceOffset.getX(), sourceOffset.getY());

        int[] destinationPoints = new int[destAffectedArea.count()];
        int[] sourcePoints = new int[srcAffectedArea.count()];

        // Both lists come from the same shape translated, so entry i in one pairs with entry i in
        // the other.
        destAffectedArea.fillIndices(destinationPoints, destImage.getWidth());
        srcAffectedArea.fillIndices(sourcePoints, srcImage.getWidth());

        double[] destData = destImage.getPixels();
        double[] srcData = srcImage.getPixels();
        for (int index = 0; index < destinationPoints.length; index++) {
            int destIndex = destinationPoints[index];
            int srcIndex = sourcePoints[index];
            // Copies every component of one pixel.
            System.arraycopy(srcData, srcIndex * components, destData, destIndex * components, components);
		}
		
        return destImage;
	}
	
    /// <summary>
    /// Fills the area in such manner that: <c>true</c> points become non-transparent and <c>false</c> points become transparent.
    /// </summary>
    /// <param name="image">The image to fill.</param>
    /// <param name="area">The area.</param>
    /// <returns>The source image.</returns>
    public static RasterImage2 fillArea(final RasterImage2 image, final Area2 area) {
        // Adds a new first component set to 0, then writes 1 into it at each area point.
        return ImageFilters.fillWithValues(image.insertComponents(new double[] {0}, (byte) 0), area, new double[] {1}, (byte) 0);
	}
	
    /// <summary>
    /// Fills specified <paramref name="area"/> of the <paramref name="image"/> with the specified <paramref name="values"/>.
    /// </summary>
    /// <param name="image">The image.</param>
    /// <param name="area">The area.</param>
    /// <param name="values">The values to fill with.</param>
    /// <param name="index">The initial index in the component array to copy into.</param>
    /// <returns>The source image.</returns>
    /// <exception cref="ArgumentNullException"><paramref name="values" /> is null.</exception>
    /// <exception cref="ArgumentException">The <paramref name="values"/> array is empty.</exception>
    /// <exception cref="ArgumentOutOfRangeException">The specified <paramref name="index"/> is invalid.</exception>
    public static RasterImage2 fillWithValues(final RasterImage2 image, final Area2 area, final double[] values, final byte index) {
        if (image == null) {
            throw new ArgumentNullException();
		}
		
        if (values == null) {
            throw new ArgumentNullException("values");
		}
		
        if (values.length == 0) {
            throw new ArgumentException("values can not be empty", "values");
		}
		
        // index must name an existing component slot.
        if ((index & 0xFF) >= (image.getComponentCount() & 0xFF)) {
            throw new ArgumentOutOfRangeException("index");
		}
		
        if (area == null) {
            throw new ArgumentNullException("area");
		}
		
        Area2 intersection = area.intersect(Area2.fromRectangle(0, 0, image.getWidth(), image.getHeight()));

        if (!intersection.isEmpty()) {
            byte components = image.getComponentCount();
            int pointCount = intersection.count();
            // Trims values that would run past the last component. With 4 components, index 2 and
            // 3 values, only 2 values are written.
            int valuesToEnd = (components & 0xFF) >= (index & 0xFF) + values.length ? values.length : values.length - ((index & 0xFF) + values.length - (components & 0xFF));

            double[] data = image.getPixels();
            int[] indices = new int[intersection.count()];
            intersection.fillIndices(indices, image.getWidth());
            int from = 0;

            int step = -1;
            // Each point is written independently, so the backward order has no effect on the
            // result.
            for (int point = pointCount - 1; point >= from; point += step) {
                int pos = indices[point] * (components & 0xFF);

                for (int j = 0; j < valuesToEnd; j++) {
                    data[pos + j + (index & 0xFF)] = values[j];
				}
			}
		}
		
        return image;
	}
	
    /// <summary>
    /// Composites the image over a color.
    /// </summary>
    /// <param name="image">The image.</param>
    /// <param name="color">A vector describing the color to blend the image onto.</param>
    /// <returns>The composited image without its first (alpha) component.</returns>
    public static RasterImage2 compositeOver(final RasterImage2 image, final double[] color) {
        // Blends onto the colour, then drops component 0 (alpha).
        return ImageFilters.blendOntoColor(image, color).removeComponents(0);
	}
	
    private static RasterImage2 blendOntoColor(final RasterImage2 image, final double[] color) {
        if (image == null) {
            throw new ArgumentNullException();
		}
		
        int pointCount = image.getWidth() * image.getHeight();

        double[] data = image.getPixels();
        int from = 0;

        int step = -1;
        // Assumes four components per pixel, alpha first; the component count is not read here.
        for (int point = pointCount - 1; point >= from; point += step) {
            int pos = point * 4;
            double a = data[pos];
            double b = 1 - a;

            // Alpha-over blend: a = 1 keeps the pixel and a = 0 gives the colour. With a = 0.25,
            // pixel 0.8 and colour 0, the result is 0.2.
            data[pos + 1] = a * data[pos + 1] + b * color[0];
            data[pos + 2] = a * data[pos + 2] + b * color[1];
            data[pos + 3] = a * data[pos + 3] + b * color[2];
		}
		
        return image;
	}
}
