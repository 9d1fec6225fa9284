/*
 * Deprecated page settings base that copies a known color into the horizontal resolution when
 * constructed.
 */
package com.belvovio.signature.internal.tiff3;

import com.belvovio.signature.internal.imaging.engine.core.Color2;

@Deprecated
public abstract class LegacyPageSettings extends PageSettings {

    public LegacyPageSettings() {
        // Runs after the PageSettings constructor, which has already assigned the field being
        // copied into.
        this.copyHorizontalResolutionTo(Color2.fromKnownColorIndex164());
    }


    protected LegacyPageSettings(LegacyPageSettings another) {
        super(another);
    }
}
