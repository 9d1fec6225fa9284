package com.belvovio.signature.domain.extensions;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.exception.BelvoVioSignatureException;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Bitmap;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Image;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.utils.common.Public;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

/**
 * Fills the background with an image, tiled from the top-left corner. The image comes from a file
 * or from a stream; the stream wins when both are set.
 */
public class TextureBrush extends Brush {

    private String imageFilePath;
    private InputStream imageStream;

    /**
     * The bytes read from the image stream. A stream can be read only once, so they are kept and
     * every later load decodes them again.
     */
    private byte[] imageData;

    /**
     * Initializes a new instance of the class.
     */
    @Public
    public TextureBrush() {
    }

    /**
     * Initializes a new instance of the class.
     *
     * @param imageFilePath The path of the image file.
     */
    @Public
    public TextureBrush(String imageFilePath) {
        setImageFilePath(imageFilePath);
    }

    /**
     * Initializes a new instance of the class.
     *
     * @param imageStream The image stream.
     */
    @Public
    public TextureBrush(InputStream imageStream) {
        setImageStream(imageStream);
    }

    /**
     * Gets the path of the image file.
     */
    @Public
    public final String getImageFilePath() {
        return imageFilePath;
    }

    /**
     * Sets the path of the image file.
     */
    @Public
    public final void setImageFilePath(String value) {
        imageFilePath = value;
    }

    /**
     * Gets the image stream.
     */
    @Public
    public final InputStream getImageStream() {
        return imageStream;
    }

    /**
     * Sets the image stream. A new stream drops the bytes kept from the previous one.
     */
    @Public
    public final void setImageStream(InputStream value) {
        imageStream = value;
        imageData = null;
    }

    /**
     * Reads the texture image. Returns null when neither a stream nor a file path is set; an
     * unreadable image raises a BelvoVioSignatureException with the reason.
     *
     * @param settings The settings of the signature job; the failure is logged through them.
     * @return The image, or null.
     */
    public final BufferedImage loadImage(SignatureSettings settings) {
        try {
            BufferedImage image = null;
            if (getImageStream() != null) {
                if (imageData == null) {
                    imageData = readAll(getImageStream());
                }
                image = ImageIO.read(new ByteArrayInputStream(imageData));
            } else if (!StringExtensions.isNullOrEmpty(getImageFilePath())) {
                image = ImageIO.read(new File(getImageFilePath()));
            }
            return image;
        } catch (Exception ex) {
            if (settings != null) {
                settings.logError(ex, "Loading texture image");
            }
            throw new BelvoVioSignatureException(ex, ex.getMessage());
        }
    }

    @Override
    public com.belvovio.signature.internal.c.a.ms.System.Drawing.Brush createBrush(SignatureSettings settings, int width, int height) {
        BufferedImage texture = loadImage(settings);
        if (texture == null) {
            throw new BelvoVioSignatureException("The texture image is missing.");
        }
        Image image = Bitmap.fromJava(texture);
        try {
            // The brush copies the pixels, so the image can be released at once.
            return new com.belvovio.signature.internal.c.a.ms.System.Drawing.TextureBrush(image, new Rectangle(0, 0, texture.getWidth(), texture.getHeight()));
        } finally {
            image.dispose();
        }
    }

    private static byte[] readAll(InputStream stream) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[32768];
        int count;
        while ((count = stream.read(buffer)) > 0) {
            bytes.write(buffer, 0, count);
        }
        return bytes.toByteArray();
    }
}
