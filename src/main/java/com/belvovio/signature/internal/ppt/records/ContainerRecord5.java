/*
 * Record of type 4009, version 0 and instance 0 whose whole body is a single PropertySet. Reading,
 * writing and size all delegate to that set, which is created once and kept for the record's life.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class ContainerRecord5 extends Record {
   private final PropertySet propertySet;

   public ContainerRecord5() {
      this.getHeader().setVersion((byte)0);
      this.getHeader().setInstance((short)0);
      this.getHeader().setType(4009);
      this.propertySet = new PropertySet();
   }

   public final PropertySet getPropertySet() {
      return this.propertySet;
   }

   protected void read(BinaryReader reader) {
      this.propertySet.read(reader);
   }

   public void write(BinaryWriter writer) {
      this.propertySet.write(writer);
   }

   public int size() {
      return this.propertySet.getSize();
   }
}
