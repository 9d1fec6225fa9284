/*
 * Holds one copyable markup element as style data on top of the shared format base, using a plain
 * getter and setter that do no checks.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement;

/**
 * Holds the style element data.
 */
class EffectStyleHolder extends AbstractFormatBase
{
    private CopyableElement styleData;

    public CopyableElement getStyleData()
    {
        return styleData;
    }

    public void setStyleData(CopyableElement value)
    {
        styleData = value;
    }
}
