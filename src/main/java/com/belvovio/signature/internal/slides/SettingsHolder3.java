/*
 * Extends AbstractFormatBase with one ShapeStyleBase reference that the getter and setter read and
 * replace with no checks, null included.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ShapeStyleBase;

class SettingsHolder3 extends AbstractFormatBase {
    private ShapeStyleBase settings;

    public ShapeStyleBase getSettings() {
        return this.settings;
    }

    public void setSettings(ShapeStyleBase value) {
        this.settings = value;
    }
}
