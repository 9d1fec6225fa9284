/*
 * Project property whose key is always the fixed string "GC".
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

class GcRecord extends ProjectProperty {
    public GcRecord(String value) {
        super(value);
    }

    @Override
    public String getKey() {
        return "GC";
    }
}
