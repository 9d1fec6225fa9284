/*
 * Rewrites a record stream in place. Each record starts with a two-byte type, and most then carry
 * a two-byte length and that many payload bytes, which are read, transformed and written back over
 * the same range. The four process methods differ in their transform: a codec, an Encryptor, or a
 * PasswordEncryption decrypt or encrypt. They also differ in how they step over the record types
 * they leave alone. Each transform gets the payload's absolute stream offset, which is the
 * position after the read minus the payload length.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.platform.system.ByteConverter;
import com.belvovio.signature.internal.shapes4.platform.system.io.BinaryStream;

class StreamRecordProcessor
{
  /**
   * Set by setCodec at the start of processRecords; decodeRecord depends on it.
   */
  private StreamCodec codec;

  private void setCodec(StreamCodec codec)
    throws Exception
  {
    if (codec == null)
    {
      // A null codec falls back to the default.
      this.codec = StreamCodec.getDefault();
    }
    else
    {
      this.codec = codec;
    }
  }

  void processRecords(BinaryStream stream, StreamCodec codec) throws Exception
  {
    setCodec(codec);
    stream.seek(0L, 0);
    // Every branch must leave the position at the next record's type, or later records would be
    // misread.
    while (stream.getPosition() < stream.getLength())
    {
      byte[] buffer = new byte[2];
      stream.read(buffer, 0, 2);
      byte[] recordData;
      short recordLength;
      byte[] processed;
      switch (ByteConverter.getUnsignedShort(buffer, 0))
      {
      case 133:
        stream.read(buffer, 0, 2);
        recordLength = ByteConverter.getShort(buffer, 0);
        // For type 133, the first four payload bytes are skipped and kept, and only the rest,
        // length minus 4, is decoded. For example, with a length of 20, 16 bytes are read, then
        // the seek of 4 - 20 = -16 returns to where they started.
        stream.seek(4L, 1);
        recordData = new byte[recordLength - 4];
        stream.read(recordData, 0, recordLength - 4);
        processed = decodeRecord(stream, recordData);
        stream.seek(4 - recordLength, 1);
        stream.write(processed, 0, recordLength - 4);

        break;
      case 47:
        stream.read(buffer, 0, 2);
        // Type 47 is skipped whole by its own stored length.
        stream.seek(ByteConverter.getShort(buffer, 0), 1);

        break;
      case 2057:
        // Types 2057 and 225 are skipped by fixed sizes, 18 and 4 bytes, without reading a length.
        stream.seek(18L, 1);

        break;
      case 225:
        stream.seek(4L, 1);
        break;
      default:
        stream.read(buffer, 0, 2);
        recordLength = ByteConverter.getShort(buffer, 0);
        // Zero-length records have nothing to rewrite.
        if (recordLength != 0)
        {
          recordData = new byte[recordLength];
          stream.read(recordData, 0, recordLength);
          processed = decodeRecord(stream, recordData);

          stream.seek(-recordLength, 1);
          stream.write(processed, 0, recordLength);
        }
      }
    }
  }

  void processRecordsWithSource(BinaryStream stream, Encryptor encryptor) throws Exception
  {
    stream.seek(0L, 0);
    while (stream.getPosition() < stream.getLength())
    {
      byte[] buffer = new byte[2];
      stream.read(buffer, 0, 2);
      byte[] recordData;
      short recordLength;
      byte[] processed;
      switch (ByteConverter.getUnsignedShort(buffer, 0))
      {
      case 133:
        stream.read(buffer, 0, 2);
        recordLength = ByteConverter.getShort(buffer, 0);
        stream.seek(4L, 1);
        recordData = new byte[recordLength - 4];
        stream.read(recordData, 0, recordLength - 4);
        processed = readRecord(stream, recordData, encryptor);
        stream.seek(4 - recordLength, 1);
        stream.write(processed, 0, recordLength - 4);

        break;
      case 47:
        stream.read(buffer, 0, 2);
        stream.seek(ByteConverter.getShort(buffer, 0), 1);

        break;
      case 2057:
        stream.seek(18L, 1);

        break;
      case 225:
        stream.seek(4L, 1);
        break;
      case 92:
        stream.read(buffer, 0, 2);
        recordLength = ByteConverter.getShort(buffer, 0);
        recordData = new byte[recordLength];
        stream.read(recordData, 0, recordLength);
        processed = readRecord(stream, recordData, encryptor);
        stream.seek(-recordLength, 1);
        stream.write(processed, 0, recordLength);

        // The type 92 payload is also handed to the encryptor, with its offset reset to 0 first.
        // It is stored at the payload start, which is the position after writing minus the length.
        encryptor.setOffset(0L);
        encryptor.storeBytes(processed, stream.getPosition() - recordLength);

        break;
      default:
        stream.read(buffer, 0, 2);
        recordLength = ByteConverter.getShort(buffer, 0);
        if (recordLength != 0)
        {
          recordData = new byte[recordLength];
          stream.read(recordData, 0, recordLength);
          processed = readRecord(stream, recordData, encryptor);

          stream.seek(-recordLength, 1);
          stream.write(processed, 0, recordLength);
        }
      }
    }
  }

  private byte[] readRecord(BinaryStream stream, byte[] bytes, Encryptor encryptor) throws Exception
  {
    // For example, a 10-byte payload whose read ended at position 30 starts at 20, which is the
    // offset the encryptor gets.
    return encryptor.readBytes(bytes, stream.getPosition() - bytes.length);
  }
  private byte[] decodeRecord(BinaryStream stream, byte[] bytes) throws Exception {
    long position = stream.getPosition() - bytes.length;
    return codec.decode(bytes, 0, bytes.length, position);
  }
  private byte[] encryptRecord(BinaryStream stream, byte[] bytes, PasswordEncryption cipher) throws Exception {
    // The offset and length are narrowed to int and short for the cipher.
    return cipher.encrypt(bytes, (int)(stream.getPosition() - bytes.length), (short)bytes.length);
  }
  private byte[] decryptRecord(BinaryStream stream, byte[] bytes, PasswordEncryption cipher) throws Exception {
    return cipher.decrypt(bytes, (int)(stream.getPosition() - bytes.length), (short)bytes.length);
  }

  void processRecordsWithCipher(BinaryStream stream, PasswordEncryption cipher) throws Exception
  {
    stream.seek(0L, 0);
    while (stream.getPosition() < stream.getLength())
    {
      byte[] buffer = new byte[2];
      stream.read(buffer, 0, 2);
      byte[] recordData;
      short recordLength;
      byte[] processed;
      switch (ByteConverter.getUnsignedShort(buffer, 0))
      {
      case 133:
        stream.read(buffer, 0, 2);
        recordLength = ByteConverter.getShort(buffer, 0);
        // Here type 133 reads and decrypts the full payload, but writes back only bytes 4 onward,
        // over the last length minus 4 bytes, so the first four stay untouched.
        recordData = new byte[recordLength];
        stream.read(recordData, 0, recordLength);
        processed = decryptRecord(stream, recordData, cipher);
        stream.seek(4 - recordLength, 1);
        stream.write(processed, 4, recordLength - 4);

        break;
      case 47:
      // In this method, all three of these types are skipped by their stored length.
      case 225:
      case 2057:
        stream.read(buffer, 0, 2);
        stream.seek(ByteConverter.getShort(buffer, 0), 1);
        break;
      default:
        stream.read(buffer, 0, 2);
        recordLength = ByteConverter.getShort(buffer, 0);
        if (recordLength != 0)
        {
          recordData = new byte[recordLength];
          stream.read(recordData, 0, recordLength);
          processed = decryptRecord(stream, recordData, cipher);
          stream.seek(-recordLength, 1);
          stream.write(processed, 0, recordLength);
        }
      }
    }
  }

  void processRecordsAlt(BinaryStream stream, PasswordEncryption cipher) throws Exception
  {
    stream.seek(0L, 0);
    while (stream.getPosition() < stream.getLength())
    {
      byte[] buffer = new byte[2];
      stream.read(buffer, 0, 2);
      byte[] recordData;
      short recordLength;
      byte[] processed;
      switch (ByteConverter.getUnsignedShort(buffer, 0))
      {
      case 133:
        stream.read(buffer, 0, 2);
        recordLength = ByteConverter.getShort(buffer, 0);
        recordData = new byte[recordLength];
        stream.read(recordData, 0, recordLength);
        // As in the decrypt case, the whole payload is encrypted, but its first four bytes in the
        // stream stay as they were.
        processed = encryptRecord(stream, recordData, cipher);
        stream.seek(4 - recordLength, 1);
        stream.write(processed, 4, recordLength - 4);

        break;
      case 47:
        // When encrypting, type 47 is skipped by a fixed 8 bytes rather than by its length.
        stream.seek(8L, 1);
        break;
      case 225:
        stream.seek(4L, 1);
        break;
      case 2057:
        stream.seek(18L, 1);
        break;
      default:
        stream.read(buffer, 0, 2);
        recordLength = ByteConverter.getShort(buffer, 0);
        if (recordLength != 0)
        {
          recordData = new byte[recordLength];
          stream.read(recordData, 0, recordLength);
          processed = encryptRecord(stream, recordData, cipher);
          stream.seek(-recordLength, 1);
          stream.write(processed, 0, recordLength);
        }
      }
    }
  }

  public StreamRecordProcessor()
  {
  }
}
