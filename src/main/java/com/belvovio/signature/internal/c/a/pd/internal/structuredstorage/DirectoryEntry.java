/*
 * Models one 128-byte directory record of a structured storage file. It holds a name, a type, a
 * color, left, right and child links by entry index, a class id, timestamps, a start sector and a
 * size. The constructors build a blank entry, a storage or root entry, or a stream entry, or parse
 * one from a reader. write emits the same field order, so DirectoryTree can place entries back to
 * back. The value 4294967295 (NO_STREAM) marks a missing link or start sector.
 */
package com.belvovio.signature.internal.c.a.pd.internal.structuredstorage;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitTest;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Guid;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public class DirectoryEntry
{
    public String name;
    public int entryType;
    public int color;
    public long leftSibling;
    public long rightSibling;
    public long child;
    public Guid classId = new Guid();
    public long stateBits;
    public long creationTime;
    public long modifiedTime;
    public long startSector;
    public long size;
    public boolean dirty;
    public static final int ENTRY_SIZE = 128;
    public static final long NO_STREAM = 4294967295L;
    private static final int MINI_SECTOR_SIZE = 64;
    private static final int CLSID_SIZE = 16;
    private static final int MIN_ENTRY_LENGTH = 20;
    
    /**
     * Blank entry: type 0, color 1 and all three links set to 4294967295.
     * DirectoryTree.getChildEntry treats that value as no link, and DirectoryTree.serialize writes
     * this entry as padding.
     */
    public DirectoryEntry()
    {
        this.entryType = 0;
        this.color = 1;
        this.leftSibling = 4294967295L;
        this.rightSibling = 4294967295L;
        this.child = 4294967295L;
        Guid.EMPTY.copyTo(this.classId);
    }
    
    /**
     * When root is true the entry gets type 5 and start sector 4294967295; otherwise it gets type
     * 1 and start sector 0. The class id is copied into this entry's own Guid through copyTo.
     */
    public DirectoryEntry(final String name, final boolean root, final Guid clsid) {
        this();
        this.name = name;
        this.entryType = (root ? 5 : 1);
        clsid.copyTo(this.classId);
        this.startSector = (root ? 4294967295L : 0L);
    }
    
    /**
     * The start sector is set to 4294967295, so the entry names no sector.
     */
    public DirectoryEntry(final String name, final int entryType, final long size) {
        this();
        this.name = name;
        this.entryType = entryType;
        this.size = size;
        this.startSector = 4294967295L;
    }
    
    /**
     * Parsing starts at the reader's current position, which is recorded so that an unused entry
     * can jump to start + 128 and the next record stays aligned. A short name field or an
     * oversized length returns early and leaves the defaults. The last four fields are read only
     * when BitTest.isLengthAtLeast(rdr, 20) holds.
     */
    public DirectoryEntry(final BinaryReader rdr) {
        final int start = (int)rdr.getBaseStream().getPosition();
        final byte[] buffer = rdr.readBytes(64);
        if (buffer.length < 64) {
            return;
        }
        // The length counts bytes, including a 2-byte terminator. A 10-character name is stored as
        // 22, and 20 bytes are decoded. A length over 64 leaves the entry with its defaults.
        final int len = rdr.readUInt16() & 0xFFFF;
        if (len > 0) {
            if (len > buffer.length) {
                return;
            }
            // The stored length includes the terminating null character.
            this.name = EncodingHelper.getUnicode().getString(buffer, 0, len - 2);
        }
        else {
            this.name = null;
        }
        this.entryType = (rdr.readByte() & 0xFF);
        if (this.entryType == 0) {
            // Unused entry: skip the rest of it.
            rdr.getBaseStream().setPosition((long)(start + 128));
            return;
        }
        this.color = (rdr.readByte() & 0xFF);
        this.leftSibling = rdr.readUInt32();
        this.rightSibling = rdr.readUInt32();
        this.child = rdr.readUInt32();
        this.classId = new Guid(rdr.readBytes(16));
        this.stateBits = rdr.readUInt32();
        this.creationTime = rdr.readInt64();
        if (BitTest.isLengthAtLeast(rdr, 20)) {
            this.modifiedTime = rdr.readInt64();
            this.startSector = rdr.readUInt32();
            this.size = ((long)rdr.readUInt32() & 0xFFFFFFFFL);
            rdr.readInt32();
        }
    }
    
    /**
     * Encoded names longer than 62 bytes throw, which keeps 2 bytes of the 64-byte field for the
     * terminator that the stored length counts. A 10-character name writes length 22. A null or
     * empty name writes a zeroed field with length 0. The fields follow the reading constructor's
     * order.
     */
    public void write(final BinaryWriter2 wtr) {
        final byte[] buffer = new byte[64];
        int len = 0;
        if (BitTest.isNotEmpty(this.name)) {
            final byte[] nameBytes = EncodingHelper.getUnicode().getBytes(this.name);
            if (nameBytes.length > 62) {
                throw new InvalidOperationException2(StringHelper.format("The name '{0}' is too long for writing to structured storage.", new Object[] { this.name }));
            }
            ArrayHelper.copy(ArrayHelper.wrap(nameBytes), 0, ArrayHelper.wrap(buffer), 0, nameBytes.length);
            len = nameBytes.length + 2;
        }
        wtr.write(buffer);
        wtr.write(len);
        wtr.write((byte)this.entryType);
        wtr.write((byte)this.color);
        wtr.write((long)this.leftSibling & 0xFFFFFFFFL);
        wtr.write((long)this.rightSibling & 0xFFFFFFFFL);
        wtr.write((long)this.child & 0xFFFFFFFFL);
        wtr.write(this.classId.toByteArray());
        wtr.write((long)this.stateBits & 0xFFFFFFFFL);
        wtr.writeInt(this.creationTime);
        wtr.writeInt(this.modifiedTime);
        wtr.write((long)this.startSector & 0xFFFFFFFFL);
        wtr.write(this.size);
        wtr.writeInt(0);
    }
}
