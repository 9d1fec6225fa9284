/*
 * Holds three float components for one pixel, with the same neutral test that LabBitmap applies to
 * its arrays.
 */
package com.belvovio.signature.internal.bitmap;

class LabColor {
    float l;
    float aChannel;
    float bChannel;

    public LabColor(float l, float aChannel, float bChannel)
    {
        this.l = l;
        this.aChannel = aChannel;
        this.bChannel = bChannel;
    }

    public boolean isNeutral()
    {
        if (l <= 3 || l >= 97) return true;
        if (aChannel <= 5) return true;
        return false;
    }
}
