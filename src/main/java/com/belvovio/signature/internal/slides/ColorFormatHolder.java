/*
 * Keeps a ColorValue for an IColorFormat owner and, on a real change, makes the owner initialize
 * itself when it is a PVIObject.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;

class ColorFormatHolder extends AbstractFormatBase {
    private IColorFormat colorFormat;
    private ColorValue color = new ColorValue();

    public ColorFormatHolder(IColorFormat colorFormat) {
        this.colorFormat = colorFormat;
    }

    public final ColorValue getColor() {
        return this.color;
    }

    public final void setColor(ColorValue value) {
        // Equal values skip the copy and the notification; a new value is copied into the held
        // instance, so getColor always returns the same object.
        if (!PptHelper.objectEquals(this.color.getValue(), value.getValue())) {
            value.copyTo(this.color);
            this.notifyColorChanged();
        }
    }

    private void notifyColorChanged() {
        if (TypeHelper.isInstance(this.colorFormat, PVIObject.class)) {
            ((PVIObject)this.colorFormat).ensureInitialized();
        }
    }
}
