package com.belvovio.signature.internal.emfplus;

import com.belvovio.signature.internal.drawing8.RectangleF2;

/**
 * Base for format tokens that can report a content rectangle through getDefinition.
 */
public abstract class FormatBase extends Token
{
    /**
     * Returns the content rectangle.
     *
     * @return content rectangle.
     */
    public abstract RectangleF2 getDefinition();
}
