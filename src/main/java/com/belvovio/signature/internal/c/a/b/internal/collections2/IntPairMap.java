/*
 * Stores one value per pair of ints in two nested CountMaps, the outer keyed by the first int and
 * each inner map by the second.
 */
package com.belvovio.signature.internal.c.a.b.internal.collections2;

import com.belvovio.signature.internal.shared.runtime.core.internal.maps.CountMap;

public class IntPairMap<TData> {
    private final CountMap<Integer, CountMap<Integer, TData>> map = new CountMap<Integer, CountMap<Integer, TData>>();

    public void put(int i0, int i1, TData data) {
        // The inner map for i0 is created on first use. A repeated pair overwrites its value
        // rather than adding a second one.
        if (!map.containsKey(i0)) {
            CountMap<Integer, TData> points = new CountMap<Integer, TData>();
            map.addItem(i0, points);
        }
        CountMap<Integer, TData> point = map.getItem(i0);

        if (!point.containsKey(i1)) {
            point.addItem(i1, data);
        } else {
            point.setItem(i1, data);
        }
    }

    public boolean contains(int i0, int i1) {
        if (map.containsKey(i0) && map.getItem(i0).containsKey(i1)) {
            return true;
        }

        return false;
    }
}
