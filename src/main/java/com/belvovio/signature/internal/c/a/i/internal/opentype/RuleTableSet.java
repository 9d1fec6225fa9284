/*
 * Reads a set of rule tables from an offset list, creating each table from a prototype rule table
 * so one class serves every concrete rule type. readRuleTables builds a list of such sets from
 * offsets read at the reader's current position and can keep null placeholders for zero entries.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

class RuleTableSet<RuleTableType extends RuleTable> extends OtTable {
    private List<RuleTableType> ruleTables = new List<RuleTableType>();

    RuleTableSet(long offset, long length) {
        super(offset, length);
    }

    public int getCount() {
        return ruleTables.size();
    }

    public RuleTableType getRuleTable(int index) {
        return ruleTables.get_Item(index);
    }

    public List<RuleTableType> getRuleTables() {
        return ruleTables;
    }

    /**
     * Plain loading is unsupported; sets are read through loadWithContext, which needs a
     * prototype.
     */
    @Override
    void load(FontDataReader fdr) {
        throw new NotImplementedException();
    }

    @Override
    void loadWithContext(FontDataReader fontData, RuleTable tableToClone) {
        // The entries read after seeking are relative to this set's offset; loadAt adds them and
        // rejects zero, so one zero entry aborts loading the set.
        fontData.seek(TypeHelper.castToLong(offset, 10));
        List<Integer> positions = readIntList(fontData);
        for (int i = 0; i < positions.size(); i++) {
            RuleTable rt = tableToClone.createInstance();
            rt.loadAt(TypeHelper.castToLong(offset, 10), TypeHelper.castToLong(positions.get_Item(i), 8), fontData);
            ((List) ruleTables).addItem(rt);
        }
    }

    /**
     * With tolerateZeroOffsets a zero entry adds null, keeping list positions aligned with entry
     * indices, so entries 16, 0, 48 yield a set, null and a set. Without it every entry, zero or
     * not, is read.
     */
    static <RTT extends RuleTable> List<RuleTableSet<RTT>> readRuleTables(long parentOffset, FontDataReader fontData, RuleTable context, boolean tolerateZeroOffsets) {
        List rst = new List();
        List<Integer> rulesetList = readIntList(fontData);
        for (int offset = 0; offset < rulesetList.size(); offset++) {
            if (tolerateZeroOffsets) {
                if (TypeHelper.castToInt(rulesetList.get_Item(offset), 8) == 0) {
                    rst.addItem(null);
                } else {
                    long ruleAtSet = TypeHelper.castToLong(rulesetList.get_Item(offset), 8);
                    // Each set is built from the parent offset and the entry value before
                    // readTableWithContext loads it with the prototype.
                    RuleTableSet prot = new RuleTableSet(parentOffset, ruleAtSet);
                    rst.addItem(readTableWithContext(prot, fontData, context));
                }
            } else {
                RuleTableSet ptot = new RuleTableSet(parentOffset, TypeHelper.castToLong(rulesetList.get_Item(offset), 8));
                rst.addItem(readTableWithContext(ptot, fontData, context));
            }
        }
        return rst;
    }
}
