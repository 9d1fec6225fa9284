/*
 * Checks a group of element names that may each occur at most once, in any order. Each distinct
 * qualified name is given a slot number in the order put is called, and the slot holds that name's
 * model. Slots put with particlesOnly false are marked in visited and counted in count. For each
 * run, reset gives the SymbolInfo a fresh visitedSet; next then looks up each name, rejects
 * repeats and counts required hits, and isSatisfied compares that count with count.
 * getUnvisitedKeys and collect report the names that have not been seen yet.
 */
package com.belvovio.signature.internal.c.a.b.internal.values;

import com.belvovio.signature.internal.collections4.Hashtable2;
import com.belvovio.signature.internal.collections4.ItemList;
import com.belvovio.signature.internal.collections4.KeyValuePair2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlQualifiedName;
import com.belvovio.signature.internal.arrayutil.Releasable;

import java.util.Iterator;

public final class ElementSet extends ContentValidator {
    /**
     * The number of slots added with particlesOnly false. isSatisfied compares this with the hits
     * counted during a run.
     */
    private int count = 0;
    /**
     * Set only in put, and shared by every validation run; the per-run state lives in the
     * SymbolInfo's visitedSet instead.
     */
    private Segment visited;
    /**
     * Maps each qualified name to its slot number as an Integer; slots are numbered 0, 1, 2, and
     * so on, in the order they were added.
     */
    private Hashtable2 indexMap;
    private Object[] values;

    public ElementSet(int version, int itemCount, boolean restriction) {
        super(version, false, restriction);
        indexMap = new Hashtable2(itemCount);
        // The arrays are sized once, so no more than itemCount distinct names may be put.
        values = new Object[itemCount];
        visited = new Segment(itemCount);
    }

    public final boolean put(XmlQualifiedName name, Object model,
                             boolean particlesOnly) {
        // Example: put(a, m1, false) takes slot 0 and makes count 1; put(b, m2, true) takes slot 1
        // and leaves count at 1; a second put(a, ...) returns false and leaves m1 in place.
        Object index = indexMap.get2(name);
        if (index == null) {
            int size = indexMap.size();
            indexMap.add3(name, Integer.valueOf(size));
            values[size] = model;
            if (!particlesOnly) {
                visited.set(size);
                count++;
            }

            return true;
        }

        return false;
    }

    @Override
    public boolean isEmptiable() {
        // A group with no required names may also be left empty.
        return super.isEmptiable() || this.count == 0;
    }

    @Override
    public void reset(SymbolInfo info) {
        info.visitedSet = new Segment(indexMap.size());
        // A count of -1 means no name has matched in this run yet, which is kept distinct from 0
        // matches of required names.
        info.occurrence.count = -1;
    }

    @Override
    public Object next(XmlQualifiedName name, SymbolInfo info, int[] result) {
        Object index = indexMap.get2(name);
        // result[0] stays 0 for a name the group does not contain, with matched set to false; it
        // becomes -2 for a name already seen in this run.
        result[0] = 0;
        if (index == null) {
            info.matched = false;
            return null;
        }

        if (info.visitedSet.isSet(TypeHelper.castTo(index, int.class))) {
            result[0] = -2;
            return null;
        }

        // The first accepted name of the run changes the count from -1 to 0, whether or not that
        // name is required.
        if (info.occurrence.count == -1) {
            info.occurrence.count = 0;
        }

        info.visitedSet.set(TypeHelper.castTo(index, int.class));
        // Only names marked as required add to the count, so optional names never affect
        // isSatisfied.
        if (visited.isSet(TypeHelper.castTo(index, int.class))) {
            info.occurrence.count++;
        }

        return values[TypeHelper.castTo(index, int.class)];
    }

    @Override
    public boolean isSatisfied(SymbolInfo info) {
        // Example: count is 2 and the required names are a and b, with c optional. Input a, c
        // gives 1, which is not 2 and not the empty case, so the result is false. Input with no
        // names leaves -1, which passes only when isEmptiable is true.
        if (info.occurrence.count != count && (!isEmptiable() || info.occurrence.count != -1)) {
            return false;
        }

        return true;
    }

    @Override
    public ItemList getUnvisitedKeys(SymbolInfo info, boolean totalOnly) {
        // Stays null when nothing is left to report, whereas collect returns an empty list in that
        // case.
        ItemList result = null;
        Iterator it = indexMap.getEnumerator2();
        try {
            while (it.hasNext()) {
                KeyValuePair2 pair = (KeyValuePair2)it.next();
                if (info.visitedSet.isSet(TypeHelper.castTo(pair.getValue(), int.class))) {
                    continue;
                }

                // When totalOnly is true, names added with particlesOnly true are left out of the
                // result.
                if (!totalOnly || visited.isSet(TypeHelper.castTo(pair.getValue(), int.class))) {
                    if (result == null) {
                        result = new ItemList();
                    }
                    result.add(pair.getKey());
                }
            }
        }
        finally {
            // The enumerator is released in the finally block, so it is released even when the
            // loop throws.
            if (TypeHelper.is(it, Releasable.class)) {
                ((Releasable)it).release();
            }
        }
        return result;
    }

    @Override
    public ItemList collect(SymbolInfo info, boolean totalOnly, ParticleSpec context) {
        ItemList result = new ItemList();
        Iterator it = indexMap.getEnumerator2();
        try {
            while (it.hasNext()) {
                KeyValuePair2 pair = (KeyValuePair2)it.next();
                if (info.visitedSet.isSet(TypeHelper.castTo(pair.getValue(), int.class))) {
                    continue;
                }

                if (!totalOnly || visited.isSet(TypeHelper.castTo(pair.getValue(), int.class))) {
                    appendParticle(TypeHelper.as(values[TypeHelper.castTo(pair.getValue(), int.class)], ParticleBase.class), context, result);
                }
            }
        }
        finally {
            if (TypeHelper.is(it, Releasable.class)) {
                ((Releasable)it).release();
            }
        }

        return result;
    }
}
