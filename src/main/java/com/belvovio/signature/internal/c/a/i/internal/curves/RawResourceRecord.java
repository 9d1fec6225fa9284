/*
 * Carries an opaque resource body that is written back unchanged after a header. The header form
 * depends on isPsbSpecific: either a section header whose signature follows the section type, or
 * the regular header. getLength is the body size, which is 0 while no data is set.
 */
package com.belvovio.signature.internal.c.a.i.internal.curves;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdHeader;

public class RawResourceRecord extends PsdHeader {
   private final int resourceType;
   private byte[] data;
   private final int declaredLength;

   public RawResourceRecord(int resourceType, int declaredLength) {
      this.resourceType = resourceType;
      this.declaredLength = declaredLength;
      this.classifyKind(declaredLength);
   }

   public byte[] getData() {
      return this.data;
   }

   public void setData(byte[] value) {
      this.data = value;
   }

   @Override
   public int getSignature() {
      return this.resourceType;
   }

   @Override
   public int getId() {
      // Reports the declared length given at construction, not the current data size.
      return this.declaredLength;
   }

   @Override
   public int getLength() {
      int length = 0;
      if (this.data != null) {
         length += this.data.length;
      }

      return length;
   }

   @Override
   public int getVersion2() {
      return 0;
   }

   @Override
   public void writeRecord(StreamContainer stream, int sectionType) {
      if (this.isPsbSpecific()) {
         this.writeSectionHeader(stream, sectionType);
      } else {
         this.writeHeader(stream);
      }

      stream.write(this.data);
   }

   private void writeSectionHeader(StreamContainer stream, int sectionType) {
      // Section type 2 selects the first signature; any other value selects the second.
      boolean isLargeData = sectionType == 2;
      this.writeWithSignature(stream, isLargeData ? 943863348 : 943868237);
   }
}
