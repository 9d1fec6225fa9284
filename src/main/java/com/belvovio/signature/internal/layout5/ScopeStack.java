/*
 * Keeps Document2 entries in one list split into scopes by a shared marker entry. pushScope
 * appends the marker and popScope cuts the list back to before it; push and findByName look back
 * only as far as the nearest marker, and getAt returns null for the marker itself.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.StringHelper;
import java.util.ArrayList;

final class ScopeStack {
   private ArrayList<Document2> entries = new ArrayList();
   private static Document2 scopeMarker = new Document2("ScopeMarker");

   // Keeps no more than three matching entries in the current scope.
   final void push(Document2 item) {
      byte matchCount = 0;
      Document2 lastMatch = null;

      // Scans newest first, stopping at the nearest marker or after three matches; a match needs
      // equal name and namespace and matching properties.
      for(int index = this.entries.size() - 1; index >= 0 && this.entries.get(index) != scopeMarker && matchCount < 3; --index) {
         Document2 entry = this.entries.get(index);
         if (StringHelper.areEqual(entry.getName(), item.getName()) && StringHelper.areEqual(entry.getNamespace(), item.getNamespace()) && entry.getProperties().matches(item.getProperties())) {
            ++matchCount;
            lastMatch = entry;
         }
      }

      // With three matches in scope, lastMatch, the earliest of the three found, is removed before
      // the new item is appended.
      if (matchCount >= 3) {
         this.entries.remove(lastMatch);
      }

      ListUtil.add(this.entries, item);
   }

   final void remove(Document2 item) {
      this.entries.remove(item);
   }

   final void insert(int index, Document2 item) {
      this.entries.add(index, item);
   }

   final void replace(int index, Document2 item) {
      this.entries.set(index, item);
   }

   final int indexOf(Document2 item) {
      return this.entries.indexOf(item);
   }

   final void pushScope() {
      ListUtil.add(this.entries, this.scopeMarker);
   }

   final void popScope() {
      int markerIndex;
      // Removes the last marker and everything after it, e.g. [x, M, y, z] keeps only [x]; with no
      // marker the whole list is cleared.
      if ((markerIndex = this.entries.lastIndexOf(this.scopeMarker)) >= 0) {
         ArrayList list = this.entries;
         int start = markerIndex;
         int count = this.entries.size() - markerIndex;
         ListUtil.removeRange(list, start, count);
      } else {
         this.entries.clear();
      }

   }

   final Document2 findByName(String name) {
      // Searches the current scope newest first and returns null once the marker or the list start
      // is reached.
      for(int index = this.entries.size() - 1; index >= 0 && this.entries.get(index) != scopeMarker; --index) {
         Document2 entry = this.entries.get(index);
         if (StringHelper.areEqual(entry.getName(), name)) {
            return entry;
         }
      }

      return null;
   }

   final int getCount() {
      return this.entries.size();
   }

   final Document2 getAt(int index) {
      return this.entries.get(index) != this.scopeMarker ? this.entries.get(index) : null;
   }
}
