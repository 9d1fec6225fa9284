package com.belvovio.signature.domain.helpers;

import com.belvovio.signature.domain.BorderStyle;
import com.belvovio.signature.domain.rendering.BaseSignatureRenderer;
import com.belvovio.signature.domain.rendering.SignatureDataSource;
import com.belvovio.signature.domain.rendering.StreamUtils;
import com.belvovio.signature.exception.BelvoVioSignatureException;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Bitmap;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Color;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Image;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Imaging.ImageFormat;
import com.belvovio.signature.internal.c.a.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.options.appearances.ImageAppearance;
import com.belvovio.signature.options.imagesignature.SignImageOptions;
import com.belvovio.signature.options.textsignature.SignTextOptions;

/**
 * Holds the image of a per-format sign option: a guid (the path of the image file) or a stream,
 * and the opacity to draw it with. Subclasses build the image of text, stamp and barcode options.
 */
public class SignatureHelper extends SignatureDataSource {
    private double opacity = 1.0;
    /**
     * The image made by the last obtainStream, when opacity had to be applied; released by
     * release().
     */
    private Stream processedStream;

    /**
     * Gets the image guid, the path of the image file.
     */
    public final String getGuid() {
        return getFilePath();
    }

    public final void setGuid(String value) {
        setFilePath(value);
    }

    /**
     * Gets the opacity, 0 (invisible) to 1 (opaque); 1 by default.
     */
    public final double getOpacity() {
        return opacity;
    }

    public final void setOpacity(double value) {
        opacity = value;
    }

    /**
     * Gets the image of the options regardless of its source: the stream if one is set, else the
     * file named by the guid. When the opacity is below 1 the image is redrawn with that opacity as
     * a PNG. Null when there is no image. The stream is rewound.
     */
    public Stream obtainStream(SignImageOptions options) {
        try {
            Stream source = loadStream(null);
            double alpha = normalizeOpacity(getOpacity());
            if (source == null || alpha >= 1.0) {
                return source;
            }
            releaseProcessedStream();
            Image image = Image.fromStream(source);
            try {
                Bitmap faded = BaseSignatureRenderer.applyColorMatrix(image, alpha);
                try {
                    MemoryStream result = new MemoryStream();
                    faded.save(result, ImageFormat.getPng());
                    StreamUtils.rewind(result);
                    processedStream = result;
                } finally {
                    faded.dispose();
                }
            } finally {
                image.dispose();
                StreamUtils.rewind(source);
            }
            return processedStream;
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new BelvoVioSignatureException(e.getMessage());
        }
    }

    /**
     * Builds the image of text options. This holder has none, so it gives null; the text and
     * barcode builders override it.
     */
    public Stream buildStream(SignTextOptions options) {
        return null;
    }

    @Override
    public void release() {
        releaseProcessedStream();
        super.release();
    }

    private void releaseProcessedStream() {
        if (processedStream != null) {
            processedStream.dispose();
            processedStream = null;
        }
    }

    /**
     * Copies the border of an image appearance into a border style: colour, dash style and
     * weight. An appearance without a visible border leaves the border style unchanged.
     */
    public static void applyImageAppearance(ImageAppearance appearance, BorderStyle borderStyle) {
        if (appearance == null || borderStyle == null || !appearance.hasVisibleBorder()) {
            return;
        }
        borderStyle.setBorderColor(Color.fromJava(appearance.getBorderColor()));
        borderStyle.setDashStyle(appearance.getBorderDashStyle());
        borderStyle.setBorderWeight(appearance.getBorderWeight());
    }

    /**
     * Brings an opacity into the range 0 to 1: below 0 gives 0, above 1 gives 1.
     */
    public static double normalizeOpacity(double value) {
        if (value < 0.0) {
            return 0.0;
        }
        return value > 1.0 ? 1.0 : value;
    }
}
