/*
 * Parses a named record of tagged integer columns from a reader: a length-prefixed name, then a
 * block of flag bytes, then column data. Each non-compressed descriptor tests its bit mask against
 * the current flag byte, and a match yields an entry saying how many integers to read for its tag.
 * Compressed descriptors only advance to the next flag byte. The entries are then read in order
 * and stored by tag. The getters look up fixed tags and indexes and throw when the record lacks
 * them.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ColumnInfo2;
import com.belvovio.signature.internal.document.layout.internal.DashPatternMap;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;

import java.util.ArrayList;

final class PropertyBlock {
   private String name;
   private DashPatternMap<ColumnInfo2> entries = new DashPatternMap<>();

   PropertyBlock(RecordReader reader, int length, SettingsXmlWriter[] offs) throws Exception {
      // The length is one unsigned byte, so a name is at most 255 bytes long.
      byte nameLength = reader.readByte();
      this.name = TextEncoding.getInstance().decode(reader.readBytes((int)nameLength & 255));
      this.readEntries(reader, length, offs);
   }

   final String getText() {
      return this.name;
   }

   final int getFlags() {
      return this.getValue(1, 0);
   }

   final int getCount() {
      return this.getValue(3, 0);
   }

   final int getStyleIndex() {
      return this.getValue(4, 0);
   }

   final int getOffset() {
      return this.getValue(6, 0);
   }

   final int getLength() {
      return this.getValue(6, 1);
   }

   private void readEntries(RecordReader reader, int length, SettingsXmlWriter[] offs) throws Exception {
      ArrayList<PropertyBlock.PropertyEntry> entryList = new ArrayList<>();
      int byteIdx = 0;
      // All flag bytes are read up front, before any entry length or column data.
      byte[] offsBytes = reader.readBytes(length);
      SettingsXmlWriter[] descriptors = offs;
      int descriptorCount = offs.length;

      for(int offIdx = 0; offIdx < descriptorCount; ++offIdx) {
         SettingsXmlWriter off;
         if ((off = descriptors[offIdx]).isCompressed()) {
            // A compressed descriptor produces no entry; it only moves on to the next flag byte.
            ++byteIdx;
         } else {
            byte offsByte = offsBytes[byteIdx];
            byte bit = off.getRevision();
            // temp keeps the flag bits that fall inside this descriptor's mask; if there is no
            // overlap, no entry is made.
            byte temp = (byte)(offsByte & 255 & bit & 255);
            if (temp != 0) {
               // On a full match, a multi-bit mask reads a byte length at once and the column is
               // later read by length, while a single-bit mask gives one group of
               // minor-version-many values.
               if (temp == bit) {
                  if (ObjectUtil.countBits(bit & 255) > 1) {
                     int entryLength = reader.readForwardInt32();
                     ListUtil.add(entryList, new PropertyBlock.PropertyEntry(off.getMajorVersion() & 255, -1, entryLength, off.getMinorVersion() & 255));
                  } else {
                     ListUtil.add(entryList, new PropertyBlock.PropertyEntry(off.getMajorVersion() & 255, 1, -1, off.getMinorVersion() & 255));
                  }
               } else {
                  // On a partial match, mask and flags shift right together until the mask's
                  // lowest bit is set; for example, mask 0x0C with flags 0x08 shifts twice, giving
                  // a count of 2.
                  for(; (bit & 255 & 1) == 0; temp = (byte)((temp & 255) >>> 1)) {
                     bit = (byte)((bit & 255) >>> 1);
                  }

                  ListUtil.add(entryList, new PropertyBlock.PropertyEntry(off.getMajorVersion() & 255, temp & 255, -1, off.getMinorVersion() & 255));
               }
            }
         }
      }

      for (PropertyBlock.PropertyEntry entry : entryList) {
         ColumnInfo2 column = new ColumnInfo2();
         // Counted entries read count times size integers; for example, count 2 with size 3 reads
         // six values into one column.
         if (entry.getEntryCount() != -1) {
            for(int idx = 0; idx < entry.getEntryCount(); ++idx) {
               for(int sizeIdx = 0; sizeIdx < entry.getEntrySize(); ++sizeIdx) {
                  column.add(reader.readForwardInt32());
               }
            }
         } else {
            long bytesRead = 0L;

            // Length-based entries keep reading until the bytes consumed, as measured by the
            // position tracker, reach the stored length, so the last read may pass it.
            while(bytesRead < entry.getEntryLength()) {
               long startPos = reader.getPositionTracker().getPosition();
               int value = reader.readForwardInt32();
               bytesRead += reader.getPositionTracker().getPosition() - startPos;
               column.add(value);
            }
         }

         this.entries.set(entry.getTag(), column);
      }

   }

   private int getValue(int tag, int index) {
      ColumnInfo2 column;
      // A missing tag and an out-of-range index both throw; for example, getLength needs tag 6 to
      // hold at least two values.
      if ((column = this.entries.get(tag)) != null && index < column.getCount()) {
         return column.get(index);
      } else {
         throw new IllegalStateException("Tag or index is invalid.");
      }
   }

   /**
    * Describes one column to read: either a count with a per-count size, or a byte length, with -1
    * marking the form not in use.
    */
   static final class PropertyEntry {
      private int tag;
      private int entryCount;
      private int entryLength;
      private int entrySize;

      public PropertyEntry(int tag, int ec, int el, int es) {
         this.tag = tag;
         this.entryCount = ec;
         this.entryLength = el;
         this.entrySize = es;
      }

      final int getTag() {
         return this.tag;
      }

      final int getEntryCount() {
         return this.entryCount;
      }

      final int getEntryLength() {
         return this.entryLength;
      }

      final int getEntrySize() {
         return this.entrySize;
      }
   }
}
