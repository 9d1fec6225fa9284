/*
 * Keeps a two-way mapping between codes and CID lists in two dictionaries. codeToCids holds each
 * code's CIDs, and cidToCodes holds, for each CID list, the codes added with it. addCids and
 * addCidArray skip codes the source rejects while enabled, merge with any existing list, record
 * the reverse entry and call update(). The single-value helpers wrap their value in a one-element
 * list and delegate, so they use the same keys as list lookups. Lookups for a missing code or list
 * return an empty value or 0 rather than throwing.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cmap2;

import com.belvovio.signature.internal.c.a.pd.exceptions.IncorrectFontUsageException;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEqualityComparer;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ResourceTypes;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class MutableCMap extends CMapBase implements CMap {

    /**
     * Compares CID lists by content and order, so two separately built lists with the same
     * elements count as one dictionary key.
     */
    public static class IntListComparer implements IEqualityComparer<GenericList<Integer>> {
        @Override
        public boolean isEqual(GenericList<Integer> x, GenericList<Integer> y) {
            if (x.size() != y.size()) {
                return false;
            }
            for (int i = 0; i < x.size(); i++) {
                if (!x.get_Item(i).equals(y.get_Item(i))) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public int getHashCode(GenericList<Integer> obj) {
            int hash = 17;
            for (int i = 0; i < obj.size(); i++) {
                // Order-sensitive polynomial hash. For example, [1, 2] gives (17*23+1)*23+2 = 9018
                // and [2, 1] gives 9040; long lists overflow and wrap silently.
                hash = hash * 23 + obj.get_Item(i).intValue();
            }
            return hash;
        }
    }

    public final Dictionary2<Long, GenericList<Integer>> codeToCids = new Dictionary2<>();
    /**
     * Keyed with IntListComparer, so a freshly built list with the same contents, as getCodeOfCid
     * builds, finds the stored entry.
     */
    public final Dictionary2<GenericList<Integer>, GenericList<Long>> cidToCodes = new Dictionary2<>(new IntListComparer());

    public MutableCMap(CMap2 source) {
        super(source);
    }

    @Override
    public String getUnicode(long code) {
        if (!codeToCids.containsKey(code)) {
            return StringHelper.EMPTY;
        }
        TextBuilder2 text = new TextBuilder2();
        for (Integer item : codeToCids.get_Item(code)) {
            int cid = TypeConverter.unbox(item, int.class).intValue();
            try {
                // Treats each CID as a Unicode code point.
                text.append(ResourceTypes.convertFromUtf32(cid));
            } catch (RuntimeException exc) {
                // not a valid code point: keep the raw value as a char
                text.append((char) cid);
            }
        }
        return text.toString();
    }

    @Override
    public GenericList<Integer> getCids(long code) {
        if (!codeToCids.containsKey(code)) {
            return new GenericList<Integer>();
        }
        return codeToCids.get_Item(code);
    }

    @Override
    public int getFirstCid(long code) {
        if (!codeToCids.containsKey(code)) {
            // A missing code and a code whose first CID is 0 both return 0.
            return 0;
        }
        return codeToCids.get_Item(code).get_Item(0).intValue();
    }

    @Override
    public boolean containsCode(long code) {
        return codeToCids.containsKey(code);
    }

    @Override
    public long getCodeOfCids(GenericList<Integer> cids) {
        if (!cidToCodes.containsKey(cids)) {
            return 0L;
        }
        // Returns the first code registered for this exact list. After addCid(5, 7) and addCid(9,
        // 7), this returns 5 for [7], and getCodesOfCids returns [5, 9].
        return cidToCodes.get_Item(cids).get_Item(0).longValue();
    }

    @Override
    public long getCodeOfCid(int cid) {
        return getCodeOfCids(new GenericList<Integer>(ArrayHelper.asEnumerable(ArrayHelper.wrap(new int[]{cid}))));
    }

    @Override
    public GenericList<Long> getCodesOfCids(GenericList<Integer> cids) {
        if (!cidToCodes.containsKey(cids)) {
            return new GenericList<Long>();
        }
        return cidToCodes.get_Item(cids);
    }

    @Override
    public GenericList<Long> getCodesOfCid(int cid) {
        return getCodesOfCids(new GenericList<Integer>(ArrayHelper.asEnumerable(ArrayHelper.wrap(new int[]{cid}))));
    }

    @Override
    public GenericList<Long> getAllCodes() {
        return new GenericList<Long>(codeToCids.getKeys());
    }

    /**
     * When enabled, codes the source does not accept are dropped silently. An existing code's CID
     * list is replaced by an extended copy, but cidToCodes records the code only under the list passed here.
     * Repeating an add appends the code again.
     */
    @Override
    public void addCids(long code, GenericList<Integer> cids) {
        // enabled and source come from CMapBase.
        if (enabled && !source.acceptsCode(code)) {
            return;
        }
        if (!codeToCids.containsKey(code)) {
            codeToCids.set_Item(code, cids);
        } else {
            // Keeps the old CIDs first, then the new ones. If code 3 holds [10], addCid(3, 11)
            // stores [10, 11] for code 3, while the reverse map records 3 only under [11].
            GenericList<Integer> merged = new GenericList<Integer>();
            merged.addRange(codeToCids.get_Item(code));
            merged.addRange(cids);
            codeToCids.set_Item(code, merged);
        }
        if (!cidToCodes.containsKey(cids)) {
            cidToCodes.set_Item(cids, new GenericList<Long>());
        }
        cidToCodes.get_Item(cids).addItem(code);
        // Runs after every successful add, so bulk loading calls update() once per mapping.
        update();
    }

    @Override
    public void addCidArray(long code, Integer[] cids) {
        if (enabled && !source.acceptsCode(code)) {
            return;
        }
        // Builds a list from the array, then repeats addCids step for step, including the source
        // check and the merge.
        final GenericList<Integer> cids2 = new GenericList<Integer>(
                ArrayHelper.asEnumerable(ArrayHelper.wrap((Object) cids)));

        if (!codeToCids.containsKey(code)) {
            codeToCids.set_Item(code, cids2);
        } else {
            GenericList<Integer> merged = new GenericList<Integer>();
            merged.addRange(codeToCids.get_Item(code));
            merged.addRange(cids2);
            codeToCids.set_Item(code, merged);
        }

        if (!cidToCodes.containsKey(cids2)) {
            cidToCodes.set_Item(cids2, new GenericList<Long>());
        }
        cidToCodes.get_Item(cids2).addItem(code);
        update();
    }

    @Override
    public void setCid(long code, int cid) {
        setCids(code, new GenericList<Integer>(ArrayHelper.asEnumerable(ArrayHelper.wrap(new int[]{cid}))));
    }

    @Override
    public void setCids(long code, GenericList<Integer> cids) {
        // Unlike addCids, this skips the source check and overwrites instead of merging. The
        // reverse map only gains an entry here; nothing is removed from it.
        codeToCids.set_Item(code, cids);
        if (!cidToCodes.containsKey(cids)) {
            cidToCodes.set_Item(cids, new GenericList<Long>());
        }
        cidToCodes.get_Item(cids).addItem(code);
        update();
    }

    @Override
    public void addCid(long code, int cid) {
        addCids(code, new GenericList<Integer>(ArrayHelper.asEnumerable(ArrayHelper.wrap(new int[]{cid}))));
    }

    @Override
    public void addUIntCid(long code, long cid) {
        // Uses the same unsigned-to-int conversion as IdentityCMap.getCidForCode before adding a
        // single CID.
        int icid = TypeConverter.toInt32(Long.valueOf(cid), 10);
        addCids(code, new GenericList<Integer>(ArrayHelper.asEnumerable(ArrayHelper.wrap(new int[]{icid}))));
    }

    @Override
    public void addChar(long code, char ch) {
        // The char widens to its numeric value, so 'A' is stored as CID 65.
        addCids(code, new GenericList<Integer>(ArrayHelper.asEnumerable(ArrayHelper.wrap(new int[]{ch}))));
    }

    @Override
    public CMapOperand wrapCode(long code) {
        // Produces a string operand holding the code's text, which is empty for an unmapped code.
        return new CMapOperand(getUnicode(code));
    }

    @Override
    public long getCodeOf(CMapOperand objectToMap) {
        // Throws InvalidCastException unless the operand holds an int.
        final int cid = CMapOperand.getInt(objectToMap);
        return getCodeOfCid(cid);
    }

    @Override
    public GenericList<Long> getCodesOf(CMapOperand objectToMap) {
        return getCodesOfCid(CMapOperand.getInt(objectToMap));
    }

    @Override
    public void addMapping(long code, CMapOperand mappingObject) {
        try {
            // Only int operands are accepted; the value is added as a single-CID mapping through
            // addCid.
            int value = CMapOperand.getInt(mappingObject);
            addCid(code, value);
        } catch (ClassCastException exc) {
            throw new IncorrectFontUsageException("Incorrect using of CMap object");
        }
    }

    @Override
    public void clearAll() {
        // Clears both dictionaries together so they stay in step; unlike the add methods, this
        // does not call update().
        codeToCids.clear();
        cidToCodes.clear();
    }

    @Override
    public int getMappingCount() {
        // Counts distinct codes, not CIDs: a code mapped to [10, 11] counts once.
        return codeToCids.getKeys().size();
    }
}
