/*
 * Writes text as a record of a 32-bit length, the text's Unicode-encoded bytes, then two zero
 * bytes; null text is written as empty.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ByteSink;
import com.belvovio.signature.internal.document.layout.internal.ClassId;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;

final class StringRecord
    extends OleObjectBase {

  private String text;

  StringRecord() {

  }

  StringRecord(String text) {
    this.text = text;
  }

  @Override
  final void writeTo(ByteSink writer) throws Exception {
    byte[] bytes;
    bytes = TextEncoding.getUnicode().getBytes(text != null ? text : "");
    // The length counts the encoded bytes plus the two trailing zero bytes written below.
    writer.writeInt(bytes.length + 2);
    writer.write(bytes);
    writer.writeByte((byte) 0);
    writer.writeByte((byte) 0);
  }

  @Override
  final ClassId getGuid() {
    return documentGuid;
  }
}
