/*
 * Holds paragraph ruler settings: a default tab size, an indent, tab stops, and a left margin and
 * an indent for each of five levels. Each setting counts only while its bit in a 32-bit flag word
 * is set. read, write and getRecordSize test the same bits in the same order, so the size always
 * matches what is written. Setters change a value and its bit together, while getters return an
 * empty Nullable or null when the bit is clear. copy makes a deep copy of the tab stops and both
 * arrays.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.slides.IGenericCloneable;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.IndexOutOfRangeException;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Nullable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Arrays;

public class TextRuler implements IGenericCloneable, Cloneable {
    /**
     * Bit 1 is the indent, 2 the default tab size and 4 the tab stops. Bits 8 through 128 are the
     * left margins and 256 through 4096 the indents for levels 0 to 4.
     */
    private long flags = 0;
    /**
     * No accessor here touches this field; only read and write use it.
     */
    private short defaultTabSize = 0;
    private short indent = 0;
    private TabStopCollection tabStops = null;
    /**
     * These hold one slot per level. A slot keeps its number after its bit is cleared, but the
     * getters hide it.
     */
    private short[] leftMargins = new short[5];
    private short[] indents = new short[5];

    public final void setLevel(int levelIndex, OptionalShortPair level) {
        // Only levels 0 to 4 exist, matching the five-slot arrays and the masks.
        if (levelIndex < 0 || levelIndex > 4)
            throw new IndexOutOfRangeException(StringHelper.format("LevelIndex of textRuler level is out-of-range!!! [{0}]", levelIndex));
        // The Nullables are copied, so the pair and the ruler do not share objects.
        setLeftMargin(levelIndex, level.getFirst().copy());
        setIndentAt(levelIndex, level.getSecond().copy());
    }

    public final OptionalShortPair getLevel(int levelIndex) {
        if (levelIndex < 0 || levelIndex > 4)
            throw new IndexOutOfRangeException(StringHelper.format("LevelIndex of textRuler level is out-of-range!!! [{0}]", levelIndex));
        OptionalShortPair pair = new OptionalShortPair();
        pair.setFirst(getLeftMargin(levelIndex).copy());
        pair.setSecond(getIndentAt(levelIndex).copy());
        return pair;
    }

    public final Nullable<Short> getIndent() {
        if (hasFlag(1)) {
            return new Nullable<Short>(Short.valueOf((short) indent));
        }else
            return new Nullable<Short>();
    }

    public final void setIndent(Nullable<Short> value) {
        // An empty value leaves the old number in indent. Clearing the bit makes getIndent report
        // no value.
        if (value.getHasValue())
            indent = value.getValue().shortValue();
        setFlag(1, value.getHasValue());
    }

    public final TabStopCollection getTabStops() {
        // The field is hidden unless bit 4 is set.
        if (hasFlag(4)) {
            return tabStops;
        }else
            return null;
    }

    public final void setTabStops(TabStopCollection value) {
        tabStops = value;
        // A null value clears bit 4, so write never calls writeTabStops on null.
        setFlag(4, value != null);
    }

    public final Nullable<Short> getLeftMargin0() {
        return getLeftMargin(0);
    }

    public final Nullable<Short> getIndent0() {
        return getIndentAt(0);
    }

    public final Nullable<Short> getLeftMargin1() {
        return getLeftMargin(1);
    }

    public final Nullable<Short> getIndent1() {
        return getIndentAt(1);
    }

    public final Nullable<Short> getLeftMargin2() {
        return getLeftMargin(2);
    }

    public final Nullable<Short> getIndent2() {
        return getIndentAt(2);
    }

    public final Nullable<Short> getLeftMargin3() {
        return getLeftMargin(3);
    }

    public final Nullable<Short> getIndent3() {
        return getIndentAt(3);
    }

    public final Nullable<Short> getLeftMargin4() {
        return getLeftMargin(4);
    }

    public final Nullable<Short> getIndent4() {
        return getIndentAt(4);
    }

    final void read(BinaryReader reader) {
        // The flag word comes first and decides which fields follow. The order is tab size,
        // indent, tab stops, then margin and indent for each level in turn, not the order of the
        // bit values.
        flags = reader.readUInt32();
        if (hasFlag(2)) {
            defaultTabSize = reader.readInt16();
        }
        if (hasFlag(1)) {
            indent = reader.readInt16();
        }
        if (hasFlag(4)) {
            tabStops = new TabStopCollection(reader);
        }
        if (hasFlag(8)) {
            leftMargins[0] = reader.readInt16();
        }
        if (hasFlag(256)) {
            indents[0] = reader.readInt16();
        }
        if (hasFlag(16)) {
            leftMargins[1] = reader.readInt16();
        }
        if (hasFlag(512)) {
            indents[1] = reader.readInt16();
        }
        if (hasFlag(32)) {
            leftMargins[2] = reader.readInt16();
        }
        if (hasFlag(1024)) {
            indents[2] = reader.readInt16();
        }
        if (hasFlag(64)) {
            leftMargins[3] = reader.readInt16();
        }
        if (hasFlag(2048)) {
            indents[3] = reader.readInt16();
        }
        if (hasFlag(128)) {
            leftMargins[4] = reader.readInt16();
        }
        if (hasFlag(4096)) {
            indents[4] = reader.readInt16();
        }
    }

    final void write(BinaryWriter writer) {
        // Must follow the exact field order of read so the output reads back the same way.
        writer.writeUInt32(flags);
        if (hasFlag(2)) {
            writer.writeInt16(defaultTabSize);
        }
        if (hasFlag(1)) {
            writer.writeInt16(indent);
        }
        if (hasFlag(4)) {
            // Bit 4 is set only together with a non-null tabStops, by setTabStops or read.
            tabStops.writeTabStops(writer);
        }
        if (hasFlag(8)) {
            writer.writeInt16(leftMargins[0]);
        }
        if (hasFlag(256)) {
            writer.writeInt16(indents[0]);
        }
        if (hasFlag(16)) {
            writer.writeInt16(leftMargins[1]);
        }
        if (hasFlag(512)) {
            writer.writeInt16(indents[1]);
        }
        if (hasFlag(32)) {
            writer.writeInt16(leftMargins[2]);
        }
        if (hasFlag(1024)) {
            writer.writeInt16(indents[2]);
        }
        if (hasFlag(64)) {
            writer.writeInt16(leftMargins[3]);
        }
        if (hasFlag(2048)) {
            writer.writeInt16(indents[3]);
        }
        if (hasFlag(128)) {
            writer.writeInt16(leftMargins[4]);
        }
        if (hasFlag(4096)) {
            writer.writeInt16(indents[4]);
        }
    }

    final int getRecordSize() {
        // Starts at 4 for the flag word and adds 2 for each present short. For example, flags
        // 0x109 (bits 1, 8 and 256) gives 4 + 2 + 2 + 2 = 10.
        int size = 4;
        if (hasFlag(2)) {
            size += 2;
        }
        if (hasFlag(1)) {
            size += 2;
        }
        if (hasFlag(4)) {
            // The tab stops report their own size, since it depends on how many there are.
            size += tabStops.getRecordSize();
        }
        if (hasFlag(8))
            size += 2;
        if (hasFlag(256))
            size += 2;
        if (hasFlag(16))
            size += 2;
        if (hasFlag(512))
            size += 2;
        if (hasFlag(32))
            size += 2;
        if (hasFlag(1024))
            size += 2;
        if (hasFlag(64))
            size += 2;
        if (hasFlag(2048))
            size += 2;
        if (hasFlag(128))
            size += 2;
        if (hasFlag(4096))
            size += 2;
        return size;
    }

    public final TextRuler copy() {
        return (TextRuler)cloneInternal();
    }

    private int leftMarginMask(int level) {
        if (level < 0 || level > 4)
            return 0;
        // Level 0 gives 4 << 1 = 8 and level 4 gives 4 << 5 = 128. An out-of-range level gives 0,
        // which hasFlag never treats as set.
        return 4 << (level + 1);
    }

    private int indentMask(int level) {
        if (level < 0 || level > 4)
            return 0;
        // Level 0 gives 128 << 1 = 256 and level 4 gives 128 << 5 = 4096.
        return 128 << (level + 1);
    }

    private Nullable<Short> getLeftMargin(int level) {
        if (hasFlag(leftMarginMask(level))) {
            // An out-of-range level has mask 0, so the result is empty before any array index is
            // used.
            return new Nullable<Short>(Short.valueOf((short) leftMargins[level]));
        }else
            return new Nullable<Short>();
    }

    private void setLeftMargin(int level, Nullable<Short> value) {
        int mask = leftMarginMask(level);
        // A mask of 0 comes only from a level outside 0 to 4.
        if (mask == 0)
            throw new ArgumentNullException();
        if (value.getHasValue())
            leftMargins[level] = value.getValue().shortValue();
        setFlag(mask, value.getHasValue());
    }

    private Nullable<Short> getIndentAt(int level) {
        if (hasFlag(indentMask(level))) {
            return new Nullable<Short>(Short.valueOf((short) indents[level]));
        }else
            return new Nullable<Short>();
    }

    private void setIndentAt(int level, Nullable<Short> value) {
        int mask = indentMask(level);
        if (mask == 0)
            throw new ArgumentNullException();
        if (value.getHasValue())
            indents[level] = value.getValue().shortValue();
        setFlag(mask, value.getHasValue());
    }

    // flags are treated as an unsigned 32-bit value
    private boolean hasFlag(int flag) {
        // The flag is widened and masked so that bit 31 given as a negative int does not
        // sign-extend into the upper half.
        return (flags & (flag & 0xFFFFFFFFL) & 0xFFFFFFFFL) != 0;
    }

    private void setFlag(int flag, boolean value) {
        // Masking the inverted flag to 32 bits clears that flag and also zeroes bits 32–63. This
        // keeps flags in the unsigned 32-bit range.
        flags &= ~flag & 0xFFFFFFFFL;
        if (value) {flags |= flag & 0xFFFFFFFFL;}
    }

    protected Object cloneInternal() {
        try
        {
            // Object.clone copies the scalar fields. The tab stops and both arrays are then
            // replaced with copies, so edits to the clone do not reach this ruler.
            TextRuler clone = (TextRuler)super.clone();
            clone.tabStops = tabStops != null ? tabStops.copy() : null;
            if (indents != null)
                clone.indents = Arrays.copyOf(indents, indents.length);
            if (leftMargins != null)
                clone.leftMargins = Arrays.copyOf(leftMargins, leftMargins.length);
            return clone;
        }
        catch (CloneNotSupportedException e)
        {
            // The class implements Cloneable, so this is not expected; it is wrapped as an
            // unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Object cloneT() {
        // Delegates to copy, so both clone paths give the same deep copy.
        return copy();
    }
}
