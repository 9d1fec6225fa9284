/*
 * Holds an element's caption, description, name, tag and mnemonic, plus visible and enabled
 * switches that getFlags and setFlags pack into and unpack from a bit mask.
 */
package com.belvovio.signature.internal.layout5;

final class ElementProperties2 {
    /**
     * Bit 1 is visible and bit 2 is enabled, so the default state with both true gives 3.
     */
    final int getFlags() {
        int results = 0;
        if (this.visible) {
            results |= 1;
        }
        if (this.enabled) {
            results |= 2;
        }
        return results;
    }

    /**
     * Other bits are ignored, so a value of 2 makes the element hidden but enabled.
     */
    final void setFlags(int value) {
        this.visible = (value & 1) != 0;
        this.enabled = (value & 2) != 0;
    }

    private boolean visible = true;
    private boolean enabled = true;
    /**
     * Unlike the other strings, the caption has no default and takes whatever the constructor
     * receives.
     */
    private String caption;
    private String description = "";
    private String name = "";
    private String tag = "";
    private char mnemonic = 0;

    ElementProperties2(String caption) {
        this.caption = caption;
    }

    final String getCaption() {
        return this.caption;
    }

    final void setCaption(String value) {
        this.caption = value;
    }

    final String getDescription() {
        return this.description;
    }

    final void setDescription(String value) {
        this.description = value;
    }

    final String getName() {
        return this.name;
    }

    final void setName(String value) {
        this.name = value;
    }

    final String getTag() {
        return this.tag;
    }

    final void setTag(String value) {
        this.tag = value;
    }

    final char getMnemonic() {
        return this.mnemonic;
    }

    final void setMnemonic(char value) {
        this.mnemonic = value;
    }
}
