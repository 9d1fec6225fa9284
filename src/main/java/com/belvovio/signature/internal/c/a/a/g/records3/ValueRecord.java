/*
 * IntRecord whose value lives in its own field, so getValue and setValue work instead of throwing.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

public final class ValueRecord extends IntRecord {
    private int value;
    private int signature;

    public ValueRecord(BaseRecord baseRecord) {
        super(baseRecord);
    }

    public ValueRecord() {
        // The no-argument form passes the fixed int 70 up, starts value at 0 and sets signature to
        // a fixed constant that setSignature can later replace.
        super(70);

        this.value = 0;
        this.signature = 0x544F4E46;
    }

    @Override
    public int getValue() {
        return this.value;
    }

    @Override
    public void setValue(int value) {
        this.value = value;
    }

    public void setSignature(int value) {
        this.signature = value;
    }
}
