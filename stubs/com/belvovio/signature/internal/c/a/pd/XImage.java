// Stand-in for the embedded PDF engine's XImage (an image XObject), over PDFBox's PDImageXObject.
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.exceptions.PdfException;

import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * An image stored in the document.
 */
public final class XImage {
    private final PDImageXObject image;

    XImage(PDImageXObject image) {
        this.image = image;
    }

    /** Width in pixels. */
    public int getWidth() {
        return image.getWidth();
    }

    /** Height in pixels. */
    public int getHeight() {
        return image.getHeight();
    }

    /** Decodes the image (its soft mask applied) and writes it in the given format. */
    public void save(OutputStream stream, ImageType type) {
        try {
            BufferedImage decoded = image.getImage();
            if (!ImageIO.write(decoded, type.getFormatName(), stream)) {
                throw new PdfException("No writer for image format " + type.getFormatName() + ".");
            }
        } catch (IOException e) {
            throw new PdfException("The image could not be decoded: " + e.getMessage(), e);
        }
    }

    BufferedImage toBufferedImage() throws IOException {
        return image.getImage();
    }
}
