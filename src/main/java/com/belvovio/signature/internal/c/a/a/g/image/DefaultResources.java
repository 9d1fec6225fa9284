/*
 * Returns whatever ResourceFactory.create gives on each call. No provider is kept here.
 */
package com.belvovio.signature.internal.c.a.a.g.image;

import com.belvovio.signature.internal.imaging.codec.collections.ResourceProvider;
import com.belvovio.signature.internal.core.lib.base.graphics.resources.ResourceFactory;

public final class DefaultResources {
    public static ResourceProvider getDefaults() {
        ResourceProvider resources = ResourceFactory.create();
        return resources;
    }
}
