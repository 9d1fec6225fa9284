/*
 * Color function that turns its primary string into a color through HexColorFunction.parseHex,
 * giving DrColor.EMPTY when that string is empty. The fallback string is carried along by copy
 * together with the primary string and copies of the transforms.
 */
package com.belvovio.signature.internal.c.a.pd.internal.colorfunctions;

import com.belvovio.signature.internal.c.a.pd.internal.appearance2.RenderContext;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class ColorNameFunction extends ColorFunction {

    @Override
    protected DrColor compute(RenderContext context) {
        // A null primary reads as empty through the getter, so an unset primary also yields
        // DrColor.EMPTY and never reaches parseHex.
        if (this.getPrimary().length() == 0) {
            return DrColor.EMPTY;
        }
        return HexColorFunction.parseHex(this.getPrimary());
    }

    @Override
    public ShadingFunction copy() {
        ColorNameFunction cf = new ColorNameFunction();
        // Both strings are passed on as they are. The transforms go through the base helper.
        cf.setFallback(this.getFallback());
        cf.setPrimary(this.getPrimary());
        this.copyTransformsTo(cf);
        return cf;
    }

    private String fallback;

    public String getFallback() {
        // Null is replaced by the empty string on first read, so callers can call length() without
        // a null check.
        if (this.fallback == null) {
            this.fallback = StringHelper.EMPTY;
        }
        return this.fallback;
    }

    public void setFallback(String fallback) {
        this.fallback = fallback;
    }

    private String primary;

    public String getPrimary() {
        if (this.primary == null) {
            this.primary = StringHelper.EMPTY;
        }
        return this.primary;
    }

    public void setPrimary(String primary) {
        this.primary = primary;
    }

    public ColorNameFunction() {
    }
}
