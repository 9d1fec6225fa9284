package com.belvovio.signature.legacy.domain.extensions;

import com.belvovio.signature.legacy.config.SignatureConfig;
import com.belvovio.signature.utils.common.Public;

/**
 * The Brush.
 */
public abstract class Brush {

    @Public
    public Brush() {

    }

    /**
     * Used to create brush.
     *
     * @param config The configuration.
     * @param width  The canvas width.
     * @param height The canvas height.
     * @return The brush.
     */
    public com.belvovio.signature.internal.c.a.ms.System.Drawing.Brush create(SignatureConfig config, int width, int height) {
        return null;
    }
}
