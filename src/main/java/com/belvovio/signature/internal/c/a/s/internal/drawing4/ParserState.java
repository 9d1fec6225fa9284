/*
 * Holds mutable state for a parser run: an attribute map that starts empty, a current scope that
 * starts null and is set from outside, a LineBreaker created once per state, and an active flag
 * that starts false. Callers reach these through the accessors; nothing in this class changes them
 * on its own after construction.
 */
package com.belvovio.signature.internal.c.a.s.internal.drawing4;

import com.belvovio.signature.internal.compat.Collections.Generic.Dictionary;

public class ParserState {
    private Dictionary<String, String> attributes;

    public ParserState() {
        this.attributes = new Dictionary<>();
        this.scope = null;
        this.lineBreaker = new LineBreaker();
        this.active = false;
    }

    protected ParserScope scope;
    protected LineBreaker lineBreaker;

    public final Dictionary<String, String> getAttributes() {
        return attributes;
    }

    public final ParserScope getScope() {
        return scope;
    }

    public final void setScope(ParserScope n) {
        scope = n;
    }

    public final LineBreaker getLineBreaker() {
        return lineBreaker;
    }

    private boolean active;

    public final void setActive(boolean value) {
        active = value;
    }

    public final boolean isActive() {
        return active;
    }

}
