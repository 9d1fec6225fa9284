package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.slides.ms.System.ClassType;
import com.belvovio.signature.internal.buffer3.Encoding2;

public final class OleStreamHeader  {
    /**
     * This field MUST be 0x02000001. This field specifies version number is 02000001.
     */
    private int version = 0x02000001;

    private int instance;

    private int reserved;

    private MonikerWrapper rootEntry;

    private MonikerWrapper miniFatEntry;

    private MonikerWrapper difatEntry;

    /**
     * This field MUST be 0xFFFFFFFF. This indicates that the following ClsID structure is used.
     */
    private int sectorIndex = -1;

    private ClassType clsid = new ClassType();

    /**
     * This field specifies human readable class name of the object.
     */
    private String userType;

    private long createTime;

    private long modifyTime;

    private long streamSize;

    private int stateBits;

    public OleStreamHeader() {
    }

    public OleStreamHeader(BinaryReader reader) {
        read(reader);
    }

    /**
     * This field MUST be 0x02000001. This field specifies version number is 02000001.
     */
    public final int getVersion() {
        return version;
    }

    public final int getInstance() {
        return instance;
    }

    public final void setInstance(int value) {
        instance = value;
    }

    public final int getReserved() {
        return reserved;
    }

    public final void setReserved(int value) {
        reserved = value;
    }

    /**
     * Size of the root entry, or 0 when no root entry is present.
     */
    public final long getRootEntrySize() {
        return (rootEntry != null) ? rootEntry.getSize() : 0;
    }

    public final MonikerWrapper getRootEntry() {
        return rootEntry;
    }

    /**
     * Size of the mini FAT entry, or 0 when no mini FAT entry is present.
     */
    public final long getMiniFatEntrySize() {
        return (miniFatEntry != null) ? miniFatEntry.getSize() : 0;
    }

    public final MonikerWrapper getMiniFatEntry() {
        return miniFatEntry;
    }

    public final void setMiniFatEntry(MonikerWrapper value) {
        miniFatEntry = value;
    }

    /**
     * Size of the DIFAT entry, or 0 when no DIFAT entry is present.
     */
    public final long getDifatEntrySize() {
        return (difatEntry != null) ? difatEntry.getSize() : 0;
    }

    public final MonikerWrapper getDifatEntry() {
        return difatEntry;
    }

    public final void setDifatEntry(MonikerWrapper value) {
        difatEntry = value;
    }

    /**
     * This field MUST be 0xFFFFFFFF. This indicates that the following ClsID structure is used.
     */
    public final int getSectorIndex() {
        return sectorIndex;
    }

    /**
     * The class id of the object.
     */
    public final ClassType getClsid() {
        return clsid;
    }

    /**
     * Sets the class id of the object.
     */
    public final void copyClsid(ClassType value) {
        value.copyFrom(clsid);
    }

    public final String getUserType() {
        return userType;
    }

    public final void setUserType(String value) {
        userType = value;
    }

    /**
     * Creation time of the OLE object.
     */
    public final long getCreateTime() {
        return createTime;
    }

    /**
     * Creation time of the OLE object.
     */
    public final void setCreateTime(long value) {
        createTime = value;
    }

    /**
     * Time of the last modification of the OLE object.
     */
    public final long getModifyTime() {
        return modifyTime;
    }

    /**
     * Time of the last modification of the OLE object.
     */
    public final void setModifyTime(long value) {
        modifyTime = value;
    }

    public final long getStreamSize() {
        return streamSize;
    }

    public final void setStreamSize(long value) {
        streamSize = value;
    }

    public final void read(BinaryReader reader) {
        // A wrong version or Reserved1 throws TextPropertyException; OleDocument.load catches it
        // and leaves the header null.
        int versionField = reader.readInt32();
        if (versionField != 0x02000001)
            throw new TextPropertyException("Wrong Version field value in OLEStream.");
        setInstance(reader.readInt32());
        setReserved(reader.readInt32());
        int reserved1 = reader.readInt32();
        if (reserved1 != 0x00000000)
            throw new TextPropertyException("Wrong Reserved1 field value in OLEStream.");

        //rootEntry
        long size = reader.readUInt32();
        if ((size & 0xFFFFFFFFL) != 0) {
            rootEntry = new MonikerWrapper(reader);
        }

        // When instance is 0 the header ends after the root entry. The remaining fields keep their
        // defaults, and write stops at the same point.
        if (getInstance() == 0)
            return;

        //miniFatEntry
        long miniFatEntrySize = reader.readUInt32();
        if ((miniFatEntrySize & 0xFFFFFFFFL) != 0) {
            miniFatEntry = new MonikerWrapper(reader);
        }

        //difatEntry
        size = reader.readUInt32();
        if ((size & 0xFFFFFFFFL) != 0) {
            // the difat entry holds either raw object data or a moniker
            if (isDifatEntry(reader, miniFatEntrySize, size)) {
                difatEntry = readDifatEntry(reader);
            } else {
                difatEntry = new MonikerWrapper(reader);
            }
        }
        // The only value accepted here is -1.
        int clsidIndicator = reader.readInt32();
        if (clsidIndicator != -1) {
            throw new TextPropertyException("Wrong ClsidIndicator field value in OLEStream.");

        }

        this.copyClsid(new ClassType(reader.readBytes(16)));

        // The length counts UTF-16 chars, at 2 bytes each. The long cast keeps l * 2 from
        // overflowing. For example, l = 5 needs 10 remaining bytes.
        int l = reader.readInt32();
        long remaining = reader.getBaseStream().getLength() - reader.getBaseStream().getPosition();
        if (l < 0 || (long) l * 2 > remaining) {
            throw new TextPropertyException("Wrong UserType length field value in OLEStream.");
        }
        // A zero length leaves userType null, and write then emits 0.
        if (l != 0) {
            setUserType(Encoding2.getUnicode().decode(reader.readBytes(l * 2)));
        }

        stateBits = reader.readInt32();

        setCreateTime(reader.readUInt64());
        setModifyTime(reader.readUInt64());
        setStreamSize(reader.readUInt64());
    }

    public final void write(BinaryWriter writer) {
        writer.writeInt(getVersion());
        writer.writeInt(getInstance());
        writer.writeInt(getReserved());
        writer.writeInt(0x00000000);

        writer.writeLong(getRootEntrySize());

        if ((getRootEntrySize() & 0xFFFFFFFFL) != 0x0) {
            getRootEntry().write(writer);
        }

        if (getInstance() == 0)
            return;

        writer.writeLong(getMiniFatEntrySize());

        if ((getMiniFatEntrySize() & 0xFFFFFFFFL) != 0x0) {
            getMiniFatEntry().write(writer);
        }

        writer.writeLong(getDifatEntrySize());
        if ((getDifatEntrySize() & 0xFFFFFFFFL) != 0x0) {
            getDifatEntry().write(writer);
        }

        writer.writeInt(getSectorIndex());

        writer.writeBytes(getClsid().toBytes());

        if (getUserType() != null) {
            // Writes the char count, not the byte count, to match read's l * 2.
            writer.writeInt(getUserType().length());
            writer.writeBytes(Encoding2.getUnicode().encode(getUserType()));
        } else {
            writer.writeInt(0);
        }

        writer.writeInt(stateBits);

        writer.writeUInt64(getCreateTime());
        writer.writeUInt64(getModifyTime());
        writer.writeUInt64(getStreamSize());
    }


    /**
     * This is false without a mini FAT entry. An unknown class id means raw data. An entry smaller
     * than the stream length is a moniker. Otherwise raw data is chosen only when instance is 9.
     */
    private boolean isDifatEntry(BinaryReader reader, long miniFatEntrySize, long size) {
        if ((miniFatEntrySize & 0xFFFFFFFFL) == 0) {
            return false;
        }
        // peek the class id without consuming it (origin 1: current position)
        ClassType clsid = new ClassType(reader.readBytes(16));
        // Seeks back 16 bytes from the current position, so the chosen reader starts at the class
        // id.
        reader.getBaseStream().seek(-16L, 1);

        // an unknown class id means the entry holds raw object data
        if (!MonikerFactory.isKnownMoniker(clsid.cloneValue())) {
            return true;
        }

        // an entry smaller than the stream is read as a moniker
        if ((size & 0xFFFFFFFFL) < reader.getBaseStream().getLength()) {
            return false;
        }

        // check also variable instance
        if (getInstance() != 9)
            return false;

        return true;
    }

    private MonikerWrapper readDifatEntry(BinaryReader reader) {
        ClassType cls = new ClassType(reader.readBytes(16));
        // Leaves 52 trailing bytes for the fields that follow: indicator 4, class id 16, user type
        // length 4, state bits 4, and three 8-byte times 24.
        long length = reader.getBaseStream().getLength() - reader.getBaseStream().getPosition() - 52;
        byte[] data = reader.readBytes((int) length);
        return new MonikerWrapper(new RawMoniker(cls.cloneValue(), data));
    }
}
