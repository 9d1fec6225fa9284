/*
 * Turns a bitmap into an image node holding its encoded bytes, on top of the image resource base
 * class. The three-argument constructor encodes the bitmap into a memory stream, reads the bytes
 * back and places them in a node at the origin. The four-argument constructor only sets up the
 * base class and leaves the node null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphics2;

import com.belvovio.signature.internal.c.a.pd.MemoryExtender;
import com.belvovio.signature.internal.bitmap2.ImageResource;
import com.belvovio.signature.internal.colorspace.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.foundation.rendering.ImageNode;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.Copyable;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ImageFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Embedded image.
 */
public class EmbeddedImage extends ImageResource implements Copyable {
    /**
     * Logger used when a temp file can't be deleted.
     */
    private static final Logger logger = DebugLog.getLogger(EmbeddedImage.class.getName());
    private ImageNode image;

    /**
     * Passes the alpha on to the base class. No node is built, so getImage returns null for
     * objects made here.
     */
    public EmbeddedImage(Bitmap2 image, ColorConverter colorConverter, boolean alphaSource, double alpha) {
        super(image, colorConverter, alphaSource, alpha);
    }

    public EmbeddedImage(Bitmap2 image, ColorConverter colorConverter, boolean alphaSource) {
        super(image, colorConverter, alphaSource);

        Stream stream = new MemoryStream2();
        String fileName = null;
        byte[] data = null;

        try {
            // Bitmaps whose format GUID matches the memory-BMP format are written as PNG, and
            // every other bitmap keeps its own format.
            if (image.getImageFormat().getGuid().compareTo(ImageFormat2.getMemoryBmp().getGuid()) == 0) {
                image.saveWithFormat(stream, ImageFormat2.getPng());
            } else {
                image.saveWithFormat(stream, image.getImageFormat());
            }

            // With swap enabled, the stream is rewound to position 0 and read into an array of its
            // full length. Otherwise the memory stream's array is taken directly.
            if (MemoryExtender.isSwapEnabled()) {
                stream.setPosition(0);
                data = new byte[(int) stream.getLength()];
                stream.read(data, 0, data.length);
            } else {
                data = ((MemoryStream2) stream).toArray();
            }
        } finally {
            // Runs even when saving fails, so the stream is always disposed.
            if (stream != null) {
                stream.dispose();
            }
            if (fileName != null) {
                File file = new File(fileName);
                if (file.exists() && file.isFile()) {
                    if (!file.delete()) {
                        logger.log(Level.INFO, "Temp file can't be deleted.");
                    }
                }
            }
        }

        // The node starts at (0, 0). Its size is built from the base class's height and then
        // width, in that argument order.
        this.image = new ImageNode(
                new FloatPoint(0.0F, 0.0F),
                new SizeF2(getHeight(), getWidth()),
                data
        );
    }

    public ImageNode getImage() {
        return image;
    }

    @Override
    public Object copyAsObject() {
        return getImage();
    }
}
