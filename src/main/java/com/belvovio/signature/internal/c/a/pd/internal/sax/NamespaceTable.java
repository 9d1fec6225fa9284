/*
 * Stores attribute entries in an ordered list and answers lookups by index or by name. It serves
 * as the NamespaceCollection handed to onElementStart.
 */
package com.belvovio.signature.internal.c.a.pd.internal.sax;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class NamespaceTable implements NamespaceCollection {
   public GenericList<AttributeEntry> entries = new GenericList();

   public int count() {
      return this.entries.size();
   }

   public String getName(int index) {
      // Each getter copies the entry at index before reading one field, so the returned string is
      // the same one held in the stored entry.
      return ((AttributeEntry)this.entries.get_Item(index)).copy().name;
   }

   public String getNamespace(int index) {
      return ((AttributeEntry)this.entries.get_Item(index)).copy().uri;
   }

   public String getPrefix(int index) {
      return ((AttributeEntry)this.entries.get_Item(index)).copy().prefix;
   }

   public String getValue(int index) {
      return ((AttributeEntry)this.entries.get_Item(index)).copy().value;
   }

   /**
    * Linear scan that returns the value of the first entry whose name matches qname, or null when
    * none does.
    */
   public String findValue(String qname) {
      for (AttributeEntry entry : this.entries) {
         if (StringHelper.stringEquals(entry.name, qname)) {
            return entry.value;
         }
      }

      return null;
   }

   /**
    * Trims spare list capacity and returns this same table, so the caller can pass it on directly.
    */
   public NamespaceCollection compact() {
      this.entries.trimExcess();
      return this;
   }

   public void add(String prefix, String uri, String name, String type, String value) {
      AttributeEntry item = new AttributeEntry();
      item.prefix = prefix;
      item.uri = uri;
      item.name = name;
      item.value = value;
      item.kind = type;
      // Stores a copy, so the list never shares the entry built here.
      this.entries.addItem(item.copy());
   }

   public void clear() {
      this.entries.clear();
   }
}
