/*
 * Typed list of AfmEntry kern pairs over CollectionBase; get_Item is routed through getKernPair,
 * so indexed reads cast each stored element to AfmEntry.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.compat.runtime.system.Collections.CollectionBase;

class KernPairCollection extends CollectionBase {

    public KernPairCollection() {
    }

    public final AfmEntry getKernPair(int index) {
        return (AfmEntry) (getInnerList().get_Item(index));
    }

    public void addKernPair(AfmEntry kernPair) {
        getInnerList().addItem(kernPair);
    }

    @Override
    public Object get_Item(int index) {
        return getKernPair(index);
    }


}
