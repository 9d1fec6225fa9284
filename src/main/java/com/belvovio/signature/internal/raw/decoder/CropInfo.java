package com.belvovio.signature.internal.raw.decoder;

/**
 * Plain holder; setters store values as given, and no field is derived from another.
 */
public class CropInfo {
    private int originX;
    private int originY;
    private int width;
    private int height;
    private int cropLeft;
    private int cropTop;
    /**
     * Nothing keeps the crop rectangle inside width and height, for example cropLeft plus
     * cropWidth within width. Callers that index pixels must check this themselves.
     */
    private int cropWidth;
    private int cropHeight;
    /**
     * Not recomputed when the sizes change. With cropWidth 3000 and cropHeight 2000, aspectRatio
     * stays as last set rather than becoming 1.5.
     */
    private float aspectRatio;

    /**
     * Returns the value of originX property.
     */
    public int getOriginX() {
        return originX;
    }

    /**
     * Sets new value of originX property.
     */
    public void setOriginX(int value) {
        originX = value;
    }

    /**
     * Returns the value of originY property.
     */
    public int getOriginY() {
        return originY;
    }

    /**
     * Sets new value of originY property.
     */
    public void setOriginY(int value) {
        originY = value;
    }

    /**
     * Returns the value of width property.
     */
    public int getWidth() {
        return width;
    }

    /**
     * Sets new value of width property.
     */
    public void setWidth(int value) {
        width = value;
    }

    /**
     * Returns the value of height property.
     */
    public int getHeight() {
        return height;
    }

    /**
     * Sets new value of height property.
     */
    public void setHeight(int value) {
        height = value;
    }

    /**
     * Returns the value of cropLeft property.
     */
    public int getCropLeft() {
        return cropLeft;
    }

    /**
     * Sets new value of cropLeft property.
     */
    public void setCropLeft(int value) {
        cropLeft = value;
    }

    /**
     * Returns the value of cropTop property.
     */
    public int getCropTop() {
        return cropTop;
    }

    /**
     * Sets new value of cropTop property.
     */
    public void setCropTop(int value) {
        cropTop = value;
    }

    /**
     * Returns the value of cropWidth property.
     */
    public int getCropWidth() {
        return cropWidth;
    }

    /**
     * Sets new value of cropWidth property.
     */
    public void setCropWidth(int value) {
        cropWidth = value;
    }

    /**
     * Returns the value of cropHeight property.
     */
    public int getCropHeight() {
        return cropHeight;
    }

    /**
     * Sets new value of cropHeight property.
     */
    public void setCropHeight(int value) {
        cropHeight = value;
    }

    /**
     * Returns the value of aspectRatio property.
     */
    public float getAspectRatio() {
        return aspectRatio;
    }

    /**
     * Sets new value of aspectRatio property.
     */
    public void setAspectRatio(float value) {
        aspectRatio = value;
    }
}
