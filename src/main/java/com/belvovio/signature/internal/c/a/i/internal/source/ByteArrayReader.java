/*
 * Reads from an in-memory byte array bounded by an explicit end rather than by the array length.
 * It keeps a cursor that the read and seek methods advance and clamp. Most operations first
 * delegate to a buffer added through pushBuffer, so pushed data is read first, and this reader's
 * own bytes resume after popBuffer.
 */
package com.belvovio.signature.internal.c.a.i.internal.source;

import com.belvovio.signature.internal.encoding.TextBuilder2;
import com.belvovio.signature.internal.c.a.i.internal.pixels.ArrayUtils;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/// <summary>
/// Provide access for data from byte array.
/// </summary>
public class ByteArrayReader extends BasePathRenderer {
    private byte[] data;
    /**
     * Index of the next byte to read; readBlocks, readByte and readString move it forward.
     */
    private long cursor;
    /**
     * Logical length, which can be smaller than data.length; reads never go past it.
     */
    private long end;

    /// <summary>
    /// Create byte array reader.
    /// </summary>
    /// <param name="dataSource">Data array</param>
    /// <param name="bufsize">Data length</param>
    public ByteArrayReader(byte[] dataSource, long bufsize) {
        this.data = dataSource;
        this.end = bufsize;
        this.cursor = 0;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public long getCursor() {
        return cursor;
    }

    public void setCursor(long cursor) {
        this.cursor = cursor;
    }

    public long getEnd() {
        return this.end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    @Override
    public boolean hasData() {
        // Checks the array rather than end or cursor, so it stays true after everything has been
        // read.
        return ((this.data != null) && (this.data.length > 0));
    }

    @Override
    public int readBlocks(byte[][] buf, long blockSize, long cnt) {
        if (this.next != null) {
            return this.next.readBlocks(buf, blockSize, cnt);
        }
        // Counts in bytes but returns a block count rounded up. Example: blockSize 4, cnt 3 and 10
        // bytes left make readed 10, so ten bytes are copied and the result is (10 + 3) / 4 = 3.
        long readed = blockSize * cnt;
        if (readed > (this.end - this.cursor)) {
            readed = this.end - this.cursor;
        }
        if (readed < 1) {
            return 0;
        }
        // buf[0] is replaced by an array exactly readed bytes long, so callers must take the data
        // from buf after the call.
        if (buf[0] == null) {
            buf[0] = new byte[(int) readed];
        } else {
            buf[0] = ArrayUtils.resizeByteArray(buf[0], (int) readed);
        }
        System.arraycopy(this.data, (int) this.cursor, buf[0], 0, (int) readed);
        this.cursor += readed;
        // A blockSize of 0 is divided as 1 to avoid a division by zero.
        return (int) ((readed + blockSize - 1) / (blockSize > 0 ? blockSize : 1));
    }

    @Override
    public int seek(long cursor, long offset) {
        if (this.next != null)  {
            return this.next.seek(cursor, offset);
        }
        // offset selects the origin: 0 is the start, 1 the current position, 2 the end. Every
        // branch returns 0, and any other offset value leaves the cursor unchanged.
        switch ((int) offset)  {
            case 0: // SeekOrigin.Begin.Index)
                if (cursor < 0)  {
                    this.cursor = 0;
                }
                else if (-1 - cursor > this.end) {
                    this.cursor = this.end;
                } else {
                    this.cursor = cursor;
                }
                return 0;
            case 1: // SeekOrigin.Current.Index
                // Backward moves stop at 0: with the cursor at 5, a move of -6 or of -5 lands on
                // 0. Forward moves stop at end.
                if (cursor < 0)  {
                    if (-1 - cursor >= this.cursor)  {
                        this.cursor = 0;
                    } else {
                        this.cursor += cursor;
                    }
                }
                else if (cursor > 0) {
                    if (cursor + this.cursor > this.end) {
                        this.cursor = this.end;
                    }
                    else {
                        this.cursor += cursor;
                    }
                }
                return 0;
            case 2: // SeekOrigin.End.Index
                // Seeks relative to the end: with end 10, a move of -3 gives 7, and any positive
                // move stays at end.
                if (cursor > 0)  {
                    this.cursor = this.end;
                }
                else if (-1 - cursor > this.end)  {
                    this.cursor = 0;
                } else {
                    this.cursor = this.end + cursor;
                }
                return 0;
        }
        return 0;
    }

    @Override
    public long getPosition() {
        if (this.next != null) {
            return this.next.getPosition();
        }
        return this.cursor;
    }

    @Override
    public long getLength() {
        // Not delegated, so it reports this array's end even while a buffer is pushed.
        return this.end;
    }

    @Override
    public int readByte() {
        if (this.next != null) {
            return this.next.readByte();
        }
        if (this.cursor >= this.end) {
            return -1;
        }
        // Masks the byte to 0..255 so a data byte never looks like the -1 end marker.
        return this.data[(int) this.cursor++] & 0xFF;
    }

    @Override
    public boolean isEndOfStream() {
        if (this.next != null) {
            return this.next.isEndOfStream();
        }

        return this.cursor >= this.end;
    }

    @Override
    public String readString(String[] buffer, int size, Stream enc) {
        if (this.next != null) {
            return this.next.readString(buffer, size, enc);
        }
        long offset = this.cursor;
        int len = 0;
        TextBuilder2 sb = new TextBuilder2();
        // Reads up to and including a line feed (byte 10); size does not limit how far it reads.
        while (offset < this.end) {
            sb.append((char) (this.data[(int) offset] & 0xFF));
            if ((char) (this.data[(int) offset] & 0xFF) == 10) {
                break;
            }
            offset++;
            len++;
        }
        if (offset < this.end) {
            offset++;
        } // step past EOL symbol

        // Appends '\0' when fewer than size chars came before the line feed. Example: "ab\ncd"
        // read from 0 with size 5 returns "ab\n\0" and leaves the cursor at 3.
        if (len < size) {
            sb.append('\0');
        }
        this.cursor = offset;
        buffer[0] = sb.toString();
        return buffer[0];
    }
}
