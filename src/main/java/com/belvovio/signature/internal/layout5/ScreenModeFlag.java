/*
 * Holds whether screen mode is on; toString gives "screen" when it is and "unsupported" otherwise.
 */
package com.belvovio.signature.internal.layout5;

final class ScreenModeFlag {
    private boolean screenMode;

    ScreenModeFlag(boolean isScreenMode) {
        this.screenMode = isScreenMode;
    }

    final boolean isScreen() {
        return this.screenMode;
    }

    @Override
    public final String toString() {
        ScreenModeFlag self = this;
        if (this.screenMode) {
            return "screen";
        }
        return "unsupported";
    }
}
