/*
 * Applies a colour adjustment to an image stream when the sign options hold an ImageAppearance
 * whose hasColorAdjustment is true, and returns the result as a new PNG stream; otherwise it
 * returns null. The decoded image first goes through
 * BaseSignatureRenderer.convertToSupportedFormat and is copied into a source bitmap and a result
 * bitmap. The source is then drawn onto the result through a colour matrix and a gamma setting.
 * The result, the source and the image are disposed in nested finally blocks, innermost first, and
 * the input stream is only read here.
 */
package com.belvovio.signature.domain.effects;

import com.belvovio.signature.domain.interfaces.ImageEffect;

public class BrightnessContrastEffect implements ImageEffect {
    /**
     * A null return means no adjustment was made; the input stream is never handed back in its
     * place.
     */
    @Override
    public final com.belvovio.signature.internal.c.a.ms.System.IO.Stream apply(com.belvovio.signature.options.sign.SignOptions opts, com.belvovio.signature.internal.c.a.ms.System.IO.Stream stream) {
        com.belvovio.signature.options.appearances.ImageAppearance appearance = com.belvovio.signature.internal.c.a.ms.lang.Operators.as(opts.getAppearance(), com.belvovio.signature.options.appearances.ImageAppearance.class);
        com.belvovio.signature.internal.c.a.ms.System.IO.MemoryStream memStream = null;
        if (appearance != null && appearance.hasColorAdjustment()) {
            // Brightness 1.0 means unchanged, so subtracting 1 turns it into an offset added to
            // each colour channel: 1.0 gives 0 and 1.25 gives 0.25.
            float brightness = appearance.getBrightness() - 1.0f;
            float contrast = appearance.getContrast();
            float gamma = appearance.getGammaCorrection();

            memStream = new com.belvovio.signature.internal.c.a.ms.System.IO.MemoryStream();
            com.belvovio.signature.internal.c.a.ms.System.Drawing.Image image = com.belvovio.signature.domain.rendering.BaseSignatureRenderer.convertToSupportedFormat(
                    com.belvovio.signature.internal.c.a.ms.System.Drawing.Image.fromStream(stream));
            try {
                    com.belvovio.signature.internal.c.a.ms.System.Drawing.Bitmap source = new com.belvovio.signature.internal.c.a.ms.System.Drawing.Bitmap(image);
                    try {
                            com.belvovio.signature.internal.c.a.ms.System.Drawing.Bitmap result = new com.belvovio.signature.internal.c.a.ms.System.Drawing.Bitmap(image);
                            try {
                                    // The diagonal scales R, G and B by contrast and keeps alpha
                                    // at 1, and the last row adds the brightness offset to the
                                    // three colour channels. With contrast 1.2 and offset 0.1, a
                                    // channel at 0.5 becomes 0.5 × 1.2 + 0.1 = 0.7.
                                    float[][] content = {new float[]{contrast, 0, 0, 0, 0},
                                            new float[]{0, contrast, 0, 0, 0},
                                            new float[]{0, 0, contrast, 0, 0},
                                            new float[]{0, 0, 0, 1, 0},
                                            new float[]{brightness, brightness, brightness, 0, 1}
                                    };

                                    com.belvovio.signature.internal.c.a.ms.System.Drawing.Imaging.ColorMatrix colorMatrix =
                                            new com.belvovio.signature.internal.c.a.ms.System.Drawing.Imaging.ColorMatrix(content);

                                    com.belvovio.signature.internal.c.a.ms.System.Drawing.Imaging.ImageAttributes imageAttributes = new com.belvovio.signature.internal.c.a.ms.System.Drawing.Imaging.ImageAttributes();
                                    imageAttributes.clearColorMatrix();
                                    imageAttributes.setColorMatrix(colorMatrix, 0, 1);
                                    imageAttributes.setGamma(gamma, 1);

                                    com.belvovio.signature.internal.c.a.ms.System.Drawing.Graphics resultGraphics = com.belvovio.signature.internal.c.a.ms.System.Drawing.Graphics.
                                            fromImage(result);
                                    // Source and result are copies of the same image and have the
                                    // same size, so the destination rectangle maps the source
                                    // pixels one to one. Reading from a separate source bitmap
                                    // means the unadjusted pixels are sampled while the result is
                                    // overwritten.
                                    resultGraphics.drawImage(source,
                                            new com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle(0, 0, result.getWidth(), result.getHeight()),
                                            0, 0, source.getWidth(), source.getHeight(),
                                            2,
                                            imageAttributes);
                                    // The result is saved before the finally blocks dispose it.
                                    // Nothing here rewinds the memory stream after writing.
                                    result.save(memStream, com.belvovio.signature.internal.c.a.ms.System.Drawing.Imaging.ImageFormat.getPng());

                                } finally {
                                    if (result != null) {
                                        result.dispose();
                                    }
                                }
                        } finally {
                            if (source != null) {
                                source.dispose();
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
