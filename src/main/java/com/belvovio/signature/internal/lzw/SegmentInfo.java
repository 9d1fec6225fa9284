/*
 * Describes one segment by a type byte, a flags byte, an offset and a FlaggedStringValue state.
 * The constructor is private, so entries come only from the three static factories: a default
 * entry, a text entry and a row of a flat int table. Each factory builds its own state object and
 * the constructor copies it into the entry's final state field through copyTo. toString shows the
 * type as a SegmentType name followed by the offset.
 */
package com.belvovio.signature.internal.lzw;

import com.belvovio.signature.internal.shaded.imaging.core.internal.arrayutil.EciUtils;
import com.belvovio.signature.internal.arrayutil.EnumHelper;
import com.belvovio.signature.internal.shaded.imaging.core.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.shaded.imaging.core.internal.enums.SegmentType;
import com.belvovio.signature.internal.raster2.FlaggedStringValue;

public class SegmentInfo {

    // ==========================================================
    // Fields
    // ==========================================================
    private final FlaggedStringValue state = new FlaggedStringValue();
    /**
     * Read by toString through SegmentType formatting, so its value should match a SegmentType
     * constant.
     */
    private byte type;
    private byte flags;
    private int offset;

    // ==========================================================
    // Construction
    // ==========================================================

    private SegmentInfo(byte type, byte flags, int offset, FlaggedStringValue state) {
        this.type = type;
        this.flags = flags;
        this.offset = offset;
        // The state field is final, so the given state is copied into it rather than assigned.
        state.copyTo(this.state);
    }

    // ==========================================================
    // Factory — default entry
    // ==========================================================

    /**
     * Creates an entry of type 12 with the state enabled and no text.
     */
    public static SegmentInfo createDefault() {
        // The default entry has type 0x0C, flags 0 and offset 0, with the state enabled and its
        // text null.
        FlaggedStringValue state = new FlaggedStringValue();
        state.enabled = true;
        state.text = null;
        return new SegmentInfo((byte)0x0C, (byte)0, 0, state.copy());
    }

    // ==========================================================
    // Accessors
    // ==========================================================

    public final FlaggedStringValue getState() {
        // Returns the entry's own state object, so changes made to it change this entry.
        return state;
    }

    public final byte getType() {
        return type;
    }

    public final void setType(byte type) {
        this.type = type;
    }

    public final byte getFlags() {
        return flags;
    }

    public final void setFlags(byte flags) {
        this.flags = flags;
    }

    public final int getOffset() {
        return offset;
    }

    public final void setOffset(int offset) {
        this.offset = offset;
    }

    // ==========================================================
    // Factory — text entry
    // ==========================================================

    /**
     * Creates an entry holding the given text, with the state not enabled.
     */
    public static SegmentInfo fromString(String name) {
        // A text entry has type, flags and offset all 0, and its state is disabled.
        FlaggedStringValue state = new FlaggedStringValue();
        state.text = name;
        state.enabled = false;
        return new SegmentInfo((byte)0, (byte)0, 0, state.copy());
    }

    // ==========================================================
    // Factory — offset table entry
    // ==========================================================

    /**
     * Creates a segment entry from a flat table at the given row index.
     */
    public static SegmentInfo fromArray(int[] table, int row) {
        // The table holds rows of three ints: type, flags and offset. Row 2 reads table[6],
        // table[7] and table[8]. The byte casts keep only the low 8 bits of the first two.
        int base = row * 3;
        byte type = (byte)table[base];
        byte flags = (byte)table[base + 1];
        int offset = table[base + 2];
        FlaggedStringValue state = new FlaggedStringValue();
        // Only enabled is set, so text keeps whatever a new FlaggedStringValue holds.
        state.enabled = true;
        return new SegmentInfo(type, flags, offset, state.copy());
    }

    /**
     * Joins the formatted SegmentType name for type with the offset text. flags and state are not
     * shown.
     */
    @Override
    public String toString() {
        return ErrorText.concat(new String[]{
                EnumHelper.formatEnum(SegmentType.class, type), EciUtils.toString(offset)});
    }
}
