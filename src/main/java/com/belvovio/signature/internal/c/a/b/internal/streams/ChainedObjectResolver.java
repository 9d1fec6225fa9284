/*
 * Combines a group of object resolvers into one: resolve passes the same segment and codes to each
 * resolver in the group's order and returns what the last one gives.
 */
package com.belvovio.signature.internal.c.a.b.internal.streams;

class ChainedObjectResolver extends com.belvovio.signature.internal.c.a.b.internal.streams.ObjectResolver {
    final com.belvovio.signature.internal.shared.lib.core.internal.streams.ResolverGroup group;

    ChainedObjectResolver(com.belvovio.signature.internal.shared.lib.core.internal.streams.ResolverGroup group) {
        this.group = group;
    }

    /**
     * Вызывает все обработчики группы и возвращает результат последнего из них.
     */
    @Override
    public com.belvovio.signature.internal.shared.lib.core.internal.algorithms.EncodingMode resolve(com.belvovio.signature.internal.shared.lib.core.internal.extensions.Segment segment, String codes) {
        // Stays null if the group holds no resolvers.
        com.belvovio.signature.internal.shared.lib.core.internal.algorithms.EncodingMode result = null;
        for (com.belvovio.signature.internal.c.a.b.internal.streams.ObjectResolver current : this.group.resolvers) {
            // Earlier results are overwritten, yet every resolver still runs.
            result = current.resolve(segment, codes);
        }
        return result;
    }
}
