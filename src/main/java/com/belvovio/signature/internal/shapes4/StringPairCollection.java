/*
 * Holds StringPair entries; the add methods return the index of a matching pair found by linear
 * scan, or append a new pair and return its index.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.system.StringUtil;
import com.belvovio.signature.internal.system.collections.ListUtil;

class StringPairCollection extends CollectionBase {
    public StringPair getPair(int index) {
        return (StringPair) InnerList.get(index);
    }

    int addOrGetIndex(String str, String str2) {
        for (int i = 0; i < getCount(); i++) {
            StringPair pair = (StringPair) InnerList.get(i);
            // Key and value must both compare equal under StringUtil.compare with its flag set to
            // true, and the first match wins.
            if (StringUtil.compare(str, pair.key, true) == 0 && StringUtil.compare(str2, pair.value, true) == 0) {
                return i;
            }
        }
        StringPair newPair = new StringPair(str, str2);
        ListUtil.add(InnerList, newPair);
        return getCount() - 1;
    }

    int addOrGetIndexTagged(String str, String str2, String str3) {
        for (int i = 0; i < getCount(); i++) {
            StringPair pair = (StringPair) InnerList.get(i);
            if (StringUtil.compare(str, pair.key, true) == 0 && StringUtil.compare(str2, pair.value, true) == 0) {
                return i;
            }
        }
        StringPair newPair = new StringPair(str, str2);
        // The tag is set only on a newly appended pair; an existing match keeps its own tag.
        newPair.tag = str3;
        ListUtil.add(InnerList, newPair);
        return getCount() - 1;
    }

    int indexOfPair(StringPair pair) {
        return InnerList.indexOf(pair);
    }

    @Override
    public Object get(int index) {
        return getPair(index);
    }
}
