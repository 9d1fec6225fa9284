/*
 * Holds the options a metafile renderer reads: a device color, a default size, optional values for
 * background, stroke, font color, pen, brush, font and line color, and a scale transform.
 * current() creates a default instance in a static Cell2 on first use and returns what the cell
 * holds. Setters copy into the existing field objects instead of replacing them, so objects
 * obtained earlier from getters keep pointing at the live values.
 */
package com.belvovio.signature.internal.rendering5;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.Size2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.util2.Cell2;
import com.belvovio.signature.internal.c.a.s.ms.System.Nullable;

public class RenderingSettings {
    private static final Cell2<RenderingSettings> threadLocal = new Cell2<RenderingSettings>(null);
    /**
     * This canvas size becomes defaultSize when no size is given.
     */
    private final Size2 canvasSize = new Size2(1600, 900);
    private final ColorValue device = ColorValue.DEFAULT.getDefaultDevice();
    private final Size2 defaultSize = Size2.EMPTY.copy();
    private Nullable<Integer> backgroundColor = new Nullable<Integer>();
    private Nullable<Integer> strokeColor = new Nullable<Integer>();
    private Nullable<Integer> fontColor = new Nullable<Integer>();
    private Nullable<Integer> pen = new Nullable<Integer>();
    private Nullable<Integer> brush = new Nullable<Integer>();
    private Nullable<Integer> font = new Nullable<Integer>();
    private Nullable<Integer> lineColor = new Nullable<Integer>();
    /**
     * Starts as 1 by 1. applyTransform writes into this object rather than replacing it.
     */
    public SizeF2 transform = new SizeF2(1F, 1F);

    /**
     * Every constructor except RenderingSettings(Size2) runs this, so defaultSize starts as 1600
     * by 900 unless a later line overwrites it.
     */
    private RenderingSettings() {
        this.canvasSize.copyTo(defaultSize);
    }

    public final SizeF2 getTransform() {
        return this.transform;
    }

    public final void applyTransform(SizeF2 value) {
        value.copyTo(this.transform);
    }

    public RenderingSettings(ColorValue device) {
        this();
        device.copyTo(this.device);
    }

    /**
     * Skips the no-argument constructor: defaultSize comes only from the argument, and device
     * keeps its field default.
     */
    public RenderingSettings(Size2 defaultSize) {
        defaultSize.copyTo(this.defaultSize);
    }

    public RenderingSettings(ColorValue device, Size2 defaultSize) {
        // Passes on device.getDefaultDevice() rather than device itself.
        this(device.getDefaultDevice());

        defaultSize.copyTo(this.defaultSize);
    }

    /**
     * When the cell is empty, a default instance is stored and read back, so later calls find it
     * there.
     */
    public static RenderingSettings current() {
        RenderingSettings value = threadLocal.get();
        if (value == null) {
            threadLocal.set(new RenderingSettings());
            value = threadLocal.get();
        }
        return value;
    }

    public final ColorValue getDevice() {
        return device;
    }

    public final Size2 getDefaultSize() {
        return defaultSize;
    }

    /**
     * Returns the field object itself, so a caller that changes it changes these settings.
     */
    public final Nullable<Integer> getBackgroundColor() {
        return backgroundColor;
    }

    public final void setBackgroundColor(Nullable<Integer> value) {
        value.copyTo(backgroundColor);
    }

    public final Nullable<Integer> getStrokeColor() {
        return strokeColor;
    }

    public final void setStrokeColor(Nullable<Integer> value) {
        value.copyTo(strokeColor);
    }

    public final Nullable<Integer> getFontColor() {
        return fontColor;
    }

    public final void setFontColor(Nullable<Integer> value) {
        value.copyTo(fontColor);
    }

    public final Nullable<Integer> getPen() {
        return pen;
    }

    public final void setPen(Nullable<Integer> value) {
        value.copyTo(pen);
    }

    public final Nullable<Integer> getBrush() {
        return brush;
    }

    public final void setBrush(Nullable<Integer> value) {
        value.copyTo(brush);
    }

    public final Nullable<Integer> getFont() {
        return font;
    }

    public final void setFont(Nullable<Integer> value) {
        value.copyTo(font);
    }

    public final Nullable<Integer> getLineColor() {
        return lineColor;
    }

    public final void setLineColor(Nullable<Integer> value) {
        value.copyTo(lineColor);
    }
}
