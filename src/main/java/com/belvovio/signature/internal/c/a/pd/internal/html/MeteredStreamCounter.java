/*
 * Wraps a Stream and forwards each overridden call to it, while keeping its own position and
 * length counters. The counters start from the wrapped stream's position at construction. Reads
 * and writes advance them, and seeks move the position only when the target stays at or after that
 * origin. getCalculatedLength reports the counted length beyond the origin, while getPosition and
 * getLength report the wrapped stream's values.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

public class MeteredStreamCounter extends Stream {

    private Stream _stream;
    private long _length;
    private long _origin;
    private long _position;

    public MeteredStreamCounter(Stream stream) {
        this._stream = stream;
        // The counters are absolute offsets in the wrapped stream, so position and origin start
        // equal.
        this._origin = this._position = stream.getPosition();
        this._length = stream.getLength();
    }

    public Stream getWrappedStream() {
        return _stream;
    }

    @Override
    public boolean canRead() {
        return this._stream.canRead();
    }

    @Override
    public boolean canSeek() {
        return this._stream.canSeek();
    }

    @Override
    public boolean canWrite() {
        return this._stream.canWrite();
    }

    @Override
    public long getLength() {
        return this._stream.getLength();
    }

    @Override
    public void setLength(long value) {
        // Example: with origin 10, setLength(5) makes the length counter 15 and
        // getCalculatedLength 5.
        this._length = _origin + (int) value;
        this._stream.setLength(value);
    }

    public long getCalculatedLength() {
        return _length - _origin;
    }

    @Override
    public long getPosition() {
        return this._stream.getPosition();
    }

    @Override
    public void setPosition(long value) {
        this._stream.setPosition(value);
    }

    @Override
    public void flush() {
        this._stream.flush();
    }

    @Override
    public int read(byte[] buffer, int offset, int count) {
        // The counted advance is count capped to the bytes left before the length counter, not the
        // wrapped read's result. Example: length 100, position 95, count 10 advances by 5.
        long canRead = this._length - this._position;
        if (canRead > count) {
            canRead = count;
        }
        if (canRead > 0) {
            this._position += canRead;
        }

        return this._stream.read(buffer, offset, count);
    }

    @Override
    public int readByte() {
        if (this._position < this._length) {
            this._position++;
        }

        return this._stream.readByte();
    }

    @Override
    public long seek(long offset, int origin) {
        // Origins 0, 1 and 2 mean start, current and end. Example: with origin 10, seek(5, 0) sets
        // the position to 15. Other origin values leave the counters alone but are still
        // forwarded.
        switch (origin) {
            case 0: { // from the beginning
                long newPosition = _origin + (int) offset;
                if (offset >= 0 && newPosition >= this._origin) {
                    this._position = newPosition;
                }
                break;
            }
            case 1: { // from the current position
                long newPosition = this._position + (int) offset;
                if (this._position + offset >= this._origin && newPosition >= _origin) {
                    this._position = newPosition;
                }
                break;
            }
            case 2: { // from the end
                long newPosition = this._length + (int) offset;
                if (this._length + offset >= this._origin && newPosition >= this._origin) {
                    this._position = newPosition;
                }
                break;
            }
        }

        return this._stream.seek(offset, origin);
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {
        // Example: position 98, length 100 and count 5 move both counters to 103.
        long newPosition = this._position + count;
        if (newPosition >= 0) {
            if (newPosition > this._length) {
                this._length = newPosition;
            }

            this._position = newPosition;
        }

        this._stream.write(buffer, offset, count);
    }

    @Override
    public void writeByte(byte value) {
        // Writing at or past the counted end grows the length by one.
        if (this._position >= this._length) {
            this._length = this._position + 1;
        }

        this._position++;

        this._stream.writeByte(value);
    }
}
