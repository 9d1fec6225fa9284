/*
 * No members of its own; its two constructors call the matching BarcodeSignOptions constructors
 * and get their defaults.
 */
package com.belvovio.signature.legacy.options.barcodesignature;

import com.belvovio.signature.utils.common.Public;

public class WordsBarcodeSignOptions extends BarcodeSignOptions {
    @Public
    public WordsBarcodeSignOptions() {
    }

    @Public
    public WordsBarcodeSignOptions(String action) {
        super(action);
    }
}
