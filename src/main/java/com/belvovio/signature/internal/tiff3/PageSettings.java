/*
 * Abstract page settings holding size, offsets, a flip flag, two Color2 resolutions, and a frame
 * index, count and step. The resolutions change by copying a value into the existing Color2
 * objects rather than by replacing them. copyTo pushes this object's state into another instance
 * through those same copy methods and setters. Frame count has no setter and is written only by
 * copyTo on a target.
 */
package com.belvovio.signature.internal.tiff3;

import com.belvovio.signature.internal.imaging.engine.core.Color2;
import com.belvovio.signature.internal.drawing.text.SizeF2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2;

public abstract class PageSettings extends ImageOptionsBase2 {

    private int frameStep;
    private float height;
    private float width;
    private boolean flipped;
    private float offsetX;
    private float offsetY;
    private Color2 horizontalResolution;
    private Color2 verticalResolution;
    private int frameCount2;
    private int frameIndex2;

    /**
     * Starts at frame 0 of 0 with a step of 1, and each resolution is taken from a known-color
     * factory.
     */
    protected PageSettings() {
        this.frameIndex2 = 0;
        this.frameCount2 = 0;
        this.frameStep = 1;
        this.horizontalResolution = Color2.fromKnownColorIndex164();
        this.verticalResolution = Color2.fromKnownColorIndex35();

    }

    /**
     * The copy shares the source's resolution Color2 objects by reference and carries the frame
     * index across, but frame count and frame step stay at 0 and 1.
     */
    public PageSettings(PageSettings another) {
        super(another);
        this.frameIndex2 = 0;
        this.frameCount2 = 0;
        this.frameStep = 1;
        this.horizontalResolution = Color2.fromKnownColorIndex164();
        this.verticalResolution = Color2.fromKnownColorIndex35();
        this.offsetX = another.offsetX;
        this.offsetY = another.offsetY;
        this.flipped = another.flipped;
        this.height = another.height;
        this.width = another.width;
        this.horizontalResolution = another.horizontalResolution;
        this.verticalResolution = another.verticalResolution;
        this.frameIndex2 = another.frameIndex2;
    }

    public final int getFrameIndex() {
        return this.frameIndex2;
    }

    public float getOffsetX() {
        return this.offsetX;
    }

    public float getOffsetY() {
        return this.offsetY;
    }

    public float getHeight() {
        return this.height;
    }

    public void setHeight(float value) {
        this.height = value;
    }

    /**
     * Returns a new SizeF2 on each call, so the page cannot be resized through the returned
     * object; use setSize instead.
     */
    public SizeF2 getSize() {
        return new SizeF2(this.width, this.height);
    }

    /**
     * Takes both dimensions from value; a null value throws NullPointerException before any field
     * changes.
     */
    public void setSize(SizeF2 value) {
        this.height = value.getHeight();
        this.width = value.getWidth();
    }

    public float getWidth() {
        return this.width;
    }

    public void setWidth(float value) {
        this.width = value;
    }

    /**
     * Gets the horizontal resolution.
     * @return The horizontal resolution.
     */
    public Color2 getHorizontalResolution() {
        return this.horizontalResolution;
    }

    /**
     * Copies the given value into the horizontal resolution of the page.
     * @param value The horizontal resolution.
     */
    public void copyHorizontalResolutionTo(Color2 value) {
        value.copyTo(horizontalResolution);
    }

    /**
     * Copies the given value into the vertical resolution of the page.
     * @param value The vertical resolution.
     */
    public void copyVerticalResolutionTo(Color2 value) {
        value.copyTo(this.verticalResolution);
    }

    public final int getFrameCount() {
        return this.frameCount2;
    }

    public final int getFrameStep() {
        return this.frameStep;
    }

    public final void setFrameStep(int value) {
        this.frameStep = value;
    }

    /**
     * The private fields of settings are written directly because both objects are the same class.
     * Size and resolutions go through setSize and the copy methods, so the target keeps its own
     * resolution objects.
     */
    public final void copyTo(PageSettings settings) {
        settings.setSize(this.getSize());
        settings.frameIndex2 = this.frameIndex2;
        settings.frameCount2 = this.frameCount2;
        settings.copyHorizontalResolutionTo(this.horizontalResolution);
        settings.offsetX = this.offsetX;
        settings.offsetY = this.offsetY;
        settings.flipped = this.flipped;
        settings.copyVerticalResolutionTo(this.verticalResolution);
        settings.setFrameStep(this.getFrameStep());
    }
}
