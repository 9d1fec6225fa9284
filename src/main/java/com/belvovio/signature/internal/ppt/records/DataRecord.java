/*
 * Fixed 24-byte atom of type 61458 and version 1 holding six unsigned 32-bit values, read and
 * written in field order from first to sixth. The fifth and sixth are exchanged as int, the others
 * as long.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class DataRecord extends AbstractAtomRecord {
   private long first;
   private long second;
   private long third;
   private long fourth;
   private long fifth;
   private long sixth;

   public DataRecord() {
      super(61458, (byte)1);
      this.getHeader().setInstance((short)0);
   }

   protected void read(BinaryReader reader) {
      this.first = reader.readUInt32();
      this.second = reader.readUInt32();
      this.third = reader.readUInt32();
      this.fourth = reader.readUInt32();
      this.fifth = reader.readUInt32();
      this.sixth = reader.readUInt32();
   }

   public void write(BinaryWriter writer) {
      // Masking keeps only the low 32 bits, so a long set above 4294967295 is written truncated
      // rather than rejected.
      writer.writeUInt32(this.first & 4294967295L);
      writer.writeUInt32(this.second & 4294967295L);
      writer.writeUInt32(this.third & 4294967295L);
      writer.writeUInt32(this.fourth & 4294967295L);
      writer.writeUInt32(this.fifth & 4294967295L);
      writer.writeUInt32(this.sixth & 4294967295L);
   }

   /**
    * Must equal the six 4-byte fields written by write.
    */
   public int size() {
      return 24;
   }

   public final void setFirst(long value) {
      this.first = value;
   }

   public final long getSecond() {
      return this.second;
   }

   public final void setSecond(long value) {
      this.second = value;
   }

   public final long getThird() {
      return this.third;
   }

   public final void setThird(long value) {
      this.third = value;
   }

   public final long getFourth() {
      return this.fourth;
   }

   public final void setFourth(long value) {
      this.fourth = value;
   }

   /**
    * The cast reinterprets the stored unsigned value, so 4294967295 comes back as -1.
    */
   public final int getFifth() {
      return (int)this.fifth;
   }

   public final void setFifth(int value) {
      // Masking turns a negative int into its unsigned form, e.g. -1 is stored as 4294967295, the
      // same value read would produce.
      this.fifth = (long)value & 4294967295L;
   }

   public final int getSixth() {
      return (int)this.sixth;
   }

   public final void setSixth(int value) {
      this.sixth = (long)value & 4294967295L;
   }
}
