// Stand-in for the spreadsheet engine's ImageOrPrintOptions (internal.shapes4): how SheetRender
// draws a worksheet's pages as images (one page per sheet or not, resolution, desired size).
package com.belvovio.signature.internal.shapes4;

/**
 * Options of drawing a worksheet as images. The image type is kept but every page is written as
 * PNG (type 5, the one the callers ask for). Resolutions are in dots per inch (96 by default).
 */
public class ImageOrPrintOptions {
    private int imageType = 5;
    private boolean onePagePerSheet;
    private int horizontalResolution = 96;
    private int verticalResolution = 96;
    private int desiredWidth;
    private int desiredHeight;
    private boolean keepAspectRatio;

    public ImageOrPrintOptions() {
    }

    public void setImageType(int value) {
        imageType = value;
    }

    int getImageType() {
        return imageType;
    }

    /** Whether each worksheet is drawn as a single page holding all its content. */
    public void setOnePagePerSheet(boolean value) {
        onePagePerSheet = value;
    }

    boolean isOnePagePerSheet() {
        return onePagePerSheet;
    }

    public int getHorizontalResolution() {
        return horizontalResolution;
    }

    public void setHorizontalResolution(int value) {
        horizontalResolution = value > 0 ? value : 96;
    }

    int getVerticalResolution() {
        return verticalResolution;
    }

    public void setVerticalResolution(int value) {
        verticalResolution = value > 0 ? value : 96;
    }

    /** Draws pages at this size in pixels (fitted inside it when the aspect ratio is kept). */
    public void setDesiredSize(int width, int height, boolean keepAspectRatio) {
        desiredWidth = width;
        desiredHeight = height;
        this.keepAspectRatio = keepAspectRatio;
    }

    int getDesiredWidth() {
        return desiredWidth;
    }

    int getDesiredHeight() {
        return desiredHeight;
    }

    boolean isKeepAspectRatio() {
        return keepAspectRatio;
    }
}
