/*
 * Format object holding one CopyableElement reference through plain accessors; the element is null
 * until setElement is called.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement;

class ElementHolder extends AbstractFormatBase
{
    private CopyableElement element;

    public CopyableElement getElement()
    {
        return element;
    }

    public void setElement(CopyableElement value)
    {
        element = value;
    }
}
