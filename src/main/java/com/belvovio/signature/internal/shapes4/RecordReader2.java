/*
 * Reads length-prefixed records from a binary stream into a fixed buffer and decodes numbers and
 * strings from it through a shared cursor. readRecordHeader loads the record type and length;
 * readBlockData, or readBlock, which reads its own length, then fills dataBuffer. The plain
 * readers advance position without any bounds check. The checked readers and both string readers
 * call continueRecord whenever position reaches the record length. continueRecord reads the next
 * header and payload, so a value can continue from one record into the next.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.thirdparty.office.cells.platform.system.ByteConverter;
import com.belvovio.signature.internal.thirdparty.office.cells.platform.system.io.BinaryStream;

class RecordReader2
{
    /**
     * recordType and recordLength describe the record currently in dataBuffer. Lengths are always
     * masked with 0xffff, which keeps them in 0..65535 even if toInt16 returns a negative value.
     */
    int recordType;
    int recordLength;
    byte[] headerBuffer;
    /**
     * 8224 bytes is the largest payload accepted; both block readers throw before reading a longer
     * one.
     */
    byte[] dataBuffer;
    /**
     * Cursor into dataBuffer; each block read resets it to 0.
     */
    int position;
    BinaryStream stream;

    RecordReader2( BinaryStream stream)
    {
        this.stream = stream;
        headerBuffer = new byte[8];
        dataBuffer = new byte[8224];
    }

    /**
     * Moves the stream relative to origin 1, passing the offset through unchanged.
     */
    void seek( int offset ) throws Exception
    {
        stream.seek( offset, 1 );
    }

    /**
     * Steps back 4 bytes, the size of a header read by readRecordHeader, so that header can be
     * read again.
     */
    void rewindHeader() throws Exception
    {
        stream.seek( -4L, 1 );
    }

    /**
     * Reads only the 4 header bytes: type at offset 0 and length at offset 2, each 16-bit. The
     * payload is read later by readBlockData. A read that returns 0 bytes is treated as a corrupt
     * file.
     */
    int readRecordHeader() throws Exception
    {
        if( stream.read( headerBuffer, 0, 4 ) == 0 )
        {
            throw new CellsException(18, "File is corrupted.");
        }
        recordType = ByteConverter.toInt16( headerBuffer, 0 );
        recordLength = ByteConverter.toInt16( headerBuffer, 2 );
        return recordType;
    }

    /**
     * Reads a bare 2-byte length with no type in front of it, then the payload; recordType keeps
     * its earlier value.
     */
    void readBlock() throws Exception
    {
        stream.read( headerBuffer, 0, 2 );
        recordLength = ByteConverter.toInt16( headerBuffer, 0 );
        position = 0;
        if( ((recordLength) & 0x0ffff) > dataBuffer.length )
        {
            throw new CellsException(18, "File is corrupted.");
        }
        if( ((recordLength) & 0x0ffff) > 0 && stream.read( dataBuffer, 0, ((recordLength) & 0x0ffff) ) == 0 )
        {
            throw new CellsException(18, "File is corrupted.");
        }
    }

    /**
     * Depends on the recordLength set by the last readRecordHeader, so it must be called right
     * after that header has been read.
     */
    void readBlockData() throws Exception
    {
        position = 0;
        if( ((recordLength) & 0x0ffff) > dataBuffer.length )
        {
            throw new CellsException(18, "File is corrupted.");
        }
        if( ((recordLength) & 0x0ffff) > 0 && stream.read( dataBuffer, 0, ((recordLength) & 0x0ffff) ) == 0 )
        {
            throw new CellsException(18, "File is corrupted.");
        }
    }

    void skip( int bytes )
    {
        position += bytes;
    }

    /**
     * The unchecked readers never continue into the next record. The caller must know that enough
     * bytes remain in the current one.
     */
    int readInt()
    {
        int number = ByteConverter.toInt32( dataBuffer, position );
        position += 4;
        return number;
    }

    int readShort()
    {
        int number = ByteConverter.toInt16( dataBuffer, position );
        position += 2;
        return number;
    }

    /**
     * Returns null when the cursor is exactly at the end. Otherwise it returns a copy of the
     * unread bytes and leaves position where it was.
     */
    byte[] readRemaining()
    {
        if( ((recordLength) & 0x0ffff) == position )
        {
            return null;
        }
        byte[] buf = new byte[((recordLength) & 0x0ffff) - position];
        System.arraycopy( dataBuffer, position, buf, 0, buf.length );
        return buf;
    }

    void readBytes( byte[] buf, int offset, int length )
    {
        System.arraycopy( dataBuffer, position, buf, offset, length );
        position += length;
    }

    byte readByte()
    {
        byte data = dataBuffer[position];
        position++;
        return data;
    }

    byte readCheckedByte() throws Exception
    {
        if( position == ((recordLength) & 0x0ffff) )
        {
            continueRecord();
        }
        byte data = dataBuffer[position];
        position++;
        return data;
    }

    /**
     * Little-endian: the low byte is read first. Either byte may come from the next record,
     * because the end is checked before each byte. The result is a signed short.
     */
    short readCheckedShort() throws Exception
    {
        int a = 0;
        if( position == ((recordLength) & 0x0ffff) )
        {
            continueRecord();
        }
        a = (int) (dataBuffer[position] & 0xff);
        position++;
        if( position == ((recordLength) & 0x0ffff) )
        {
            continueRecord();
        }
        a |= (int) ((dataBuffer[position] & 0xff) << 8);
        position++;
        return (short) a;
    }

    /**
     * When both bytes are in the current record it reads them together; otherwise it reads byte by
     * byte through continueRecord, as readCheckedShort does. The result is in 0..65535.
     */
    int readCheckedUnsignedShort() throws Exception
    {
        int a = 0;
        if( position + 2 > ((recordLength) & 0x0ffff) )
        {
            if( position == ((recordLength) & 0x0ffff) )
            {
                continueRecord();
            }
            a = (int) (dataBuffer[position] & 0xff);
            position++;
            if( position == ((recordLength) & 0x0ffff) )
            {
                continueRecord();
            }
            a |= (int) ((dataBuffer[position] & 0xff) << 8);
            position++;
        }
        else
        {
            a = (int) (dataBuffer[position] & 0xff) | (int) ((dataBuffer[position + 1] & 0xff) << 8);
            position += 2;
        }
        return a;
    }

    /**
     * The previous type is saved before the new header overwrites recordType. The next record is
     * accepted if its type is 0x3c, equals the previous type, or is 2066; any other type throws.
     * For type 2066 the cursor starts at 4, so its first four payload bytes are skipped.
     */
    void continueRecord() throws Exception
    {
        int mbstMark = (recordType & 0x0ffff);
        readRecordHeader();
        if( (recordType & 0x0ffff) != 0x3c && mbstMark != (recordType & 0x0ffff) )
        {
            if( (recordType & 0x0ffff) == 2066 )
            {
                readBlockData();
                position = 4;
            }
            else
            {
                throw new CellsException(18, "File is corrupted.");
            }
        }
        else
        {
            readBlockData();
            if( (recordType & 0x0ffff) == 2066 )
            {
                position = 4;
            }
        }
    }

    /**
     * Layout is a 1-byte count, a second count byte if extendedString is set, then a flag byte.
     * The flag byte is consumed even when the count is 0 and the method returns null. Only the
     * leading count can trigger a continuation.
     */
    String readString( boolean extendedString ) throws Exception
    {
        if( position == ((recordLength) & 0x0ffff) )
        {
            continueRecord();
        }
        int size = dataBuffer[position] & 0xff;
        position++;
        if( extendedString )
        {
            size |= (dataBuffer[position] & 0xff) << 8;
            position++;
        }
        byte type = dataBuffer[position];
        position++;
        if( size == 0 )
        {
            return null;
        }
        String text = null;
        if( type == 0x01 )
        {
            // If a two-byte string would run past the record end, the method returns null without
            // moving position.
            if( position + size * 2 > ((recordLength) & 0x0ffff) )
            {
                return null;
            }
            text = Encoding.getUnicode().getString( dataBuffer, position, size * 2 );
            position += size * 2;
        }
        else
        {
            // Each one-byte character is widened into the low byte of a two-byte unit: for size 3
            // with bytes 61 62 63 the buffer becomes 61 00 62 00 63 00. Characters beyond the
            // record end stay zero.
            byte[] buffer = new byte[2 * size];
            for( int i = 0; i < size && position < ((recordLength) & 0x0ffff); i++ )
            {
                buffer[2 * i] = dataBuffer[position++];
            }
            text = Encoding.getUnicode().getString( buffer, 0, buffer.length );
        }
        return text;
    }

    /**
     * Like readString, but the count is a full 16-bit value and the string may run on across
     * several records.
     */
    String readUnicodeString() throws Exception
    {
        int size = readCheckedShort() & 0x0ffff;
        byte type = readCheckedByte();
        if( size == 0 )
        {
            return null;
        }
        String text = null;
        int byteCnt = size << 1;
        if( type == 0x01 )
        {
            // Copies in chunks up to each record end: for byteCnt 10 with 4 bytes left it copies
            // 4, continues into the next record, then copies the remaining 6.
            if( position + byteCnt > ((recordLength) & 0x0ffff) )
            {
                byte[] buffer = new byte[byteCnt];
                int count = 0;
                do
                {
                    int dataOfLastRecord = ((recordLength) & 0x0ffff) - position;
                    int copied = dataOfLastRecord > byteCnt ? byteCnt : dataOfLastRecord;
                    System.arraycopy( dataBuffer, position, buffer, count, copied );
                    byteCnt -= copied;
                    count += copied;
                    position += copied;
                    if( byteCnt <= 0 )
                    {
                        break;
                    }
                    continueRecord();
                } while( true );
                text = Encoding.getUnicode().getString( buffer, 0, buffer.length );
            }
            else
            {
                text = Encoding.getUnicode().getString( dataBuffer, position, byteCnt );
                position += byteCnt;
            }
        }
        else
        {
            byte[] buffer = new byte[byteCnt];
            if( position + size > ((recordLength) & 0x0ffff) )
            {
                int byteCount = 0;
                while( size > 0 )
                {
                    if( position == ((recordLength) & 0x0ffff) )
                    {
                        continueRecord();
                        // After a continuation in the middle of a one-byte string, a record longer
                        // than 3 bytes whose payload bytes 1 and 2 are both zero ends the string
                        // early.
                        if( ((recordLength) & 0x0ffff) > 3 )
                        {
                            if( dataBuffer[1] == 0 && dataBuffer[2] == 0 )
                            {
                                break;
                            }
                        }
                    }
                    buffer[byteCount] = dataBuffer[position];
                    position++;
                    size--;
                    byteCount += 2;
                }
                // Only byteCount bytes are decoded, so an early stop yields a shorter string
                // rather than trailing zero characters.
                text = Encoding.getUnicode().getString( buffer, 0, byteCount );
            }
            else
            {
                for( int i = 0; i < size; i++ )
                {
                    buffer[i << 1] = dataBuffer[position + i];
                }
                position += size;
                text = Encoding.getUnicode().getString( buffer, 0, buffer.length );
            }
        }
        return text;
    }
}
