/*
 * Holds a RectF parent and a RenderResult owner, with an attached flag recording that a parent was
 * set. shallowClone uses Object.clone, so each clone shares the same parent and owner references.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.RenderResult;

class CloneableStyle2 implements Cloneable {
    protected boolean attached;
    private RectF parent;
    private RenderResult owner;

    protected CloneableStyle2(RectF rectF, RenderResult renderResult) {
        setParent(rectF);
        owner = renderResult;
    }

    final RectF getParent() {
        return parent;
    }

    /**
     * Sets attached on every call, even for a null value, so the constructor always leaves a new
     * instance attached.
     */
    final void setParent(RectF value) {
        parent = value;
        attached = true;
    }

    final boolean getAttached() {
        return attached;
    }

    final RenderResult getOwner() {
        return owner;
    }

    final CloneableStyle2 shallowClone() {
        return (CloneableStyle2) memberwiseClone();
    }

    private Object memberwiseClone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
