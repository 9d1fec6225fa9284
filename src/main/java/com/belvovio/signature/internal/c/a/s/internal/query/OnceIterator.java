/*
 * evaluate captures the current node of the given iterator and rewinds position to 0; nextOnce
 * then returns that node on its first call and null on later calls. position doubles as getCount,
 * reading 0 before the node is taken and 1 after. reset rewinds without clearing the node, so the
 * same node can be yielded again.
 */
package com.belvovio.signature.internal.c.a.s.internal.query;

import com.belvovio.signature.internal.c.a.s.internal.navigation.Navigator;
import com.belvovio.signature.internal.c.a.s.internal.navigation.NodeIterator;

// Yields the context node a single time.
public class OnceIterator extends IteratorExpression {
    protected Navigator current;
    public OnceIterator(){
        position = 0;
    }
    protected OnceIterator(OnceIterator o) {
        super(o);
        // The copy shares the captured node reference rather than cloning it.
        current = o.current;
    }

    @Override
    public void reset(){
        position = 0;
    }

    @Override
    public Navigator getCurrent() {
        return current;
    }

    @Override
    public Object evaluate(NodeIterator iter) {
        current = iter.getCurrent();
        position = 0;
        return this;
    }

    @Override
    public Navigator nextOnce() {
        if ( position == 0 ){
            position = 1;
            return current;
        }
        else
            return null;
    }

    @Override
    public Navigator resolve(Navigator node) {

        return node;
    }

    @Override
    public int getReturnType() {
        return 3;
    }

    @Override
    public int getCount(){
        return position;
    }

    @Override
    public int getLength() { return 1; }

    @Override
    public int getIteratorKind() {
        return 23;
    }

    @Override
    public NodeIterator copy() {
        return new OnceIterator(this);
    }

    @Override
    public Object deepClone() {
        return copy();
    }
}
