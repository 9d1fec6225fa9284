/*
 * Converts an image to grayscale when the sign options hold an ImageAppearance with hasGrayscale
 * set, and returns the result as a new PNG stream, or null otherwise. Unlike the colour and border
 * effects, it decodes the stream with Image.fromStream directly and skips
 * convertToSupportedFormat. Pixels are rewritten one at a time on a Bitmap copy, so the decoded
 * image itself is left unchanged. The copy and the image are disposed in finally blocks.
 */
package com.belvovio.signature.domain.effects;

import com.belvovio.signature.domain.interfaces.ImageEffect;

public class GrayscaleEffect implements ImageEffect {
    @Override
    public final com.belvovio.signature.internal.c.a.ms.System.IO.Stream apply(com.belvovio.signature.options.sign.SignOptions opts, com.belvovio.signature.internal.c.a.ms.System.IO.Stream stream) {
        com.belvovio.signature.options.appearances.ImageAppearance appearance = com.belvovio.signature.internal.c.a.ms.lang.Operators.as(opts.getAppearance(), com.belvovio.signature.options.appearances.ImageAppearance.class);
        com.belvovio.signature.internal.c.a.ms.System.IO.MemoryStream memStream = null;
        if (appearance != null && appearance.hasGrayscale()) {
            com.belvovio.signature.internal.c.a.ms.System.Drawing.Image image = com.belvovio.signature.internal.c.a.ms.System.Drawing.Image
                    .fromStream(stream);
            try {
                    com.belvovio.signature.internal.c.a.ms.System.Drawing.Bitmap bitmap = new com.belvovio.signature.internal.c.a.ms.System.Drawing.Bitmap(image);
                    try {
                            memStream = new com.belvovio.signature.internal.c.a.ms.System.IO.MemoryStream();

                            // The loop walks column by column and reads and writes every pixel
                            // separately, so the cost grows with width × height.
                            for (int i = 0; i < bitmap.getWidth(); i++) {
                                for (int j = 0; j < bitmap.getHeight(); j++) {
                                    com.belvovio.signature.internal.c.a.ms.System.Drawing.Color pixel = bitmap.getPixel(i, j).Clone();
                                    // Gray is the integer mean of the three channels, rounded
                                    // down: (200, 100, 50) gives 350 / 3 = 116. Each channel is
                                    // masked to 0..255 before summing.
                                    int gray = ((pixel.getR() & 0xff)
                                            + (pixel.getG() & 0xff)
                                            + (pixel.getB() & 0xff))
                                            / 3;
                                    // Alpha is carried over unchanged, so transparent and partly
                                    // transparent pixels keep their coverage.
                                    bitmap.setPixel(i, j, com.belvovio.signature.internal.c.a.ms.System.Drawing.Color
                                            .fromArgb(pixel.getA() & 0xff, gray, gray, gray).Clone());
                                }
                            }

                            bitmap.save(memStream, com.belvovio.signature.internal.c.a.ms.System.Drawing.Imaging.ImageFormat.getPng());

                        } finally {
                            if (bitmap != null) {
                                bitmap.dispose();
                            }
                        }
                } finally {
                    if (image != null) {
                        image.dispose();
                    }
                }
        }

        return memStream;
    }
}
