/*
 * A LutAToBTag variant that turns off wideEntries and accepts only its own type code in the
 * header.
 */
package com.belvovio.signature.internal.icc.transform;

class Lut16Tag extends LutAToBTag {

    public Lut16Tag() {
        super.wideEntries = false;
    }

    @Override
    protected void checkHeader() {
        if (typeCode != 1832993312) {
            throw new InvalidProfileException();
        }
    }
}
