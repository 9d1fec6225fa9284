/*
 * ImageIO write parameters that allow compression, start in MODE_DEFAULT and offer the BMP
 * compression names with BI_RGB selected.
 */
package com.belvovio.signature.internal.c.a.s.internal.bmp2;

import java.util.Locale;

import javax.imageio.ImageWriteParam;

public class BmpWriteParam extends ImageWriteParam {
    public BmpWriteParam() {
        this(null);
    }

    public BmpWriteParam(Locale locale) {
        super(locale);
        
        this.canWriteCompressed = true;
        this.compressionMode = ImageWriteParam.MODE_DEFAULT;
        // Shares BmpCompression's array itself, not a copy.
        compressionTypes = BmpCompression.COMPRESSION_NAMES;
        compressionType = BmpCompression.COMPRESSION_NAMES[0];
    }
}
