package com.belvovio.signature.internal.shapes4;

/**
 * Holds split type, offsets, text and anchor settings.
 */
class TextAnchorOptions {
    String splitType;
    double offsetX;
    double offsetY;
    String text;
    String anchor;
    
    TextAnchorOptions() {
        // Defaults are split type "split", zero offsets, no text and anchor "topLeft".
        splitType = "split";
        offsetX = 0.0;
        offsetY = 0.0;
        text = null;
        anchor = "topLeft";
    }
}
