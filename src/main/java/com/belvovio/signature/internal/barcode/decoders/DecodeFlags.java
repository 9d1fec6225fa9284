/*
 * Holds four boolean switches for a decode pass: enabled defaults to true and the rest to false,
 * and the copy constructor duplicates all four.
 */
package com.belvovio.signature.internal.barcode.decoders;

class DecodeFlags {
    boolean inverted = false;
    boolean enabled = true;
    boolean strict = false;
    boolean fastMode = false;

    public DecodeFlags() {
    }

    /**
     * Throws NullPointerException if source is null.
     */
    public DecodeFlags(DecodeFlags source) {
        this.inverted = source.inverted;
        this.enabled = source.enabled;
        this.strict = source.strict;
        this.fastMode = source.fastMode;
    }
}
