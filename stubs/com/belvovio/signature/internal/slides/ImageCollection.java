// Stand-in for the embedded presentation engine's image collection (internal.slides): the images embedded
// in the presentation, added through Apache POI's XMLSlideShow.addPicture.
package com.belvovio.signature.internal.slides;

import org.apache.poi.sl.usermodel.PictureData;
import org.apache.poi.xslf.usermodel.XSLFPictureData;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.IdentityHashMap;
import java.util.Map;

/** The images embedded in a presentation. */
public class ImageCollection {
    private final Presentation presentation;
    private final Map<XSLFPictureData, PPImage> wrappers = new IdentityHashMap<XSLFPictureData, PPImage>();

    ImageCollection(Presentation presentation) {
        this.presentation = presentation;
    }

    PPImage wrap(XSLFPictureData data) {
        PPImage image = wrappers.get(data);
        if (image == null) {
            image = new PPImage(data, null);
            wrappers.put(data, image);
        }
        return image;
    }

    /**
     * Embeds the image (as PNG) and returns it; an image with the same bytes as one already
     * embedded is that one.
     */
    public IPPImage addImage(BufferedImage image) {
        if (image == null) {
            throw new com.belvovio.signature.internal.c.a.ms.System.ArgumentNullException("image");
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            if (!ImageIO.write(image, "png", png)) {
                throw new com.belvovio.signature.internal.c.a.ms.System.ArgumentException("The image cannot be written as PNG.");
            }
        } catch (IOException e) {
            throw new com.belvovio.signature.internal.c.a.ms.System.Exception("The image cannot be written: " + e.getMessage(), e);
        }
        XSLFPictureData data = presentation.getSlideShow().addPicture(png.toByteArray(), PictureData.PictureType.PNG);
        PPImage result = wrappers.get(data);
        if (result == null) {
            result = new PPImage(data, image);
            wrappers.put(data, result);
        }
        return result;
    }
}
