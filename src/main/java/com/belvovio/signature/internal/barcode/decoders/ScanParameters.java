/*
 * Holds scan tuning values as overridable getters with fixed defaults, alongside two public
 * integer maps and a clusterer reference that callers assign. Subclasses change the defaults by
 * overriding getters rather than by setting fields.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.collections2.Dictionary2;

abstract class ScanParameters extends CodeSequenceHelper
{

    public Dictionary2<Integer, Integer> leftPattern;

    public Dictionary2<Integer, Integer> rightPattern;

    /**
     * Starts as null, so any code that reads it must cope with its absence until it is assigned.
     */
    public PatternClusterer context = null;

    public float getThreshold()
    {
        return 0.5F;
    }

    public boolean allowsInverse()
    {
        return true;
    }

    public float getModuleRatio()
    {
        return 6.0F;
    }

    public float getUpperBound()
    {
        // The upper and lower bounds share the same 0.75 default, so a subclass that needs an
        // asymmetric range must override both.
        return 0.75F;
    }

    public float getLowerBound()
    {
        return 0.75F;
    }

    public int getOffsetX()
    {
        return 0;
    }

    public int getOffsetY()
    {
        return 0;
    }

    public int getWindowSize()
    {
        return 6;
    }

    public boolean isInverted()
    {
        return false;
    }

    public boolean isDefaultEnabled()
    {
        return true;
    }

    public boolean isActive()
    {
        return true;
    }

    public int getMinCount()
    {
        return 1;
    }

    public int getStepSize()
    {
        return 2;
    }

    public int getMaxGap()
    {
        return 0;
    }

}
