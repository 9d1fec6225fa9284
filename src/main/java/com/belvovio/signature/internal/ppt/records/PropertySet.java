/*
 * Extends ProofingInfo with nullable-style accessors, each guarded by a presence bit kept through
 * hasFlag and setFlag. Bit 1 tracks spellInfo, bit 2 tracks language through getCount, bit 4
 * tracks altLanguage through getLevel, bit 64 tracks bidirectional through the mode, bit 32 tracks
 * grammarError and bit 512 tracks smartTags. When its bit is clear, a getter returns an empty
 * Nullable, -1 or null. copy and cloneT both go through cloneValue.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.slides.IGenericCloneable;
import com.belvovio.signature.internal.c.a.s.ms.System.Nullable;
import com.belvovio.signature.internal.buffer3.TextBuilder2;

public class PropertySet extends ProofingInfo implements Cloneable, IGenericCloneable {

    /**
     * A null value clears bit 1 instead of marking the field present.
     */
    public final void setStyle(BitFlags2 value) {
        spellInfo = value;
        setFlag(1, value != null);
    }

    public final Nullable<Integer> getCount() {
        return hasFlag(2) ? new Nullable<Integer>(language) : new Nullable<Integer>();
    }

    public final void setCount(Nullable<Integer> value) {
        // An empty value leaves language as it was and only clears bit 2, so getCount then reports
        // no value.
        if (value.getHasValue()) {
            language = value.getValue();
        }

        setFlag(2, value.getHasValue());
    }

    public final Nullable<Integer> getLevel() {
        return hasFlag(4) ? new Nullable<Integer>(altLanguage) : new Nullable<Integer>();
    }

    public final void setLevel(Nullable<Integer> value) {
        if (value.getHasValue()) {
            altLanguage = value.getValue();
        }

        setFlag(4, value.getHasValue());
    }

    public final byte getMode() {
        // Returns 1 or 0 from bidirectional when bit 64 is set, and -1 otherwise.
        return hasFlag(64) ? bidirectional ? (byte) 1 : (byte) 0 : -1;
    }

    /**
     * -1 keeps the current bidirectional value. The presence bit is set for any other value, so
     * setting mode 0 reads back as 0.
     */
    public final void setMode(byte value) {
        if (value != -1) {
            bidirectional = (value == 1);
        }

        setFlag(64, value != -1);
    }

    public final byte getEnabled() {
        return hasFlag(32) ? grammarError ? (byte) 1 : (byte) 0 : -1;
    }

    public final long[] getIndexes() {
        // Returns the smartTags array itself, not a copy, or null when bit 512 is clear.
        return hasFlag(512) ? smartTags : null;
    }

    @Override
    public String toString() {
        TextBuilder2 output = new TextBuilder2();
        output.appendLine("TextSIException");
        output.append(super.toString());

        return output.toString();
    }

    public final PropertySet copy() {
        return (PropertySet) cloneValue();
    }

    protected Object cloneValue() {
        try {
            PropertySet value = (PropertySet) super.clone();
            // Only spellInfo is replaced by a copy here; every other field stays as super.clone
            // left it.
            if (spellInfo != null) {
                value.spellInfo = spellInfo.copy();
            }

            return value;
        } catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
    }


    @Override
    public Object cloneT() {
        return (PropertySet) cloneValue();
    }
}
