/*
 * Reads and writes strings in the Unicode text encoding, where each byte count includes two
 * trailing terminator bytes beyond the text.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ByteSink;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;

final class StringIO
{
  private static TextEncoding unicodeCodec = TextEncoding.getUnicode();

  static String readString(BaseReader r, int byteCount) throws Exception
  {
    if (byteCount == 0)
    {
      return "";
    }

    byte[] bytes = r.readRawBytes(byteCount);
    // The last two bytes are the terminator and are not decoded, e.g. 6 bytes give two characters.
    // A count of zero returns an empty string without reading.
    return unicodeCodec.getString(bytes, 0, byteCount - 2);
  }

  static int writeString(String s, ByteSink w) throws Exception
  {
    String str = s;
    String str2 = s;
    // Two bytes per character plus two for the terminator. For "ab" the array is (2 + 1) * 2 = 6
    // bytes, and 6 is returned.
    byte[] bytes = new byte[(((s.length() + 1)) << 1)];
    unicodeCodec.getBytes(s, 0, s.length(), bytes, 0);
    w.write(bytes);
    return bytes.length;
  }
}
