/*
 * Reorders the workbook's defined names by a key built from each name's text and scope, then
 * rebuilds the name collection in that order. It returns a map from old positions to new positions
 * that covers only the names whose position changed.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.office.spreadsheet.core.platform.runtime.collections.IndexedMap;
import java.util.HashMap;

class NameIndexMapper {
   // Re-adds the names in sorted order and maps each moved name's old index to its new one.
   static HashMap buildNameIndexMap(WorksheetCollection worksheets) {
      IndexedMap sorted = new IndexedMap();
      NameCollection names = worksheets.getNames();

      for(int i = 0; i < names.getCount(); ++i) {
         Name name = names.get(i);
         String key;
         // A sheet index of 0 marks a workbook-level name and gets a "~" suffix; other indexes are
         // one-based into the worksheets, and the key gets "!" plus the upper-cased sheet name.
         if(name.getSheetIndex() == 0) {
            key = name.getText() + "~";
         } else {
            String sheetName = worksheets.get(name.getSheetIndex() - 1).getName().toUpperCase();
            key = name.getText() + "!" + sheetName;
         }

         NameEntry entry = new NameEntry(name);
         entry.index = i;
         sorted.put(key, entry);
      }

      // The collection is emptied only after every name has been captured in the sorted map, so
      // each entry's index still refers to the original order.
      names.clear();
      HashMap map = new HashMap();

      for(int i = 0; i < sorted.getCount(); ++i) {
         NameEntry entry = (NameEntry)sorted.getValueAt(i);
         names.add(entry.name, false);
         // Unmoved names are left out. If the name at old index 2 sorts first, the map holds 2 to
         // 0, 0 to 1 and 1 to 2; if the order does not change, the map is empty.
         if(entry.index != i) {
            map.put(entry.index, i);
         }
      }

      return map;
   }
}
