/*
 * Holds a picture frame's color effect: a type, a base color kept in a ColorFormat, and optional
 * hue, alpha and saturation values, where NaN means unset. Every setter stores its value and then
 * calls notifyChanged. That call runs each handler registered in listeners, but only when at least
 * one is registered.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.common.DelegateList;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringExtensions;

import java.util.Iterator;

class ColorEffectFormat {
    private ColorFormat colorFormat;
    private float hue = Float.NaN;

    private float alpha = Float.NaN;

    private float saturation = Float.NaN;

    private byte type = -1;
    /**
     * The anonymous list's initializer sets changeListener to an operation that runs each handler
     * in turn. Because the changeListener field declared below has no initializer, this value is
     * not reset afterwards.
     */
    final DelegateList<AbstractOperation> listeners = new DelegateList<AbstractOperation>() {{
        ColorEffectFormat.this.changeListener = new AbstractOperation() {
            @Override
            public void run() {
                for (Iterator iterator = handlers.iterator(); iterator.hasNext();) {
                    AbstractOperation operation = (AbstractOperation) iterator.next();
                    operation.run();
                }

            }
        };
    }};
    private AbstractOperation changeListener;


    ColorEffectFormat(IPictureFrame frame) {
        this.colorFormat = new ColorFormat((IColorFormatParent) frame);
        // Type -1 marks no effect. The notification here has no effect, because no handler can be
        // registered yet.
        this.setType((byte) -1);
    }

    public final boolean isNone() {
        return this.getType() == -1;
    }

    public final byte getType() {
        return this.type;
    }

    public final void setType(byte value) {
        this.type = value;
        this.notifyChanged();
    }

    public final ColorValue getColor() {
        // The transform is rebuilt on every call: it is cleared, then the alpha and saturation
        // entries are added only when they are not NaN, and only then is the color read.
        this.colorFormat.getColorTransform().clear();
        if (!SingleUtils.isNaN(this.getAlpha())) {
            this.colorFormat.getColorTransform().add(16, this.getAlpha());
        }

        if (!SingleUtils.isNaN(this.getSaturation())) {
            this.colorFormat.getColorTransform().add(15, this.getSaturation());
        }

        return this.colorFormat.ic();
    }

    public final void setColor(ColorValue value) {
        this.colorFormat.l0(value.copy());
        this.notifyChanged();
    }

    // "#RRGGBB" taken from the ARGB hex value, or "none"
    final String toColorString() {
        // Only type 1 gives a color; every other type gives "none". The ARGB value is formatted as
        // eight lowercase hex digits and the alpha pair is dropped, so 0xFF336699 gives #336699.
        return this.getType() == 1 ? StringExtensions.concat(new String[]{"#", StringExtensions.substring(StringExtensions.format("{0:x8}", new Object[]{Integer.valueOf(this.getColor().toArgb())}), 2, 6)}) : "none";
    }

    public final int getSchemeColor() {
        return this.colorFormat.getSchemeColor();
    }

    public final void setSchemeColor(int value) {
        this.colorFormat.setSchemeColor(value);
        this.notifyChanged();
    }

    public final float getHue() {
        return this.hue;
    }

    public final void setHue(float value) {
        this.hue = value;
        this.notifyChanged();
    }

    public final float getAlpha() {
        return this.alpha;
    }

    public final void setAlpha(float value) {
        this.alpha = value;
        this.notifyChanged();
    }

    public final float getSaturation() {
        return this.saturation;
    }

    public final void setSaturation(float value) {
        this.saturation = value;
        this.notifyChanged();
    }

    final void notifyChanged() {
        if (this.changeListener != null && !this.listeners.isEmpty()) {
            this.changeListener.run();
        }

    }
}
