/*
 * Exception that carries a byte code. Settings throws it with InvalidName when an unknown name is
 * read and with InvalidValue when setSetting rejects a name.
 */
package com.belvovio.signature.internal.c.a.s.internal.nodes;

public class SettingsException extends com.belvovio.signature.internal.c.a.s.exceptions.Exception {
    public static final byte InvalidName = 8;
    public static final byte InvalidValue = 9;

    private final byte code;

    public SettingsException(byte code) {
        this.code = code;
    }

    public SettingsException(byte code, String message) {
        super(message);
        this.code = code;
    }
}
