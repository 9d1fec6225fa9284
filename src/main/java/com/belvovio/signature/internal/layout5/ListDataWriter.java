/*
 * Writes three tables in a row to a BinaryOutput: list definitions followed by their levels, list
 * overrides followed by their level overrides, and list names. Each table's start position and
 * byte length are stored in the document's listData indexes. writeListTables stores the output in
 * a field that every private helper writes to, so the helpers only work during that call. Level
 * records are written through writeLevel, which fills two property blocks via the style writers
 * built in the constructor.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BinaryOutput;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;

import java.util.ArrayList;

/**
 Writes all list related data tables to file.
 */
final class ListDataWriter {
    private ListCollection lists;
    private TableStyleWriter2 levelWriter;
    private TextStyleWriter textWriter;
    private BinaryOutput output;

    ListDataWriter(RectFloatList styles, ListCollection lists)
            throws Exception {
        this.lists = lists;
        levelWriter = new TableStyleWriter2(styles);
        textWriter = new TextStyleWriter(styles);
    }

    final void writeListTables(DocumentData doc, BinaryOutput output)
            throws Exception {
        this.output = output;

        // Each position is taken right before its table is written, so the three tables sit back
        // to back in the order list, override, name.
        doc.listData.listIndex.position = (int)this.output.getPositionTracker().getPosition();
        doc.listData.listIndex.length = writeLists();

        doc.listData.overrideIndex.position = (int)this.output.getPositionTracker().getPosition();
        doc.listData.overrideIndex.length = writeOverrides();

        doc.listData.nameIndex.position = (int)this.output.getPositionTracker().getPosition();
        doc.listData.nameIndex.length = writeNames();
    }

    private int writeLists()
            throws Exception {
        // With no templates nothing is written, not even the count, and the list index length is
        // zero.
        if (lists.getTemplateCount() == 0) {
            return 0;
        }

        int start = (int)output.getPositionTracker().getPosition();

        // Number of lists
        output.writeUInt16((short)lists.getTemplateCount());

        for (int i = 0; i < lists.getTemplateCount(); i++) {
            writeListDef(lists.getTemplate(i));
        }

        // Length is measured before the levels are written, so it covers only the count and the
        // definitions; the level records follow directly but fall outside this length.
        int length = (int)output.getPositionTracker().getPosition() - start;

        for (int i = 0; i < lists.getTemplateCount(); i++) {
            writeLevels(lists.getTemplate(i));
        }

        return length;
    }

    private void writeListDef(ListTemplate t)
            throws Exception {
        output.writeInt32(t.getListId());
        output.writeInt32(t.getTemplateCode());

        ListLevelCollection levels = t.getListLevels();

        // Always nine slots; slots beyond the template's level count use 12287, and each value
        // passes through CharacterClassifier.classify before being written as 16 bits.
        for (int i = 0; i < 9; i++) {
            int flags = i < t.getLevels().getCount() ? levels.getLevelAt(i).getFormatFlags() : 12287;

            output.writeUInt16((short)CharacterClassifier.classify(flags));
        }

        // Type, flags
        int x = 0;
        // Type 0 sets 0x01, type 1 sets nothing and type 2 sets 0x10; any other type aborts with
        // IllegalStateException. With restart per section, type 2 gives 0x12.
        switch (t.getTemplateType()) {
            case 0:
                x |= 0x01;
                break;

            case 1:
                break;

            case 2:
                x |= 0x10;
                break;

            default:
                throw new IllegalStateException("Unknown list type.");
        }

        if (t.isRestartAtEachSection()) {
            x |= 0x02;
        }

        output.writeInt16((short)x);
    }

    private void writeLevels(ListTemplate t)
            throws Exception {
        ListLevelCollection levels = t.getListLevels();
        for (int i = 0; i < levels.getCount(); i++) {
            writeLevel(levels.get(i));
        }
    }

    private void writeLevel(ListLevel level)
            throws Exception {
        // Start at
        output.writeInt32(level.getStartAt());

        // Number style
        output.writeByte((byte)level.getNumberStyle());

        // Bit flags
        int x = 0;
        // Alignment is ORed in unshifted, so only values 0 to 3 stay clear of the 0x04 flag bit.
        x |= ((byte)level.getAlignment() & 0xFF);
        x |= level.isLegal() ? 0x04 : 0;
        x |= level.restartsAfterLevel() ? 0x08 : 0;
        x |= level.hasSpecialBullet() ? 0x10 : 0;
        x |= level.isNoRestart() ? 0x20 : 0;
        x |= level.isTentative() ? 0x40 : 0;
        x |= level.isAutoFormat ? 0x80 : 0;

        output.writeByte((byte)x);

        // Positions of the level placeholders in the number format (nine max)
        byte[] leveltext = buildLevelText(level.getNumberFormat());
        output.writeBytes(leveltext);

        // Trailing character
        output.writeByte((byte)level.getTrailingCharacter());

        output.writeInt32(level.getIndent());
        output.writeInt32(level.getTabPosition());

        // Must run before textWriter serializes the level attributes, because it sets properties
        // 480 and 490 that go into that block.
        setLevelProperties(level);

        ByteArrayValue tprl = textWriter.writeStyle(level.getAttributes(), null, false);
        // Only the two block lengths come here; the blocks follow after the restart value, run
        // properties first and level attributes second, the reverse of the length order.
        output.writeByte((byte)tprl.getData().length);

        DocumentLookup tprl2 = levelWriter.writeStyle(level.getRunProperties(), null, level.getRunProperties().getBidi());
        output.writeByte((byte)tprl2.getData().length);

        // Restart after level (0 when the flag is not set)
        int w = 0;
        // Stored one higher than the level so that 0 can mean no restart; restart after level 2
        // writes 3.
        if (level.restartsAfterLevel()) {
            w = level.getRestartAfterLevel() + 1;
        }

        output.writeUInt16((short)w);

        output.writeBytes(tprl2.getData());

        output.writeBytes(tprl.getData());

        // Number format
        MergeUtil.writeNumbering(level.getNumberFormat(), Integer.MAX_VALUE, output, true, false);
    }

    private static void setLevelProperties(ListLevel level) {
        AttrSet props = level.getAttributes();
        // Without formatting both properties are forced to 0; with formatting, 480 takes the
        // level's formatting value and 490 becomes 1.
        if (!level.hasFormatting()) {
            props.setLocalValue(480, 0);
            props.setLocalValue(490, 0);
            return;
        }

        props.setLocalValue(480, level.getFormattingValue());
        props.setLocalValue(490, 1);
    }

    /**
     * Stores the 1-based index of each placeholder character, up to nine, and unused slots stay 0;
     * placeholders at indexes 0 and 2 give 1, 3, 0, 0, 0, 0, 0, 0, 0.
     */
    private static byte[] buildLevelText(String levelText) {
        byte[] buffer = new byte[9];
        int pos = 0;
        for (int x = 0; x < levelText.length(); x++) {
            char c = levelText.charAt(x);
            if (ListLevel.isPlaceholderChar(c)) {
                buffer[pos] = (byte)(x + 1);
                pos++;
                // Stopping at nine keeps pos inside the buffer; any later placeholders are
                // dropped.
                if (pos >= 9) {
                    break;
                }
            }
        }

        return buffer;
    }

    private int writeOverrides()
            throws Exception {
        // Unlike writeLists, the count is written even when zero, and the returned length includes
        // the level-override blocks.
        int start = (int)output.getPositionTracker().getPosition();

        // List override count
        output.writeInt32(lists.getCount());

        // All override headers come first, then every level-override block in the same list order,
        // so the two runs pair up by position.
        for (int i = 0; i < lists.getCount(); i++) {
            writeListOverride(lists.get(i));
        }

        // List overrides: level overrides
        for (int i = 0; i < lists.getCount(); i++) {
            writeOverrideLevels(lists.get(i));
        }

        int length = (int)output.getPositionTracker().getPosition() - start;
        return length;
    }

    private void writeListOverride(List o)
            throws Exception {
        output.writeInt32(o.getListId());
        // Apart from the id and the override count, every field of this record is written as a
        // constant zero.
        output.writeInt32((int)0);
        output.writeInt32((int)0);
        output.writeByte((byte)o.getOverrides().getCount());

        output.writeByte((byte)0);
        output.writeUInt16((short)0);
    }

    private void writeOverrideLevels(List o)
            throws Exception {
        // Each list's level-override block opens with a -1 marker, even when the list has no
        // overrides.
        output.writeSignedInt32(-1);

        for (ListOverride t : o.getOverrides()) {
            writeOverrideLevel(t);
        }
    }

    private void writeOverrideLevel(ListOverride t)
            throws Exception {
        output.writeInt32(t.startAt);

        // Flags and level index
        int x = 0;
        // The level index is ORed into the low bits under the 0x10 and 0x20 flags, so indexes 0 to
        // 15 fit; index 3 with useStartAt gives 0x13.
        x |= t.getListLevel().getLevelIndex();
        x |= t.useStartAt ? 0x10 : 0;
        x |= t.continueNumbering ? 0x20 : 0;

        output.writeByte((byte)x);

        // Position
        output.writeUInt16((short)t.position);
        output.writeByte((byte)t.spacing);

        // A full level record follows only when continueNumbering is set, so the size of each
        // override varies.
        if (t.continueNumbering) {
            writeLevel(t.getListLevel());
        }
    }

    private int writeNames()
            throws Exception {
        // Names are gathered in template order, matching the definitions; writeNameTable's return
        // value becomes nameIndex.length.
        ArrayList coll = new ArrayList();

        // List names
        for (int i = 0; i < lists.getTemplateCount(); i++) {
            ListUtil.add(coll, lists.getTemplate(i).getName());
        }

        return NameTableWriter.writeNameTable(output, coll);
    }
}
