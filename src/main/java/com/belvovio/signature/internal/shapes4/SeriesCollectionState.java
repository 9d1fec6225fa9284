package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;

/**
 * Series collection state
 */
class SeriesCollectionState {

    /**
     * Items list together with a start and an end offset. The list is null and both offsets are 0
     * until they are set.
     */
    private ArrayList items;
    private long startOffset = 0;
    private long endOffset = 0;

    /**
     * Gets items list
     */
    ArrayList getItems() {
        return items;
    }

    /**
     * Sets items list
     */
    void setItems(ArrayList list) {
        items = list;
    }

    /**
     * Gets start offset
     */
    long getStartOffset() {
        return startOffset;
    }

    /**
     * Sets start offset
     */
    void setStartOffset(long value) {
        startOffset = value;
    }

    /**
     * Gets end offset
     */
    long getEndOffset() {
        return endOffset;
    }

    /**
     * Sets end offset
     */
    void setEndOffset(long value) {
        endOffset = value;
    }
}
