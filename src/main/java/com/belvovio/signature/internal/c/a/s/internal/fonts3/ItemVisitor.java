/*
 * Callback that takes each visited item as a plain Object, so implementations cast it themselves.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

interface ItemVisitor {
    void visit(Object item);
}
