package com.belvovio.signature.internal.slides;

/**
 * Represents formatting values to apply.
 */
class FormatSettings2 extends AbstractFormatBase
{
    /**
     * The element.
     */
    private com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement element;

    /**
     * Gets {@link #element} field.
     */
    public com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement getElement()
    {
        return element;
    }

    /**
     * Sets {@link #element} field.
     */
    public void setElement(com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement value)
    {
        // The reference is stored as given, without a null check or copy. getElement returns this
        // same object.
        element = value;
    }

}
