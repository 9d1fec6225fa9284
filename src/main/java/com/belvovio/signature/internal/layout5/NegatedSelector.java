/*
 * Wraps another selector and inverts its match result, taking its version from the wrapped
 * selector.
 */
package com.belvovio.signature.internal.layout5;

final class NegatedSelector extends AbstractVersioned
{
    private ElementBase inner;
    
    NegatedSelector(final ElementBase inner) {
        this.inner = inner;
    }
    
    @Override
    final boolean matches(final XmlElementNode xmlElementNode, final int n) {
        return !this.inner.matches(xmlElementNode, n);
    }
    
    @Override
    final Version2 getVersion() {
        return this.inner.getVersion();
    }
    
    @Override
    final String toCssString() {
        // If the inner selector's CSS form is p, this gives :not(p) and toText gives not(p); both
        // use the inner CSS form.
        return new StringBuilder(":not(").append(this.inner.toCssString()).append(")").toString();
    }
    
    @Override
    protected final String toText() {
        return new StringBuilder("not(").append(this.inner.toCssString()).append(")").toString();
    }
}
