/*
 * Carries an AffineMatrix set by the caller, null until then, and reads its enable switch from
 * flag bit 13 (mask 0x2000).
 */
package com.belvovio.signature.internal.engine.drawing.metafile.emf.records;

import com.belvovio.signature.internal.c.a.a.g.imaging.AffineMatrix;

public class ImageRecord extends ExtendedBase {
    private AffineMatrix image;


    public ImageRecord(Record source) {
        super(source);
    }

    public final boolean isEnabled() {
        return hasFlag(0x0D);
    }

    public final AffineMatrix getImage() {
        // Returns the stored instance itself, so changes made to it show through this record.
        return image;
    }

    public final void setImage(AffineMatrix value) {
        image = value;
    }
}
