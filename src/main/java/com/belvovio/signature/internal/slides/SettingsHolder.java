/*
 * A format object that carries one CopyableElement of settings through a plain getter and setter;
 * the element starts as null.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement;

class SettingsHolder extends AbstractFormatBase {
    private CopyableElement settings;

    public CopyableElement getSettings() {
        return settings;
    }

    public void setSettings(CopyableElement element) {
        settings = element;
    }
}
