// Stand-in for the word-processing engine's TextWatermarkOptions (internal.layout5): how a text watermark is laid.
package com.belvovio.signature.internal.layout5;

/**
 * The watermark's layout: 315 diagonal (the default), 0 horizontal.
 */
public class TextWatermarkOptions {
    private int layout = 315;

    public int getLayout() {
        return layout;
    }

    public void setLayout(int value) {
        layout = value;
    }
}
