package com.belvovio.signature.internal.imaging.codec3;

import com.belvovio.signature.internal.paths.UnitConverter;

/**
 * Pixel size plus resolution. A zero resolution on either axis is replaced by 96 on both.
 */
public class ImageBounds {
    private final int originX;
    private final int originY;
    private final int width;
    private final int height;
    private double horizontalResolution;
    private double verticalResolution;
    private boolean usesDefaultResolution;

    public static ImageBounds fromResolution(int width, int height, double horizontalResolutionDpi, double verticalResolutionDpi) {
        return new ImageBounds(0, 0, width, height, horizontalResolutionDpi, verticalResolutionDpi);
    }

    public static ImageBounds fromBounds(int left, int top, int right, int bottom, int horizontalSizeEmu, int verticalSizeEmu) {
        int width = right - left;
        int height = bottom - top;
        // A zero EMU size gives 0 here, which the constructor turns into the 96 default.
        double horizontalResolutionDpi = horizontalSizeEmu != 0 ?
                width / UnitConverter.emuToPoints(horizontalSizeEmu) : 0.0;
        double verticalResolutionDpi = verticalSizeEmu != 0 ?
                height / UnitConverter.emuToPoints(verticalSizeEmu) : 0.0;
        return new ImageBounds(left, top, width, height, horizontalResolutionDpi, verticalResolutionDpi);
    }

    private ImageBounds(int x, int y, int width, int height, double horizontalResolutionDpi, double verticalResolutionDpi) {
        this.originX = x;
        this.originY = y;
        this.width = width;
        this.height = height;
        this.horizontalResolution = horizontalResolutionDpi;
        this.verticalResolution = verticalResolutionDpi;
        // Both axes are reset together, so a valid value on one axis is dropped. For example,
        // (300, 0) becomes (96, 96) and isDefaultResolution reports true.
        if (horizontalResolutionDpi == 0.0 || verticalResolutionDpi == 0.0) {
            this.usesDefaultResolution = true;
            this.horizontalResolution = 96.0;
            this.verticalResolution = 96.0;
        }

    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final double getVerticalResolution() {
        return verticalResolution;
    }

    public final boolean isDefaultResolution() {
        return usesDefaultResolution;
    }

    public final double getPhysicalWidth() {
        return UnitConverter.scalePoints(width, horizontalResolution);
    }

    public final double getPhysicalHeight() {
        return UnitConverter.scalePoints(height, verticalResolution);
    }
}
