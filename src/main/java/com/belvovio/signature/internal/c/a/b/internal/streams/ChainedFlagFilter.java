/*
 * Combines a group of flag filters into one filter: accept calls every filter in the group's order
 * and keeps only the last answer.
 */
package com.belvovio.signature.internal.c.a.b.internal.streams;

class ChainedFlagFilter extends com.belvovio.signature.internal.c.a.b.internal.streams.FlagFilter {
    final com.belvovio.signature.internal.shared.lib.core.internal.streams.FilterGroup group;

    ChainedFlagFilter(com.belvovio.signature.internal.shared.lib.core.internal.streams.FilterGroup group) {
        this.group = group;
    }

    /**
     * Вызывает все фильтры группы и возвращает результат последнего из них.
     */
    @Override
    public boolean accept(com.belvovio.signature.internal.shared.lib.core.internal.extensions.Segment segment, int[] codes) {
        // Starting value, returned unchanged when the group has no filters.
        boolean b = com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper.cast(com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper.getDefault(boolean.class), boolean.class);
        for (com.belvovio.signature.internal.c.a.b.internal.streams.FlagFilter current : this.group.filters) {
            // Each result overwrites the previous one, so there is no short-circuit: every filter
            // runs even after one rejects.
            b = current.accept(segment, codes);
        }
        return b;
    }
}
