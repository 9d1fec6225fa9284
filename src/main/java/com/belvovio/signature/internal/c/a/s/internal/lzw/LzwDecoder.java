/*
 * Decodes variable-width LZW codes into bytes, one output buffer per decode call, with state kept
 * between calls. A subclass supplies codes through nextCode, and the LzwCodeTable base gives the
 * special codes and the code width. Each table string is a chain of entries: valueB is its last
 * byte, valueD its length minus one, valueC the distance back to its parent and valueA its first
 * byte, so strings are written backwards from the end. A string that runs past count leaves its
 * tail in pending and lastIndex, and the next call writes that tail at the front of the buffer.
 */
package com.belvovio.signature.internal.c.a.s.internal.lzw;

import com.belvovio.signature.internal.pixels2.SettingsState;
import com.belvovio.signature.internal.util2.Factory;
import com.belvovio.signature.internal.util2.TypeHelper;

abstract class LzwDecoder extends LzwCodeTable {
   private int pending;
   private int lastIndex;
   private int nextEntry;
   /**
    * Table codes are stored as baseCount plus their table index, so addEntry can tell them from
    * literal bytes; the value is -1 when there is no previous code.
    */
   private int previousCode;
   private ColorSample[] table;
   private int baseCount;
   private boolean first = true;

   protected LzwDecoder(int codeSize, int firstCodeOffset) {
      super(codeSize, firstCodeOffset);
   }

   public void reset() {
   }

   /**
    * The result holds success in enabled, the number of bytes written to buffer in index and any
    * error text in label; count is how many bytes the buffer may take.
    */
   public final SettingsState decode(byte[] buffer, int count) {
      String error = null;
      boolean success = true;
      int position = 0;
      if (this.first) {
         SettingsState state = this.nextCode().copy();
         if (!state.enabled) {
            success = false;
            error = state.label;
         } else {
            int code = state.index;
            if (code == this.getClearCode()) {
               this.resetCodeSize();
               // Holds one entry for each code from the first table code up to 4095. The table is
               // built only here; later clear codes just reset nextEntry.
               this.table = createTable(4096 - this.getFirstCode());
               this.nextEntry = 0;
               this.previousCode = -1;
               this.baseCount = 1 << this.getTableBits();
            } else if (code == this.getEndCode()) {
               // An end code at the start means empty data: count becomes 0, so the loop writes
               // nothing and no table is built.
               count = 0;
            } else {
               success = false;
               error = "Failed to decode. The first compression code should be <CC>. Table is not ready.";
            }
         }

         this.first = false;
      } else {
         int[] positionRef = new int[]{0};
         // Later calls first finish any string left from the previous buffer; position then points
         // just past those bytes.
         this.emitString(buffer, positionRef, count);
         position = positionRef[0];
      }

      if (success) {
         while (position < count) {
            if (this.nextEntry >= this.getMaxCode()) {
               this.growCodeSize();
            }

            SettingsState state = this.nextCode().copy();
            if (!state.enabled) {
               success = false;
               error = state.label;
               break;
            }

            int code = state.index;
            if (code == this.getClearCode()) {
               this.resetCodeSize();
               this.previousCode = -1;
               this.nextEntry = 0;
               continue;
            }

            if (code == this.getEndCode()) {
               break;
            }

            // Codes below the clear code are literal bytes written directly, and the table gets
            // the previous string plus this byte.
            if (code < this.getClearCode()) {
               byte value = (byte)code;
               buffer[position++] = value;
               int[] entryRef = new int[]{this.nextEntry};
               addEntry(value, this.table, entryRef, this.previousCode, this.baseCount);
               this.nextEntry = entryRef[0];
               this.previousCode = code;
               continue;
            }

            int index = code - this.getFirstCode();
            // An index equal to nextEntry is allowed because it names the entry about to be added.
            // Anything beyond it, or any table code before a table exists, fails.
            if (index < 0 || index > this.nextEntry || this.table == null || index >= this.table.length) {
               success = false;
               error = "Failed to decode. The compression code is not in the string table.";
               break;
            }

            if (index < this.nextEntry) {
               int[] positionRef = new int[]{position};
               byte firstByte = this.emitTableEntry(index, buffer, positionRef, count);
               position = positionRef[0];
               int[] entryRef = new int[]{this.nextEntry};
               addEntry(firstByte, this.table, entryRef, this.previousCode, this.baseCount);
               this.nextEntry = entryRef[0];
            } else {
               // The code is not in the table yet: it is the previous string plus its own first byte.
               index = this.nextEntry;
               // A previous table string supplies its first byte from valueA; a literal previous
               // code is its own first byte.
               if (this.previousCode >= this.baseCount) {
                  ColorSample previous = this.table[this.previousCode - this.baseCount].duplicate();
                  int[] entryRef = new int[]{this.nextEntry};
                  addEntry(previous.valueA, this.table, entryRef, this.previousCode, this.baseCount);
                  this.nextEntry = entryRef[0];
               } else {
                  if (this.previousCode < 0) {
                     success = false;
                     error = "The first compressed code is incorrect. String table is not created yet.";
                     break;
                  }

                  int[] entryRef = new int[]{this.nextEntry};
                  addEntry((byte)this.previousCode, this.table, entryRef, this.previousCode, this.baseCount);
                  this.nextEntry = entryRef[0];
               }

               int[] positionRef = new int[]{position};
               this.emitTableEntry(this.nextEntry - 1, buffer, positionRef, count);
               position = positionRef[0];
            }

            this.previousCode = this.baseCount + index;
         }
      }

      SettingsState result = new SettingsState();
      result.enabled = success;
      result.index = position;
      result.label = error;
      return result;
   }

   private static ColorSample[] createTable(int size) {
      ColorSample[] entries = new ColorSample[size];

      for(int index = 0; index < size; ++index) {
         entries[index] = new ColorSample();
      }

      return entries;
   }

   protected abstract SettingsState nextCode();

   /**
    * Does nothing when the table is full or when there is no previous code, so the first code
    * after a clear code adds no entry.
    */
   private static void addEntry(byte value, ColorSample[] entries, int[] nextRef, int previousCode, int baseCount) {
      if (nextRef[0] < entries.length) {
         if (previousCode >= baseCount) {
            int parentIndex = previousCode - baseCount;
            ColorSample parent = entries[parentIndex].duplicate();
            ColorSample entry = new ColorSample();
            entry.valueB = value;
            entry.valueD = parent.valueD + 1;
            entry.valueC = nextRef[0] - parentIndex;
            entry.valueA = parent.valueA;
            entry.copyTo(entries[nextRef[0]++]);
         } else if (previousCode >= 0) {
            ColorSample entry = new ColorSample();
            entry.valueB = value;
            // Walking back from this entry lands below 0, which ends the chain. For entry 5 after
            // literal 65, valueC is 71 and 5 - 71 gives -66. valueA keeps the literal as the first
            // byte.
            entry.valueC = nextRef[0] + previousCode + 1;
            entry.valueD = 1;
            entry.valueA = (byte)previousCode;
            entry.copyTo(entries[nextRef[0]++]);
         }
      }
   }

   // Writes the part of a string that did not fit into the previous output buffer.
   private void emitString(byte[] buffer, int[] positionRef, int count) {
      if (this.pending <= 0) {
         return;
      }

      ColorSample[] entries = this.table;
      ColorSample entry = entries[this.lastIndex].duplicate();
      int skipped = 0;
      int index = this.lastIndex;

      // While the tail is longer than this buffer, its last bytes are skipped and counted so that
      // a later call can write them.
      while (this.pending > count) {
         this.pending--;
         index -= entry.valueC;
         skipped++;
         if (index < 0) {
            break;
         }

         entries[index].copyTo(entry);
      }

      // Writes the remaining pending bytes backwards from pending-1 to 0. All of them are valueB
      // bytes, because pending never exceeds valueD, so a tail never reaches the string's first
      // byte.
      positionRef[0] = this.pending - 1;
      while (positionRef[0] >= 0) {
         buffer[positionRef[0]--] = entry.valueB;
         index -= entry.valueC;
         if (index < 0) {
            break;
         }

         entries[index].copyTo(entry);
      }

      // Reports the bytes written and keeps the skipped count as what is still pending. lastIndex
      // stays on the string's last entry, so the next call again skips from the end.
      positionRef[0] = this.pending;
      this.pending = skipped;
   }

   // Writes a table string backwards from its last byte; the tail beyond count is kept for the next call.
   private byte emitTableEntry(int index, byte[] buffer, int[] positionRef, int count) {
      ColorSample entry = this.table[index].duplicate();
      // For a string of 6 bytes starting at 10, the last byte goes to 15.
      int position = positionRef[0] + entry.valueD;
      int length = entry.valueD + 1;
      // With count 13 that example overruns: pending becomes 3 and length 3, and the walk steps
      // back to the entry whose byte belongs at 12.
      if (position >= count) {
         this.pending = position - count + 1;
         length -= this.pending;
         this.lastIndex = index;
         while (position >= count) {
            position--;
            index -= entry.valueC;
            if (index < 0) {
               break;
            }

            this.table[index].copyTo(entry);
         }
      } else {
         this.pending = 0;
         buffer[position--] = entry.valueB;
         index -= entry.valueC;
      }

      // Steps parent by parent, writing each last byte one position earlier, and stops when the
      // index drops below 0 at a literal root.
      for(; index >= 0; index -= entry.valueC) {
         this.table[index].copyTo(entry);
         buffer[position--] = entry.valueB;
      }

      buffer[positionRef[0]] = entry.valueA;
      positionRef[0] += length;
      return entry.valueA;
   }

   static {
      TypeHelper.register(ColorSample.class, new Factory() {
         public ColorSample newSample() {
            return new ColorSample();
         }

         @Override
         public Object create() {
            return this.newSample();
         }
      });
   }
}
