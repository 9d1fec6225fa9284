/*
 * Groups one container's working state: processing options, value limits, a counter and an index
 * table. The constructor creates each part once, and only getters expose them, so callers change
 * the shared objects in place instead of replacing them.
 */
package com.belvovio.signature.internal.io.model;

public class ContainerState {

    private ProcessingOptions options;
    private RangeValue limits;
    private Counter2 counter;
    private IndexTable indexTable;

    /**
     * Each instance builds its own fresh parts, so two containers never share options, limits,
     * counter or table.
     */
    public ContainerState(boolean o) {
        options = new ProcessingOptions();
        limits = new RangeValue();
        counter = new Counter2();
        indexTable = new IndexTable();
    }

    public final ProcessingOptions getOptions() {
        return options;
    }

    public final RangeValue getLimits() {
        return limits;
    }

    public final Counter2 getCounter() {
        return counter;
    }

    public final IndexTable getIndexTable() {
        return indexTable;
    }
}
