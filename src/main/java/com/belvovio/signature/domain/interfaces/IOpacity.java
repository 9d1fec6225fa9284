package com.belvovio.signature.domain.interfaces;

import com.belvovio.signature.utils.common.Public;

/**
 * IOpacity interface.
 */
public interface IOpacity {
    /**
     * Gets the opacity of signature.
     */
    @Public
    double getOpacity();

    /**
     * Sets the opacity of signature.
     */
    @Public
    void setOpacity(double value);
}
