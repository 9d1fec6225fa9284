/*
 * attachChild forwards child attachment to the owning ElementContainer when one is set.
 * detachChild disposes the child only when an owner is set. With no owner, both methods do
 * nothing.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

public abstract class ContainedElement extends InchSizedElement implements CffTopDict {
    private ElementContainer owner;

    @Override
    public ElementContainer getOwner() {
        return owner;
    }

    public final void attachChild(int idx, CffGlyphMap child) {
        ElementContainer innerOwner = getOwner();
        if (innerOwner != null) {
            innerOwner.attach(idx, child);
        }
    }

    public final void detachChild(int idx, CffGlyphMap child) {
        if (getOwner() != null) {
            child.dispose();
        }
    }
}
