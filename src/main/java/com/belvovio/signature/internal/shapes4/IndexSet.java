/*
 * Tests membership of an index against one stored index plus an optional sorted array, and
 * resolves pending indexes into key names through an IndexedStore.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.Arrays;

class IndexSet {
   int singleIndex = -1;
   int[] indexes;
   int[] pendingIndexes;
   private String[] names;

   // The index array is searched with a binary search, so it must be sorted.
   boolean contains(int index) {
      // With the default singleIndex of -1, a query for -1 returns true.
      if (this.singleIndex == index) {
         return true;
      } else if (this.singleIndex >= 0 && this.indexes != null) {
         if (this.indexes.length == 1) {
            return this.indexes[0] == index;
         } else {
            return Arrays.binarySearch(this.indexes, index) > -1;
         }
      } else {
         return false;
      }
   }

   void resolveNames(IndexedStore store) {
      if (this.pendingIndexes != null) {
         this.names = new String[this.pendingIndexes.length];
         int count = store.getCount();

         for(int i = 0; i < this.pendingIndexes.length; ++i) {
            int index = this.pendingIndexes[i];
            // Indexes at or beyond the store's count leave a null name at that position.
            if (index < count) {
               this.names[i] = store.getKey(index);
            }
         }

         // Clearing the pending array turns later calls into no-ops, so names are resolved only
         // once.
         this.pendingIndexes = null;
      }
   }
}
