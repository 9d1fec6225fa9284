/*
 * Project property whose key is fixed as Name, with its value given to the constructor.
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

class NameRecord extends ProjectProperty {
    public NameRecord(String value) {
        super(value);
    }

    @Override
    public String getKey() {
        return "Name";
    }
}
