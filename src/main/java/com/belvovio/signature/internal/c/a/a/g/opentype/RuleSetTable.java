/*
 * Loads groups of rule tables whose concrete class is supplied at run time. readRuleTableSets
 * reads an array of set offsets at the current position and loads a RuleSetTable for each. Each
 * set's load then reads its own offset array and creates one rule table per entry, placed relative
 * to the set's start.
 */
package com.belvovio.signature.internal.c.a.a.g.opentype;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryReader;

public class RuleSetTable<RuleTableType extends RuleTable> extends OpenTypeTable {
    private Class<RuleTableType> ruleTableClass;
    private com.belvovio.signature.internal.collections.sorted.ItemList2<RuleTableType> ruleTables = new com.belvovio.signature.internal.collections.sorted.ItemList2<RuleTableType>();

    RuleSetTable(Class<RuleTableType> ruleTableClass, long baseOffset, long offset) {
        super(baseOffset, offset);
        this.ruleTableClass = ruleTableClass;
    }

    @Override
    void load(BinaryReader reader) {
        reader.setPosition(offset & 0xFFFFFFFFL);
        com.belvovio.signature.internal.collections.sorted.ItemList2<Integer> ruleOffsets = readUshortArray(reader);

        for (int i = 0; i < (long) ruleOffsets.size(); i++) {
            // A separate rule object is created from the stored Class for each offset.
            RuleTableType ruleTable = TypeUtils.newInstance(this.ruleTableClass);
            // loadRules adds this 16-bit offset to the set's start, and an offset of 0 throws
            // there.
            ruleTable.loadRules(offset & 0xFFFFFFFFL, ruleOffsets.get_Item(i) & 0xFFFF, reader);
            ruleTables.addItem(ruleTable);
        }
    }

    static <RuleTableType extends RuleTable> com.belvovio.signature.internal.collections.sorted.ItemList2<RuleSetTable<RuleTableType>> readRuleTableSets(Class<RuleTableType> ruleTableClass, long baseOffset, BinaryReader reader, boolean skipIfOffsetIsZero) {
        com.belvovio.signature.internal.collections.sorted.ItemList2<RuleSetTable<RuleTableType>> ruleTableSets = new com.belvovio.signature.internal.collections.sorted.ItemList2<RuleSetTable<RuleTableType>>();

        // The offset array is read in full before the loop, because each loadTable call moves the
        // reader elsewhere.
        com.belvovio.signature.internal.collections.sorted.ItemList2<Integer> ruleSetOffsets = readUshortArray(reader);

        for (int i = 0; i < (long) ruleSetOffsets.size(); i++) {
            int offset = ruleSetOffsets.get_Item(i);

            // With skipping on, a zero offset adds a null placeholder so list positions still
            // match array positions. With it off, a zero offset reaches loadTable and throws.
            if (skipIfOffsetIsZero) {
                if ((offset & 0xFFFF) == 0) {
                    ruleTableSets.addItem(null);
                    continue;
                }
            }

            // Every set offset counts from the caller's baseOffset, not from the array's position.
            ruleTableSets.addItem(loadTable(new RuleSetTable<RuleTableType>(ruleTableClass, baseOffset, offset & 0xFFFF), reader));
        }

        return ruleTableSets;
    }
}
