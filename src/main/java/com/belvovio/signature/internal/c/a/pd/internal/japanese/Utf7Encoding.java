package com.belvovio.signature.internal.c.a.pd.internal.japanese;

import com.belvovio.signature.internal.c.a.pd.internal.text5.Decoder;
import com.belvovio.signature.internal.c.a.pd.internal.text5.Encoder;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;

/**
 * Encoding for code page 52936
 */
public class Utf7Encoding extends EncodingHelper {

  /**
   * Constructor
   */
  public Utf7Encoding() {
    // The code page number goes to EncodingHelper; all encoding and decoding work is delegated to
    // the objects returned by getEncoder() and getDecoder().
    super(52936);
  }

  /**
   * Return the maximum number of bytes getBytes() could return
   */
  @Override
  public int getMaxByteCount(int charCount) {
    // Negative counts are rejected before the size formula. For 10 chars the bound is 10 * 4 + 6 =
    // 46 bytes. getBytes sizes its scratch buffer from this value, so it must not fall below what
    // encode can write.
    if (charCount < 0) {
      throw new ArgumentOutOfRangeException2("charCount");
    }
    // Theoretical maximum.
    return charCount * 4 + 6;
  }

  /**
   * Return the maximum number of characters getChars() could return
   */
  @Override
  public int getMaxCharCount(int byteCount) {
    if (byteCount < 0) {
      throw new ArgumentOutOfRangeException2("byteCount");
    }
    // Allows one char per byte plus one spare: 8 bytes give room for 9 chars. getChars sizes its
    // scratch array from this value.
    return byteCount + 1;
  }

  /**
   * Return the byte count for a region of a char array
   */
  @Override
  public int getByteCount(char chars[], int charIndex, int charCount) {
    if (chars == null) {
      throw new ArgumentNullException2("chars");
    }
    if (charIndex < 0 || charIndex > chars.length) {
      throw new ArgumentOutOfRangeException2("index");
    }
    if (charCount < 0 || charCount > chars.length - charIndex) {
      throw new ArgumentOutOfRangeException2("count");
    }

    // Counting runs a full encode with flush true on a new encoder, so no state carries over from
    // earlier calls.
    return getEncoder().getByteCount(chars, charIndex, charCount, true);
  }

  /**
   * Convert a character array into a byte array
   */
  @Override
  public byte[] getBytes(char chars[]) {
    if (chars == null) {
      throw new ArgumentNullException2("chars");
    }
    return getBytes(chars, 0, chars.length);
  }

  /**
   * Convert a region of a character array into a byte array
   */
  @Override
  public byte[] getBytes(char chars[], int charIndex, int charCount) {
    if (chars == null) {
      throw new ArgumentNullException2("chars");
    }
    if (charIndex < 0 || charIndex > chars.length) {
      throw new ArgumentOutOfRangeException2("charIndex");
    }
    if (charCount < 0 || charCount > chars.length - charIndex) {
      throw new ArgumentOutOfRangeException2("charCount");
    }

    // Encodes into an oversized buffer, then copies out exactly the written length.
    byte[] temp = new byte[getMaxByteCount(charCount)];
    int len = encode(chars, charIndex, charCount, temp, 0);
    byte[] retval = new byte[len];
    System.arraycopy(temp, 0, retval, 0, len);
    return retval;
  }

  /**
   * Convert a region of a character array into a byte buffer
   */
  @Override
  public int encode(char chars[], int charIndex, int charCount, byte[] bytes, int byteIndex) {
    return getEncoder().getBytes(chars, charIndex, charCount, bytes, byteIndex, true);
  }

  /**
   * Return the character count for a region of a byte array
   */
  @Override
  public int getCharCount(byte bytes[], int byteIndex, int byteCount) {
    if (bytes == null) {
      throw new ArgumentNullException2("bytes");
    }
    if (byteIndex < 0 || byteIndex > bytes.length) {
      throw new ArgumentOutOfRangeException2("index");
    }
    if (byteCount < 0 || byteCount > bytes.length - byteIndex) {
      throw new ArgumentOutOfRangeException2("count");
    }

    return getDecoder().getCharCountFlush(bytes, byteIndex, byteCount, true);
  }

  /**
   * Convert a byte array into a character array
   */
  @Override
  public char[] getChars(byte bytes[]) {
    if (bytes == null) {
      throw new ArgumentNullException2("bytes");
    }
    return getChars(bytes, 0, bytes.length);
  }

  /**
   * Convert a region of a byte array into a character array
   */
  @Override
  public char[] getChars(byte bytes[], int byteIndex, int byteCount) {
    if (bytes == null) {
      throw new ArgumentNullException2("bytes");
    }

    // As in the other range checks, byteIndex equal to bytes.length is accepted here. An empty
    // array or an empty trailing region therefore decodes to an empty char array.
    if (byteIndex < 0 || byteIndex > bytes.length) {
      throw new ArgumentOutOfRangeException2("byteIndex");
    }
    if (byteCount < 0 || byteIndex + byteCount > bytes.length) {
      throw new ArgumentOutOfRangeException2("byteCount");
    }

    char[] temp = new char[getMaxCharCount(byteCount)];
    int len = decode(bytes, byteIndex, byteCount, temp, 0);
    char[] retval = new char[len];
    System.arraycopy(temp, 0, retval, 0, len);
    return retval;
  }

  /**
   * Convert a region of a byte array into a character buffer
   */
  @Override
  public int decode(byte bytes[], int byteIndex, int byteCount,
               char[] chars, int charIndex) {
    return getDecoder().getCharsFlush(bytes, byteIndex, byteCount, chars, charIndex, true);
  }

  /**
   * Returns a new encoder
   */
  @Override
  public Encoder getEncoder() {
    // Each call builds a new encoder, so encode and getByteCount never share state.
    return new Cp52936Encoder();
  }

  /**
   * Returns a new decoder
   */
  @Override
  public Decoder getDecoder() {
    // Each call builds a new decoder, so a pending '~' or shift mode from one call never reaches
    // the next.
    return new Utf7Decoder();
  }
}
