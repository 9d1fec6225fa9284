package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

/*
 * Text Ruler Atom record
 */

public class TextRulerAtom extends Record {
    private int value;

    /**
     * Initializes a new instance of the TextRulerAtom class.
     */
    public TextRulerAtom() {
        super();
        // Record type 2021 identifies this atom in its header.
        getHeader().setRecordType(2021);
        value = 0;
    }

    @Override
    protected void readValue(BinaryReader reader) {
        value = reader.readInt32();
    }

    @Override
    public void writeValue(BinaryWriter writer) {
        writer.writeInt32(value);
    }

    /**
     * Must equal the bytes writeValue emits: one 32-bit int.
     */
    @Override
    public int getSize() {
        return 4;
    }

    /**
     * Gets the value.
     *
     * @return the value.
     */
    public final int getValue() {
        return value;
    }

    /**
     * Sets the value.
     *
     * @param value Value.
     */
    public final void setValue(int value) {
        this.value = value;
    }
}
