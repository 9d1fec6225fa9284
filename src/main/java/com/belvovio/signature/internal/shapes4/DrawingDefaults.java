/*
 * Holds drawing defaults as plain fields with preset values; the margins start at zero. copyFrom
 * overwrites all twelve fields from another instance, so the two hold equal values without sharing
 * one object.
 */
package com.belvovio.signature.internal.shapes4;

class DrawingDefaults {
    int leftMargin;
    int rightMargin;
    int topMargin;
    int defaultWidth = 9225;
    int defaultHeight = 14940;
    int defaultInset = 120;
    int defaultPadding = 240;
    boolean useDefaults = true;
    int defaultDpi = 600;
    boolean fixedFlag = false;
    boolean visibleFlag = true;
    boolean enabledFlag = true;

    DrawingDefaults() {
    }

    /**
     * Only reads from other; each field is copied one by one.
     */
    void copyFrom(DrawingDefaults other) {
        this.leftMargin = other.leftMargin;
        this.rightMargin = other.rightMargin;
        this.topMargin = other.topMargin;
        this.defaultWidth = other.defaultWidth;
        this.defaultHeight = other.defaultHeight;
        this.defaultInset = other.defaultInset;
        this.defaultPadding = other.defaultPadding;
        this.useDefaults = other.useDefaults;
        this.defaultDpi = other.defaultDpi;
        this.fixedFlag = other.fixedFlag;
        this.visibleFlag = other.visibleFlag;
        this.enabledFlag = other.enabledFlag;
    }
}
