package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.sources;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.RandomSource;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

public class ByteArrayStreamSource extends StreamSource2 {
    private byte[] data;
    private long offset;
    private long size;

    public ByteArrayStreamSource(byte[] data, long size) {
        this.data = data;
        this.size = size;
        this.offset = 0L;
    }

    public byte[] getData() {
        return this.data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public long getOffset() {
        return this.offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public long getSize() {
        return this.size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public boolean hasData() {
        return this.data != null && this.data.length > 0;
    }

    @Override
    public int readBlocks(byte[][] buffer, long blockSize, long count) {
        if (this.delegate != null) {
            return this.delegate.readBlocks(buffer, blockSize, count);
        }

        long lActualBlockCount = blockSize * count;
        if (lActualBlockCount > this.size - this.offset) {
            lActualBlockCount = this.size - this.offset;
        }

        if (lActualBlockCount < 1L) {
            return 0;
        } else {
            if (buffer[0] == null) {
                buffer[0] = new byte[(int) lActualBlockCount];
            } else {
                buffer[0] = RandomSource.resize(buffer[0], (int) lActualBlockCount);
            }

            System.arraycopy(this.data, (int) this.offset, buffer[0], 0, (int) lActualBlockCount);
            this.offset += lActualBlockCount;
            return (int) ((lActualBlockCount + blockSize - 1L) / (blockSize > 0L ? blockSize : 1L));
        }
    }

    @Override
    public int seek(long offset, long origin) {
        if (this.delegate != null) {
            return this.delegate.seek(offset, origin);
        } else {
            switch ((int) origin) {
                case 0:
                    if (offset < 0L) {
                        this.offset = 0L;
                    } else if (-1L - offset > this.size) {
                        this.offset = this.size;
                    } else {
                        this.offset = offset;
                    }

                    return 0;
                case 1:
                    if (offset < 0L) {
                        if (-1L - offset >= this.offset) {
                            this.offset = 0L;
                        } else {
                            this.offset += offset;
                        }
                    } else if (offset > 0L) {
                        if (offset + this.offset > this.size) {
                            this.offset = this.size;
                        } else {
                            this.offset += offset;
                        }
                    }

                    return 0;
                case 2:
                    if (offset > 0L) {
                        this.offset = this.size;
                    } else if (-1L - offset > this.size) {
                        this.offset = 0L;
                    } else {
                        this.offset = this.size + offset;
                    }

                default:
                    return 0;
            }
        }
    }

    @Override
    public long getPosition() {
        return this.delegate != null ? this.delegate.getPosition() : this.offset;
    }

    @Override
    public long getLength() {
        return this.size;
    }

    @Override
    public int readByte() {
        if (this.delegate != null) {
            return this.delegate.readByte();
        } else if (this.offset >= this.size) {
            return -1;
        } else {
            int result = this.data[(int) this.offset++] & 255;
            return result;
        }
    }

    @Override
    public String readLine(String[] buffer, int maxLength, BaseStream log) {
        if (this.delegate != null) {
            return this.delegate.readLine(buffer, maxLength, log);
        } else {
            long i = this.offset;
            int pos = 0;
            TextBuilder2 strBuilder = new TextBuilder2();

            for (; i < this.size; ++pos) {
                strBuilder.append((char) (this.data[(int) i] & 255));
                if ((char) (this.data[(int) i] & 255) == '\n') {
                    break;
                }

                ++i;
            }

            if (i < this.size) {
                ++i;
            }

            if (pos < maxLength) {
                strBuilder.append('\u0000');
            }

            this.offset = i;
            buffer[0] = strBuilder.toString();
            return buffer[0];
        }
    }

    @Override
    public boolean isEndOfStream() {
        return this.delegate != null ? this.delegate.isEndOfStream() : this.offset >= this.size;
    }
}
