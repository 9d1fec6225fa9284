// Stand-in for the word-processing engine's ImageSaveOptions (internal.layout5): options for saving pages as images, drawn with java.awt and written with javax.imageio.
package com.belvovio.signature.internal.layout5;

/**
 * Image output: 100 TIFF (every selected page), 101 PNG, 102 BMP, 104 JPEG, 105 GIF (the first
 * selected page). 44 (SWF) and 103 (EMF) are not written. Resolution defaults to 96 dpi, JPEG
 * quality to 95.
 */
public class ImageSaveOptions extends FixedPageSaveOptions {
    private final int saveFormat;
    private float horizontalResolution = 96;
    private float verticalResolution = 96;
    private int jpegQuality = 95;

    public ImageSaveOptions(int saveFormat) {
        this.saveFormat = saveFormat;
    }

    @Override
    public int getSaveFormat() {
        return saveFormat;
    }

    public float getHorizontalResolution() {
        return horizontalResolution;
    }

    public void setHorizontalResolution(float value) {
        horizontalResolution = value > 0 ? value : 96;
    }

    public float getVerticalResolution() {
        return verticalResolution;
    }

    public void setVerticalResolution(float value) {
        verticalResolution = value > 0 ? value : 96;
    }

    public int getJpegQuality() {
        return jpegQuality;
    }

    public void setJpegQuality(int value) {
        jpegQuality = value;
    }
}
