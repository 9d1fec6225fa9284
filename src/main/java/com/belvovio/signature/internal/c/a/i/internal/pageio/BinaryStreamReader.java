/*
 * Reads binary data from a stream that the constructor always wraps in a SynchronizedStream unless
 * it already is one. It adds 24-bit integers in both byte orders, byte-swapped 16- and 32-bit
 * values, and zero-terminated and fixed-length strings on top of BinaryReader. It can also cut
 * sub-readers out of the stream. readSubStream and readSubStreamAt copy bytes into a MemoryStream.
 * sliceFrom builds a reader on this reader's own base stream, so the two share one position.
 * readSubStreamAt holds the stream's sync root so its seek, read and seek back happen as one step.
 */
package com.belvovio.signature.internal.c.a.i.internal.pageio;

import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.buffers.ByteStream;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.encoding.TextBuilder2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.primitives.Conversions;
import com.belvovio.signature.internal.c.a.i.internal.streamviews.StreamView;
import com.belvovio.signature.internal.c.a.i.internal.syncstreams.SynchronizedStream;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class BinaryStreamReader extends BinaryReader implements IDisposable
{
    public BinaryStreamReader(Stream _pInput)
    {
        //we need synchronized stream
        super(_pInput = toSynchronized(_pInput));

    }

    private static Stream toSynchronized(Stream _pInput)
    {
        // An already synchronized input is passed through as is, so readers built on another
        // reader's base stream, as sliceFrom does, do not stack wrappers.
        if (TypeHelper.isOfType(_pInput, SynchronizedStream.class)) return _pInput;
        else return new SynchronizedStream( _pInput);

    }

    @Override
    public void dispose(boolean _bDisposing)
    {
        super.dispose(_bDisposing);
    }

    public long getPosition6()
    {
        return getBaseStream().getPosition();
    }

    public void setPosition6(long value)
    {
        // Seeks only when the position actually differs, so setting the current position costs no
        // call on the stream.
        if (getPosition6() != value) getBaseStream().setPosition(value);
    }

    public BinaryStreamReader readSubStream(int _size)
    {
        // Reads _size bytes from the current position, which advances this reader; the returned
        // reader works on that copy.
        MemoryStream _ms = new MemoryStream(readBytes( _size));
        return new BinaryStreamReader(new StreamView(_ms));

    }

    public BinaryStreamReader duplicate()
    {
        return new BinaryStreamReader(new StreamView(getBaseStream()));
    }

    public String readCString()
    {
        TextBuilder2 _Builder2 = new TextBuilder2();
        while (true)
        {
            // Bytes up to a zero terminator are collected; the zero is consumed but not added, and
            // each byte is cast straight to a char with no text decoding.
            byte _h = (byte)readSignedByte();
            if (_h == 0)
                return _Builder2.toString();
            else
                _Builder2.append((char) _h);
        }
    }

    public long readUInt24BigEndian()
    {
        // Big-endian: the first byte read is the high byte, e.g. 01 02 03 gives 0x010203 = 66051;
        // masking keeps the result in 0..0xFFFFFF.
        long b0 = (long) (readByte() & 0xFF), b1 = (long) (readByte() & 0xFF), b2 = (long) (readByte() & 0xFF);
        return ((b0 << 16) | (b1 << 8) | (b2));
    }

    public int readInt24BigEndian()
    {
        int b0 = (int) (readByte() & 0xFF), b1 = (int) (readByte() & 0xFF), b2 = (int) (readByte() & 0xFF);
        return ((b0 << 16) | (b1 << 8) | (b2));
    }

    public long readUInt24LittleEndian()
    {
        // Little-endian: the third byte read is the high byte, e.g. 01 02 03 gives 0x030201; b0
        // and b1 are only masked when combined.
        long b0 = (long) readByte(), b1 = (long) readByte(), b2 = (long) (readByte() & 0xFF);
        return ((b2 << 16) | ((b1 & 0xFF) << 8) | (b0 & 0xFF));
    }


    public int readInt24LittleEndian()
    {
        int b0 = (int) readByte(), b1 = (int) readByte(), b2 = (int) (readByte() & 0xFF);
        return ((b2 << 16) | ((b1 & 0xFF) << 8) | (b0 & 0xFF));
    }

    public short readSwappedInt16()
    {
        int _v = readShort();
        // Swaps the two bytes of the value read, e.g. 0x1234 becomes 0x3412; the mask drops the
        // sign bits from readShort.
        _v = (int) ((0xFF & _v >>> 8) | ((0xFF & _v) << 8));
        return (short) (_v);
    }

    public int readSwappedInt32()
    {
        int b0 = readInt();
        // Reverses all four bytes, e.g. 0x12345678 becomes 0x78563412, then narrows back to int.
        long b1 = (long) ((0xFF & b0 >> 24) | ((0xFF & b0 >> 16) << 8) | ((0xFF & b0 >> 8) << 16) | ((0xFF & b0) << 24));
        return (int) b1;
    }

    public long readInt64()
    {
        return readLong();
    }

    public int readUInt16()
    {
        return ((int) Conversions.toUInt16((short) readUnsignedShort()) & 0xFFFF);
    }

    public long readUInt32()
    {
        return (long) readUnsignedInt();
    }

    public long readUInt64()
    {
        return readUnsignedLong();
    }

    public String readUtf8String(int _size)
    {
        final byte[] _bytesData = readBytes(_size);
        return Encoding2.getUtf8().getString(_bytesData, 0, _bytesData.length);
    }

    public String readAnsiString(int _size)
    {
        final byte[] _bytesData = readBytes(_size);
        return Encoding2.getAnsi().getString(_bytesData, 0, _bytesData.length);
    }

    public String readToEnd()
    {
        // Reads 4096-byte blocks and stops at the first block shorter than 4096, then decodes
        // everything gathered as UTF-8.
        final ByteStream _ms = new ByteStream(0x1000);
        byte[] buff;
        do
        {
            buff = readBytes(0x1000);
            _ms.write(buff);
        }
        while (buff.length == 0x1000);
        buff = _ms.toArray();
        return Encoding2.getUtf8().getString(buff, 0, buff.length);
    }

    public BinaryStreamReader sliceFrom(long _lowerBound)
    {
        BinaryStreamReader _r = new BinaryStreamReader(getBaseStream());
        _r.setPosition6(_lowerBound);
        return _r;

    }

    public BinaryStreamReader readSubStreamAt(long _offset, int _size)
    {
        // Locking the sync root keeps other users of the shared stream from moving its position
        // between the seek, the read and the restore.
        synchronized (((SynchronizedStream)getBaseStream()).getSyncRoot())
        {
            long _prevPosition = getPosition6();
            setPosition6(_offset);
            MemoryStream _ms = new MemoryStream(readBytes( _size));
            setPosition6(_prevPosition);
            // This reader's position is back where it started, and unlike readSubStream the copy
            // is not wrapped in a StreamView.
            return new BinaryStreamReader(_ms);
        }
    }
}
