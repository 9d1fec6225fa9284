/*
 * Keeps a two-way mapping between character codes and CIDs: cidByCode holds one CID per code, and
 * codesByCid lists, for each CID, the codes that map to it. Every mapCode overload ends in the int
 * version, which may skip codes the inherited source rejects, updates both tables and then calls
 * update(). Lookups read these tables in either direction, and clear empties both so they stay in
 * step.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cmap2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class CMap3 extends CMapBase implements CMapLookup {

    public final Dictionary2<Long, Integer> cidByCode = new Dictionary2<Long, Integer>();
    /**
     * Reverse index. Every list in it holds at least one code, because a list is created only just
     * before a code is added to it.
     */
    final Dictionary2<Integer, GenericList<Long>> codesByCid = new Dictionary2<Integer, GenericList<Long>>();

    public CMap3(CMap2 cMap) {
        super(cMap);
    }

    @Override
    public long getFirstCode(int cid) {
        GenericList[] result = {null};
        boolean tryGetValueResult = codesByCid.tryGetValue(cid, result);
        GenericList codes = result[0];
        // 0xffffffff when no code is mapped to the CID
        return tryGetValueResult ? ((Long) codes.get_Item(0)).longValue() : 0xffffffffl;
    }

    @Override
    public boolean containsCode(long code) {
        return cidByCode.containsKey(code);
    }

    @Override
    public GenericList<Long> getCodes(int cid) {
        GenericList[] result = {null};
        boolean tryGetValueResult = codesByCid.tryGetValue(cid, result);
        GenericList codes = result[0];
        // The stored list itself is returned, so a caller that changes it changes the index. An
        // unknown CID gets a new empty list instead.
        if (tryGetValueResult) {
            return codes;
        }
        return (new GenericList<Long>());
    }

    @Override
    public void mapCode(long code, int cid) {
        // While enabled is set, a code that the inherited source does not contain is dropped
        // without touching either table or calling update().
        if (enabled && !source.contains(code)) {
            return;
        }
        // A remapped code is moved out of its old CID's list. Repeating a call leaves the lists as they are.
        Integer[] previous = {0};
        if (cidByCode.tryGetValue(code, previous)) {
            // Moving a code to a new CID rebuilds the whole reverse index instead of editing one
            // list, which costs a pass over every code.
            if (previous[0].intValue() != cid) {
                cidByCode.set_Item(code, cid);
                rebuildCodesByCid();
            }
            update();
            return;
        }
        cidByCode.set_Item(code, cid);
        if (!codesByCid.containsKey(cid)) {
            codesByCid.set_Item(cid, new GenericList<Long>());
        }
        codesByCid.get_Item(cid).addItem(code);
        update();
    }

    public void mapCode(long code, long cid) {
        mapCode(code, TypeConverter.toInt32(Long.valueOf(cid), 10));
    }

    /**
     * Lists are refilled in the key order of cidByCode, so a code's place within its CID's list
     * can differ from the order in which it was first mapped.
     */
    private void rebuildCodesByCid() {
        GenericList<Long> codes = getAllCodes();
        int count = getCount();
        codesByCid.clear();
        for (int i = 0; i < count; i++) {
            Long code = codes.get_Item(i);
            int cid = cidByCode.get_Item(code);
            if (!codesByCid.containsKey(cid)) {
                codesByCid.set_Item(cid, new GenericList<Long>());
            }
            codesByCid.get_Item(cid).addItem(code);
        }
    }

    @Override
    public void mapCode(long code, char cid) {
        mapCode(code, (int) cid);
    }

    @Override
    public void mapCode2(long code, long cid) {
        // The cast keeps only the low 32 bits. For example, 0x100000005 becomes CID 5.
        mapCode(code, (int) cid);
    }

    @Override
    public int getCid(long code) {
        Integer[] result = {0};
        boolean tryGetValueResult = cidByCode.tryGetValue(code, result);
        int cid = result[0];
        // An unmapped code yields 0, the same result as a code mapped to CID 0. Use containsCode
        // to tell the two apart.
        return tryGetValueResult ? cid : 0;
    }

    @Override
    public CMapOperand getCidWrapper(long code) {
        return (new CMapOperand(getCid(code)));
    }

    @Override
    public long getCode(CMapOperand cid) {
        return getFirstCode(cid.getIntValue());
    }

    @Override
    public GenericList<Long> getCodes(CMapOperand cid) {
        return getCodes(cid.getIntValue());
    }

    @Override
    public GenericList<Long> getAllCodes() {
        return new GenericList<Long>(cidByCode.getKeys());
    }

    @Override
    public void mapCode(long code, CMapOperand cid) {
        mapCode(code, CMapOperand.getInt(cid));
    }

    @Override
    public void clear() {
        cidByCode.clear();
        codesByCid.clear();
    }

    @Override
    public int getCount() { return cidByCode.getKeys().size(); }
}
