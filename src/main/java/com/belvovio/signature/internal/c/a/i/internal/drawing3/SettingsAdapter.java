/*
 * Exposes a GradientResource through the GradientSettings contract by forwarding each property to
 * a resource field; it keeps no state besides the wrapped resource. Several properties map to
 * resource fields with other names: opacity reads and writes the angle, offset X the scale, offset
 * Y the type, angle the opacity midpoint, scale the scale factor, label the gradient name, visible
 * the align flag and smooth the dither flag. Only the opacity and offset X setters validate their
 * input. The other setters pass values straight through, and no setter raises notifyChanged.
 */
package com.belvovio.signature.internal.c.a.i.internal.drawing3;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException;
import com.belvovio.signature.internal.c.a.i.internal.curves.GradientResource;
import com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock;
import com.belvovio.signature.internal.fill.Adjustable;
import com.belvovio.signature.internal.c.a.i.internal.imaging.ColorStop;

public class SettingsAdapter extends ObservableSettings {
    private final GradientResource settings;

    public SettingsAdapter(GradientResource settings) {
        this.settings = settings;
    }

    @Override
    public Color getColor() {
        return this.settings.getColor();
    }

    @Override
    public void setColor(Color value) {
        // Writes the value into the resource's existing color object through CloneTo rather than
        // swapping the reference; a null value fails on that call.
        value.CloneTo(this.settings.getColor());
    }

    @Override
    public boolean isVisible() {
        return this.settings.isAlign();
    }

    @Override
    public void setVisible(boolean value) {
        this.settings.setAlign(value);
    }

    @Override
    public boolean isSmooth() {
        return this.settings.isDither();
    }

    @Override
    public void setSmooth(boolean value) {
        this.settings.setDither(value);
    }

    @Override
    public boolean isReversed() {
        return this.settings.isReverse();
    }

    @Override
    public void setReversed(boolean value) {
        this.settings.setReverse(value);
    }

    @Override
    public double getOpacity() {
        return this.settings.getAngle();
    }

    @Override
    public void setOpacity(double value) {
        // The bounds are inclusive: -180 and 180 are accepted, while 180.5 throws before the
        // resource is touched.
        if (value < -180d || value > 180d) {
            throw new AdjustmentException("Angle must be in range from -180.0 to 180.0");
        }

        this.settings.setAngle(value);
    }

    @Override
    public int getOffsetX() {
        return this.settings.getScale();
    }

    @Override
    public void setOffsetX(int value) {

        // The range is inclusive from 1 to 1000; 0 or 1001 throws and leaves the stored scale
        // unchanged.
        if (value < 1 || value > 1000) {
            throw new AdjustmentException("Scale must be in range from 1 to 1000.");
        }

        this.settings.setScale(value);
    }

    @Override
    public int getOffsetY() {
        return this.settings.getType();
    }

    @Override
    public void setOffsetY(int value) {
        this.settings.setType(value);
    }

    @Override
    public String getLabel() {
        return this.settings.getGradientName();
    }

    @Override
    public void setLabel(String value) {
        this.settings.setGradientName(value);
    }

    @Override
    public void attachHandler(ImageResourceBlock resource) {
    }

    @Override
    public double getAngle() {
        return this.settings.getOpacityMidpoint();
    }

    @Override
    public void setAngle(double value) {
        this.settings.setOpacityMidpoint(value);
    }

    @Override
    public double getScale() {
        return this.settings.getScaleFactor();
    }

    @Override
    public void setScale(double value) {
        this.settings.setScaleFactor(value);
    }

    @Override
    public final int getType() {
        return 1;
    }

    @Override
    public ColorStop[] getLayers() {
        return this.settings.getColorStops();
    }

    @Override
    public void setLayers(ColorStop[] value) {
        this.settings.setColorStops(value);
    }

    @Override
    public Adjustable[] getStops() {
        return this.settings.getOpacityStops();
    }

    @Override
    public void setStops(Adjustable[] value) {
        this.settings.setOpacityStops(value);
    }
}
