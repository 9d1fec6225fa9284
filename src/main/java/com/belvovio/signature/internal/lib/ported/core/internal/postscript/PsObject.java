/*
 * Root of the PostScript values; the default copy returns this, so values are shared unless a
 * subclass overrides copy.
 */
package com.belvovio.signature.internal.lib.ported.core.internal.postscript;

/**
 * Represents PostScript value.
 *  
 */
public abstract class PsObject
{
    public PsObject copy()
    {
        return this;
    }

    public PsObject()
    {
    }
}
