/*
 * Encodes chars one at a time by looking up each one's two-byte entry in the encode table, writing
 * one or two bytes per char. No shift escapes are written and no state is carried between chars.
 * getByteCount measures by running a full encode into a scratch buffer, and flush only triggers
 * reset.
 */
package com.belvovio.signature.internal.c.a.pd.internal.japanese;

import com.belvovio.signature.internal.c.a.pd.internal.text5.Encoder;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;

class Utf7Encoder extends Encoder {

  private CodepageTable encodeTable = CodepageTable.ENCODE_TABLE;

  @Override
  public int getByteCount(char chars[], int index, int count, boolean flush) {
    // Each char encodes to at most two bytes, so count * 2 covers the output with two bytes to
    // spare.
    byte[] temp = new byte[count * 2 + 2];
    return getBytes(chars, index, count, temp, 0, flush);
  }

  @Override
  public int getBytes(char chars[], int charIndex, int charCount,
            byte[] bytes, int byteIndex, boolean flush) {
    if (chars == null) {
      throw new ArgumentNullException2("chars");
    }

    if (bytes == null) {
      throw new ArgumentNullException2("bytes");
    }

    if (charIndex < 0 || charIndex > chars.length) {
      throw new ArgumentOutOfRangeException2("charIndex");
    }
    if (charCount < 0 || charCount > chars.length - charIndex) {
      throw new ArgumentOutOfRangeException2("charCount");
    }

    if (byteIndex < 0 || byteIndex > bytes.length) {
      throw new ArgumentOutOfRangeException2("byteIndex");
    }

    // i is the exclusive end of the input region.
    int i = charIndex + charCount;
    int count = byteIndex;

    while (charIndex < i) {
      byte [] temp = encodeChar(chars[charIndex++]);
      for (byte aTemp : temp) {
        bytes[byteIndex++] = aTemp;
      }
      charCount--;
    }

    if (flush) {
      reset();
    }

    // The difference from the starting index is the number of bytes written.
    return byteIndex - count;
  }

  // A zero lead byte in the table means the character is encoded as a single byte.
  private byte[] encodeChar(char ch) {
    // Entries are stored as lead and trail pairs, so 'A' (0x41) reads bytes[0x82] and bytes[0x83].
    byte m = encodeTable.bytes[ch * 2];
    byte l = encodeTable.bytes[ch * 2 + 1];
    if (m != (byte) 0) {
      return new byte[]{m, l};
    }
    return new byte[]{l};
  }
}
