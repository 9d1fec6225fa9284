/*
 * Holds a header/footer text frame and a copyable frame element on top of the formatting from
 * ShapeFormatBase; both are plain settable references with no checks, so either may be null until
 * set.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.HeaderFooter2;

class ShapeTextHolder extends ShapeFormatBase {
    private HeaderFooter2 textFrame;
    private CopyableElement frameData;

    /**
     * Gets or sets the text frame.
     */
    public HeaderFooter2 getTextFrame() {
        return textFrame;
    }

    public void setTextFrame(HeaderFooter2 value) {
        textFrame = value;
    }

    /**
     * Gets or sets the frame data.
     */
    public CopyableElement getFrameData() {
        return frameData;
    }

    public void setFrameData(CopyableElement value) {
        frameData = value;
    }
}
