/*
 * Loads a list of rule subtables whose concrete type is chosen at runtime by a Class object.
 * readPayload seeks to the table start and reads a list of 16-bit offsets. For each one it builds
 * a RuleTableType through its public no-argument constructor and lets it load itself relative to
 * that start. readRuleTableList builds one formatter per entry in a parent offset list.
 * getRuleTables hands back the loaded subtables as an array of the real element type.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;

public class HighlightColorFormatter<RuleTableType extends LookupSubtable> extends OffsetTable {
    /**
     * Generic type arguments are erased at runtime, so this class object is what allows new
     * subtables and a correctly typed array to be created.
     */
    private Class<RuleTableType> ruleTableClass;
    private List<RuleTableType> ruleTables = new List<RuleTableType>();

    public HighlightColorFormatter(Class<RuleTableType> ruleTableClass, long offset, long size) {
        super(offset, size);
        this.ruleTableClass = ruleTableClass;
    }

    @SuppressWarnings("unchecked")
    public final RuleTableType[] getRuleTables() {
        // The target array has exactly the current rule count and the runtime element type, so
        // toArray fills it and the unchecked cast holds.
        return (RuleTableType[]) ruleTables.toArray(createArray());
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private RuleTableType[] createArray() {
        // The array's component type comes from ruleTableClass via TypeHelper, and its length is
        // the current number of loaded tables.
        return (RuleTableType[]) (LookupSubtable[]) SystemArray.wrap(
                SystemArray.createInstance(TypeHelper.getClassType(ruleTableClass), ruleTables.size()));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void readPayload(BigEndianReader reader) {
        // Seeking to the table start first makes the result independent of where the reader was
        // left.
        reader.seek(this.offset & 0xffffffffL);

        List<Integer> positions = readIntList(reader);
        for (int i = 0; i < positions.size(); i++) {
            RuleTableType ruleTable = (RuleTableType)createRuleTable();
            // Each position is masked to 16 bits and passed together with this table's start, so
            // the subtable resolves its data relative to this table.
            ruleTable.loadTable(this.offset & 0xffffffffL, positions.get_Item(i).intValue() & 0xffff, reader);
            ruleTables.addItem(ruleTable);
        }
    }

    private RuleTableType createRuleTable() {
        try {
            // RuleTableType must have a public no-argument constructor. Any reflection failure is
            // rethrown wrapped in a RuntimeException.
            RuleTableType result = ruleTableClass.getConstructor().newInstance();
            return result;

        } catch (Exception throwable) {
            throw new RuntimeException(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    public static <RuleTableType extends LookupSubtable> List<HighlightColorFormatter<RuleTableType>> readRuleTableList(Class<RuleTableType> ruleTableClass, long parentOffset, BigEndianReader reader, boolean allowEmpty) {
        List<HighlightColorFormatter<RuleTableType>> tables = new List<HighlightColorFormatter<RuleTableType>>();
        List<Integer> offsets = readIntList(reader);
        for (int i = 0; i < offsets.size(); i++) {
            int offset = offsets.get_Item(i);
            // With allowEmpty, a zero offset adds null and keeps the list aligned with the
            // offsets. Without it, zero is read as an ordinary offset.
            if (allowEmpty) {
                if ((offset & 0xffff) == 0) {
                    tables.addItem(null);
                } else {
                    tables.addItem((HighlightColorFormatter<RuleTableType>)readTable(new HighlightColorFormatter<RuleTableType>(ruleTableClass, parentOffset, offset & 0xffff), reader));
                }
            } else {
                tables.addItem((HighlightColorFormatter<RuleTableType>)readTable(new HighlightColorFormatter<RuleTableType>(ruleTableClass, parentOffset, offset & 0xffff), reader));
            }
        }
        // The result has one entry per offset read, in the same order.
        return tables;
    }
}
