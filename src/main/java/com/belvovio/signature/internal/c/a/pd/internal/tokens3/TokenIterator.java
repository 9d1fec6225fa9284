/*
 * Adapts a token supplier to an enumerator that fetches lazily and stops after the end-of-input
 * token has been handed out.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tokens3;

import com.belvovio.signature.internal.c.a.pd.internal.delegates.Supplier;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;

public class TokenIterator implements IEnumerator2 {
    private Supplier<HashToken> supplier;
    private HashToken current;

    public TokenIterator(Supplier<HashToken> supplier) {
        this.supplier = supplier;
    }

    /**
     * Null until hasNext is first called.
     */
    public HashToken getCurrent() {
        return current;
    }

    private void setCurrent(HashToken value) {
        this.current = value;
    }

    // fetches the next token; stops once EOF has been delivered
    @Override
    public boolean hasNext() {
        // Compared by reference with the shared EOF instance, so EOF itself becomes current once
        // before iteration stops.
        if (getCurrent() == BasicToken.EOF) {
            return false;
        }

        // Each call here consumes a token while next does not, so callers must call hasNext
        // exactly once before each next; two hasNext calls in a row skip a token.
        setCurrent(supplier.invoke());
        return true;
    }

    @Override
    public void reset(){
        // Tokens cannot be replayed, since they come from a one-way supplier.
        throw new NotSupportedException2();
    }

    @Override
    public void dispose() {
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object next() {
        return getCurrent();
    }

}
