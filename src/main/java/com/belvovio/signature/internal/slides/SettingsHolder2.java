/*
 * Holds one CopyableElement reference on top of AbstractFormatBase; the setter stores the value as
 * passed, null included.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement;

class SettingsHolder2 extends AbstractFormatBase {
    private CopyableElement settings;

    public CopyableElement getSettings() {
        return this.settings;
    }

    public void setSettings(CopyableElement value) {
        this.settings = value;
    }
}
