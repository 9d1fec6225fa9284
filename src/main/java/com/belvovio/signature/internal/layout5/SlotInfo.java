/*
 * Records a slot's index, limit and enabled flag, fixed at construction, plus a count that is the
 * only field callers can change later. Nothing here ties count to limit.
 */
package com.belvovio.signature.internal.layout5;

final class SlotInfo
{
    private int index;
    private int count;
    private int limit;
    private boolean enabled;
    
    SlotInfo(final int index, final int count, final int limit, final boolean enabled) {
        this.index = index;
        this.count = count;
        this.limit = limit;
        this.enabled = enabled;
    }
    
    final int getIndex() {
        return this.index;
    }
    
    final int getCount() {
        return this.count;
    }
    
    final void setCount(final int count) {
        this.count = count;
    }
    
    final int getLimit() {
        return this.limit;
    }
    
    final boolean isEnabled() {
        return this.enabled;
    }
}
