/*
 * Supplies a new NullFontSink as the cmap on each getCmap call.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

class DefaultFactory implements CmapProvider
{
    @Override
    public final FontOptions getCmap()
    {
        return new NullFontSink();
    }

}
