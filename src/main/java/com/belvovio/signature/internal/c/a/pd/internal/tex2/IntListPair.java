/*
 * Holds two integer lists created with the same capacity; size reports the first list only, so the
 * caller keeps both lengths in step.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

class IntListPair
{
    private GenericList<Integer> first;
    private GenericList<Integer> second;
    
    IntListPair(final int capacity) {
        this.first = new GenericList<Integer>(capacity);
        this.second = new GenericList<Integer>(capacity);
    }
    
    int size() {
        return this.first.size();
    }
    
    GenericList<Integer> getFirst() {
        return this.first;
    }
    
    GenericList<Integer> getSecond() {
        return this.second;
    }
    
    /**
     * Empties both lists and then drops the references, so the pair holds no lists afterwards.
     */
    void clear() {
        this.first.clear();
        this.first = null;
        this.second.clear();
        this.second = null;
    }
}
