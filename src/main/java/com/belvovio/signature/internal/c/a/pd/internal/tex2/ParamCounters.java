/*
 * Keeps a set of integer sums addressed by one-based byte indexes, six slots by default. addDimens
 * and subtractDimens put a glue's width into slot 1, its stretch into slot 2 plus the stretch
 * order, and its shrink into slot 6. Whole sets can be added, subtracted or differenced slot by
 * slot, and dispose drops the array.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

class ParamCounters implements Disposable {
    private int[] counts;

    ParamCounters() {
        this(new int[6]);
    }

    ParamCounters(int size) {
        this(new int[size]);
    }

    private ParamCounters(int[] values) {
        this.counts = values;
    }

    int get(byte index) {
        // Indexes are one-based: index 1 reads counts[0], and index 0 is out of range.
        return counts[index - 1];
    }

    void set(byte index, int value) {
        counts[index - 1] = value;
    }

    void add(byte index, int value) {
        counts[index - 1] += value;
    }

    void subtract(byte index, int value) {
        counts[index - 1] -= value;
    }

    void addDimens(TexGlue glue) {
        add((byte) 1, glue.width);
        // Each stretch order has its own slot: order 0 goes to slot 2, order 3 to slot 5.
        add((byte) (2 + glue.stretch.order), glue.stretch.width);
        add((byte) 6, glue.shrink.width);
    }

    void addCounters(ParamCounters other) {
        // Walks slots 1 to 6 whatever the array length.
        for (byte i = 1; i <= 6; i++) {
            counts[i - 1] += other.get(i);
        }
    }

    void subtractCounters(ParamCounters other) {
        for (byte i = 1; i <= 6; i++) {
            counts[i - 1] -= other.get(i);
        }
    }

    void subtractDimens(TexGlue glue) {
        counts[0] -= glue.width;
        // Works on the zero-based array directly; counts[1 + order] is the same slot that
        // addDimens reaches as 2 + order.
        counts[1 + glue.stretch.order] -= glue.stretch.width;
        counts[5] -= glue.shrink.width;
    }

    ParamCounters copy() {
        // Cloning the array gives the copy its own sums, so later changes to either set leave the
        // other alone.
        return new ParamCounters((int[]) counts.clone());
    }

    @Override
    public void dispose() {
        counts = null;
    }

    static ParamCounters difference(ParamCounters left, ParamCounters right) {
        // The result is sized from left; right must have at least as many slots.
        ParamCounters result = new ParamCounters(left.counts.length);
        for (byte i = 1; i <= left.counts.length; i++) {
            result.set(i, left.get(i) - right.get(i));
        }
        return result;
    }
}
