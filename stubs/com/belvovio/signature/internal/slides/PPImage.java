// Stand-in for the embedded presentation engine's PPImage (internal.slides): an image embedded in the
// presentation, over Apache POI's XSLFPictureData, decoded with javax.imageio.
package com.belvovio.signature.internal.slides;

import org.apache.poi.xslf.usermodel.XSLFPictureData;

import javax.imageio.ImageIO;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

/** An image embedded in a presentation. */
public class PPImage implements IPPImage {
    private final XSLFPictureData pictureData;
    private BufferedImage systemImage;
    private boolean decoded;

    PPImage(XSLFPictureData pictureData, BufferedImage systemImage) {
        this.pictureData = pictureData;
        this.systemImage = systemImage;
        this.decoded = systemImage != null;
    }

    XSLFPictureData getPictureData() {
        return pictureData;
    }

    @Override
    public BufferedImage getSystemImage() {
        if (!decoded) {
            decoded = true;
            try {
                systemImage = ImageIO.read(new ByteArrayInputStream(pictureData.getData()));
            } catch (IOException | RuntimeException e) {
                systemImage = null;
            }
        }
        return systemImage;
    }

    @Override
    public int getWidth() {
        BufferedImage image = getSystemImage();
        if (image != null) {
            return image.getWidth();
        }
        Dimension size = pictureData.getImageDimension();
        return size != null ? size.width : 0;
    }

    @Override
    public int getHeight() {
        BufferedImage image = getSystemImage();
        if (image != null) {
            return image.getHeight();
        }
        Dimension size = pictureData.getImageDimension();
        return size != null ? size.height : 0;
    }

    @Override
    public byte[] getBinaryData() {
        return pictureData.getData();
    }
}
