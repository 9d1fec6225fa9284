/*
 * Represents one font table, which either wraps a font already built in memory or points at a byte
 * range of a stream-backed font. Its contents are loaded at most once. load opens a
 * BigEndianReader on the root table and hands it to the readContents hook, or passes null for
 * in-memory entries. readChecksummed copies raw bytes into a memory stream, pads them to a 4-byte
 * boundary and computes a checksum. Single-element arrays act as output parameters for content,
 * length and checksum.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.c.a.s.exceptions.EndOfStreamException;
import com.belvovio.signature.internal.io4.MemoryStream2;

public class FontTableEntry {
    private boolean inMemory;
    private FontTables source;
    private TreeNode table;
    private long offset;
    private long length;
    private long dataOffset;
    /**
     * Guards load so only one thread reads the table; loaded is checked again inside the lock.
     */
    private Object lock = new Object();
    private boolean loaded;

    FontTableEntry(FontTables source, TrueTypeFont value) {
        inMemory = true;
        this.source = source;
        table = new TreeNode(null, value, source);
    }

    FontTableEntry(TreeNode parent, long offset, long length, long dataOffset) {
        inMemory = false;
        table = parent;
        source = parent.getValue();
        this.offset = offset;
        this.length = length;
        this.dataOffset = dataOffset;
    }

    public final FontTables getSource() {
        return source;
    }

    public final TreeNode getTable() {
        return table;
    }

    final boolean isInMemory() {
        return inMemory;
    }

    public final long getLength() {
        return length;
    }

    protected final long getDataOffset() {
        return dataOffset;
    }

    final void load() {
        if (!loaded) {
            synchronized (lock) {
                if (!loaded) {
                    try {
                        if (!isInMemory()) {
                            // Stream-backed entries read from the root of the table tree, and the
                            // reader is disposed even when reading throws.
                            BigEndianReader reader = new BigEndianReader(getTable().getRoot());

                            try {
                                readContents(reader);
                            } finally {
                                if (reader != null) {
                                    reader.dispose();
                                }
                            }
                        } else {
                            readContents(null);
                        }
                    } catch (EndOfStreamException ignored) {
                        // When the configured mode is 1, a truncated stream is tolerated and the
                        // entry keeps whatever readContents filled in.
                        if (FontConfig.getSettings().getMode() != 1) {
                            throw ignored;
                        }
                    } finally {
                        // Set even after a failure, so a failed load is never retried.
                        loaded = true;
                    }
                }
            }
        }
    }

    /**
     * Empty by default; load calls it once, with a reader or with null for an in-memory entry.
     */
    void readContents(BigEndianReader reader) {

    }

    void readPayload(BigEndianReader reader) {

    }

    void readChecksummed(byte[][] contents, long[] lengths, long[] checksums) {
        try {
            BigEndianReader reader = new BigEndianReader(getTable().getRoot());

            try {
                // Seeks to the position held in length, then copies dataOffset bytes into the
                // memory stream before padding.
                reader.seek(com.belvovio.signature.internal.util2.TypeHelper.convertToInt64(Long.valueOf(getLength()), 10));

                MemoryStream2 memoryStream = new MemoryStream2();

                try {
                    BinaryWriter2 writer = new BinaryWriter2(memoryStream);

                    try {
                        writer.writeBytes(reader.readBytes(com.belvovio.signature.internal.util2.TypeHelper.convertToInt32(
                                Long.valueOf(getDataOffset()), 10)));
                        readPadded(writer, memoryStream, contents, lengths, checksums);
                    } finally {
                        if (writer != null) {
                            writer.dispose();
                        }
                    }
                } finally {
                    if (memoryStream != null) {
                        memoryStream.dispose();
                    }
                }
            } finally {
                if (reader != null) {
                    reader.dispose();
                }
            }
        } catch (EndOfStreamException ignored) {
            if (FontConfig.getSettings().getMode() != 1) {
                throw ignored;
            } else {
                // Tolerated truncation yields an empty table with length 0 and checksum 0.
                contents[0] = new byte[] { };
                lengths[0] = 0;
                checksums[0] = computeChecksum(contents[0]);
            }
        }
    }

    final void readPadded(BinaryWriter2 writer, MemoryStream2 memoryStream, byte[][] contents, long[] lengths, long[] checksums) {
        // The unpadded length is recorded before padding, so 5 written bytes give lengths[0] = 5
        // while contents[0] becomes 8 bytes.
        lengths[0] = com.belvovio.signature.internal.util2.TypeHelper.convertToUInt32(Long.valueOf(writer.getPosition()), 11);

        while (writer.getPosition() % 4 != 0) {
            writer.writeByte((byte) 0);
        }

        memoryStream.close();
        contents[0] = memoryStream.toArray();
        checksums[0] = computeChecksum(contents[0]);
    }

    /**
     * Sums each byte column of the 4-byte words separately and recombines the sums with shifts;
     * this equals the sum of the big-endian 32-bit words modulo 2^32. Trailing bytes past a
     * multiple of 4 are ignored, which is why readPadded pads first. Example: 00 00 00 01 00 00 01
     * 00 gives channel0 = 1 and channel1 = 1, for a result of 257.
     */
    static long computeChecksum(byte[] contents) {
        int channel0 = 0;
        int channel1 = 0;
        int channel2 = 0;
        int channel3 = 0;
        int wordCount = contents.length / 4;
        int position = 0;

        for (int i = 0; i < wordCount; i++) {
            channel3 += com.belvovio.signature.internal.util2.TypeHelper.convertToInt32(Byte.valueOf(contents[position++]),
                    6) & 0xff; // 8 bits
            channel2 += com.belvovio.signature.internal.util2.TypeHelper.convertToInt32(Byte.valueOf(contents[position++]), 6) & 0xff;
            channel1 += com.belvovio.signature.internal.util2.TypeHelper.convertToInt32(Byte.valueOf(contents[position++]), 6) & 0xff;
            channel0 += com.belvovio.signature.internal.util2.TypeHelper.convertToInt32(Byte.valueOf(contents[position++]), 6) & 0xff;
        }

        return com.belvovio.signature.internal.util2.TypeHelper.convertToUInt32(channel0 + (channel1 << 8) + (channel2 << 16) + (channel3 << 24), 9);
    }
}
