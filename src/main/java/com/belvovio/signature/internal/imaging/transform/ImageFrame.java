/*
 * Describes an image frame by position, pixel size and horizontal and vertical DPI, and converts
 * the pixel size into other units through UnitConverter. The factories differ only in how they
 * derive size and DPI. The private constructor replaces a zero DPI on either axis with 0x60 on
 * both and records that for isDefaultDpi.
 */
package com.belvovio.signature.internal.imaging.transform;

import com.belvovio.signature.internal.support.io.UnitConverter;

/**
 * Image frame, with the size in pixel and DPI.
 *
 */
public class ImageFrame {
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private double dpiX;
    private double dpiY;
    private boolean useDefaultDpi;

    public static ImageFrame empty() {
        return new ImageFrame(0, 0, 0, 0, 0.0D, 0.0D);
    }

    public static ImageFrame ofSizeAndDpi(int width, int height, double dpiX, double dpiY) {
        return new ImageFrame(0, 0, width, height, dpiX, dpiY);
    }

    public static ImageFrame ofCornersAndDpi(int x0, int y0, int x1, int y1, double dpiX, double dpiY) {
        return new ImageFrame(x0, y0, x1 - x0, y1 - y0, dpiX, dpiY);
    }

    public static ImageFrame ofCornersAndPixelDpi(int x0, int y0, int x1, int y1, int pixelDpiX, int pixelDpiY) {
        int sizeX = x1 - x0;
        int sizeY = y1 - y0;
        // The DPI is the pixel span divided by the inch value that UnitConverter.emuToInches
        // returns for the argument. A zero argument gives 0, which then triggers the default DPI.
        double dpiX = (pixelDpiX != 0) ? sizeX / UnitConverter.emuToInches(pixelDpiX) : 0d;
        double dpiY = (pixelDpiY != 0) ? sizeY / UnitConverter.emuToInches(pixelDpiY) : 0d;
        return new ImageFrame(x0, y0, sizeX, sizeY, dpiX, dpiY);
    }

    private ImageFrame(int x, int y, int width, int height, double dpiX, double dpiY) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.dpiX = dpiX;
        this.dpiY = dpiY;

        // If either axis is zero, both are replaced: dpiX 300 with dpiY 0 ends as 0x60 on both
        // axes.
        if (dpiX == 0D || dpiY == 0D) {
            useDefaultDpi = true;
            this.dpiX = 0x60;
            this.dpiY = 0x60;
        }
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getRight() {
        return x + width;
    }

    public int getBottom() {
        return y + height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public double getDpiX() {
        return dpiX;
    }

    public double getDpiY() {
        return dpiY;
    }

    public boolean isDefaultDpi() {
        return useDefaultDpi;
    }

    public double getPhysicalWidth() {
        return UnitConverter.pixelsToPointsAtDpi(width, dpiX);
    }

    public double getPhysicalHeight() {
        return UnitConverter.pixelsToPointsAtDpi(height, dpiY);
    }

    public int getPixelWidth() {
        // Converts pixels to points at dpiX and the points back through pointsToEmu, so the result
        // depends on dpiX as well as width.
        return UnitConverter.pointsToEmu(getPhysicalWidth());
    }

    public int getPixelHeight() {
        return UnitConverter.pointsToEmu(getPhysicalHeight());
    }

    public int getScaledWidth() {
        return UnitConverter.pixelsToTwipsAtDpi(width, dpiX);
    }

    public int getScaledHeight() {
        return UnitConverter.pixelsToTwipsAtDpi(height, dpiY);
    }
}
