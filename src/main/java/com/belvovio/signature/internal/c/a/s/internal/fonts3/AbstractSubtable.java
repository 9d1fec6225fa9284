/*
 * Base for font subtables whose readPayload reads a fixed-point scale and three 16-bit offsets.
 * The first two offsets locate a ScriptList and a RecordTable2, read through
 * OffsetTable.readTable, and the third is handed to the subclass hook readSubtable. The parent's
 * payload reading runs last.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

public abstract class AbstractSubtable extends FontTableEntry {
    protected float scale;
    protected ScriptList primaryTable;

    public final ScriptList getPrimaryTable() {
        return primaryTable;
    }

    protected RecordTable2 secondaryTable;

    public final RecordTable2 getSecondaryTable() {
        return secondaryTable;
    }

    public AbstractSubtable(TreeNode parent, long length, long offset, long dataOffset) {
        super(parent, length, offset, dataOffset);
    }

    @Override
    public void readPayload(BigEndianReader reader) {
        // seek to the start of the subtable
        reader.seek(getLength() & 0xffffffffL);

        try {
            // The header is read in order: a fixed-point scale, then the unsigned offsets of the
            // primary table, the secondary table and the rules.
            scale = reader.readFixed();
            int firstOffset = reader.readUInt16();
            int secondOffset = reader.readUInt16();
            int rulesOffset = reader.readUInt16();

            // Each table position is base plus the 16-bit offset, with both treated as unsigned;
            // for example, base 100 and offset 20 give position 120.
            primaryTable = OffsetTable.readTable(new ScriptList((getLength() & 0xffffffffL) + (firstOffset & 0xffff) & 0xffffffffL), reader);

            secondaryTable = OffsetTable.readTable(new RecordTable2((getLength() & 0xffffffffL) + (secondOffset & 0xffff) & 0xffffffffL), reader);

            readSubtable(rulesOffset, reader);

            super.readPayload(reader);
        } catch (DuplicateGlyphException | FontParseException exc) {
        } catch (RuntimeException exc) {
            throw exc;
        }
    }

    public abstract void readSubtable(int rulesOffset, BigEndianReader reader);
}
