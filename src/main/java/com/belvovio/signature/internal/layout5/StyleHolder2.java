/*
 * Mutable holder pairing a Style with three untyped slots: tag, payload and cache.
 */
package com.belvovio.signature.internal.layout5;

final class StyleHolder2
{
    StyleHolder2(Style style)
    {
        this.style = style;
    }
    Style style;
    Object tag;
    Object payload;
    Object cache;
}
