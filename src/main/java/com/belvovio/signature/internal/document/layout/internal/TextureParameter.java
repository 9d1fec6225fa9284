/*
 * Lists texture parameter names, each with a fixed integer code that getValue returns.
 */
package com.belvovio.signature.internal.document.layout.internal;

public enum TextureParameter {

    TEXTURE_BORDER_COLOR(4100),
    TEXTURE_MAG_FILTER(10240),
    TEXTURE_MIN_FILTER(10241),
    TEXTURE_WRAP_S(10242),
    TEXTURE_WRAP_T(10243);
    private int value;

    TextureParameter(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

}
