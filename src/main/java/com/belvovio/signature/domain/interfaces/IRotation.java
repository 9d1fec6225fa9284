package com.belvovio.signature.domain.interfaces;

import com.belvovio.signature.utils.common.Public;

/**
 * Interface for rotation
 */
public interface IRotation {

    /**
     * Get Angle
     * @return - Angle
     */
    @Public
    int getRotationAngle();

    /**
     * Set Angle
     * @param value - Angle
     */
    @Public
    void setRotationAngle(int value);
}
