/*
 * Keeps a 32-bit bit-flag value in a BitFlags base built with 191. The setters turn single bits on
 * or off in that value, and setOptionC changes two bits in one call.
 */
package com.belvovio.signature.internal.ppt.records;

public class BooleanOptionsRecord extends BitFlags {
    public BooleanOptionsRecord(long value) {
        super(191, value);
    }

    public BooleanOptionsRecord() {
        super(191, 0L);
    }

    public final void setOptionA(boolean value) {
        this.setFlag(131072, value);
    }

    public final void setOptionB(boolean value) {
        this.setFlag(2, value);
    }

    /**
     * Sets bit 131072 whatever the argument is, then sets bit 2 to value, so setOptionC(false)
     * still leaves 131072 on.
     */
    public final void setOptionC(boolean value) {
        this.setOptionA(true);
        this.setOptionB(value);
    }

    /**
     * Masking both the mask and the result to 32 bits keeps the stored value within 0..4294967295;
     * for example, clearing 2 from 131074 gives 131072.
     */
    private void setFlag(int value, boolean enabled) {
        if (enabled) {
            this.setValue((this.getValue() | value & 4294967295L) & 4294967295L);
        } else {
            this.setValue(this.getValue() & ~(value & 4294967295L) & 4294967295L);
        }
    }
}
