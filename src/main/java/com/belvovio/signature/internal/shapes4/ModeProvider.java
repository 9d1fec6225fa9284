/*
 * Adds read access to a mode, flags and an enabled state on top of ProviderBase.
 */
package com.belvovio.signature.internal.shapes4;

interface ModeProvider extends ProviderBase {
    int getMode();
    int getFlags();
    boolean isEnabled();
}
