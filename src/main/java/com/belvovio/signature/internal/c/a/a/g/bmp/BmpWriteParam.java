package com.belvovio.signature.internal.c.a.a.g.bmp;

import java.util.Locale;

import javax.imageio.ImageWriteParam;

/**
 * BMP {@code ImageWriteParam} interface.
 */
public class BmpWriteParam extends ImageWriteParam {

    /**
     * Constructs a {@code BmpWriteParam}.
     */
    public BmpWriteParam() {
        // Passes a null locale.
        this(null);
    }

    /**
     * Constructs a {@code BmpWriteParam}.
     *
     * @param locale a {@code Locale} to be used to localize
     *               compression type names and quality descriptions, or
     *               {@code null}.
     */
    public BmpWriteParam(Locale locale) {
        super(locale);

        // Compression is on by default, using the first name in
        // BasePathRenderer.compressionTypeNames. MODE_DEFAULT lets the writer choose the settings.
        canWriteCompressed = true;
        compressionMode = MODE_DEFAULT;
        compressionTypes = BasePathRenderer.compressionTypeNames;
        compressionType = BasePathRenderer.compressionTypeNames[0];
    }
}
