// Stand-in for the embedded PDF engine's ImageStamp: an image drawn with PDFBox into a stamp form on the page.
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.exceptions.PdfException;

import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * A stamp of an image (PNG, JPEG, GIF, BMP, TIFF ...), stretched over the stamp's box. Its own
 * size is its size in pixels, one point per pixel.
 */
public final class ImageStamp extends Stamp {
    private final byte[] imageData;
    private int pixelWidth = -1;
    private int pixelHeight = -1;

    /** The stream is read to its end. */
    public ImageStamp(InputStream image) {
        imageData = Document.readAll(image);
    }

    /** A new stream over the image's bytes. */
    public InputStream getImage() {
        return new ByteArrayInputStream(imageData);
    }

    @Override
    double getNaturalWidth() {
        readSize();
        return pixelWidth;
    }

    @Override
    double getNaturalHeight() {
        readSize();
        return pixelHeight;
    }

    private void readSize() {
        if (pixelWidth < 0) {
            pixelWidth = 0;
            pixelHeight = 0;
            try {
                BufferedImage image = ImageIO.read(new ByteArrayInputStream(imageData));
                if (image != null) {
                    pixelWidth = image.getWidth();
                    pixelHeight = image.getHeight();
                }
            } catch (IOException e) {
                // unreadable image: no own size
            }
        }
    }

    @Override
    String getKind() {
        return "Image";
    }

    @Override
    String getStampText() {
        return null;
    }

    @Override
    void drawContent(Document document, PDPageContentStream content, double w, double h) throws IOException {
        PDImageXObject image;
        try {
            image = PDImageXObject.createFromByteArray(document.getPdDocument(), imageData, "stamp");
        } catch (IOException | IllegalArgumentException e) {
            BufferedImage decoded = ImageIO.read(new ByteArrayInputStream(imageData));
            if (decoded == null) {
                throw new PdfException("The stamp image is not in a readable image format.", e);
            }
            image = LosslessFactory.createFromImage(document.getPdDocument(), decoded);
        }
        content.drawImage(image, 0, 0, (float) w, (float) h);
    }
}
