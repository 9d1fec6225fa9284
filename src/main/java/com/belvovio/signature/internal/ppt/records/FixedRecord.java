/*
 * ByteArrayRecord subclass that only passes 4018 to its base constructor.
 */
package com.belvovio.signature.internal.ppt.records;

public class FixedRecord extends ByteArrayRecord {
   FixedRecord() {
      super(4018);
   }
}
