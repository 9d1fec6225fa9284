/*
 * Adds no members; both constructors only forward to the BarcodeSignOptions constructors.
 */
package com.belvovio.signature.legacy.options.barcodesignature;

import com.belvovio.signature.utils.common.Public;

public class SlidesBarcodeSignOptions extends BarcodeSignOptions {
    @Public
    public SlidesBarcodeSignOptions() {
    }

    @Public
    public SlidesBarcodeSignOptions(String action) {
        super(action);
    }
}
