package com.belvovio.signature.domain.interfaces;

import com.belvovio.signature.utils.common.Public;

/**
 * ITransparency interface. Transparency runs from 0 (opaque) to 1 (fully transparent); readers
 * clamp stored values to that range.
 */
public interface ITransparency {
    /**
     * Gets the transparency of signature.
     */
    @Public
    double getTransparency();

    /**
     * Sets the transparency of signature.
     */
    @Public
    void setTransparency(double value);
}
