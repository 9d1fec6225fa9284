/*
 * Supplies ResourceProvider objects: the default from ResourceFactory, or a fresh FontIndex built
 * with StringComparer's instance.
 */
package com.belvovio.signature.internal.c.a.a.g.fonts3;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringComparer;
import com.belvovio.signature.internal.imaging.codec.collections.FontIndex;
import com.belvovio.signature.internal.imaging.codec.collections.ResourceProvider;
import com.belvovio.signature.internal.lib.platform.base.core.providers.ResourceFactory;

public class Handlers {
    public static ResourceProvider getDefaultHandler() {
        return ResourceFactory.getDefault();
    }

    /**
     * Builds a new index on every call, so callers do not share state through it.
     */
    public static ResourceProvider createHandler() {
        return new FontIndex(StringComparer.getInstance());
    }
}
