/*
 * PageFactory subclass that swaps in its own static FontIndex, shared by all SecondaryPageFactory
 * instances; DefaultPageFactory builds on it.
 */
package com.belvovio.signature.internal.c.a.a.g.codec3;

import com.belvovio.signature.internal.imaging.codec.collections.FontIndex;

public class SecondaryPageFactory extends PageFactory {
    private static FontIndex cache = new FontIndex();

    public SecondaryPageFactory() {
    }

    @Override
    protected FontIndex getReaderRegistry() {
        return cache;
    }
}
