/*
 * Holds one 128-byte compound-file directory record and converts it to and from binary form. The
 * reading constructor decodes the name, type, colour, sibling and child links, class id, state
 * bits, timestamps, start sector and size. It stops early on short records, overlong names or
 * unused records. write emits the same layout, with the name in a fixed 64-byte field. The other
 * constructors start from the defaults, where 0xffffffff marks each of the three links as absent.
 */
package com.belvovio.signature.internal.slides.internal.storage;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.paths.GeometryConverter;
import com.belvovio.signature.internal.slides.ms.System.ClassType;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.slides.ms.System.SystemArray;

/**
 * Represents an entry from table directory.
 */
public class DirectoryEntry {
    public String name;
    /**
     * The constructors set 1 for a stream and 5 for a storage; the reader treats 0 as an unused
     * record and stops there.
     */
    public int entryType;
    public int colour;
    /**
     * 0xffffffff means no sibling, and DirectoryEntries.getSiblingEntry returns null for it.
     */
    public long leftSibling;
    public long rightSibling;
    public long childId;
    public ClassType clsid = new ClassType();
    public long stateBits;
    public long creationTime;
    public long modifiedTime;
    public long startSector;
    public long streamSize;
    public boolean dirty;

    /**
     * Creates an instance of DirectoryEntry.
     */
    public DirectoryEntry() {
        this.entryType = 0;
        this.colour = 0x01;
        this.leftSibling = 0xffffffffL;
        this.rightSibling = 0xffffffffL;
        this.childId = 0xffffffffL;
        ClassType.EMPTY.copyTo(this.clsid);
    }

    /**
     * Creates an instance of DirectoryEntry.
     *
     * @param entryName      The entry name.
     * @param isStorage      The flag indicating whether Entry is Storage object or Stream object.
     * @param classType The class type of entry.
     */
    public DirectoryEntry(String entryName, boolean isStorage, ClassType classType) {
        this();
        this.name = entryName;
        this.entryType = isStorage ? 0x05 : 0x01;
        classType.copyTo(this.clsid);
        this.startSector = isStorage ? 0xffffffffL : 0L;
    }

    /**
     * Creates an instance of DirectoryEntry.
     *
     * @param entryName  The entry Name
     * @param entryType  The type of Entry
     * @param streamSize The  size of steam in directory Entry
     */
    public DirectoryEntry(String entryName, int entryType, long streamSize) {
        this();
        this.name = entryName;
        this.entryType = entryType;
        this.streamSize = streamSize;
        this.startSector = 0xffffffffL;
    }

    /**
     * Creates an instance of DirectoryEntry from input stream.
     *
     * @param reader The entry reader.
     */
    public DirectoryEntry(BinaryReader reader) {
        // The start position is remembered so that an unused record can skip straight to the next
        // 128-byte boundary.
        int startPosition = (int) reader.getBaseStream().getPosition();
        byte[] nameBuffer = reader.readBytes(64);

        // Returning early skips the no-argument constructor, so fields keep Java defaults such as
        // zero links and a null name rather than 0xffffffff.
        if (nameBuffer.length < 64) {
            return;
        }

        // The length counts the 2-byte terminator, so a length of 12 decodes the first 10 bytes; a
        // length over 64 leaves the name null and stops reading.
        int nameLength = (int) (reader.readUInt16() & 0xffff);
        if (nameLength > 0) {
            if (nameLength > nameBuffer.length) {
                return;
            }
            this.name = Encoding2.getUnicode().getString(nameBuffer, 0, Math.max(nameLength - 2, 0));
        } else {
            this.name = null;
        }

        this.entryType = reader.readByte() & 0xff;
        // For an unused record, the remaining fields stay at Java defaults and the reader moves
        // past all 128 bytes.
        if (this.entryType == 0) {
            reader.getBaseStream().setPosition(startPosition + 128);
            return;
        }

        this.colour = reader.readByte() & 0xff;
        this.leftSibling = reader.readUInt32();
        this.rightSibling = reader.readUInt32();
        this.childId = reader.readUInt32();
        this.clsid = new ClassType(reader.readBytes(16));
        this.stateBits = reader.readUInt32();
        this.creationTime = reader.readInt64();

        // When hasBytes rejects 20 more bytes, a truncated final record keeps modifiedTime,
        // startSector and streamSize at zero.
        if (GeometryConverter.hasBytes(reader, 20)) {
            this.modifiedTime = reader.readInt64();
            this.startSector = (long) reader.readUInt32();
            this.streamSize = reader.readUInt32() & 0xffffffffL;
            reader.readInt32(); // Reserved
        }
    }

    /**
     * Writes entry to output stream.
     *
     * @param writer The output stream writer.
     */
    public final void write(BinaryWriter writer) {
        byte[] nameBuffer = new byte[64];

        int nameLength;
        if (GeometryConverter.isNotEmpty(this.name)) {
            byte[] buffer = Encoding2.getUnicode().getBytes(this.name);
            // The 62-byte limit leaves room for the 2-byte terminator inside the 64-byte field.
            if (buffer.length > 62) {
                throw new InvalidOperationException(StringHelper.format("The name '{0}' is too long for writing to structured storage.", new Object[]{this.name}));
            }

            SystemArray.copy(SystemArray.wrap(buffer), 0, SystemArray.wrap(nameBuffer), 0, buffer.length);
            // A 20-byte encoded name is written with length 22; the unused field bytes stay zero.
            nameLength = buffer.length + 2;
        } else {
            // Otherwise the field stays all zero with length 0, which the reader decodes as a null
            // name.
            nameLength = 0;
        }

        writer.writeBytes(nameBuffer);
        writer.writeUInt16(nameLength & 0xffff);
        // Type and colour are truncated to one byte each, matching the single bytes the reader
        // takes.
        writer.writeByte((byte) this.entryType);
        writer.writeByte((byte) this.colour);
        writer.writeUInt32(this.leftSibling & 0xffffffffl);
        writer.writeUInt32(this.rightSibling & 0xffffffffl);
        writer.writeUInt32(this.childId & 0xffffffffl);
        writer.writeBytes(this.clsid.toBytes());
        writer.writeUInt32(this.stateBits & 0xffffffffl);
        writer.writeInt64(this.creationTime);
        writer.writeInt64(this.modifiedTime);
        writer.writeUInt32(this.startSector & 0xffffffffl);
        writer.writeUInt32(this.streamSize & 0xffffffffl);
        // Four reserved zero bytes complete the 128-byte record.
        writer.writeInt32(0);
    }
}
