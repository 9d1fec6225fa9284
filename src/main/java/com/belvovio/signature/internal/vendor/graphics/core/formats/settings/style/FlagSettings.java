package com.belvovio.signature.internal.vendor.graphics.core.formats.settings.style;

/**
 * Flag settings.
 */
public class FlagSettings {

    /**
     * Enabled flag.
     */
    private boolean enabled;
    /**
     * Mode.
     */
    private byte mode;
    /**
     * Kind.
     */
    private byte kind;
    /**
     * Level.
     */
    private byte level;

    /**
     * Enabled flag
     * @param value Property value.
     */
    public final void setEnabled(boolean value) {
        // No range checks. Mode, kind and level are signed bytes (-128 to 127) and default to 0,
        // and enabled defaults to false.
        enabled = value;
    }

    /**
     * Mode.
     */
    public final void setMode(byte value) {
        mode = value;
    }

    /**
     * Kind.
     */
    public final void setKind(byte value) {
        kind = value;
    }

    /**
     * Level.
     */
    public final void setLevel(byte value) {
        level = value;
    }
}
