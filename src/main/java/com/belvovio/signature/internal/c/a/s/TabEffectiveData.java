/*
 * Copies a tab stop's position and alignment once at construction and orders tabs by that
 * position.
 */
package com.belvovio.signature.internal.c.a.s;

public final class TabEffectiveData implements ITabEffectiveData {

    private double position;
    private int alignment;

    TabEffectiveData(ITabEffectiveData tab) {
        this.alignment = tab.getAlignment();
        this.position = tab.Se();
    }

   @Override
    public double Se() {
        return this.position;
    }

   @Override
    public int getAlignment() {
        return this.alignment;
    }

    @Override
    public int compareTo(Object obj) {
        // obj is cast to ITab, so comparing against any other type throws ClassCastException.
        return com.belvovio.signature.internal.c.a.s.ms.System.switch_.aO(this.Se(), ((ITab)obj).Se());
    }
}
