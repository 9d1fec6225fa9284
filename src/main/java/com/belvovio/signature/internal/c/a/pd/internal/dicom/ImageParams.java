/*
 * Holds image header parameters: pixel layout (width, height, samples per pixel, bits per
 * component, row length), resolution, gamma, scale, palette, alpha and raw data buffers, plus a
 * color map and a list of string entries. Instances come only from createDefault, which presets a
 * few fields; the rest start at Java defaults and are filled through setters. ImageFrame reads its
 * frame size and bits per pixel from these values. The color map and entry list are created once
 * and are never replaced.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dicom;

import com.belvovio.signature.internal.codec.core.pd.internal.imaging.internal.channels.ChannelBlock;
import com.belvovio.signature.internal.codec.core.pd.internal.collections.ObjectList;

import java.util.List;

/**
 * Container for all image parameters
 */
public final class ImageParams {
    /**
     * Created in the constructor and never reassigned; getColorMap returns this same instance, so
     * changes made through it affect these params.
     */
    private final ChannelBlock colorMap;
    /**
     * getEntries returns this list itself, so additions through it change these params.
     */
    private final ObjectList<String> entries;
    /**
     * This and the other array setters store the reference as given, without copying, so the
     * caller and this object share the same buffer.
     */
    private byte[] data;
    private int rowLength;
    private boolean hasAlpha;
    private int samplesPerPixel;
    private int bitsPerComponent;
    private String label;
    private int width;
    private int height;
    private double dpiX;
    private double dpiY;
    private int units;
    private double gamma;
    private double scale;
    private int colorIndex;
    /**
     * Has a getter but no setter; createDefault sets it to true and nothing here changes it
     * afterwards.
     */
    private boolean enabled;
    private byte[] palette;
    private byte[] alphaChannel;
    private byte[] extraData;
    private int flags;

    /**
     * Private, so createDefault is the only way to get an instance and its defaults always apply.
     */
    private ImageParams() {
        this.colorMap = new ChannelBlock();
        this.entries = new ObjectList<String>();
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] value) {
        data = value;
    }

    public int getRowLength() {
        return rowLength;
    }

    public void setRowLength(int value) {
        rowLength = value;
    }

    public boolean getHasAlpha() {
        return hasAlpha;
    }

    public void setHasAlpha(boolean value) {
        hasAlpha = value;
    }

    public List<String> getEntryList() {
        return ObjectList.toJava(entries);
    }


    public ObjectList<String> getEntries() {
        return entries;
    }

    public int getSamplesPerPixel() {
        return samplesPerPixel;
    }

    public void setSamplesPerPixel(int value) {
        samplesPerPixel = value;
    }

    public int getBitsPerComponent() {
        return bitsPerComponent;
    }

    public void setBitsPerComponent(int value) {
        bitsPerComponent = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String value) {
        label = value;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int value) {
        width = value;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int value) {
        height = value;
    }

    public double getDpiX() {
        return dpiX;
    }

    public void setDpiX(double value) {
        dpiX = value;
    }

    public double getDpiY() {
        return dpiY;
    }

    public void setDpiY(double value) {
        dpiY = value;
    }

    public int getUnits() {
        return units;
    }

    public void setUnits(int value) {
        units = value;
    }

    public double getGamma() {
        return gamma;
    }

    public void setGamma(double value) {
        gamma = value;
    }

    public double getScale() {
        return scale;
    }

    public void setScale(double value) {
        scale = value;
    }

    public int getColorIndex() {
        return colorIndex;
    }

    public void setColorIndex(int value) {
        colorIndex = value;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public byte[] getPalette() {
        return palette;
    }

    public void setPalette(byte[] value) {
        palette = value;
    }

    public byte[] getAlphaChannel() {
        return alphaChannel;
    }

    public void setAlphaChannel(byte[] value) {
        alphaChannel = value;
    }

    public byte[] getExtraData() {
        return extraData;
    }

    public void setExtraData(byte[] value) {
        extraData = value;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int value) {
        flags = value;
    }

    public ChannelBlock getColorMap() {
        return colorMap;
    }

    /**
     * Hands this object's color map to target.copyFrom; a null target throws NullPointerException.
     */
    public void copyStateTo(ChannelBlock target) {
        target.copyFrom(colorMap);
    }

    /**
     * With these defaults ImageFrame reports 24 bits per pixel (3 samples × 8 bits); width,
     * height, dpi, gamma, units, row length and flags stay 0 and the arrays stay null until set.
     */
    public static ImageParams createDefault() {
        ImageParams params = new ImageParams();
        params.bitsPerComponent = 8;
        params.samplesPerPixel = 3;
        params.scale = 1.0;
        params.enabled = true;
        return params;
    }
}
