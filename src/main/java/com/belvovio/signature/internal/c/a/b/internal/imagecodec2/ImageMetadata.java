/*
 * Holds image properties as a plain mutable bag: each property is a private field with a matching
 * getter and setter, and the class never reads or combines them itself. Setters store what they
 * are given with no range, null or consistency checks, so width and height can be zero or negative
 * and object properties can be set back to null.
 */
package com.belvovio.signature.internal.c.a.b.internal.imagecodec2;

import com.belvovio.signature.internal.exif.TiffPage;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.JfifHeader;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.JpegFrame;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.JpegImageSource;
import com.belvovio.signature.internal.c.a.b.internal.imaging2.ImageSource;

/**
 * No constructor is declared, so a new instance starts with width, height and color type at 0 and
 * every object property, title included, null until its setter runs.
 */
public class ImageMetadata {
    // Properties

    private int width;
    private int height;
    private int colorType;
    private JpegImageSource transparency;
    private ImageSource palette;
    private ImageSource background;
    private TiffPage colorModel;
    private String title;
    private JpegFrame frameInfo;
    private JfifHeader imageData;

    // Accessors
    public int getWidth() {
        return width;
    }

    public void setWidth(int value) {
        width = value;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int value) {
        height = value;
    }

    public int getColorType() {
        return colorType;
    }

    /**
     * Any int is accepted; the class itself gives no meaning to particular color type values.
     */
    public void setColorType(int value) {
        colorType = value;
    }

    public JpegImageSource getTransparency() {
        return transparency;
    }

    public void setTransparency(JpegImageSource value) {
        transparency = value;
    }

    public ImageSource getPalette() {
        return palette;
    }

    public void setPalette(ImageSource value) {
        palette = value;
    }

    public ImageSource getBackground() {
        return background;
    }

    public void setBackground(ImageSource value) {
        background = value;
    }

    public TiffPage getColorModel() {
        return colorModel;
    }

    public void setColorModel(TiffPage value) {
        colorModel = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String value) {
        title = value;
    }

    public JpegFrame getFrameInfo() {
        return frameInfo;
    }

    public void setFrameInfo(JpegFrame value) {
        frameInfo = value;
    }

    public JfifHeader getImageData() {
        return imageData;
    }

    public void setImageData(JfifHeader value) {
        imageData = value;
    }
}
