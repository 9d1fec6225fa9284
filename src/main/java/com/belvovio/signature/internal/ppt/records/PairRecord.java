/*
 * Fixed 8-byte atom of type 61463 and version 0 holding two unsigned 32-bit values, written masked
 * to their low 32 bits.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class PairRecord extends AbstractAtomRecord {
   private long first;
   private long second;

   PairRecord() {
      super(61463, (byte)0);
   }

   protected void read(BinaryReader reader) {
      this.first = reader.readUInt32();
      this.second = reader.readUInt32();
   }

   public void write(BinaryWriter writer) {
      writer.writeUInt32(this.first & 4294967295L);
      writer.writeUInt32(this.second & 4294967295L);
   }

   public int size() {
      // Two 4-byte fields.
      return 8;
   }
}
