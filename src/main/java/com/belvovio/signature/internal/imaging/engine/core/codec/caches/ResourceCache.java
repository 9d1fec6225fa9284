/*
 * A concrete ResourceCacheBase with no additions, so it uses the base map and dispose logic as
 * they are.
 */
package com.belvovio.signature.internal.imaging.engine.core.codec.caches;

public class ResourceCache extends ResourceCacheBase {

}
