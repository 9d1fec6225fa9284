/*
 * A UInt32 size followed by a TextCharacterFormat, read within a record's remaining byte budget.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class SizedBlock {
   private long size;
   private TextCharacterFormat characterFormat = new TextCharacterFormat();

   public final long getSize() {
      return this.size;
   }

   public final void setSize(long value) {
      this.size = value;
   }

   public final TextCharacterFormat getCharacterFormat() {
      return this.characterFormat;
   }

   public final void setCharacterFormat(TextCharacterFormat value) {
      this.characterFormat = value;
   }

   final void read(BinaryReader reader, int remainingRecSize) {
      this.size = reader.readUInt32();
      this.characterFormat = new TextCharacterFormat();
      // A size beyond the remaining bytes is clamped to them, and the stream is rewound over the 4
      // bytes just read, leaving a default format. For example, size 50 with 10 remaining becomes
      // 10, and nothing is consumed.
      if ((this.size & 4294967295L) > (long)remainingRecSize) {
         this.size = (long)remainingRecSize & 4294967295L;
         reader.getBaseStream().setPosition(reader.getBaseStream().getPosition() - 4L);
      } else {
         this.characterFormat.read(reader);
      }

   }

   final void write(BinaryWriter writer) {
      writer.writeUInt32(this.size & 4294967295L);
      this.characterFormat.write(writer);
   }

   final int getTotalSize() {
      // Counts the 4-byte size plus the format's bytes, independent of the stored size value.
      return 4 + this.characterFormat.getByteSize();
   }

   final boolean isEqualTo(SizedBlock obj) {
      // Only the formats are compared; the sizes are ignored.
      return this.characterFormat.isEqualTo(obj.characterFormat);
   }
}
