/*
 * Record extending IntBase with one int value, stored as given and 0 until set.
 */
package com.belvovio.signature.internal.c.a.s.internal.records7;

public class FormattingElementList extends IntBase {
    private int value;

    public FormattingElementList(RecordBase record) {
        super(record);
    }

    public final int getValue() {
        return this.value;
    }

    public final void setValue(int value) {
        this.value = value;
    }
}
