package com.belvovio.signature.internal.fonts2;

import com.belvovio.signature.internal.core.common.base.platform.patterns.PatternBits;

/**
 * Pattern holder
 */
public class PatternHolder {
    private PatternBits pattern;

    public PatternHolder(byte[] bytes) {
        // Anything other than 8 bytes falls back to an empty pattern
        if (bytes.length != 8) {
            pattern = new PatternBits(new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00});
        } else {
            pattern = new PatternBits(bytes);
        }
    }
}
