/*
 * Adds nothing to ResourceCache, so it keeps the inherited map, closer and dispose behavior.
 */
package com.belvovio.signature.internal.imaging.engine.core.codec.caches;

public class ExtendedResourceCache extends ResourceCache {
}
