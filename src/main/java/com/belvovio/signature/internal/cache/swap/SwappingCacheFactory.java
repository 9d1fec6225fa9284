package com.belvovio.signature.internal.cache.swap;

import com.belvovio.signature.internal.c.a.a.g.chunks2.Chunk;
import com.belvovio.signature.internal.external.port.core.system.exceptions.NotSupportedException;
import com.belvovio.signature.internal.external.port.core.system.helpers.TypeResolver;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.options2.EvictionPolicy;
import com.belvovio.signature.internal.c.a.a.g.options2.RenderOptions;
import com.belvovio.signature.internal.external.port.core.util.ClassNames;

/**
 * Factory class used to create cache implementations supporting swapping of entire blocks of data.
 */
public final class SwappingCacheFactory {
    /// <summary>
    /// Creates cache implementation specified by the render options.
    /// </summary>
    /// <param name="elementType">Type of the value element stored into cache buffers.</param>
    /// <param name="source">Render options containing cache strategy parameter.</param>
    /// <param name="buffers">Cache buffers</param>
    /// <param name="bufferSize">Cache buffer size.</param>
    /// <returns>Implementation of the cache strategy specified by the render options.</returns>
    public static AbstractSwappingCache create(Class elementType, final RenderOptions source,
                                               final Chunk[] buffers, final int bufferSize) {
        // The type is resolved before the cache sizes its elements and builds its factories.
        final TypeResolver resolver = new TypeResolver();
        elementType = resolver.resolve(elementType);

        // Only mode 0 is supported, and it gives QueueSwappingCache. Any other mode throws
        // NotSupportedException naming the EvictionPolicy value.
        switch (source.getMode()) {
            case 0:
                return new QueueSwappingCache(elementType, source, buffers, bufferSize);
            default:
                throw new NotSupportedException(StringUtils
                        .format("Specified swapping strategy type is not supported: {0}",
                                new Object[]{ClassNames.toString(EvictionPolicy.class, source.getMode())}));
        }
    }
}
