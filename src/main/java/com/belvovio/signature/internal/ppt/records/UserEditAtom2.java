package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.slides.PptReadException;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

/**
 * User Edit atom record. ID value: 0x0FF5
 */
public class UserEditAtom2 extends Record
{
    
    /**
     * Defaults describe the 28-byte (0x1C) form, with version 0x100.
     */
    private int size = 28;
    private long version = 0x100L;
    private long lastSlideRef;
    private long lastUserRef;
    private long persistDirRef;
    private long persistIdSeed;
    private int editMinorVersion;
    private long maxPersistWritten;
    
    /**
     * Initializes a new instance of the {@link UserEditAtom2} class.
     */
    public UserEditAtom2()
    {
        getHeader().setId(4085);
    }
    
    @Override
    protected void read(BinaryReader reader)
    {
        // The size comes from the header instance field, which selects the 28, 30 or 32 byte
        // layout.
        size = getHeader().getInstance();
        version = reader.readUInt32();
        // Skips 4 bytes. With version, the four refs and the minor version, 26 bytes have been
        // read by the size check.
        reader.readInt16();
        reader.readByte();
        reader.readByte();
        lastSlideRef = reader.readUInt32();
        lastUserRef = reader.readUInt32();
        persistDirRef = reader.readUInt32();
        persistIdSeed = reader.readUInt32();
        editMinorVersion = reader.readInt16();
        
        // The rest optional attributes
        if (size < 0x1C)
        {
            size = 0x1C;
            return;
        }
        reader.readUInt16(); // unknown purpose
        // Resets maxPersistWritten and also sets size back to 28. Only a non-zero value read for
        // 0x20 raises it to 32, so a 30-byte atom is rewritten as 28 bytes.
        setMaxPersistWritten(0);
        
        switch (getHeader().getInstance())
        {
            case 0x1C:
                // size of atom is 28
                break;
            case 0x1E:
                // size of atom is 30 (last short value is skipped)
                reader.readUInt16();
                break;
            case 0x20:
                // size of atom is 32
                setMaxPersistWritten(reader.readUInt32());
                break;
            // Instances 29, 31 and anything above 32 are rejected.
            default:
                throw new PptReadException("Wrong size of UserEditAtom.");
        }
    }
    
    @Override
    public void write(BinaryWriter writer)
    {
        // Layout written: 4 + 4 + 16 + 2 + 2 = 28 bytes, plus 4 more when size exceeds 28. The 4
        // bytes skipped on read are replaced by the constant below.
        writer.writeUInt32(version & 0xFFFFFFFFL);
        writer.writeInt32(0x030019A4); // unknown purpose
        writer.writeUInt32(lastSlideRef & 0xFFFFFFFFL);
        writer.writeUInt32(lastUserRef & 0xFFFFFFFFL);
        writer.writeUInt32(persistDirRef & 0xFFFFFFFFL);
        writer.writeUInt32(persistIdSeed & 0xFFFFFFFFL);
        writer.writeInt16((short) editMinorVersion);
        writer.writeInt16((short) 0x31C5); // purpose is unknown
        if (size > 0x1C)
        {
            writer.writeUInt32(maxPersistWritten & 0xFFFFFFFFL);
        }
    }
    
    @Override
    public int getSize()
    {
        return size;
    }
    
    /**
     * Sets the version.
     *
     * @param value the value
     */
    public final void setVersion(long value)
    {
        version = value;
    }
    
    /**
     * Gets the last slide reference.
     *
     * @return the document reference
     */
    public final long getLastSlideRef()
    {
        return lastSlideRef;
    }
    
    /**
     * Sets the document reference.
     *
     * @param value the value
     */
    public final void setDocumentRef(long value)
    {
        lastSlideRef = value;
    }
    
    /**
     * Gets the last user reference.
     *
     * @return the last user ref
     */
    public final int getLastUserRef()
    {
        // Values above 0x7FFFFFFF come back negative. setLastUserRef masks them back, so a get/set
        // round trip keeps the bits.
        return (int) lastUserRef;
    }
    
    /**
     * Sets the last user ref.
     *
     * @param value the value
     */
    public final void setLastUserRef(int value)
    {
        lastUserRef = value & 0xFFFFFFFFL;
    }
    
    /**
     * Gets the persist dir ref.
     *
     * @return the persist dir ref
     */
    public final long getPersistDirRef()
    {
        return persistDirRef;
    }
    
    /**
     * Sets the persist dir ref.
     *
     * @param value the value
     */
    public final void setPersistDirRef(long value)
    {
        persistDirRef = value;
    }
    
    /**
     * Sets the persist id seed.
     *
     * @param value the value
     */
    public final void setPersistIdSeed(long value)
    {
        persistIdSeed = value;
    }
    
    /**
     * Gets the edit minor version.
     *
     * @return the edits the minor version
     */
    public final int getEditMinorVersion()
    {
        return editMinorVersion;
    }
    
    /**
     * Sets the edits the minor version.
     *
     * @param value the value
     */
    public final void setEditMinorVersion(int value)
    {
        editMinorVersion = value;
    }
    
    /**
     * Gets the MaxPersistWritten field.
     *
     * @return the max persist written
     */
    public final long getMaxPersistWritten()
    {
        return maxPersistWritten;
    }
    
    /**
     * Sets the max persist written. A non-zero value makes the atom 32 bytes
     * long, zero makes it 28 bytes long.
     *
     * @param value the value
     */
    public final void setMaxPersistWritten(long value)
    {
        // Only the low 32 bits decide between 28 and 32 bytes.
        if ((value & 0xFFFFFFFFL) == 0)
            this.size = 0x1C;
        else
            this.size = 0x20;
        this.maxPersistWritten = value;
    }
}
