/*
 * Fixed 16-byte record of type 61736 holding three unsigned 32-bit values and one signed one, read
 * and written in declaration order.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class GuidRecord2 extends Record {
   private long guid1;
   private long guid2;
   private long guid3;
   private int guid4;

   public GuidRecord2() {
      this.getHeader().setType(61736);
   }

   protected void read(BinaryReader reader) {
      this.guid1 = reader.readUInt32();
      this.guid2 = reader.readUInt32();
      this.guid3 = reader.readUInt32();
      this.guid4 = reader.readInt32();
   }

   public void write(BinaryWriter writer) {
      writer.writeUInt32(this.guid1 & 4294967295L);
      writer.writeUInt32(this.guid2 & 4294967295L);
      writer.writeUInt32(this.guid3 & 4294967295L);
      writer.writeInt32(this.guid4);
   }

   /**
    * Matches the four 4-byte fields.
    */
   public int size() {
      return 16;
   }

   /**
    * Returns the stored unsigned value as int, so values above 2147483647 come back negative.
    */
   public final int getGuid1() {
      return (int)this.guid1;
   }

   public final void setGuid1(int value) {
      // Masking stores a negative int in its unsigned form, as read would.
      this.guid1 = (long)value & 4294967295L;
   }

   public final long getGuid2() {
      return this.guid2;
   }

   public final void setGuid2(long value) {
      this.guid2 = value;
   }

   public final long getGuid3() {
      return this.guid3;
   }

   public final void setGuid3(long value) {
      this.guid3 = value;
   }

   public final int getGuid4() {
      return this.guid4;
   }

   public final void setGuid4(int value) {
      this.guid4 = value;
   }
}
