/*
 * Wraps a NameEntries table built from a slice of the source string plus three extra strings, and
 * answers name lookups by index through it.
 */
package com.belvovio.signature.internal.c.a.s.internal.xslfo;

import com.belvovio.signature.internal.compat.internal.naming.NameEntries;

public class NameTable {
   private NameEntries table;

   public NameTable(String source, int offset, int length, int count, String first, String second, String third) {
      this.table = new NameEntries(source, offset, length, count, first, second, third);
   }

   public final String nameAt(int index) {
      return this.table.nameAt(index);
   }
}
