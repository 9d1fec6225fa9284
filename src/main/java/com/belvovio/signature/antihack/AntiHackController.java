package com.belvovio.signature.antihack;

/**
 * Switch of the anti-tamper checks in the handlers. When it is on, a handler hashes a type name
 * (AntiHackUtils.getHashCode), masks and shifts the hash and compares the result with a constant;
 * on a mismatch it throws an "Antihack error" exception.
 * <p>
 * The {@link #Default} controller is off. The constants belong to the type names and hash of the
 * build they were made for, and they do not even agree with each other (the same type name is
 * compared with different constants in different handlers), so with the checks on no job could
 * run.
 */
public final class AntiHackController {

    /**
     * The controller the handlers consult.
     */
    public static final AntiHackController Default = new AntiHackController(false);

    private final boolean enabled;

    private AntiHackController(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * True when the anti-tamper checks run.
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * The same as {@link #isEnabled()}.
     */
    public boolean isActive() {
        return isEnabled();
    }

    /**
     * The same as {@link #isEnabled()}.
     */
    public boolean dP() {
        return isEnabled();
    }
}
