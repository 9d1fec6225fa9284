/*
 * Holds three pieces of font state: a point setting, an affine matrix and a StateHolder3. The
 * constructor gives each a non-null default.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

class FontConfig2 {
    private DoublePoint2 fontSettings;
    private AffineMatrix context;
    private StateHolder3 metadata;

    /**
     * Starts with a fresh identity-style AffineMatrix instance, the shared DoublePoint2.MINIMUM
     * value and a new StateHolder3.
     */
    public FontConfig2() {
        this.setContext(new AffineMatrix());
        this.fontSettings = DoublePoint2.MINIMUM;
        this.setMetadata(new StateHolder3());
    }

    public final DoublePoint2 getFontSettings() {
        return this.fontSettings;
    }

    public final void setFontSettings(DoublePoint2 fontSettings) {
        this.fontSettings = fontSettings;
    }

    public final AffineMatrix getContext() {
        return this.context;
    }

    public final void setContext(AffineMatrix context) {
        this.context = context;
    }

    final StateHolder3 getMetadata() {
        return this.metadata;
    }

    final void setMetadata(StateHolder3 metadata) {
        this.metadata = metadata;
    }
}
