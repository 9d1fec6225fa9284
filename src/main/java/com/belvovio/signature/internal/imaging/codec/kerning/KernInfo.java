/*
 * Pairs a kerning amount with a rectangle; both fields are public and not initialized.
 */
package com.belvovio.signature.internal.imaging.codec.kerning;

import com.belvovio.signature.internal.imaging.codec.engine.core.geometry.Rectangle2;

/**
 * Contains kerning info.
 */
public class KernInfo {
    public double amount;

    public Rectangle2 charInfo;
}
