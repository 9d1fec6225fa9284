/*
 * Holds a page legend: three positions (left, centered, right), each with an optional text and
 * image, plus a legendOn code and a width. Images are stored as ImageData. The public Image
 * getters and setters convert on each call through ImageData.toImage and ImageData.fromImage,
 * while the package-private ImageData accessors read and write the field directly. All fields
 * start at their Java defaults: null, 0 and 0.0.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.core.bundled.project.private_.drawing.ImageData;

import java.awt.Image;

public class PageLegend {
    private ImageData centeredImageData;

    public final Image getCenteredImage() {
        // Converts the stored ImageData through ImageData.toImage on every call rather than
        // caching an Image. The left and right getters work the same way.
        return ImageData.toImage(this.getCenteredImageData());
    }

    public final void setCenteredImage(Image value) {
        // Only the ImageData returned by ImageData.fromImage is kept; the Image passed in is not
        // stored in any field.
        this.setCenteredImageData(ImageData.fromImage(value));
    }

    ImageData getCenteredImageData() {
        return this.centeredImageData;
    }

    void setCenteredImageData(ImageData value) {
        this.centeredImageData = value;
    }

    private String centeredText;

    public final String getCenteredText() {
        return this.centeredText;
    }

    public final void setCenteredText(String value) {
        this.centeredText = value;
    }

    private ImageData leftImageData;

    public final Image getLeftImage() {
        return ImageData.toImage(this.getLeftImageData());
    }

    public final void setLeftImage(Image value) {
        this.setLeftImageData(ImageData.fromImage(value));
    }

    ImageData getLeftImageData() {
        return this.leftImageData;
    }

    void setLeftImageData(ImageData value) {
        this.leftImageData = value;
    }

    private String leftText;

    public final String getLeftText() {
        return this.leftText;
    }

    public final void setLeftText(String value) {
        this.leftText = value;
    }

    /**
     * legendOn is a plain int stored as given, with no range check.
     */
    private int legendOn;

    public final int getLegendOn() {
        return this.legendOn;
    }

    public final void setLegendOn(int value) {
        this.legendOn = value;
    }

    private ImageData rightImageData;

    public final Image getRightImage() {
        return ImageData.toImage(this.getRightImageData());
    }

    public final void setRightImage(Image value) {
        this.setRightImageData(ImageData.fromImage(value));
    }

    ImageData getRightImageData() {
        return this.rightImageData;
    }

    void setRightImageData(ImageData value) {
        this.rightImageData = value;
    }

    private String rightText;

    public final String getRightText() {
        return this.rightText;
    }

    public final void setRightText(String value) {
        this.rightText = value;
    }

    private double width;

    public final double getWidth() {
        return this.width;
    }

    public final void setWidth(double value) {
        this.width = value;
    }

}
