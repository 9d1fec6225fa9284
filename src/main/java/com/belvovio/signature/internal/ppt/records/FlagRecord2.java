/*
 * Fixed 20-byte record of type 1011, attached to a parent collection. It is laid out as UInt32
 * shapeId, Int32 flags, Int32 index, UInt32 refId and Int32 extraFlags. Two setters toggle single
 * bits of flags without touching the others.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class FlagRecord2 extends AbstractAnchorRecord {
   private long shapeId = 0L;
   private int flags = 0;
   private int index = 0;
   private long refId = 0L;
   private int extraFlags;

   public FlagRecord2(RecordCollection2 parent) {
      super(parent);
      this.getHeader().setType(1011);
   }

   protected void read(BinaryReader reader) {
      this.shapeId = reader.readUInt32();
      this.flags = reader.readInt32();
      this.index = reader.readInt32();
      this.refId = reader.readUInt32();
      this.extraFlags = reader.readInt32();
   }

   public void write(BinaryWriter writer) {
      // Only the low 32 bits of shapeId and refId reach the stream.
      writer.writeUInt32(this.shapeId & 4294967295L);
      writer.writeInt32(this.flags);
      writer.writeInt32(this.index);
      writer.writeUInt32(this.refId & 4294967295L);
      writer.writeInt32(this.extraFlags);
   }

   public int size() {
      return 20;
   }

   public final long getShapeId() {
      return this.shapeId;
   }

   public final void setShapeId(long value) {
      this.shapeId = value;
   }

   public final void setFlag2(boolean value) {
      if (value) {
         this.flags = this.flags | 2;
      } else {
         // -3 is the mask with only bit 0x2 clear, so flags 6 becomes 4.
         this.flags = this.flags & -3;
      }

   }

   public final void setFlag4(boolean value) {
      if (value) {
         this.flags = this.flags | 4;
      } else {
         // -5 clears only bit 0x4, so flags 6 becomes 2.
         this.flags = this.flags & -5;
      }

   }

   public final int getIndex() {
      return this.index;
   }

   public final void setIndex(int value) {
      this.index = value;
   }

   public final long getRefId() {
      return this.refId;
   }

   public final void setRefId(long value) {
      this.refId = value;
   }
}
