/*
 * Pairs a ContextSource fixed at construction with package-visible owner and index fields.
 */
package com.belvovio.signature.internal.layout5;

final class ContextHolder2
{
    InheritableAttributes owner;
    int index;

    ContextHolder2(ContextSource source)
    {
        this.source = source;
    }

    private ContextSource source;

    final ContextSource getSource()
    {
        return source;
    }
}
