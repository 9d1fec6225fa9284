/*
 * Base for attribute element types that always report supported and weight 0. Each carries a
 * mutable integer kind and leaves attribute and body writing to subclasses.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ByteSink;

abstract class ShapeAttributeBase extends ElementType2
{
    private int kind;
    
    /**
     * The first argument goes to the superclass, and the second becomes the initial kind.
     */
    protected ShapeAttributeBase(final int imageData, final int chartCount) {
        super(imageData);
        this.kind = chartCount;
    }
    
    @Override
    final boolean isSupported() {
        return true;
    }
    
    @Override
    final int getWeight() {
        return 0;
    }
    
    abstract void writeAttributes(final BaseReader p0) throws Exception;
    
    abstract void writeBody(final ByteSink p0) throws Exception;
    
    final int getKind() {
        return this.kind;
    }
    
    final void setKind(final int value) {
        this.kind = value;
    }
}
