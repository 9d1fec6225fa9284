/*
 * Produces tokens on demand from a scanner state through a factory that subclasses supply, and
 * exposes them as an iterable list. Each readToken call asks the factory for one token, passing
 * this list so the factory can reach the source. iterator wraps that call in a TokenIterator.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tokens3;

import com.belvovio.signature.internal.c.a.pd.internal.tokenizing.TokenFactory;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.Supplier;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;

abstract public class TokenListBase implements GenericList2<HashToken> {
    private ScannerState source;

    protected TokenListBase(ScannerState state) {
        setSource(state);
    }

    abstract public TokenFactory getTokenFactory();

    public ScannerState getSource() {
        return source;
    }

    private void setSource(ScannerState value) {
        source = value;
    }

    public HashToken readToken() {
        // Passes this object rather than the source, so the factory reaches the input through
        // getSource.
        return getTokenFactory().create(this);
    }

    public String getText() {
        // Returns the source's name, not the scanned text.
        return getSource().getSourceName();
    }

    @Override
    public IEnumerator2<HashToken> iterator() {
        // Each iterator pulls from readToken on this list rather than from a stored copy, so it
        // sees whatever the factory produces next.
        return new TokenIterator(new Supplier() {
            public HashToken nextToken() {
                return readToken();
            }

            @Override
            public Object invoke() {
                return nextToken();
            }
        });
    }
}
