package com.belvovio.signature.internal.layout5;

final class ChartOptions extends ChartElement implements Cloneable {
    private int scale = 100;
    private int gap = 100;
    private int transparency = 30;
    private boolean enabled;
    private int rotation = 15;
    private int angle = 20;
    private boolean angleSet;

    /**
     * Get copy of chart options
     */
    final ChartOptions copy() {
        ChartOptions clone = (ChartOptions) memberwiseClone();
        clone.setExtensions(getExtensionsCopy());
        return clone;
    }

    /**
     * Scaling factor. Range from 20 to 2000; other values are ignored.
     */
    final int getScale() {
        return scale;
    }

    final void setScale(int value) {
        if (20 > value || value > 2000) {
            return;
        }

        scale = value;
    }

    /**
     * Gap value. Range from 5 to 500; other values are ignored.
     */
    final int getGap() {
        return gap;
    }

    final void setGap(int value) {
        if (5 > value || value > 500) {
            return;
        }

        gap = value;
    }

    /**
     * Transparency. Range from 0 to 100
     */
    final int getTransparency() {
        return transparency;
    }

    final void setTransparency(int value) {
        if (0 > value || value > 100) {
            return;
        }

        transparency = value;
    }

    /**
     * Value indicating whether chart enabled or not.
     */
    final boolean isEnabled() {
        return enabled;
    }

    final void setEnabled(boolean value) {
        enabled = value;
    }

    /**
     * Rotation.
     * Range for rotation is from -90 to 90.
     */
    final int getRotation() {
        return rotation;
    }

    final void setRotation(int value) {
        if (-90 > value || value > 90) {
            return;
        }

        rotation = value;
    }

    /**
     * Angle.
     * Range for angle is from 0 to 360.
     */
    final int getAngle() {
        return angle;
    }

    final void setAngle(int value) {
        angleSet = true;

        if (0 > value || value > 360) {
            return;
        }

        angle = value;
    }

    final boolean isAngleSet() {
        return angleSet;
    }

    private Object memberwiseClone() {
        try {
            return this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

}
