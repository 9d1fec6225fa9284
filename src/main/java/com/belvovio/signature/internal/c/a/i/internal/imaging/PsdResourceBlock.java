/*
 * Models a PSD resource block with a key, id, payload and name, plus a stored size used only when
 * no payload is set. writeTo emits the key and payload, getLength reports that byte count, and
 * writeWithVersion emits the id and that length in a width chosen by the header version.
 * decodePackBits is a standalone PackBits decoder from a stream into a byte array. copy and
 * copyAll clone blocks field by field through Object.clone.
 */
package com.belvovio.signature.internal.c.a.i.internal.imaging;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.image.processing.core.coreexceptions.imageformats.PsdImageException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * Resource Block
 */
public class PsdResourceBlock implements Cloneable {
    private short key;
    private short id;
    private int size;
    private byte[] data;
    private byte[] name;

    public PsdResourceBlock() {
    }

    public PsdResourceBlock(short id, byte[] data, byte[] name) {
        this.id = id;
        this.data = data;
        this.name = name;
    }

    public short getKey() {
        return key;
    }

    public void setKey(short value) {
        this.key = value;
    }

    public short getId() {
        return this.id;
    }

    public void setId(short id) {
        this.id = id;
    }

    /**
     * The 2 counts the short key that writeTo puts before the payload, so a 10-byte payload gives
     * 12; with no payload, the value from setSize is returned.
     */
    public int getLength() {
        int result = 2;
        if (this.getData() != null) {
            result += this.getData().length;
        }
        if (data != null) {
            return result;
        } else {
            return this.size;
        }
    }

    public void setSize(int value) {
        this.size = value;
    }

    public byte[] getData() {
        return this.data;
    }

    public void setData(byte[] value) {
        this.data = value;
    }

    public byte[] getName() {
        return this.name;
    }

    public void setName(byte[] value) {
        this.name = value;
    }

    /**
     * Decodes PackBits runs into data from dataOffset; no new run starts once count bytes are
     * written, writes stop at the end of data even mid-run, and a negative readByte result, end of
     * stream, ends decoding.
     */
    public static void decodePackBits(Stream StreamContainer,
                                      byte[] data, int dataOffset, int count) {
        int offset = 0;

        while (offset < count && dataOffset + offset < data.length) {
            int header = StreamContainer.readByte();
            if (header < 0) {
                break;
            }
            int maxDataSize = header & 0xFF;

            // Headers 0 to 127 are literal runs; a header of exactly 0x80 matches neither branch
            // and is skipped with nothing written.
            if (maxDataSize < 0x80) {
                // literal run: the next (header + 1) bytes are copied as they are
                maxDataSize++;

                while (maxDataSize != 0 && dataOffset + offset < data.length) {
                    data[dataOffset + offset++] = (byte) StreamContainer.readByte();
                    maxDataSize--;
                }
            } else if (maxDataSize > 0x80) {
                // repeat run: the next byte is repeated (257 - header) times
                maxDataSize = maxDataSize ^ 0xFF;
                // h ^ 0xFF equals 255 - h, so adding 2 gives 257 - h: header 0xFE repeats the
                // following byte 3 times.
                maxDataSize += 2;
                byte currentByte = (byte) StreamContainer.readByte();

                while (maxDataSize != 0 && dataOffset + offset < data.length) {
                    data[dataOffset + offset++] = currentByte;
                    maxDataSize--;
                }
            }
        }
    }

    /**
     * Returns null for a null array; otherwise each element is cloned with copy, so elements must
     * not be null.
     */
    public static PsdResourceBlock[] copyAll(PsdResourceBlock[] blocks) {
        if (blocks == null)
            return null;

        int length = blocks.length;
        PsdResourceBlock[] result = new PsdResourceBlock[length];
        for (int i = 0; i < length; i++) {
            result[i] = blocks[i].copy();
        }

        return result;
    }

    /**
     * Object.clone is shallow, so the copy shares the data and name arrays with this block.
     */
    public final PsdResourceBlock copy() {
        PsdResourceBlock clone = (PsdResourceBlock) this.cloneChecked();
        return clone;
    }

    /**
     * Writes the block id and its length
     */
    public final void writeWithVersion(StreamContainer streamContainer, int version) {
        streamContainer.write(BitConverter2.shortToBytes(this.id));

        // Version 1 writes the length as an int and version 2 through longToBytesCopy; any other
        // version throws PsdImageException after the id is already written.
        switch (version) {
            case 1:
                streamContainer.write(BitConverter2.intToBytes(this.getLength()));
                break;
            case 2:
                streamContainer.write(BitConverter2.longToBytesCopy(this.getLength()));
                break;
            default:
                throw new PsdImageException("Unsupported PSD Header version");
        }
    }

    public void writeTo(StreamContainer streamContainer) {
        streamContainer.write(BitConverter2.shortToBytes(this.key));
        byte[] data = this.getData();

        // A null or empty payload leaves only the 2-byte key written.
        if (data != null && data.length > 0) {
            streamContainer.write(data);
        }
    }

    /**
     * Object.clone does not throw CloneNotSupportedException for a Cloneable class, so wrapping it
     * unchecked lets copy skip a throws clause.
     */
    protected Object cloneChecked() {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
