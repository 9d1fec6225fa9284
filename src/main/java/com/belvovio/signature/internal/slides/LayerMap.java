/*
 * Pairs a layer index fixed at construction with an integer-keyed SortedList of TextBodyReader
 * entries; getEntries hands out that list itself for callers to fill.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.SortedList;

class LayerMap {
    private SortedList<Integer, TextBodyReader> entries;
    private int layerIndex;

    LayerMap(int layer) {
        this.entries = new SortedList<Integer, TextBodyReader>();
        this.layerIndex = layer;
    }

    /* package */ final SortedList<Integer, TextBodyReader> getEntries() {
        return this.entries;
    }
}
