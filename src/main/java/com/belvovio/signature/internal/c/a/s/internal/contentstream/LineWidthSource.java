package com.belvovio.signature.internal.c.a.s.internal.contentstream;

/**
 * Interface for providing line width information.
 */
public interface LineWidthSource {

    /**
     * Gets the current line width.
     *
     * @return the line width
     */
    float getLineWidth();
}
