/*
 * Float-based record that holds one Matrix reference in its own field, stored and returned as
 * given with no copy or check.
 */
package com.belvovio.signature.internal.c.a.s.internal.records7;

import com.belvovio.signature.internal.c.a.s.internal.imaging.Matrix;

public class ObjectStyle extends FloatBase {
    
    public ObjectStyle(RecordBase store) {
        super(store);
    }
    
    private Matrix font;
    
    public final Matrix getFont() {
        return this.font;
    }
    
    public final void setFont(Matrix value) {
        this.font = value;
    }
}
