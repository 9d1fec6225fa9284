/*
 * Holds a text string, an on/off flag and a text encoding as options that can be copied with
 * memberwiseClone. The encoding can be read or set either as an Encoding2 or as a Java Charset,
 * both converted through Encoding2.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tiff3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.Encoding2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageOptions;

/**
 * Text encoding options.
 */
public class EncodingOptions extends ImageOptions {
    private String text;
    private boolean enabled = true;
    /**
     * Both the Charset and Encoding2 accessors use this one field, so whichever setter ran last
     * decides what either getter returns.
     */
    private Encoding2 encoding = Encoding2.getDefault();


    public EncodingOptions() {
    }

    /**
     * Copies base options through super, then the three own fields by plain assignment;
     * memberwiseClone depends on this constructor.
     */
    public EncodingOptions(EncodingOptions value) {
        super(value);

        this.text = value.text;
        this.encoding = value.encoding;
        this.enabled = value.enabled;
    }


    public final String getText() {
        return text;
    }

    public final void setText(String value) {
        text = value;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean value) {
        this.enabled = value;
    }

    /**
     * Gets the charset of the encoding.
     */
    public final java.nio.charset.Charset getCharset() {
        return Encoding2.toCharset(this.encoding);
    }

    /**
     * Gets encoding.
     *
     * @return The encoding.
     */
    public final Encoding2 getEncoding() {
        return this.encoding;
    }

    /**
     * Sets the encoding from a charset.
     */
    public final void setCharset(java.nio.charset.Charset value) {
        this.encoding = Encoding2.fromCharset(value);
    }

    /**
     * Sets the encoding.
     *
     * @param value The encoding.
     */
    public final void setEncoding(Encoding2 value) {
        this.encoding = value;
    }

    @Override
    protected Object memberwiseClone() {
        return new EncodingOptions(this);
    }
}
