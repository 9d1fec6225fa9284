package com.belvovio.signature.domain.interfaces;

import com.belvovio.signature.domain.Padding;
import com.belvovio.signature.utils.common.Public;

/**
 * Interface for setup allingment
 */
public interface IAlignment {

    /**
     * Get horizontal allingment
     * @return {@code com.belvovio.signature.domain.enums.HorizontalAlignment}
     */
    @Public
    int getHorizontalAlignment();

    /**
     * Set horizontal allingment
     * @param value - {@code com.belvovio.signature.domain.enums.HorizontalAlignment}
     */
    @Public
    void setHorizontalAlignment(int value);

    /**
     * Get vertical allingment
     * @return {@code com.belvovio.signature.domain.enums.VerticalAlignment}
     */
    @Public
    int getVerticalAlignment();

    /**
     * Set vertical allingment
     * @param value - {@code com.belvovio.signature.domain.enums.VerticalAlignment}
     */
    @Public
    void setVerticalAlignment(int value);


    /**
     * Get Padding (margin) of the rectangle
     * @return {@code com.belvovio.signature.legacy.domain.Padding}
     */
    @Public
    Padding getMargin();

    /**
     * Set Padding (margin) of the rectangle
     * @param value - {@code com.belvovio.signature.legacy.domain.Padding}
     */
    @Public
    void setMargin(Padding value);

    /**
     * Get MarginMeasureType (inches, pixels) of the rectangle's margin
     * @return {@code com.belvovio.signature.domain.enums.DimensionMeasureType}
     */
    @Public
    int getMarginMeasureType();

    /**
     * Set MarginMeasureType (inches, pixels) of the rectangle's margin
     * @param value - {@code com.belvovio.signature.domain.enums.DimensionMeasureType}
     */
    @Public
    void setMarginMeasureType(int value);

}
