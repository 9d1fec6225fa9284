/*
 * Encodes and decodes one byte; when flag bit 0x40 is set, the stored byte is offset by tag modulo
 * 256.
 */
package com.belvovio.signature.internal.shapes4;

class ShortRecordCodec
{

  static int decodeValue(byte[] encoded, int offset, int tag, byte flags)
  {
    int ret;
    if ((flags & 0xFF & 0x40) == 0x00)
    {
      ret = (encoded[offset] & 0xFF & 0xFF);
    }
    else
    {
      // For example, stored 240 with tag 32 gives 272, which wraps to 16; encodeValue turns 16
      // back into 256 - 32 + 16 = 240.
      ret = (encoded[offset] & 0xFF & 0xFF) + tag;
      if (ret > 0xFF)
      {
        ret = ret - 255 - 1;
      }
    }
    return ret;
  }

  static void encodeValue(byte[] buffer, int offset, int index, int tag, byte flags)
  {
    if ((flags & 0xFF & 0x40) != 0x00)
    {
      if (index > tag)
      {
        buffer[offset] = (byte) (index - tag);
      }
      else
      {
        buffer[offset] = (byte) (0xFF - tag + index + 1);
      }
    }
    else
    {
      buffer[offset] = (byte) index;
    }
  }
}
