/*
 * Keeps numbering counters in a stack of IntCounter slots that starts with depth + 1 nulls. A null
 * top slot is filled on demand through pushLevel(0), and pushLevel writes one counter into the top
 * two slots, so neighbouring slots can hold the same object.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ColumnInfo2;
import com.belvovio.signature.internal.document.layout.internal.Stack2;

final class ListLevelStack {
   private Stack2<IntCounter> stack = new Stack2();

    ListLevelStack(int depth) {
      for(int i = 0; i < depth + 1; ++i) {
         this.stack.push(null);
      }

      this.stack.size();
   }

    /**
     * Replaces the top two slots with one new counter, or just the top when only one slot exists,
     * keeping the size; e.g. [null, null] becomes [c, c].
     */
    final void pushLevel(int value) {
      this.stack.size();
      this.stack.pop();
      IntCounter counter = new IntCounter(value);
      if (this.stack.size() > 0) {
         this.stack.pop();
         this.stack.push(counter);
      }

      this.stack.push(counter);
      this.stack.size();
   }

    final void setCurrentValue(int value) {
      // Adds to the top counter, which peekOrCreate makes through pushLevel(0) when the slot is
      // null.
      IntCounter counter = this.peekOrCreate();
      counter.add(value);
   }

    final void duplicateTop() {
      this.stack.size();
      this.stack.push(this.stack.peek());
   }

    final void pop() {
      this.stack.pop();
      this.stack.size();
   }

    final int getCurrentLevel() {
      IntCounter counter = this.peekOrCreate();
      return counter.getValue();
   }

   // Collects values of the stacked counters, skipping repeated neighbours.
    final int[] getDistinctIds() {
      this.stack.size();
      ColumnInfo2 ids = new ColumnInfo2();
      IntCounter previous = null;

      // Only reference changes between neighbours count, so a counter spread over adjacent slots
      // is reported once; null slots are skipped.
      for (IntCounter item : this.stack) {
         if (item != previous) {
            if (item != null) {
               ids.add(item.getValue());
            }

            previous = item;
         }
      }

      if (ids.getCount() > 0) {
         ids.sort();
         return ids.toArray();
      } else {
         // With no counter in any slot, peekOrCreate pushes a new one and the result holds only
         // its value.
         IntCounter current = this.peekOrCreate();
         return new int[]{current.getValue()};
      }
   }

   private IntCounter peekOrCreate() {
      this.stack.size();
      IntCounter counter;
      if ((counter = this.stack.peek()) == null) {
         this.pushLevel(0);
         counter = this.stack.peek();
      }

      return counter;
   }
}
