/*
 * Base for the font tables parsed here. Each table stores the absolute position of its data and
 * fills itself from a FontDataReader when a readTable variant calls its load method. Subclasses
 * use the static helpers to read shared field layouts and to load child tables, all through the
 * same reader, whose position each read advances.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.embedded.lib.core.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.embedded.lib.core.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.embedded.lib.core.system.collections.Generic.List;

abstract class OtTable {
    protected long offset;

    /**
     * This form takes an offset that is already absolute and accepts zero; the zero check happens
     * later, in readTable.
     */
    protected OtTable(long offset) {
        this.offset = TypeHelper.toLongValue(offset, 11);
    }

    /**
     * A zero relative offset is rejected; otherwise the base and relative offsets are added, so
     * 300 and 24 give 324.
     */
    protected OtTable(long baseOffset, long offset) {
        if (offset == 0)
            throw new FontFormatException3("Trying to load table with zero offset");
        this.offset = TypeHelper.toLongValue(baseOffset + offset, 11);
    }

    public long getOffset() {
        return offset;
    }

    abstract void load(FontDataReader fontDataReader);

    /**
     * Subclasses that need a layout or rule context override these two methods; the defaults throw
     * NotImplementedException.
     */
    void loadWithLayout(FontDataReader reader, LayoutTable2 layoutTable) {
        throw new NotImplementedException();
    }

    void loadWithRules(FontDataReader reader, RuleTable ruleTable) {
        throw new NotImplementedException();
    }

    /**
     * Reads count records, each a four-character name followed by an unsigned 16-bit offset, and
     * keys the offsets by name.
     */
    static Dictionary<String, Long> readNamedOffsets(
            int count,
            FontDataReader reader) {
        Dictionary<String, Long> result = new Dictionary<String, Long>();
        for (int i = 0; i < count; i++) {
            String name = reader.readString(4);
            long o = TypeHelper.toLong(reader.readUShort(), 8);
            result.addItem(name, o);
        }
        return result;
    }

    /**
     * Reads an unsigned 16-bit count and then that many unsigned 16-bit values; a count of zero
     * gives an empty list.
     */
    static List<Integer> readIntList(FontDataReader reader) {
        int count = reader.readUShort();
        List<Integer> result = new List<Integer>(TypeHelper.toIntValue(count, 8));

        for (int i = 0; i < TypeHelper.toIntSize(count, 8); i += 1)
            result.addItem(reader.readUShort());
        return result;
    }

    static <T extends OtTable> T readTableWithLayout(T table, FontDataReader reader, LayoutTable2 context) {
        if (TypeHelper.toLongValue(table.getOffset(), 10) == 0)
            throw new FontFormatException3("Trying to load table with zero offset");
        table.loadWithLayout(reader, context);
        return table;
    }

    static <T extends OtTable> T readTableWithRules(T table, FontDataReader reader, RuleTable context) {
        if (TypeHelper.toLongValue(table.getOffset(), 10) == 0)
            throw new FontFormatException3("Trying to load table with zero offset");
        table.loadWithRules(reader, context);
        return table;
    }

    /**
     * Each readTable variant rejects a zero absolute offset before loading and returns the table
     * it was given, so loads can be nested inline.
     */
    static <T extends OtTable> T readTable(T table, FontDataReader reader) {
        if (TypeHelper.toLongValue(table.getOffset(), 10) == 0)
            throw new FontFormatException3("Trying to load table with zero offset");
        table.load(reader);
        return table;
    }

    static <SetType, RuleTableType extends OtTable> List<SetType> readRuleSets(FontDataReader reader) {
        List<SetType> sets = new List<SetType>();
        return sets;
    }

}
