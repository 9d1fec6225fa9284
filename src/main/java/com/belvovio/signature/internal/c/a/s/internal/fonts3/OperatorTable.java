/*
 * Hashtable that maps operator codes to ByteReader2 data, with the int code boxed as the key;
 * getOperator casts the stored value back.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.slides.Collections.Hashtable;

public class OperatorTable extends Hashtable {
    public final void setOperator(int op, ByteReader2 data) {
        super.addItem(op, data);
    }

    public final ByteReader2 getOperator(int op) {
        return (ByteReader2) super.get_Item(op);
    }
}
