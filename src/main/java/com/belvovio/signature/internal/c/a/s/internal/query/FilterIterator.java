/*
 * Passes through only those nodes from a wrapped iterator whose name equals a fixed string,
 * counting the matches yielded so far. moveNext advances the source until it reaches a match, and
 * getCurrent reads the source's current node, so both always refer to the same node.
 */
package com.belvovio.signature.internal.c.a.s.internal.query;

import com.belvovio.signature.internal.c.a.s.internal.navigation.Navigator;
import com.belvovio.signature.internal.c.a.s.internal.navigation.NodeIterator;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class FilterIterator extends NodeIterator {
    private NodeIterator source;
    private String text;
    private int count = 0;



    /**
     * The copy gets its own copy of the source, so advancing one iterator doesn't move the other;
     * the match count carries over.
     */
    private FilterIterator(FilterIterator o){
        source = o.source.copy();
        text = o.text;
        count = o.count;
    }

    public FilterIterator(NodeIterator source, String text) {
        this.source = source;
        this.text = text;
    }

    @Override
    public NodeIterator copy() {
        return new FilterIterator(this);
    }

    @Override
    public Navigator getCurrent()
    {
        return source.getCurrent();
    }

    @Override
    public int getCount(){
        return count;
    }

    @Override
    public boolean moveNext()
    {
        while (source.moveNext()){
            if (StringHelper.areEqual(source.getCurrent().getName(), text))
            {
                count++;
                return true;
            }
        }
        return false;
    }

    @Override
    public Object deepClone() { return copy(); }
}
