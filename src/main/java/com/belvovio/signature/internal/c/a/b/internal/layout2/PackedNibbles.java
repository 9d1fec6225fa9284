/*
 * Keeps a packed byte and its two four-bit halves in step; each setter updates the other side.
 */
package com.belvovio.signature.internal.c.a.b.internal.layout2;

import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public final class PackedNibbles extends AbstractPayload {
    private int _packed;
    private int _highNibble;
    private int _lowNibble;

    public final int getPacked() {
        return _packed;
    }

    public final void setPacked(int value) {
        _packed = value;
        // For example, 167 gives high (167 >> 4) & 15 = 10 and low 167 & 15 = 7.
        _highNibble = (_packed >> 4) & 15;
        _lowNibble = _packed & 15;
    }

    public final int getLowNibble() {
        return _lowNibble;
    }

    public final void setLowNibble(int value) {
        _lowNibble = value;
        // Mask 240 keeps only bits 4 to 7, clearing the old low half before the merge.
        _packed &= 240;
        _packed |= TypeHelper.convertToInt((byte) _lowNibble, 6);
    }

    public final int getHighNibble() {
        return _highNibble;
    }

    public final void setHighNibble(int value) {
        _highNibble = value;
        _packed &= 15;
        _packed |= TypeHelper.convertToInt((byte) (_highNibble << 4), 6);
    }
}
