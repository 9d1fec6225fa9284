/*
 * Decodes bytes to chars using a tilde escape scheme. Outside shift, bytes map singly through
 * decodeByte and a '~' opens a two-byte escape. Inside shift, bytes at or above 0x20 are paired
 * and looked up in the decode table. Shift state and one pending byte persist across calls, so an
 * escape or pair split between buffers completes on the next call. A flush emits the '?'
 * placeholder for an unfinished pair and clears all state.
 */
package com.belvovio.signature.internal.c.a.pd.internal.japanese;

import com.belvovio.signature.internal.c.a.pd.internal.text5.Decoder;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;

class Utf7Decoder extends Decoder {

  private CodepageTable decodeTable = CodepageTable.DECODE_TABLE;
  private boolean inShift = false;
  /**
   * Only index 0 of each pending array is ever filled. pendingChars holds the '?' that a flush
   * writes when the second byte never arrives.
   */
  private byte pendingBytes[] = new byte[2];
  private char pendingChars[] = new char[2];
  private int pendingByteCount = 0;
  private int pendingCharCount = 0;

  @Override
  public int getCharCount(byte bytes[], int index, int count) {
    return getCharCountFlush(bytes, index, count, false);
  }

  @Override
  public int getCharCountFlush(byte bytes[], int index, int count, boolean flush) {
    if (bytes == null) {
      throw new ArgumentNullException2("bytes");
    }
    if (index < 0 || index > bytes.length) {
      throw new ArgumentOutOfRangeException2("index");
    }
    if (count < 0 || count > bytes.length - index) {
      throw new ArgumentOutOfRangeException2("count");
    }
    // Counting runs a real decode, then restores shift and pending state, so a later getChars
    // sees them as they were.
    boolean savedInShift = inShift;
    byte savedPendingBytes[] = pendingBytes.clone();
    char savedPendingChars[] = pendingChars.clone();
    int savedPendingByteCount = pendingByteCount;
    int savedPendingCharCount = pendingCharCount;
    // The extra two slots cover a pending '~' carried in from an earlier call that expands to two
    // chars, plus the placeholder written on flush.
    char chars[] = new char[count + 2];
    int result = getCharsFlush(bytes, index, count, chars, 0, flush);
    inShift = savedInShift;
    pendingBytes = savedPendingBytes;
    pendingChars = savedPendingChars;
    pendingByteCount = savedPendingByteCount;
    pendingCharCount = savedPendingCharCount;
    return result;
  }

  @Override
  public int getChars(byte bytes[], int byteIndex, int byteCount,
            char chars[], int charIndex) {
    return getCharsFlush(bytes, byteIndex, byteCount, chars, charIndex, false);
  }

  @Override
  public int getCharsFlush(byte bytes[], int byteIndex, int byteCount,
    char chars[], int charIndex, boolean flush) {
    if (bytes == null) {
      throw new ArgumentNullException2("bytes");
    }

    if (chars == null) {
      throw new ArgumentNullException2("chars");
    }

    if (byteIndex < 0 || byteIndex > bytes.length) {
      throw new ArgumentOutOfRangeException2("byteIndex");
    }
    if (byteCount < 0 || byteIndex + byteCount > bytes.length) {
      throw new ArgumentOutOfRangeException2("byteCount");
    }

    if (charIndex < 0 || charIndex > chars.length) {
      throw new ArgumentOutOfRangeException2("charIndex");
    }

    // count keeps the starting position, so the return value is the number of chars written by
    // this call.
    int count = charIndex;
    while (byteCount-- > 0) {
      byte b = bytes[byteIndex++];

      // Deal with pending bytes from last time first.
      // "~{" enters double-byte mode, "~}" leaves it, "~~" is a literal '~'.
      if (pendingByteCount == 1) {
        if (inShift) {
          if (pendingBytes[0] == '~') {
            // In shift, "~{" and "~\n" produce nothing and "~}" leaves shift. Any other trail byte
            // is decoded as a pair with '~' as the lead, e.g. '~','A' looks up entry 0x7E41.
            if (b != '{' && b != 10) {
              if (b == '}') {
                inShift = false;
              } else {
                chars[charIndex++] = decodePair(pendingBytes[0], b);
              }
            }
          } else {
            chars[charIndex++] = decodePair(pendingBytes[0], b);
          }
        } else {
          // Outside shift, "~\n" and "~}" produce nothing. "~A" yields two chars, '~' then 'A'.
          if (b != 10 && b != '}') {
            if (b == '{') {
              inShift = true;
            } else if (b == '~') {
              chars[charIndex++] = '~';
            } else {
              chars[charIndex++] = '~';
              chars[charIndex++] = decodeByte(b);
            }
          }
        }

        // Without the continue, the byte that completed the pair would fall into the
        // pendingByteCount == 0 branch below and be decoded a second time.
        resetPending();
        continue;
      }

      // Process the input data.
      if (pendingByteCount == 0) {
        if (inShift) {
          // Inside shift, control bytes below 0x20 still decode singly. Every other byte waits as
          // a lead byte for its partner.
          if ((b & 0xFF) < 0x20) {
            chars[charIndex++] = decodeByte(b);
          } else {
            pendingBytes[pendingByteCount++] = b;
            pendingChars[pendingCharCount++] = '?';
          }
        } else if (b == '~') {
          pendingBytes[pendingByteCount++] = b;
          pendingChars[pendingCharCount++] = '?';
        } else {
          chars[charIndex++] = decodeByte(b);
        }
      }
    }

    if (flush) {
      if (pendingCharCount > 0) {
        // Only a lead byte with no trail can be pending here, so it becomes '?'.
        chars[charIndex++] = pendingChars[0];
      }

      reset();
    }

    return charIndex - count;
  }

  /**
   * Fresh arrays are allocated rather than cleared, so any saved copies held by getCharCountFlush
   * are left untouched.
   */
  private void resetPending() {
    pendingBytes = new byte[2];
    pendingByteCount = 0;
    pendingChars = new char[2];
    pendingCharCount = 0;
  }

  @Override
  public void reset() {
    super.reset();
    resetPending();
    inShift = false;
  }

  private char decodeByte(byte ch) {
    // ASCII other than '~' maps to the same code. 0x80 maps to 0x20AC and 0xFF maps to 0xF8F5.
    // Everything else, including a bare '~', becomes '?'.
    if ((ch & 0xFF) < 0x80 && (ch & 0xFF) != '~') {
      return (char) (ch & 0xFF);
    } else if ((ch & 0xFF) == 0x80) {
      return (char) 0x20AC;
    } else if ((ch & 0xFF) == 0xFF) {
      return (char) 0xF8F5;
    } else {
      return (char) 0x003F;
    }
  }

  private char decodePair(byte m, byte l) {
    // The index joins the unsigned lead and trail bytes, e.g. lead 0xB0 with trail 0xA1 reads
    // entry 0xB0A1.
    return (char) decodeTable.chars[((m & 0xFF) << 8) | (l & 0xFF)];
  }
}
