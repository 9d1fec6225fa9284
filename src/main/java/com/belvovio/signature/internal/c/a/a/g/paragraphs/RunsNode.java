package com.belvovio.signature.internal.c.a.a.g.paragraphs;

import com.belvovio.signature.internal.collections.sorted.ItemList2;

/**
 * Registers no properties of its own; runs is only exposed through the getter.
 */
public class RunsNode<T> extends DataNode
{
    private ItemList2<RunDataNode<T>> runs;
    
    public final ItemList2<RunDataNode<T>> getRuns() {
        return this.runs;
    }
}
