/*
 * Supplies a fixed list of fourteen tag numbers, returning the same array instance on every
 * getTags call.
 */
package com.belvovio.signature.internal.imaging.engine.core.formats.tagsets;

/**
 * Defines default tag set.
 */
public class DefaultTagSet implements TagSet {
    private int[] tags = {
            0x100, 0x101, 0x103, 0x106, 0x102, 0x115, 0x152, 0x116, 0x140, 0x111, 0x117, 0x128, 0x11A, 0x11B
    };

    @Override
    public int[] getTags() {
        return this.tags;
    }
}
