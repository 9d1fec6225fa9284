/*
 * Bundles layout and style settings, both created eagerly so neither field starts null.
 */
package com.belvovio.signature.internal.shapes4;

class PrintSettings {
    LayoutSettings layoutSettings;
    StyleSettings styleSettings;

    PrintSettings() {
        this.layoutSettings = new LayoutSettings();
        this.styleSettings = new StyleSettings();
    }
}
