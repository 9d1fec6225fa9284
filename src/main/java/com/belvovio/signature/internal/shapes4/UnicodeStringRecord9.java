/*
 * Record 5097: text written from offset 4 into 8 bytes plus two per character.
 */
package com.belvovio.signature.internal.shapes4;

class UnicodeStringRecord9 extends BiffRecord2 {
  UnicodeStringRecord9(String text) throws Exception {
    this.recordId = 5097;
    this.data = new byte[8 + 2 * text.length()];
    UnicodeStringWriter.writeString(this.data, 4, text);
  }
}
