/*
 * Aggregates by keeping only the latest count: accumulateCount discards the accumulator, and empty
 * items are not counted.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Measure2;

final class ItemFactory extends AggregatingEvaluator {
    @Override
    protected final Measure2 accumulateCount(Measure2 accumulator, int currentCount) {
        return new Measure2(currentCount);
    }

    @Override
    protected final boolean countsEmpty() {
        return false;
    }
}
