/*
 * Base for positioning tables. It reads a fixed-point value into advance and three ushort offsets,
 * then loads a ScriptListTable and an ArrayOffsetTable from the first two. It hands the third to
 * the subclass through loadSubtableData and finally calls super.read. Offsets are relative to the
 * table's offset and wrapped to 32 bits.
 */
package com.belvovio.signature.internal.c.a.a.g.opentype;

import com.belvovio.signature.internal.c.a.a.g.exceptions2.DuplicateGlyphException;
import com.belvovio.signature.internal.c.a.a.g.exceptions2.MissingGlyphException;
import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryReader;
import com.belvovio.signature.internal.c.a.a.g.render.RenderContext2;
import com.belvovio.signature.internal.c.a.a.g.tables.FontTable;

public abstract class PositioningSubtable extends FontTable {
    protected float advance;

    protected ScriptListTable firstCoverage;
    protected ArrayOffsetTable secondCoverage;

    PositioningSubtable(RenderContext2 context, long index, long offset, long tag) {
        super(context, index, offset, tag);
    }

    @Override
    public void read(BinaryReader s) {
        s.setPosition(((long) this.getOffset() & 4294967295L));
        // A DuplicateGlyphException or MissingGlyphException ends reading quietly. Fields loaded
        // so far keep their values, later ones stay unset, and super.read is skipped; any other
        // RuntimeException is rethrown.
        try {
            this.advance = s.readFixed();
            int scriptOffset = s.readUInt16();
            int gdefOffset = s.readUInt16();
            int settingOffset = s.readUInt16();
            this.firstCoverage = OpenTypeTable.loadTable(new ScriptListTable((
                    ((long) this.getOffset() & 4294967295L) + (long) (scriptOffset & 65535) & 4294967295L)), s);
            this.secondCoverage = OpenTypeTable.loadTable(new ArrayOffsetTable((
                    ((long) this.getOffset() & 4294967295L) + (long) (gdefOffset & 65535) & 4294967295L)), s);
            this.loadSubtableData(settingOffset, s);
            super.read(s);
        } catch (DuplicateGlyphException ignored) {
        } catch (MissingGlyphException ignored) {
        } catch (RuntimeException e) {
            throw e;
        }
    }

    /**
     * Subclasses receive the raw third ushort and must add the table offset themselves, as
     * ExtensionPositioning does.
     */
    abstract void loadSubtableData(int offset, BinaryReader s);
}
