/*
 * Abstract font provider exposing a font stream and an availability check.
 */
package com.belvovio.signature.internal.fonts7;

import com.belvovio.signature.internal.io4.Stream2;

public abstract class FontSource2 {
    public abstract Stream2 getFont();

    public abstract boolean isAvailable();
}
