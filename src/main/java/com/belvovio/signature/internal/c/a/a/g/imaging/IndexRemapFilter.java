/*
 * Rewrites integer index values in place, then hands the array to the next ScanDecoder in a chain,
 * together with the source of the given color model.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging;

import com.belvovio.signature.internal.codec.ScanDecoder;

/**
 * Index filter.
 */
public class IndexRemapFilter implements ScanDecoder {
    private final int replacement;
    private final ScanDecoder next;
    private final int replaced;

    public IndexRemapFilter(int replaced, int replacement, ScanDecoder scanDecoder) {
        this.replaced = replaced;
        this.replacement = replacement;
        this.next = scanDecoder;
    }

    @Override
    public void apply(ColorModel3 colorModel, int[] indexes, Point2 start, Point2 end) {
        // Replace the matching index and index zero with the replacement.
        for (int i = 0; i < indexes.length; ++i) {
            // Example: with replaced 5 and replacement 9, indexes [0, 5, 3] become [9, 9, 3]. The
            // caller's array itself is changed before forwarding.
            if (indexes[i] == this.replaced || indexes[i] == 0) {
                indexes[i] = this.replacement;
            }
        }
        next.apply(colorModel.getSource(), indexes, start.duplicate(), end.duplicate());
    }
}
