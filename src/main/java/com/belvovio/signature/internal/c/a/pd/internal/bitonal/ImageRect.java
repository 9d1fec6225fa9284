/*
 * Stores an integer pixel rectangle with a horizontal and a vertical resolution and converts its
 * size through UnitConverter. The factories build it from a size, from corner bounds, or from
 * bounds with integer resolution inputs. The constructor substitutes 96 for both resolutions when
 * either one is zero.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bitonal;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.UnitConverter;

public class ImageRect {

    private final int left;
    private final int top;
    private final int width;
    private final int height;
    /**
     * Not final because the constructor may overwrite the supplied value with the default.
     */
    private double xRes;
    private double yRes;
    private boolean defaultRes;

    public static ImageRect empty() {
        return new ImageRect(0, 0, 0, 0, 0.0, 0.0);
    }

    public static ImageRect ofPixels(int width, int height, double xres, double yres) {
        return new ImageRect(0, 0, width, height, xres, yres);
    }

    public static ImageRect ofBounds(int left, int top, int right, int bottom, double xres, double yres) {
        // Turns corners into a size: bounds (10, 20, 110, 70) give width 100 and height 50, and
        // getRight and getBottom recover 110 and 70.
        return new ImageRect(left, top, right - left, bottom - top, xres, yres);
    }

    public static ImageRect ofBoundsDpi(int left, int top, int right, int bottom, int xDpi, int yDpi) {
        int width = right - left;
        int height = bottom - top;
        // A zero input yields 0.0 here, which the constructor then replaces with the default on
        // both axes.
        double xres = xDpi != 0 ? width / UnitConverter.emuToInches(xDpi) : 0.0;
        double yres = yDpi != 0 ? height / UnitConverter.emuToInches(yDpi) : 0.0;
        return new ImageRect(left, top, width, height, xres, yres);
    }

    private ImageRect(int left, int top, int width, int height, double xRes, double yRes) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.xRes = xRes;
        this.yRes = yRes;

        // One missing axis discards the other too: ofPixels(100, 50, 300, 0) ends with 96 on both
        // axes and isDefaultRes true.
        if (xRes == 0.0 || yRes == 0.0) {
            this.defaultRes = true;
            this.xRes = 96;
            this.yRes = 96;
        }
    }

    public int getLeft() {
        return this.left;
    }

    public int getTop() {
        return this.top;
    }

    public int getRight() {
        return this.getLeft() + this.getWidth();
    }

    public int getBottom() {
        return this.getTop() + this.getHeight();
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public double getXRes() {
        return this.xRes;
    }

    public double getYRes() {
        return this.yRes;
    }

    public boolean isDefaultRes() {
        return this.defaultRes;
    }

    /**
     * Passes the pixel width and the horizontal resolution to UnitConverter.pixelsToPointsAtDpi;
     * getRoundedWidth passes this result on to pointsToEmu.
     */
    public double getWidthInches() {
        return UnitConverter.pixelsToPointsAtDpi(this.width, this.xRes);
    }

    public double getHeightInches() {
        return UnitConverter.pixelsToPointsAtDpi(this.height, this.yRes);
    }

    public int getRoundedWidth() {
        return UnitConverter.pointsToEmu(this.getWidthInches());
    }

    public int getRoundedHeight() {
        return UnitConverter.pointsToEmu(this.getHeightInches());
    }

    public int getPixelWidth() {
        return UnitConverter.dpiToTwips(this.getWidth(), this.getXRes());
    }

    public int getPixelHeight() {
        return UnitConverter.dpiToTwips(this.getHeight(), this.getYRes());
    }

    public Size2 toSize() {
        return new Size2(this.width, this.height);
    }
}
