package com.belvovio.signature.handlers.impl.sign;

/**
 * Hook of the archive handler's anti-tamper check (see AntiHackController): called when the check
 * fails, just before the handler throws its "Antihack error" exception. Archives have no sign
 * handlers of their own to reset, so it does nothing more.
 */
public final class SignTamperHandler {
    private SignTamperHandler() {
    }

    public static void onTamperDetected() {
    }
}
