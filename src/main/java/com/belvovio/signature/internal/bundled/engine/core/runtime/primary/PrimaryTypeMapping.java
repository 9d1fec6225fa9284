/*
 * A GeometryBase subclass tagged with FeatureTag 6. Its only member, getType, reports
 * MemoryDataCache.class.
 */
package com.belvovio.signature.internal.bundled.engine.core.runtime.primary;

import com.belvovio.signature.internal.cache.memory.MemoryDataCache;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.FeatureTag;
import com.belvovio.signature.internal.c.a.a.g.geometry.GeometryBase;

@FeatureTag(value = 6)
public class PrimaryTypeMapping extends GeometryBase
{
    @Override
    public Class<?> getType() {
        return MemoryDataCache.class;  
    }
}
