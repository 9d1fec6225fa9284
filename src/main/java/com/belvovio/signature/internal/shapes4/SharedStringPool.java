/*
 * Presents one index space over two sources: indices below baseCount read the worksheets' base
 * IndexedCache, and higher ones read strings appended to extraStrings. Lookups try the base table
 * first and then extraIndexes. findByKey may append a new string and counts references in
 * extraRefCount. getVersion adds that count to the base table's version, so the combined value
 * moves when either side changes. add and remove do nothing, and copyItems throws.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.platform.system.collections.ListUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * String pool that combines the workbook's shared-strings table with extra strings added on top of it.
 */
class SharedStringPool implements ItemCollection2 {
    private final StringPoolContext context;
    private final IndexedCache baseTable;
    /**
     * Read once in the constructor; later growth of the base table does not move the split point
     * between base and extra indices.
     */
    private final int baseCount;
    private final HashMap extraIndexes = new HashMap();
    private final ArrayList extraStrings = new ArrayList();
    /**
     * False when any worksheet of type 1 has a cells memory setting other than 1. It decides
     * whether findByKey may append strings while caching is off.
     */
    private final boolean memoryCompatible;
    private long extraRefCount = 0;

    SharedStringPool(StringPoolContext context) {
        this.context = context;
        this.baseTable = (IndexedCache) context.owner.workbook.getWorksheets().g;
        this.baseCount = baseTable.getCapacity();
        boolean compatible = true;
        for (Worksheet worksheet : (Iterable<Worksheet>) context.sheets) {
            if ((worksheet.getType() == 1 && worksheet.getCells().getMemorySetting() != 1)) {
                compatible = false;
            }
        }
        this.memoryCompatible = compatible;
    }

    @Override
    public ItemCollection2 copyItems() {
        throw new CellsException(6, "Invalid data model(clone string pool)");
    }

    boolean hasExtraRefs() {
        // Only the low 32 bits are tested, so the count is read as an unsigned 32-bit value.
        return (this.extraRefCount & 4294967295L) > 0;
    }

    @Override
    public StyleRun getItem(int index) {
        if (index < this.baseCount) {
            return this.baseTable.getItem(index);
        }
        // With baseCount 100, index 103 reads extraStrings[3], and the returned run carries 103 in
        // flags.
        StyleRun run = new StyleRun((String) this.extraStrings.get(index - this.baseCount), 1);
        run.flags = index;
        return run;
    }

    @Override
    public String getKey(int index) {
        if (index < this.baseCount) {
            return this.baseTable.getKey(index);
        }
        return (String) this.extraStrings.get(index - this.baseCount);
    }

    @Override
    public StyleRun findByName(String name) {
        StyleRun run = this.baseTable.findByName(name);
        if (run != null) {
            return run;
        }
        // An extra string is found by name only if its index was stored in extraIndexes, which
        // findByKey does only while caching.
        Object existing = extraIndexes.get(name);
        if (existing != null) {
            int intValue = (Integer) existing;
            StyleRun cached = new StyleRun((String) this.extraStrings.get(intValue - this.baseCount), 1);
            cached.flags = intValue;
            return cached;
        }
        return null;
    }

    @Override
    public StyleRun getOrAdd(StyleRun run) {
        // Only looks up; a string missing from both sources yields null and is not added.
        return findByName(run.name);
    }

    @Override
    public void add(StyleRun run) {
    }

    @Override
    public void remove(StyleRun run) {
    }

    @Override
    public StyleRun findByKey(String name) {
        int index;
        // Every hit increments extraRefCount, including hits in the base table, and so does every
        // newly stored string.
        StyleRun run = this.baseTable.findByName(name);
        if (run != null) {
            extraRefCount += 1;
            return run;
        }
        Object existing = extraIndexes.get(name);
        if (existing != null) {
            extraRefCount += 1;
            int intValue = (Integer) existing;
            StyleRun cached = new StyleRun((String) this.extraStrings.get(intValue - this.baseCount), 1);
            cached.flags = intValue;
            return cached;
        }
        // Extra strings are numbered after the strings of the base table.
        if (memoryCompatible) {
            extraRefCount += 1;
            // With baseCount 100 and two extras already present, the new string gets index 102.
            // When caching is off, the name is not indexed, so asking for the same key again
            // appends it again.
            index = baseCount + extraStrings.size();
            ListUtil.add(extraStrings, name);
            if (context.isCaching()) {
                extraIndexes.put(name, index);
            }
        } else if (context.isCaching()) {
            extraRefCount += 1;
            index = baseCount + extraStrings.size();
            ListUtil.add(extraStrings, name);
            extraIndexes.put(name, index);
        } else {
            // When neither condition holds, nothing is stored and the returned run has flags -1.
            index = -1;
        }
        StyleRun created = new StyleRun(name, 1);
        created.flags = index;
        return created;
    }

    @Override
    public int size8() {
        return baseCount + extraStrings.size();
    }

    @Override
    public long getVersion() {
        // Both parts are masked to unsigned 32-bit values before adding, so the sum fits in a long
        // without wrapping.
        return (baseTable.getVersion() & 4294967295L) + (extraRefCount & 4294967295L);
    }

    @Override
    public int getCapacity() {
        return baseCount + extraStrings.size();
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void removeItem(StyleRun run) {
        // Removing an extra string only lowers the counter; extraStrings keeps the entry, so the
        // indices of later strings do not shift.
        if (run.flags < baseCount) {
            baseTable.removeItem(run);
        } else {
            extraRefCount -= 1;
        }
    }

    @Override
    public void removeAt(int index) {
        if (index < baseCount) {
            baseTable.removeAt(index);
        } else {
            extraRefCount -= 1;
        }
    }
}
