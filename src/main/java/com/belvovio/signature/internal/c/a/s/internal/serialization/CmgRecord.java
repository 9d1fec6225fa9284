/*
 * Project property whose key is always the fixed string "CMG".
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

class CmgRecord extends ProjectProperty {

    public CmgRecord(String value) {
        super(value);
    }

    @Override
    public String getKey() {
        return "CMG";
    }
}
