/*
 * Holds a single title string, which can be set but not read here.
 */
package com.belvovio.signature.internal.imaging.codec.font;

public class FontTitle {
    private String title;

    public final void setTitle(String value) {
        title = value;
    }
}
