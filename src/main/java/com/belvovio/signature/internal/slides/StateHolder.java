package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement;

/**
 * Holds an offset and a paint element. Neither setter checks its value, so a null paint or any
 * offset is kept as given.
 */
class StateHolder extends AbstractFormatBase
{
    private long offset;

    /**
     * Gets the offset.
     *
     * @return long
     */
    public final long getOffset()
    {
        return offset;
    }

    /**
     * Sets the offset.
     *
     * @param value long
     */
    public final void setOffset(long value)
    {
        offset = value;
    }

    private CopyableElement paint;

    /**
     * Gets the copyable element.
     *
     * @return CopyableElement
     */
    public final CopyableElement getPaint()
    {
        return paint;
    }

    /**
     * Sets the copyable element.
     *
     * @param value CopyableElement
     */
    public final void setPaint(CopyableElement value)
    {
        paint = value;
    }
}
