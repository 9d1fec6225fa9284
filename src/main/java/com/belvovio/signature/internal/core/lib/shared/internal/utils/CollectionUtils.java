/*
 * Static helpers over Dictionary2 maps and byte arrays: counting per key, keeping a per-key
 * maximum, grouping values into lists, listing the keys with the largest count, joining integers
 * and matching a byte prefix.
 */
package com.belvovio.signature.internal.core.lib.shared.internal.utils;

import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.collections2.BufferList;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.core.lib.shared.internal.ms.System.Text.StringBuilderHelper;

import java.util.ArrayList;
import java.util.Iterator;

public class CollectionUtils {
    /**
     * A missing key is seeded with 0 first, so its first increment leaves it at 1.
     */
    public static <TKey> void increment(Dictionary2<TKey, Integer> dict, TKey key) {
        if (!dict.containsKey(key))
            dict.put(key, 0);

        dict.set(key, dict.get(key) + 1);
    }

    /**
     * The first value for a key is stored as is; later values replace it only when strictly
     * larger.
     */
    public static <TKey> void updateMax(Dictionary2<TKey, Integer> dict, TKey key, int value) {
        if (!dict.containsKey(key))
            dict.put(key, value);
        else if (value > dict.get(key))
            dict.set(key, value);
    }

    /**
     * The list for a key is created on first use, so callers never see a missing key here.
     */
    public static <TValueItem> void addToList(Dictionary2<Integer, ArrayList<TValueItem>> dict, int key, TValueItem value) {
        if (!dict.containsKey(key))
            dict.put(key, new ArrayList<>());

        dict.get(key).add(value);
    }

    /**
     * Every item, the last one included, is followed by ", ", so [1, 2] gives "1, 2, ".
     */
    public static String joinIntegers(BufferList<Integer> list) {
        StringBuilderHelper text = new StringBuilderHelper();
        for (int item : list) {
            text.append(StringHelper.concat4(new String[]{Int32.toString(item), ", "}));
        }
        return text.toString();
    }

    /**
     * Two passes: the first finds the largest value starting from 0, and the second collects every
     * key holding it. With no positive values, only keys equal to 0 come back, and an empty map
     * gives an empty list.
     */
    public static java.util.List<Integer> findMaxKeys(Dictionary2<Integer, Integer> dict) {
        java.util.List<Integer> maxKeys = new ArrayList<>();
        int maxValue = 0;
        Iterator iterator = dict.keys().getIterator();
        while (iterator.hasNext()) {
            int key = (Integer) iterator.next();
            if (dict.get(key) > maxValue)
                maxValue = dict.get(key);
        }

        Iterator keyIterator = dict.keys().getIterator();
        while (keyIterator.hasNext()) {
            int key = (Integer) keyIterator.next();
            if (dict.get(key) == maxValue)
                maxKeys.add(key);
        }

        return maxKeys;
    }

    /**
     * The caller must keep offset + signature.length within buff; an empty signature matches at
     * any offset.
     */
    public static boolean startsWith(byte[] buff, int offset, byte[] signature) {
        for (int i = 0; i < signature.length; i++) {
            if (buff[offset + i] != signature[i])
                return false;
        }

        return true;
    }
}
