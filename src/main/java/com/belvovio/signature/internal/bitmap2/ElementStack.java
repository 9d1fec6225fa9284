/*
 * Keeps GraphicsPath2 entries in a last-in-first-out stack backed by Stack2. pop and peek return
 * null on an empty stack instead of calling into Stack2. The same Stack2 iterator is handed out
 * through three views: cellIterator, enumerator and the Java Iterable iterator.
 */
package com.belvovio.signature.internal.bitmap2;

import com.belvovio.signature.internal.c.a.pd.internal.graphics3.GraphicsPath2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Stack2;

import java.util.Iterator;

public class ElementStack implements Iterable<GraphicsPath2>
{
    private Stack2<GraphicsPath2> elements;

    public ElementStack()
    {
        this.elements = new Stack2<GraphicsPath2>();
    }

    public void push(GraphicsPath2 path)
    {
        elements.push(path);
    }

    public GraphicsPath2 pop()
    {
        // The size check makes an empty stack yield null, so callers must test for null after pop.
        if (elements.size() == 0)
            return null;
        return elements.pop();
    }

    public GraphicsPath2 peek()
    {
        // Same empty check as pop: peek returns null on an empty stack and leaves the stack
        // unchanged.
        if (elements.size() == 0)
            return null;
        return elements.peek();
    }

    public void clear()
    {
        elements.clear();
    }

    public com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterator cellIterator()
    {
        return elements.iterator();
    }

    public com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2<GraphicsPath2> enumerator()
    {
        return elements.iterator();
    }

    public int size()
    {
        return elements.size();
    }

    @Override
    public Iterator iterator()
    {
        // Delegates to enumerator, so for-each loops walk the Stack2 iterator in whatever order
        // Stack2 gives.
        return this.enumerator();
    }
}
