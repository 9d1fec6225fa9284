/*
 * Order statistics over integer lists, all built on one frequency table. frequencyTable counts
 * each distinct value once, in first-seen order. expandSorted, median and percentile sort that
 * table by value with KeyComparator and walk the running counts, while mode scans it unsorted. The
 * input list is never reordered or changed, so values may arrive in any order.
 */
package com.belvovio.signature.internal.binarization;

import com.belvovio.signature.internal.imaging.recognition.engine.internal.collections.Dictionary;
import com.belvovio.signature.internal.imaging.recognition.engine.internal.common.Pair;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Computes statistics metrics
 */
public class IntegerStatistics {
    /**
     * Emits each distinct key as many times as it was counted, in ascending key order: for 3, 1, 3
     * the table (3,2),(1,1) sorts to (1,1),(3,2) and gives 1, 3, 3.
     */
    public static List<Integer> expandSorted(List<Integer> sorted) {
        List<Pair<Integer, Integer>> frequencies = frequencyTable(sorted);
        Collections.sort(frequencies, new KeyComparator());

        List<Integer> result = new ArrayList<Integer>(sorted.size());
        for (int i = 0; i < frequencies.size(); i++) {
            Pair<Integer, Integer> p = frequencies.get(i);
            for (int j = 0; j < p.b; j++) {
                result.add(p.a);
            }
        }

        return result;
    }

    public static int median(List<Integer> sorted) {
        List<Pair<Integer, Integer>> frequencies = frequencyTable(sorted);

        Collections.sort(frequencies, new KeyComparator());

        // Returns the first key whose running count reaches (size + 1) / 2; for 1, 2, 3, 4 the target is
        // 2 and the result is 2.
        int medianIndex = (sorted.size() + 1) / 2;
        int index = 0;
        for (int i = 0; i < frequencies.size(); i++) {
            Pair<Integer, Integer> p = frequencies.get(i);
            index += p.b;
            if (medianIndex <= index) {
                return p.a;
            }
        }

        // Reached only for an empty list, because the running count of a non-empty table ends at
        // size, which is at least (size + 1) / 2; get(0) then throws IndexOutOfBoundsException.
        return frequencies.get(0).a;
    }

    public static int percentile(List<Integer> sorted, double threshold) {
        List<Pair<Integer, Integer>> frequencies = frequencyTable(sorted);

        Collections.sort(frequencies, new KeyComparator());

        // Adding 0.5 before truncating rounds to the nearest rank: 10 values at threshold 0.25
        // give rank 3, so the third smallest value is returned.
        int percentileIndex = (int) (sorted.size() * threshold + 0.5);

        // Thresholds below 0 or above 1 clamp to the smallest or largest value; rank 0 matches the
        // first key at once.
        percentileIndex = Math.min(sorted.size(), Math.max(0, percentileIndex));

        int index = 0;
        for (int i = 0; i < frequencies.size(); i++) {
            Pair<Integer, Integer> p = frequencies.get(i);
            index += p.b;
            if (percentileIndex <= index) {
                return p.a;
            }
        }

        // As in median, only an empty list reaches this line.
        return frequencies.get(0).a;
    }

    /**
     * The comparison is strict and the table keeps first-seen order, so ties go to the value seen
     * first: 3, 1, 3, 1 gives 3.
     */
    public static int mode(List<Integer> values) {
        List<Pair<Integer, Integer>> frequencies = frequencyTable(values);
        Pair<Integer, Integer> mode = frequencies.get(0);
        for (int i = 0; i < frequencies.size(); i++) {
            Pair<Integer, Integer> p = frequencies.get(i);
            if (mode.b < p.b) {
                mode = p;
            }
        }
        return mode.a;
    }

    /**
     * Each pair is created as (value, 0), and the dictionary holds the same object that is in the
     * list. Incrementing its count through the dictionary therefore updates the returned entry,
     * and duplicates only raise counts.
     */
    protected static List<Pair<Integer, Integer>> frequencyTable(List<Integer> values) {
        List<Pair<Integer, Integer>> frequencies = new ArrayList<Pair<Integer, Integer>>();
        Dictionary<Integer, Pair<Integer, Integer>> countMap = new Dictionary<Integer, Pair<Integer, Integer>>();
        for (int i = 0; i < values.size(); i++) {
            int value = values.get(i);
            Pair<Integer, Integer> frequencyCounter = null;
            Pair[] pair = {null};
            if (!countMap.tryGetValue(value, pair)) {
                frequencyCounter = pair[0];
                frequencyCounter = new Pair<Integer, Integer>(value, 0);
                countMap.setItem(value, frequencyCounter);
                frequencies.add(frequencyCounter);
            } else {
                frequencyCounter = pair[0];
            }
            frequencyCounter.b++;
        }
        return frequencies;
    }


    /**
     * Compares pairs using keys. Keys are unique
     */
    protected static class KeyComparator implements Comparator {
        public int compareKeys(Pair<Integer, Integer> p1, Pair<Integer, Integer> p2) {
            return p1.a.compareTo(p2.a);
        }

        @Override
        public int compare(Object o1, Object o2) {
            return compareKeys((Pair<Integer, Integer>) o1, (Pair<Integer, Integer>) o2);
        }
    }


}
