package com.belvovio.signature.legacy.domain.interfaces;

import com.belvovio.signature.utils.common.Public;

/**
 * Interface for working with opacity
 */
public interface IOpacity {
    /**
     * Get Opacity
     * @return - Opacity
     */
    @Public
    double getOpacity();

    /**
     * Set Opacity
     * @param value - Opacity
     */
    @Public
    void setOpacity(double value);
}
