/*
 * Prepares image bytes for embedding. Data that ImageTypeDetector reports as type 5 or 7 is
 * returned as the same array. Anything else is decoded with PageOutput, re-encoded by encodeImage,
 * and the decoder is disposed in a finally block. A CssException from decoding makes the method
 * return BitTest.emptyBytes() instead of throwing.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfwriter3;

import com.belvovio.signature.internal.c.a.pd.internal.bitonal.ImageTypeDetector;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitTest;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.PageOutput;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;

public class ImageHelper {
    private ImageHelper() {

    }

    public static byte[] normalizeImage(byte[] sourceData, int flags) {
        if (isPdfCompatible(sourceData)) {
            return sourceData;
        }

        try {
            PageOutput source = new PageOutput(sourceData);
            try {
                return encodeImage(source, flags);
            } finally {
                if (source != null) {
                    source.dispose();
                }
            }
        } catch (CssException e) {
            return BitTest.emptyBytes();
        }

    }

    /**
     * Types 5 and 7, as PageOutput reports them, are saved in their own type; all others go
     * through saveConverted. So flags only affect converted images. The result is the content of a
     * new MemoryStream2.
     */
    private static byte[] encodeImage(PageOutput source, int flags) {
        MemoryStream2 output = new MemoryStream2();
        switch (source.getImageType()) {
            // these image types are kept in their own format
            case 5:
            case 7:
                source.saveAs(output, source.getImageType());
                break;
            default:
                source.saveConverted(output, flags);
                break;
        }
        return BitTest.toByteArray(output);
    }

    private static boolean isPdfCompatible(byte[] imageData) {
        switch (ImageTypeDetector.detectImageType(imageData)) {
            case 5:
            case 7:
                return true;
            default:
                return false;
        }
    }
}
