package com.belvovio.signature.legacy.domain.extensions;

import com.belvovio.signature.internal.c.a.ms.System.Drawing.Image;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.legacy.config.SignatureConfig;
import com.belvovio.signature.legacy.domain.helpers.e;
import com.belvovio.signature.legacy.domain.helpers.p;
import com.belvovio.signature.exception.BelvoVioSignatureException;
import com.belvovio.signature.utils.common.Public;

import java.awt.image.BufferedImage;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * The TextureBrush.
 */
public class TextureBrush extends Brush {

    private e imageHolder;

    /**
     * Gets the image guid.
     *
     * @return The image guid.
     */
    @Public
    public final String getImageGuid() {
        return this.imageHolder().getGuid();
    }

    /**
     * Sets the image guid.
     *
     * @param value The image guid.
     */
    @Public
    public final void setImageGuid(String value) {
        this.imageHolder().setGuid(value);
    }

    /**
     * Gets the image stream.
     *
     * @return The image stream.
     */
    @Public
    public final InputStream getImageStream() {
        return Stream.toJava(this.imageStreamInternal());
    }

    /*internal*/
    Stream imageStreamInternal() {
        return this.imageHolder().n();
    }

    /**
     * Sets the image stream.
     *
     * @param value The image stream.
     */
    @Public
    public final void setImageStream(InputStream value) {
        setImageStreamInternal(Stream.E(value));
    }

    /*internal*/
    void setImageStreamInternal(Stream value) {
        this.imageHolder().a(value);
    }

    /**
     * Initializes a new instance of the class.
     */
    @Public
    public TextureBrush() {

    }

    /**
     * Initializes a new instance of the class.
     *
     * @param imageGuid image guid.
     */
    @Public
    public TextureBrush(String imageGuid) {
        this.setImageGuid(imageGuid);
    }

    /**
     * Initializes a new instance of the class.
     *
     * @param image image stream.
     */
    @Public
    public TextureBrush(InputStream image) {
        this(Stream.E(image));
    }

    /*internal*/
    TextureBrush(Stream image) {
        this.setImageStreamInternal(image);
    }

    private e loadedImageHolder() {
        return this.imageHolder;
    }

    private void setImageHolderField(e value) {
        this.imageHolder = value;
    }

    // Lazily creates the image holder on first access.
    public e imageHolder() {
        if (this.loadedImageHolder() == null) {
            setImageHolderField(new e());
        }

        return this.loadedImageHolder();
    }

    /**
     * Used to create brush.
     *
     * @param config The configuration.
     * @param width  The canvas width.
     * @param height The canvas height.
     * @return The brush.
     */
    @Override
    public com.belvovio.signature.internal.c.a.ms.System.Drawing.Brush create(SignatureConfig config, int width, int height) {
        Image image = Image.fromStream(this.imageHolder().g(config));

        try {
            Rectangle rect = new Rectangle(0, 0, width, height);
            return new com.belvovio.signature.internal.c.a.ms.System.Drawing.TextureBrush(image, rect.Clone());
        } finally {
            if (image != null) {
                image.dispose();
            }
        }
    }

    public final BufferedImage toBufferedImage(SignatureConfig config) {
        Stream stream = this.imageHolder().g(config);
        p.e(stream);

        try {
            return ImageIO.read(stream.toInputStream());
        } catch (Exception ex) {
            throw new BelvoVioSignatureException(ex.getMessage());
        }
    }
}
