/*
 * Counts how often CellValue keys are used, against a limit. Five preset keys have their own
 * counters, foldable numbers are folded into the NumberCellValue.DEFAULT counter, and uses of any
 * other key go to lastCount. selectKey picks the target for later increment and add calls,
 * countKey counts one use without changing that selection, and findMostUsedKey reports the counter
 * key with the highest count.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.HashMap;

class TokenUsageTracker
{
    private int limit;
    private int count;
    private Counter2 defaultCounter;
    private Counter2 currentCounter;
    /**
     * Keyed only by the five preset values; nothing here adds more keys.
     */
    private HashMap counters;
    private int lastCount;
    
    public TokenUsageTracker(final int limit) {
        this.limit = limit;
        this.count = 0;
        this.lastCount = 0;
        this.defaultCounter = new Counter2();
        this.counters = new HashMap(8);
        this.counters.put(NumberCellValue.DEFAULT, this.defaultCounter);
        this.counters.put(EmptyValue.INSTANCE, new Counter2());
        this.counters.put(BoolOperand.TRUE, new Counter2());
        this.counters.put(BoolOperand.FALSE, new Counter2());
        this.counters.put(ErrorValue.DEFAULT, new Counter2());
    }
    
    public boolean isExhausted() {
        // A limit of 0 or less counts as exhausted from the start.
        return this.count >= this.limit;
    }
    
    public int getLimit() {
        return this.limit;
    }
    
    // A negative lastCount marks that a tracked key's counter is selected
    public CellValue selectKey(final CellValue key) {
        // An untracked key sets currentCounter to null and clears a negative lastCount.
        this.currentCounter = (Counter2)this.counters.get(key);
        if (this.currentCounter != null) {
            this.lastCount = -1;
        }
        else if (key.isNumber() && ((NumberCellValue)key).isFoldable()) {
            this.currentCounter = this.defaultCounter;
            this.lastCount = -1;
            // Returns DEFAULT so the caller uses the folded key in place of the number it passed.
            return NumberCellValue.DEFAULT;
        }
        else if (this.lastCount < 0) {
            this.lastCount = 0;
        }
        return key;
    }
    
    public void increment() {
        ++this.count;
        // The total always rises, and the selected counter or lastCount gets the same step. Before
        // any selectKey call lastCount is 0, so uses go to it.
        if (this.lastCount < 0) {
            final Counter2 currentCounter = this.currentCounter;
            ++currentCounter.count;
        }
        else {
            ++this.lastCount;
        }
    }
    
    public void add(final int num) {
        this.count += num;
        if (this.lastCount < 0) {
            final Counter2 currentCounter = this.currentCounter;
            currentCounter.count += num;
        }
        else {
            this.lastCount += num;
        }
    }
    
    public CellValue countKey(final CellValue key) {
        ++this.count;
        // Leaves currentCounter and lastCount alone; an untracked, non-foldable key raises only
        // the total.
        final Object res = this.counters.get(key);
        if (res != null) {
            final Counter2 currentCounter = (Counter2)res;
            ++currentCounter.count;
        }
        else if (key.isNumber() && ((NumberCellValue)key).isFoldable()) {
            final Counter2 defaultCounter = this.defaultCounter;
            ++defaultCounter.count;
            return NumberCellValue.DEFAULT;
        }
        return key;
    }
    
    public int getCount(final CellValue key) {
        final Object res = this.counters.get(key);
        if (res != null) {
            return ((Counter2)res).count;
        }
        // Untracked keys report 0, and lastCount is never reported here.
        return 0;
    }
    
    public CellValue findMostUsedKey() {
        CellValue maxKey = null;
        Counter2 maxCount;
        // With a counter selected, the search starts from it with a null key, so null is returned
        // when no counter strictly exceeds it; otherwise the search starts from the EmptyValue
        // counter.
        if (this.lastCount < 0) {
            maxCount = this.currentCounter;
        }
        else {
            maxKey = EmptyValue.INSTANCE;
            maxCount = (Counter2)this.counters.get(maxKey);
        }
        for (final Object o : this.counters.keySet()) {
            final Counter2 currentCount = (Counter2)this.counters.get(o);
            // Only a strictly greater count wins, so among equal counts the one met first stays,
            // and HashMap iteration order decides which that is.
            if (currentCount.count > maxCount.count) {
                maxKey = (CellValue)o;
                maxCount = currentCount;
            }
        }
        return maxKey;
    }
}
