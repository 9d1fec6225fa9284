/*
 * Resolves an HTML element's font style flags, size and family name lazily and caches each one. On
 * a value's first request, a new FontResolver is built over the same element, and later calls
 * return the stored value.
 */
package com.belvovio.signature.internal.font4;

import com.belvovio.signature.internal.c.a.s.internal.dom.HtmlElement;
import com.belvovio.signature.internal.c.a.s.ms.System.Nullable;

public class FontProperties {
    private HtmlElement source;
    /**
     * An empty Nullable means the value has not been resolved yet. The first getter call fills it,
     * so each getter builds a FontResolver at most once.
     */
    private Nullable<Integer> cachedFlags = new Nullable<Integer>();
    private Nullable<Float> cachedSize = new Nullable<Float>();
    /**
     * Null marks the family name as unresolved, so a null result from the resolver would be asked
     * for again on every call.
     */
    private String cachedFamily;

    public FontProperties(HtmlElement htmlElement) {
        this.source = htmlElement;
    }

    public final int getStyleFlags() {
        if (Nullable.nullableEquals(this.cachedFlags, null)) {
            FontResolver resolver = new FontResolver(this.source);
            this.cachedFlags = new Nullable<Integer>(resolver.getFlags());
        }

        return this.cachedFlags.getValue();
    }

    public final float getFontSize() {
        if (Nullable.nullableEquals(this.cachedSize, null)) {
            FontResolver resolver = new FontResolver(this.source);
            this.cachedSize = new Nullable<Float>(resolver.getFontSize());
        }

        return this.cachedSize.getValue();
    }

    public final String getFontFamily() {
        if (this.cachedFamily == null) {
            this.cachedFamily = new FontResolver(this.source).getFamilyName();
        }

        return this.cachedFamily;
    }
}
