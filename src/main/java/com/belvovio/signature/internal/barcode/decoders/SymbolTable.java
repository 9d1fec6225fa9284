/*
 * Static helpers that build ScanPattern lists by joining byte arrays, and that map between a flat
 * position and a row and column. Each join returns a new list of newly built patterns. A joined
 * pattern's start is the sum of the two starts, or, when two lists are crossed, a flat index from
 * computeIndex.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.c.a.b.internal.tuples.Pair;

abstract class SymbolTable extends DecodeTypeHolder {
   public PatternClusterer owner = null;

   protected static Dictionary2<Integer, Integer> toIdentityMap(int[] symbols) {
      Dictionary2<Integer, Integer> maps = new Dictionary2<>();

      for (int i = 0; i < symbols.length; i++) {
         maps.add(symbols[i], symbols[i]);
      }

      return maps;
   }

   /**
    * Puts bytes in front of every pattern in sequence, and each start is the two starts added: a
    * prefix starting at 2 and a pattern at 5 give 7.
    */
   protected static GenericList<ScanPattern> prependBytes(ScanPattern bytes, GenericList<ScanPattern> sequence) {
      GenericList<ScanPattern> results = new GenericList<>();

      for (int i = 0; i < sequence.size(); i++) {
         ScanPattern curr = sequence.getItem(i);
         int start = curr.start + bytes.start;
         byte[] newBytes = new byte[curr.bytes.length + bytes.bytes.length];
         int off = 0;
         System.arraycopy(bytes.bytes, 0, newBytes, off, bytes.bytes.length);
         off += bytes.bytes.length;
         System.arraycopy(curr.bytes, 0, newBytes, off, curr.bytes.length);
         results.append(new ScanPattern(newBytes, start));
      }

      return results;
   }

   /**
    * Works like prependBytes, except that the given bytes follow each pattern's own bytes.
    */
   protected static GenericList<ScanPattern> appendBytes(ScanPattern bytes, GenericList<ScanPattern> sequence) {
      GenericList<ScanPattern> results = new GenericList<>();

      for (int i = 0; i < sequence.size(); i++) {
         ScanPattern curr = sequence.getItem(i);
         int start = curr.start + bytes.start;
         byte[] newBytes = new byte[curr.bytes.length + bytes.bytes.length];
         int off = 0;
         System.arraycopy(curr.bytes, 0, newBytes, off, curr.bytes.length);
         off += curr.bytes.length;
         System.arraycopy(bytes.bytes, 0, newBytes, off, bytes.bytes.length);
         results.append(new ScanPattern(newBytes, start));
      }

      return results;
   }

   /**
    * Builds every pairing, with datas1 outer and datas2 inner, so 3 and 4 patterns give 12
    * results; the long flat index is narrowed to int, which keeps only its low 32 bits.
    */
   protected static GenericList<ScanPattern> combineSequences(GenericList<ScanPattern> datas1, GenericList<ScanPattern> datas2, int base, int index) {
      GenericList<ScanPattern> combos = new GenericList<>();

      for (int i = 0; i < datas1.size(); i++) {
         ScanPattern data1 = datas1.getItem(i);

         for (int j = 0; j < datas2.size(); j++) {
            ScanPattern data2 = datas2.getItem(j);
            byte[] bytes = new byte[data1.bytes.length + data2.bytes.length];
            System.arraycopy(data1.bytes, 0, bytes, 0, data1.bytes.length);
            System.arraycopy(data2.bytes, 0, bytes, data1.bytes.length, data2.bytes.length);
            long start = computeIndex(data1.start, data2.start, base, index);
            combos.append(new ScanPattern(bytes, (int)start));
         }
      }

      return combos;
   }

   /**
    * Works in long, so the product cannot overflow int: row 2, col 3, rowSize 10 and index 1 give
    * 24.
    */
   public static long computeIndex(int row, int col, int rowSize, int index) {
      return (long)row * (long)rowSize + (long)col + (long)index;
   }

   /**
    * When size is non-zero, positions below size return null and the rest are reduced modulo size
    * before the split; a size of 0 splits the position as it is. With rowSize 10, position 27 and
    * size 20 give (0, 7), position 15 and size 20 give null, and position 27 and size 0 give (2,
    * 7). A rowSize of 0 throws ArithmeticException.
    */
   public static Pair<Integer, Integer> splitPosition(long position, int rowSize, int size) {
      long pos = position;
      if (0 != size) {
         if (position < size) {
            return null;
         }

         pos = position % size;
      }

      int row = (int)(pos / rowSize);
      int col = (int)(pos % rowSize);
      return new Pair<>(row, col);
   }
}
