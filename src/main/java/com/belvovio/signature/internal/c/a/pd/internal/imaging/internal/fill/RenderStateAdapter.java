/*
 * Presents a RenderSettings resource as a texture fill state by forwarding each getter and setter
 * straight to it. Only two setters add checks: angle must lie in -180 to 180 and resolution in 1
 * to 1000, both inclusive. Out-of-range values throw ArgumentException2 before the target is
 * touched. getCount is fixed at 1.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fill;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.DescriptorItem;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.RenderSettings;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects2.ByteArrayDataBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.errors.ArgumentException2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.ColorStop;

/**
 * Exposes a {@link RenderSettings} resource through the render state interface.
 */
public class RenderStateAdapter extends RenderStateBase {
    /**
     * Every property this adapter reads or writes lives here; the adapter keeps no state of its
     * own.
     */
    private final RenderSettings target;

    public RenderStateAdapter(RenderSettings target) {
        this.target = target;
    }

    @Override
    public Color2 getColor() {
        return target.getColor();
    }

    @Override
    public void setColor(Color2 value) {
        // Copies the new color into the Color2 object the target already holds instead of
        // replacing that object, so a null value fails with a NullPointerException and nothing is
        // changed.
        value.CloneTo(target.getColor());
    }

    @Override
    public final int getCount() {
        return 1;
    }

    @Override
    public boolean isEnabled() {
        return target.isEnabled();
    }

    @Override
    public void setEnabled(boolean value) {
        target.setEnabled(value);
    }

    @Override
    public boolean isLocked() {
        return target.isLocked();
    }

    @Override
    public void setLocked(boolean value) {
        target.setLocked(value);
    }

    @Override
    public boolean isHidden() {
        return target.isHidden();
    }

    @Override
    public void setHidden(boolean value) {
        target.setHidden(value);
    }

    @Override
    public ColorStop[] getStops() {
        return target.getStops();
    }

    @Override
    public void setStops(ColorStop[] value) {
        target.setStops(value);
    }

    @Override
    public ByteArrayDataBlock[] getBlocks() {
        return target.getBlocks();
    }

    @Override
    public void setBlocks(ByteArrayDataBlock[] value) {
        target.setBlocks(value);
    }

    @Override
    public double getAngle() {
        return target.getAngle();
    }

    @Override
    public void setAngle(double value) {
        // Written as two negated comparisons: -180.0 and 180.0 pass and 180.5 throws. NaN fails
        // both comparisons, so it passes the check and reaches the target.
        if (!(value < -180.0D) && !(value > 180.0D)) {
            target.setAngle(value);
        } else {
            throw new ArgumentException2("Angle must be in range from -180.0 to 180.0");
        }
    }

    @Override
    public int getResolution() {
        return target.getResolution();
    }

    @Override
    public void setResolution(int value) {
        // Inclusive range: 1 and 1000 are stored, while 0 or 1001 throw. The message calls this
        // value a scale.
        if (value >= 1 && value <= 1000) {
            target.setResolution(value);
        } else {
            throw new ArgumentException2("Scale must be in range from 1 to 1000.");
        }
    }

    @Override
    public int getOrder() {
        return target.getOrder();
    }

    @Override
    public void setOrder(int value) {
        target.setOrder(value);
    }

    @Override
    public String getName() {
        return target.getName();
    }

    @Override
    public void setName(String value) {
        target.setName(value);
    }

    @Override
    public void applyDescriptor(DescriptorItem descriptor) {

    }

    @Override
    public double getOffsetX() {
        return target.getOffsetX();
    }

    @Override
    public void setOffsetX(double value) {
        target.setOffsetX(value);
    }

    @Override
    public double getOffsetY() {
        return target.getOffsetY();
    }

    @Override
    public void setOffsetY(double value) {
        target.setOffsetY(value);
    }
}
