/*
 * CSS value token of kind 3 carrying a string and a boolean fixed at construction and read through
 * isEnabled.
 */
package com.belvovio.signature.internal.layout5;

final class FlaggedString extends CssValueToken {

    FlaggedString(String value, boolean flag) {
        super(3, value);
        this.enabled = flag;
    }

    final boolean isEnabled() {
        return this.enabled;
    }

    private boolean enabled;
}
