package com.belvovio.signature.domain.interfaces;

import com.belvovio.signature.utils.common.Public;

/**
 * Interface for text alignment
 */
public interface ITextAlignment {

    /**
     * Get Horizontal text alignment
     * @return - Horizontal text alignment
     */
    @Public
    int getTextHorizontalAlignment();

    /**
     * Set Horizontal Alignment
     * @param value - horizontal alignment {@code com.belvovio.signature.domain.enums.TextHorizontalAlignment}
     */
    @Public
    void setTextHorizontalAlignment(int value);

    /**
     * Get Vertical Alignment
     * @return - Vertical Alignment
     */
    @Public
    int getTextVerticalAlignment();

    /**
     * Set Vertical Alignment
     * @param value - Vertical alignment {@code com.belvovio.signature.domain.enums.TextVerticalAlignment}
     */
    @Public
    void setTextVerticalAlignment(int value);

}
