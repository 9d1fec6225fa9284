/*
 * Project property whose key is fixed as ID; its value comes from the constructor.
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

class IdRecord extends ProjectProperty {
    public IdRecord(String value) {
        super(value);
    }

    @Override
    public String getKey() {
        return "ID";
    }

}
