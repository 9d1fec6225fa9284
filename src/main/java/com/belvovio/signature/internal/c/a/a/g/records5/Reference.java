/*
 * Block record carrying one Matrix2 source, null until set and stored by reference as passed.
 */
package com.belvovio.signature.internal.c.a.a.g.records5;

import com.belvovio.signature.internal.c.a.a.g.imaging2.Matrix2;

public final class Reference extends BaseBlock {
    public Reference(BaseRecord2 o) {
        super(o);
    }
    private Matrix2 source;
    public Matrix2 getSource() { return source; }
    public void setSource(Matrix2 value) { source = value; }
}
