package com.belvovio.signature.domain.interfaces;

import com.belvovio.signature.utils.common.Public;

/**
 * Interface for add space around image
 */
public interface IRectangle {

    /**
     * Get Left
     * @return - Left
     */
    @Public
    int getLeft();

    /**
     * Set Left
     * @param value - Left
     */
    @Public
    void setLeft(int value);

    /**
     * Get Top
     * @return - Top
     */
    @Public
    int getTop();

    /**
     * Set Top
     * @param value - Top
     */
    @Public
    void setTop(int value);

    /**
     * Get Width
     * @return - Width
     */
    @Public
    int getWidth();

    /**
     * Set Width
     * @param value - Width
     */
    @Public
    void setWidth(int value);

    /**
     * Get Height
     * @return - Height
     */
    @Public
    int getHeight();

    /**
     * Set Height
     * @param value - Height
     */
    @Public
    void setHeight(int value);

    /**
     * Get Location MeasureType
     * @return - Location MeasureType
     */
    @Public
    int getLocationMeasureType();

    /**
     * Set Location MeasureType
     * @param value - Location MeasureType
     */
    @Public
    void setLocationMeasureType(int value);

    /**
     * Get Size MeasureType
     * @return - Size MeasureType
     */
    @Public
    int getSizeMeasureType();

    /**
     * Set Size MeasureType
     * @param value - Size MeasureType
     */
    @Public
    void setSizeMeasureType(int value);

    /**
     * Get Stretch
     * @return - Stretch
     */
    @Public
    int getStretch();

    /**
     * Set Stretch
     * @param value - Stretch
     */
    @Public
    void setStretch(int value);
}
