/*
 * Typed view over a shape's attribute store. Each property reads or writes one numeric key through
 * ShapeAttributeAccessor and casts the fetched object to Boolean or Integer on read. Opacity
 * percent is stored as an integer in tenths, so its conversions go through a factor of 10.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class ShapeAttributes2 {
    private ShapeAttributeAccessor shape;

    ShapeAttributes2(ShapeAttributeAccessor shape) {
        this.shape = shape;
    }

    final boolean getOn() {
        // Reading throws ClassCastException if the stored value is not a Boolean, and
        // NullPointerException on unboxing if the fetch returns null.
        return ((Boolean) this.getShapeAttr(948)).booleanValue();
    }

    final void setOn(boolean value) {
        this.setShapeAttr(948, value);
    }

    final boolean getNoShade() {
        return ((Boolean) this.getShapeAttr(947)).booleanValue();
    }

    final void setNoShade(boolean value) {
        this.setShapeAttr(947, value);
    }

    final void setEnabled(boolean value) {
        this.setShapeAttr(946, value);
    }

    final int getOpacityLevel() {
        return ((Integer) this.getShapeAttr(916)).intValue();
    }

    final void setOpacityLevel(int value) {
        this.setShapeAttr(916, value);
    }

    // Stored in tenths of a percent.
    final double getOpacityPercent() {
        int storedValue = ((Integer) this.getShapeAttr(915)).intValue();
        // A stored 755 reads as 75.5.
        return (double) storedValue / 10.0D;
    }

    final void setOpacityPercent(double value) {
        this.applyOpacityPercent(value, true);
    }

    final void setOpacityPercentUnchecked(double value) {
        this.applyOpacityPercent(value, false);
    }

    private void applyOpacityPercent(double value, boolean validate) {
        // The value is bounded to 0 to 100. setOpacityPercent passes validate as true and the
        // unchecked setter passes false, and ObjectUtil.clamp decides from that flag how
        // out-of-range input is handled.
        double clamped = ObjectUtil.clamp(value, 0.0D, 0.0D, 100.0D, 100.0D, validate, "percent");
        // The cast truncates toward zero, so 33.37 stores 333 and reads back as 33.3.
        this.setShapeAttr(915, (int) (clamped * 10.0D));
    }

    private Object getShapeAttr(int key) {
        return this.shape.fetchShapeAttr(key);
    }

    private void setShapeAttr(int key, Object value) {
        this.shape.setShapeAttr(key, value);
    }

    static Color2 defaultSource = Color2.DEFAULT;
}
