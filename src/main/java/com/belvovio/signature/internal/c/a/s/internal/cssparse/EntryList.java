/*
 * Collects DataEntry records in insertion order and, when asked, turns away an entry whose
 * namespace URI and local name repeat an earlier one, recording the rejected span in a
 * SegmentTable instead.
 */
package com.belvovio.signature.internal.c.a.s.internal.cssparse;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

class EntryList {
   private final List<DataEntry> entries = new List<>(8);

   public final DataEntry getEntry(int index) {
      return this.entries.get_Item(index);
   }

   /**
    * With checkDuplicates, a match on both namespaceUri and localName drops the new entry and
    * passes its start and length to segmentTable; for example start 10 and end 25 give
    * addRange(10, 15). Without it, entries are appended even when they repeat.
    */
   public final void addEntry(String namespaceUri, String localName, String qualifiedName, int startIndex, int endIndex, SegmentTable segmentTable, boolean checkDuplicates) {
      if (checkDuplicates) {
         int i = 0;

         while(i < this.entries.size()) {
            DataEntry existingEntry = this.entries.get_Item(i);
            if (StringHelper.equals(namespaceUri, existingEntry.namespaceUri) && StringHelper.equals(localName, existingEntry.localName)) {
               segmentTable.addRange(startIndex, endIndex - startIndex);
               return;
            }

            ++i;
         }
      }

      this.entries.addItem(new DataEntry(namespaceUri, localName, qualifiedName, startIndex, endIndex));
   }

   public final int getCount() {
      return this.entries.size();
   }

   public final void clear() {
      this.entries.clear();
   }
}
