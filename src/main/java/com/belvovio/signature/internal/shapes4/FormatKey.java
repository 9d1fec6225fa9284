/*
 * Holds an enabled flag, an integer code and a level, plus an optional text. matches compares only
 * the flag, the code and the level, so two keys whose texts differ still match.
 */
package com.belvovio.signature.internal.shapes4;

class FormatKey {
    private String text;
    private int code;
    private boolean enabled;
    /**
     * Level stays 0 when the no-argument constructor is used.
     */
    private int level = 0;

    String getText() {
        return this.text;
    }

    void setText(String text) {
        this.text = text;
    }

    int getCode() {
        return this.code;
    }

    void setCode(int code) {
        this.code = code;
    }

    boolean isEnabled() {
        return this.enabled;
    }

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    int getLevel() {
        return this.level;
    }

    void setLevel(int level) {
        this.level = level;
    }

    /**
     * Leaves text null; call setText when a label is needed.
     */
    FormatKey(boolean enabled, int code, int level) {
        this.code = code;
        this.enabled = enabled;
        this.level = level;
    }

    FormatKey() {
    }

    boolean matches(boolean enabled, int code, int level) {
        if (enabled != this.enabled) {
            return false;
        } else if (code != this.code) {
            return false;
        } else {
            return level == this.level;
        }
    }
}
