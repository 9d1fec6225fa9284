/*
 * Factory that keeps all of SecondaryPageFactory's behaviour but returns its own reader registry.
 */
package com.belvovio.signature.internal.c.a.a.g.codec3;

import com.belvovio.signature.internal.imaging.codec.collections.FontIndex;

class DefaultPageFactory extends SecondaryPageFactory {
    /**
     * Static, so every DefaultPageFactory shares one FontIndex, kept apart from the ones its
     * parent classes hold.
     */
    private static FontIndex cache = new FontIndex();

    public DefaultPageFactory() {
    }

    @Override
    protected FontIndex getReaderRegistry() {
        return cache;
    }
}
