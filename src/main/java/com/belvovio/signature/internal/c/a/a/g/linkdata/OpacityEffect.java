/*
 * Abstract base record holding an opacity value and an enabled flag as plain mutable state, with a
 * fixed record id shared by every subclass; each subclass supplies its own colour through
 * createColor.
 */
package com.belvovio.signature.internal.c.a.a.g.linkdata;

import com.belvovio.signature.internal.drawing.text.Color2;

public abstract class OpacityEffect extends DataRecord {

    private int opacity;

    private boolean enabled;

    protected OpacityEffect() {
        enabled = true;
        opacity = 100;
    }

    public final int getOpacity() {
        return opacity;
    }

    public final void setOpacity(int value) {
        this.opacity = value;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean value) {
        this.enabled = value;
    }

    @Override
    public int getId() {
        return 1885890156;
    }

    public abstract Color2 createColor();
}
