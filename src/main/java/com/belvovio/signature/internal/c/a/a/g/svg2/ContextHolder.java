package com.belvovio.signature.internal.c.a.a.g.svg2;

import com.belvovio.signature.internal.c.a.a.g.values.IStyleSheet2;

/**
 * This is helper class to store {@link IStyleSheet2} context.
 *
 */
class ContextHolder {
    private IStyleSheet2 context = null;

    /**
     * Returns null until setContext is called.
     */
    public IStyleSheet2 getContext() {
        return context;
    }

    public void setContext(IStyleSheet2 context) {
        this.context = context;
    }
}
