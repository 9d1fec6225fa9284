/*
 * Nibble-base record that adds nothing beyond its constructor.
 */
package com.belvovio.signature.internal.c.a.b.internal.records;

public class NibbleEmptyRecord extends AbstractNibbleBase {
    public NibbleEmptyRecord(Register register) {
        super(register);
    }

}
