/*
 * Builds record 0x83D: a flags byte at offset 4, then the nullable text from offset 5, in 9 bytes
 * plus two per character.
 */
package com.belvovio.signature.internal.shapes4;

class TextRecord5 extends BiffRecord2
{
  /**
   * Creates text record.
   */
  TextRecord5(final TextRecordData str) throws Exception
  {
    recordId = (short) 0x83D;
    data = new byte[9 + (str.text == null ? 0 : str.text.length() * 2)];

    int offset = 4;
    data[offset] = str.flags;
    offset += 1;

    UnicodeStringWriter.writeNullableString(data, offset, str.text);
  }
}
