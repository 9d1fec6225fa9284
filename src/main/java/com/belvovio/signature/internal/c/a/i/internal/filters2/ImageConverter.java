package com.belvovio.signature.internal.c.a.i.internal.filters2;

import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.fileformats.png.PngImage;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.utilities.RasterImage2;

/// <summary>
/// Provides static methods for converting raster images to <see cref="RasterImage2"/> and back.
/// </summary>
public final class ImageConverter {
	
    // 1.0 / 255.0 = 0.00392156862745098
    private static final double BYTE_SCALE = 0.00392156862745098;

    /**
     * Static helpers only; no instances.
     */
    private ImageConverter() {
    }

	
    /// <summary>
    /// Creates <see cref="RasterImage2"/> from the specified <see cref="RasterImage"/>.
    /// </summary>
    /// <param name="image">The image to convert.</param>
    /// <returns>A <see cref="RasterImage2"/> containing the image data.</returns>
    public static RasterImage2 fromRaster(final RasterImage image) {
        int w = image.getWidth();
        int h = image.getHeight();

        // One packed ARGB int per pixel. data.length should equal w * h to fit rawPixels.
        int[] data = image.loadArgb32Pixels(image.getBounds());
        double[] rawPixels = new double[4 * w * h];

        for (int k = 0; k < data.length; k++) {
            int d = data[k];

            // Alpha sits in the top byte. It is stored first so component 0 is alpha, as toMask
            // and blendOntoColor expect.
            int a = (d >> 24) & 0xFF;
            int r = (d >> 16) & 0xFF;
            int g = (d >> 8) & 0xFF;
            int b = d & 0xFF;

            // Scales each byte to 0..1: 255 becomes 1.0 and 128 becomes about 0.502.
            rawPixels[k * 4] = a * BYTE_SCALE;
            rawPixels[k * 4 + 1] = r * BYTE_SCALE;
            rawPixels[k * 4 + 2] = g * BYTE_SCALE;
            rawPixels[k * 4 + 3] = b * BYTE_SCALE;
		}
		
        return new RasterImage2(rawPixels, w, h, (byte) 4);
	}
	
    /// <summary>
    /// Creates a <see cref="RasterImage"/> from the specified <see cref="RasterImage2"/>.
    /// </summary>
    /// <param name="rasterImage">The image to convert.</param>
    /// <returns>A <see cref="RasterImage"/> containing the raster image data.</returns>
    public static RasterImage toRaster(final RasterImage2 rasterImage) {
        int w = rasterImage.getWidth();
        int h = rasterImage.getHeight();
        double[] pixels = rasterImage.getPixels();
		
        PngImage image = new PngImage(w, h);

        // Expects four components per pixel in 0..1, alpha first. Each is scaled by 255, narrowed
        // by toByte and repacked as A<<24 | R<<16 | G<<8 | B.
        int[] data = new int[w * h];
        for (int k = 0; k < data.length; k++) {
            data[k] = ((TypeHelper.toByte(pixels[k * 4] * 255.0) & 0xFF) << 24) | ((TypeHelper.toByte(pixels[k * 4 + 1] * 255.0) & 0xFF) << 16) | ((TypeHelper.toByte(pixels[k * 4 + 2] * 255.0) & 0xFF) << 8) | (TypeHelper.toByte(pixels[k * 4 + 3] * 255.0) & 0xFF);
		}
		
        image.saveArgb32Pixels(new Rectangle(0, 0, w, h), data);
        return image;
	}
	
}
