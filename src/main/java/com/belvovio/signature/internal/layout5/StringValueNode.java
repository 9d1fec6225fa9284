/*
 * Attribute node holding one string. The string constructor sizes the base with
 * CodePages.doubledLengthPlusOne, while the size-only constructor leaves value null until
 * writeAttributes reads it.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.core.document.layout.internal.BinaryOutput;

class StringValueNode extends ShapeAttributeBase
{
    private String value;
    
    StringValueNode(final int n, final int n2) {
        super(n, n2);
    }
    
    StringValueNode(final int n, final String s) {
        super(n, CodePages.doubledLengthPlusOne(s));
        this.value = s;
    }
    
    /**
     * Despite its name, this reads: value is replaced by MergeUtil.readString on the reader, using
     * this node's kind.
     */
    @Override
    final void writeAttributes(final BaseReader reader) throws Exception {
        this.value = MergeUtil.readString(reader, this.getKind());
    }
    
    @Override
    final void writeBody(final BinaryOutput output) throws Exception {
        MergeUtil.writeString(this.value, output);
    }
    
    final String getValue() {
        return this.value;
    }
}
