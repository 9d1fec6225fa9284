/*
 * Extends the declaration collection so that each declaration set here is also copied into the
 * declarations found through the resolver, and style text is parsed by the context with that
 * resolver.
 */
package com.belvovio.signature.internal.c.a.a.g.css;

import com.belvovio.signature.internal.css.value.CssDeclarations;
import com.belvovio.signature.internal.c.a.a.g.domerror.ErrorInfoSource;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.FontLookup;

public class ResolverStyleSheet extends VisibleRowCollection {
    private ErrorInfoSource resolver;

    public ResolverStyleSheet(CssDeclarations defaults, ErrorInfoSource resolver, CssContext context) {
        super(defaults, context);
        this.resolver = resolver;
    }

    /**
     * Sets the declaration and mirrors it into the resolver's declarations, if any.
     */
    @Override
    public void setDeclaration(int index, Element2 value, boolean important) {
        // The base update runs first. The resolver must be a FontLookup for the cast; the copy
        // happens only when findFont(null) returns declarations, and it sets the same value and
        // important flag and clears the flag at that index.
        super.setDeclaration(index, value, important);
        CssDeclarations cache = ((FontLookup) resolver).findFont(null);
        if (cache != null) {
            cache.setValue(index, value);
            cache.setImportant(index, important);
            cache.setFlag(index, false);
        }
    }

    /**
     * Parses the given style text with the resolver.
     */
    @Override
    protected CssDeclarationBlock resolveBlock(String style) {
        return (CssDeclarationBlock) getContext().parseStyle(style, resolver);
    }
}
