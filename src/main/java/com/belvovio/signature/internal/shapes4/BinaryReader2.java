/*
 * Reads integers, variable-length integers, raw bytes and length-prefixed strings through one
 * abstract cursor, backed either by a whole byte array or by a BinaryStream. fromBytes and
 * fromStream choose the implementation. The array reader indexes data directly through pos. The
 * stream reader keeps a window of at most 8192 bytes, refills it when bufferPos reaches
 * bufferLength, and maps positions against stream.position(). readSizedBytes and skipSized take
 * their count from readVarInt, so the cursor must sit on a var-int prefix before either is called.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.dateformat.util.ErrorLogger;
import com.belvovio.signature.internal.shapes4.core.util.BufferUtil;
import com.belvovio.signature.internal.shapes4.core.util.ByteConverter;
import com.belvovio.signature.internal.shapes4.core.util.io.BinaryStream;

abstract class BinaryReader2
{
  /**
   * Wraps the given array without copying it, and reads start at offset 0.
   */
  static BinaryReader2 fromBytes(byte[] bytes)
  {
    return new ByteArrayBinaryReader(bytes);
  }
  
  /**
   * Can throw because the constructor asks the stream whether it can seek and how long it is.
   */
  static BinaryReader2 fromStream(BinaryStream stream)
    throws Exception
  {
    return new StreamBinaryReader(stream);
  }
  
  abstract int getPosition()
    throws Exception;
  
  abstract void setPosition(int position)
    throws Exception;
  
  abstract void close()
    throws Exception;
  
  /**
   * Decodes one or two bytes: the low 7 bits of the first byte, plus the second byte shifted left
   * by 7 when the first byte's high bit is set.
   */
  abstract int readCompactInt()
    throws Exception;
  
  /**
   * Consumes up to four bytes of a 7-bit continuation encoding and stops after the first byte
   * below 128.
   */
  abstract void skipCompact()
    throws Exception;
  
  /**
   * Decodes up to four bytes of 7 bits each, least significant group first, which gives at most 28
   * bits.
   */
  abstract int readVarInt()
    throws Exception;
  
  abstract byte[] readBytes(int count)
    throws Exception;
  
  abstract int readByte()
    throws Exception;
  
  abstract int readInt32()
    throws Exception;
  
  /**
   * Reads a 32-bit character count followed by two bytes per character; a negative count yields
   * null and zero yields an empty string.
   */
  abstract String readString()
    throws Exception;
  
  abstract void skip(int count)
    throws Exception;
  
  abstract byte[] readSizedBytes()
    throws Exception;
  
  abstract void skipSized()
    throws Exception;
  
  /**
   * Writes count bytes from the current position to target and advances past them.
   */
  abstract void copyTo(BinaryStream target, int count)
    throws Exception;
  
  private static class ByteArrayBinaryReader
    extends BinaryReader2
  {
    private final byte[] data;
    /**
     * Index of the next byte to read; setPosition and skip change it without bounds checks, so a
     * bad value only surfaces as an array index exception on the next read.
     */
    private int pos = 0;
    
    ByteArrayBinaryReader(byte[] data)
    {
      this.data = data;
    }
    
    @Override
    void close()
    {
      return;
    }
    
    @Override
    int getPosition()
    {
      return pos;
    }
    
    @Override
    void setPosition(int position)
    {
      pos = position;
    }
    
    @Override
    int readCompactInt()
    {
      // The second byte is taken whole, so exactly two bytes are read; for example 0x85 0x03 gives
      // 5 | 3<<7 = 389.
      int value = data[(pos++)] & 0xFF;
      if (value >= 128) {
        value = value & 0x7F | (data[(pos++)] & 0xFF) << 7;
      }
      return value;
    }
    
    @Override
    void skipCompact()
    {
      // The fourth byte is consumed regardless of its value, so at most four bytes are skipped.
      if ((data[(pos++)] & 0xFF) < 128) {
        return;
      }
      if ((data[(pos++)] & 0xFF) < 128) {
        return;
      }
      if ((data[(pos++)] & 0xFF) < 128) {
        return;
      }
      pos += 1;
    }
    
    @Override
    int readVarInt()
    {
      // For example, 0x96 0x01 gives 0x16 | 1<<7 = 150, and a byte below 128 ends the value early;
      // the fourth byte's high bit is masked off.
      int first = data[(pos++)] & 0xFF;
      if (first < 128) {
        return first;
      }
      int low = first & 0x7F;
      byte second = data[(pos++)];
      if ((second & 0xFF) < 128) {
        return low | (second & 0xFF) << 7;
      }
      int value2 = low | (second & 0xFF & 0x7F) << 7;
      byte third = data[(pos++)];
      if ((third & 0xFF) < 128) {
        return value2 | (third & 0xFF) << 14;
      }
      return value2 | (third & 0xFF & 0x7F) << 14 | (data[(pos++)] & 0xFF & 0x7F) << 21;
    }
    
    @Override
    byte[] readBytes(int count)
    {
      byte[] result = new byte[count];
      // Copies first, then advances pos, so the copy starts at the current position.
      BufferUtil.copyBytes(data, pos, result, 0, count);
      pos += count;
      return result;
    }
    
    @Override
    int readByte()
    {
      // Returns the array element without masking, so the result ranges from -128 to 127, whereas
      // the stream reader returns 0 to 255.
      return data[(pos++)];
    }
    
    @Override
    int readInt32()
    {
      int value = ByteConverter.readInt32(data, pos);
      pos += 4;
      return value;
    }
    
    @Override
    String readString()
    {
      // Returns null and leaves pos unchanged when fewer than four bytes remain for the count.
      if (pos + 4 > data.length) {
        return null;
      }
      int length = ByteConverter.readInt32(data, pos);
      pos += 4;
      // A negative count returns null after the four-byte prefix has been consumed.
      if (length < 0) {
        return null;
      }
      if (length == 0) {
        return "";
      }
      // Doubles the character count to get the byte count, e.g. 3 characters take 6 bytes; a
      // truncated body returns null with pos left just past the prefix.
      int byteCount = length << 1;
      if (pos + byteCount > data.length) {
        return null;
      }
      String text = Encoding.getUnicode().a(data, pos, byteCount);
      pos += byteCount;
      return text;
    }
    
    @Override
    void skip(int count)
    {
      pos += count;
    }
    
    @Override
    byte[] readSizedBytes()
      throws Exception
    {
      // The var-int length is consumed first, then that many bytes are copied.
      return readBytes(readVarInt());
    }
    
    @Override
    void skipSized()
      throws Exception
    {
      int count = readVarInt();
      pos += count;
    }
    
    @Override
    void copyTo(BinaryStream target, int count)
      throws Exception
    {
      target.write(data, pos, count);
      pos += count;
    }
  }
  
  private static class StreamBinaryReader
    extends BinaryReader2
  {
    /**
     * Window of stream bytes: only the first bufferLength bytes are valid and bufferPos is the
     * next unread index; bufferPos == bufferLength means the window is exhausted.
     */
    private byte[] buffer;
    private final BinaryStream stream;
    private int bufferLength;
    private int bufferPos;
    /**
     * Cached once at construction and consulted by setPosition when the target lies outside the
     * window.
     */
    private final boolean seekable;
    
    StreamBinaryReader(BinaryStream stream)
      throws Exception
    {
      this.stream = stream;
      seekable = stream.canSeek();
      int length = (int)stream.length();
      // Buffer size is the stream length capped at 8192, or 8192 when the length is zero or
      // negative; a 300-byte stream gets a 300-byte buffer.
      buffer = new byte[length > 0 ? (length < 8192 ? length : 8192) : 8192];
      bufferLength = buffer.length;
      // Starts with the window marked exhausted, so the first read triggers a fill.
      bufferPos = bufferLength;
    }
    
    @Override
    void close()
      throws Exception
    {
      try
      {
        // Close failures are logged through ErrorLogger and not rethrown.
        stream.close();
      }
      catch (Exception e)
      {
        ErrorLogger.logError(e);
      }
    }
    
    @Override
    int readCompactInt()
      throws Exception
    {
      // readByte returns 0 to 255 here, so the same high-bit test as in the array reader applies.
      int value = readByte();
      if (value >= 128) {
        value = value & 0x7F | readByte() << 7;
      }
      return value;
    }
    
    @Override
    void skipCompact()
      throws Exception
    {
      if (readByte() < 128) {
        return;
      }
      if (readByte() < 128) {
        return;
      }
      if (readByte() < 128) {
        return;
      }
      readByte();
    }
    
    @Override
    int readVarInt()
      throws Exception
    {
      int first = readByte();
      if (first < 128) {
        return first;
      }
      int low = first & 0x7F;
      int second = readByte();
      if (second < 128) {
        return low | second << 7;
      }
      int value2 = low | (second & 0x7F) << 7;
      int third = readByte();
      if (third < 128) {
        return value2 | third << 14;
      }
      return value2 | (third & 0x7F) << 14 | (readByte() & 0x7F) << 21;
    }
    
    @Override
    byte[] readBytes(int count)
      throws Exception
    {
      byte[] result = new byte[count];
      // The request runs past the window: the unread tail is copied first and the rest comes from
      // the stream.
      if (bufferPos + count > bufferLength)
      {
        int available = bufferLength - bufferPos;
        System.arraycopy(buffer, bufferPos, result, 0, available);
        int remaining = count - available;
        // A remainder over 512 bytes is read straight into result and the window is marked
        // exhausted; a smaller remainder refills the window and is copied out of it. For example,
        // with a buffer of 8192, bufferPos 8000 and count 1000, 192 bytes come from the window and
        // 808 are read directly.
        if (remaining > 512)
        {
          stream.read(result, available, remaining);
          bufferPos = bufferLength;
        }
        else
        {
          bufferLength = stream.read(buffer, 0, buffer.length);
          System.arraycopy(buffer, 0, result, available, remaining);
          bufferPos = remaining;
        }
      }
      else
      {
        System.arraycopy(buffer, bufferPos, result, 0, count);
        bufferPos += count;
      }
      return result;
    }
    
    @Override
    int readByte()
      throws Exception
    {
      // Refills the whole window when it is exhausted, then returns the byte masked to the range 0
      // to 255.
      if (bufferPos >= bufferLength)
      {
        bufferLength = stream.read(buffer, 0, buffer.length);
        bufferPos = 0;
      }
      return buffer[(bufferPos++)] & 0xFF & 0xFF;
    }
    
    @Override
    int readInt32()
      throws Exception
    {
      // Window exhausted: refill, take bytes 0 to 3 low byte first, and leave bufferPos at 4.
      if (bufferPos >= bufferLength)
      {
        bufferLength = stream.read(buffer, 0, buffer.length);
        bufferPos = 4;
        return buffer[0] & 0xFF | (buffer[1] & 0xFF) << 8 | (buffer[2] & 0xFF) << 16 | (buffer[3] & 0xFF) << 24;
      }
      // All four bytes are in the window and are combined low byte first.
      if (bufferPos + 4 <= bufferLength) {
        return buffer[(bufferPos++)] & 0xFF | (buffer[(bufferPos++)] & 0xFF) << 8 | (buffer[(bufferPos++)] & 0xFF) << 16 | (buffer[(bufferPos++)] & 0xFF) << 24;
      }
      // The value straddles the end of the buffer: refill and continue reading.
      int value = buffer[(bufferPos++)] & 0xFF;
      // Each branch below refills once the window runs out after k bytes, takes the remaining 4-k
      // bytes from the start of the new window and sets bufferPos to 4-k; with one byte left, that
      // byte is the low byte and new bytes 0 to 2 fill shifts 8, 16 and 24.
      if (bufferPos >= bufferLength)
      {
        bufferLength = stream.read(buffer, 0, buffer.length);
        bufferPos = 3;
        return value | (buffer[0] & 0xFF) << 8 | (buffer[1] & 0xFF) << 16 | (buffer[2] & 0xFF) << 24;
      }
      int value1 = value | (buffer[(bufferPos++)] & 0xFF) << 8;
      if (bufferPos >= bufferLength)
      {
        bufferLength = stream.read(buffer, 0, buffer.length);
        bufferPos = 2;
        return value1 | (buffer[0] & 0xFF) << 16 | (buffer[1] & 0xFF) << 24;
      }
      int value2 = value1 | (buffer[(bufferPos++)] & 0xFF) << 16;
      if (bufferPos >= bufferLength)
      {
        bufferLength = stream.read(buffer, 0, buffer.length);
        bufferPos = 1;
        return value2 | (buffer[0] & 0xFF) << 24;
      }
      return value2 | (buffer[(bufferPos++)] & 0xFF) << 24;
    }
    
    @Override
    String readString()
      throws Exception
    {
      // Unlike the array reader, there is no up-front length check; the body comes through
      // readBytes, which may refill the window.
      int length = readInt32();
      if (length < 0) {
        return null;
      }
      if (length == 0) {
        return "";
      }
      int byteCount = length << 1;
      byte[] bytes = readBytes(byteCount);
      return Encoding.getUnicode().a(bytes, 0, byteCount);
    }
    
    @Override
    int getPosition()
      throws Exception
    {
      // The stream sits just past the end of the valid window, so the logical position is that
      // offset minus the unread bytes; after one 8192-byte fill with bufferPos 100 this gives 100.
      return (int)stream.position() - bufferLength + bufferPos;
    }
    
    @Override
    void setPosition(int position)
      throws Exception
    {
      // The difference is measured from the stream's own position, which is the end of the
      // buffered window.
      int diff = position - (int)stream.position();
      // The target is exactly where the next fill begins, so the window is only marked exhausted.
      if (diff == 0)
      {
        bufferLength = buffer.length;
        bufferPos = bufferLength;
      }
      else if (diff < 0)
      {
        // The target is still inside the window, so bufferPos moves back; with bufferLength 8192,
        // stream at 8192 and target 8000, bufferPos becomes 8000.
        if (diff >= -bufferLength)
        {
          bufferPos = (bufferLength + diff);
        }
        else if (seekable)
        {
          // The target lies before the window: seek the stream and mark the window exhausted so
          // the next read refills from the new offset.
          stream.seek(position);
          bufferLength = buffer.length;
          bufferPos = bufferLength;
        }
        else
        {
          // Backward moves beyond the window fail with code 21 when the stream cannot seek.
          throw new CellsException(21, "The stream does not supported to Seek backward");
        }
      }
      else if (seekable)
      {
        // Forward moves on a seekable stream always seek and discard the window.
        stream.seek(position);
        bufferLength = buffer.length;
        bufferPos = bufferLength;
      }
      else
      {
        // Not seekable: read forward until the target position is reached.
        for (;;)
        {
          // Each chunk reduces diff until one chunk covers the target, whose offset inside that
          // chunk becomes bufferPos; a diff of 10000 with 8192-byte chunks ends at bufferPos 1808
          // in the second chunk.
          int read = stream.read(buffer, 0, buffer.length);
          if (read >= diff)
          {
            bufferLength = read;
            bufferPos = diff;
            break;
          }
          // A zero-byte read stops the loop with the window marked exhausted, short of the target.
          if (read == 0)
          {
            bufferPos = buffer.length;
            bufferLength = bufferPos;
            break;
          }
          diff -= read;
        }
      }
    }
    
    @Override
    void skip(int count)
      throws Exception
    {
      // Goes through position arithmetic, so a skip within the window reuses buffered bytes
      // instead of reading.
      setPosition(getPosition() + count);
    }
    
    @Override
    byte[] readSizedBytes()
      throws Exception
    {
      return readBytes(readVarInt());
    }
    
    @Override
    void skipSized()
      throws Exception
    {
      // Consumes the var-int length, then skips that many bytes through skip.
      skip(readVarInt());
    }
    
    @Override
    void copyTo(BinaryStream target, int count)
      throws Exception
    {
      // The whole range is already buffered, so it is written straight from the window.
      if (bufferPos + count <= bufferLength)
      {
        target.write(buffer, bufferPos, count);
        bufferPos += count;
      }
      else
      {
        // Drains the rest of the window, then streams further chunks; the final chunk's unused
        // bytes stay buffered with bufferPos at the amount taken from it.
        target.write(buffer, bufferPos, bufferLength - bufferPos);
        count -= bufferLength - bufferPos;
        for (;;)
        {
          int read = stream.read(buffer, 0, buffer.length);
          if (read >= count)
          {
            target.write(buffer, 0, count);
            bufferLength = read;
            bufferPos = count;
            break;
          }
          // A zero-byte read ends the copy early with the window marked exhausted, so fewer than
          // count bytes may reach target.
          if (read == 0)
          {
            bufferPos = buffer.length;
            bufferLength = bufferPos;
            break;
          }
          target.write(buffer, 0, read);
          count -= read;
        }
      }
    }
  }
}
