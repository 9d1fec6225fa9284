/*
 * Blends a rectangle of packed ARGB pixels against a fixed background and writes the result into
 * the target image for the same rectangle. BlendSettings supplies a mode and an 8-bit alpha. Mode
 * 0 fades every channel linearly toward the background, while mode 1 first scales the pixel by the
 * alpha and then lays it over the background using the pixel's own alpha. Pixels are read row by
 * row with a single running index, so the array must hold width times height values for the
 * rectangle.
 */
package com.belvovio.signature.internal.c.a.a.g.rendering2;

import com.belvovio.signature.internal.drawing.text.graphics.blending.BlendSettings;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFilter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;

public class AlphaBlendFilter implements PixelFilter
{

    /**
     * Supplies getMode and getAlpha; only the low 8 bits of the alpha are used, giving a range of
     * 0 to 255.
     */
    private final BlendSettings options;

    private final RasterImage3 sink;

    public AlphaBlendFilter(RasterImage3 sink, BlendSettings options)
    {
        this.sink = sink;
        this.options = options;
    }

    @Override
    public void filter(Rectangle2 rect, int[] pixels, Point2 ps, Point2 perPixel)
    {
        int[] newPixels = null;
        int offset = 0;
        int width = rect.getWidth();
        int height = rect.getHeight();
        float alpha;
        double invAlpha;
        // Background the pixels are blended against: white with zero alpha
        int bgRed = 255;
        int bgGreen = 255;
        int bgBlue = 255;
        int bgAlpha = 0;
        switch (options.getMode())
        {
            case 0:
                // At full alpha the fade changes nothing, so the input array goes to the sink
                // without a copy.
                if ((options.getAlpha() & 0xff) == 255)
                {
                    newPixels = pixels;
                    break;
                }
                newPixels = new int[width * height];
                // With alpha 128 the factor is 128/255, about 0.502, so a red of 0 becomes about 0
                // + 255 × 0.498 ≈ 127 and an alpha of 255 becomes about 128.
                alpha = (options.getAlpha() & 0xff) / 255f;
                for (int y = 0; y < height; y++)
                {
                    for (int x = 0; x < width; x++)
                    {
                        int pixel = pixels[offset];
                        int b = pixel & 0xff;
                        int g = (pixel >> 8) & 0xff;
                        int r = (pixel >> 16) & 0xff;
                        int a = (pixel >> 24) & 0xff;

                        // The double result of the mixed arithmetic goes through clampToByte and
                        // is masked with 0xff, so each channel packs back into 8 bits.
                        r = (TypeUtils.clampToByte(r * alpha + bgRed * (1.0 - alpha))) & 0xff;
                        g = (TypeUtils.clampToByte(g * alpha + bgGreen * (1.0 - alpha))) & 0xff;
                        b = (TypeUtils.clampToByte(b * alpha + bgBlue * (1.0 - alpha))) & 0xff;
                        a = (TypeUtils.clampToByte(a * alpha + bgAlpha * (1.0 - alpha))) & 0xff;

                        newPixels[offset] = (a << 24) | (r << 16) | (g << 8) | b;

                        offset++;
                    }
                }
                break;
            case 1:
                newPixels = new int[width * height];
                if ((options.getAlpha() & 0xff) == 255)
                {
                    for (int y = 0; y < height; y++)
                    {
                        for (int x = 0; x < width; x++)
                        {
                            int pixel = pixels[offset];
                            int b = pixel & 0xff;
                            int g = (pixel >> 8) & 0xff;
                            int r = (pixel >> 16) & 0xff;
                            int a = (pixel >> 24) & 0xff;
                            // Each pixel's own alpha decides how much background shows through. A
                            // fully transparent black pixel gets red 0 + 1.0 × 255 = 255, while an
                            // opaque pixel gets invAlpha 0 and stays as it was. The alpha channel
                            // never grows because bgAlpha is 0.
                            alpha = a / 255f;
                            invAlpha = 1.0 - alpha;

                            r = (TypeUtils.clampToByte(r + invAlpha * bgRed)) & 0xff;
                            g = (TypeUtils.clampToByte(g + invAlpha * bgGreen)) & 0xff;
                            b = (TypeUtils.clampToByte(b + invAlpha * bgBlue)) & 0xff;
                            a = (TypeUtils.clampToByte(a + invAlpha * bgAlpha)) & 0xff;

                            newPixels[offset] = (a << 24) | (r << 16) | (g << 8) | b;

                            offset++;
                        }
                    }
                    break;
                }
                // All four channels, alpha included, are scaled first, and the scaled alpha then
                // drives the over step. With alpha 128, a pixel with alpha 255 and red 200 gets
                // alpha about 128 and red about 100; invAlpha of about 0.498 then lifts red to
                // about 227.
                alpha = (options.getAlpha() & 0xff) / 255f;
                for (int y = 0; y < height; y++)
                {
                    for (int x = 0; x < width; x++)
                    {
                        int pixel = pixels[offset];
                        int b = pixel & 0xff;
                        int g = (pixel >> 8) & 0xff;
                        int r = (pixel >> 16) & 0xff;
                        int a = (pixel >> 24) & 0xff;

                        r = (TypeUtils.clampToByte(r * alpha)) & 0xff;
                        g = (TypeUtils.clampToByte(g * alpha)) & 0xff;
                        b = (TypeUtils.clampToByte(b * alpha)) & 0xff;
                        a = (TypeUtils.clampToByte(a * alpha)) & 0xff;

                        float pixelAlpha = a / 255f;
                        invAlpha = 1.0 - pixelAlpha;

                        r = (TypeUtils.clampToByte(r + invAlpha * bgRed)) & 0xff;
                        g = (TypeUtils.clampToByte(g + invAlpha * bgGreen)) & 0xff;
                        b = (TypeUtils.clampToByte(b + invAlpha * bgBlue)) & 0xff;
                        a = (TypeUtils.clampToByte(a + invAlpha * bgAlpha)) & 0xff;

                        newPixels[offset] = (a << 24) | (r << 16) | (g << 8) | b;

                        offset++;
                    }
                }
                break;
        }

        // A mode other than 0 or 1 leaves newPixels null, so nothing is written to the sink.
        if (newPixels != null)
        {
            sink.setPixels(rect, newPixels);
        }
    }
}
