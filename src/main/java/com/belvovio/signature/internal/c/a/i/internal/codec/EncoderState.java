/*
 * Holds one encoder step: a mode byte, a level byte, a count and its own CodeLabel. The factories
 * build it from fixed defaults, from a name string, or from a row of an int table of triples.
 * toString prints the mode as a FaxCode name followed by the count.
 */
package com.belvovio.signature.internal.c.a.i.internal.codec;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.bundled.engine.imaging.internal.cache.CodeLabel;
import com.belvovio.signature.internal.c.a.i.internal.tiff2.FaxCode;
import com.belvovio.signature.internal.bundled.engine.imaging.system.EnumExtensions;

public class EncoderState {
    private final CodeLabel state;
    private byte mode;
    private byte level;
    private int count;

    /**
     * The label's fields are copied into a fresh CodeLabel, so state is a separate object from the
     * one passed in.
     */
    private EncoderState(byte mode, byte level, int count, CodeLabel state) {
        this.state = new CodeLabel();
        this.mode = mode;
        this.level = level;
        this.count = count;
        state.copyTo(this.state);
    }

    /**
     * Default is mode 12, level 0, count 0, with a code label that has no name.
     */
    public static EncoderState createDefault() {
        CodeLabel label = new CodeLabel();
        label.isCode = true;
        label.name = null;
        return new EncoderState((byte) 12, (byte) 0, 0, label.copy());
    }

    public CodeLabel getState() {
        return state;
    }

    public byte getMode() {
        return mode;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public byte getLevel() {
        return level;
    }

    public void setLevel(byte level) {
        this.level = level;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * A named state uses mode 0 and marks its label as not a code.
     */
    public static EncoderState fromString(String data) {
        CodeLabel label = new CodeLabel();
        label.name = data;
        label.isCode = false;
        return new EncoderState((byte) 0, (byte) 0, 0, label.copy());
    }

    /**
     * index selects a row in a flat table of mode, level, count triples: index 2 reads data[6],
     * data[7] and data[8].
     */
    public static EncoderState fromArray(int[] data, int index) {
        int offset = index * 3;
        // Casting to byte keeps the low 8 bits, so 200 becomes -56.
        byte mode = (byte) data[offset];
        byte level = (byte) data[offset + 1];
        int count = data[offset + 2];
        CodeLabel label = new CodeLabel();
        label.isCode = true;
        return new EncoderState(mode, level, count, label.copy());
    }

    @Override
    public String toString() {
        return StringFormatter.concat(new Object[]{EnumExtensions.toString(FaxCode.class, mode),
                Integer.valueOf(count)});
    }
}
