/*
 * A project text property whose key is always DPB, holding the value it was built with.
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

class DpbProperty extends ProjectProperty {
    public DpbProperty(java.lang.String value) {
        super(value);
    }

    @Override
    public java.lang.String getKey() {
        return "DPB";
    }
}
