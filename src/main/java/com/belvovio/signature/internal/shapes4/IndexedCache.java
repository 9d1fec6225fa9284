/*
 * Keeps StyleRun entries in array slots. Each run's index field serves as its reference count and
 * its flags field records its slot. Simple runs are also found by name through indexByName.
 * Releasing a run to zero frees its slot onto freeSlots, and add and findOrCreate take freed slots
 * back before appending at count. needsCompaction tells whether holes or dataless rich runs
 * remain, and rebuild packs the array using a counts table, writing each old-to-new slot move into
 * remap.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.office.cells.model.platform.common.collections.IndexedMap;
import com.belvovio.signature.internal.office.cells.model.platform.common.collections.ListUtil;
import com.belvovio.signature.internal.office.cells.model.support.collections.CollectionUtil;
import java.util.ArrayList;
import java.util.HashMap;

/// <summary>
/// Reference-counted store of runs, addressed by slot and, for simple runs, by name.
/// Released slots are kept in a free list and reused.
/// </summary>
class IndexedCache implements ItemCollection2 {
    /**
     * Slot array in which null marks a free slot; it starts at 16 and ensureCapacity doubles it.
     */
    StyleRun[] entries;
    /**
     * Holds only simple runs; a put under an existing name replaces the earlier entry.
     */
    private HashMap indexByName;
    private IntList freeSlots;
    /**
     * Number of occupied slots, not the array length, which is what size8 returns.
     */
    private int count = 0;

    HashMap getIndexByName() {
        return indexByName;
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="IndexedCache"/> class.
    /// </summary>
    IndexedCache() {
        count = 0;
        indexByName = new HashMap();
        entries = new StyleRun[16];
        freeSlots = new IntList();
    }

    /**
     * Uses the given structures directly rather than building new ones.
     */
    IndexedCache(StyleRun[] entries, HashMap indexByName, int count, IntList freeSlots) {
        this.entries = entries;
        this.indexByName = indexByName;
        this.count = count;
        this.freeSlots = freeSlots;
    }

    @Override
    public ItemCollection2 copyItems() {
        IndexedCache copy = new IndexedCache();
        copy.count = count;
        copy.indexByName = new HashMap(indexByName.size());
        copy.entries = new StyleRun[entries.length];
        for (int i = 0; i < entries.length; ++i) {
            StyleRun run = entries[i];
            if (run != null) {
                // Complex runs are copied slot by slot; simple runs with the same name share one
                // copied object in the new cache.
                if (!run.isSimple()) {
                    copy.entries[i] = run.copy();
                } else {
                    Object o = copy.indexByName.get(run.name);
                    if (o != null) {
                        StyleRun existing = (StyleRun) o;
                        // A second slot holding this name adds its count to the shared copy and
                        // points at that same object.
                        existing.index += run.index;
                        copy.entries[i] = existing;
                    } else {
                        StyleRun created = run.copy();
                        copy.indexByName.put(created.name, created);
                        copy.entries[i] = created;
                    }
                }
            }

        }
        // The free list keeps its capacity and its slots in the same order.
        copy.freeSlots = new IntList(freeSlots.getCapacity());
        if (freeSlots.size() > 0)
            copy.freeSlots.addRange(freeSlots.getItems(), 0, freeSlots.size());
        return copy;
    }

    @Override
    public StyleRun getItem(int index) {
        return entries[index];
    }

    @Override
    public String getKey(int index) {
        // A free slot holds null, so asking for its key throws NullPointerException.
        return entries[index].name;
    }

    @Override
    public StyleRun findByName(String name) {
        return (StyleRun) indexByName.get(name);
    }

    @Override
    public void add(StyleRun run) {
        // The count rises before placement, so a run added for the first time with count 0 ends at
        // 1.
        ++run.index;
        if (run.isSimple())
            indexByName.put(run.name, run);
        if (freeSlots.size() != 0) {
            int slot = freeSlots.pop();
            entries[slot] = run;
            run.flags = slot;
        } else {
            // Appending at count relies on every slot below count being occupied, which holds
            // while the free list is empty.
            if (count < entries.length) {
                entries[count] = run;
                run.flags = count;
            } else {
                // With 16 slots all full, the array grows to 32 and the run takes slot 16.
                ensureCapacity(1);
                entries[count] = run;
                run.flags = count;
            }
        }
        ++count;
    }

    @Override
    public void remove(StyleRun run) {
        // Puts a run back at its recorded slot; if that slot is still occupied, the occupant's
        // count rises instead.
        if (run.isSimple()) {
            if (entries[run.flags] != null)
                ++entries[run.flags].index;
            else {
                ensureCapacity(1);
                indexByName.put(run.name, run);
                entries[run.flags] = run;
                ++count;
            }
        } else {
            ensureCapacity(1);
            entries[run.flags] = run;
            ++count;
        }
    }

    @Override
    public StyleRun findByKey(String name) {
        // A name hit raises the count of the run already stored; a miss creates and adds a new
        // run.
        StyleRun run = (StyleRun) indexByName.get(name);
        if (run != null)
            ++run.index;
        else {
            run = new StyleRun(name, 0);
            add(run);
        }
        return run;
    }

    @Override
    public int size8() {
        return entries.length;
    }

    @Override
    public long getVersion() {
        long version = 0;
        // Sums the counts of occupied slots, reading each count as an unsigned 32-bit value, so
        // counts 2 and 3 give 5.
        for (int i = 0; i < entries.length; ++i) {
            if (entries[i] != null)
                version = (version & 0xffffffffL) + (entries[i].index & 0xffffffffL);
        }
        return version;
    }

    @Override
    public int getCapacity() {
        // Returns the occupied count, unlike size8, which returns the array length.
        return count;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    /// <summary>
    /// release a shared style
    /// </summary>
    /// <param name="run"></param>
    @Override
    public void removeItem(StyleRun run) {
        --run.index;
        // A count of zero or less frees the slot, drops any name entry and pushes the slot for
        // reuse.
        if (run.index <= 0) {
            entries[run.flags] = null;
            if (run.isSimple())
                indexByName.remove(run.name);
            --count;
            freeSlots.push(run.flags);
        }
    }

    @Override
    public void removeAt(int index) {
        // The slot must be occupied, or reading its count throws NullPointerException.
        StyleRun run = entries[index];
        --run.index;
        if (run.index <= 0) {
            int slot = run.flags;
            entries[slot] = null;
            freeSlots.push(slot);
            if (run.isSimple())
                indexByName.remove(run.name);
            --count;
        }
    }

    boolean needsCompaction() {
        if (count < 1)
            return false;
        // More than one free slot always means a hole. One free slot means a hole if it lies below
        // count or if any later slot is occupied: with a count of 3, a free slot at 1 returns
        // true.
        if (freeSlots.size() > 1)
            return true;
        if (freeSlots.size() == 1) {
            int freeSlot = freeSlots.get(0);
            if (freeSlot < count)
                return true;
            ++freeSlot;
            while (freeSlot < entries.length) {
                if (entries[freeSlot] != null)
                    return true;
                ++freeSlot;
            }
        }
        StyleRun item;
        // A null found before count marks a hole, and a complex run with no data also asks for
        // compaction.
        for (int i = 0; i < entries.length; ++i) {
            item = entries[i];
            if (item == null)
                return i < count;
            else if (item.isComplex() && !((RichTextRun) item).hasData())
                return true;
        }
        return false;
    }

    int rebuild(int[] counts, int[] remap, ItemCollection2 source) {
        // counts[i] is the new count for old slot i. Slots with a positive count keep their order
        // and move down; for example, {2, 0, 3} clears slot 1, moves slot 2 to slot 1 and returns
        // 3.
        count = 0;
        int moved = 0;
        if (source == null || source == this) {
            freeSlots.clear();
            StyleRun item;
            int next = 0;
            // Each slot given a positive count here must hold a run. Slots with a zero count are
            // cleared and their names dropped, and their remap entries are left unwritten.
            for (int i = 0; i < counts.length; ++i) {
                item = entries[i];
                if (counts[i] > 0) {
                    ++count;
                    item.index = counts[i];
                    if (i != next) {
                        moved += item.index;
                        remap[i] = next;
                        item.flags = next;
                        entries[next] = item;
                        entries[i] = null;
                    } else
                        remap[i] = i;
                    ++next;
                } else if (item != null) {
                    if (item.isSimple())
                        indexByName.remove(item.name);
                    entries[i] = null;
                }
            }
            // Slots past the end of counts keep their runs and are packed after the rest with
            // their current counts.
            if (entries.length > counts.length) {
                int i = counts.length;
                while (i < entries.length) {
                    item = entries[i];
                    if (item != null) {
                        if (i != next)
                            moved += item.index;
                        ++count;
                        remap[i] = next;
                        item.flags = next;
                        entries[next] = item;
                        entries[i] = null;
                        ++next;
                    }
                    ++i;
                }
            }
        } else {
            // Builds a new array from the source's runs that have positive counts, with an empty
            // name map and an empty free list.
            indexByName = new HashMap();
            freeSlots = new IntList();
            ArrayList list = new ArrayList();
            for (int i = 0; i < counts.length; ++i) {
                if (counts[i] > 0) {
                    StyleRun item = source.getItem(i);
                    ListUtil.add(list, item);
                    item.index = counts[i];
                    item.flags = count;
                    remap[i] = count;
                    ++count;
                    // This test runs after count is incremented, so it compares the new slot plus
                    // one with the old slot.
                    if (count != i)
                        moved += item.index;
                }
            }
            // Leaves 16 spare slots past the copied runs.
            StyleRun[] runs = new StyleRun[list.size() + 16];
            ListUtil.copyTo(list, runs);
            entries = runs;
        }
        return moved;
    }

    private void ensureCapacity(int extra) {
        // Grows only once per call, doubling the length; with 16 slots and a count of 15, a
        // request for 1 gives 32.
        if (count + extra >= entries.length) {
            StyleRun[] grown = new StyleRun[entries.length * 2];
            for (int i = 0; i < entries.length; ++i)
                grown[i] = entries[i];
            entries = grown;
        }
    }

    /// <summary>
    /// Attempts to locate the existing cell style that is identical to
    ///             'myStyle'.
    /// </summary>
    /// <param name="myStyle"></param>
    /// <returns>return the style that is located or null.</returns>
    @Override
    public StyleRun getOrAdd(StyleRun myStyle) {
        StyleRun item;
        // Only looks a run up: simple runs by name, complex ones by scanning with isSameAs. It
        // returns null on a miss and never adds a run or changes a count.
        if (myStyle.isSimple()) {
            item = (StyleRun) indexByName.get(myStyle.name);
            if (item != null)
                return item;
        } else {
            RichTextRun myComplex = (RichTextRun) myStyle;
            for (int i = 0; i < entries.length; i++) {
                item = entries[i];
                if (item != null && (item.isComplex() || item.isEmpty())) {
                    if (((RichTextRun) item).isSameAs(myComplex))
                        return item;
                }
            }
        }
        return null;
    }
    StyleRun findOrCreate(String text, byte[] data) {
        StyleRun run, found = null;
        // Reuses the first non-empty complex run that matches both text and data and raises its
        // count; otherwise it stores a new run with count 1.
        for (int i = 0; i < entries.length; i++) {
            run = entries[i];
            if (run != null && !run.isEmpty() && run.isComplex()) {
                if (((RichTextRun) run).matches(text, data)) {
                    found = run;
                    ++found.index;
                    break;
                }
            }
        }
        if (found == null) {
            found = new RichTextRun(text, data, 1);
            if (freeSlots.size() == 0) {
                ensureCapacity(1);
                entries[count] = found;
                found.flags = count++;
            } else {
                int slot = freeSlots.pop();
                entries[slot] = found;
                found.flags = slot;
                ++count;
            }
        }
        return found;
    }

    StyleRun resolveEntry(RichTextRun style, int index, WorksheetCollection sheets, int record) {
        StyleRun item;
        FontSetting[] fsa;
        // The style must already sit at slot style.flags. Its font settings are adjusted and then
        // serialized with its text.
        FontSerializer.adjustFontSettings(style.getFontSettings(), style.name.length(),
                sheets.z().b(index),false);
        fsa = new FontSetting[style.getFontSettings().size()];
        for (int i = 0; i < fsa.length; i++) {
            fsa[i] = (FontSetting) style.getFontSettings().get(i);
        }
        String text = style.name;
        int slot = style.flags;
        byte[] data = FontSerializer.serialize(index, text, fsa, sheets);
        // With no serialized data, the style's slot is freed and the text resolves through
        // findByKey as a simple run.
        if (data == null) {
            freeSlots.push(slot);
            entries[slot] = null;
            --count;
            item = findByKey(text);
        } else {
            // Only slots below the style's own slot are checked. A match raises the existing run's
            // count and frees the style's slot.
            for (int i = 0; i < slot; i++) {
                item = entries[i];
                if (item != null && item.isComplex()) {
                    RichTextRun staticStyle = (RichTextRun) item;
                    if (staticStyle.matches(text, data)) {
                        ++item.index;
                        freeSlots.push(slot);
                        entries[slot] = null;
                        --count;
                        return staticStyle;
                    }
                }
            }
            // When nothing matches, the style keeps its slot, stores the data and drops its font
            // setting list.
            style.setData(data);
            style.setFontSettingList((ArrayList) null);
            item = style;
        }
        return item;
    }

    String[] getMarkerKeys() {
        // Collects each distinct name starting with "&=", letting the map remove duplicates.
        IndexedMap map = new IndexedMap<>();
        for (int i = 0; i < this.entries.length; i++)
            if (this.entries[i] != null && this.entries[i].name.startsWith("&="))
                map.put(this.entries[i].name, Boolean.valueOf(true));
        String[] keys = new String[map.size()];
        CollectionUtil.copyTo(map.getKeys(), keys, 0);
        return keys;
    }
}
