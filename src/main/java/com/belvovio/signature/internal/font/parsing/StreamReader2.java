/*
 * Reads big-endian values from a stream created by a Source, measuring every seek from a base
 * offset given at construction so callers use positions relative to that offset. Short reads throw
 * EndOfStreamException2, except in readBytes, which returns what it got.
 */
package com.belvovio.signature.internal.font.parsing;

import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.io.EndOfStreamException2;
import com.belvovio.signature.internal.core.common.impl.graphics.commands.Source;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class StreamReader2 implements Disposable {

    private ColorSpace2 stream;
    private Source source;
    /**
     * Added to every seek; getPosition does not subtract it, so the positions it returns are
     * absolute in the stream.
     */
    private long offset;

    public StreamReader2(Source source, long offset) {

        this.stream = source.createStream();
        this.source = source;
        this.offset = offset;
        // Reading starts at the base offset.
        this.seek(0);
    }

    public final ColorSpace2 getStream() {
        return this.stream;
    }

    public final long getPosition() {
        return this.stream.getPosition();
    }

    public final void seek(long offset) {
        // origin 0: from the beginning of the stream
        this.stream.seek(offset + this.offset, 0);
    }

    public final byte readByte() {
        int temp = this.stream.readByte();
        if (temp == -1) {
            throw new EndOfStreamException2();
        }

        return (byte) temp;
    }

    public final int readUInt16() {
        byte[] buff = new byte[2];
        int size = this.stream.read(buff, 0, 2);
        // The one read call must return both bytes or this throws; bytes 0x01, 0x02 give 258.
        if (size != 0 && size >= 2) {
            return (((buff[0] & 0xFF) << 8) + (buff[1] & 0xFF)) &
                    0xFFFF;
        } else {
            throw new EndOfStreamException2();
        }
    }

    public final int readUInt16Copy() {
        byte[] buff = new byte[2];
        int size = this.stream.read(buff, 0, 2);
        if (size != 0 && size >= 2) {
            return (((buff[0] & 0xFF) << 8) + (buff[1] & 0xFF)) &
                    0xFFFF;
        } else {
            throw new EndOfStreamException2();
        }
    }

    public final byte readSByte() {
        int temp = this.stream.readByte();
        if (temp == -1) {
            throw new EndOfStreamException2();
        }

        return (byte) temp;
    }

    /**
     * Builds a big-endian value from byteSize bytes: size 3 with 0x01 0x00 0x02 gives 65538, and
     * size 0 returns 0 without reading.
     */
    public final int readUnsigned(int byteSize) {
        int result = 0;
        while (byteSize-- > 0) {
            result <<= 8;
            result |= (this.readByte() & 0xFF);
        }

        return result;
    }

    /**
     * When fewer than count bytes arrive, a copy holding only those bytes is returned.
     */
    public final byte[] readBytes(int count) {
        byte[] retValue = new byte[count];
        int i = this.getStream().read(retValue, 0, count);
        if (i != count) {
            byte[] temp = new byte[i];
            SystemArray.copyRaw(retValue, 0, temp, 0, i);
            return temp;
        } else {
            return retValue;
        }
    }

    @Override
    public final void dispose() {
        // The stream is closed only when the source reports isDefault.
        if (this.source.isDefault()) {
            this.stream.close();
        }
    }
}
