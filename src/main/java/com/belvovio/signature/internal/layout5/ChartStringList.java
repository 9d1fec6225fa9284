/*
 * Gathers the strings a record read hands to onString, in arrival order, for getCount and getValue
 * to read back afterwards.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ByteSink;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;

import java.util.ArrayList;

/**
 * Collects the strings passed to it while a record is read.
 */
final class ChartStringList extends BinaryRecordReader {
   private ArrayList<String> values = new ArrayList<>();

   @Override
   protected final void onString(String value, BaseReader reader) throws Exception {
      ListUtil.add(this.values, value);
      // After storing the string, the int 4 is written through the reader for each string.
      reader.writeInt(4);
   }

   @Override
   protected final int getRecordCount() {
      throw new UnsupportedOperationException();
   }

   @Override
   protected final int getSize() {
      return 4;
   }

   @Override
   protected final void writeBody(ByteSink sink) {
      throw new UnsupportedOperationException();
   }

   final int getCount() {
      return this.values.size();
   }

   /**
    * index must lie in 0 to getCount() - 1, or ArrayList.get throws IndexOutOfBoundsException.
    */
   final String getValue(int index) {
      return this.values.get(index);
   }
}
