/*
 * Project property whose value is stored under the fixed key HelpContextID.
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

class HelpContextRecord extends ProjectProperty {
    public HelpContextRecord(String value) {
        super(value);
    }

    @Override
    public String getKey() {
        return "HelpContextID";
    }
}
