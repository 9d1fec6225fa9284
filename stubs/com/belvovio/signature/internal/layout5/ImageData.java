// Stand-in for the word-processing engine's ImageData (internal.layout5): the picture of a shape, read from and written to the document package through Apache POI (XWPF picture parts).
package com.belvovio.signature.internal.layout5;

import org.w3c.dom.Element;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The picture a shape shows. Image types: 0 none, 1 unknown (GIF, TIFF, ...), 2 EMF, 3 WMF,
 * 4 PICT, 5 JPEG, 6 PNG, 7 BMP.
 */
public class ImageData {
    private final Shape shape;

    ImageData(Shape shape) {
        this.shape = shape;
    }

    private Element reference() {
        if (shape.isVml()) {
            return WordXml.child(shape.element, WordXml.V, "imagedata");
        }
        Element pic = shape.graphicObject();
        if (pic == null || !WordXml.is(pic, WordXml.PIC, "pic")) {
            return null;
        }
        return WordXml.child(WordXml.child(pic, WordXml.PIC, "blipFill"), WordXml.A, "blip");
    }

    private String relationId() {
        Element ref = reference();
        if (ref == null) {
            return null;
        }
        String id = shape.isVml() ? WordXml.attr(ref, WordXml.R, "id") : WordXml.attr(ref, WordXml.R, "embed");
        if (id == null && shape.isVml()) {
            id = WordXml.attr(ref, WordXml.O, "relid");
        }
        return id;
    }

    public boolean hasImage() {
        return getImageBytes() != null;
    }

    /** The picture's bytes as stored in the document, or null when the shape has none. */
    public byte[] getImageBytes() {
        String id = relationId();
        return id == null ? null : shape.document.pictureBytes(shape.part, id);
    }

    public int getImageType() {
        return imageType(getImageBytes());
    }

    static int imageType(byte[] b) {
        if (b == null || b.length < 4) {
            return b == null ? 0 : 1;
        }
        if ((b[0] & 0xFF) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return 6;
        }
        if ((b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xD8) {
            return 5;
        }
        if (b[0] == 'B' && b[1] == 'M') {
            return 7;
        }
        if (b[0] == 1 && b[1] == 0 && b[2] == 0 && b[3] == 0 && b.length > 44 && b[40] == ' ' && b[41] == 'E' && b[42] == 'M' && b[43] == 'F') {
            return 2;
        }
        if (((b[0] & 0xFF) == 0xD7 && (b[1] & 0xFF) == 0xCD) || (b[0] == 1 && b[1] == 0 && b[2] == 9 && b[3] == 0)) {
            return 3;
        }
        return 1;
    }

    /** The picture decoded by javax.imageio, or null when it has none or it cannot be decoded. */
    public BufferedImage toImage() throws IOException {
        byte[] bytes = getImageBytes();
        return bytes == null ? null : ImageIO.read(new ByteArrayInputStream(bytes));
    }

    /** Replaces the picture (stored as a new picture part of the shape's story). */
    public void setImage(byte[] imageBytes) {
        Element ref = reference();
        if (ref == null) {
            throw new IllegalStateException("The shape cannot show a picture.");
        }
        String id = shape.document.addPicture(shape.part, imageBytes);
        if (shape.isVml()) {
            ref.setAttributeNS(WordXml.R, "r:id", id);
        } else {
            ref.setAttributeNS(WordXml.R, "r:embed", id);
        }
    }

    public void setImage(InputStream stream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = stream.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        setImage(out.toByteArray());
    }
}
